/*
 * Walks the settings flows from the Mine tab through Robolectric against the stub API server and
 * its store. Setup opens the main page on its fourth tab. open() taps a view, checks which
 * activity the tap started, builds it from that intent and keeps its controller, so that screens
 * which have finished can be destroyed before the next one starts. Helpers type and read text,
 * read the seeded teacher's row, and take SMS codes from the SMSSDK log output, so the change
 * screens can be driven with a right or a wrong code. Teardown stops the server, drops the SMS
 * handlers and resets the click throttle, and every test relies on these starting fresh.
 */
package seldarix.m.seldarix.common.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static seldarix.testing.AppTesting.nextStarted;
import static seldarix.testing.AppTesting.waitFor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.smssdk.SMSSDK;

import com.google.gson.JsonObject;
import com.seldarix.jiupaiteacher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import seldarix.m.seldarix.common.login.LoginActivity;
import seldarix.m.seldarix.database.CourseWareDao;
import seldarix.m.seldarix.database.CourseWareDbManager;
import seldarix.mobile.seldarix.utils.ActivityLauncher;
import seldarix.mobile.seldarix.utils.FileUtils;
import seldarix.mobile.seldarix.utils.UserInfoManager;
import seldarix.testing.AppTesting;
import stubs.server.ApiServer;
import stubs.server.Store;

