/*
 * One cached course-ware record, kept as six Strings: id, name, version, user, load status and the
 * data itself as text. All fields are null until set, and nothing is parsed or checked here.
 */
package seldarix.m.seldarix.models;

/**
 * One row of the local course-ware cache (table of CourseWareDao / CourseWareDbManager).
 */
public class CourseWareLocalModel {

    private String json_id;
    private String json_name;
    /**
     * The field is spelled json_vesion and its accessors follow that spelling, so callers must use
     * getJson_vesion and setJson_vesion as written.
     */
    private String json_vesion;
    private String json_user;
    /**
     * Load status is a String, not a boolean or enum, so any value can be stored and comparisons
     * must use equals.
     */
    private String json_load_status;
    /**
     * The payload stays unparsed text, and its size is not limited by this class.
     */
    private String json_data;

    public String getJson_id() {
        return json_id;
    }

    public void setJson_id(String json_id) {
        this.json_id = json_id;
    }

    public String getJson_name() {
        return json_name;
    }

    public void setJson_name(String json_name) {
        this.json_name = json_name;
    }

    public String getJson_vesion() {
        return json_vesion;
    }

    public void setJson_vesion(String json_vesion) {
        this.json_vesion = json_vesion;
    }

    public String getJson_user() {
        return json_user;
    }

    public void setJson_user(String json_user) {
        this.json_user = json_user;
    }

    public String getJson_load_status() {
        return json_load_status;
    }

    public void setJson_load_status(String json_load_status) {
        this.json_load_status = json_load_status;
    }

    public String getJson_data() {
        return json_data;
    }

    public void setJson_data(String json_data) {
        this.json_data = json_data;
    }
}
