/*
 * Maps a login response's JSON into a tree of Serializable beans with Gson. ZgTcLoginModel holds
 * the top-level fields and one DataBean, and that DataBean holds a MetaBean, a CheckinBean and an
 * untyped medals list. Each of the four classes offers the same three static entry points: parse a
 * whole object, parse the object found under one key of an enclosing JSON object, or parse a JSON
 * array into a list. Gson binds JSON keys to field names exactly, so the snake_case field names
 * are what must match the JSON, and getter and setter names play no part in parsing. The rest is
 * plain accessors and toString methods that print every field, nesting the child beans' own
 * output.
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
 * Top-level object of the response. It is Serializable, and so is every nested class, so the whole
 * parsed tree can go through Java serialization; a field of a non-serializable type would make
 * that fail at run time.
 */
public class ZgTcLoginModel implements Serializable {

    /**
     * Nested user object. It stays null when the JSON has no data key or holds JSON null there, so
     * callers must check it before reading from it.
     */
    private DataBean data;
    /**
     * Kept as a String because Gson's string adapter also accepts JSON numbers and booleans: a
     * code sent as 0 arrives as "0" and 1.0 arrives as "1.0". Compare it as text, not as an int.
     */
    private String error_code;
    private String s;
    /**
     * Gson fills this from the key jplive_id through the field itself. The unusual accessor names
     * getjplive_id and setjplive_id do not affect that mapping.
     */
    private String jplive_id;
    private String error_msg;

    /**
     * Parses a whole JSON object with a freshly built default Gson. Gson returns null for null or
     * empty input. A JsonSyntaxException on malformed text is not caught here, unlike the
     * JSONException in the keyed overload.
     */
    public static ZgTcLoginModel objectFromData(String str) {

        return new Gson().fromJson(str, ZgTcLoginModel.class);
    }