/** Settings and account: from the mine tab to the settings hub and the screens its rows open. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    private MainActivity main;
    /**
     * Holds the controller of every screen opened through open(), so that later calls can destroy
     * the ones that have finished.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void start() throws Exception {
        AppTesting.startServer();
        AppTesting.storeSeededTeacher();
        // The splash is only constructed to serve as the launching context; its next started
        // intent is what builds the main page.
        SplashAcitivity splash = Robolectric.buildActivity(SplashAcitivity.class).get();
        ActivityLauncher.openMainActivity(splash, "splash", 0);
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // Taps the fourth tab and waits until the view holding the settings icon is in place
        // before any test looks it up.
        click(main.findViewById(R.id.ll_page4));
        assertTrue(waitFor(() -> main.findViewById(R.id.iv_shezhi) != null));
    }

    @After
    public void stop() throws Exception {
        ApiServer.stop();
        SMSSDK.unregisterAllEventHandler(); // the change screens' SMS handlers must not answer the next test's code
        AppTesting.unthrottle();
    }

    /** A tap outside the app's shared 500 ms click throttle. */
    static void click(View v) throws Exception {
        AppTesting.unthrottle();
        // performClick returns true only when a click listener ran, so a view with no listener
        // fails here.
        assertTrue(v.performClick());
    }

    /** Taps a view and starts the screen it opens (its class checked); screens finished by then are destroyed, as the system does. */
    private <T extends Activity> T open(Activity from, int id, Class<T> screen) throws Exception {
        click(from.findViewById(id));
        Intent intent = nextStarted(from);
        // Compares full class names, so a tap that opens a different screen fails at this point
        // rather than later.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Screens that have finished since the last call are taken through pause, stop and destroy
        // before the new one is set up; already destroyed ones are skipped, so no controller is
        // destroyed twice.
        for (ActivityController<?> c : opened) {
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        opened.add(c);
        return c.get();
    }

    private SettingActivity settings() throws Exception {
        // Each call opens a fresh hub from main, so a new hub reads whatever earlier taps stored.
        return open(main, R.id.iv_shezhi, SettingActivity.class);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static JsonObject teacher() {
        // Row 10001 is the teacher seeded in setup; each call reads the store's current row, so
        // callers see server-side changes at once.
        return ApiServer.store().find("users", "userid", "10001");
    }

    /** Asks for a code on the change screen and types what the SMS stand-in "sent" (wrong = any other code). */
    private static void typeCode(SettingChangeActivity change, String phone, boolean wrong) throws Exception {
        type(change, R.id.et_sms_phone, phone);
        change.findViewById(R.id.tv_get_sms).performClick();
        String[] code = new String[1];
        // Waits for the code request to be logged under the SMSSDK tag before reading it.
        assertTrue(waitFor(() -> !ShadowLog.getLogsForTag("SMSSDK").isEmpty()));
        java.util.List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("SMSSDK");
        // The latest log line is used, so a second request in the same test yields its new code;
        // everything up to the last space is dropped, leaving the trailing code.
        code[0] = sent.get(sent.size() - 1).msg.replaceAll(".* ", "");
        // For a wrong code "0000" is typed, or "0001" when the real code is "0000", so the typed
        // value always differs from the one sent.
        type(change, R.id.et_sms_passdword, !wrong ? code[0] : code[0].equals("0000") ? "0001" : "0000");
    }

    @Test
    public void dataSwitchIsStoredAndLogoutReturnsThroughTheSplashToLogin() throws Exception {
        SettingActivity hub = settings();
        // The data switch starts off, and one tap stores the net-check flag.
        assertFalse(hub.findViewById(R.id.switch_liuliang).isSelected());
        click(hub.findViewById(R.id.switch_liuliang));
        assertTrue(UserInfoManager.getInstance().getNetCheck());
        // A second hub opened from main shows the switch on, which shows that the state is read
        // back from storage rather than kept in the first hub's views.
        assertTrue(settings().findViewById(R.id.switch_liuliang).isSelected());

        click(hub.findViewById(R.id.tv_exit));
        assertTrue(hub.isFinishing());
        assertFalse(UserInfoManager.getInstance().isLoggedIn());
        // The splash is started from the application rather than from the hub, so it is read from
        // the application's shadow.
        Intent splashIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashAcitivity.class.getName(), splashIntent.getComponent().getClassName());
        SplashAcitivity splash = Robolectric.buildActivity(SplashAcitivity.class, splashIntent).setup().get();
        // After logout the splash finds no login and goes on to the login screen.
        assertEquals(LoginActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void phonePasswordAndIdChangeBehindTheSmsCode() throws Exception {
        SettingChangeActivity phone = open(settings(), R.id.rl_bind_phone, SettingChangeActivity.class);
        assertEquals("手机绑定", text(phone, R.id.tv_title));
        type(phone, R.id.et_old_phone, "13800000001");
        // The wrong code must be rejected even though a code was requested for the new number.
        typeCode(phone, "13900000009", true);
        phone.findViewById(R.id.tv_do).performClick();
        assertTrue(waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        // The progress dialog must be dismissed on failure too, and the screen stays open for
        // another try.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(phone.isFinishing());
        typeCode(phone, "13900000009", false);
        phone.findViewById(R.id.tv_do).performClick();
        assertTrue(waitFor(phone::isFinishing));
        // After success both the server row and the local user info carry the new number, and the
        // later steps request their codes for it.
        assertEquals("13900000009", Store.text(teacher(), "phone"));
        assertEquals("13900000009", UserInfoManager.getInstance().getPhone());

        SettingChangeActivity password = open(settings(), R.id.rl_reset_password, SettingChangeActivity.class);
        typeCode(password, "13900000009", false);
        type(password, R.id.et_new_pass, "654321");
        password.findViewById(R.id.tv_do).performClick();
        assertTrue(waitFor(password::isFinishing));
        assertEquals("654321", Store.text(teacher(), "password"));

        // Runs the same ID change twice: the first must succeed, the second is refused because an
        // ID may be changed once, and the stored ID stays the first value.
        for (String expected : new String[]{"ID修改成功！", "ID修改失败！\nID只能修改一次"}) {
            SettingChangeActivity id = open(settings(), R.id.rl_reset_id, SettingChangeActivity.class);
            typeCode(id, "13900000009", false);
            type(id, R.id.et_new_id, "piano_li");
            id.findViewById(R.id.tv_do).performClick();
            assertTrue(waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast())));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        assertEquals("piano_li", Store.text(teacher(), "account_id"));
    }

    @Test
    public void cachePageSizesAndClearsTheCacheFoldersAndCoursewareTables() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File dir = new File(FileUtils.getCacheGptrainEduDir());
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "cover"))) {
            // Writes 1536 bytes, which the page must show as 1536 / 1024 = 1.50 KB.
            out.write(new byte[1536]);
        }
        // Both courseware stores get their tables and one row each, so clearing must reach the
        // database as well as the folder.
        CourseWareDao.getInstance(app).createTable();
        CourseWareDbManager.getInstance(app).createTable();
        CourseWareDao.getInstance(app).insertCourseWare("lesson", "{}", "1", "1", "10001", "1");
        CourseWareDbManager.getInstance(app).insert("courseware_itemid=1", "{}", "1", "1", "10001");

        SettingFunctionActivity cache = open(settings(), R.id.rl_clear_cache, SettingFunctionActivity.class);
        assertEquals("清理缓存", text(cache, R.id.tv_title));
        assertTrue(waitFor(() -> "1.50KB".equals(text(cache, R.id.tv_book_cache_num))));
        click(cache.findViewById(R.id.rl_book_cache));
        // After the tap the size reads zero, the folder is gone and both lookups come back with
        // null JSON data.
        assertTrue(waitFor(() -> "0.0Byte(s)".equals(text(cache, R.id.tv_book_cache_num))));
        assertFalse(dir.exists());
        assertNull(CourseWareDao.getInstance(app).findByName("lesson").getJson_data());
        assertNull(CourseWareDbManager.getInstance(app).queryByName("courseware_itemid=1").getJson_data());
    }

    @Test
    public void statementLinksOpenTheWebPageAndHelpOpensFeedbackWhichSendsTextAndPictures() throws Exception {
        SettingFunctionActivity statement = open(settings(), R.id.rl_statement, SettingFunctionActivity.class);
        // The same function activity serves several rows; opened from the statement row it shows
        // the statement section and hides the about section.
        assertEquals(View.VISIBLE, statement.findViewById(R.id.rl_statement).getVisibility());
        assertEquals(View.GONE, statement.findViewById(R.id.rl_about).getVisibility());
        ShowWebActivity web = open(statement, R.id.rl_privacy_policy, ShowWebActivity.class);
        assertTrue(web.getIntent().getStringExtra("actionUrl").endsWith("secrets_term_y.html"));

        SettingFunctionActivity help = open(settings(), R.id.rl_help, SettingFunctionActivity.class);
        assertEquals("帮助与反馈", text(help, R.id.tv_title));
        ProblemFeedbackActivity feedback = open(help, R.id.tv_feedback, ProblemFeedbackActivity.class);
        click(feedback.findViewById(R.id.tv_do));
        // An empty submission is refused with a toast, and the screen stays open.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        Intent pick = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "Gallery";
        // Registers a handler for the gallery pick intent, so the package manager can resolve it
        // when the add button is tapped.
        shadowOf(feedback.getPackageManager()).addResolveInfoForIntent(pick, gallery);
        RecyclerView pics = feedback.findViewById(R.id.rv_pic);
        // The first child of the picture list holds the add button that starts the pick.
        pics.getChildAt(0).findViewById(R.id.iv_add_tag).performClick();
        File picture = new File(feedback.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
        // Answers the pick with a file URI to a three-byte file in the cache dir.
        shadowOf(feedback).receiveResult(nextStarted(feedback), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The list must hold two items once the one picture is added.
        assertEquals(2, pics.getAdapter().getItemCount());

        type(feedback, R.id.et_feedback_txt, "课件下载很慢");
        click(feedback.findViewById(R.id.tv_do));
        assertTrue(waitFor(feedback::isFinishing));
        JsonObject sent = ApiServer.store().find("feedbacks", "userid", "10001");
        assertEquals("课件下载很慢", Store.text(sent, "content"));
        // The store must record the typed text and exactly one image for the teacher.
        assertEquals(1, Store.array(sent, "images").size());
    }

    @Test
    public void messageReminderSwitchesFlipOnTap() throws Exception {
        MsgRemindSettingActivity remind = open(settings(), R.id.rl_msg_cue, MsgRemindSettingActivity.class);
        // Each tap flips one switch: comments go on, live lessons go on and back off, and system
        // messages are untouched and stay off.
        remind.findViewById(R.id.switch_cmt).performClick();
        remind.findViewById(R.id.switch_live_lesson).performClick();
        remind.findViewById(R.id.switch_live_lesson).performClick();
        assertTrue(remind.findViewById(R.id.switch_cmt).isSelected());
        assertFalse(remind.findViewById(R.id.switch_live_lesson).isSelected());
        assertFalse(remind.findViewById(R.id.switch_sys_msg).isSelected());
    }

    @Test
    public void wideCropSavesTheFramedAreaAtTwoPointTwentySevenToOne() throws Exception {
        File picture = new File(main.getCacheDir(), "cover.png");
        // The source picture is 300 by 400 pixels, written with the JVM's ImageIO.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(300, 400, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", picture);
        ActivityLauncher.openZgTcPicEditActivity(main, "imageUpload", picture.getPath(), 10112, false);
        ZgTcPicEditActivity crop = Robolectric.buildActivity(ZgTcPicEditActivity.class, nextStarted(main)).setup().get();
        click(crop.findViewById(R.id.zgtc_pea_ok));
        assertTrue(waitFor(crop::isFinishing));
        // The crop screen reports success with result code 200, and picUrl names the saved file.
        assertEquals(200, shadowOf(crop).getResultCode());
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Only the bounds are decoded, which is enough to get the ratio.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(shadowOf(crop).getResultIntent().getStringExtra("picUrl"), size);
        // From a 3:4 source, the saved image must still be about 2.27 times wider than it is high,
        // within 0.02.
        assertEquals(2.27, size.outWidth / (double) size.outHeight, 0.02);
    }

    @Test
    public void noticesShowFourTabsAndFollowTheTappedTab() throws Exception {
        SysNoticeActivity notices = open(main, R.id.iv_xiaoxi, SysNoticeActivity.class);
        ViewPager pager = notices.findViewById(R.id.vp_content);
        // There are four pages, with the system tab selected at start; tapping the fans row must
        // move the pager to index 3 and the selection with it.
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(notices.findViewById(R.id.tv_sys).isSelected());
        notices.findViewById(R.id.rl_fans).performClick();
        assertEquals(3, pager.getCurrentItem());
        assertTrue(notices.findViewById(R.id.tv_fans).isSelected());
        assertFalse(notices.findViewById(R.id.tv_sys).isSelected());
    }
}
