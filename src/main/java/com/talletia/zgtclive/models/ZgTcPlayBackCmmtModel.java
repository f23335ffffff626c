/*
 * Holds a deserialized playback-comment reply: a ret status, a message and a list of DataBean
 * entries, each with the commenter's id and name, the text, a grade and a time. It is plain state
 * with getters and setters and no logic. It repeats ret and message itself instead of extending
 * ZgtcBaseModel.
 */
package com.talletia.zgtclive.models;

import java.io.Serializable;
import java.util.List;

/**
 * 回放评论（playback_comment）：time 为评论在直播中的秒数
 */
public class ZgTcPlayBackCmmtModel implements Serializable {
    private int ret;
    private String message;
    /**
     * Stays null until setData is called or a deserializer fills it.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * 一条回放评论
     */
    public static class DataBean implements Serializable {
        private String userid;
        private String username;
        private String content;
        private int grade;
        /**
         * An int, so it reads 0 when the field was never set.
         */
        private int time;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getGrade() {
            return grade;
        }

        public void setGrade(int grade) {
            this.grade = grade;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }
    }
}
