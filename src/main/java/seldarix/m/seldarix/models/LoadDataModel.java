/*
 * Pairs a type String with a data String as one Serializable value. No serialVersionUID is
 * declared, so changing its fields changes the one the JVM derives.
 */
package seldarix.m.seldarix.models;

import java.io.Serializable;

/**
 * What LoadCoursewareService is asked to load (Intent extra "data").
 */
public class LoadDataModel implements Serializable {
    private String type;
    private String data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
