/*
 * Describes one course with its numeric settings and an ordered list of items, each with its own
 * id, number, title and video count. The outer model holds a single DataBean, which in turn holds
 * the items list. Reaching an item takes getData().getItems().get(i), and each step may be null or
 * empty since nothing here sets defaults. Only ItemsBean is Serializable, so an item can be passed
 * on alone while the course object around it cannot.
 */
package seldarix.m.seldarix.models;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of app_lesson_detail.
 */
public class LCourseDetailModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Here id is an int, so an unset id reads 0 rather than null.
         */
        private int id;
        private String title;
        private String category;
        private int lesson_period;
        private int average_days;
        private int level;
        /**
         * lock, unlock and unlock_price are plain ints with 0 as their unset value; this class
         * does not relate them to one another or check their range.
         */
        private int lock;
        private int unlock;
        private int unlock_price;
        private String description;
        private String cover;
        /**
         * Stored and returned by reference, so adding to the list through getItems changes this
         * object.
         */
        private List<ItemsBean> items;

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

        public int getLesson_period() {
            return lesson_period;
        }

        public void setLesson_period(int lesson_period) {
            this.lesson_period = lesson_period;
        }

        public int getAverage_days() {
            return average_days;
        }

        public void setAverage_days(int average_days) {
            this.average_days = average_days;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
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

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        /**
         * As a static nested class it keeps no link to the DataBean that holds it, which is what
         * lets it be serialized on its own. No serialVersionUID is declared, so the JVM derives
         * one from the class shape, and a field change breaks reading items serialized earlier.
         */
        public static class ItemsBean implements Serializable {
            private int id;
            private int no;
            private String title;
            private int video_count;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getNo() {
                return no;
            }

            public void setNo(int no) {
                this.no = no;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getVideo_count() {
                return video_count;
            }

            public void setVideo_count(int video_count) {
                this.video_count = video_count;
            }
        }
    }
}
