/*
 * Holds the user's textbook log. Each DataBean gives a log id, a type string, the textbook_id, a
 * title, a sub_title and a cover.
 */
package seldarix.m.seldarix.models;

import java.util.List;

/**
 * Reply of app_user_textbook_log.
 */
public class CurrentLearnTextBook extends BaseModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        /**
         * type is free text with no set of allowed values kept here, so compare it with equals.
         */
        private String type;
        /**
         * textbook_id is an int that defaults to 0, while id is a String. They are separate
         * values, and only textbook_id has the same int type as CategoryBookListModel.DataBean's
         * id.
         */
        private int textbook_id;
        private String title;
        private String sub_title;
        private String cover;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getTextbook_id() {
            return textbook_id;
        }

        public void setTextbook_id(int textbook_id) {
            this.textbook_id = textbook_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSub_title() {
            return sub_title;
        }

        public void setSub_title(String sub_title) {
            this.sub_title = sub_title;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }
    }
}
