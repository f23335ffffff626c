package seldarix.m.seldarix.common.followTimePractice;

import java.util.List;

import seldarix.m.seldarix.models.PrepareLessonsModel;

/**
 * Implementers receive position and the items in one call, so the two always arrive together.
 */
public interface PracticeCallback {

    void start();

    void setMetronomeVolume(float volume);

    void setLessonItems(int position, List<PrepareLessonsModel.DataBean.ItemsBean> items);

    void pause();

    void setAccompanimentVolume(float volume);

    void toggleRepeat();

    void setInstrumentVolume(float volume);

    void close();

    void setPlaybackSpeed(float speed);

    void finish();
}
