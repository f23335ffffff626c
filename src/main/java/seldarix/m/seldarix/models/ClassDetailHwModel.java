/*
 * Holds a teacher's homework list for a class as DataBean entries. Each has an id, class number,
 * content, teacher avatar, time and a no_finish count.
 */
package seldarix.m.seldarix.models;

import java.util.List;

/**
 * Reply of app_teacher_homework_list.
 */
public class ClassDetailHwModel extends BaseModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * id is a String here, while course ids elsewhere are ints, so keep the two types apart
         * when passing it on.
         */
        private String id;
        private String class_number;
        private String content;
        private String teacher_headimg;
        /**
         * time stays raw text, so ordering by it compares strings, not instants.
         */
        private String time;
        /**
         * An int that defaults to 0 when unset, so 0 also covers a missing value. Nothing here
         * keeps it from going negative.
         */
        private int no_finish;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getClass_number() {
            return class_number;
        }

        public void setClass_number(String class_number) {
            this.class_number = class_number;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTeacher_headimg() {
            return teacher_headimg;
        }

        public void setTeacher_headimg(String teacher_headimg) {
            this.teacher_headimg = teacher_headimg;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getNo_finish() {
            return no_finish;
        }

        public void setNo_finish(int no_finish) {
            this.no_finish = no_finish;
        }
    }
}
