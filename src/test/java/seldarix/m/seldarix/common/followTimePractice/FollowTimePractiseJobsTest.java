/*
 * Tests the practice screen, opened from a textbook's practice list or from a lesson. It covers
 * score pages, accompaniment, count-in, cursor, seeking, repeat, speed, volume, metronome and
 * drawing. start makes item 103 play at 240 BPM and tells Robolectric's media player that the
 * count-in lasts 1 s and every other track 17 s, so positions can be worked out in whole bars. The
 * score view's private fields are read by reflection through get(), and playFor advances time in
 * step with the score's ticker. open() stores the controller, layout and score view in fields for
 * each test.
 */
package seldarix.m.seldarix.common.followTimePractice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static seldarix.testing.AppTesting.nextStarted;
import static seldarix.testing.AppTesting.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.seldarix.jiupaiteacher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;

import seldarix.m.seldarix.bases.BaseApplication;
import seldarix.m.seldarix.common.activitys.StudyDetailActivity;
import seldarix.m.seldarix.database.CourseWareDbManager;
import seldarix.mobile.seldarix.utils.ActivityLauncher;
import seldarix.mobile.seldarix.utils.FileUtils;
import seldarix.testing.AppTesting;
import stubs.server.ApiServer;

/** The practice screen opened from a textbook ("SDA"): load, play with the count-in, seek, pages, repeat. */
@RunWith(RobolectricTestRunner.class)
public class FollowTimePractiseJobsTest {

    ActivityController<FollowTimePractiseActivity> screen;
    FollowTimePractiseLayout layout;
    FollowTimePractiseNView score;

