/*
 * Response wrapper for grabbing a red packet: data holds the outcome counters and amounts plus the
 * list of winners. All amounts are ints, so a key missing from the response reads as 0, just like
 * a real zero amount.
 */
package com.talletia.zgtclive.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 抢红包（get_red）的结果与中奖名单
 */
public class ZgTcLiveRedBagModel extends ZgtcBaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * 红包结果；list 不为 null
     */
    public static class DataBean implements Serializable {
        private int sell_money;
        private int geted;
        private int total_red;
        private int red_money;
        private int total_money;
        private int op_follow;
        /**
         * duration is a String while every other counter here is an int, so parse it before doing
         * arithmetic.
         */
        private String duration;
        /**
         * Starts as an empty ArrayList, so a new DataBean, or one parsed without a list key, can
         * be iterated without a null check. A null passed to setList would still replace it.
         */
        private List<ListBean> list = new ArrayList<>();

        public int getSell_money() {
            return sell_money;
        }

        public void setSell_money(int sell_money) {
            this.sell_money = sell_money;
        }

        public int getGeted() {
            return geted;
        }

        public void setGeted(int geted) {
            this.geted = geted;
        }

        public int getTotal_red() {
            return total_red;
        }

        public void setTotal_red(int total_red) {
            this.total_red = total_red;
        }

        public int getRed_money() {
            return red_money;
        }

        public void setRed_money(int red_money) {
            this.red_money = red_money;
        }

        public int getTotal_money() {
            return total_money;
        }

        public void setTotal_money(int total_money) {
            this.total_money = total_money;
        }

        public int getOp_follow() {
            return op_follow;
        }

        public void setOp_follow(int op_follow) {
            this.op_follow = op_follow;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * 一位领到红包的用户，time 为秒
         */
        public static class ListBean implements Serializable {
            private String username;
            private String headimg;
            private int money;
            /**
             * A long, so converting seconds to milliseconds does not overflow. 1,700,000,000 ×
             * 1000 exceeds the int limit of 2,147,483,647 but fits in a long; multiply by 1000L
             * before passing the value to Date or anything else that expects milliseconds.
             */
            private long time;

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getHeadimg() {
                return headimg;
            }

            public void setHeadimg(String headimg) {
                this.headimg = headimg;
            }

            public int getMoney() {
                return money;
            }

            public void setMoney(int money) {
                this.money = money;
            }

            public long getTime() {
                return time;
            }

            public void setTime(long time) {
                this.time = time;
            }
        }
    }
}
