package seldarix.m.seldarix.common.followTimePractice;

import java.util.List;

import seldarix.m.seldarix.models.PrepareLessonsModel;

/**
 * Implementers receive totalTime and the items in one call, so the two always arrive together.
 */
public interface PracticeCallback {

    void start();

    void setProgress(float progress);

    void setLessonItems(int totalTime, List<PrepareLessonsModel.DataBean.ItemsBean> items);

    void pause();

    void setSpeed(float speed);

    void stop();

    void setVolume(float volume);

    void reset();

    void setPitch(float pitch);

    void finish();
}