    @Before
    public void start() throws Exception {
        AppTesting.startServer();
        AppTesting.storeSeededTeacher();
        // item 103 at 240 BPM: a bar lasts 1 s, the piece 17 s, the count-in one bar
        JsonObject fast = ApiServer.store().setting("configs").getAsJsonObject("default").deepCopy();
        fast.addProperty("nomalSpeed", 240);
        ApiServer.store().find("train_items", "id", "103").add("config", fast);
        String countIn = FileUtils.getCacheGptrainEduDir() + "/lesson2/yubeipai.mp3";
        // Durations go by data source: the lesson2 count-in file is 1000 ms and every other track
        // 17000 ms, which is 17 bars of 1 s.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(
                ds.equals(DataSource.toDataSource(countIn)) ? 1000 : 17000, 0));
    }

    @After
    public void stop() {
        ApiServer.stop();
    }

    static Object get(Object o, String name) {
        try {
            // getDeclaredField searches only the runtime class itself, not its superclasses; a
            // missing field fails the test with an AssertionError.
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the looper's clock (the players' and the score's ticker's) in 10 ms steps, each taken by the ticker. */
    void playFor(long ms) throws InterruptedException {
        for (long done = 0; done < ms; done += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            long now = SystemClock.uptimeMillis();
            // After each 10 ms looper step, the test waits in real time until the score's
            // lastTickTime reaches the looper's uptime, so the ticker has handled this step before
            // the next; after 2000 waits of 1 ms it goes on without failing.
            for (int i = 0; i < 2000 && (long) get(score, "lastTickTime") < now; i++) {
                Thread.sleep(1);
            }
        }
    }

    static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // A down and an up event 10 ms apart at one point make a tap; the idle then runs whatever
        // the tap posted, such as a seek.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void swipe(View v) {
        long t = SystemClock.uptimeMillis();
        // A right-to-left drag of 200 px over 40 ms, which the score reads as a turn to the next
        // page.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 150, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 50, 100, 0));
    }

    /** The textbook's practice list -> the practice screen of item 103, once its data is shown. */
    FollowTimePractiseActivity openFromTextbook() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openStudyDetailActivity(host, "x", 0, "钢琴基础教程 第一册", 1);
        StudyDetailActivity book = Robolectric.buildActivity(StudyDetailActivity.class, nextStarted(host)).setup().get();
        book.findViewById(R.id.rl_practice).performClick(); // the practice tab
        RecyclerView lessons = book.findViewById(R.id.rv_practice);
        assertTrue(waitFor(() -> lessons.getChildCount() == 2));
        lessons.getChildAt(1).findViewById(R.id.rl_p_line).performClick(); // 第二课 双手配合
        // The idle lets the expanded row's child list be laid out before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView items = lessons.getChildAt(1).findViewById(R.id.rv_child);
        items.getChildAt(0).findViewById(R.id.rl_c_line).performClick(); // 两只老虎
        Intent intent = nextStarted(book);
        // "SDA" marks the screen as opened from a textbook.
        assertEquals("SDA", intent.getStringExtra("from"));
        return open(intent);
    }

    FollowTimePractiseActivity open(Intent intent) throws Exception {
        screen = Robolectric.buildActivity(FollowTimePractiseActivity.class, intent).setup();
        FollowTimePractiseActivity a = screen.get();
        layout = a.findViewById(R.id.ftpl_id);
        // The score view is the layout's first child.
        score = (FollowTimePractiseNView) layout.getChildAt(0);
        // Both conditions are needed: the toast says data initialisation finished, and three built
        // pages show that the score was parsed.
        assertTrue(waitFor(() -> "初始化数据完成".equals(ShadowToast.getTextOfLatestToast())
                && ((java.util.List<?>) get(score, "pages")).size() == 3)); // parsed, pages built
        return a;
    }

    @Test
    public void aTextbookPieceLoadsCountsInAndTheCursorFollowsTheAccompaniment() throws Exception {
        openFromTextbook();
        FollowTimePractiseControl control = layout.practiseControl;
        assertEquals(View.GONE, control.menuButton.getVisibility()); // no lesson list from a textbook
        assertEquals(View.GONE, control.nextAndPreLayout.getVisibility());
        java.util.List<?> pages = (java.util.List<?>) get(score, "pages");
        for (int i = 0; i < 3; i++) { // shown in order
            assertTrue(((String) get(pages.get(i), "firstPath")).endsWith("/lesson2/p_" + (i + 1) + ".pn"));
        }
        // 17000 is the duration start gave every track that is not the count-in.
        assertEquals(17000, score.mainPlayer.getDuration());

        control.playButton.performClick(); // the count-in first, the bar hidden
        assertEquals(View.INVISIBLE, control.bottomControl.getVisibility());
        // At 900 ms the 1 s count-in is still running, so the accompaniment has not moved.
        playFor(900);
        assertEquals(0, score.mainPlayer.getCurrentPosition());
        playFor(1600); // count-in over: accompaniment and cursor run together
        assertEquals(View.VISIBLE, control.bottomControl.getVisibility());
        long played = score.mainPlayer.getCurrentPosition();
        // 2500 ms in total leaves about 1500 ms of accompaniment, hence more than 1000; musicTime,
        // the cursor's clock, stays within 300 ms of the player.
        assertTrue(played > 1000);
        assertEquals(played, (long) get(score, "musicTime"), 300);

        control.playButton.performClick(); // pause
        playFor(300);
        // Paused for 300 ms, the player drifts no more than 50 ms.
        assertEquals(played, score.mainPlayer.getCurrentPosition(), 50);

        tap(score, 243, 262); // row 2, bar 8: tracks seek to its start
        // Bar 8 starts at 7 × 1000 = 7000 ms, and the tracks are set 20 ms before it.
        assertEquals(7000 - 20, score.mainPlayer.getCurrentPosition());
        swipe(score);
        assertEquals(1, get(score, "curPage")); // swiped to page 2
        control.playButton.performClick();
        // From 6980 ms, 1500 ms of play reaches 8480 ms, inside bar 9 (8000 to 9000 ms), so this
        // resumed play has no count-in; bar 9 is on the page already swiped to, so curPage stays
        // 1.
        playFor(1500); // into bar 9: the cursor's page
        assertEquals(9, ((MusicBarSigleModel) get(score, "curBarModel")).getBarId());
        assertEquals(1, get(score, "curPage"));
    }

    @Test
    public void repeatLoopsBetweenTwoChosenBars() throws Exception {
        openFromTextbook();
        layout.practiseControl.repeatButton.performClick();
        tap(score, 145, 200); // start mark on bar 2: the tracks go there
        // Bar 2 starts at 1000 ms, so the tracks go to 980.
        assertEquals(1000 - 20, score.mainPlayer.getCurrentPosition());
        tap(score, 198, 200); // end mark on bar 3
        layout.practiseControl.playButton.performClick();
        playFor(1000 + 2400); // count-in, bars 2 and 3, then bar 2 again
        // The 1000 ms count-in and 2000 ms for bars 2 and 3 leave 400 ms played back in bar 2;
        // curBarQuePosition 1 stands for bar 2.
        assertEquals(1, get(score, "curBarQuePosition")); // bar 2
        long at = score.mainPlayer.getCurrentPosition();
        assertTrue(at + " is in bar 2", at >= 980 && at < 2000); // the tracks went back with it
    }

    @Test
    public void speedVolumeSlidersTheMetronomeAndDrawing() throws Exception {
        openFromTextbook();
        FollowTimePractiseControl control = layout.practiseControl;
        control.speedButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View wheel = control.speedControl.wheelView;
        tap(wheel, wheel.getWidth() / 2f, wheel.getHeight() * 0.3f); // 慢速
        // A second of looper time runs what the wheel posts before the score's and the player's
        // speeds are both read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0.8f, get(score, "speed"));
        assertEquals(0.8f, get(score.mainPlayer, "speed"));

        control.volumeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.SeekBar banzou = control.volumeControl.banzouSeekBar;
        tap(banzou, banzou.getWidth() / 4f, banzou.getHeight() / 2f);
        // The player's volume is the seek bar's progress over 1000; a tap at a quarter of the
        // width leaves it below half.
        assertEquals(banzou.getProgress() / 1000f, score.mainPlayer.getVolume(), 1e-3);
        assertTrue(score.mainPlayer.getVolume() < 0.5f);

        // the metronome: 0 beats a bar (no accent) keeps the chosen 90 BPM
        java.util.List<Integer> writes = new java.util.concurrent.CopyOnWriteArrayList<>();
        // The length of each audio track write is recorded, so the metronome's output can be
        // checked by size.
        org.robolectric.shadows.ShadowAudioTrack.addAudioDataListener((track, data, format) -> writes.add(data.length));
        control.toolButton.performClick();
        FollowTimePractiseJiePaiQiControl metronome = control.jiePaiQiControl;
        ((seldarix.m.seldarix.common.views.wheelcustomviews.WheelView) metronome.findViewById(R.id.wheelv_jiepai)).setCurrentItem(0);
        ((seldarix.m.seldarix.common.views.wheelcustomviews.WheelView) metronome.findViewById(R.id.wheelv_paisu)).setCurrentItem(60);
        metronome.findViewById(R.id.tv_jiepaiqi_start).performClick();
        assertTrue(waitFor(() -> writes.size() >= 2));
        metronome.findViewById(R.id.tv_jiepaiqi_pause).performClick();
        // The first write is 8820 long; the second is (2646000 / 90 − 4410) × 2 = (29400 − 4410) ×
        // 2 = 49980.
        assertEquals(Arrays.asList(8820, (2646000 / 90 - 4410) * 2), writes.subList(0, 2)); // click, then silence to the next beat

        control.epicButton.performClick(); // draw over the score
        FollowTimePractiseDrawPicLayout draw = control.drawPicLayout;
        assertEquals(View.VISIBLE, draw.getVisibility());
        // drawPicContainer hides while the drawing layer shows, and the two swap back on close;
        // the pen view's background starts with alpha 0.
        assertEquals(View.GONE, control.drawPicContainer.getVisibility());
        FollowTimePractiseDrawPicView pen = (FollowTimePractiseDrawPicView) draw.getChildAt(0);
        assertEquals(0, ((android.graphics.drawable.ColorDrawable) pen.getBackground()).getAlpha());
        ((android.view.ViewGroup) draw.getChildAt(1)).getChildAt(1).performClick(); // eraser
        // Mode 2 is the one the eraser button sets.
        assertEquals(2, pen.getmMode());
        draw.getChildAt(2).performClick(); // close
        assertEquals(View.GONE, draw.getVisibility());
        assertEquals(View.VISIBLE, control.drawPicContainer.getVisibility());
        // This gives the same pen view an opaque white background.
        control.newEpicButton.performClick(); // a blank board
        assertEquals(0xffffffff, ((android.graphics.drawable.ColorDrawable) pen.getBackground()).getColor());
    }

    @Test
    public void aLockedBookSaysSoAndTheBackArrowStillCloses() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Item 104 belongs to a locked book, and the server's answer is shown as a toast.
        ActivityLauncher.openFollowTimePractiseByIdActivity(host, "SDA", "104", 0);
        FollowTimePractiseActivity a = Robolectric.buildActivity(FollowTimePractiseActivity.class, nextStarted(host)).setup().get();
        assertTrue(waitFor(() -> ShadowToast.showedToast("该教材未解锁")));
        layout = a.findViewById(R.id.ftpl_id);
        // With no score data loaded, a tap on the score view must not throw.
        tap(layout.getChildAt(0), 145, 200); // a tap on the empty score does nothing
        layout.practiseControl.backButton.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void leavingDuringTheCountInKeepsTheTracksSilent() throws Exception {
        openFromTextbook();
        layout.practiseControl.playButton.performClick();
        playFor(500);
        // Pausing and stopping the screen 500 ms into the 1 s count-in must cancel the start of
        // the accompaniment: 1500 ms later the player is still at 0.
        screen.pause().stop();
        playFor(1500);
        assertEquals(0, score.mainPlayer.getCurrentPosition());
    }

    @Test
    public void theEndOfThePieceRewindsAndTheNextPlayCountsInAgain() throws Exception {
        openFromTextbook();
        swipe(score);
        swipe(score);
        // Bar 17 starts at 16000 ms and is the last bar of the 17 s piece.
        tap(score, 80, 200); // page 3: bar 17, the last
        layout.practiseControl.playButton.performClick();
        playFor(1000 + 1500); // count-in, the last bar, the end
        // After the 1 s count-in and the last 1 s bar, the tracks rewind to 0 and prepRunning is
        // set, so the next play counts in again and the bottom bar hides.
        assertEquals(0, score.mainPlayer.getCurrentPosition());
        assertTrue((boolean) get(layout, "prepRunning"));
        layout.practiseControl.playButton.performClick();
        assertEquals(View.INVISIBLE, layout.practiseControl.bottomControl.getVisibility());
    }

    @Test
    public void aLessonItemOpensFromItsCachedCopyWhenTheServerIsGone() throws Exception {
        CourseWareDbManager.getInstance(BaseApplication.appContext).createTable(); // as the launcher screen does
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Item 305 comes from a lesson ("CDA") but no item list is given, so the screen offers no
        // lesson menu.
        ActivityLauncher.openFollowTimePractiseActivity(host, "CDA", "1", "305", "2", 0, null, "1", "钢琴", 1, 1, 0);
        Intent intent = nextStarted(host);
        open(intent);
        assertEquals(View.GONE, layout.practiseControl.menuButton.getVisibility()); // no lesson list given
        screen.pause().stop().destroy();
        // Stopping the server and clearing the toasts makes the second open depend on local data
        // alone, and the wait in open needs a fresh toast.
        ApiServer.stop();
        ShadowToast.reset();
        open(intent); // the SQLite row and the unzipped folder
        assertEquals(3, ((java.util.List<?>) get(score, "pages")).size());
    }
}
