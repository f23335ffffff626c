/*
 * Holds the users who have not read a notice as DataBean entries, each with just a username and a
 * headimg string, both null until set.
 */
package seldarix.m.seldarix.models;

import java.util.List;

/**
 * Reply of app_notice_noread_users.
 */
public class FeedBackListModel extends BaseModel {
    /**
     * Null until set, which is distinct from an empty list, so callers handle both before
     * iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String username;
        private String headimg;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getHeadimg() {
            return headimg;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }
    }
}
