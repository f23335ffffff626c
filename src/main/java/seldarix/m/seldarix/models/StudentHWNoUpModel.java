/*
 * Holds the students who have not handed in a homework. Each entry has only a nickname and a head
 * image address. data is an array, and it is null if the key is missing.
 */
package seldarix.m.seldarix.models;

import java.util.List;

/**
 * Reply of app_nohand_homework_list.
 */
public class StudentHWNoUpModel extends BaseModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String nick_name;
        private String headimg;

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getHeadimg() {
            return headimg;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }
    }
}
