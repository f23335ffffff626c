/*
 * Holds the parsed reply for one class's notices. DataBean describes the class: its name,
 * category, type, periods, term, school and images. Its notice_list holds one NoticeListBean per
 * notice, with the notice's text, time, teacher head image and unread count. When CacheManager
 * fills this class with Gson, each field takes the JSON key of exactly the same name. The
 * snake_case names therefore mirror the reply and must not be renamed. A key missing from the
 * reply leaves its field null, or 0 for the int.
 */
package seldarix.m.seldarix.models;

import java.util.List;

/**
 * Reply of app_teacher_notice_list.
 */
public class NoticeListModel extends BaseModel {
    /**
     * Null when the reply has no data key, because Gson leaves the field unset, so check it before
     * reading the class details.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String class_id;
        private String name;
        private String category;
        private String type;
        /**
         * periods, periods_current and term are text here, while TodayClassModel.ListBean holds
         * the same names as int. Gson reads a JSON number into a String field as its text, so this
         * class accepts either form.
         */
        private String periods;
        private String periods_current;
        private String term;
        private String school_name;
        private String cover;
        private String background;
        /**
         * Null if the reply has no notice_list key, so a list adapter must handle null as well as
         * an empty list.
         */
        private List<NoticeListBean> notice_list;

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

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getBackground() {
            return background;
        }

        public void setBackground(String background) {
            this.background = background;
        }

        public List<NoticeListBean> getNotice_list() {
            return notice_list;
        }

        public void setNotice_list(List<NoticeListBean> notice_list) {
            this.notice_list = notice_list;
        }

        /**
         * One notice. Unlike the class fields above, it has its own id, which identifies the
         * notice itself rather than the class.
         */
        public static class NoticeListBean {
            private String id;
            private String content;
            private String time;
            private String teacher_headimg;
            /**
             * A primitive int, so a missing key or a JSON null leaves it at 0 rather than null. An
             * unread count of 0 and an absent count look the same.
             */
            private int noread_number;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getTeacher_headimg() {
                return teacher_headimg;
            }

            public void setTeacher_headimg(String teacher_headimg) {
                this.teacher_headimg = teacher_headimg;
            }

            public int getNoread_number() {
                return noread_number;
            }

            public void setNoread_number(int noread_number) {
                this.noread_number = noread_number;
            }
        }
    }
}
