/*
 * Holds a list of lesson summaries, each with an int id, a title, a list cover and five int
 * fields, all kept as given. getData returns the stored list itself, and it is null until setData
 * runs.
 */
package seldarix.m.seldarix.models;

import java.util.List;

/**
 * Reply of app_home_lesson.
 */
public class LearnFragLessonModel extends BaseModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * id is an int, matching LCourseDetailModel.DataBean.id, so the two can be compared
         * directly.
         */
        private int id;
        private String title;
        /**
         * master, level, lesson_period, lock and unlock all read 0 when not set, so a 0 cannot be
         * told apart from a missing value.
         */
        private int master;
        private int level;
        private int lesson_period;
        private int lock;
        private int unlock;
        /**
         * This class keeps only this one image String, separate from the cover fields of other
         * models.
         */
        private String list_cover;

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

        public int getMaster() {
            return master;
        }

        public void setMaster(int master) {
            this.master = master;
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

        public String getList_cover() {
            return list_cover;
        }

        public void setList_cover(String list_cover) {
            this.list_cover = list_cover;
        }
    }
}
