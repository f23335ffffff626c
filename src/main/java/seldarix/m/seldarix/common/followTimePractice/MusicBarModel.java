/*
 * A Serializable data holder for one bar. It stores horizontal and vertical extents sX, eX, sY and
 * eY, an int position, the ints ft and bt, the floats dsSrc, dsDst and pauseDs, and the long
 * tTime. It has only getters, setters and a debug toString, and performs no checks, so any value
 * is stored as given.
 */
package seldarix.m.seldarix.common.followTimePractice;

import java.io.Serializable;

public class MusicBarModel implements Serializable {
  private long tTime;
  private float dsSrc;

  public float getPauseDs() {
    return pauseDs;
  }

  public void setPauseDs(float pauseDs) {
    this.pauseDs = pauseDs;
  }

  private float pauseDs;

  public long gettTime() {
    return tTime;
  }

  public void settTime(long tTime) {
    this.tTime = tTime;
  }

  public float getDsSrc() {
    return dsSrc;
  }

  public void setDsSrc(float dsSrc) {
    this.dsSrc = dsSrc;
  }

  public float getDsDst() {
    return dsDst;
  }

  public void setDsDst(float dsDst) {
    this.dsDst = dsDst;
  }

  private float dsDst;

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

  /**
   * Declared together with eX, in that order.
   */
  private float eX,sX;
  private int position; //位置
  private int ft;
  private int bt;
  /**
   * These two fields are not printed by toString.
   */
  private float sY,eY;

  public int getPosition() {
    return position;
  }

  public void setPosition(int position) {
    this.position = position;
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

  /**
   * Prints every field except sY and eY.
   */
  @Override
  public String toString() {
    return "MusicBarModel{" +
            "sX=" + sX +
            ", eX=" + eX +
            ", position=" + position +
            ", dsSrc=" + dsSrc +
            ", dsDst=" + dsDst +
            ", ft=" + ft +
            ", bt=" + bt +
            ", pauseDs=" + pauseDs +
            ", tTime=" + tTime +
            '}';
  }
}
