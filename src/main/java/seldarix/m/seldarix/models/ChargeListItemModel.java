/*
 * One selectable amount, made of num and a checked flag. It is built through the two-argument
 * constructor, or through the empty one plus setters.
 */
package seldarix.m.seldarix.models;

/**
 * One amount of the charge list (local only).
 */
public class ChargeListItemModel {
    private int num;
    private boolean checked;

    /**
     * Leaves num at 0 and checked false until the setters run.
     */
    public ChargeListItemModel() {
    }

    public ChargeListItemModel(int num, boolean checked) {
        this.num = num;
        this.checked = checked;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
