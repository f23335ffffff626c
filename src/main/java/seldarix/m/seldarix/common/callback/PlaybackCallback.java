package seldarix.m.seldarix.common.callback;

/**
 * Reports a playback change with current and total time, progress and type.
 */
public interface PlaybackCallback {

    void onPlaybackChanged(int currentTime, int totalTime, int progress, int type);
}
