/*
 * Holds the course-list reply: ret and message come from BaseModel, and data carries one DataBean
 * per course. Every accessor is a plain get or set of a field, so nothing is checked or derived
 * here.
 */
package seldarix.m.seldarix.models;

import java.util.List;

/**
 * Reply of app_lesson_list.
 */
public class AllCoursesListModel extends BaseModel {
    /**
     * Stays null until set. getData returns this same List, not a copy, so changes a caller makes
     * to it show in the model.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One course entry. Int fields left unset stay 0 and String fields stay null, so a level or
     * lock of 0 cannot be told apart from an absent value.
     */
    public static class DataBean {
        private int id;
        private String title;
        private String category;
        private int level;
        /**
         * A plain int with no unit or range kept by this class, unlike the text period in
         * CurrentLearnLesson.
         */
        private int lesson_period;
        private String list_cover;
        private int lock;
        private int unlock;
        /**
         * The price is a bare int. No unit, range or link to lock and unlock is kept here.
         */
        private int unlock_price;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getLesson_period() {
            return lesson_period;
        }

        public void setLesson_period(int lesson_period) {
            this.lesson_period = lesson_period;
        }

        public String getList_cover() {
            return list_cover;
        }

        public void setList_cover(String list_cover) {
            this.list_cover = list_cover;
        }

        public int getLock() {
            return lock;
        }

        public void setLock(int lock) {
            this.lock = lock;
        }

        public int getUnlock() {
            return unlock;
        }

        public void setUnlock(int unlock) {
            this.unlock = unlock;
        }

        public int getUnlock_price() {
            return unlock_price;
        }

        public void setUnlock_price(int unlock_price) {
            this.unlock_price = unlock_price;
        }
    }
}
