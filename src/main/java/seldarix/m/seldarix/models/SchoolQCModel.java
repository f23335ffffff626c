/*
 * Holds the school a registering teacher binds to, taken from a scanned school QR code. It keeps
 * the school's id, its name and the code's time, all as text.
 */
package seldarix.m.seldarix.models;

/**
 * The school a registering teacher binds to (from a scanned school QR code).
 */
public class SchoolQCModel {
    private String school_id;
    private String school_name;
    /**
     * Named qrcode_time, unlike QCModel's time. Reading a QR code's JSON straight into this class
     * with Gson would therefore leave this field null.
     */
    private String qrcode_time;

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

    public String getQrcode_time() {
        return qrcode_time;
    }

    public void setQrcode_time(String qrcode_time) {
        this.qrcode_time = qrcode_time;
    }
}
