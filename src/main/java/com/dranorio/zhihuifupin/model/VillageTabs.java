/*
 * Holds one village detail tab: a title, which PoorAdapter shows as the row text, and an int group
 * number with getter and setter.
 */
package com.dranorio.zhihuifupin.model;

public class VillageTabs {

    /**
     * 村详情页的一个分组标签
     */
    public static class DataBean {
        private String title;
        private int group;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getGroup() {
            return group;
        }

        public void setGroup(int group) {
            this.group = group;
        }
    }
}
