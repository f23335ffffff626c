/*
 * Drives the main screen under Robolectric against a local stub API server seeded with teacher
 * 10001. The tests check tab switching, the back-key leave dialogs, each tab's lists and the
 * screens their views start, and the upgrade offer. Each test starts a fresh server and builds the
 * main activity from the intent the launcher helper starts from the splash screen, then clears the
 * date and stops the server afterwards. Every click goes through a helper that first clears the
 * app's shared click throttle, because taps inside its window would be dropped. The helpers tab,
 * opens, list and row combine clicking, checking the started intent and waiting for asynchronous
 * loads.
 */
package seldarix.m.seldarix.common.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;

import seldarix.m.seldarix.common.views.UpgradeDialog;
import seldarix.m.seldarix.network.AppConfig;
import seldarix.m.seldarix.models.LoadDataModel;
import seldarix.m.seldarix.services.AppVersionUpdateService;
import seldarix.m.seldarix.services.LoadCoursewareService;
import seldarix.mobile.seldarix.utils.ActivityLauncher;
import seldarix.testing.AppTesting;
import stubs.server.ApiServer;

/** The main page's four tabs and what each tab opens, for the seeded teacher 10001. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsJobsTest {

    /**
     * TAGS and TABS are parallel arrays: index i pairs a tab button id with the fragment tag the
     * main activity's fragment manager uses for that tab, so tab(i) clicks TABS[i] and looks up
     * TAGS[i].
     */
    private static final String[] TAGS = {"MainFragmentOne", "MainFragmentTwo", "MainFragmentThree", "MainFragmentFour"};
    private static final int[] TABS = {R.id.ll_page1, R.id.ll_page2, R.id.ll_page3, R.id.ll_page4};

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void openMain() throws Exception {
        // The server must be running before the teacher is stored and the main activity is set up,
        // because setup loads today's classes through the API.
        AppTesting.startServer();
        ApiServer.setToday("2026-12-12"); // a Saturday: class 1 (group) and class 2 (one-to-one)
        AppTesting.storeSeededTeacher();
        SplashAcitivity splash = Robolectric.buildActivity(SplashAcitivity.class).get();
        ActivityLauncher.openMainActivity(splash, "splash", 0);
        // The splash activity is only built, not set up; openMainActivity records its intent on
        // the splash shadow, and that intent goes to a real MainActivity that setup takes through
        // create, start and resume.
        controller = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        main = controller.get();
    }

    @After
    public void stop() throws Exception {
        // Clearing the fixed date before stopping the server keeps the Saturday from carrying into
        // a later test that relies on the server's own today.
        ApiServer.setToday(null);
        ApiServer.stop();
        unthrottle(); // the next test's first tap must not fall in this one's window
    }

    /** Leaves the app's shared click throttle (one static stamp, 500 ms of wall clock). */
    static void unthrottle() throws Exception {
        AppTesting.unthrottle();
    }

    /** Clicks as a user would, one throttle window after the last click. */
    static void click(View v) throws Exception {
        // Clearing the stamp first means two clicks in a row in one test never fall inside the
        // throttle window. performClick returns true only when a click listener is attached, so
        // the assert also catches a view that has no handler.
        unthrottle();
        assertTrue(v.performClick());
    }

    private Fragment tab(int i) throws Exception {
        click(main.findViewById(TABS[i]));
        // The condition is true at once, so this waits no longer than waitFor's first pass; the
        // lookup below relies on the tab's fragment transaction having run by then.
        AppTesting.waitFor(() -> true);
        // This returns null if no fragment with that tag has been added yet.
        return main.getFragmentManager().findFragmentByTag(TAGS[i]);
    }

    /** Clicks v and checks the screen the page opened next (by class name); returns its intent. */
    private Intent opens(View v, String screen) throws Exception {
        click(v);
        Intent next = AppTesting.nextStarted(main);
        // The regex keeps only the part after the last dot, so
        // ".common.activitys.CourseDetailActivity" becomes "CourseDetailActivity" and the check
        // ignores the package.
        assertEquals(screen, next.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        return next;
    }

    @Test
    public void tabsSwitchKeepTheirFragmentsAndTheChosenTabSurvivesRecreation() throws Exception {
        Fragment[] seen = new Fragment[4];
        // The order 1, 2, 3, 0 switches away from the first tab, which setup shows, and then back
        // to it. After each switch only the chosen fragment may be visible, and every other
        // fragment must be absent or hidden. TAGS[j] is the assert message, so a failure names the
        // fragment.
        for (int i : new int[]{1, 2, 3, 0}) {
            seen[i] = tab(i);
            for (int j = 0; j < 4; j++) {
                Fragment f = main.getFragmentManager().findFragmentByTag(TAGS[j]);
                assertEquals(TAGS[j], j == i, f != null && f.isVisible());
            }
        }
        // assertSame requires that revisiting tab 1 reuses the fragment instance it first showed
        // and does not create a new one.
        assertSame(seen[1], tab(1));
        tab(2);
        // recreate destroys and rebuilds the activity, so main is read again; the rebuilt page
        // must restore the third tab as the visible one.
        controller.recreate();
        main = controller.get();
        assertTrue(main.getFragmentManager().findFragmentByTag("MainFragmentThree").isVisible());
        assertFalse(main.getFragmentManager().findFragmentByTag("MainFragmentFour").isVisible());

        // Back on the main page shows a confirmation dialog and does not finish at once; waitFor
        // polls isFinishing after the positive button is clicked.
        main.onBackPressed();
        AlertDialog leave = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("你确定要离开平台了吗", shadowOf(leave).getMessage().toString());
        leave.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppTesting.waitFor(main::isFinishing));
    }

    @Test
    public void backWarnsOfABusyCoursewareDownloadAndLeavingStopsIt() throws Exception {
        // The service is built and created directly, so the test holds the instance it later
        // checks with isStoppedBySelf.
        LoadCoursewareService service = Robolectric.buildService(LoadCoursewareService.class).create().get();
        // The loopback socket is bound with a backlog of 1 and never accepted or answered, so the
        // cover request stalls and keeps the service busy while back is pressed. Closing the
        // socket at the end of the try block ends that request.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            LoadDataModel lesson = new LoadDataModel();
            lesson.setType("json");
            // The cover URL points at the silent socket's port, which getLocalPort reports because
            // the socket was bound to port 0.
            lesson.setData("{\"data\":{\"id\":1,\"cover\":\"http://127.0.0.1:" + silent.getLocalPort() + "/cover.png\"}}");
            service.startLoading("busy", lesson); // its cover request waits on a server that never answers
            main.onBackPressed();
            AlertDialog leave = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertEquals("你有未完成的下载任务", shadowOf(leave).getMessage().toString());
            leave.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertTrue(AppTesting.waitFor(main::isFinishing));
            // Leaving through the dialog must make the download service stop itself, and not only
            // finish the activity.
            assertTrue(shadowOf(service).isStoppedBySelf());
        }
        // Once the socket is closed the stalled request ends, and the test waits for the service
        // to go idle before clearing its static field.
        assertTrue(AppTesting.waitFor(() -> !service.isBusy()));
        // The private static field is looked up by name, so renaming it in LoadCoursewareService
        // breaks this test only at run time. The null target in set works because the field is
        // static.
        Field instance = LoadCoursewareService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null); // as in a fresh process: later tests start the service themselves
    }

    private RecyclerView list(View root, int id, int rows) throws Exception {
        RecyclerView rv = (RecyclerView) root.findViewById(id);
        // The list fills from the server asynchronously, so the wait needs both the exact item
        // count and at least one laid-out child; a different count fails once waitFor gives up.
        assertTrue(AppTesting.waitFor(() -> rv.getAdapter().getItemCount() == rows && rv.getChildCount() > 0));
        return rv;
    }

    @Test
    public void todaysClassesListByTypeAndOpenTheirScreens() throws Exception {
        View page = main.getFragmentManager().findFragmentByTag("MainFragmentOne").getView();
        // On the seeded Saturday the all list has two classes, and the group and one-to-one
        // filters below each show one of them.
        RecyclerView all = list(page, R.id.rv_data, 2);
        click(page.findViewById(R.id.rl_group));
        list(page, R.id.rv_group, 1);
        click(page.findViewById(R.id.rl_one));
        list(page, R.id.rv_one, 1);
        // With one one-to-one row listed, the empty-state view stays hidden.
        assertEquals(View.GONE, page.findViewById(R.id.ll_no_data).getVisibility());
        // The test switches back to the all filter before clicking that list's first row; the row
        // passes the day as "2026/12/12" in slash form.
        click(page.findViewById(R.id.rl_all));
        assertEquals("2026/12/12", opens(all.getChildAt(0), "CourseDetailActivity").getStringExtra("date"));
        Intent calendar = opens(page.findViewById(R.id.iv_menu), "CourseCalendarActivity");
        // The calendar intent is replayed into a real activity, so the test can check that its
        // left arrow finishes the screen.
        CourseCalendarActivity shown = Robolectric.buildActivity(CourseCalendarActivity.class, calendar).setup().get();
        click(shown.findViewById(R.id.iv_left));
        assertTrue(shown.isFinishing());
        opens(page.findViewById(R.id.ll_experience), "TeachExperienceActivity");
        click(page.findViewById(R.id.iv_more));
        Dialog more = ShadowDialog.getLatestDialog();
        // The menu title gives the day and the count of two classes that the all list showed.
        assertEquals("全天课程：2026/12/12（共计：2节课）", ((TextView) more.findViewById(R.id.tv_title)).getText().toString());
        opens(more.findViewById(R.id.ll_stop_class), "AdjustStopClassActivity");
        // The menu is opened a second time for its other entry, because the first choice started
        // another screen.
        click(page.findViewById(R.id.iv_more));
        opens(ShadowDialog.getLatestDialog().findViewById(R.id.ll_reset_class), "AdjustAllClassTimeActivity");
    }

    @Test
    public void noOneToOneClassOnAMonday() throws Exception {
        // The date changes after setup, and the pause and resume make the page load again for
        // Monday. On Monday only class 1, the group class, is listed, so the one-to-one filter is
        // empty.
        ApiServer.setToday("2026-12-14");
        View page = main.getFragmentManager().findFragmentByTag("MainFragmentOne").getView();
        controller.pause().resume();
        list(page, R.id.rv_data, 1);
        click(page.findViewById(R.id.rl_one));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_no_data).getVisibility());
        assertEquals("今天没有1对1课哟！", ((TextView) page.findViewById(R.id.tv_no_data)).getText().toString());
    }

    @Test
    public void classesTabListsTheTeachersClassesAndOpensTheirScreens() throws Exception {
        // The classes tab's outer list has two rows: a header at position 0 with shortcut buttons,
        // and a row at position 1 that holds a nested rv_data with the teacher's two classes. The
        // inner list is therefore found through the row view.
        RecyclerView outer = list(tab(1).getView(), R.id.rv_data, 2);
        RecyclerView classes = list(outer.getChildAt(1), R.id.rv_data, 2);
        assertEquals("钢琴启蒙A班", ((TextView) classes.getChildAt(0).findViewById(R.id.tv_class_name)).getText().toString());
        // The class id travels as the String "2", not as an int extra.
        assertEquals("2", opens(classes.getChildAt(1), "ClassDetailActivity").getStringExtra("classId"));
        View header = outer.getChildAt(0);
        opens(header.findViewById(R.id.ll_new_class), "CreateBanJiActivity");
        opens(header.findViewById(R.id.ll_one_class), "OneToOneClassActivity");
        opens(header.findViewById(R.id.rl_c), "WeekStarActivity");
    }

    private void tap(View v) throws Exception {
        // tap sends a raw down then up at (10, 10), 10 ms apart, instead of calling performClick,
        // because the banners act on touch events, as the cancel case below shows.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** Row i of the learn home list, scrolled into view, once its part of the load has reached it. */
    private View row(RecyclerView home, int i, int id, int count) throws Exception {
        // Scrolling first lets the adapter bind the holder at position i. Until it is bound,
        // findViewHolderForAdapterPosition returns null and the poll keeps waiting.
        home.scrollToPosition(i);
        // The one-element array lets the lambda pass the found view out, since a lambda can only
        // read effectively final locals.
        View[] row = new View[1];
        assertTrue(AppTesting.waitFor(() -> {
            RecyclerView.ViewHolder vh = home.findViewHolderForAdapterPosition(i);
            row[0] = vh == null ? null : vh.itemView;
            View inner = row[0] == null ? null : row[0].findViewById(id);
            // The row counts as ready only when the list has stopped animating and its inner view
            // has at least count pages (a ViewPager) or children (a RecyclerView). Each home row
            // fills from its own part of the load, so row 0 being ready says nothing about row 1.
            return !home.isAnimating() && inner != null && (inner instanceof ViewPager
                    ? ((ViewPager) inner).getAdapter().getCount() : ((RecyclerView) inner).getChildCount()) >= count;
        }));
        return row[0];
    }

    @Test
    public void learnHomeBannersScrollAndOpenByTypeAsDoLessonsTextbooksAndTheMoreLinks() throws Exception {
        RecyclerView home = (RecyclerView) tab(2).getView().findViewById(R.id.rv_main_one);
        View top = row(home, 0, R.id.mvp_fm_cf, 1);
        ViewPager banners = (ViewPager) top.findViewById(R.id.mvp_fm_cf);
        int shown = banners.getCurrentItem();
        controller.pause().resume(); // a resume starts the auto-scroll timer, whose first tick is at once
        // The pager must advance exactly one step from the page read before the resume, for
        // example from 0 to 1.
        assertTrue(AppTesting.waitFor(() -> banners.getCurrentItem() == shown + 1));
        // Entry i is the screen that banner i opens, by the type of the seeded banners in order.
        // setCurrentItem without smooth scroll puts page i in place before the tap lands.
        String[] byType = {"ShowWebActivity", "StudyDetailActivity", "LCourseDetailActivity", "CoursesSpecialActivity"};
        for (int i = 0; i < byType.length; i++) {
            banners.setCurrentItem(i, false);
            tap(banners);
            assertEquals(byType[i], AppTesting.nextStarted(main).getComponent().getShortClassName().replaceAll(".*\\.", ""));
        }
        // a finger that lands on a banner and scrolls the list: the pager gets a cancel, which opens nothing
        banners.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        banners.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_CANCEL, 10, 10, 0));
        assertNull(shadowOf(main).getNextStartedActivity());
        opens(top.findViewById(R.id.ll_fm_lr), "NoOpenActivity");
        opens(top.findViewById(R.id.rl_fm_tl), "LiveListActivity");
        View lessonRow = row(home, 1, R.id.rv_m_type, 2);
        RecyclerView lessons = (RecyclerView) lessonRow.findViewById(R.id.rv_m_type);
        // getIntExtra falls back to 0, so a missing courseId fails the check for 1.
        assertEquals(1, opens(lessons.getChildAt(0).findViewById(R.id.rl_m_type), "LCourseDetailActivity").getIntExtra("courseId", 0));
        opens(lessonRow.findViewById(R.id.tv_md_course), "AllCoursesActivity");
        opens(lessonRow.findViewById(R.id.ll_md_ac), "MasterChannelActivity");
        opens(lessonRow.findViewById(R.id.ll_md_mc), "LearningCurrentActivity");
        View bookRow = row(home, 2, R.id.rv_sd_b, 2);
        RecyclerView books = (RecyclerView) bookRow.findViewById(R.id.rv_sd_b);
        // The two seeded books take different routes with their title: the first opens its study
        // detail and the second opens the buying screen.
        assertEquals("钢琴基础教程 第一册", opens(books.getChildAt(0).findViewById(R.id.ll_b_content), "StudyDetailActivity").getStringExtra("title"));
        assertEquals("小提琴入门", opens(books.getChildAt(1).findViewById(R.id.ll_b_content), "BuyBookActivity").getStringExtra("title"));
        opens(bookRow.findViewById(R.id.tv_sd_all), "AllBooksActivity");
    }

    @Test
    public void mineTabShowsTheStoredNameAndEachRowOpensItsScreen() throws Exception {
        // The name is set on the UserInfoManager singleton before the mine tab is first opened, so
        // the fragment shows it when it is built.
        seldarix.mobile.seldarix.utils.UserInfoManager.getInstance().setName("张晓明");
        View page = tab(3).getView();
        assertEquals("张晓明", ((TextView) page.findViewById(R.id.tv_user_name)).getText().toString());
        // rows and screens are parallel arrays of 12 entries each, and row id i must start
        // screens[i].
        int[] rows = {R.id.iv_shezhi, R.id.iv_xiaoxi, R.id.rl_my_data, R.id.ll_my_course, R.id.rl_my_class, R.id.rl_my_school,
                R.id.rl_my_auth, R.id.rl_local_music, R.id.rl_my_gold, R.id.rl_my_live, R.id.rl_my_join_classroom, R.id.rl_my_collect};
        String[] screens = {"SettingActivity", "SysNoticeActivity", "FragmentShowActivity", "LearningCurrentActivity",
                "MyClassActivity", "MyCampusActivity", "CampusTeacherManagerActivity", "LocalMusicActivity", "CoinPurseActivity",
                "MineJoinLiveActivity", "MyJoinClassroomActivity", "MyCollectActivity"};
        for (int i = 0; i < rows.length; i++) {
            opens(page.findViewById(rows[i]), screens[i]);
        }
    }

    private UpgradeDialog upgradeOffer() throws Exception {
        // The upgrade check runs without any test action after setup, so the test waits for a
        // dialog of type UpgradeDialog and does not open one.
        assertTrue(AppTesting.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog));
        UpgradeDialog offer = (UpgradeDialog) ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        return offer;
    }

    @Test
    public void aNewerVersionOffersTheUpdateForcedOrNotAndUpdateStartsTheDownload() throws Exception {
        UpgradeDialog offer = upgradeOffer();
        assertTrue(((TextView) offer.findViewById(R.id.tv_text_upgrade_dialog_id)).getText().toString().startsWith("发现新版本 1.1.0"));
        // When the update is not forced, cancel closes the offer.
        click(offer.findViewById(R.id.tv_cancle_upgrade_dialog_id));
        assertFalse(offer.isShowing());

        // Setting imposed_upddate to 1 on the server's version setting makes the next offer a
        // forced one. The key is used as the store spells it.
        ApiServer.store().setting("version").addProperty("imposed_upddate", 1);
        controller.recreate(); // the next start checks again
        main = controller.get();
        offer = upgradeOffer();
        // When the update is forced, cancel only shows a toast and leaves the dialog up. Update
        // also keeps it showing, starts AppVersionUpdateService and puts the apk URL for version
        // 1.1.0, built from the server base URL, into the static AppConfig.downUpdateUrl.
        click(offer.findViewById(R.id.tv_cancle_upgrade_dialog_id));
        assertEquals("App 需要更新", ShadowToast.getTextOfLatestToast());
        click(offer.findViewById(R.id.tv_upgrade_upgrade_dialog_id));
        assertTrue(offer.isShowing());
        assertEquals(AppVersionUpdateService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        assertEquals(ApiServer.getBaseUrl() + "files/apk/jiupai_teacher_1.1.0.apk", AppConfig.downUpdateUrl);
    }
}
