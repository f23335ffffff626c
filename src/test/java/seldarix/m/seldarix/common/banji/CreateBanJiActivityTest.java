/*
 * Drives the class-creation wizard from the classes tab of the main page. It then checks that the
 * new class appears in that tab, in its class detail and among today's classes. The wizard's steps
 * are the children of fl_other, reached by index through step(), and each step's next button is
 * tv_sms_login. Validation is tested by pressing next before a step is complete and reading the
 * latest toast. The view-tree helpers find, textShown and clickText locate controls by the text
 * they show.
 */
package seldarix.m.seldarix.common.banji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import seldarix.common.views.wheelviews.WheelSelectDialog;
import seldarix.common.views.wheelviews.WheelView;
import seldarix.m.seldarix.common.activitys.ClassDetailActivity;
import seldarix.m.seldarix.common.activitys.MainActivity;
import seldarix.mobile.seldarix.utils.ActivityLauncher;
import seldarix.testing.AppTesting;
import stubs.server.ApiServer;

/** Create a class: the five wizard steps from the classes tab, then the class in the tab, in today's classes and its detail. */
@RunWith(RobolectricTestRunner.class)
public class CreateBanJiActivityTest {

    @Before
    public void start() throws Exception {
        AppTesting.storeSeededTeacher();
        AppTesting.startServer();
    }

    @After
    public void stop() {
        // The test fixes the server's day through a static call, so it is cleared here so that
        // later tests do not inherit it.
        ApiServer.setToday(null);
        ApiServer.stop();
    }

