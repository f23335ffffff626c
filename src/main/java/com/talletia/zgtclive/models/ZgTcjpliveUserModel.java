/*
 * Holds a user account response as a tree of plain value objects: top-level status fields, an
 * error code and message, and a DataBean that nests a MetaBean, a CheckinBean and an untyped
 * medals list. Nothing here parses or validates. Values arrive through the setters or by
 * reflection over field names, so if a name-based mapper fills it, renaming a field changes which
 * key it binds to. Most values, counts included, are kept as Strings, and all classes are static
 * nested and Serializable so the whole tree can be serialized together.
 */
package com.talletia.zgtclive.models;

import java.io.Serializable;
import java.util.List;

public class ZgTcjpliveUserModel implements Serializable{

    private String s;
    /**
     * Its accessors are named getjplive_id and setjplive_id, with the lowercase letter kept after
     * get and set, unlike the other accessors here. Callers must use that exact spelling.
     */
    private String jplive_id;
    private DataBean data;
    /**
     * Both error fields are plain text and nothing here inspects them, so judging success is up to
     * the caller. Because error_code is compared as text, "0" and "00" differ.
     */
    private String error_code;
    private String error_msg;

    /**
     * Returns the stored DataBean reference, which is null until setData runs or the data is
     * filled.
     */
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
     * Keeps nearly every count as a String. To add baoliao_count "3" and zhongce_count "4", a
     * caller must Integer.parseInt each, giving 7. A null or non-numeric value throws
     * NumberFormatException.
     */
    public static class DataBean implements Serializable {

        /**
         * Here fans_num is a String, while ZgTcUserInfoModel.DataBean keeps fans_num as an int.
         * Values cannot be copied between the two DataBean types without conversion.
         */
        private String fans_num;
        private String ban_baoliao;
        private String yuanchuang_count;
        private String favorite_count;
        private String zhongce_count;
        private String baoliao_count;
        /**
         * A primitive boolean, so it reads false both when explicitly false and when never set;
         * the two cases cannot be told apart.
         */
        private boolean is_set_safepass;
        private String banner;
        private String en_key;
        private String pinpai_count;
        private String wiki_count;
        private String ban_comment;
        private String day_has_shang_gold;
        /**
         * Stored separately from the outer jplive_id; nothing here keeps the two values equal.
         */
        private String user_jplive_id;
        private String second_count;
        /**
         * Null until set, so a chain such as getMeta().getRank() needs a null check on getMeta()
         * first.
         */
        private MetaBean meta;
        private String status;
        private String silver;
        private String display_name;
        private boolean is_bind_mobile;
        private String avatar_ornament_yejian;
        private String follower_num;
        /**
         * Unlike is_set_safepass, is_bind_mobile and is_set_address, this flag and is_synced and
         * is_has_old_pwd are Strings. Reading them as flags needs explicit conversion:
         * Boolean.parseBoolean gives true only for "true" in any case, so "1" gives false.
         */
        private String is_bind_visa;
        private String is_synced;

        private boolean is_set_address;
        private String zhima_auth;
        /**
         * The only camelCase field in this class; under name-based mapping its key must have
         * exactly this spelling.
         */
        private String isOpenOneKeyOut;
        private CheckinBean checkin;
        private String video_is_show;
        private String choujiang_url;
        private String user_email;
        private String user_push_ip;
        private String is_has_old_pwd;
        private String email_address;
        private String every_shang_gold_limit;
        private String avatar_ornament;
        private String day_shang_gold_limit;
        /**
         * Kept as raw text. Converting it to a time is left to callers.
         */
        private String server_time;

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
         * The is prefix plus the field name gives isIs_set_safepass. Bean introspection reads it
         * back as property is_set_safepass, matching the field, and the same pattern holds for the
         * other boolean accessors.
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

        /**
         * Returns null until a CheckinBean is set, so its flags must be guarded before use.
         */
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
         * Declared with a wildcard, so elements can only be read as Object and must be
         * type-checked before casting. Serializing the tree succeeds only if the list and its
         * elements are serializable.
         */
        private List<?> medals;

        public List<?> getMedals() {
            return medals;
        }

        /**
         * Stores the caller's list itself, not a copy, so later changes to that list show through
         * getMedals.
         */
        public void setMedals(List<?> medals) {
            this.medals = medals;
        }

        /**
         * Groups three per-channel check-in flags with a count. The flags default to false when
         * never set.
         */
        public static class CheckinBean implements Serializable{
            /**
             * client_has_checkin : true
             * web_has_checkin : false
             * daily_attendance_number : 100
             * weixin_has_checkin : false
             */

            private boolean client_has_checkin;
            private boolean web_has_checkin;
            /**
             * Kept as text even though it is a count, so arithmetic or comparison needs
             * Integer.parseInt first.
             */
            private String daily_attendance_number;
            private boolean weixin_has_checkin;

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
        }

        /**
         * Eight of its nine fields are Strings and only is_editor is a boolean. Comparing
         * numeric-looking values as text misorders them: "10".compareTo("9") is negative, so parse
         * before ordering.
         */
        public static class MetaBean implements Serializable{

            private String cgold;
            private String cexperience;
            private String avatar;
            private String rank;
            private String prop_fix_checkin;
            private boolean is_editor;
            private String cpoints;
            private String cprestige;
            /**
             * Here description sits under data.meta, whereas ZgTcUserInfoModel.DataBean holds
             * description directly under data.
             */
            private String description;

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
             * Reads false when is_editor was never set, just as when it was set to false.
             */
            public boolean isIs_editor() {
                return is_editor;
            }

            public void setIs_editor(boolean is_editor) {
                this.is_editor = is_editor;
            }

            /**
             * Like cgold, cpoints and cprestige are returned exactly as stored, null until set,
             * with no numeric checking.
             */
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
        }

    }
}
