/*
 * Holds a course-ware reply: its id, cover, background and version text, and an ordered list of
 * ItemsBean entries. Each entry has an id, title, description and a numeric type. Gson matches
 * each field to the JSON key of the same name.
 */
package seldarix.m.seldarix.models;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of app_courseware_detail_edit and app_preLessons (the raw JSON is also kept in the local course-ware table).
 */
public class PrepareLessonsModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * An int here, while the items' ids are Strings. If this key held non-numeric text, Gson
         * would throw, and CacheManager would report the whole reply as a ParseError.
         */
        private int id;
        private String cover;
        private String background;
        private String courseware_version;
        /**
         * Null when the reply has no items key. Otherwise the entries keep the reply's array
         * order.
         */
        private List<ItemsBean> items;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getBackground() {
            return background;
        }

        public void setBackground(String background) {
            this.background = background;
        }

        public String getCourseware_version() {
            return courseware_version;
        }

        public void setCourseware_version(String courseware_version) {
            this.courseware_version = courseware_version;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        /**
         * Serializable, so one item can be put into an Intent or Bundle on its own. Its fields are
         * only String and int, which keeps that working. A field of a non-serializable type would
         * make writing it fail.
         */
        public static class ItemsBean implements Serializable {
            private String id;
            private String title;
            private String desc;
            private int type;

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

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }
}
