/*
 * Holds a version reply: a download address, down_url, and an int, imposed_upddate, both read by
 * Gson key name.
 */
package seldarix.m.seldarix.models;

/**
 * Reply of app_version.
 */
public class VersionModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String down_url;
        /**
         * The reply's key is spelled imposed_upddate. Changing the spelling here would break
         * Gson's match and leave the value at 0.
         */
        private int imposed_upddate;

        public String getDown_url() {
            return down_url;
        }

        public void setDown_url(String down_url) {
            this.down_url = down_url;
        }

        public int getImposed_upddate() {
            return imposed_upddate;
        }

        public void setImposed_upddate(int imposed_upddate) {
            this.imposed_upddate = imposed_upddate;
        }
    }
}
