/*
 * Follows one lesson from the main page's list of today's classes into its detail screen, then
 * through courseware download, running its items, homework, lesson preparation, rescheduling and a
 * rejected session, against the stub API server. openTodaysLesson chains the screens: it sets up
 * the splash screen, waits for the main page's Monday list, clicks the first row and builds
 * CourseDetailActivity from the started intent. It returns once that screen lists three courseware
 * items. next checks the class of the last intent a screen started and builds that activity, so
 * each test walks the screens one by one. Results are checked on screen, in the server's store, or
 * in the app's SQLite tables and cache files.
 */
package seldarix.m.seldarix.common.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static seldarix.testing.AppTesting.nextStarted;
import static seldarix.testing.AppTesting.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.time.Duration;

import seldarix.common.views.wheelviews.WheelView;
import seldarix.m.seldarix.bases.BaseApplication;
import seldarix.m.seldarix.common.adapter.CourseDetailAdapter;
import seldarix.m.seldarix.common.followTimePractice.FollowTimePractiseActivity;
import seldarix.m.seldarix.common.followTimePractice.FollowTimePractiseControl;
import seldarix.m.seldarix.common.followTimePractice.FollowTimePractiseLayout;
import seldarix.m.seldarix.database.CourseWareDao;
import seldarix.m.seldarix.database.CourseWareDbManager;
import seldarix.m.seldarix.models.PrepareLessonsModel;
import seldarix.m.seldarix.models.LoadDataModel;
import seldarix.m.seldarix.services.LoadCoursewareService;
import seldarix.mobile.seldarix.utils.ActivityLauncher;
import seldarix.mobile.seldarix.utils.FileUtils;
import seldarix.mobile.seldarix.utils.HashUtils;
import seldarix.mobile.seldarix.utils.UserInfoManager;
import seldarix.testing.AppTesting;
import stubs.server.ApiServer;

/** Today's lesson: from the main page's list to the lesson detail, its courseware and its actions. */
@RunWith(RobolectricTestRunner.class)
public class TodayLessonFlowTest {

    /**
     * KEY must match exactly the name under which the app stores this lesson's courseware. It is
     * used for DAO lookups, for the service intent's key extra and for the download broadcast. The
     * three fields are joined with no separators.
     */
    static final String KEY = "category=钢琴periods=1class_number=1";

    @Before
    public void start() throws Exception {
        // The server must run before the teacher is stored, and each test builds its own screens
        // afterwards, so the setup opens no activity.
        AppTesting.startServer();
        ApiServer.setToday("2026-12-14"); // a Monday: class 1, lesson 1 of term 1
        AppTesting.storeSeededTeacher();
    }

    @After
    public void stop() {
        ApiServer.setToday(null);
        ApiServer.stop();
    }

