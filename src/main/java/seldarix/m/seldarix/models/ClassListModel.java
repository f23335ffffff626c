/*
 * Holds the class-list reply as DataBean summaries. Each is a subset of ClassDetailModel.DataBean,
 * without p_number, start_date, users or the weekly schedule. The accessors only read and write
 * fields, and nothing here loads the detail.
 */
package seldarix.m.seldarix.models;

import java.util.List;

/**
 * Reply of app_class_list.
 */
public class ClassListModel extends BaseModel {
    /**
     * Null until set and handed back as is, not copied.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * class_id is the only int and defaults to 0, so entries built without it cannot be told
         * apart by id.
         */
        private int class_id;
        private String name;
        private String cover;
        private String category;
        private String type;
        /**
         * periods and periods_current are Strings, so a progress figure such as 3 of 10 must be
         * parsed from "3" and "10" before any arithmetic.
         */
        private String periods;
        private String periods_current;
        private String term;
        private String school_name;

        public int getClass_id() {
            return class_id;
        }

        public void setClass_id(int class_id) {
            this.class_id = class_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getPeriods() {
            return periods;
        }

        public void setPeriods(String periods) {
            this.periods = periods;
        }

        public String getPeriods_current() {
            return periods_current;
        }

        public void setPeriods_current(String periods_current) {
            this.periods_current = periods_current;
        }

        public String getTerm() {
            return term;
        }

        public void setTerm(String term) {
            this.term = term;
        }

        public String getSchool_name() {
            return school_name;
        }

        public void setSchool_name(String school_name) {
            this.school_name = school_name;
        }
    }
}
