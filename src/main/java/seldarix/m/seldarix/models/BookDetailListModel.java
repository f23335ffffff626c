/*
 * Models the textbook train and audio list replies as a two-level tree: data holds lessons, and
 * each lesson holds its titled list of ListBean entries. Besides title and list, each lesson has
 * check and expand booleans that start false and change only through their setters.
 */
package seldarix.m.seldarix.models;

import java.util.List;

/**
 * Reply of app_textbook_train_list and app_textbook_audio_list.
 */
public class BookDetailListModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<LessonsBean> lessons;

        public List<LessonsBean> getLessons() {
            return lessons;
        }

        public void setLessons(List<LessonsBean> lessons) {
            this.lessons = lessons;
        }

        public static class LessonsBean {
            private String title;
            private List<ListBean> list;
            /**
             * Both flags default to false and nothing in this class links them, so setting one
             * never changes the other.
             */
            private boolean check;
            private boolean expand;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public List<ListBean> getList() {
                return list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }

            public boolean isExpand() {
                return expand;
            }

            public void setExpand(boolean expand) {
                this.expand = expand;
            }

            /**
             * One entry inside a lesson. Its int id defaults to 0, while no and title stay null
             * until set.
             */
            public static class ListBean {
                private int id;
                /**
                 * no is text, not a number, so sorting by it follows string order: "10" comes
                 * before "9".
                 */
                private String no;
                private String title;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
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
            }
        }
    }
}
