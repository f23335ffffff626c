/*
 * Holds one lesson's video reply. DataBean gives the lesson number, title and description, and
 * video_list holds its videos, each with a tag, a video string and a select flag.
 */
package seldarix.m.seldarix.models;

import java.util.List;

/**
 * Reply of app_lesson_video_list.
 */
public class CoursePlayModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * no is an int here, while BookDetailListModel's ListBean keeps no as text, so the two do
         * not compare directly.
         */
        private int no;
        private String title;
        private String description;
        /**
         * Null until set and returned as the same list, so changes made through the getter reach
         * this model.
         */
        private List<VideoListBean> video_list;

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

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public List<VideoListBean> getVideo_list() {
            return video_list;
        }

        public void setVideo_list(List<VideoListBean> video_list) {
            this.video_list = video_list;
        }

        public static class VideoListBean {
            private String tag;
            private String video;
            /**
             * select starts false on every entry. Setting it on one entry leaves the others
             * unchanged, because nothing in this class keeps entries in step.
             */
            private boolean select;

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public String getVideo() {
                return video;
            }

            public void setVideo(String video) {
                this.video = video;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
