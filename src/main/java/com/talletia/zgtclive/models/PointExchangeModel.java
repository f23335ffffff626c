/*
 * Response wrapper whose only own field is data. Both balances arrive as strings, so callers must
 * parse them before any arithmetic or comparison.
 */
package com.talletia.zgtclive.models;

import java.io.Serializable;

/**
 * 积分兑换元宝（point_exchange）的返回：兑换后的元宝与积分
 */
public class PointExchangeModel extends ZgtcBaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * 兑换后的余额
     */
    public static class DataBean implements Serializable {
        /**
         * A String, not an int: a value such as "120" needs Integer.parseInt, which throws on
         * empty or non-numeric text.
         */
        private String yuanbao;
        private String point;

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
    }
}
