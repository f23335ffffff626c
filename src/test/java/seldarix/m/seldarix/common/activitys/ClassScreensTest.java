package seldarix.m.seldarix.common.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import seldarix.mobile.seldarix.utils.ActivityLauncher;
import seldarix.testing.AppTesting;
import stubs.server.ApiServer;

import static seldarix.m.seldarix.common.banji.CreateBanJiActivityTest.textShown;

/** Class management screens from their launchers: lists, detail, settings, edits, times, QR codes, notices. */
@RunWith(RobolectricTestRunner.class)
public class ClassScreensTest {

    private Activity host;

    @Before
    public void start() throws Exception {
        AppTesting.storeSeededTeacher();
        AppTesting.startServer();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() {
        ApiServer.stop();
    }

    /** The screen the launcher call opened from the host, started. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(Activity from) throws Exception {
        Intent next = AppTesting.nextStarted(from);
        return (T) Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup().get();
    }

    /** A click past the app's shared 500 ms double-tap guard. */
    private static void tap(View v) throws InterruptedException {
        Thread.sleep(510);
        v.performClick();
    }

    private static void shows(Activity a, String text) throws InterruptedException {
        assertTrue(text, AppTesting.waitFor(() -> textShown(a.getWindow().getDecorView(), text)));
    }

    @Test
    public void myClassesAndOneToOneClassesOpenTheClassDetail() throws Exception {
        ActivityLauncher.openMyClassActivity(host, "mine", 0);
        MyClassActivity mine = open(host);
        RecyclerView rows = mine.findViewById(R.id.rv_left);
        assertTrue(AppTesting.waitFor(() -> rows.getChildCount() == 2));
        shows(mine, "安安钢琴1对1");
        tap(rows.getChildAt(0));
        Intent detail = AppTesting.nextStarted(mine);
        assertEquals(ClassDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("classId"));

        ActivityLauncher.openOneToOneClassActivity(host, "class", 0);
        OneToOneClassActivity one = open(host);
        RecyclerView oneRows = one.findViewById(R.id.rv_data);
        shows(one, "安安钢琴1对1");
        assertEquals(1, oneRows.getChildCount());
        tap(oneRows.getChildAt(0));
        assertEquals("2", AppTesting.nextStarted(one).getStringExtra("classId"));
    }

    @Test
    public void classDetailShowsItsNoticesAndHomeworkAndOpensItsScreens() throws Exception {
        ActivityLauncher.openClassDetailActivity(host, "class", 0, "1");
        ClassDetailActivity detail = open(host);
        shows(detail, "钢琴 集体课 第1期1/24");
        shows(detail, "本周六下午的课调整到周日上午,请家长留意。");
        shows(detail, "2人未查收");
        RecyclerView notices = detail.findViewById(R.id.rv_old_msg);
        tap(notices.getChildAt(0).findViewById(R.id.ll_msg_status));
        assertEquals("1", AppTesting.nextStarted(detail).getStringExtra("noticeId"));

        tap(detail.findViewById(R.id.rl_right_tab));
        RecyclerView homework = detail.findViewById(R.id.rv_student_hw);
        assertTrue(AppTesting.waitFor(() -> homework.getChildCount() == 1));
        tap(homework.getChildAt(0));
        Intent hw = AppTesting.nextStarted(detail);
        assertEquals(StudentHomeWorkActivity.class.getName(), hw.getComponent().getClassName());
        assertEquals("1", hw.getStringExtra("homework_id"));

        tap(detail.findViewById(R.id.ll_beike));
        Intent prep = AppTesting.nextStarted(detail);
        assertEquals(PrepareLessonsActivity.class.getName(), prep.getComponent().getClassName());
        tap(detail.findViewById(R.id.rl_toall_msg));
        assertEquals(SendMsgActivity.class.getName(), AppTesting.nextStarted(detail).getComponent().getClassName());

        tap(detail.findViewById(R.id.ll_setting));
        ShadowActivity.IntentForResult settings = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(301, settings.requestCode);
        assertEquals("1", settings.intent.getStringExtra("classId"));
    }

    @Test
    public void settingsDeleteAMemberThenTheClassAndTheDetailClosesWithThem() throws Exception {
        ActivityLauncher.openClassDetailActivity(host, "class", 0, "1");
        ClassDetailActivity detail = open(host);
        tap(detail.findViewById(R.id.ll_setting));
        ShadowActivity.IntentForResult forResult = shadowOf(detail).getNextStartedActivityForResult();
        ClassSettingActivity settings = Robolectric.buildActivity(ClassSettingActivity.class, forResult.intent).setup().get();
        shows(settings, "班级成员（3人）");
        GridView grid = settings.findViewById(R.id.gv_p);
        View addCell = grid.getAdapter().getView(3, null, grid);
        assertEquals(View.VISIBLE, addCell.getVisibility());
        tap(addCell.findViewById(R.id.iv_add_tag));
        Intent qr = AppTesting.nextStarted(settings);
        assertEquals("班级", qr.getStringExtra("title"));
        assertEquals("1", qr.getStringExtra("mId"));

        grid.getAdapter().getView(4, null, grid).findViewById(R.id.iv_del_tag).performClick();
        View first = grid.getAdapter().getView(0, null, grid);
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_del_user).getVisibility());
        first.findViewById(R.id.iv_del_user).performClick();
        assertTrue(AppTesting.waitFor(() -> grid.getAdapter().getCount() == 2 + 2));
        assertFalse(textShown(grid.getAdapter().getView(0, null, grid), "小雨"));

        tap(settings.findViewById(R.id.tv_del_class));
        assertTrue(AppTesting.waitFor(settings::isFinishing));
        shadowOf(detail).receiveResult(forResult.intent, shadowOf(settings).getResultCode(), null);
        assertTrue(detail.isFinishing());
        ActivityLauncher.openMyClassActivity(host, "mine", 0);
        MyClassActivity mine = open(host);
        shows(mine, "安安钢琴1对1");
        assertFalse(textShown(mine.getWindow().getDecorView(), "钢琴启蒙A班"));
    }
}
