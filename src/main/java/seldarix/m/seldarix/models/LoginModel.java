/*
 * Holds a token, a user record and a school record under one data object shared by several
 * replies. The path starts with getData() for the outer DataBean, then getToken(), getData() for
 * the user fields in DataBeanC, or getSchool() for the School fields. Each level may be null,
 * because a reply that carries only some parts leaves the rest unset and nothing here fills
 * defaults. All user and school values, including dates and verify, are kept as Strings, so any
 * parsing or comparison falls to the caller.
 */
package seldarix.m.seldarix.models;

/**
 * Reply of login, app_validate_user, app_teacher_register, app_teacher_info and app_school_district_info.
 */
public class LoginModel extends BaseModel {
    /**
     * Null until setData is called; every later step depends on it, so callers must check it
     * first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The token is held as given; this class neither checks its form nor clears it.
         */
        private String token;
        /**
         * Named data like the outer field, so the user record is reached through
         * getData().getData(); this inner getter returns DataBeanC, not DataBean.
         */
        private DataBeanC data;
        /**
         * Set independently of data, so either one can be filled while the other stays null.
         */
        private School school;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public DataBeanC getData() {
            return data;
        }

        public void setData(DataBeanC data) {
            this.data = data;
        }

        public School getSchool() {
            return school;
        }

        public void setSchool(School school) {
            this.school = school;
        }

        /**
         * Holds the user's account and profile fields, all as Strings, so comparing usertype or
         * verify with int constants needs parsing. MyCampusListModel keeps its verify as an int,
         * so the two cannot be compared without a conversion.
         */
        public static class DataBeanC {
            private String userid;
            /**
             * Held as a plain String with a public getter, and it stays in memory as long as this
             * object does.
             */
            private String password;
            /**
             * create_time, birthday and join_date are raw text; no date parsing or format check
             * happens here.
             */
            private String create_time;
            private String gender;
            private String bgimg;
            private String birthday;
            private String phone;
            private String nick_name;
            private String headimg;
            private String description;
            private String usertype;
            /**
             * name and nick_name are separate fields; setting one does not fill the other.
             */
            private String name;
            private String graduated;
            private String school_district;
            private String tech_category;
            private String join_date;
            private String verify;
            /**
             * cert_images is one String, not a list, so this class does no splitting into separate
             * images.
             */
            private String cert_images;
            private String cert_number;

            public String getUserid() {
                return userid;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }

            public String getPassword() {
                return password;
            }

            public void setPassword(String password) {
                this.password = password;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getGender() {
                return gender;
            }

            public void setGender(String gender) {
                this.gender = gender;
            }

            public String getBgimg() {
                return bgimg;
            }

            public void setBgimg(String bgimg) {
                this.bgimg = bgimg;
            }

            public String getBirthday() {
                return birthday;
            }

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getNick_name() {
                return nick_name;
            }

            public void setNick_name(String nick_name) {
                this.nick_name = nick_name;
            }

            public String getHeadimg() {
                return headimg;
            }

            public void setHeadimg(String headimg) {
                this.headimg = headimg;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getUsertype() {
                return usertype;
            }

            public void setUsertype(String usertype) {
                this.usertype = usertype;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getGraduated() {
                return graduated;
            }

            public void setGraduated(String graduated) {
                this.graduated = graduated;
            }

            public String getSchool_district() {
                return school_district;
            }

            public void setSchool_district(String school_district) {
                this.school_district = school_district;
            }

            public String getTech_category() {
                return tech_category;
            }

            public void setTech_category(String tech_category) {
                this.tech_category = tech_category;
            }

            public String getJoin_date() {
                return join_date;
            }

            public void setJoin_date(String join_date) {
                this.join_date = join_date;
            }

            public String getVerify() {
                return verify;
            }

            public void setVerify(String verify) {
                this.verify = verify;
            }

            public String getCert_images() {
                return cert_images;
            }

            public void setCert_images(String cert_images) {
                this.cert_images = cert_images;
            }

            public String getCert_number() {
                return cert_number;
            }

            public void setCert_number(String cert_number) {
                this.cert_number = cert_number;
            }
        }

        /**
         * School sits beside DataBeanC inside DataBean rather than within the user record, so
         * getData().getSchool() reaches it without going through the user fields.
         */
        public static class School {
            private String name;
            /**
             * proportion is a String, so any arithmetic on it needs parsing first.
             */
            private String proportion;
            private String city;
            private String province;
            private String address;
            /**
             * create_date is kept as text, like the user dates.
             */
            private String create_date;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getProportion() {
                return proportion;
            }

            public void setProportion(String proportion) {
                this.proportion = proportion;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getProvince() {
                return province;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getCreate_date() {
                return create_date;
            }

            public void setCreate_date(String create_date) {
                this.create_date = create_date;
            }
        }
    }
}
