/*
 * Holds one city name. toString returns that field unchanged, null included, so an unnamed city
 * has no label.
 */
package seldarix.m.seldarix.models;

/**
 * One city of City.StateBean.
 */
public class CityBean {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The region picker's wheels show each item's toString(). */
    @Override
    public String toString() {
        return name;
    }
}
