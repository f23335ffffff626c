/*
 * Holds one textbook's detail reply: title, description, cover and the two ints lock and unlock,
 * with plain accessors over BaseModel's envelope.
 */
package seldarix.m.seldarix.models;

/**
 * Reply of app_textbook_detail.
 */
public class BookDetailModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Has no id field, unlike CategoryBookListModel.DataBean, so a caller must keep the id it
     * asked for.
     */
    public static class DataBean {
        private String title;
        private String description;
        private String cover;
        /**
         * lock and unlock are separate ints that default to 0. This class keeps no rule between
         * them.
         */
        private int lock;
        private int unlock;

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
    }
}
