/*
 * Holds the textbook-list reply for a category as DataBean entries. Each is close to
 * BookDetailModel's data but adds an id and a needUnlock flag. The accessors only store and return
 * fields.
 */
package seldarix.m.seldarix.models;

import java.util.List;

/**
 * Reply of app_textboook_list.
 */
public class CategoryBookListModel extends BaseModel {
    /**
     * Null until set and returned without copying.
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
         * id defaults to 0 if never set, so an entry with id 0 cannot be told apart from one whose
         * id was missing.
         */
        private int id;
        private String title;
        private String description;
        private String cover;
        private int lock;
        private int unlock;
        /**
         * Not derived from lock or unlock: it stays false until setNeedUnlock is called, and
         * changing lock or unlock later does not update it.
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
