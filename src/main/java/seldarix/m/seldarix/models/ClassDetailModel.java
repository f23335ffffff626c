/*
 * Holds one class's detail reply. DataBean carries the class's fields, its members as UsersBean
 * entries and its weekly schedule as WeekPeriodsListBean entries. It shares most fields with
 * ClassListModel.DataBean and adds p_number, start_date, users and week_periods_list. Only
 * WeekPeriodsListBean implements Serializable, so a schedule entry can be passed on its own as a
 * Serializable, while DataBean and UsersBean cannot.
 */
package seldarix.m.seldarix.models;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of app_class_detail.
 */
public class ClassDetailModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * class_id is an int that defaults to 0, while most other fields here are Strings that
         * stay null until set.
         */
        private int class_id;
        private String name;
        private String cover;
        private String category;
        private String type;
        /**
         * p_number, periods and periods_current are text. Comparing progress, such as
         * periods_current "5" against periods "12", needs parsing first, because as strings "5"
         * sorts after "12".
         */
        private String p_number;
        /**
         * start_date is raw text and is not checked or parsed by this class.
         */
        private String start_date;
        private String periods;
        private String periods_current;
        private String term;
        private String school_name;
        /**
         * Both lists stay null until set and are returned without copying, so adding or removing
         * members through getUsers changes this model.
         */
        private List<UsersBean> users;
        private List<WeekPeriodsListBean> week_periods_list;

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

        public String getP_number() {
            return p_number;
        }

        public void setP_number(String p_number) {
            this.p_number = p_number;
        }

        public String getStart_date() {
            return start_date;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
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

        public List<UsersBean> getUsers() {
            return users;
        }

        public void setUsers(List<UsersBean> users) {
            this.users = users;
        }

        public List<WeekPeriodsListBean> getWeek_periods_list() {
            return week_periods_list;
        }

        public void setWeek_periods_list(List<WeekPeriodsListBean> week_periods_list) {
            this.week_periods_list = week_periods_list;
        }

        public static class UsersBean {
            private String userid;
            private String nick_name;
            private String headimg;
            /**
             * showDelTag starts false for every member and only setShowDelTag changes it. It does
             * not depend on any other field.
             */
            private boolean showDelTag;

            public String getUserid() {
                return userid;
            }

            public void setUserid(String userid) {
                this.userid = userid;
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

            public boolean isShowDelTag() {
                return showDelTag;
            }

            public void setShowDelTag(boolean showDelTag) {
                this.showDelTag = showDelTag;
            }
        }

        /**
         * Has only String fields, so Java serialization of an entry writes all three values as
         * they stand.
         */
        public static class WeekPeriodsListBean implements Serializable {
            private String week;
            /**
             * beginTime and duration are text with no format checked here. Unlike
             * CreateCourseTimeModel, this class has no endTime field, so it holds no end time.
             */
            private String beginTime;
            private String duration;

            public String getWeek() {
                return week;
            }

            public void setWeek(String week) {
                this.week = week;
            }

            public String getBeginTime() {
                return beginTime;
            }

            public void setBeginTime(String beginTime) {
                this.beginTime = beginTime;
            }

            public String getDuration() {
                return duration;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }
        }
    }
}
