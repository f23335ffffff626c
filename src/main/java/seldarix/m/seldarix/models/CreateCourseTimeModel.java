/*
 * Holds four Strings for one weekly slot, all null until set, with no check that beginTime,
 * endTime and duration agree.
 */
package seldarix.m.seldarix.models;

/**
 * One weekly lesson time of a new class; Gson writes it into app_add_class's week_periods_list (same keys as ClassDetailModel's WeekPeriodsListBean).
 */
public class CreateCourseTimeModel {
    private String week;
    private String beginTime;
    /**
     * endTime has no matching field in ClassDetailModel's WeekPeriodsListBean, so that class
     * cannot hold it.
     */
    private String endTime;
    private String duration;

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
