/*
 * Plain data holder for one village entry: an int image value, the village name and details, a
 * head count, and string fields for danger, care, data and time, each with a getter and setter.
 */
package com.dranorio.zhihuifupin.model;

public class People {
    private int id;
    private int img;
    private String village;
    private String villageInfo;
    private int peopleNum;
    private String dangerous;
    private String care;
    private String data;
    private String time;

    /**
     * Leaves every String null and every int 0, ready to be filled through the setters.
     */
    public People() {
    }

    /**
     * Sets every field except id, which stays 0 until setId is called.
     */
    public People(int img, String village, String villageInfo, int peopleNum, String dangerous, String care, String data, String time) {
        this.img = img;
        this.village = village;
        this.villageInfo = villageInfo;
        this.peopleNum = peopleNum;
        this.dangerous = dangerous;
        this.care = care;
        this.data = data;
        this.time = time;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public String getVillage() {
        return village;
    }

    public void setVillage(String village) {
        this.village = village;
    }

    public String getVillageInfo() {
        return villageInfo;
    }

    public void setVillageInfo(String villageInfo) {
        this.villageInfo = villageInfo;
    }

    public int getPeopleNum() {
        return peopleNum;
    }

    public void setPeopleNum(int peopleNum) {
        this.peopleNum = peopleNum;
    }

    public String getDangerous() {
        return dangerous;
    }

    public void setDangerous(String dangerous) {
        this.dangerous = dangerous;
    }

    public String getCare() {
        return care;
    }

    public void setCare(String care) {
        this.care = care;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
