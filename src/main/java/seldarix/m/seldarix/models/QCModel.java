/*
 * Holds the fields of a school QR code's JSON, all as text. It does not extend BaseModel, so it
 * has no ret or message, unlike the server replies beside it.
 */
package seldarix.m.seldarix.models;

/**
 * The JSON of a school QR code.
 */
public class QCModel {
    private String type;
    private String school_id;
    private String school_name;
    /**
     * Named time here but qrcode_time in SchoolQCModel, so moving a value between the two needs an
     * explicit copy.
     */
    private String time;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSchool_id() {
        return school_id;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
