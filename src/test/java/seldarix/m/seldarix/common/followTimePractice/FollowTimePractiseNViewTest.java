/*
 * Checks that tapping a bar of the practice score moves the cursor to that bar's time in the play
 * queue, with repeats counted, and checks the beat length for half-note and three-quarter beat
 * units. The first test attaches a listener, lays the view out at 1000×1000 px, loads data, waits
 * for onLoaded, then taps bars and reads back the time and progress that onCursorMoved reported.
 */
package seldarix.m.seldarix.common.followTimePractice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The bar queue with repeats: each bar of the score maps to its play time in the queue. */
@RunWith(RobolectricTestRunner.class)
public class FollowTimePractiseNViewTest {
    /**
     * Counted down by onLoaded. setData loads in the background, so the taps must wait for this
     * latch.
     */
    private final CountDownLatch loaded = new CountDownLatch(1);
    /**
     * The time from the last onCursorMoved call; -1 means the cursor has not moved yet.
     */
    private long seekMs = -1;
    private float seekProgress;

    @Test
    public void repeatedBarsShiftTheTimeOfLaterBars() throws Exception {
        // The view needs a fixed measured size before loading, because each tap is mapped to a bar
        // by its pixel position.
        FollowTimePractiseNView view = new FollowTimePractiseNView(RuntimeEnvironment.getApplication());
        view.setClipViewListener(new ClipViewListener() {
            public void onStart() {}
            public void onStop() {}
            public void onPlaybackEnd() {}
            public void onProgress(float progress) {}
            public void onCursorMoved(float progress, long musicTimeMs) {
                seekProgress = progress;
                seekMs = musicTimeMs;
            }
            public void onPageChanged(int page) {}
            public void onLoaded() { loaded.countDown(); }
            public void onLoadError() {}
            public boolean isBlocked() { return false; }
            public boolean isLocked() { return false; }
        });
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 1000);
        // the code's default sample (17 bars, 60 BPM, 4/4, 2 rows a page, 4 bars a row),
        // bars 1..2 played twice
        view.setData(Arrays.asList("p_1.pn", "p_2.pn", "p_3.pn"), "{\"spMusicSquTxts\":[\"1,2,1,2\"]}");
        assertTrue(loaded.await(10, TimeUnit.SECONDS));

        // At 60 BPM in 4/4 a bar lasts 4 × 1000 ms = 4000 ms. The queue 1,2,1,2 puts the first
        // play of bar 1 at 0 ms and bar 2 at 4000 ms.
        tap(view, 300, 400); // row 1, bar 1
        assertEquals(0, seekMs);
        tap(view, 450, 400); // bar 2: its first play
        assertEquals(4000, seekMs);
        // Bar 3 comes after the four queued bars, so it starts at 4 × 4000 = 16000 ms. The queue
        // is those 4 plays plus bars 3..17, which is 19 bars, so the progress is 4/19.
        tap(view, 620, 400); // bar 3 follows 1,2,1,2
        assertEquals(16000, seekMs);
        assertEquals(4f / 19, seekProgress, 1e-4);
        // Bar 8 sits at queue index 4 + (8 − 3) = 9, so it starts at 9 × 4000 = 36000 ms.
        tap(view, 760, 580); // row 2, bar 8
        assertEquals(36000, seekMs);
        view.release();
    }

    @Test
    public void halfAndThreeQuarterBeatUnitsGiveABeatLength() {
        FollowTimePractiseNView view = new FollowTimePractiseNView(RuntimeEnvironment.getApplication());
        // The expected values equal 60000 / bpm × 4 / unit, rounded down: 1000 × 4 / 2 = 2000 and
        // 1000 × 4 / 3 = 1333.
        assertEquals(2000, view.calcBeatMs(2, 60)); // was 0 beats a minute: the cursor never moved
        assertEquals(1333, view.calcBeatMs(3, 60));
        view.release();
    }

    /**
     * Sends a down and an up 10 ms apart at the same point, so the view receives a tap rather than
     * a drag.
     */
    private static void tap(View view, float x, float y) {
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
    }
}