    // Parses the object stored under the given key; null if it can't be read.
    public static ZgTcLoginModel objectFromData(String str, String key) {

        // Two-stage parse: org.json first reads the outer text as an object and takes the value
        // under key as a string, then Gson parses that string as this class. Non-object outer text
        // or a missing key raises JSONException, which is printed and turned into the null below.
        try {
            JSONObject jsonObject = new JSONObject(str);

            // A RuntimeException from Gson on the extracted text is not a JSONException, so it
            // escapes this method instead of producing null.
            return new Gson().fromJson(jsonObject.getString(key), ZgTcLoginModel.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses a JSON array into a list. The anonymous TypeToken subclass keeps the full generic
     * type ArrayList<ZgTcLoginModel> at run time, which erasure would otherwise lose; without it
     * Gson would fill the list with generic maps. An object instead of an array makes Gson throw
     * rather than return an empty list.
     */
    public static List<ZgTcLoginModel> arrayZgTcLoginModelFromData(String str) {

        Type listType = new TypeToken<ArrayList<ZgTcLoginModel>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }

    /**
     * Returns the raw string exactly as parsed; nothing is trimmed or validated.
     */
    public String getjplive_id() {
        return jplive_id;
    }

    public void setjplive_id(String jplive_id) {
        this.jplive_id = jplive_id;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    /**
     * Builds debug text of the five fields. data prints through DataBean.toString, which in turn
     * prints its MetaBean and CheckinBean, so one call dumps the entire parsed tree, or
     * "data=null" when it is absent.
     */
    @Override
    public String toString() {
        return "ZgTcLoginModel{" +
                "data=" + data +
                ", error_code='" + error_code + '\'' +
                ", s='" + s + '\'' +
                ", jplive_id='" + jplive_id + '\'' +
                ", error_msg='" + error_msg + '\'' +
                '}';
    }

    /**
     * User payload under the data key. Most values are Strings, so counts, limits and times arrive
     * as text and must be converted by the caller. Only is_set_safepass, is_bind_mobile and
     * is_set_address are primitive booleans.
     */
    public static class DataBean implements Serializable {

        private String day_has_shang_gold;
        private String second_count;
        private String user_jplive_id;
        private String every_shang_gold_limit;
        private String day_shang_gold_limit;
        private String avatar_ornament;
        private String server_time;
        private String user_email;
        private String fans_num;
        /**
         * Child object for the meta key; it stays null when the key is absent, just like checkin
         * below.
         */
        private MetaBean meta;
        private String ban_baoliao;
        private String yuanchuang_count;
        private String favorite_count;
        private String zhongce_count;
        private String baoliao_count;
        /**
         * Primitive boolean, so an absent key leaves false and "not set" looks the same as
         * "missing from the response". The similarly named is_bind_visa and is_synced are Strings
         * and stay null instead.
         */
        private boolean is_set_safepass;
        private String banner;
        private String en_key;
        private String pinpai_count;
        private String wiki_count;
        private String ban_comment;
        private String status;
        private String silver;
        private boolean is_bind_mobile;
        private String avatar_ornament_yejian;
        private String follower_num;
        private String is_bind_visa;
        private String is_synced;
        private boolean is_set_address;
        private String zhima_auth;
        private String isOpenOneKeyOut;
        private CheckinBean checkin;
        private String display_name;
        private String video_is_show;
        private String choujiang_url;
        private String user_push_ip;
        private String is_has_old_pwd;
        private String email_address;
        /**
         * The element type is unbounded, so Gson builds plain structures for each element: JSON
         * objects become maps, numbers become Double and strings stay String. Callers must check
         * and cast elements themselves.
         */
        private List<?> medals;

        /**
         * Single-object parse for this class alone, for when the data object's own JSON text is
         * already at hand rather than the whole response.
         */
        public static DataBean objectFromData(String str) {

            return new Gson().fromJson(str, DataBean.class);
        }

        // Parses the object stored under the given key; null if it can't be read.
        public static DataBean objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), DataBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached only through the catch. A caller cannot tell a missing key from unparseable
            // outer text, because both end here with null.
            return null;

        }

        /**
         * List variant. The TypeToken carries ArrayList<DataBean> through erasure, so each element
         * is a DataBean and not a map.
         */
        public static List<DataBean> arrayDataBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<DataBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public String getDay_has_shang_gold() {
            return day_has_shang_gold;
        }

        public void setDay_has_shang_gold(String day_has_shang_gold) {
            this.day_has_shang_gold = day_has_shang_gold;
        }

        public String getSecond_count() {
            return second_count;
        }

        public void setSecond_count(String second_count) {
            this.second_count = second_count;
        }

        public String getUser_jplive_id() {
            return user_jplive_id;
        }

        public void setUser_jplive_id(String user_jplive_id) {
            this.user_jplive_id = user_jplive_id;
        }

        public String getEvery_shang_gold_limit() {
            return every_shang_gold_limit;
        }

        public void setEvery_shang_gold_limit(String every_shang_gold_limit) {
            this.every_shang_gold_limit = every_shang_gold_limit;
        }

        public String getDay_shang_gold_limit() {
            return day_shang_gold_limit;
        }

        public void setDay_shang_gold_limit(String day_shang_gold_limit) {
            this.day_shang_gold_limit = day_shang_gold_limit;
        }

        public String getAvatar_ornament() {
            return avatar_ornament;
        }

        public void setAvatar_ornament(String avatar_ornament) {
            this.avatar_ornament = avatar_ornament;
        }

        public String getServer_time() {
            return server_time;
        }

        public void setServer_time(String server_time) {
            this.server_time = server_time;
        }

        public String getUser_email() {
            return user_email;
        }

        public void setUser_email(String user_email) {
            this.user_email = user_email;
        }

        public String getFans_num() {
            return fans_num;
        }

        public void setFans_num(String fans_num) {
            this.fans_num = fans_num;
        }

        public MetaBean getMeta() {
            return meta;
        }

        public void setMeta(MetaBean meta) {
            this.meta = meta;
        }

        public String getBan_baoliao() {
            return ban_baoliao;
        }

        public void setBan_baoliao(String ban_baoliao) {
            this.ban_baoliao = ban_baoliao;
        }

        public String getYuanchuang_count() {
            return yuanchuang_count;
        }

        public void setYuanchuang_count(String yuanchuang_count) {
            this.yuanchuang_count = yuanchuang_count;
        }

        public String getFavorite_count() {
            return favorite_count;
        }

        public void setFavorite_count(String favorite_count) {
            this.favorite_count = favorite_count;
        }

        public String getZhongce_count() {
            return zhongce_count;
        }

        public void setZhongce_count(String zhongce_count) {
            this.zhongce_count = zhongce_count;
        }

        public String getBaoliao_count() {
            return baoliao_count;
        }

        public void setBaoliao_count(String baoliao_count) {
            this.baoliao_count = baoliao_count;
        }

        /**
         * Gson reads the field directly, so renaming this accessor leaves parsing unchanged, while
         * renaming the field stops the is_set_safepass key from binding.
         */
        public boolean isIs_set_safepass() {
            return is_set_safepass;
        }

        public void setIs_set_safepass(boolean is_set_safepass) {
            this.is_set_safepass = is_set_safepass;
        }

        public String getBanner() {
            return banner;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public String getEn_key() {
            return en_key;
        }

        public void setEn_key(String en_key) {
            this.en_key = en_key;
        }

        public String getPinpai_count() {
            return pinpai_count;
        }

        public void setPinpai_count(String pinpai_count) {
            this.pinpai_count = pinpai_count;
        }

        public String getWiki_count() {
            return wiki_count;
        }

        public void setWiki_count(String wiki_count) {
            this.wiki_count = wiki_count;
        }

        public String getBan_comment() {
            return ban_comment;
        }

        public void setBan_comment(String ban_comment) {
            this.ban_comment = ban_comment;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getSilver() {
            return silver;
        }

        public void setSilver(String silver) {
            this.silver = silver;
        }

        public boolean isIs_bind_mobile() {
            return is_bind_mobile;
        }

        public void setIs_bind_mobile(boolean is_bind_mobile) {
            this.is_bind_mobile = is_bind_mobile;
        }

        public String getAvatar_ornament_yejian() {
            return avatar_ornament_yejian;
        }

        public void setAvatar_ornament_yejian(String avatar_ornament_yejian) {
            this.avatar_ornament_yejian = avatar_ornament_yejian;
        }

        public String getFollower_num() {
            return follower_num;
        }

        public void setFollower_num(String follower_num) {
            this.follower_num = follower_num;
        }

        public String getIs_bind_visa() {
            return is_bind_visa;
        }

        public void setIs_bind_visa(String is_bind_visa) {
            this.is_bind_visa = is_bind_visa;
        }

        public String getIs_synced() {
            return is_synced;
        }

        public void setIs_synced(String is_synced) {
            this.is_synced = is_synced;
        }

        public boolean isIs_set_address() {
            return is_set_address;
        }

        public void setIs_set_address(boolean is_set_address) {
            this.is_set_address = is_set_address;
        }

        public String getZhima_auth() {
            return zhima_auth;
        }

        public void setZhima_auth(String zhima_auth) {
            this.zhima_auth = zhima_auth;
        }

        public String getIsOpenOneKeyOut() {
            return isOpenOneKeyOut;
        }

        public void setIsOpenOneKeyOut(String isOpenOneKeyOut) {
            this.isOpenOneKeyOut = isOpenOneKeyOut;
        }

        public CheckinBean getCheckin() {
            return checkin;
        }

        public void setCheckin(CheckinBean checkin) {
            this.checkin = checkin;
        }

        public String getDisplay_name() {
            return display_name;
        }

        public void setDisplay_name(String display_name) {
            this.display_name = display_name;
        }

        public String getVideo_is_show() {
            return video_is_show;
        }

        public void setVideo_is_show(String video_is_show) {
            this.video_is_show = video_is_show;
        }

        public String getChoujiang_url() {
            return choujiang_url;
        }

        public void setChoujiang_url(String choujiang_url) {
            this.choujiang_url = choujiang_url;
        }

        public String getUser_push_ip() {
            return user_push_ip;
        }

        public void setUser_push_ip(String user_push_ip) {
            this.user_push_ip = user_push_ip;
        }

        public String getIs_has_old_pwd() {
            return is_has_old_pwd;
        }

        public void setIs_has_old_pwd(String is_has_old_pwd) {
            this.is_has_old_pwd = is_has_old_pwd;
        }

        public String getEmail_address() {
            return email_address;
        }

        public void setEmail_address(String email_address) {
            this.email_address = email_address;
        }

        /**
         * Returns the stored list itself, so changes the caller makes to it are visible through
         * this bean.
         */
        public List<?> getMedals() {
            return medals;
        }

        public void setMedals(List<?> medals) {
            this.medals = medals;
        }

        /**
         * Prints all 39 fields. Strings are wrapped in quotes, while booleans, meta, checkin and
         * medals are not, so an unset display_name prints as display_name='null' and an unset meta
         * prints as meta=null.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "day_has_shang_gold='" + day_has_shang_gold + '\'' +
                    ", second_count='" + second_count + '\'' +
                    ", user_jplive_id='" + user_jplive_id + '\'' +
                    ", every_shang_gold_limit='" + every_shang_gold_limit + '\'' +
                    ", day_shang_gold_limit='" + day_shang_gold_limit + '\'' +
                    ", avatar_ornament='" + avatar_ornament + '\'' +
                    ", server_time='" + server_time + '\'' +
                    ", user_email='" + user_email + '\'' +
                    ", fans_num='" + fans_num + '\'' +
                    ", meta=" + meta +
                    ", ban_baoliao='" + ban_baoliao + '\'' +
                    ", yuanchuang_count='" + yuanchuang_count + '\'' +
                    ", favorite_count='" + favorite_count + '\'' +
                    ", zhongce_count='" + zhongce_count + '\'' +
                    ", baoliao_count='" + baoliao_count + '\'' +
                    ", is_set_safepass=" + is_set_safepass +
                    ", banner='" + banner + '\'' +
                    ", en_key='" + en_key + '\'' +
                    ", pinpai_count='" + pinpai_count + '\'' +
                    ", wiki_count='" + wiki_count + '\'' +
                    ", ban_comment='" + ban_comment + '\'' +
                    ", status='" + status + '\'' +
                    ", silver='" + silver + '\'' +
                    ", is_bind_mobile=" + is_bind_mobile +
                    ", avatar_ornament_yejian='" + avatar_ornament_yejian + '\'' +
                    ", follower_num='" + follower_num + '\'' +
                    ", is_bind_visa='" + is_bind_visa + '\'' +
                    ", is_synced='" + is_synced + '\'' +
                    ", is_set_address=" + is_set_address +
                    ", zhima_auth='" + zhima_auth + '\'' +
                    ", isOpenOneKeyOut='" + isOpenOneKeyOut + '\'' +
                    ", checkin=" + checkin +
                    ", display_name='" + display_name + '\'' +
                    ", video_is_show='" + video_is_show + '\'' +
                    ", choujiang_url='" + choujiang_url + '\'' +
                    ", user_push_ip='" + user_push_ip + '\'' +
                    ", is_has_old_pwd='" + is_has_old_pwd + '\'' +
                    ", email_address='" + email_address + '\'' +
                    ", medals=" + medals +
                    '}';
        }

        /**
         * Child of data under the meta key. is_editor is its only primitive and defaults to false;
         * the other eight fields are Strings and stay null when absent.
         */
        public static class MetaBean implements Serializable {

            private String rank;
            private String prop_fix_checkin;
            private String description;
            private String cgold;
            private String cexperience;
            private String avatar;
            private boolean is_editor;
            private String cpoints;
            private String cprestige;

            /**
             * Each call builds a new default Gson, so no naming policy or custom adapter applies
             * and the JSON keys must equal the field names character for character.
             */
            public static MetaBean objectFromData(String str) {

                return new Gson().fromJson(str, MetaBean.class);
            }

            // Parses the object stored under the given key; null if it can't be read.
            public static MetaBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), MetaBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;

            }

            /**
             * List variant. Its anonymous TypeToken subclass is what carries ArrayList<MetaBean>
             * to Gson at run time.
             */
            public static List<MetaBean> arrayMetaBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<MetaBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public String getRank() {
                return rank;
            }

            public void setRank(String rank) {
                this.rank = rank;
            }

            public String getProp_fix_checkin() {
                return prop_fix_checkin;
            }

            public void setProp_fix_checkin(String prop_fix_checkin) {
                this.prop_fix_checkin = prop_fix_checkin;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getCgold() {
                return cgold;
            }

            public void setCgold(String cgold) {
                this.cgold = cgold;
            }

            public String getCexperience() {
                return cexperience;
            }

            public void setCexperience(String cexperience) {
                this.cexperience = cexperience;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            /**
             * Reflects only what was parsed or set; a response without is_editor yields false
             * here.
             */
            public boolean isIs_editor() {
                return is_editor;
            }

            public void setIs_editor(boolean is_editor) {
                this.is_editor = is_editor;
            }

            public String getCpoints() {
                return cpoints;
            }

            public void setCpoints(String cpoints) {
                this.cpoints = cpoints;
            }

            public String getCprestige() {
                return cprestige;
            }

            public void setCprestige(String cprestige) {
                this.cprestige = cprestige;
            }

            @Override
            public String toString() {
                return "MetaBean{" +
                        "rank='" + rank + '\'' +
                        ", prop_fix_checkin='" + prop_fix_checkin + '\'' +
                        ", description='" + description + '\'' +
                        ", cgold='" + cgold + '\'' +
                        ", cexperience='" + cexperience + '\'' +
                        ", avatar='" + avatar + '\'' +
                        ", is_editor=" + is_editor +
                        ", cpoints='" + cpoints + '\'' +
                        ", cprestige='" + cprestige + '\'' +
                        '}';
            }
        }

        /**
         * Child of data under the checkin key: three boolean flags and one String. Each flag reads
         * false both when the JSON says false and when its key is absent.
         */
        public static class CheckinBean implements Serializable {

            private boolean client_has_checkin;
            private boolean weixin_has_checkin;
            private boolean web_has_checkin;
            /**
             * A String, so a JSON number such as 3 arrives as "3" and must be converted before any
             * arithmetic.
             */
            private String daily_attendance_number;

            public static CheckinBean objectFromData(String str) {

                return new Gson().fromJson(str, CheckinBean.class);
            }

            // Parses the object stored under the given key; null if it can't be read.
            public static CheckinBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    // Same two-stage parse as the other keyed overloads: org.json extracts the
                    // text under key and Gson maps it. A missing key gives null, and bad nested
                    // JSON throws from Gson.
                    return new Gson().fromJson(jsonObject.getString(key), CheckinBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;

            }

            /**
             * Array input only. Each element becomes a CheckinBean because of the captured generic
             * type.
             */
            public static List<CheckinBean> arrayCheckinBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<CheckinBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public boolean isClient_has_checkin() {
                return client_has_checkin;
            }

            public void setClient_has_checkin(boolean client_has_checkin) {
                this.client_has_checkin = client_has_checkin;
            }

            public boolean isWeixin_has_checkin() {
                return weixin_has_checkin;
            }

            public void setWeixin_has_checkin(boolean weixin_has_checkin) {
                this.weixin_has_checkin = weixin_has_checkin;
            }

            public boolean isWeb_has_checkin() {
                return web_has_checkin;
            }

            public void setWeb_has_checkin(boolean web_has_checkin) {
                this.web_has_checkin = web_has_checkin;
            }

            public String getDaily_attendance_number() {
                return daily_attendance_number;
            }

            public void setDaily_attendance_number(String daily_attendance_number) {
                this.daily_attendance_number = daily_attendance_number;
            }

            /**
             * Booleans print unquoted and the String quoted, for example
             * daily_attendance_number='3'.
             */
            @Override
            public String toString() {
                return "CheckinBean{" +
                        "client_has_checkin=" + client_has_checkin +
                        ", weixin_has_checkin=" + weixin_has_checkin +
                        ", web_has_checkin=" + web_has_checkin +
                        ", daily_attendance_number='" + daily_attendance_number + '\'' +
                        '}';
            }
        }
    }
}
