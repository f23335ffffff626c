/*
 * Holds one audio entry: its textbook title and cover, lesson, number, title and audio URL, all as
 * Strings. The single DataBean is null until setData runs, and its fields are null until set, so a
 * caller playing audio_url must check both levels.
 */
package seldarix.m.seldarix.models;

/**
 * Reply of app_textbook_audio_detail.
 */
public class MusicDetailModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String textbook_title;
        /**
         * lesson is a String, so if it holds digits, ordering by it sorts as text and "10" comes
         * before "9".
         */
        private String lesson;
        /**
         * no is a String here, while LCourseDetailModel.ItemsBean keeps no as an int, so matching
         * the two needs a conversion.
         */
        private String no;
        private String title;
        private String audio_url;
        private String textbook_cover;

        public String getTextbook_title() {
            return textbook_title;
        }

        public void setTextbook_title(String textbook_title) {
            this.textbook_title = textbook_title;
        }

        public String getLesson() {
            return lesson;
        }

        public void setLesson(String lesson) {
            this.lesson = lesson;
        }

        public String getNo() {
            return no;
        }

        public void setNo(String no) {
            this.no = no;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAudio_url() {
            return audio_url;
        }

        public void setAudio_url(String audio_url) {
            this.audio_url = audio_url;
        }

        public String getTextbook_cover() {
            return textbook_cover;
        }

        public void setTextbook_cover(String textbook_cover) {
            this.textbook_cover = textbook_cover;
        }
    }
}
