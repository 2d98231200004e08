/*
 * Holds one nearby poor household: id, address, name, sex, tel, population, workers, two
 * coordinates and an avatar, ten String fields each with a getter and setter. It carries the same
 * household fields as PoorList.DataBean minus house, medical, if_out_poor, update_time and
 * village_id.
 */
package com.dranorio.zhihuifupin.model;

public class PoorNearBy {

    /**
     * 附近的一户贫困户
     */
    public static class DataBean {
        private String id;
        private String address;
        private String name;
        private String sex;
        private String tel;
        private String population;
        private String workers;
        /**
         * Both coordinates are text; Double.parseDouble throws NumberFormatException on empty text
         * and NullPointerException on null, so check them before building a map position.
         */
        private String positionX;
        private String positionY;
        private String avatar;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getPopulation() {
            return population;
        }

        public void setPopulation(String population) {
            this.population = population;
        }

        public String getWorkers() {
            return workers;
        }

        public void setWorkers(String workers) {
            this.workers = workers;
        }

        public String getPositionX() {
            return positionX;
        }

        public void setPositionX(String positionX) {
            this.positionX = positionX;
        }

        public String getPositionY() {
            return positionY;
        }

        public void setPositionY(String positionY) {
            this.positionY = positionY;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
