/*
 * Holds the user-info reply as a single DataBean of profile fields on top of BaseModel's ret and
 * message. The accessors only read and write fields.
 */
package seldarix.m.seldarix.models;

/**
 * Reply of app_user_info.
 */
public class AppUserInfoModel extends BaseModel {
    /**
     * Null until set, so callers check it before reading any profile field.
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
         * userid is a String, unlike the int ids of course and book entries, so compare it with
         * equals rather than ==.
         */
        private String userid;
        private String name;
        /**
         * verify and usertype are ints that stay 0 when never set. This class gives their values
         * no meaning.
         */
        private int verify;
        private int usertype;
        private String cert_number;
        private String graduated;
        /**
         * join_date is raw text, so any date arithmetic needs parsing elsewhere.
         */
        private String join_date;
        private String school_district;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getVerify() {
            return verify;
        }

        public void setVerify(int verify) {
            this.verify = verify;
        }

        public int getUsertype() {
            return usertype;
        }

        public void setUsertype(int usertype) {
            this.usertype = usertype;
        }

        public String getCert_number() {
            return cert_number;
        }

        public void setCert_number(String cert_number) {
            this.cert_number = cert_number;
        }

        public String getGraduated() {
            return graduated;
        }

        public void setGraduated(String graduated) {
            this.graduated = graduated;
        }

        public String getJoin_date() {
            return join_date;
        }

        public void setJoin_date(String join_date) {
            this.join_date = join_date;
        }

        public String getSchool_district() {
            return school_district;
        }

        public void setSchool_district(String school_district) {
            this.school_district = school_district;
        }
    }
}
