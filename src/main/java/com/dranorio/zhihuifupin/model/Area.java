/*
 * Holds one node of the area tree as plain fields filled through setters; only id, title_show and
 * area_pid_str have getters, and AreaAdapter shows title_show as the row text. DataBean is a
 * static nested class, so it can be created without an Area instance.
 */
package com.dranorio.zhihuifupin.model;

public class Area {

    /**
     * 地区树的一个节点
     */
    public static class DataBean {
        private String id;
        private String title_show;
        private String area_pid_str;
        /**
         * level is the only int field; every other value, ids included, is kept as text.
         */
        private int level;
        private String pid;
        private String area_str;
        private String area;
        private String sort;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle_show() {
            return title_show;
        }

        public void setTitle_show(String title_show) {
            this.title_show = title_show;
        }

        public String getArea_pid_str() {
            return area_pid_str;
        }

        public void setArea_pid_str(String area_pid_str) {
            this.area_pid_str = area_pid_str;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public void setArea_str(String area_str) {
            this.area_str = area_str;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }
    }
}
