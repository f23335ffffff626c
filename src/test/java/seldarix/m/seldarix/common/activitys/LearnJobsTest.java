/*
 * Tests flows of the learn tab: course categories, course detail and lesson playback, the master
 * channel, the currently-learning page, textbook unlock by scanning, textbook detail, the audio
 * player, web pages and locked content. Each test starts the API server and stores the seeded
 * teacher beforehand, and stops the server afterwards. Tests seed extra rows into its store when
 * needed. Static helpers drive the screens. learnTab walks splash to main to the tab. click taps
 * past the app's tap guard. row scrolls a home row into view. tabbed builds a category screen
 * while holding back its categories reply. The list overloads wait until a list shows the expected
 * number of rows. scan fakes the scanner's result. Most navigation captures the started intent and
 * builds the next activity from it, so each screen is a real activity.
 */
package seldarix.m.seldarix.common.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static seldarix.m.seldarix.common.activitys.TodayLessonFlowTest.next;
import static seldarix.testing.AppTesting.nextStarted;
import static seldarix.testing.AppTesting.waitFor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import com.acker.simplezxing.activity.CaptureActivity;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import seldarix.m.seldarix.common.views.MNViderPlayer;
import seldarix.m.seldarix.common.views.RefreshRootLayout;
import seldarix.mobile.seldarix.utils.ActivityLauncher;
import seldarix.testing.AppTesting;
import stubs.server.ApiServer;

/** The learn tab's courses, masters, textbooks and what they open. */
@RunWith(RobolectricTestRunner.class)
public class LearnJobsTest {

    @After
    public void stop() {
        ApiServer.stop();
    }

    /**
     * The server and the seeded teacher must exist before any screen is built, since screens load
     * while setup runs.
     */
    @Before
    public void start() throws Exception {
        AppTesting.startServer();
        AppTesting.storeSeededTeacher();
    }

    /** A tap, past the app's wall-clock double-tap guard. */
    static void click(View v) throws Exception {
        // The tap guard is cleared and the main looper advanced 600 ms before each tap. Wrapping
        // performClick in assertTrue fails the test when the view has no click listener.
        AppTesting.unthrottle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(v.performClick());
    }

