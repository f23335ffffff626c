/*
 * Data shape of one IM custom message, used for both sending and receiving: type and version at
 * the top, the sender in user, and the payload in content. copyMessage makes a deep copy by
 * writing the whole tree to JSON with Gson and reading it back, so the nested beans in the copy
 * are new objects. Because these classes go through Gson, their field names are the JSON keys and
 * renaming one changes the wire format.
 */
package com.talletia.zgtclive.models;

import java.io.Serializable;
import com.google.gson.Gson;

/**
 * IM 自定义消息（收发同一格式）：type 见 ZgTcLiveRootManager 的分发，version 830 为当前客户端
 */
public class ZgTcLiveMessage implements Serializable {
    /**
     * An int, so a message whose JSON has no type key deserializes to 0.
     */
    private int type;
    private int version;
    private UserBean user;
    private ContentBean content;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    /**
     * 复制一份消息（用户、内容与礼物各自复制），改副本不影响原消息
     */
    public ZgTcLiveMessage copyMessage() {
        // A new Gson is built on every call. The round trip copies only non-transient fields, and
        // Gson drops null fields on write by default, so those stay null in the copy.
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(this), ZgTcLiveMessage.class);
    }

    /**
     * 发送者
     */
    public static class UserBean implements Serializable {
        private String name;
        private String uid;
        /**
         * grade is kept as a String, so any numeric comparison must parse it first.
         */
        private String grade;
        private String portrait;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public String getPortrait() {
            return portrait;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }
    }

    /**
     * 消息内容；gift 不为 null
     */
    public static class ContentBean implements Serializable {
        private String msg;
        private String cid;
        /**
         * The initializer runs through the implicit no-arg constructor, which Gson also uses. So a
         * new ContentBean, or one parsed from JSON without a gift key, has an empty GiftBean; only
         * setGift(null) or an explicit JSON null leaves it null.
         */
        private GiftBean gift = new GiftBean();

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public GiftBean getGift() {
            return gift;
        }

        public void setGift(GiftBean gift) {
            this.gift = gift;
        }

        /**
         * 礼物（商品卡片、结束数据也借用这些字段），都为字符串
         */
        public static class GiftBean implements Serializable {
            /**
             * Every field is a String, so counts and prices such as gift_number "3" must be parsed
             * before use; continueSend is also text, not a boolean.
             */
            private String continueSend;
            private String gift_id;
            private String gift_name;
            private String gift_number;
            private String gift_icon;
            private String gift_price;

            public String getContinueSend() {
                return continueSend;
            }

            public void setContinueSend(String continueSend) {
                this.continueSend = continueSend;
            }

            public String getGift_id() {
                return gift_id;
            }

            public void setGift_id(String gift_id) {
                this.gift_id = gift_id;
            }

            public String getGift_name() {
                return gift_name;
            }

            public void setGift_name(String gift_name) {
                this.gift_name = gift_name;
            }

            public String getGift_number() {
                return gift_number;
            }

            public void setGift_number(String gift_number) {
                this.gift_number = gift_number;
            }

            public String getGift_icon() {
                return gift_icon;
            }

            public void setGift_icon(String gift_icon) {
                this.gift_icon = gift_icon;
            }

            public String getGift_price() {
                return gift_price;
            }

            public void setGift_price(String gift_price) {
                this.gift_price = gift_price;
            }
        }
    }
}
