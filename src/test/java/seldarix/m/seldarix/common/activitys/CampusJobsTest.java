package seldarix.m.seldarix.common.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static seldarix.m.seldarix.common.activitys.TodayLessonFlowTest.click;
import static seldarix.m.seldarix.common.activitys.TodayLessonFlowTest.text;
import static seldarix.testing.AppTesting.nextStarted;
import static seldarix.testing.AppTesting.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.seldarix.jiupaiteacher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import seldarix.mobile.seldarix.utils.UserInfoManager;
import seldarix.testing.AppTesting;
import stubs.server.ApiServer;

/** Campuses and their teachers, from the mine tab: my campuses, detail, QR code, teachers, a teacher's record. */
@RunWith(RobolectricTestRunner.class)
public class CampusJobsTest {

    @Before
    public void start() throws Exception {
        AppTesting.startServer();
        AppTesting.storeSeededTeacher();
    }

    @After
    public void stop() {
        ApiServer.stop();
    }

    static void campusHead() {
        UserInfoManager.getInstance().setUserId("10002");
        UserInfoManager.getInstance().setToken("seed-token-10002");
        UserInfoManager.getInstance().setUserType("2");
    }

    /** The screen a tap on a mine-tab row opens, started from the intent the tab built. */
    static <T extends Activity> T fromMineTab(int row, Class<T> screen) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.ll_page4));
        assertTrue(waitFor(() -> main.findViewById(row) != null));
        click(main.findViewById(row));
        return open(main, screen);
    }

    static <T extends Activity> T open(Activity from, Class<T> screen) throws Exception {
        Intent intent = nextStarted(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static RecyclerView listed(Activity a, int rows) throws Exception {
        RecyclerView list = a.findViewById(R.id.rv_data);
        assertTrue(waitFor(() -> list.getChildCount() == rows));
        return list;
    }

    @Test
    public void headOpensACampusItsQrCodeAndTeachersAndRemovesOne() throws Exception {
        campusHead();
        MyCampusActivity campuses = fromMineTab(R.id.rl_my_school, MyCampusActivity.class);
        View row = listed(campuses, 2).getChildAt(0);
        assertEquals("九拍音乐中心校区", text(campuses, R.id.tv_campus_name));
        assertEquals("状态：已通过审核", text(campuses, R.id.tv_campus_status));
        click(row.findViewById(R.id.ll_content));

        CampusDetailActivity detail = open(campuses, CampusDetailActivity.class);
        assertTrue(waitFor(() -> "2名".equals(text(detail, R.id.tv_teacher_num))));
        assertEquals("广东省广州市", text(detail, R.id.tv_area));
        click(detail.findViewById(R.id.rl_add_teacher));
        QRCodeActivity qr = open(detail, QRCodeActivity.class);
        assertEquals("校区二维码", text(qr, R.id.tv_title));

        click(detail.findViewById(R.id.rl_teacher_num));
        CampusTeacherListActivity teachers = open(detail, CampusTeacherListActivity.class);
        click(listed(teachers, 2).getChildAt(1));
        CampusTeacherManagerActivity record = open(teachers, CampusTeacherManagerActivity.class);
        assertTrue(waitFor(() -> "陈静".equals(text(record, R.id.tv_teacher_name))));
        assertEquals("状态：审核中", text(record, R.id.tv_teacher_status));
        click(record.findViewById(R.id.tv_del_teacher));
        assertTrue(waitFor(record::isFinishing));
        assertNull(ApiServer.store().find("school_teachers", "userid", "10003"));
    }
}
