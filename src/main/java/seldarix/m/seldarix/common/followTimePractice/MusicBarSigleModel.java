/*
 * A serializable bean for one bar, holding four float coordinates, start and end times, bar, page
 * and row ids, a text id, several timing fields, two jump flags and a map of QueBarTimeModel
 * entries keyed by integer. It has no logic beyond plain getters and setters: callers set and read
 * each field directly, and toString() dumps every field for logging.
 */
package seldarix.m.seldarix.common.followTimePractice;

import java.io.Serializable;
import java.util.HashMap;

public class MusicBarSigleModel implements Serializable {
    /**
     * toString() prints these four coordinates in the order sX, sY, eX, eY, which is not their
     * declaration order.
     */
    private float sX;
    private float eX;
    private float sY;
    private float eY;
    /**
     * Times are stored as plain longs; the class sets no unit or origin for them.
     */
    private long startTime;
    private long endTime;
    /**
     * The ids default to 0, and barStrId defaults to null, until they are set.
     */
    private int barId;
    private int pageId;
    private String barStrId;

    /**
     * Returns the model's own map, not a copy, so any change a caller makes shows up in this model
     * and in toString().
     */
    public HashMap<Integer, QueBarTimeModel> getQueBarTimes() {
        return queBarTimes;
    }

    /**
     * Keeps the given reference; passing null makes the getter return null and makes toString()
     * print "null" for the map.
     */
    public void setQueBarTimes(HashMap<Integer, QueBarTimeModel> queBarTimes) {
        this.queBarTimes = queBarTimes;
    }

    private float dsDst;
    private int fstQuePosition;
    private int ft;
    private int bt;
    private float pauseDs;
    private long tTime;
    private long sTime;
    private int spcType;
    private int speed;
    private int jipType;
    private int rowId;
    /**
     * For these boolean fields the getters are isJumpeRow() and isJumpePage() and the setters drop
     * the "is", so bean tools see properties named jumpeRow and jumpePage.
     */
    private boolean isJumpeRow;
    private boolean isJumpePage;
    /**
     * Starts empty, so a new model's getter returns an empty map rather than null.
     */
    private HashMap<Integer, QueBarTimeModel> queBarTimes = new HashMap<>();

    public float getsX() {
        return sX;
    }

    public void setsX(float sX) {
        this.sX = sX;
    }

    public float geteX() {
        return eX;
    }

    public void seteX(float eX) {
        this.eX = eX;
    }

    public float getsY() {
        return sY;
    }

    public void setsY(float sY) {
        this.sY = sY;
    }

    public float geteY() {
        return eY;
    }

    public void seteY(float eY) {
        this.eY = eY;
    }

    public float getDsDst() {
        return dsDst;
    }

    public void setDsDst(float dsDst) {
        this.dsDst = dsDst;
    }

    public int getFt() {
        return ft;
    }

    public void setFt(int ft) {
        this.ft = ft;
    }

    public int getBt() {
        return bt;
    }

    public void setBt(int bt) {
        this.bt = bt;
    }

    public float getPauseDs() {
        return pauseDs;
    }

    public void setPauseDs(float pauseDs) {
        this.pauseDs = pauseDs;
    }

    public long gettTime() {
        return tTime;
    }

    public void settTime(long tTime) {
        this.tTime = tTime;
    }

    public long getsTime() {
        return sTime;
    }

    public void setsTime(long sTime) {
        this.sTime = sTime;
    }

    public int getSpcType() {
        return spcType;
    }

    public void setSpcType(int spcType) {
        this.spcType = spcType;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getJipType() {
        return jipType;
    }

    public void setJipType(int jipType) {
        this.jipType = jipType;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getBarId() {
        return barId;
    }

    public void setBarId(int barId) {
        this.barId = barId;
    }

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public int getRowId() {
        return rowId;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    public String getBarStrId() {
        return barStrId;
    }

    public void setBarStrId(String barStrId) {
        this.barStrId = barStrId;
    }

    public int getFstQuePosition() {
        return fstQuePosition;
    }

    public void setFstQuePosition(int fstQuePosition) {
        this.fstQuePosition = fstQuePosition;
    }

    public boolean isJumpeRow() {
        return isJumpeRow;
    }

    public void setJumpeRow(boolean jumpeRow) {
        isJumpeRow = jumpeRow;
    }

    public boolean isJumpePage() {
        return isJumpePage;
    }

    public void setJumpePage(boolean jumpePage) {
        isJumpePage = jumpePage;
    }

    /**
     * Builds one string from every field; barStrId is wrapped in single quotes, and the map prints
     * in HashMap's own format, so each entry uses QueBarTimeModel's toString().
     */
    @Override
    public String toString() {
        return "MusicBarSigleModel{" +
                "sX=" + sX +
                ", sY=" + sY +
                ", eX=" + eX +
                ", eY=" + eY +
                ", barId=" + barId +
                ", barStrId='" + barStrId + '\'' +
                ", fstQuePosition=" + fstQuePosition +
                ", pageId=" + pageId +
                ", rowId=" + rowId +
                ", dsDst=" + dsDst +
                ", ft=" + ft +
                ", bt=" + bt +
                ", pauseDs=" + pauseDs +
                ", tTime=" + tTime +
                ", sTime=" + sTime +
                ", spcType=" + spcType +
                ", speed=" + speed +
                ", jipType=" + jipType +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", isJumpeRow=" + isJumpeRow +
                ", isJumpePage=" + isJumpePage +
                ", queBarTimes=" + queBarTimes +
                '}';
    }
}
