/*
 * Holds a list of picture entries, each an image URL String with a type and a link, all kept as
 * given. The list is stored and returned by reference and stays null until set.
 */
package seldarix.m.seldarix.models;

import java.util.List;

/**
 * Reply of app_scollpic.
 */
public class MainOneHomeScrollPicModel extends BaseModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String img_url;
        /**
         * type is a String and is not checked against any set of values here.
         */
        private String type;
        private String link;

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
