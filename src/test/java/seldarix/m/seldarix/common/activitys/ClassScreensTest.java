/*
 * Drives the class-management screens under Robolectric against the local API server, signed in as
 * the seeded teacher. Each screen is opened through ActivityLauncher the way the app opens it, and
 * the tests check what it shows, what it starts and what the server then holds. Every test begins
 * from a bare host Activity. open() reads the intent a launcher call recorded on a screen and
 * builds the activity it names, keeping the controller so backTo() and gone() can later drive that
 * screen's lifecycle. Clicks go through tap() to get past the app's double-tap guard, and text
 * checks poll with waitFor because server replies arrive asynchronously.
 */
package seldarix.m.seldarix.common.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.seldarix.jiupaiteacher.R;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;

import com.acker.simplezxing.activity.CaptureActivity;

import seldarix.mobile.seldarix.common.managers.ClassDetailManager;
import seldarix.mobile.seldarix.common.managers.QrCodeManager;
import seldarix.mobile.seldarix.utils.UserInfoManager;
import seldarix.mobile.seldarix.utils.ActivityLauncher;
import seldarix.testing.AppTesting;
import stubs.server.ApiServer;

import static seldarix.m.seldarix.common.banji.CreateBanJiActivityTest.clickText;
import static seldarix.m.seldarix.common.banji.CreateBanJiActivityTest.textShown;

/** Class management screens from their launchers: lists, detail, settings, edits, times, QR codes, notices. */
@RunWith(RobolectricTestRunner.class)
public class ClassScreensTest {

    /**
     * A plain Activity that only acts as the caller of launcher methods. Robolectric records the
     * intents it starts, so open(host) can pick them up.
     */
    private Activity host;

