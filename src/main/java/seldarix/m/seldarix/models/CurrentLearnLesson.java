/*
 * Holds the user's lesson log as DataBean entries. Each has a log id, the lesson_id it points to,
 * a title and a period.
 */
package seldarix.m.seldarix.models;

import java.util.List;

/**
 * Reply of app_user_lesson_log.
 */
public class CurrentLearnLesson extends BaseModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * id is a String and lesson_id is an int. They are separate values, so keep them apart
         * when looking up a lesson.
         */
        private String id;
        private int lesson_id;
        private String title;
        /**
         * period is text, unlike AllCoursesListModel's int lesson_period, so the two need
         * converting before comparison.
         */
        private String period;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getLesson_id() {
            return lesson_id;
        }

        public void setLesson_id(int lesson_id) {
            this.lesson_id = lesson_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPeriod() {
            return period;
        }

        public void setPeriod(String period) {
            this.period = period;
        }
    }
}
