/*
 * Holds one homework video's detail reply. DataBean has the video's own fields, the poster's and
 * teacher's names and avatars, the teacher's comment, the like and comment counts, and
 * comment_list of CommentListBean entries. Every accessor only reads or writes a field, so the
 * counts and the comment list are not kept in step by this class.
 */
package seldarix.m.seldarix.models;

import java.util.List;

/**
 * Reply of app_homework_video_detail.
 */
public class HomeWorkVideoDetailModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * id and teacher_id are Strings, unlike the int ids of books and courses, so pass them on
         * as text.
         */
        private String id;
        private String title;
        private String description;
        /**
         * create_time and comment_time are raw text, not parsed or checked here.
         */
        private String create_time;
        private String cover;
        private String video_url;
        private String user_name;
        private String user_headimg;
        private String teacher_name;
        private String teacher_headimg;
        private String teacher_id;
        /**
         * teacher_comment stays null until set, and comment_time is a separate field, so either
         * can be set without the other.
         */
        private String teacher_comment;
        private String comment_time;
        /**
         * is_love is an int, not a boolean. It defaults to 0 and takes any int, and this class
         * gives its values no meaning.
         */
        private int is_love;
        /**
         * love_num is stored, not computed, so changing is_love through setIs_love leaves it as it
         * was: a count of 4 stays 4 until setLove_num(5) is called.
         */
        private int love_num;
        /**
         * comment_num is its own field, not comment_list's size. A reply with comment_num 12 and
         * three list entries keeps both values, and adding an entry to the list does not change
         * the count.
         */
        private int comment_num;
        /**
         * Null until set and returned without copying, so adding a comment to the list from
         * getComment_list changes this model directly.
         */
        private List<CommentListBean> comment_list;

        public String getId() {
            return id;
        }

        public void setId(String id) {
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

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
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

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getUser_headimg() {
            return user_headimg;
        }

        public void setUser_headimg(String user_headimg) {
            this.user_headimg = user_headimg;
        }

        public String getTeacher_name() {
            return teacher_name;
        }

        public void setTeacher_name(String teacher_name) {
            this.teacher_name = teacher_name;
        }

        public String getTeacher_headimg() {
            return teacher_headimg;
        }

        public void setTeacher_headimg(String teacher_headimg) {
            this.teacher_headimg = teacher_headimg;
        }

        public String getTeacher_id() {
            return teacher_id;
        }

        public void setTeacher_id(String teacher_id) {
            this.teacher_id = teacher_id;
        }

        public String getTeacher_comment() {
            return teacher_comment;
        }

        public void setTeacher_comment(String teacher_comment) {
            this.teacher_comment = teacher_comment;
        }

        public String getComment_time() {
            return comment_time;
        }

        public void setComment_time(String comment_time) {
            this.comment_time = comment_time;
        }

        public int getIs_love() {
            return is_love;
        }

        public void setIs_love(int is_love) {
            this.is_love = is_love;
        }

        public int getLove_num() {
            return love_num;
        }

        public void setLove_num(int love_num) {
            this.love_num = love_num;
        }

        public int getComment_num() {
            return comment_num;
        }

        public void setComment_num(int comment_num) {
            this.comment_num = comment_num;
        }

        public List<CommentListBean> getComment_list() {
            return comment_list;
        }

        public void setComment_list(List<CommentListBean> comment_list) {
            this.comment_list = comment_list;
        }

        /**
         * One comment, made of userid, username, heading, comment_time and content, all Strings
         * that stay null until set.
         */
        public static class CommentListBean {
            private String userid;
            private String username;
            private String heading;
            private String comment_time;
            private String content;

            public String getUserid() {
                return userid;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getHeading() {
                return heading;
            }

            public void setHeading(String heading) {
                this.heading = heading;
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
        }
    }
}