    @Before
    public void start() throws Exception {
        // Stores the teacher's identity the requests are made with; the last test switches users
        // and calls this again to return to the teacher.
        AppTesting.storeSeededTeacher();
        AppTesting.startServer();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() {
        // Runs after every test, even a failing one, so the server started in start() is always
        // stopped.
        ApiServer.stop();
    }

    /**
     * Controllers keyed by the activity instance they built. Only screens made by open() are in
     * the map, so backTo() or gone() on an activity built directly (such as the settings screen in
     * the member-deletion test) would get null and throw.
     */
    private final Map<Activity, ActivityController<?>> started = new HashMap<>();

    /** The screen the launcher call opened from the given one, started. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(Activity from) throws Exception {
        Intent next = AppTesting.nextStarted(from);
        // The class is loaded by the name in the intent's component, so the type the launcher
        // chose is what gets built; setup() runs create, start and resume. The cast to T is
        // unchecked, so a caller expecting the wrong screen fails with ClassCastException at its
        // assignment.
        ActivityController<T> c = Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup();
        started.put(c.get(), c);
        return c.get();
    }

    /** The screen shows again after the one it opened closed. */
    private void backTo(Activity a) {
        // Pausing and resuming runs the screen's resume work again. Tests call this after a screen
        // it opened has closed, so changes made there show up, as the sent notice does in the
        // notice test.
        started.get(a).pause().resume();
    }

    /** Destroys a screen that finished, as the system does. */
    private void gone(Activity a) {
        // Takes a finished screen through pause, stop and destroy so it stops reacting. The
        // wrong-code test depends on this so that the closed screen's SMS listener stays quiet.
        started.get(a).pause().stop().destroy();
    }

    /** The class settings screen as its launcher opens it, once the class has loaded. */
    private ClassSettingActivity settings(String classId, String loaded) throws Exception {
        // The text the caller waits for is how it confirms which class loaded, for example
        // "钢琴启蒙A班" for class "1" and "2/12" or "安安钢琴1对1" for class "2".
        ActivityLauncher.openClassSettingActivity(host, "classDetail", 0, classId);
        ClassSettingActivity settings = open(host);
        shows(settings, loaded);
        return settings;
    }

    /** A click past the app's shared 500 ms double-tap guard. */
    private static void tap(View v) throws InterruptedException {
        // Sleeps in wall-clock time just past the 500 ms guard, so a tap that comes right after an
        // earlier one is not swallowed.
        Thread.sleep(510);
        v.performClick();
    }

    private static void shows(Activity a, String text) throws InterruptedException {
        // The expected text is also the assertion message, so a failure names the string that
        // never appeared.
        assertTrue(text, AppTesting.waitFor(() -> textShown(a.getWindow().getDecorView(), text)));
    }

    @Test
    public void myClassesAndOneToOneClassesOpenTheClassDetail() throws Exception {
        ActivityLauncher.openMyClassActivity(host, "mine", 0);
        MyClassActivity mine = open(host);
        RecyclerView rows = mine.findViewById(R.id.rv_left);
        // The list fills only after the server replies, so its two rows are awaited before the
        // name is checked.
        assertTrue(AppTesting.waitFor(() -> rows.getChildCount() == 2));
        shows(mine, "安安钢琴1对1");
        tap(rows.getChildAt(0));
        Intent detail = AppTesting.nextStarted(mine);
        assertEquals(ClassDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The first row of the class list opens class "1".
        assertEquals("1", detail.getStringExtra("classId"));

        ActivityLauncher.openOneToOneClassActivity(host, "class", 0);
        OneToOneClassActivity one = open(host);
        RecyclerView oneRows = one.findViewById(R.id.rv_data);
        shows(one, "安安钢琴1对1");
        // The one-to-one list holds a single row, class "2", which is also the class the first
        // list shows by name.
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
        // The unread status of the first notice opens that notice, id "1".
        tap(notices.getChildAt(0).findViewById(R.id.ll_msg_status));
        assertEquals("1", AppTesting.nextStarted(detail).getStringExtra("noticeId"));

        // The right tab switches the detail to its homework list, which loads separately and is
        // awaited.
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
        // Settings is started for a result with request code 301. The member-deletion test feeds
        // that result back to close the detail.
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
        // Built directly from the for-result intent rather than through open(), so its result code
        // can be handed to the detail by hand below.
        ClassSettingActivity settings = Robolectric.buildActivity(ClassSettingActivity.class, forResult.intent).setup().get();
        shows(settings, "班级成员（3人）");
        GridView grid = settings.findViewById(R.id.gv_p);
        // Grid cells 0–2 hold the three members, cell 3 is the add cell and cell 4 the delete
        // cell. After one member is removed the count becomes 2 + 2: two members plus the same two
        // cells.
        View addCell = grid.getAdapter().getView(3, null, grid);
        assertEquals(View.VISIBLE, addCell.getVisibility());
        tap(addCell.findViewById(R.id.iv_add_tag));
        Intent qr = AppTesting.nextStarted(settings);
        assertEquals("班级", qr.getStringExtra("title"));
        assertEquals("1", qr.getStringExtra("mId"));

        // The delete cell switches the member cells into delete mode, which shows each member's
        // remove icon.
        grid.getAdapter().getView(4, null, grid).findViewById(R.id.iv_del_tag).performClick();
        View first = grid.getAdapter().getView(0, null, grid);
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_del_user).getVisibility());
        first.findViewById(R.id.iv_del_user).performClick();
        assertTrue(AppTesting.waitFor(() -> grid.getAdapter().getCount() == 2 + 2));
        assertFalse(textShown(grid.getAdapter().getView(0, null, grid), "小雨"));
        shows(settings, "班级成员（2人）");

        // Deleting the class finishes settings. Its result code passed to the detail makes the
        // detail finish too, and the class list afterwards keeps only the one-to-one class.
        tap(settings.findViewById(R.id.tv_del_class));
        assertTrue(AppTesting.waitFor(settings::isFinishing));
        shadowOf(detail).receiveResult(forResult.intent, shadowOf(settings).getResultCode(), null);
        assertTrue(detail.isFinishing());
        ActivityLauncher.openMyClassActivity(host, "mine", 0);
        MyClassActivity mine = open(host);
        shows(mine, "安安钢琴1对1");
        assertFalse(textShown(mine.getWindow().getDecorView(), "钢琴启蒙A班"));
    }

