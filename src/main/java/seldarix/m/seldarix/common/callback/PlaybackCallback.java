package seldarix.m.seldarix.common.callback;

/**
 * Reports a metronome click with its accent interval, beat index, beat unit and tempo.
 */
public interface PlaybackCallback {

    void onPlaybackChanged(int accentInterval, int beatIndex, int beatUnit, int tempo);
}
