/*
 * Adds a single String data to BaseModel's status. A reply whose data were an object or an array
 * would fail Gson's parse.
 */
package seldarix.m.seldarix.models;

/**
 * Reply of app_join_school_qrcode and app_join_class_qrcode: data is the QR code's text.
 */
public class QRCodeModel extends BaseModel {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
