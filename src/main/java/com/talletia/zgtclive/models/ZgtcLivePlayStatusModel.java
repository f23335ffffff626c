/*
 * Extends the common ret/message reply with a single DataBean for the live play status: an int
 * countdown in seconds and a preformatted start-time string. It is data only, and ret from the
 * base class decides whether data means anything.
 */
package com.talletia.zgtclive.models;

import java.io.Serializable;

/**
 * 直播播放状态：time 为距开播的剩余秒数，pre_time 为开播时间文字
 */
public class ZgtcLivePlayStatusModel extends ZgtcBaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * 播放状态
     */
    public static class DataBean implements Serializable {
        /**
         * Zero both when unset and when the countdown has run out.
         */
        private int time;
        private String pre_time;

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public String getPre_time() {
            return pre_time;
        }

        public void setPre_time(String pre_time) {
            this.pre_time = pre_time;
        }
    }
}
