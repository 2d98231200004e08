/*
 * Holds one poor household from a village list as fifteen String fields, each with a setter; every
 * field except village_id also has a getter. DataBean is a static nested class, so it can be
 * created without a PoorList instance.
 */
package com.dranorio.zhihuifupin.model;

public class PoorList {

    /**
     * 村里的一户贫困户
     */
    public static class DataBean {
        private String id;
        private String name;
        private String address;
        /**
         * Counts such as population and workers are text, so any arithmetic on them needs
         * Integer.parseInt first, which throws NumberFormatException on empty or non-numeric text.
         */
        private String population;
        private String workers;
        private String house;
        private String tel;
        private String medical;
        /**
         * The two coordinates are text as well; both must be parsed to double, e.g. with
         * Double.parseDouble, before a LatLng can be built from them.
         */
        private String positionY;
        private String positionX;
        private String sex;
        /**
         * if_out_poor is a text value, so compare it with equals rather than ==, which tests
         * String identity and not content.
         */
        private String if_out_poor;
        /**
         * update_time is kept as the raw text it was set with; nothing here parses it into a date.
         */
        private String update_time;
        private String avatar;
        private String village_id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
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

        public String getHouse() {
            return house;
        }

        public void setHouse(String house) {
            this.house = house;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getMedical() {
            return medical;
        }

        public void setMedical(String medical) {
            this.medical = medical;
        }

        public String getPositionY() {
            return positionY;
        }

        public void setPositionY(String positionY) {
            this.positionY = positionY;
        }

        public String getPositionX() {
            return positionX;
        }

        public void setPositionX(String positionX) {
            this.positionX = positionX;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getIf_out_poor() {
            return if_out_poor;
        }

        public void setIf_out_poor(String if_out_poor) {
            this.if_out_poor = if_out_poor;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setVillage_id(String village_id) {
            this.village_id = village_id;
        }
    }
}
