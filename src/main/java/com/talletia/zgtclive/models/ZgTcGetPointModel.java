/*
 * Response wrapper for the user's points and yuanbao plus the exchange ratio. The ratio is an int
 * while the two balances are strings, so any arithmetic that mixes them has to parse the strings
 * first.
 */
package com.talletia.zgtclive.models;

import java.io.Serializable;

/**
 * 用户积分与元宝（get_point）；point_ex_role 为每积分可换的元宝数
 */
public class ZgTcGetPointModel extends ZgtcBaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * 积分、元宝与兑换比例
     */
    public static class DataBean implements Serializable {
        private String yuanbao;
        private String point;
        /**
         * Defaults to 0 when the key is absent, so a rate derived from it, or any division by it,
         * must handle zero.
         */
        private int point_ex_role;

        public String getYuanbao() {
            return yuanbao;
        }

        public void setYuanbao(String yuanbao) {
            this.yuanbao = yuanbao;
        }

        public String getPoint() {
            return point;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        public int getPoint_ex_role() {
            return point_ex_role;
        }

        public void setPoint_ex_role(int point_ex_role) {
            this.point_ex_role = point_ex_role;
        }
    }
}
