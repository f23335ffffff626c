/*
 * Serializable holder of one queue slot's start and end times. postion can be written but has no
 * getter here.
 */
package seldarix.m.seldarix.common.followTimePractice;

import java.io.Serializable;

/**
 * Time span of one slot of the bar queue: a bar that repeats in the queue has one of these per
 * play, keyed by its queue position in MusicBarSigleModel.getQueBarTimes().
 */
public class QueBarTimeModel implements Serializable {
    /**
     * The slot's position in the queue, stored as given.
     */
    private int postion;
    private long startTime;
    private long endTime;

    public void setPostion(int postion) {
        this.postion = postion;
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
}
