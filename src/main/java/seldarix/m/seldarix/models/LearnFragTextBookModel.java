/*
 * Holds one object made of a background String and a list of textbook entries. Each entry has an
 * int id, text fields, two cover Strings, two int fields and a boolean, needUnlock. Reaching an
 * entry takes getData().getList(), and both steps may return null since no defaults are set.
 */
package seldarix.m.seldarix.models;

import java.util.List;

/**
 * Reply of app_home_textbook.
 */
public class LearnFragTextBookModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String background;
        /**
         * The list is stored and handed back by reference, so callers that change it change this
         * model.
         */
        private List<ListBean> list;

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

        public static class ListBean {
            private int id;
            private String title;
            private String category;
            private String description;
            private String cover;
            /**
             * square_cover and cover are two separate Strings; setting one leaves the other
             * untouched.
             */
            private String square_cover;
            /**
             * lock and unlock default to 0 and are not tied to needUnlock anywhere in this class.
             */
            private int lock;
            private int unlock;
            /**
             * The only boolean among these fields, it reads false until setNeedUnlock is called.
             * Its getter follows the is-prefix convention for booleans, so code that looks up
             * accessors by name must use isNeedUnlock, not getNeedUnlock.
             */
            private boolean needUnlock;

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

            public String getSquare_cover() {
                return square_cover;
            }

            public void setSquare_cover(String square_cover) {
                this.square_cover = square_cover;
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

            public boolean isNeedUnlock() {
                return needUnlock;
            }

            public void setNeedUnlock(boolean needUnlock) {
                this.needUnlock = needUnlock;
            }
        }
    }
}