    private static void pick(GridView grid, String text) {
        ListAdapter a = grid.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            // Each row is inflated fresh from the adapter rather than taken from the grid's
            // children, so items need not be laid out; every row whose name matches is clicked,
            // and no match does nothing.
            TextView tv = a.getView(i, null, grid).findViewById(R.id.tv_name);
            if (text.equals(tv.getText().toString())) {
                tv.performClick();
            }
        }
    }

    /** Taps the view, then confirms the wheel dialog it opened on its first entry. */
    private static void wheel(View tap) throws InterruptedException {
        tap.performClick();
        WheelSelectDialog d = (WheelSelectDialog) ShadowDialog.getLatestDialog();
        WheelView w = d.findViewById(R.id.wheelview_grender);
        // The wheel's items arrive after the dialog opens, so the test waits for them before
        // confirming the current, first entry.
        assertTrue(AppTesting.waitFor(() -> w.getAdapter() != null && w.getAdapter().getItemsCount() > 0));
        d.confirm();
    }

    private static View step(CreateBanJiActivity a, int index, int id) {
        // Steps are children 0 to 5 of fl_other, and a step's views are found by index even while
        // another step is the one on show.
        return ((ViewGroup) a.findViewById(R.id.fl_other)).getChildAt(index).findViewById(id);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void wizardFromTheClassesTabStoresTheClassForTheTabTodayAndTheDetail() throws Exception {
        // The fixed day makes the new Monday class one of today's classes at the end of the test.
        ApiServer.setToday("2026-12-14");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openMainActivity(host, "login", 0);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, AppTesting.nextStarted(host)).setup();
        // Waits in real time past the app's 500 ms double-tap guard before the tab tap; clickText
        // waits the same way.
        Thread.sleep(510);
        main.get().findViewById(R.id.ll_page2).performClick();
        View root = main.get().getWindow().getDecorView();
        // A class already in the tab proves that the tab's list has loaded.
        assertTrue(AppTesting.waitFor(() -> textShown(root, "安安钢琴1对1")));
        clickText(root, "新建班级");
        CreateBanJiActivity a = Robolectric.buildActivity(CreateBanJiActivity.class, AppTesting.nextStarted(main.get())).setup().get();
        GridView courses = (GridView) step(a, 0, R.id.nsgv_stu);
        assertTrue(AppTesting.waitFor(() -> courses.getAdapter().getCount() > 0));
        step(a, 0, R.id.tv_sms_login).performClick();
        // The checks come in order: with nothing chosen the toast asks for the course, and with
        // only the course chosen it asks for the type.
        assertEquals("请选择课程", ShadowToast.getTextOfLatestToast());
        pick(courses, "钢琴");
        step(a, 0, R.id.tv_sms_login).performClick();
        assertEquals("请选择类型", ShadowToast.getTextOfLatestToast());
        pick((GridView) step(a, 0, R.id.nsgv_type), "集体课");
        step(a, 0, R.id.tv_sms_login).performClick();

        ((EditText) step(a, 1, R.id.et_person)).setText("0");
        // Confirming the school wheel fills et_join with its first school.
        wheel(step(a, 1, R.id.v_school_click));
        assertEquals("九拍音乐中心校区", ((EditText) step(a, 1, R.id.et_join)).getText().toString());
        step(a, 1, R.id.tv_sms_login).performClick();
        // A head count of "0" is refused and the wizard stays on this step.
        assertEquals("请输入正确的人数", ShadowToast.getTextOfLatestToast());
        ((EditText) step(a, 1, R.id.et_person)).setText("8");
        step(a, 1, R.id.tv_sms_login).performClick();

        RecyclerView times = (RecyclerView) step(a, 2, R.id.rv_banji_time);
        step(a, 2, R.id.tv_sms_login).performClick();
        // Pressing next before any time is added gives a toast.
        assertEquals("请添加上课时间", ShadowToast.getTextOfLatestToast());
        assertTrue(AppTesting.waitFor(() -> times.getChildCount() > 0));
        // The add row opens step 3, where a weekday and a duration of 45 are set; tv_jump returns
        // to step 2 with one time listed.
        times.getChildAt(0).findViewById(R.id.ll_add_content).performClick();
        wheel(step(a, 3, R.id.v_week_click));
        ((EditText) step(a, 3, R.id.et_dstime)).setText("45");
        step(a, 3, R.id.tv_jump).performClick();
        step(a, 2, R.id.tv_sms_login).performClick();

        View next = step(a, 4, R.id.tv_sms_login); // "下一步" shows whole on the 640dp screen
        assertTrue(AppTesting.waitFor(() -> next.getHeight() > 0));
        Rect shown = new Rect();
        // Equal heights mean that no part of the button is clipped by the screen's edge.
        assertTrue(next.getGlobalVisibleRect(shown) && shown.height() == next.getHeight());
        wheel(step(a, 4, R.id.v_date_ks));
        wheel(step(a, 4, R.id.v_date_jd));
        wheel(step(a, 4, R.id.v_date_xq));
        ((EditText) step(a, 4, R.id.et_date_name)).setText("周一钢琴班");
        step(a, 4, R.id.tv_sms_login).performClick();
        assertEquals("请选择开班日期", ShadowToast.getTextOfLatestToast());
        step(a, 4, R.id.v_date_kb).performClick();
        // The open date picker is confirmed at its default day.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure_st3d).performClick();
        step(a, 4, R.id.tv_sms_login).performClick();
        // The last step confirms and ends the wizard; the activity finishes with a "done" toast.
        step(a, 5, R.id.tv_sms_login).performClick();
        assertTrue(AppTesting.waitFor(a::isFinishing));
        assertEquals("完成", ShadowToast.getTextOfLatestToast());

        // Pausing and resuming the main page reloads its tab so that the new class shows.
        main.pause().resume();
        assertTrue(AppTesting.waitFor(() -> textShown(root, "周一钢琴班")));
        clickText(root, "周一钢琴班");
        ClassDetailActivity detail = Robolectric.buildActivity(ClassDetailActivity.class, AppTesting.nextStarted(main.get())).setup().get();
        // The detail line shows the course, the type and the period with its count.
        assertTrue(AppTesting.waitFor(() -> textShown(detail.getWindow().getDecorView(), "钢琴 集体课 第1期1/1")));
        Thread.sleep(510);
        // The other tab, today's classes, also lists the new class.
        main.get().findViewById(R.id.ll_page1).performClick();
        assertTrue(AppTesting.waitFor(() -> textShown(root, "周一钢琴班")));
    }

    /** Clicks the nearest view that takes clicks around the text shown. */
    public static void clickText(View root, String text) throws InterruptedException {
        View v = find(root, text);
        // Climbs from the matched text to the first ancestor with a click listener; the text must
        // be shown, since find returns null otherwise.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        Thread.sleep(510);
        v.performClick();
    }

    public static boolean textShown(View v, String text) {
        return find(v, text) != null;
    }

    private static View find(View v, String text) {
        // Depth-first with children in order: a TextView matches only if its whole text equals the
        // given text and isShown holds, meaning it and all its ancestors are visible.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
