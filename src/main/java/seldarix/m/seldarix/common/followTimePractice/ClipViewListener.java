package seldarix.m.seldarix.common.followTimePractice;

/**
 * Events of the score view (FollowTimePractiseNView) to its host. The view may call these from its
 * ticker or parse thread, so an implementation that touches views posts to the UI thread.
 */
public interface ClipViewListener {
    /** The cursor started or resumed moving: the audio should play. */
    void onStart();

    /** The cursor stopped: the audio should pause. */
    void onStop();

    /** The cursor ran past the last bar of the queue: rewind and arm the count-in again. */
    void onPlaybackEnd();

    /** Share of the whole queue the cursor has covered, 0..1. */
    void onProgress(float progress);

    /** The cursor was put on a bar (tap or repeat wrap): seek the audio to musicTimeMs. */
    void onCursorMoved(float progress, long musicTimeMs);

    /** The cursor moved onto another page (0-based): show it. */
    void onPageChanged(int page);

    /** The config has been parsed into bars. */
    void onLoaded();

    /** The config could not be parsed. */
    void onLoadError();

    /** True when a tap only closed an open panel and must not move the cursor. */
    boolean isBlocked();

    /** True while page swiping is locked. */
    boolean isLocked();
}