    /** A tap past the app's 500 ms double-tap guard (it reads the wall clock: its stamp is cleared). */
    static void click(View v) throws Exception {
        AppTesting.unthrottle();
        // The main looper is paused in this runner, so advancing it by 600 ms also runs any task
        // posted with a delay up to that, such as work queued by the previous click, before the
        // next tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(v.performClick());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Launcher -> main page -> today's first class -> its lesson detail, once its courseware is listed. */
    static CourseDetailActivity openTodaysLesson() throws Exception {
        // Unlike MainTabsJobsTest, the splash screen is fully set up here, so its own start logic
        // launches the main page; nextStarted returns that intent.
        SplashAcitivity splash = Robolectric.buildActivity(SplashAcitivity.class).setup().get();
        // Waiting for the Monday label makes sure the page has loaded with the server's fixed date
        // and not an earlier one.
        MainActivity main = mainPage(nextStarted(splash), "星期一");
        click(((RecyclerView) main.findViewById(R.id.rv_data)).getChildAt(0));
        Intent intent = nextStarted(main);
        assertEquals(CourseDetailActivity.class.getName(), intent.getComponent().getClassName());
        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
        // The count label reaching three means the courseware list has loaded, and later steps
        // click those items.
        assertTrue(waitFor(() -> "（共3条）".equals(text(detail, R.id.tv_num))));
        return detail;
    }

    /** The main page once today's classes (of that week day) are listed. */
    static MainActivity mainPage(Intent intent, String week) throws Exception {
        // A null intent is passed by later callers; in each case a fresh main page is built that
        // reads the server's current classes.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        RecyclerView list = main.findViewById(R.id.rv_data);
        // The wait needs the weekday label and one child per adapter item. With zero items it
        // passes as soon as the label matches, because 0 equals 0, which the emptied Monday case
        // relies on.
        assertTrue(waitFor(() -> week.equals(text(main, R.id.tv_week)) && list.getChildCount() == list.getAdapter().getItemCount()));
        return main;
    }

    /**
     * Joins each listed row's time with single spaces and trims the result; two rows give "14:30
     * 16:00" and an empty list gives "".
     */
    static String todaysTimes(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.rv_data);
        StringBuilder times = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            times.append(((TextView) list.getChildAt(i).findViewById(R.id.tv_time)).getText()).append(' ');
        }
        return times.toString().trim();
    }

    @Test
    public void lessonDetailListsItsCoursewareAndOffersTheOtherActions() throws Exception {
        CourseDetailActivity detail = openTodaysLesson();
        assertEquals("钢琴启蒙A班", text(detail, R.id.tv_name));
        // Opening the detail has already stored the lesson's courseware JSON under KEY, before any
        // download is started.
        assertNotNull(CourseWareDao.getInstance(BaseApplication.appContext).findByName(KEY).getJson_data());
        click(detail.findViewById(R.id.iv_right));
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        assertEquals("课程：钢琴启蒙A班", ((TextView) menu.findViewById(R.id.tv_title)).getText().toString());
        click(menu.findViewById(R.id.ll_stop_class));
        assertEquals(AdjustStopClassActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
    }

    @Test
    public void aDownloadReportThatComesAfterBackIsDropped() throws Exception {
        CourseDetailActivity detail = openTodaysLesson();
        // Back goes through onKeyDown, which finishes the detail screen. The broadcast then
        // arrives while the screen is finishing but not yet paused.
        detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(detail.isFinishing());
        detail.sendBroadcast(new Intent("com.seldarix.teacher").putExtra("key", KEY).putExtra("progress", 0.5f)); // before onPause
        // Idling delivers the broadcast to any receiver that is still registered; the test passes
        // as long as this throws nothing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFailedDownloadSaysWhyThenTheCacheFillsAndIsReusedOnTheNextStart() throws Exception {
        UserInfoManager.getInstance().setNetCheck(true); // downloads allowed on mobile data
        CourseDetailActivity detail = openTodaysLesson();
        View download = detail.findViewById(R.id.iv_download);
        assertEquals(View.VISIBLE, download.getVisibility());
        // The removed row is kept so it can be put back later for the successful second download.
        JsonObject video = ApiServer.store().find("courseware_items", "id", "302");
        ApiServer.store().table("courseware_items").remove(video); // its detail now fails
        click(download);
        // Robolectric only records the started service, so the test builds the service from that
        // intent and runs startCommand itself, with flags 0 and start id 1.
        Intent start = shadowOf(detail.getApplication()).getNextStartedService();
        assertEquals(KEY, start.getStringExtra("key"));
        Robolectric.buildService(LoadCoursewareService.class, start).create().startCommand(0, 1);
        assertTrue(waitFor(() -> detail.findViewById(R.id.ll_load).getVisibility() == View.GONE));
        // The failure message names the key and the failing inner item's position, which is the
        // 1st here, and the download button comes back for a retry.
        assertEquals("下载" + KEY + "内层第1个数据失败了",
                ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals(View.VISIBLE, download.getVisibility());
        // The load status for KEY stays "0" after the failure and becomes "1" after the successful
        // download below.
        assertEquals("0", CourseWareDao.getInstance(BaseApplication.appContext).findByName(KEY).getJson_load_status());

        ApiServer.store().table("courseware_items").add(video);
        click(download); // the running service takes it
        assertTrue(waitFor(() -> download.getVisibility() == View.GONE
                && detail.findViewById(R.id.ll_load).getVisibility() == View.GONE));
        assertEquals("1", CourseWareDao.getInstance(BaseApplication.appContext).findByName(KEY).getJson_load_status());
        // Each file is saved under the hash of its full server URL in the gptrain_edu directory,
        // so the test builds the path the same way to find the cover and the board page.
        File cover = new File(FileUtils.getSdFilePath(HashUtils.hash(ApiServer.store().url("files/img/courseware_1.png").getBytes()), "gptrain_edu"));
        File page = new File(FileUtils.getSdFilePath(HashUtils.hash(ApiServer.store().url("files/page/banshu_301.png").getBytes()), "gptrain_edu"));
        assertTrue(cover.isFile() && page.isFile());
        // The lesson's unpacked files go into a lesson1 directory in the cache.
        assertTrue(new File(FileUtils.getCacheGptrainEduDir(), "lesson1").isDirectory());

        // a second start of the same lesson: nothing to download, and the files on disk are kept
        assertTrue(cover.setLastModified(1000L));
        CourseDetailActivity again = Robolectric.buildActivity(CourseDetailActivity.class, detail.getIntent()).setup().get();
        assertTrue(waitFor(() -> again.findViewById(R.id.iv_download).getVisibility() == View.GONE));
        // Loading starts again directly with the same data extra as the first intent, and the test
        // waits until the service is idle before checking the marker.
        LoadCoursewareService.getInstance().startLoading(KEY, (LoadDataModel) start.getSerializableExtra("data"));
        assertTrue(waitFor(() -> !LoadCoursewareService.getInstance().isBusy()));
        assertEquals(1000L, cover.lastModified());
    }

    /**
     * Compares the class of the last started intent with type, then builds and sets up that
     * activity from the intent.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Intent intent = nextStarted(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void theLessonRunsItemByItemFromTheCover() throws Exception {
        CourseDetailActivity detail = openTodaysLesson();
        click(detail.findViewById(R.id.rl_begain));
        CoverActivity cover = next(detail, CoverActivity.class);
        click(cover.findViewById(R.id.iv_cover));
        assertTrue(cover.isFinishing());
        BanBookActivity page = next(cover, BanBookActivity.class);
        // The items run in the seeded order 301 (board page), 302 (video), 303 (practice), and
        // each next arrow opens the following id.
        assertEquals("301", page.getIntent().getStringExtra("id"));
        click(page.control.findViewById(R.id.tv_rights));
        VideoCourseActivity video = next(page, VideoCourseActivity.class);
        assertEquals("302", video.getIntent().getStringExtra("id"));
        click(video.findViewById(R.id.tv_rights));
        Intent practice = nextStarted(video);
        assertEquals("seldarix.m.seldarix.common.followTimePractice.FollowTimePractiseActivity", practice.getComponent().getClassName());
        assertEquals("303", practice.getStringExtra("id"));
        // The practice intent carries both its item id and the courseware id "1" that the lesson
        // belongs to.
        assertEquals("1", practice.getStringExtra("mCoursewareId"));
        // the practice item: its zip unzipped into the cache once, its detail kept in SQLite
        FollowTimePractiseActivity score = Robolectric.buildActivity(FollowTimePractiseActivity.class, practice).setup().get();
        FollowTimePractiseControl control = ((FollowTimePractiseLayout) score.findViewById(R.id.ftpl_id)).practiseControl;
        // The bottom controls appear once the practice data has loaded, so the files and database
        // row checked below exist by then.
        assertTrue(waitFor(() -> control.bottomControl.isShown()));
        String[] files = new File(FileUtils.getCacheGptrainEduDir(), "lesson1").list();
        // File.list gives no fixed order, so the names are sorted before they are compared with
        // the expected list.
        Arrays.sort(files);
        assertEquals("[banzou.mp3, jiepai.mp3, p_1.pn, p_2.pn, p_3.pn, yubeipai.mp3, yueqi.mp3]", Arrays.toString(files));
        assertNotNull(CourseWareDbManager.getInstance(BaseApplication.appContext).queryByName("courseware_itemid=303"));
        assertEquals(View.VISIBLE, control.overCourseText.getVisibility()); // the last item of the lesson
        // The menu button shows the lesson's item list over the practice screen.
        click(control.menuButton);
        assertTrue(control.courseList.isShown());
        click(control.findViewById(R.id.tv_rights)); // past the last item: the homework page
        assertEquals(HwActivity.class.getName(), nextStarted(score).getComponent().getClassName());
        assertTrue(score.isFinishing());
    }

    @Test
    public void pastTheLastItemTheHomeworkIsShownAndPublishingEndsTheLesson() throws Exception {
        CourseDetailActivity detail = openTodaysLesson();
        // Only the first two items (301 and 302) are copied into a new list, so the video screen
        // treats 302 as the last item and its next arrow leads to homework.
        ArrayList<PrepareLessonsModel.DataBean.ItemsBean> items = new ArrayList<>(((CourseDetailAdapter) ((RecyclerView) detail.findViewById(R.id.rv_data)).getAdapter()).getItems().subList(0, 2));
        ActivityLauncher.openVideoCourseActivity(detail, "CDA", "1", "302", "1", 1, items, "1", "钢琴", 1, 1, 0);
        VideoCourseActivity video = next(detail, VideoCourseActivity.class);
        click(video.findViewById(R.id.tv_rights));
        HwActivity hw = next(video, HwActivity.class);
        // The homework text and its two entries load asynchronously, so the text is awaited before
        // the count is checked.
        assertTrue(waitFor(() -> text(hw, R.id.tv_hw_c).startsWith("每天练习《小星星》")));
        assertEquals(2, ((RecyclerView) hw.findViewById(R.id.rv_hw)).getAdapter().getItemCount());
        // Publishing finishes the screen, and on the server it moves periods_current for class 1
        // from 1 to 2 and stores one homework row for lesson number 1.
        click(hw.findViewById(R.id.tv_push_hw));
        assertTrue(waitFor(hw::isFinishing));
        JsonObject lesson = ApiServer.store().find("classes", "class_id", "1");
        assertEquals("2", lesson.get("periods_current").getAsString());
        assertEquals(1, ApiServer.store().findAll("homework", "class_id", "1").stream()
                .filter(h -> h.get("class_number").getAsString().equals("1")).count());
    }

    /**
     * Tapping a row opens an action dialog, and the chosen action id is clicked in it; the looper
     * is idled so the list change is applied before the next tap.
     */
    static void tapRowThen(RecyclerView list, int row, int action) throws Exception {
        click(list.getChildAt(row));
        click(ShadowDialog.getLatestDialog().findViewById(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void preparingTheLessonStoresTheNewItemOrder() throws Exception {
        CourseDetailActivity detail = openTodaysLesson();
        click(detail.findViewById(R.id.iv_class_info));
        ClassDetailActivity classDetail = next(detail, ClassDetailActivity.class);
        // The description shows the term only after the class detail has loaded, and the prepare
        // button needs that data.
        assertTrue(waitFor(() -> text(classDetail, R.id.tv_desc).contains("第1期")));
        click(classDetail.findViewById(R.id.ll_beike));
        PrepareLessonsActivity prepare = next(classDetail, PrepareLessonsActivity.class);
        RecyclerView list = prepare.findViewById(R.id.rv_lesson);
        assertTrue(waitFor(() -> list.getChildCount() == 3));
        tapRowThen(list, 0, R.id.ll_move_bottom); // 302 301 303
        tapRowThen(list, 2, R.id.ll_del);         // 302 301
        tapRowThen(list, 0, R.id.ll_add_bottom);  // 302 (new) 301
        assertEquals(3, list.getAdapter().getItemCount());
        // The added row has an empty name, which shows it is the new blank item.
        assertEquals("", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        click(prepare.findViewById(R.id.tv_right));
        assertTrue(waitFor(prepare::isFinishing));
        JsonObject stored = ApiServer.store().findAll("prelessons", "class_id", "1").get(0);
        // The stored order holds only 302 and 301, and the blank added row is not among them.
        assertEquals("[\"302\",\"301\"]", stored.get("items").toString());

        // A fresh detail screen reads the stored preparation, so it now counts two items and no
        // longer three.
        CourseDetailActivity reloaded = Robolectric.buildActivity(CourseDetailActivity.class, detail.getIntent()).setup().get();
        assertTrue(waitFor(() -> "（共2条）".equals(text(reloaded, R.id.tv_num))));
    }

    @Test
    public void lessonsAreMovedAndStoppedAndTodaysClassesShowIt() throws Exception {
        CourseDetailActivity detail = openTodaysLesson();
        click(detail.findViewById(R.id.iv_right));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ll_reset_class));
        AdjustOneClassTimeActivity one = next(detail, AdjustOneClassTimeActivity.class);
        click(one.findViewById(R.id.rl_adjust_date));
        assertEquals("2026/12/14", pickerDay()); // the picker opens at the lesson's day
        ShadowDialog.getLatestDialog().dismiss();
        ((TextView) one.findViewById(R.id.tv_adjust_time)).setText("14:30"); // as the time wheel writes it
        click(one.findViewById(R.id.tv_right));
        assertTrue(waitFor(one::isFinishing));
        // A new main page is built so that it reads the moved time from the server.
        MainActivity main = mainPage(null, "星期一");
        assertEquals("14:30", todaysTimes(main));

        click(main.findViewById(R.id.iv_more));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ll_reset_class));
        AdjustAllClassTimeActivity all = next(main, AdjustAllClassTimeActivity.class);
        // Monday has one class, so the all-day adjustment covers one lesson.
        assertEquals("共计：1节课", text(all, R.id.tv_class_num));
        click(all.findViewById(R.id.rl_adjust));
        assertEquals("2026/12/14", pickerDay());
        ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.day)).setCurrentItem(14);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure_st3d)); // 2026/12/15
        click(all.findViewById(R.id.tv_right));
        assertTrue(waitFor(all::isFinishing));
        // The Monday list is now empty, so todaysTimes returns "" and mainPage's wait passes with
        // zero rows.
        assertEquals("", todaysTimes(mainPage(null, "星期一")));

        ApiServer.setToday("2026-12-15"); // Tuesday: class 2 at 16:00, and class 1 moved here
        main = mainPage(null, "星期二");
        // Class 1 keeps its moved 14:30 time on the new day and is listed before class 2.
        assertEquals("14:30 16:00", todaysTimes(main));
        click(main.findViewById(R.id.iv_more));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ll_stop_class));
        AdjustStopClassActivity stop = next(main, AdjustStopClassActivity.class);
        RecyclerView rows = stop.findViewById(R.id.rv_c);
        assertTrue(waitFor(() -> rows.getChildCount() == 2));
        click(rows.getChildAt(0)); // keep 14:30
        assertEquals("已选（1）", text(stop, R.id.tv_check_all));
        // After the stop action, only the 14:30 class is still listed for Tuesday.
        click(stop.findViewById(R.id.tv_do));
        assertTrue(waitFor(stop::isFinishing));
        assertEquals("14:30", todaysTimes(mainPage(null, "星期二")));
    }

    /** The day the open date picker's wheels show (their items count from 1900, January, the 1st). */
    static String pickerDay() {
        Dialog picker = ShadowDialog.getLatestDialog();
        // Worked example: a year item of 126, a month item of 11 and a day item of 13 give
        // "2026/12/14".
        return String.format("%d/%02d/%02d", 1900 + ((WheelView) picker.findViewById(R.id.year)).getCurrentItem(),
                1 + ((WheelView) picker.findViewById(R.id.month)).getCurrentItem(), 1 + ((WheelView) picker.findViewById(R.id.day)).getCurrentItem());
    }

    @Test
    public void aLoginOnAnotherDeviceSendsTheLessonDetailBackToTheStart() throws Exception {
        CourseDetailActivity detail = openTodaysLesson();
        // The test replaces the stored token on the server for user 10001, so the app's saved
        // token no longer matches it on the next request.
        ApiServer.store().find("users", "userid", "10001").addProperty("token", "token-of-another-device");
        Robolectric.buildActivity(CourseDetailActivity.class, detail.getIntent()).setup();
        Intent start = nextStarted(detail);
        assertEquals(SplashAcitivity.class.getName(), start.getComponent().getClassName());
        // The app's stored token is cleared to "" and the splash screen is started.
        assertEquals("", UserInfoManager.getInstance().getToken());
    }

    @Test
    public void aLessonTheServerDoesNotHaveThatDayIsNotMovedAndTheScreenSaysSo() throws Exception {
        // A plain Activity serves as the starting screen, so the launcher helper can open the
        // adjustment screen without a real lesson detail.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openAdjustOneClassTimeActivity(host, "courseDetail", 0, "2026/12/14", "10:00", "45", "钢琴启蒙A班", "校区");
        AdjustOneClassTimeActivity one = next(host, AdjustOneClassTimeActivity.class);
        click(one.findViewById(R.id.tv_right));
        // The server finds no lesson to adjust for these details, so saving shows a toast, keeps
        // the screen open and adds no row to lesson_changes.
        assertTrue(waitFor(() -> "没有可调整的课程".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(one.isFinishing());
        assertTrue(ApiServer.store().table("lesson_changes").isEmpty());
    }

    @Test
    public void aLessonWithNoSchoolNameStillShowsItsDayAndTime() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The last argument, the school name, is empty here; the time label and the date picker
        // must still show the lesson's 10:00 and 2026/12/14.
        ActivityLauncher.openAdjustOneClassTimeActivity(host, "courseDetail", 0, "2026/12/14", "10:00", "45", "钢琴启蒙A班", "");
        AdjustOneClassTimeActivity one = next(host, AdjustOneClassTimeActivity.class);
        assertEquals("10:00", text(one, R.id.tv_adjust_time));
        click(one.findViewById(R.id.rl_adjust_date));
        assertEquals("2026/12/14", pickerDay());
    }
}
