/*
 * Standalone response for claiming a coupon. Unlike the other models here, it declares ret and
 * message itself instead of extending ZgtcBaseModel, and its data is a bare string rather than a
 * nested bean.
 */
package com.talletia.zgtclive.models;

import java.io.Serializable;

/**
 * 领取优惠券（get_coupon）的返回，data 为成功时显示的文字
 */
public class ZgTcCouponModel implements Serializable {
    private int ret;
    private String message;
    private String data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
