/*
 * Carries the status fields common to API replies, ret and message. Subclasses such as
 * ZgtcLivePlayStatusModel extend it, and callers test ret before reading any data.
 */
package com.talletia.zgtclive.models;

import java.io.Serializable;

/**
 * 接口通用返回：ret 为 0 表示成功，message 为失败提示
 */
public class ZgtcBaseModel implements Serializable {
    private int ret;
    private String message;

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
}
