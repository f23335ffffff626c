/*
 * Carries the category reply's data as a plain list of strings, null until set and returned
 * without copying.
 */
package seldarix.m.seldarix.models;

import java.util.List;

/**
 * Reply of app_get_category (book, course and master categories).
 */
public class BookCategoryModel extends BaseModel {
    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
