/*
 * A serializable bean of nine fields: a position, a float dsSrc, the ints ft and bt, two long
 * times, spcType, speed and jipType. It has no logic; values go in through setters and come out
 * through getters or toString().
 */
package seldarix.m.seldarix.common.followTimePractice;

import java.io.Serializable;

public class MusicBarSpcicalModel implements Serializable {
    private int position;
    private float dsSrc;
    private int ft;
    private int bt;
    /**
     * Both times are stored as plain longs; the class sets no unit for them.
     */
    private long tTime;
    private long sTime;
    private int spcType;
    private int speed;
    private int jipType;

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public float getDsSrc() {
        return dsSrc;
    }

    public void setDsSrc(float dsSrc) {
        this.dsSrc = dsSrc;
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

    public int getSpcType() {
        return spcType;
    }

    public void setSpcType(int spcType) {
        this.spcType = spcType;
    }

    public int getJipType() {
        return jipType;
    }

    public void setJipType(int jipType) {
        this.jipType = jipType;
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

    @Override
    public String toString() {
        // Lists all nine fields in declaration order in one string for logging.
        return "MusicBarSpcicalModel{" +
                "position=" + position +
                ", dsSrc=" + dsSrc +
                ", ft=" + ft +
                ", bt=" + bt +
                ", tTime=" + tTime +
                ", sTime=" + sTime +
                ", spcType=" + spcType +
                ", speed=" + speed +
                ", jipType=" + jipType +
                '}';
    }
}
