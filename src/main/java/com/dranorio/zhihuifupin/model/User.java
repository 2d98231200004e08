/*
 * Describes the reply of the login and password-change calls: DataBean carries a status text and
 * an info text, and InfoBean describes a user with nickname, username, avatar, manage_area,
 * manage_village, id, user_type and password.
 */
package com.dranorio.zhihuifupin.model;

public class User {

    /**
     * 登录、改密接口返回的 data：status 为 "true" 时 info 是用户信息，否则是失败原因
     */
    public static class DataBean {
        private String status;
        /**
         * info is a plain String even on success, so getting an InfoBean out of it is a second
         * parsing step on this text; InfoBean is not a field of DataBean.
         */
        private String info;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        /**
         * Nested static inside DataBean, so it can be built on its own from the info text; id,
         * user_type and password have setters but no getters.
         */
        public static class InfoBean {
            private String nickname;
            private String username;
            private String avatar;
            private String manage_area;
            private String manage_village;
            private String id;
            private String user_type;
            private String password;

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getManage_area() {
                return manage_area;
            }

            public void setManage_area(String manage_area) {
                this.manage_area = manage_area;
            }

            public String getManage_village() {
                return manage_village;
            }

            public void setManage_village(String manage_village) {
                this.manage_village = manage_village;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setUser_type(String user_type) {
                this.user_type = user_type;
            }

            public void setPassword(String password) {
                this.password = password;
            }
        }
    }
}
