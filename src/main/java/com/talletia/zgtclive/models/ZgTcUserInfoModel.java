/*
 * Turns JSON text into a two-level user record with Gson: an outer object with ret, message and
 * data, and a nested DataBean holding the profile values. Each class offers three static entry
 * points. One parses a whole string, one parses the text stored under one key of an enclosing
 * object, and one parses a JSON array into a list. After parsing, the objects are plain
 * getter/setter holders. Both classes are Serializable, so a parsed record can be passed on whole,
 * provided every value reachable from it can be serialized too.
 */
package com.talletia.zgtclive.models;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息
 */
public class ZgTcUserInfoModel implements Serializable{

    private int ret;
    /**
     * Typed Object, so Gson fills it with whatever the JSON holds: a String, a Double for any
     * number, a Boolean, or a map or list for nested values. Callers must check the type before
     * casting.
     */
    private Object message;
    private DataBean data;

    /**
     * Gson matches JSON keys to field names exactly, so renaming a field stops it being filled.
     * Unknown keys are ignored, and missing keys leave ints at 0 and references null. A null input
     * string yields null.
     */
    public static ZgTcUserInfoModel objectFromData(String str) {

        return new Gson().fromJson(str, ZgTcUserInfoModel.class);
    }

    public static ZgTcUserInfoModel objectFromData(String str, String key) {

        // The enclosing text is parsed with org.json and the member under key is read as a string,
        // which Gson then parses. A missing key or malformed enclosing text throws JSONException,
        // which is caught here: the trace is printed and null returned, so callers must
        // null-check. Exceptions from the Gson step are not caught.
        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), ZgTcUserInfoModel.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<ZgTcUserInfoModel> arrayZgTcUserInfoModelFromData(String str) {

        // The anonymous TypeToken subclass keeps the element type at runtime; with a raw List,
        // Gson would fill the list with generic maps. For example, [{"ret":0},{"ret":1}] gives two
        // records with ret 0 and 1.
        Type listType = new TypeToken<ArrayList<ZgTcUserInfoModel>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ZgTcUserInfoModel{" +
                "ret=" + ret +
                ", message=" + message +
                ", data=" + data +
                '}';
    }

    public static class DataBean implements Serializable{

        private String userid;
        private String username;
        private String headimg;
        private int grade;
        private int fans_num;
        private String description;
        /**
         * Unlike the int counters, point is kept as text. Arithmetic needs Integer.parseInt, which
         * throws on null or non-numeric text.
         */
        private String point;
        private int follow;
        private int yuanbao;
        private int play_num;

        public static DataBean objectFromData(String str) {

            return new Gson().fromJson(str, DataBean.class);
        }

        public static DataBean objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                // Same two-step parse as the outer key variant: null on JSONException, while Gson
                // errors reach the caller.
                return new Gson().fromJson(jsonObject.getString(key), DataBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public static List<DataBean> arrayDataBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<DataBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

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

        public String getHeadimg() {
            return headimg;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }

        public int getGrade() {
            return grade;
        }

        public void setGrade(int grade) {
            this.grade = grade;
        }

        public int getFans_num() {
            return fans_num;
        }

        public void setFans_num(int fans_num) {
            this.fans_num = fans_num;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getPoint() {
            return point;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        public int getFollow() {
            return follow;
        }

        public void setFollow(int follow) {
            this.follow = follow;
        }

        public int getYuanbao() {
            return yuanbao;
        }

        public void setYuanbao(int yuanbao) {
            this.yuanbao = yuanbao;
        }

        public int getPlay_num() {
            return play_num;
        }

        public void setPlay_num(int play_num) {
            this.play_num = play_num;
        }

        @Override
        public String toString() {
            // String fields are wrapped in quotes and ints are not, so a null userid prints as
            // userid='null', which reads the same as the text "null".
            return "DataBean{" +
                    "userid='" + userid + '\'' +
                    ", username='" + username + '\'' +
                    ", headimg='" + headimg + '\'' +
                    ", grade=" + grade +
                    ", fans_num=" + fans_num +
                    ", description='" + description + '\'' +
                    ", point='" + point + '\'' +
                    ", follow=" + follow +
                    ", yuanbao=" + yuanbao +
                    ", play_num=" + play_num +
                    '}';
        }
    }
}
