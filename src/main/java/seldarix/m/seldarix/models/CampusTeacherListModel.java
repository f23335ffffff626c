/*
 * Holds the school teacher-list reply as a list of DataBean entries, each with a userid, name and
 * headimg string, all null until set.
 */
package seldarix.m.seldarix.models;

import java.util.List;

/**
 * Reply of app_school_teacher_list.
 */
public class CampusTeacherListModel extends BaseModel {
    /**
     * getData hands back this list itself, so sorting or filtering it in place changes the model.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String userid;
        private String name;
        private String headimg;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHeadimg() {
            return headimg;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }
    }
}
