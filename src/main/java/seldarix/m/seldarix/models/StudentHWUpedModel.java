/*
 * Holds the homework that has been handed in, one DataBean per submission. Compared with
 * StudentHWNoUpModel's entries, each one adds an id, description, creation time, cover image and
 * an is_comment flag. Gson fills the fields by matching key names, and data is an array, null if
 * the key is absent.
 */
package seldarix.m.seldarix.models;

import java.util.List;

/**
 * Reply of app_ishand_homework_list.
 */
public class StudentHWUpedModel extends BaseModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * A String even if the server sends a number, since Gson reads a JSON number into a String
         * field as its text.
         */
        private String id;
        private String nick_name;
        private String description;
        private String create_time;
        private String headimg;
        private String cover;
        /**
         * An int read straight from the reply. A missing key or a JSON null leaves 0, so "absent"
         * and 0 look the same.
         */
        private int is_comment;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getHeadimg() {
            return headimg;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public int getIs_comment() {
            return is_comment;
        }

        public void setIs_comment(int is_comment) {
            this.is_comment = is_comment;
        }
    }
}
