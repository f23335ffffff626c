/*
 * Holds a list of campus entries, each with an int id, a name, creation and join dates, an int
 * verify and the creator's name. The list is stored and returned by reference and is null until
 * setData runs.
 */
package seldarix.m.seldarix.models;

import java.util.List;

/**
 * Reply of app_myschool_list.
 */
public class MyCampusListModel extends BaseModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private int id;
        private String name;
        /**
         * Both dates are kept as raw text; no parsing happens here.
         */
        private String create_date;
        private String join_date;
        /**
         * verify is an int here but a String in LoginModel.DataBeanC, so comparing the two needs a
         * conversion; when unset it reads 0.
         */
        private int verify;
        private String create_user_name;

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

        public String getCreate_date() {
            return create_date;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public String getJoin_date() {
            return join_date;
        }

        public void setJoin_date(String join_date) {
            this.join_date = join_date;
        }

        public int getVerify() {
            return verify;
        }

        public void setVerify(int verify) {
            this.verify = verify;
        }

        public String getCreate_user_name() {
            return create_user_name;
        }

        public void setCreate_user_name(String create_user_name) {
            this.create_user_name = create_user_name;
        }
    }
}
