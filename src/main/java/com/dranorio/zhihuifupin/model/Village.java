/*
 * Holds one assisted village: id, title, population and area as text, with getters for all but
 * area, which has only a setter; AddressAdapter shows the title as each row's text.
 */
package com.dranorio.zhihuifupin.model;

public class Village {

    /**
     * 一个帮扶村
     */
    public static class DataBean {
        private String id;
        private String title;
        private String population;
        private String area;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPopulation() {
            return population;
        }

        public void setPopulation(String population) {
            this.population = population;
        }

        public void setArea(String area) {
            this.area = area;
        }
    }
}
