/*
 * Parsed form of the province and city list: City holds StateBean entries, and each StateBean
 * holds its CityBean list, which gives the picker its two levels.
 */
package seldarix.m.seldarix.models;

import java.util.List;

/**
 * The provinces and their cities of assets/citychina.json.
 */
public class City {
    /**
     * Null until set. The getter returns the same list, not a copy.
     */
    private List<StateBean> state;

    public List<StateBean> getState() {
        return state;
    }

    public void setState(List<StateBean> state) {
        this.state = state;
    }

    public static class StateBean {
        private String name;
        private List<CityBean> city;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<CityBean> getCity() {
            return city;
        }

        public void setCity(List<CityBean> city) {
            this.city = city;
        }

        /** The region picker's wheels show each item's toString(). */
        @Override
        public String toString() {
            // Returns null while name is unset, so a province without a name has no label.
            return name;
        }
    }
}
