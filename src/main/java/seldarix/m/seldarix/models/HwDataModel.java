/*
 * Wraps one object that pairs a homework String with a list of entries. Each entry names a train
 * title, a textbook title, a class number and a textbook cover. Access goes through getData() and
 * then getList(), and either step can return null because nothing here fills defaults.
 */
package seldarix.m.seldarix.models;

import java.util.List;

/**
 * Reply of app_homework_info.
 */
public class HwDataModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String homework;
        /**
         * The same list reference is stored and returned, so changes made through getList affect
         * this model.
         */
        private List<ListBean> list;

        public String getHomework() {
            return homework;
        }

        public void setHomework(String homework) {
            this.homework = homework;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private String train_title;
            private String textbook_title;
            /**
             * class_number is a String, not a number, so sorting or arithmetic on it needs
             * explicit parsing.
             */
            private String class_number;
            private String textbook_cover;

            public String getTrain_title() {
                return train_title;
            }

            public void setTrain_title(String train_title) {
                this.train_title = train_title;
            }

            public String getTextbook_title() {
                return textbook_title;
            }

            public void setTextbook_title(String textbook_title) {
                this.textbook_title = textbook_title;
            }

            public String getClass_number() {
                return class_number;
            }

            public void setClass_number(String class_number) {
                this.class_number = class_number;
            }

            public String getTextbook_cover() {
                return textbook_cover;
            }

            public void setTextbook_cover(String textbook_cover) {
                this.textbook_cover = textbook_cover;
            }
        }
    }
}
