/*
 * Holds a list of entries, each with an int id, a name, a description and a cover String. getData
 * returns the stored list itself, which is null until setData runs, so callers must handle null
 * before iterating.
 */
package seldarix.m.seldarix.models;

import java.util.List;

/**
 * Reply of app_master_list.
 */
public class MasterListModel extends BaseModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The id is an int and reads 0 when never set.
         */
        private int id;
        private String name;
        private String description;
        private String cover;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }
    }
}