    @Test
    public void coverFromTheGalleryIsCroppedUploadedAndStoredAsTheClassCover() throws Exception {
        java.io.File png = java.io.File.createTempFile("cover", ".png");
        // A 40×40 PNG written with the JVM's ImageIO serves as the gallery file the picker
        // returns.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 40, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        ClassSettingActivity settings = settings("1", "钢琴启蒙A班");
        settings.findViewById(R.id.iv_class_icon).performClick();
        // The album choice in the cover dialog starts an ACTION_PICK for result. Its file URI
        // result then starts the crop screen for result, which is built directly.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ablum_ds).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        ShadowActivity.IntentForResult crop = shadowOf(settings).getNextStartedActivityForResult();
        ZgTcPicEditActivity edit = Robolectric.buildActivity(ZgTcPicEditActivity.class, crop.intent).setup().get();
        tap(edit.findViewById(R.id.zgtc_pea_ok));
        assertTrue(AppTesting.waitFor(edit::isFinishing));
        shadowOf(settings).receiveResult(crop.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());

        String cover = "";
        // The upload finishes after the crop result arrives, so the class detail is reloaded with
        // a fresh manager up to 20 times until its cover points under files/upload/. The assertion
        // message is the last cover seen.
        for (int i = 0; i < 20 && !cover.contains("files/upload/"); i++) {
            ClassDetailManager manager = new ClassDetailManager();
            manager.loadClassDetail("1");
            assertTrue(AppTesting.waitFor(() -> manager.getClassDetail() != null));
            cover = manager.getClassDetail().getCover();
        }
        assertTrue(cover, cover.contains("files/upload/"));
    }

    /** Phone, "获取验证码", the code the SMS stand-in logged (or a wrong one), the picker's first value, "完成". */
    private void reviseBehindSmsCode(ClassInfoReviseActivity revise, int pickerConfirm, boolean rightCode) throws Exception {
        ((EditText) revise.findViewById(R.id.et_sms_phone)).setText("13800000001");
        // Asking for a code logs the message under the SMSSDK tag, and its last four characters
        // are the code.
        tap(revise.findViewById(R.id.tv_get_sms));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
        String sent = logs.get(logs.size() - 1).msg;
        // A wrong code is 0000, or 0001 when the sent code is 0000, so it never matches.
        String code = sent.substring(sent.length() - 4);
        ((EditText) revise.findViewById(R.id.et_sms_passdword)).setText(rightCode ? code : code.equals("0000") ? "0001" : "0000");
        // Opens the value picker. pickerConfirm is the id of the control that accepts its first
        // value: rl_root_das for class size, tv_sure_st3d for the start date.
        revise.findViewById(R.id.v_revise_c).performClick();
        ShadowDialog.getLatestDialog().findViewById(pickerConfirm).performClick();
        revise.findViewById(R.id.tv_revise_nd).performClick();
        // Waits for either the screen finishing or one of the two failure toasts, so the same
        // helper serves successful and refused edits. The caller checks which outcome occurred.
        assertTrue(AppTesting.waitFor(() -> revise.isFinishing() || "验证码错误".equals(ShadowToast.getTextOfLatestToast())
                || "修改失败！".equals(ShadowToast.getTextOfLatestToast())));
        // Only a finished screen is destroyed; a screen still open is left for the caller to
        // inspect.
        if (revise.isFinishing()) {
            gone(revise);
        }
    }

