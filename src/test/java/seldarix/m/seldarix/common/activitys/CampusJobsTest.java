/*
 * Walks through the campus screens from the mine tab, both as a campus head and as a plain
 * teacher, against the server seeded by storeSeededTeacher. fromMineTab opens MainActivity,
 * switches to the ll_page4 tab and taps a row. open then checks and builds whichever screen the
 * last intent names, and keeps that intent in opened so a later receiveResult can answer the
 * request. listed polls the rv_data list until it has a given number of children, and footer
 * checks the last row's text before returning its tap target. Removals and joins are checked in
 * the server's school_teachers table as well as on screen.
 */
package seldarix.m.seldarix.common.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static seldarix.m.seldarix.common.activitys.TodayLessonFlowTest.click;
import static seldarix.m.seldarix.common.activitys.TodayLessonFlowTest.text;
import static seldarix.testing.AppTesting.nextStarted;
import static seldarix.testing.AppTesting.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.acker.simplezxing.activity.CaptureActivity;
import com.seldarix.jiupaiteacher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import seldarix.common.views.wheelviews.WheelView;
import seldarix.mobile.seldarix.common.managers.QrCodeManager;
import seldarix.mobile.seldarix.utils.ActivityLauncher;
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
        // Replaces the stored session with user 10002, its token and type "2"; a later
        // storeSeededTeacher call switches back to the seeded teacher.
        UserInfoManager.getInstance().setUserId("10002");
        UserInfoManager.getInstance().setToken("seed-token-10002");
        UserInfoManager.getInstance().setUserType("2");
    }

    /** The screen a tap on a mine-tab row opens, started from the intent the tab built. */
    static <T extends Activity> T fromMineTab(int row, Class<T> screen) throws Exception {
        // Builds a fresh main page on each call, whose ll_page4 tab holds the rows.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.ll_page4));
        // The tab's rows appear asynchronously, so the row is polled for before it is tapped.
        assertTrue(waitFor(() -> main.findViewById(row) != null));
        click(main.findViewById(row));
        return open(main, screen);
    }

    /**
     * The intent the last open built a screen from; tests that expect a result pass it back to
     * receiveResult so the result matches the original request.
     */
    static Intent opened;

    static <T extends Activity> T open(Activity from, Class<T> screen) throws Exception {
        // Fails on a different screen class before anything is built.
        Intent intent = opened = nextStarted(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static RecyclerView listed(Activity a, int rows) throws Exception {
        RecyclerView list = a.findViewById(R.id.rv_data);
        // Polls for an exact child count; a list that never reaches rows fails the assertion.
        assertTrue(waitFor(() -> list.getChildCount() == rows));
        return list;
    }

    /** The list's last row: add a campus (head) or bind one (teacher). */
    static View footer(RecyclerView list, String word) {
        // The footer is the last child, so the count given to listed includes it: 2 children means
        // one campus plus the footer.
        View row = list.getChildAt(list.getChildCount() - 1);
        assertEquals(word, ((TextView) row.findViewById(R.id.tv_add_school)).getText().toString());
        return row.findViewById(R.id.ll_add_new);
    }

    @Test
    public void headOpensACampusItsQrCodeAndTeachersAndRemovesOne() throws Exception {
        campusHead();
        MyCampusActivity campuses = fromMineTab(R.id.rl_my_school, MyCampusActivity.class);
        View row = listed(campuses, 2).getChildAt(0);
        // text looks up the id in the activity, which returns the first matching view, and that is
        // the first row's.
        assertEquals("九拍音乐中心校区", text(campuses, R.id.tv_campus_name));
        assertEquals("状态：已通过审核", text(campuses, R.id.tv_campus_status));
        click(row.findViewById(R.id.ll_content));

        CampusDetailActivity detail = open(campuses, CampusDetailActivity.class);
        // The teacher count arrives after the detail loads, so it is polled for.
        assertTrue(waitFor(() -> "2名".equals(text(detail, R.id.tv_teacher_num))));
        assertEquals("广东省广州市", text(detail, R.id.tv_area));
        click(detail.findViewById(R.id.rl_add_teacher));
        QRCodeActivity qr = open(detail, QRCodeActivity.class);
        assertEquals("校区二维码", text(qr, R.id.tv_title));

        click(detail.findViewById(R.id.rl_teacher_num));
        CampusTeacherListActivity teachers = open(detail, CampusTeacherListActivity.class);
        // The second teacher row belongs to user 10003, the one removed below.
        click(listed(teachers, 2).getChildAt(1));
        CampusTeacherManagerActivity record = open(teachers, CampusTeacherManagerActivity.class);
        assertTrue(waitFor(() -> "陈静".equals(text(record, R.id.tv_teacher_name))));
        assertEquals("状态：审核中", text(record, R.id.tv_teacher_status));
        click(record.findViewById(R.id.tv_del_teacher));
        assertTrue(waitFor(record::isFinishing));
        // The removal deletes the row from the server table, not only from the screen.
        assertNull(ApiServer.store().find("school_teachers", "userid", "10003"));
    }

    @Test
    public void headCreatesACampusATeacherJoinsItByScanningItsCodeAndTheHeadRemovesHimFromIt() throws Exception {
        campusHead();
        MyCampusActivity campuses = fromMineTab(R.id.rl_my_school, MyCampusActivity.class);
        click(footer(listed(campuses, 2), "新建校区"));
        AddNewCampusActivity add = open(campuses, AddNewCampusActivity.class);
        // Saved now because the next open overwrites opened.
        Intent adding = opened;
        click(add.findViewById(R.id.et_address));
        // Waits for the wheel's adapter so that tapping confirm picks a real first entry, which
        // gives the area checked later.
        assertTrue(waitFor(() -> ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.options1)).getAdapter() != null));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure_cp));
        click(add.findViewById(R.id.et_school_date));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure_st3d));
        ((EditText) add.findViewById(R.id.et_school_area)).setText("120");
        click(add.findViewById(R.id.tv_next)); // no name yet: refused
        assertEquals("校区名称不能为空", ShadowToast.getTextOfLatestToast());
        // The refused step leaves the authentication section hidden.
        assertEquals(View.GONE, add.findViewById(R.id.rl_auth).getVisibility());
        ((EditText) add.findViewById(R.id.et_school)).setText("九拍北京校区");
        click(add.findViewById(R.id.tv_next));
        // After the next step the entered area is shown with a unit: "120" becomes "120 ㎡".
        assertEquals("120 ㎡", text(add, R.id.tv_campus_size));
        click(add.findViewById(R.id.tv_push_auth));
        assertTrue(waitFor(add::isFinishing));
        // Passes the finished form's result code to the list, which then reloads with the new
        // campus.
        shadowOf(campuses).receiveResult(adding, shadowOf(add).getResultCode(), null);

        // The list now has three children, with the new campus second, ahead of the footer.
        click(listed(campuses, 3).getChildAt(1).findViewById(R.id.ll_content));
        CampusDetailActivity detail = open(campuses, CampusDetailActivity.class);
        assertTrue(waitFor(() -> "0名".equals(text(detail, R.id.tv_teacher_num))));
        assertEquals("北京市东城区", text(detail, R.id.tv_area)); // the asset's first province and city
        click(detail.findViewById(R.id.rl_add_teacher));
        QRCodeActivity qr = open(detail, QRCodeActivity.class);
        QrCodeManager codes = ReflectionHelpers.getField(qr, "qrManager");
        assertTrue(waitFor(() -> codes.getQrCodeData() != null));
        // what a camera reads off the code's picture: the payload its file name carries (see stubs.server.Files)
        String picture = codes.getQrCodeData().replaceAll(".*/|\\.png$", "");
        // URL-safe Base64 decoding gives the scanned text as UTF-8.
        String payload = new String(Base64.getUrlDecoder().decode(picture), StandardCharsets.UTF_8);

        // Switches the session back to the seeded teacher before his own campus list is opened.
        AppTesting.storeSeededTeacher();
        MyCampusActivity mine = fromMineTab(R.id.rl_my_school, MyCampusActivity.class);
        click(footer(listed(mine, 2), "绑定新校区"));
        CaptureActivity scanner = open(mine, CaptureActivity.class);
        // Types the payload into the scanner's manual field, as if the camera had read it.
        scanner.getResultEdit().setText(payload);
        ViewGroup form = (ViewGroup) scanner.getResultEdit().getParent();
        click(form.getChildAt(form.getChildCount() - 1)); // 确定
        // Passes the scanner's result code and intent back to the list under the request the
        // scanner was opened with.
        shadowOf(mine).receiveResult(opened, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // The joined campus appears second, ahead of the footer.
        View joined = listed(mine, 3).getChildAt(1);
        assertEquals("九拍北京校区", ((TextView) joined.findViewById(R.id.tv_campus_name)).getText().toString());
        assertEquals("负责人：刘芳", ((TextView) joined.findViewById(R.id.tv_campus_status)).getText().toString());

        campusHead(); // removed from the new campus's list: he stays in the seeded campus
        // Reuses the head's earlier detail screen, which belongs to the new campus.
        click(detail.findViewById(R.id.rl_teacher_num));
        CampusTeacherListActivity teachers = open(detail, CampusTeacherListActivity.class);
        click(listed(teachers, 1).getChildAt(0));
        CampusTeacherManagerActivity record = open(teachers, CampusTeacherManagerActivity.class);
        assertTrue(waitFor(() -> "张晓明".equals(text(record, R.id.tv_teacher_name))));
        click(record.findViewById(R.id.tv_del_teacher));
        assertTrue(waitFor(record::isFinishing));
        // Only the new campus's membership is removed: user 10001 keeps exactly one row, in school
        // 1.
        assertEquals("1", ApiServer.store().find("school_teachers", "userid", "10001").get("school_id").getAsString());
        assertEquals(1, ApiServer.store().findAll("school_teachers", "userid", "10001").size());
    }

    @Test
    public void mineTabShowsTheTeachersOwnCertification() throws Exception {
        // Runs under the default session, the seeded teacher from start.
        CampusTeacherManagerActivity own = fromMineTab(R.id.rl_my_auth, CampusTeacherManagerActivity.class);
        assertEquals("认证详情", text(own, R.id.tv_title));
        assertTrue(waitFor(() -> "张晓明".equals(text(own, R.id.tv_teacher_name))));
        assertEquals("校区教师", text(own, R.id.tv_user_type));
        assertEquals("JS2019-0001", text(own, R.id.tv_cert_num));
        // A teacher viewing his own record gets no remove button.
        assertEquals(View.GONE, own.findViewById(R.id.tv_del_teacher).getVisibility());
    }

    @Test
    public void aTeacherOpensNoCampusAndBindsNoOtherCodeNorOneAlreadyJoined() throws Exception {
        MyCampusActivity mine = fromMineTab(R.id.rl_my_school, MyCampusActivity.class);
        RecyclerView list = listed(mine, 2);
        // The campus row shows the join date from the seeded membership.
        assertEquals("2020-09-01加入", ((TextView) list.getChildAt(0).findViewById(R.id.tv_campus_time)).getText().toString());
        click(list.getChildAt(0).findViewById(R.id.ll_content));
        // For a teacher, tapping a campus starts no screen.
        assertNull(shadowOf(mine).getNextStartedActivity());
        click(footer(list, "绑定新校区"));
        Intent scan = nextStarted(mine);
        int members = ApiServer.store().table("school_teachers").size();
        // A class code, a code for a campus already joined, and text that is not JSON; none of
        // them may add a membership.
        for (String code : new String[]{"{\"type\":\"class\",\"class_id\":\"1\",\"time\":\"1\"}",
                "{\"type\":\"school\",\"school_id\":\"1\",\"time\":\"1\"}", "not a code"}) {
            shadowOf(mine).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
            // Waits about 400 ms through waitFor after each code, giving any request made for it
            // time to finish before the next one.
            long replied = System.currentTimeMillis() + 400;
            waitFor(() -> System.currentTimeMillis() > replied);
        }
        // The table size is unchanged and the list still holds one campus plus the footer.
        assertEquals(members, ApiServer.store().table("school_teachers").size());
        assertEquals(2, list.getChildCount());
    }

    @Test
    public void aRefusedRemovalSaysSoAndKeepsTheRecordOpen() throws Exception {
        campusHead();
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the record directly, as the teacher list would, with 10003 as the teacher id.
        ActivityLauncher.openCampusTeacherManagerActivity(list, "campusTeacherList", 0, "10003", 1, 1);
        CampusTeacherManagerActivity record = open(list, CampusTeacherManagerActivity.class);
        assertTrue(waitFor(() -> "陈静".equals(text(record, R.id.tv_teacher_name))));
        // Deletes the membership behind the screen's back, so the server refuses the removal that
        // follows.
        ApiServer.store().table("school_teachers").remove(ApiServer.store().find("school_teachers", "userid", "10003"));
        click(record.findViewById(R.id.tv_del_teacher)); // no longer in the campus
        assertTrue(waitFor(() -> "移除教师失败！".equals(ShadowToast.getTextOfLatestToast())));
        // A refused removal leaves the record open.
        assertFalse(record.isFinishing());
    }
}
