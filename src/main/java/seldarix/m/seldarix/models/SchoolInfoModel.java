/*
 * Holds one school's details: id, name, a verify flag, creation date, teacher count, an account
 * name, certificate number, province, city, proportion and address. Gson maps each JSON key to the
 * field of the same name. The mix of snake_case names and the camelCase userName therefore mirrors
 * the reply and must be kept as it is.
 */
package seldarix.m.seldarix.models;

/**
 * Reply of app_school_info.
 */
public class SchoolInfoModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * id, verify and teacher_num are ints. A missing key leaves 0. A non-numeric value makes
         * the whole parse fail, and CacheManager passes that to the error listener as a
         * ParseError.
         */
        private int id;
        private String name;
        private int verify;
        private String create_date;
        private int teacher_num;
        /**
         * The only camelCase key here. Renaming the field to user_name would not fail; it would
         * silently leave the value null.
         */
        private String userName;
        private String cert_number;
        private String province;
        private String city;
        /**
         * Kept as text exactly as received, so parse it before using it in arithmetic.
         */
        private String proportion;
        private String address;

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

        public int getVerify() {
            return verify;
        }

        public void setVerify(int verify) {
            this.verify = verify;
        }

        public String getCreate_date() {
            return create_date;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public int getTeacher_num() {
            return teacher_num;
        }

        public void setTeacher_num(int teacher_num) {
            this.teacher_num = teacher_num;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getCert_number() {
            return cert_number;
        }

        public void setCert_number(String cert_number) {
            this.cert_number = cert_number;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getProportion() {
            return proportion;
        }

        public void setProportion(String proportion) {
            this.proportion = proportion;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