    /** Launcher -> main page -> the learn tab, once its three rows are filled. */
    static RecyclerView learnTab() throws Exception {
        // The splash screen starts the main page; its intent is captured and built for real.
        SplashAcitivity splash = Robolectric.buildActivity(SplashAcitivity.class).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted(splash)).setup().get();
        click(main.findViewById(R.id.ll_page3));
        // A one-slot array, because the lambda cannot assign a local; it keeps the view found on
        // the last poll.
        RecyclerView[] home = new RecyclerView[1];
        // The tab counts as ready only once the home list exists and the textbook row, at position
        // 2, has bound children.
        assertTrue(waitFor(() -> (home[0] = main.findViewById(R.id.rv_main_one)) != null && textbooksShown(home[0])));
        return home[0];
    }

    static boolean textbooksShown(RecyclerView home) {
        // `row` may return the whole home list. A missing or non-RecyclerView match then fails the
        // instanceof check instead of throwing.
        View books = row(home, 2).findViewById(R.id.rv_sd_b);
        return books instanceof RecyclerView && ((RecyclerView) books).getChildCount() > 0;
    }

    /** The home page's row at that position, scrolled into view. */
    static View row(RecyclerView home, int position) {
        // After the scroll, the looper is idled 20 ms so the holder gets bound. If it still is not
        // bound, the home list itself is returned, so later id lookups search the whole list.
        home.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        RecyclerView.ViewHolder holder = home.findViewHolderForAdapterPosition(position);
        return holder == null ? home : holder.itemView;
    }

    /**
     * Starts a tabbed screen the way a device meets it: laid out before its categories arrive
     * (a reply delivered inside setup() would come before the first layout).
     */
    static <T extends Activity> T tabbed(Activity from, Class<T> type) throws Exception {
        // The categories route is wrapped so its reply waits on the latch, for up to 10 seconds.
        // The reply then arrives after setup's first layout and not inside it. The finally block
        // releases the latch and puts the original route back, even when an assertion fails.
        // ROUTES is a shared static map, so a leftover wrapper would delay later tests.
        ApiServer.Handler categories = ApiServer.ROUTES.get("app_get_category");
        CountDownLatch laidOut = new CountDownLatch(1);
        ApiServer.ROUTES.put("app_get_category", (p, r) -> {
            laidOut.await(10, TimeUnit.SECONDS);
            return categories.handle(p, r);
        });
        try {
            Intent intent = nextStarted(from);
            assertEquals(type.getName(), intent.getComponent().getClassName());
            T screen = Robolectric.buildActivity(type, intent).setup().get();
            // 100 ms of looper time lets the first layout happen while the reply is still held
            // back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return screen;
        } finally {
            laidOut.countDown();
            ApiServer.ROUTES.put("app_get_category", categories);
        }
    }

    /** The learn tab, a tap on a control of its row, the tabbed screen it opens. */
    static <T extends Activity> T tabbedFromHome(int row, int control, Class<T> type) throws Exception {
        RecyclerView home = learnTab();
        click(row(home, row).findViewById(control));
        // The home list's context is the main activity, which started the tabbed screen.
        return tabbed((Activity) home.getContext(), type);
    }

    /** The list of that id once it shows that many rows (looked up anew: pages come and go). */
    static RecyclerView list(Activity screen, int id, int rows) throws Exception {
        RecyclerView[] list = new RecyclerView[1];
        // The view is looked up again on every poll, since pages replace their views.
        // getChildCount counts laid-out rows, not adapter items.
        assertTrue(waitFor(() -> (list[0] = screen.findViewById(id)) != null && list[0].getChildCount() == rows));
        return list[0];
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** What the device's media player can open: the stand-in server's files of those paths, 3 minutes each. */
    static void playable(String... paths) {
        for (String path : paths) {
            // Each path is registered with a 180000 ms duration and a preparation delay of 0,
            // keyed by its file URL on the API server.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ApiServer.store().url("files/" + path)), new ShadowMediaPlayer.MediaInfo(180000, 0));
        }
    }

    @Test
    public void aCourseOfACategoryOpensItsDetailAndPlaysLessonByLesson() throws Exception {
        // The lesson videos are registered before the player opens, so the shadow media player
        // knows their sources.
        playable("video/lesson_11_a.mp4", "video/lesson_11_b.mp4", "video/lesson_12_a.mp4");
        AllCoursesActivity all = tabbedFromHome(1, R.id.tv_md_course, AllCoursesActivity.class);
        RecyclerView courses = list(all, R.id.rv_courses, 1);
        assertEquals("钢琴入门视频课", text(courses.getChildAt(0), R.id.tv_courses_name));
        ((ViewPager) all.findViewById(R.id.vp_content)).setCurrentItem(1);
        // Fragment index 1 is the second category's page; its list loads on its own.
        View violin = all.getSupportFragmentManager().getFragments().get(1).getView();
        assertTrue(waitFor(() -> ((RecyclerView) violin.findViewById(R.id.rv_courses)).getChildCount() == 1));
        assertEquals("小提琴演奏技巧", text(((RecyclerView) violin.findViewById(R.id.rv_courses)).getChildAt(0), R.id.tv_courses_name));
        // Tapping the first piano course opens its detail screen.
        click(courses.getChildAt(0));
        LCourseDetailActivity detail = next(all, LCourseDetailActivity.class);
        assertTrue(waitFor(() -> "钢琴入门视频课".equals(text(detail, R.id.tv_course_name))));
        assertEquals("三节课学会正确的坐姿与手型 参加课程", text(detail, R.id.tv_desc) + " " + text(detail, R.id.tv_join));
        // The course-contents tab lists three rows; the first shows the video count.
        click(detail.findViewById(R.id.rl_course_c));
        RecyclerView lessons = list(detail, R.id.rv_course_c, 3);
        assertEquals("共 2 条视频", text(lessons.getChildAt(0), R.id.tv_num));
        // The second row opens lesson 2 in the player.
        click(lessons.getChildAt(1));
        CoursePlayActivity play = next(detail, CoursePlayActivity.class);
        assertTrue(waitFor(() -> "第 2 课".equals(text(play, R.id.tv_course_num))));
        assertEquals("认识五线谱", text(play, R.id.tv_course_name));
        MNViderPlayer video = play.findViewById(R.id.mn_videoplayer);
        assertTrue(waitFor(video::isPlaying));
        // On lesson 2 the previous control is enabled; after stepping to lesson 3, the next
        // control is disabled as the last lesson.
        assertTrue(play.findViewById(R.id.iv_before).isEnabled());
        click(play.findViewById(R.id.iv_next));
        assertTrue(waitFor(() -> "第 3 课".equals(text(play, R.id.tv_course_num))));
        assertFalse(play.findViewById(R.id.iv_next).isEnabled());
        // Lesson 3 has a single source tag.
        assertEquals("示范", text(list(play, R.id.rv_play_item, 1).getChildAt(0), R.id.tv_playtag));

        click(detail.findViewById(R.id.tv_join)); // join: the first lesson, its two sources
        CoursePlayActivity first = next(detail, CoursePlayActivity.class);
        // The first lesson has two sources, labelled by tags.
        RecyclerView tags = list(first, R.id.rv_play_item, 2);
        assertEquals("讲解", text(tags.getChildAt(0), R.id.tv_playtag));
        // Tapping the second tag switches the source. The tag is then selected and the player
        // plays again.
        click(tags.getChildAt(1).findViewById(R.id.tv_playtag));
        MNViderPlayer second = first.findViewById(R.id.mn_videoplayer);
        assertTrue(waitFor(second::isPlaying));
        assertTrue(tags.getChildAt(1).findViewById(R.id.tv_playtag).isSelected());
        // On lesson 1, the previous control is disabled.
        assertFalse(first.findViewById(R.id.iv_before).isEnabled());
    }

    @Test
    public void aMastersCoursesOpenFromTheMasterChannel() throws Exception {
        // Row 1's master control opens the master channel with a category screen.
        MasterChannelActivity channel = tabbedFromHome(1, R.id.ll_md_ac, MasterChannelActivity.class);
        View master = list(channel, R.id.rv_master, 1).getChildAt(0);
        assertEquals("李老师", text(master, R.id.tv_master_name));
        click(master);
        CoursesSpecialActivity special = next(channel, CoursesSpecialActivity.class);
        View course = list(special, R.id.rv_content, 1).getChildAt(0);
        assertEquals("李老师 钢琴入门视频课", text(special, R.id.tv_title) + " " + text(course, R.id.tv_courses_name));
        click(course);
        // The course tap starts the detail screen with courseId 1; the intent is only inspected.
        assertEquals(1, nextStarted(special).getIntExtra("courseId", 0));

        RefreshRootLayout pull = special.findViewById(R.id.rrl_content);
        pull.refresh(); // as a pull does
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The refresh must finish and hide the spinner once the reload returns.
        assertTrue(waitFor(() -> !pull.isRefreshing())); // the reload ends the spinner
    }

    /**
     * Builds an object from key, value pairs with string values. For example, log("id", "12",
     * "title", "x") gives {"id":"12","title":"x"}. An odd count throws
     * ArrayIndexOutOfBoundsException on the last key.
     */
    static JsonObject log(String... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.addProperty(pairs[i], pairs[i + 1]);
        }
        return o;
    }

    @Test
    public void currentlyLearningOpensTheLessonAtItsPlaceThePracticeAndTheAudio() throws Exception {
        // The logs are seeded before the tab opens, under the same user id that the unlock check
        // later counts. A lesson log sits at 第2课时; a train log and an audio log point at textbook
        // 1.
        ApiServer.store().table("lesson_logs").add(log("userid", "10001", "id", "12", "lesson_id", "1", "title", "钢琴入门视频课", "period", "第2课时"));
        ApiServer.store().table("textbook_logs").add(log("userid", "10001", "id", "101", "type", "train", "textbook_id", "1", "title", "小星星"));
        ApiServer.store().table("textbook_logs").add(log("userid", "10001", "id", "201", "type", "audio", "textbook_id", "1", "title", "小星星 示范"));
        RecyclerView home = learnTab();
        // Row 1's currently-learning control opens the page listing the seeded logs.
        click(row(home, 1).findViewById(R.id.ll_md_mc));
        LearningCurrentActivity current = next((Activity) home.getContext(), LearningCurrentActivity.class);
        // The lesson log opens the player at lesson 2.
        click(list(current, R.id.rv_lesson, 1).getChildAt(0));
        CoursePlayActivity play = next(current, CoursePlayActivity.class);
        assertTrue(waitFor(() -> "第 2 课".equals(text(play, R.id.tv_course_num))));
        assertTrue(play.findViewById(R.id.iv_before).isEnabled()); // lesson 2 of 3: the one before is lesson 1
        click(play.findViewById(R.id.iv_before));
        assertTrue(waitFor(() -> "第 1 课".equals(text(play, R.id.tv_course_num))));

        // The textbook tab shows two rows, in log order: the train log, then the audio log.
        click(current.findViewById(R.id.rl_book_practice));
        RecyclerView books = list(current, R.id.rv_book, 2);
        click(books.getChildAt(0));
        Intent practice = nextStarted(current);
        assertEquals("seldarix.m.seldarix.common.followTimePractice.FollowTimePractiseActivity", practice.getComponent().getClassName());
        // The train row starts the practice screen with its log id 101.
        assertEquals("101", practice.getStringExtra("id"));
        click(books.getChildAt(1));
        Intent audio = nextStarted(current);
        assertEquals(StudyMusicDetailActivity.class.getName(), audio.getComponent().getClassName());
        // The audio row starts the audio screen with its log id as mid and its textbook id as
        // bookId.
        assertEquals("201", audio.getStringExtra("mid"));
        assertEquals("1", audio.getStringExtra("bookId"));
    }

    @Test
    public void aLockedTextbookIsUnlockedByScanningAndThenStudied() throws Exception {
        // Row 2's all-textbooks control opens the category screen of textbooks.
        AllBooksActivity all = tabbedFromHome(2, R.id.tv_sd_all, AllBooksActivity.class);
        assertEquals("钢琴基础教程 第一册", text(list(all, R.id.rv_type_books, 1).getChildAt(0), R.id.tv_b_name));
        ((ViewPager) all.findViewById(R.id.vp_content)).setCurrentItem(1);
        RecyclerView violin = (RecyclerView) all.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.rv_type_books);
        assertTrue(waitFor(() -> violin.getChildCount() == 1));
        // Audio 203 of book 2 is opened directly while the book is still locked, so the screen
        // answers with the locked toast. Its intent is kept so the screen can be built again
        // later.
        ActivityLauncher.openStudyMusicDetailActivity(all, "sda", "203", "2", 0); // its audio, before the unlock
        StudyMusicDetailActivity refused = next(all, StudyMusicDetailActivity.class);
        assertTrue(waitFor(() -> "该教材未解锁".equals(ShadowToast.getTextOfLatestToast())));
        click(violin.getChildAt(0));
        BuyBookActivity buy = next(all, BuyBookActivity.class);
        assertEquals("小提琴入门", text(buy, R.id.tv_book_title));
        // Scanning from the buy page's bottom control unlocks book 2. It shows the success panel
        // and the to-study link, and the same control then starts book 2's study screen.
        scan(buy, buy.findViewById(R.id.rl_bottom_content), "JP-TB-0002");
        assertTrue(waitFor(() -> buy.findViewById(R.id.ll_success).getVisibility() == View.VISIBLE));
        assertEquals(View.VISIBLE, buy.findViewById(R.id.tv_to_study).getVisibility());
        click(buy.findViewById(R.id.rl_bottom_content));
        Intent study = nextStarted(buy);
        assertEquals(StudyDetailActivity.class.getName(), study.getComponent().getClassName());
        assertEquals(2, study.getIntExtra("bookId", 0));
        assertEquals("小提琴入门", study.getStringExtra("title"));
        playable("audio/demo_203.mp3");
        // The refused audio screen is rebuilt from its original intent; now that the book is
        // unlocked, its audio name loads.
        StudyMusicDetailActivity music = Robolectric.buildActivity(StudyMusicDetailActivity.class, refused.getIntent()).setup().get();
        assertTrue(waitFor(() -> "1空弦长音 示范".equals(text(music, R.id.tv_music_lessonName)))); // unlocked: its audio comes

        // A fresh buy page scanning the same code fails, with a toast saying the book is already
        // unlocked.
        BuyBookActivity again = Robolectric.buildActivity(BuyBookActivity.class, buy.getIntent()).setup().get();
        scan(again, again.findViewById(R.id.rl_bottom_content), "JP-TB-0002");
        assertTrue(waitFor(() -> again.findViewById(R.id.ll_fail).getVisibility() == View.VISIBLE));
        assertEquals("\n《小提琴入门》已解锁", ShadowToast.getTextOfLatestToast());

        // The all-textbooks screen's right icon scans too; a second code adds a second unlock for
        // the user.
        scan(all, all.findViewById(R.id.iv_right), "JP-TB-0003");
        assertTrue(waitFor(() -> "解锁成功！".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(2, ApiServer.store().findAll("unlocks", "userid", "10001").size());
    }

    /** Taps the scan control and answers the scanner with that text. */
    static void scan(Activity screen, View control, String code) throws Exception {
        // Tapping must start CaptureActivity. The result is then delivered as if the scanner
        // returned RESULT_OK with the code under the scanner's result key.
        click(control);
        Intent scanner = nextStarted(screen);
        assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
        shadowOf(screen).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra(CaptureActivity.EXTRA_SCAN_RESULT, code));
    }

    @Test
    public void aTextbookFromTheHomePageListsItsPracticesAndAudios() throws Exception {
        RecyclerView home = learnTab();
        // The first textbook in the home row opens its study detail.
        click(((RecyclerView) row(home, 2).findViewById(R.id.rv_sd_b)).getChildAt(0).findViewById(R.id.ll_b_content));
        StudyDetailActivity detail = next((Activity) home.getContext(), StudyDetailActivity.class);
        assertEquals("钢琴基础教程 第一册", text(detail, R.id.tv_title));
        assertTrue(waitFor(() -> "从认识键盘到双手弹奏的入门教材".equals(text(detail, R.id.tv_book_desc))));
        click(detail.findViewById(R.id.rl_practice));
        RecyclerView practices = list(detail, R.id.rv_practice, 2);
        // Tapping a group line expands the first practice group, which shows two children. The
        // second child starts the practice with id 102.
        click(practices.getChildAt(0).findViewById(R.id.rl_p_line));
        click(list(practices.getChildAt(0), 2).getChildAt(1).findViewById(R.id.rl_c_line));
        assertEquals("102", nextStarted(detail).getStringExtra("id"));
        click(detail.findViewById(R.id.rl_voice));
        RecyclerView audios = list(detail, R.id.rv_voice, 2);
        // The second audio group has one child, which starts the audio screen with mid 202.
        click(audios.getChildAt(1).findViewById(R.id.rl_p_line));
        click(list(audios.getChildAt(1), 1).getChildAt(0).findViewById(R.id.rl_c_line));
        Intent audio = nextStarted(detail);
        assertEquals(StudyMusicDetailActivity.class.getName(), audio.getComponent().getClassName());
        assertEquals("202", audio.getStringExtra("mid"));
    }

    /** The child list of a textbook's lesson group once it shows that many rows. */
    static RecyclerView list(View group, int rows) throws Exception {
        RecyclerView children = group.findViewById(R.id.rv_child);
        assertTrue(waitFor(() -> children.getVisibility() == View.VISIBLE && children.getChildCount() == rows));
        return children;
    }

    @Test
    public void anAudioMissingFromItsTextbookLeavesNoSpinnerOverTheList() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Audio 999 does not belong to textbook 1, but the list still loads and the loading dialog
        // is closed.
        ActivityLauncher.openStudyMusicDetailActivity(host, "sda", "999", "1", 0);
        StudyMusicDetailActivity music = next(host, StudyMusicDetailActivity.class);
        RecyclerView voices = music.findViewById(R.id.rv_voice);
        assertTrue(waitFor(() -> voices.getAdapter().getItemCount() == 2)); // the textbook's audios came
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theAudioPlayerPlaysPausesSeeksAndStepsThroughTheList() throws Exception {
        // The create listener stores the most recent MediaPlayer, so the test can read its state;
        // the array lets the lambda assign it.
        MediaPlayer[] players = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players[0] = player);
        playable("audio/demo_201.mp3", "audio/demo_202.mp3");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openStudyMusicDetailActivity(host, "sda", "201", "1", 0);
        StudyMusicDetailActivity music = next(host, StudyMusicDetailActivity.class);
        assertTrue(waitFor(() -> "1小星星 示范".equals(text(music, R.id.tv_music_lessonName))));
        assertEquals("钢琴基础教程 第一册", text(music, R.id.tv_music_title));
        // On the first audio of the list, the previous control is disabled.
        assertFalse(music.findViewById(R.id.iv_last).isEnabled());
        click(music.findViewById(R.id.iv_play));
        assertTrue(waitFor(() -> players[0].isPlaying()));
        SeekBar seek = music.findViewById(R.id.sb_music);
        // Setting the progress alone does not seek. The stop-tracking callback is called by hand,
        // as a drag would end. Half of the 180000 ms duration is 90000.
        seek.setProgress(seek.getMax() / 2);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        assertTrue(waitFor(() -> players[0].getCurrentPosition() >= 90000));
        // A second tap on play pauses.
        click(music.findViewById(R.id.iv_play));
        assertFalse(players[0].isPlaying());

        click(music.findViewById(R.id.iv_menu));
        // The menu shows the list. The second group's only child is the second audio, the last
        // one, so next is disabled and the list panel hides.
        click(list(list(music, R.id.rv_voice, 2).getChildAt(1), 1).getChildAt(0).findViewById(R.id.rl_c_line));
        assertTrue(waitFor(() -> "1两只老虎 示范".equals(text(music, R.id.tv_music_lessonName))));
        assertEquals(View.GONE, music.findViewById(R.id.rl_content).getVisibility());
        assertFalse(music.findViewById(R.id.iv_next).isEnabled());
        click(music.findViewById(R.id.iv_play));
        assertTrue(waitFor(() -> players[0].isPlaying()));
        click(music.findViewById(R.id.iv_last));
        assertTrue(waitFor(() -> "1小星星 示范".equals(text(music, R.id.tv_music_lessonName))));
        click(music.findViewById(R.id.iv_next));
        assertTrue(waitFor(() -> "1两只老虎 示范".equals(text(music, R.id.tv_music_lessonName))));
        // Stepping to another audio leaves the player stopped until play is tapped.
        assertFalse(players[0].isPlaying());
        click(music.findViewById(R.id.iv_play));
        assertTrue(waitFor(() -> players[0].isPlaying()));
        music.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); // hides the page
        // Idling runs what the back key posted; playback stops and the screen finishes.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(players[0].isPlaying());
        assertTrue(music.isFinishing());
    }

    @Test
    public void webPagesOpenFromABannerAndFromTheTermsAndTheNotOpenPageGoesBack() throws Exception {
        RecyclerView home = learnTab();
        ViewPager banners = row(home, 0).findViewById(R.id.mvp_fm_cf);
        banners.setCurrentItem(400); // a multiple of the 4 banners: the first, an h5 page
        // A down and up at the same point, 10 ms apart, read as a tap on the pager's current
        // banner.
        banners.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        banners.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
        ShowWebActivity web = next((Activity) home.getContext(), ShowWebActivity.class);
        // The banner opens the web screen on the welcome page's URL on the API server.
        assertEquals(ApiServer.store().url("files/h5/welcome.html"), shadowOf((WebView) web.findViewById(R.id.web_c)).getLastLoadedUrl());

        // Row 0's ll_fm_lr control opens the not-open page; its back control finishes it.
        click(row(home, 0).findViewById(R.id.ll_fm_lr));
        NoOpenActivity closed = next((Activity) home.getContext(), NoOpenActivity.class);
        assertEquals("该功能暂未开放，敬请期待", text(closed, R.id.tv_no_open));
        click(closed.findViewById(R.id.tv_back));
        assertTrue(closed.isFinishing());

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The terms are reached through settings, the statement page and its terms row; only the
        // file name of the loaded URL is checked.
        ActivityLauncher.openSettingActivity(host, "mine", 0);
        SettingActivity settings = next(host, SettingActivity.class);
        click(settings.findViewById(R.id.rl_statement));
        SettingFunctionActivity statement = next(settings, SettingFunctionActivity.class);
        assertTrue(statement.findViewById(R.id.rl_use_terms).isShown());
        click(statement.findViewById(R.id.rl_use_terms));
        ShowWebActivity terms = next(statement, ShowWebActivity.class);
        assertEquals("使用条款", text(terms, R.id.tv_title));
        assertTrue(shadowOf((WebView) terms.findViewById(R.id.web_c)).getLastLoadedUrl().endsWith("/h5/service_term_y.html"));
    }

    @Test
    public void theLectureHallsBackArrowClosesIt() throws Exception {
        // The lecture hall is built directly, with no launching intent.
        LectureHallActivity hall = Robolectric.buildActivity(LectureHallActivity.class).setup().get();
        assertEquals("小讲堂", text(hall, R.id.tv_title));
        click(hall.findViewById(R.id.iv_left));
        assertTrue(hall.isFinishing());
    }

    @Test
    public void aLockedCourseIsNotJoinedAndAnUnknownCodeUnlocksNothing() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Course 2 is locked: its join control shows a coin price, and a tap starts nothing.
        ActivityLauncher.openLCourseDetailActivity(host, "learn", 0, 2);
        LCourseDetailActivity locked = next(host, LCourseDetailActivity.class);
        assertTrue(waitFor(() -> "99金币解锁".equals(text(locked, R.id.tv_join))));
        click(locked.findViewById(R.id.tv_join));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(locked).getNextStartedActivity());
        click(locked.findViewById(R.id.rl_course_c)); // a lesson row opens the player: the server refuses its videos
        click(list(locked, R.id.rv_course_c, 2).getChildAt(0));
        CoursePlayActivity play = next(locked, CoursePlayActivity.class);
        assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing())); // the videos' reply has come
        // The player has no lesson number and is not playing, since the server refused the videos.
        assertEquals("", text(play, R.id.tv_course_num));
        assertFalse(((MNViderPlayer) play.findViewById(R.id.mn_videoplayer)).isPlaying());

        // Book 3 with an unknown code: the buy page shows the fail panel, the invalid-code toast
        // and the fail title, and no unlock is stored.
        ActivityLauncher.openBuyBookActivity(host, "typebooks", 0, "古筝初级教程", "基本指法与简单乐曲", 3, "");
        BuyBookActivity buy = next(host, BuyBookActivity.class);
        scan(buy, buy.findViewById(R.id.rl_bottom_content), "JP-TB-9999");
        assertTrue(waitFor(() -> buy.findViewById(R.id.ll_fail).getVisibility() == View.VISIBLE));
        assertEquals("\n无效的二维码", ShadowToast.getTextOfLatestToast());
        assertEquals("解锁失败", text(buy, R.id.tv_title));
        assertTrue(ApiServer.store().table("unlocks").isEmpty());
    }
}
