/*
 * Holds a list of comments. Each entry has the commenter's username, the comment time, the text
 * and a head image address, all as text.
 */
package seldarix.m.seldarix.models;

import java.util.List;

/**
 * Reply of app_comment_list.
 */
public class ShowCmtModel extends BaseModel {
    /**
     * data is a JSON array in this reply, not an object. It is null when the key is absent, so
     * check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String username;
        private String comment_time;
        private String content;
        private String headimg;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getComment_time() {
            return comment_time;
        }

        public void setComment_time(String comment_time) {
            this.comment_time = comment_time;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getHeadimg() {
            return headimg;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }
    }
}