    @Test
    public void nameSizeAndStartDateEditsShowInTheClassSettings() throws Exception {
        ClassSettingActivity settings = settings("1", "钢琴启蒙A班");
        tap(settings.findViewById(R.id.rl_class_name));
        ClassInfoReviseActivity name = open(settings);
        shows(name, "修改班级名称");
        // An empty name is refused with a toast and the screen stays open.
        name.findViewById(R.id.tv_revise_name).performClick();
        assertEquals("班级名称不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) name.findViewById(R.id.et_new_name)).setText("钢琴进阶班");
        name.findViewById(R.id.tv_revise_name).performClick();
        assertTrue(AppTesting.waitFor(name::isFinishing));
        assertEquals("修改完成！", ShadowToast.getTextOfLatestToast());
        gone(name);

        tap(settings.findViewById(R.id.rl_class_pnum));
        reviseBehindSmsCode(open(settings), R.id.rl_root_das, true);
        tap(settings.findViewById(R.id.rl_class_date));
        reviseBehindSmsCode(open(settings), R.id.tv_sure_st3d, true);
        // Settings shows the three edits only after resuming: the new name, a size of "1" and
        // today's date as yyyy-MM-dd, so the date picker's first value is today.
        backTo(settings);
        shows(settings, "钢琴进阶班");
        assertTrue(AppTesting.waitFor(() -> "1".equals(((TextView) settings.findViewById(R.id.tv_class_pnum)).getText().toString())));
        shows(settings, new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
    }

    @Test
    public void aWrongSmsCodeOrARefusedChangeChangesNothingAndSizeAndDateLockAfterTheFirstPeriod() throws Exception {
        ActivityLauncher.openClassInfoReviseActivity(host, "classSetting", 0, "1", "num");
        ClassInfoReviseActivity revise = open(host);
        // With no phone number the edit is refused before any code is requested.
        revise.findViewById(R.id.tv_revise_nd).performClick();
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        reviseBehindSmsCode(revise, R.id.rl_root_das, false);
        assertFalse(revise.isFinishing());
        gone(revise); // left, so its SMS listener no longer answers
        // Clears the toast from the wrong-code attempt so the next check can only see the refused
        // change's toast.
        ShadowToast.reset();
        ActivityLauncher.openClassInfoReviseActivity(host, "classSetting", 0, "99", "num"); // no such class: refused
        ClassInfoReviseActivity refused = open(host);
        reviseBehindSmsCode(refused, R.id.rl_root_das, true);
        assertEquals("修改失败！", ShadowToast.getTextOfLatestToast());
        // A refused change leaves the screen open, and its progress dialog must have closed.
        assertFalse(refused.isFinishing() || ShadowDialog.getLatestDialog().isShowing()); // "修改中。。。" closed

        // Class "2" is past its first period, so tapping its size and date rows starts nothing and
        // no activity is recorded.
        ClassSettingActivity settings = settings("2", "2/12");
        tap(settings.findViewById(R.id.rl_class_pnum));
        tap(settings.findViewById(R.id.rl_class_date));
        assertEquals(null, shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void weeklyTimesShowTheClassesStoredPeriods() throws Exception {
        ClassSettingActivity settings = settings("2", "安安钢琴1对1");
        tap(settings.findViewById(R.id.rl_lesson_date));
        ClassTimeActivity times = open(settings);
        RecyclerView rows = times.findViewById(R.id.rv_data);
        // Class "2" has four weekly periods; the first row is Tuesday at 16:00 and the last is
        // Sunday at 15:00.
        assertTrue(AppTesting.waitFor(() -> rows.getChildCount() == 4));
        assertTrue(textShown(rows.getChildAt(0), "星期二") && textShown(rows.getChildAt(0), "16:00"));
        assertTrue(textShown(rows.getChildAt(3), "星期日") && textShown(rows.getChildAt(3), "15:00"));
    }

    /** Glide fades from the placeholder to the picture it downloaded and decoded. */
    private static boolean pictureFromServer(ImageView v) {
        // Glide shows a TransitionDrawable whose layer 1 is the loaded image. Requiring a
        // GlideBitmapDrawable there tells a decoded picture apart from the placeholder alone.
        return v.getDrawable() instanceof TransitionDrawable
                && ((TransitionDrawable) v.getDrawable()).getDrawable(1).getCurrent() instanceof GlideBitmapDrawable;
    }

    @Test
    public void joinQrCodesOfAClassAndOfACampusAreMadeFromTheServersReply() throws Exception {
        // The title passed ("班级" or "校区") picks which code is loaded and is shown with "二维码"
        // appended.
        ActivityLauncher.openQRCodeActivity(host, "campusDetail", 0, "班级", "1");
        QRCodeActivity classCode = open(host);
        shows(classCode, "班级二维码");
        ImageView image = classCode.findViewById(R.id.iv_qrcode);
        assertTrue(AppTesting.waitFor(() -> pictureFromServer(image)));

        ActivityLauncher.openQRCodeActivity(host, "campusDetail", 0, "校区", "1");
        QRCodeActivity campusCode = open(host);
        shows(campusCode, "校区二维码");
        ImageView campusImage = campusCode.findViewById(R.id.iv_qrcode);
        assertTrue(AppTesting.waitFor(() -> pictureFromServer(campusImage)));
    }

    @Test
    public void aNoticeSentToTheClassShowsInTheDetailWithWhoHasNotReadIt() throws Exception {
        ActivityLauncher.openClassDetailActivity(host, "class", 0, "1");
        ClassDetailActivity detail = open(host);
        shows(detail, "2人未查收");
        tap(detail.findViewById(R.id.rl_toall_msg));
        SendMsgActivity send = open(detail);
        send.findViewById(R.id.tv_right).performClick();
        assertEquals("发送的消息不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) send.findViewById(R.id.et_content)).setText("周日上午加课一节");
        send.findViewById(R.id.tv_right).performClick();
        assertTrue(AppTesting.waitFor(send::isFinishing));

        backTo(detail);
        shows(detail, "周日上午加课一节");
        shows(detail, "3人未查收");
        RecyclerView notices = detail.findViewById(R.id.rv_old_msg);
        tap(notices.getChildAt(0).findViewById(R.id.ll_msg_status));
        FeedBackListActivity unread = open(detail);
        RecyclerView names = unread.findViewById(R.id.rv_data);
        assertTrue(AppTesting.waitFor(() -> names.getChildCount() == 3));
        for (String name : new String[]{"小雨", "乐乐", "豆豆"}) {
            shows(unread, name);
        }
    }

    @Test
    public void someoneScanningTheClassQrCodeInTheLearnTabBecomesAMember() throws Exception {
        QrCodeManager qr = new QrCodeManager();
        // The class's QR data is the URL of the picture.
        qr.loadClassQrCode("2");
        assertTrue(AppTesting.waitFor(() -> qr.getQrCodeData() != null));
        // what the camera reads off the picture: its payload (the picture's name holds it too)
        String name = qr.getQrCodeData().substring(qr.getQrCodeData().lastIndexOf('/') + 1).replace(".png", "");
        // The picture's name, with its path and ".png" stripped, is URL-safe Base64. Decoded as
        // UTF-8 it gives the payload that is typed into the scanner.
        String payload = new String(Base64.getUrlDecoder().decode(name), StandardCharsets.UTF_8);

        // The scan is made as user 10002 so that a second member joins class "2".
        UserInfoManager.getInstance().setUserId("10002");
        UserInfoManager.getInstance().setToken("seed-token-10002");
        ActivityLauncher.openMainActivity(host, "login", 0);
        MainActivity main = open(host);
        tap(main.findViewById(R.id.ll_page3));
        assertTrue(AppTesting.waitFor(() -> main.getFragmentManager().findFragmentByTag("MainFragmentThree") != null));
        // The third tab's left icon starts the scanner for a result.
        tap(main.getFragmentManager().findFragmentByTag("MainFragmentThree").getView().findViewById(R.id.iv_left));
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        CaptureActivity camera = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        // The payload is typed into the scanner's manual field and confirmed. The scanner's result
        // then goes back to the main screen, which joins the class.
        camera.getResultEdit().setText(payload);
        clickText(camera.getWindow().getDecorView(), "确定");
        shadowOf(main).receiveResult(scan.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        assertTrue(AppTesting.waitFor(() -> "欢迎加入《安安钢琴1对1》".equals(ShadowToast.getTextOfLatestToast())));
        // A hand-made scan result for class "99", which the server does not have, must end in the
        // join-failure toast.
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT",
                "{\"type\":\"class\",\"class_id\":\"99\",\"class_name\":\"不存在\",\"time\":1}"));
        assertTrue(AppTesting.waitFor(() -> "加入班级失败！".equals(ShadowToast.getTextOfLatestToast())));

        // Back as the teacher, class "2" now counts two members and shows "刘校长".
        AppTesting.storeSeededTeacher();
        shows(settings("2", "班级成员（2人）"), "刘校长");
    }
}
