/*
 * Holds the text and two int colours of one review row, plus an int top value. It is built and
 * read locally and, unlike the reply models, does not extend BaseModel.
 */
package seldarix.m.seldarix.models;

/**
 * One row of the review list shown before a registration is sent (local only).
 */
public class LoginCheckInfoModel {
    private String title;
    private String name;
    /**
     * The colours are kept as plain ints and read 0 until set; this class does no colour
     * conversion.
     */
    private int titleColor;
    private int nameColor;
    private int top;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getNameColor() {
        return nameColor;
    }

    public void setNameColor(int nameColor) {
        this.nameColor = nameColor;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }
}
