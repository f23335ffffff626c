package seldarix.m.seldarix.common.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

import seldarix.mobile.seldarix.utils.ActivityLauncher;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.testing.AppTesting;
import stubs.server.ApiServer;

/** The main page's four tabs and what each tab opens, for the seeded teacher 10001. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsJobsTest {

    private static final String[] TAGS = {"MainFragmentOne", "MainFragmentTwo", "MainFragmentThree", "MainFragmentFour"};
    private static final int[] TABS = {R.id.ll_page1, R.id.ll_page2, R.id.ll_page3, R.id.ll_page4};

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void openMain() throws Exception {
        AppTesting.startServer();
        ApiServer.setToday("2026-12-12"); // a Saturday: class 1 (group) and class 2 (one-to-one)
        AppTesting.storeSeededTeacher();
        SplashAcitivity splash = Robolectric.buildActivity(SplashAcitivity.class).get();
        ActivityLauncher.openMainActivity(splash, "splash", 0);
        controller = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        main = controller.get();
    }

    @After
    public void stop() {
        ApiServer.setToday(null);
        ApiServer.stop();
    }

    /** Clicks as a user would, one throttle window (500 ms of wall clock) after the last click. */
    static void click(View v) throws Exception {
        Field f = CommonUtil.class.getDeclaredField("firstThrottleTime");
        f.setAccessible(true);
        f.setLong(null, 0L);
        assertTrue(v.performClick());
    }

    private Fragment tab(int i) throws Exception {
        click(main.findViewById(TABS[i]));
        AppTesting.waitFor(() -> true);
        return main.getFragmentManager().findFragmentByTag(TAGS[i]);
    }

    /** The class name of the screen the page opened next. */
    private String opened() throws Exception {
        return AppTesting.nextStarted(main).getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    @Test
    public void tabsSwitchKeepTheirFragmentsAndTheChosenTabSurvivesRecreation() throws Exception {
        Fragment[] seen = new Fragment[4];
        for (int i : new int[]{1, 2, 3, 0}) {
            seen[i] = tab(i);
            for (int j = 0; j < 4; j++) {
                Fragment f = main.getFragmentManager().findFragmentByTag(TAGS[j]);
                assertEquals(TAGS[j], j == i, f != null && f.isVisible());
            }
        }
        assertSame(seen[1], tab(1));
        tab(2);
        controller.recreate();
        main = controller.get();
        assertTrue(main.getFragmentManager().findFragmentByTag("MainFragmentThree").isVisible());
        assertFalse(main.getFragmentManager().findFragmentByTag("MainFragmentFour").isVisible());

        main.onBackPressed();
        AlertDialog leave = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("你确定要离开平台了吗", shadowOf(leave).getMessage().toString());
        leave.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppTesting.waitFor(main::isFinishing));
    }

    private RecyclerView list(View root, int id, int rows) throws Exception {
        RecyclerView rv = (RecyclerView) root.findViewById(id);
        assertTrue(AppTesting.waitFor(() -> rv.getAdapter().getItemCount() == rows && rv.getChildCount() > 0));
        return rv;
    }

    @Test
    public void todaysClassesListByTypeAndOpenTheirScreens() throws Exception {
        View page = main.getFragmentManager().findFragmentByTag("MainFragmentOne").getView();
        RecyclerView all = list(page, R.id.rv_data, 2);
        click(page.findViewById(R.id.rl_group));
        list(page, R.id.rv_group, 1);
        click(page.findViewById(R.id.rl_one));
        list(page, R.id.rv_one, 1);
        assertEquals(View.GONE, page.findViewById(R.id.ll_no_data).getVisibility());
        click(page.findViewById(R.id.rl_all));
        click(all.getChildAt(0));
        Intent detail = AppTesting.nextStarted(main);
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2026-12-12", detail.getStringExtra("date"));
        click(page.findViewById(R.id.iv_menu));
        assertEquals("CourseCalendarActivity", opened());
        click(page.findViewById(R.id.ll_experience));
        assertEquals("TeachExperienceActivity", opened());
    }

    @Test
    public void noOneToOneClassOnAMonday() throws Exception {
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
        RecyclerView outer = list(tab(1).getView(), R.id.rv_data, 2);
        RecyclerView classes = list(outer.getChildAt(1), R.id.rv_data, 2);
        assertEquals("钢琴启蒙A班", ((TextView) classes.getChildAt(0).findViewById(R.id.tv_class_name)).getText().toString());
        click(classes.getChildAt(1));
        Intent detail = AppTesting.nextStarted(main);
        assertEquals("ClassDetailActivity", detail.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals("2", detail.getStringExtra("classId"));
        View header = outer.getChildAt(0);
        click(header.findViewById(R.id.ll_new_class));
        assertEquals("CreateBanJiActivity", opened());
        click(header.findViewById(R.id.ll_one_class));
        assertEquals("OneToOneClassActivity", opened());
        click(header.findViewById(R.id.rl_c));
        assertEquals("WeekStarActivity", opened());
    }

    @Test
    public void mineTabShowsTheStoredNameAndEachRowOpensItsScreen() throws Exception {
        seldarix.mobile.seldarix.utils.UserInfoManager.getInstance().setName("张晓明");
        View page = tab(3).getView();
        assertEquals("张晓明", ((TextView) page.findViewById(R.id.tv_user_name)).getText().toString());
        int[] rows = {R.id.iv_shezhi, R.id.iv_xiaoxi, R.id.rl_my_data, R.id.ll_my_course, R.id.rl_my_class, R.id.rl_my_school,
                R.id.rl_my_auth, R.id.rl_local_music, R.id.rl_my_gold, R.id.rl_my_live, R.id.rl_my_join_classroom, R.id.rl_my_collect};
        String[] screens = {"SettingActivity", "SysNoticeActivity", "FragmentShowActivity", "LearningCurrentActivity",
                "MyClassActivity", "MyCampusActivity", "CampusTeacherManagerActivity", "LocalMusicActivity", "CoinPurseActivity",
                "MineJoinLiveActivity", "MyJoinClassroomActivity", "MyCollectActivity"};
        for (int i = 0; i < rows.length; i++) {
            click(page.findViewById(rows[i]));
            assertEquals(screens[i], opened());
        }
    }
}
