/*
 * Holds one training or course-ware item's detail. It has its own id and its textbook's id,
 * lesson, type and title, and zip, banshu and video addresses. It also holds the textbook's title,
 * cover and lock flag, and a config string. It is filled field by field rather than by one Gson
 * pass. A field added here therefore stays empty until the reading code copies it.
 */
package seldarix.m.seldarix.models;

/**
 * Reply of app_textbook_train_detail and app_courseware_item_detail (read field by field with org.json; config is the JSON object kept as text).
 */
public class TrainDetailModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * id and textbook_id are ints, separate from each other: id names this item, and
         * textbook_id names the book it belongs to.
         */
        private int id;
        private int textbook_id;
        private String lesson;
        private String type;
        private String title;
        /**
         * Three separate resource addresses, kept as received. This class does not say which of
         * them a given type carries, so check each for null or empty before use.
         */
        private String zip_url;
        private String banshu_url;
        private String video_url;
        private String textbook_title;
        private String textbook_cover;
        /**
         * An int flag that defaults to 0 when the reading code does not set it.
         */
        private int textbook_lock;
        /**
         * The config object is held as text, so it must be parsed again, for example with
         * org.json's JSONObject, before its keys can be read.
         */
        private String config;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getTextbook_id() {
            return textbook_id;
        }

        public void setTextbook_id(int textbook_id) {
            this.textbook_id = textbook_id;
        }

        public String getLesson() {
            return lesson;
        }

        public void setLesson(String lesson) {
            this.lesson = lesson;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getZip_url() {
            return zip_url;
        }

        public void setZip_url(String zip_url) {
            this.zip_url = zip_url;
        }

        public String getBanshu_url() {
            return banshu_url;
        }

        public void setBanshu_url(String banshu_url) {
            this.banshu_url = banshu_url;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public String getTextbook_title() {
            return textbook_title;
        }

        public void setTextbook_title(String textbook_title) {
            this.textbook_title = textbook_title;
        }

        public String getTextbook_cover() {
            return textbook_cover;
        }

        public void setTextbook_cover(String textbook_cover) {
            this.textbook_cover = textbook_cover;
        }

        public int getTextbook_lock() {
            return textbook_lock;
        }

        public void setTextbook_lock(int textbook_lock) {
            this.textbook_lock = textbook_lock;
        }

        public String getConfig() {
            return config;
        }

        public void setConfig(String config) {
            this.config = config;
        }
    }
}
