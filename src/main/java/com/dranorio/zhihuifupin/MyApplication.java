/*
 * Holds, in the one Application object, values that several screens read and write: the logged-in
 * user's nick name, avatar and user name, an area and its id, a village id, a household image, a
 * latitude and longitude as text, and a LatLng with an address from the position-changing page.
 * Screens reach it by casting getApplication() to MyApplication, as PeopleInfoActivity does for
 * the household image. The fields are plain in-memory values, so they last only as long as the app
 * process and start as null, or 0,0 for latLng, in a new process.
 */
package com.dranorio.zhihuifupin;

import android.app.Application;

import com.amap.api.maps.model.LatLng;

/**
 * 全局保存各页面共用的登录用户、所选地区和贫困户的信息
 */
public class MyApplication extends Application {
    private String nickName;
    private String avatar;
    private String userName;
    private String area;
    private String area_id;
    private String village_id;
    private String people_img;
    private String lat;
    private String lng;
    // 修改位置页面确认后的新坐标和地址，未修改时为 0,0
    private LatLng latLng = new LatLng(0, 0);
    private String newAddress;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public void setVillage_id(String village_id) {
        this.village_id = village_id;
    }

    public String getPeople_img() {
        return people_img;
    }

    public void setPeople_img(String people_img) {
        this.people_img = people_img;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public String getNewAddress() {
        return newAddress;
    }

    public void setNewAddress(String newAddress) {
        this.newAddress = newAddress;
    }
}
