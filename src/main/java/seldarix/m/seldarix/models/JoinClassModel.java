/*
 * Carries the four values read from a class code: a type, the class id and name, and an int time.
 * Unlike the reply models around it, it does not extend BaseModel, so it has none of that class's
 * members.
 */
package seldarix.m.seldarix.models;

/**
 * The JSON of a class QR code.
 */
public class JoinClassModel {
    private String type;
    private String class_id;
    private String class_name;
    private int time;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
