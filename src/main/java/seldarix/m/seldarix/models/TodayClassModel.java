/*
 * Holds today's schedule: the weekday and date as text, a background image, and one ListBean per
 * class. NoticeListModel.DataBean keeps periods, periods_current and term as text, but here they
 * are ints. A non-numeric value in any of them makes the whole Gson parse fail, and that surfaces
 * as a ParseError.
 */
package seldarix.m.seldarix.models;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of app_today_class.
 */
public class TodayClassModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String week;
        private String date;
        private String background;
        /**
         * Null when the reply has no list key, so check it before building the day's list.
         */
        private List<ListBean> list;

        public String getWeek() {
            return week;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getBackground() {
            return background;
        }

        public void setBackground(String background) {
            this.background = background;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One class on today's schedule. It is Serializable so it can be put into an Intent or
         * Bundle whole. Its fields are only String, int and boolean, which keeps that working.
         */
        public static class ListBean implements Serializable {
            private String class_id;
            private String name;
            private String category;
            private int type;
            /**
             * A missing key leaves periods, periods_current or term at 0, and that cannot be told
             * apart from a real 0.
             */
            private int periods;
            private int periods_current;
            private int term;
            /**
             * time and duration are text, unlike the int periods, so parse them before computing
             * anything such as an end time.
             */
            private String time;
            private String duration;
            private String cover;
            private String school_name;
            /**
             * Unless the reply has a key named exactly noCheck, Gson leaves this false. In that
             * case its value comes only from setNoCheck.
             */
            private boolean noCheck;

            public String getClass_id() {
                return class_id;
            }

            public void setClass_id(String class_id) {
                this.class_id = class_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCategory() {
                return category;
            }

            public void setCategory(String category) {
                this.category = category;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getPeriods() {
                return periods;
            }

            public void setPeriods(int periods) {
                this.periods = periods;
            }

            public int getPeriods_current() {
                return periods_current;
            }

            public void setPeriods_current(int periods_current) {
                this.periods_current = periods_current;
            }

            public int getTerm() {
                return term;
            }

            public void setTerm(int term) {
                this.term = term;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getDuration() {
                return duration;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public String getSchool_name() {
                return school_name;
            }

            public void setSchool_name(String school_name) {
                this.school_name = school_name;
            }

            public boolean isNoCheck() {
                return noCheck;
            }

            public void setNoCheck(boolean noCheck) {
                this.noCheck = noCheck;
            }
        }
    }
}
