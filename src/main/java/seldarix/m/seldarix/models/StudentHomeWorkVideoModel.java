/*
 * Holds one submitted homework video. It keeps the student's nickname, the description, creation
 * time, head image, cover and the video address, all as text. The fields repeat
 * StudentHWUpedModel's entry without id and is_comment, and add video_url. data is a single object
 * here, so a reply carrying an array would fail Gson's parse.
 */
package seldarix.m.seldarix.models;

/**
 * Reply of app_get_homework_video.
 */
public class StudentHomeWorkVideoModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String nick_name;
        private String description;
        private String create_time;
        private String headimg;
        private String cover;
        /**
         * Null when the reply has no video_url key, so check it before handing it to a player.
         */
        private String video_url;

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getHeadimg() {
            return headimg;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }
    }
}
