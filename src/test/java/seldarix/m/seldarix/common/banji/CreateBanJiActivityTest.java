package seldarix.m.seldarix.common.banji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import seldarix.common.views.wheelviews.WheelSelectDialog;
import seldarix.common.views.wheelviews.WheelView;
import seldarix.m.seldarix.common.activitys.MyClassActivity;
import seldarix.mobile.seldarix.utils.ActivityLauncher;
import seldarix.testing.AppTesting;
import stubs.server.ApiServer;

/** Create a class: the five wizard steps from the classes tab's launcher, then the class in "my classes". */
@RunWith(RobolectricTestRunner.class)
public class CreateBanJiActivityTest {

    @Before
    public void start() throws Exception {
        AppTesting.storeSeededTeacher();
        AppTesting.startServer();
    }

    @After
    public void stop() {
        ApiServer.stop();
    }

    private static void pick(GridView grid, String text) {
        ListAdapter a = grid.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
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
        assertTrue(AppTesting.waitFor(() -> w.getAdapter() != null && w.getAdapter().getItemsCount() > 0));
        d.confirm();
    }

    private static View step(CreateBanJiActivity a, int index, int id) {
        return ((ViewGroup) a.findViewById(R.id.fl_other)).getChildAt(index).findViewById(id);
    }

    @Test
    public void wizardStoresTheClassThatMyClassesThenList() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openCreateBanJiActivity(host, "class", 0);
        CreateBanJiActivity a = Robolectric.buildActivity(CreateBanJiActivity.class, AppTesting.nextStarted(host)).setup().get();
        GridView courses = (GridView) step(a, 0, R.id.nsgv_stu);
        assertTrue(AppTesting.waitFor(() -> courses.getAdapter().getCount() > 0));
        pick(courses, "钢琴");
        step(a, 0, R.id.tv_sms_login).performClick();
        assertEquals("请选择课程", ShadowToast.getTextOfLatestToast());
        pick((GridView) step(a, 0, R.id.nsgv_type), "集体课");
        step(a, 0, R.id.tv_sms_login).performClick();

        ((EditText) step(a, 1, R.id.et_person)).setText("8");
        wheel(step(a, 1, R.id.v_school_click));
        assertEquals("九拍音乐中心校区", ((EditText) step(a, 1, R.id.et_join)).getText().toString());
        step(a, 1, R.id.tv_sms_login).performClick();

        RecyclerView times = (RecyclerView) step(a, 2, R.id.rv_banji_time);
        step(a, 2, R.id.tv_sms_login).performClick();
        assertEquals("请添加上课时间", ShadowToast.getTextOfLatestToast());
        assertTrue(AppTesting.waitFor(() -> times.getChildCount() > 0));
        times.getChildAt(0).findViewById(R.id.ll_add_content).performClick();
        wheel(step(a, 3, R.id.v_week_click));
        ((EditText) step(a, 3, R.id.et_dstime)).setText("45");
        step(a, 3, R.id.tv_jump).performClick();
        step(a, 2, R.id.tv_sms_login).performClick();

        wheel(step(a, 4, R.id.v_date_ks));
        wheel(step(a, 4, R.id.v_date_jd));
        wheel(step(a, 4, R.id.v_date_xq));
        ((EditText) step(a, 4, R.id.et_date_name)).setText("周一钢琴班");
        step(a, 4, R.id.tv_sms_login).performClick();
        assertEquals("请选择开班日期", ShadowToast.getTextOfLatestToast());
        step(a, 4, R.id.v_date_kb).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure_st3d).performClick();
        step(a, 4, R.id.tv_sms_login).performClick();
        step(a, 5, R.id.tv_sms_login).performClick();
        assertTrue(AppTesting.waitFor(a::isFinishing));
        assertEquals("完成", ShadowToast.getTextOfLatestToast());

        ActivityLauncher.openMyClassActivity(host, "mine", 0);
        MyClassActivity mine = Robolectric.buildActivity(MyClassActivity.class, AppTesting.nextStarted(host)).setup().get();
        assertTrue(AppTesting.waitFor(() -> textShown(mine.findViewById(android.R.id.content), "周一钢琴班")));
    }

    public static boolean textShown(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (textShown(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
