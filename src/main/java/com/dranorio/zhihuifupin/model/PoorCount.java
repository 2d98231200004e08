/*
 * Holds one village's poor household counts: currentPoorCount and outPoorCount as ints with
 * getters and setters, and villageId with a setter only.
 */
package com.dranorio.zhihuifupin.model;

public class PoorCount {

    /**
     * 一个村的贫困户统计
     */
    public static class DataBean {
        /**
         * Plain int fields stay 0 when no setter call assigns them.
         */
        private int currentPoorCount;
        private int outPoorCount;
        private int villageId;

        public int getCurrentPoorCount() {
            return currentPoorCount;
        }

        public void setCurrentPoorCount(int currentPoorCount) {
            this.currentPoorCount = currentPoorCount;
        }

        public int getOutPoorCount() {
            return outPoorCount;
        }

        public void setOutPoorCount(int outPoorCount) {
            this.outPoorCount = outPoorCount;
        }

        public void setVillageId(int villageId) {
            this.villageId = villageId;
        }
    }
}
