/*
 * Holds a list response made of an integer ret code, a message of unconstrained type and a list of
 * DataBean entries. Each entry carries a name, description, image and zip references, paired
 * config strings for Android and iOS, a price, an experience value and ordering values. Neither
 * class has parsing code; both are plain Serializable holders with accessors. toString on the
 * outer bean prints the list through each entry's own toString.
 */
package com.talletia.zgtclive.models;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable together with its nested DataBean, so the list and its entries can go through Java
 * serialization as long as data holds a serializable List.
 */
public class ZgTcNewGiftListBean implements Serializable {

    /**
     * Starts at 0 and stays 0 unless set, so an unset code and a real code of 0 look the same.
     */
    private int ret;
    /**
     * Declared as Object, so it may hold a string, a structure or null; callers must check the
     * runtime type before casting.
     */
    private Object message;
    /**
     * Null until set. toString then prints data=null, while an empty ArrayList prints data=[].
     */
    private List<DataBean> data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public Object getMessage() {
        return message;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ZgTcNewGiftListBean{" +
                "ret=" + ret +
                ", message=" + message +
                ", data=" + data +
                '}';
    }

    /**
     * One entry of the data list. The h_ and v_ fields come in pairs, with separate Android and
     * iOS config strings. The int fields id, price, experience, sort_no and stop_tag all start at
     * 0.
     */
    public static class DataBean implements Serializable {

        private int id;
        private String name;
        private String description;
        private String thumbimg;
        private String h_zip;
        private String v_zip;
        /**
         * An int, so fractional values cannot be held here; keep that in mind before changing how
         * it is filled.
         */
        private int price;
        private int experience;
        private String h_android_config;
        private String v_android_config;
        private String h_ios_config;
        private String v_ios_config;
        private int sort_no;
        private int stop_tag;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getThumbimg() {
            return thumbimg;
        }

        public void setThumbimg(String thumbimg) {
            this.thumbimg = thumbimg;
        }

        public String getH_zip() {
            return h_zip;
        }

        public void setH_zip(String h_zip) {
            this.h_zip = h_zip;
        }

        public String getV_zip() {
            return v_zip;
        }

        public void setV_zip(String v_zip) {
            this.v_zip = v_zip;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getExperience() {
            return experience;
        }

        public void setExperience(int experience) {
            this.experience = experience;
        }

        public String getH_android_config() {
            return h_android_config;
        }

        public void setH_android_config(String h_android_config) {
            this.h_android_config = h_android_config;
        }

        public String getV_android_config() {
            return v_android_config;
        }

        public void setV_android_config(String v_android_config) {
            this.v_android_config = v_android_config;
        }

        public String getH_ios_config() {
            return h_ios_config;
        }

        public void setH_ios_config(String h_ios_config) {
            this.h_ios_config = h_ios_config;
        }

        public String getV_ios_config() {
            return v_ios_config;
        }

        public void setV_ios_config(String v_ios_config) {
            this.v_ios_config = v_ios_config;
        }

        public int getSort_no() {
            return sort_no;
        }

        public void setSort_no(int sort_no) {
            this.sort_no = sort_no;
        }

        public int getStop_tag() {
            return stop_tag;
        }

        public void setStop_tag(int stop_tag) {
            this.stop_tag = stop_tag;
        }

        /**
         * Prints all fourteen fields with the Strings quoted, so an entry with only id 5 set
         * yields DataBean{id=5, name='null', ...}. It starts with the same "DataBean{" prefix as
         * the login DataBean, so logs cannot tell the two apart by that prefix.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", description='" + description + '\'' +
                    ", thumbimg='" + thumbimg + '\'' +
                    ", h_zip='" + h_zip + '\'' +
                    ", v_zip='" + v_zip + '\'' +
                    ", price=" + price +
                    ", experience=" + experience +
                    ", h_android_config='" + h_android_config + '\'' +
                    ", v_android_config='" + v_android_config + '\'' +
                    ", h_ios_config='" + h_ios_config + '\'' +
                    ", v_ios_config='" + v_ios_config + '\'' +
                    ", sort_no=" + sort_no +
                    ", stop_tag=" + stop_tag +
                    '}';
        }
    }
}
