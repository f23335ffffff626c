/*
 * Holds a list of video entries, each with its author, text, cover and four integer counters or
 * flags, on top of whatever BaseModel carries. The outer class only wraps the list. getData hands
 * back the same list object it stores, so a caller that adds or removes items changes this model.
 * Nothing here validates or converts values.
 */
package seldarix.m.seldarix.models;

import java.util.List;

/**
 * Reply of app_love_homework_video_list and app_teaching_achievement.
 */
public class HomeWorkVideoListModel extends BaseModel {
    /**
     * Stays null until setData is called, and no empty list is put in its place, so callers must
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
        /**
         * Both id and userid are Strings here, while several other models in this package use int
         * ids, so comparing them needs a conversion.
         */
        private String id;
        private String userid;
        private String user_name;
        private String user_headimg;
        private String title;
        private String description;
        /**
         * Kept as raw text; no parsing to a date happens in this class.
         */
        private String create_time;
        private String cover;
        /**
         * The four int fields read 0 when never set, so an unset value cannot be told apart from a
         * real zero.
         */
        private int is_love;
        private int love_num;
        private int is_follow;
        private int comment_num;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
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

        public int getIs_follow() {
            return is_follow;
        }

        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }

        public int getComment_num() {
            return comment_num;
        }

        public void setComment_num(int comment_num) {
            this.comment_num = comment_num;
        }
    }
}
