/*
 * Walks the registration in LoginActivity through its stacked steps in fl_other. The steps are:
 * phone and SMS code, password, name and ID number, ID photo, type, then the campus form for a
 * head, or a scanned campus and subjects for a teacher. The last step is review and status. Each
 * step is filled and then advanced with its next button. The test waits until the next child
 * becomes visible, because every advance goes through the local ApiServer. Results from the
 * gallery, the crop screen and the QR scanner are built and fed back by hand. The tests also check
 * the stored user record, and what a fresh splash or login shows after the record's status
 * changes.
 */
package seldarix.m.seldarix.common.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static seldarix.m.seldarix.common.login.LoginJobsTest.type;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.acker.simplezxing.activity.CaptureActivity;
import com.google.gson.JsonObject;
import com.seldarix.jiupaiteacher.R;

import cn.smssdk.SMSSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import seldarix.common.views.wheelviews.WheelView;
import seldarix.m.seldarix.common.activitys.MainActivity;
import seldarix.m.seldarix.common.activitys.SplashAcitivity;
import seldarix.m.seldarix.common.activitys.ZgTcPicEditActivity;
import seldarix.testing.AppTesting;
import stubs.server.ApiServer;

/** Registration of a campus head and of a campus teacher, all steps, then the status screen and the next start. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationJobsTest {

    private LoginActivity login;

    @Before
    public void openLogin() throws Exception {
        // Clears the app's click throttle. Without this, a tap at the start of this test could
        // fall inside the window left by the previous test's last tap.
        AppTesting.unthrottle(); // an earlier test's last tap must not swallow this one's first
        AppTesting.startServer();
        SplashAcitivity splash = Robolectric.buildActivity(SplashAcitivity.class).setup().get();
        login = Robolectric.buildActivity(LoginActivity.class, AppTesting.nextStarted(splash)).setup().get();
    }

    @After
    public void stop() {
        ApiServer.stop();
        // the login screens of a test stay alive: their SMS handlers must not answer the next test's codes
        SMSSDK.unregisterAllEventHandler();
    }

    /** Registration steps in the order LoginActivity stacks them in fl_other. */
    private View step(int index) {
        // fl_other holds the steps in order: 0 phone, 1 password, 2 name and ID, 3 photo, 4 type,
        // 5 campus form, 6 scanned campus, 7 subjects, 8 review and status.
        return ((ViewGroup) login.findViewById(R.id.fl_other)).getChildAt(index);
    }

    private static void click(View layout, int id) {
        layout.findViewById(id).performClick();
    }

    /**
     * Collects, depth first, the text of each visible TextView, which includes EditTexts.
     * Visibility is checked only on the TextView itself, so a visible TextView inside a hidden
     * container is still collected.
     */
    private static List<String> texts(View v, List<String> into) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            into.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), into);
            }
        }
        return into;
    }

    private void waitShown(int index) throws Exception {
        // The step index is the failure message, so a timeout shows which step never appeared.
        assertTrue("step " + index, AppTesting.waitFor(() -> step(index).getVisibility() == View.VISIBLE));
    }

    /** Step 0: phone + SMS code, on to the password step. */
    private void verifyPhone(String phone) throws Exception {
        login.findViewById(R.id.tv_register).performClick();
        View p = step(0);
        type(p, R.id.et_sms_phone, phone);
        click(p, R.id.tv_get_sms);
        assertTrue(AppTesting.waitFor(() -> LoginJobsTest.sentCode() != null));
        // The code is read from the log written when tv_get_sms was clicked, so the right code is
        // always entered.
        type(p, R.id.et_sms_passdword, LoginJobsTest.sentCode());
        assertFalse(p.findViewById(R.id.tv_get_sms).isEnabled()); // the 60 s countdown goes on while the code is typed
        click(p, R.id.tv_next);
        waitShown(1);
    }

    /** Steps 0-4: phone + SMS code, password, name + ID number, ID photo (gallery, crop, upload), then type. */
    private void registerUpToType(String phone) throws Exception {
        verifyPhone(phone);
        type(step(1), R.id.et_pass, "abc123");
        click(step(1), R.id.tv_sms_login);
        waitShown(2);
        type(step(2), R.id.et_pass_name, "李华");
        type(step(2), R.id.et_pass_pid, "110101199001011234");
        click(step(2), R.id.tv_sms_login);
        waitShown(3);

        click(step(3), R.id.tv_sms_login);
        // Without a picked image the next button only shows a toast and does not advance.
        assertEquals("还未上传图片呢", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, step(4).getVisibility());
        click(step(3), R.id.ll_content_pid_pic);
        Dialog source = ShadowDialog.getLatestDialog();
        source.findViewById(R.id.tv_ablum_ds).performClick();
        // The album choice starts a picker. Its intent is kept so the result can be returned for
        // it.
        Intent pick = AppTesting.nextStarted(login);
        Uri picked = Uri.parse("content://media/external/images/media/1");
        // A real 64×64 PNG is registered under the content Uri, so the app can decode the image it
        // "picked".
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        shadowOf(login.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(login).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // Once the pick result arrives, the app opens ZgTcPicEditActivity to crop the image.
        Intent crop = AppTesting.nextStarted(login);
        assertEquals(ZgTcPicEditActivity.class.getName(), crop.getComponent().getClassName());
        ZgTcPicEditActivity edit = Robolectric.buildActivity(ZgTcPicEditActivity.class, crop).setup().get();
        Thread.sleep(600); // past the app's 500 ms click throttle (wall clock)
        edit.findViewById(R.id.zgtc_pea_ok).performClick();
        assertTrue(AppTesting.waitFor(edit::isFinishing));
        // Passes the crop screen's own result code and data back to the login.
        shadowOf(login).receiveResult(crop, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // The upload finishes asynchronously, so next is clicked again on each poll until step 4
        // appears.
        assertTrue(AppTesting.waitFor(() -> {
            click(step(3), R.id.tv_sms_login);
            return step(4).getVisibility() == View.VISIBLE;
        }));
        // The user record keyed by phone already exists on the server by the time the type step is
        // reached.
        assertTrue(ApiServer.store().find("users", "phone", phone) != null);
    }

    @Test
    public void campusHeadRegistersWaitsForReviewAndIsLetInOnceApproved() throws Exception {
        registerUpToType("13700000001");
        click(step(4), R.id.ll_content_leader);
        click(step(4), R.id.tv_sms_login);
        View school = step(5);
        waitShown(5);
        click(school, R.id.et_address);
        Dialog city = ShadowDialog.getLatestDialog();
        // The city wheel fills its adapter asynchronously. Confirming before that would have no
        // selection.
        assertTrue(AppTesting.waitFor(() -> ((WheelView) city.findViewById(R.id.options1)).getAdapter() != null));
        city.findViewById(R.id.tv_sure_cp).performClick();
        click(school, R.id.et_school_date);
        // Confirms the date dialog with its default value. The review later expects 2000-01-01.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure_st3d).performClick();
        type(school, R.id.et_school, "九拍城东校区");
        type(school, R.id.et_school_area, "200");
        type(school, R.id.et_school_adress, "城东路1号");
        click(school, R.id.tv_sms_login);
        waitShown(8);
        List<String> review = texts(step(8), new ArrayList<>());
        // The review shows the default city and date picked above, and the submit button.
        assertTrue(review.toString(), review.contains("北京市 东城区") && review.contains("2000-01-01") && review.contains("提交审核"));
        click(step(8), R.id.tv_sms_login);

        // After submitting, step 8 switches in place to a status view.
        assertTrue(AppTesting.waitFor(() -> texts(step(8), new ArrayList<>()).contains("当前状态")));
        List<String> status = texts(step(8), new ArrayList<>());
        // The status shows that review is pending and shows the campus name, and the submit button
        // is gone.
        assertTrue(status.toString(), status.contains("审核中") && status.contains("九拍城东校区") && !status.contains("提交审核"));
        JsonObject user = ApiServer.store().find("users", "phone", "13700000001");
        // The uploaded ID photo is recorded in the user's cert_images as a path under
        // files/upload/.
        assertTrue(user.get("cert_images").getAsString().contains("files/upload/"));

        // Once every pending user is approved, a fresh splash goes straight to MainActivity.
        ApiServer.approveAll();
        SplashAcitivity next = Robolectric.buildActivity(SplashAcitivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), AppTesting.nextStarted(next).getComponent().getClassName());
    }

    @Test
    public void campusTeacherScansTheCampusPicksSubjectsAndMayReviseWhenRejected() throws Exception {
        registerUpToType("13700000002");
        click(step(4), R.id.ll_content_teacher);
        click(step(4), R.id.tv_sms_login);
        waitShown(6);
        View scan = step(6);
        click(scan, R.id.v_school_scan_click);
        Intent capture = AppTesting.nextStarted(login);
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, capture).setup().get();
        // The scanner's result edit is filled with the campus JSON. The third child of the edit's
        // parent is clicked to return it.
        scanner.getResultEdit().setText("{\"type\":\"school\",\"school_id\":\"1\",\"school_name\":\"九拍音乐中心校区\",\"time\":\"1700000000\"}");
        ((ViewGroup) scanner.getResultEdit().getParent()).getChildAt(2).performClick();
        shadowOf(login).receiveResult(capture, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // The campus name from the scan appears in the form.
        assertEquals("九拍音乐中心校区", ((TextView) scan.findViewById(R.id.et_school_scan)).getText().toString());
        type(scan, R.id.et_graduation, "星海音乐学院");
        click(scan, R.id.v_jion_time);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure_st3d).performClick();
        click(scan, R.id.tv_sms_login);

        waitShown(7);
        GridView subjects = step(7).findViewById(R.id.nsgv_stu);
        // The subject list loads asynchronously. The first item's view is built from the adapter
        // and its name is clicked to select it.
        assertTrue(AppTesting.waitFor(() -> subjects.getAdapter().getCount() > 0));
        View first = subjects.getAdapter().getView(0, null, subjects);
        String subject = ((TextView) first.findViewById(R.id.tv_name)).getText().toString();
        first.findViewById(R.id.tv_name).performClick();
        click(step(7), R.id.tv_sms_login);
        waitShown(8);
        // The selected subject appears in the review.
        assertTrue(texts(step(8), new ArrayList<>()).contains(subject));
        click(step(8), R.id.tv_sms_login);
        assertTrue(AppTesting.waitFor(() -> texts(step(8), new ArrayList<>()).contains("审核中")));
        JsonObject user = ApiServer.store().find("users", "phone", "13700000002");
        // The school_id from the scan is stored as the user's school_district.
        assertEquals("1", user.get("school_district").getAsString());

        // Marks the stored user with verify 2. The login screen opened next by a fresh splash is
        // expected to show step 8 in the not-passed state.
        user.addProperty("verify", 2);
        login = Robolectric.buildActivity(LoginActivity.class, AppTesting.nextStarted(
                Robolectric.buildActivity(SplashAcitivity.class).setup().get())).setup().get();
        List<String> status = texts(step(8), new ArrayList<>());
        assertTrue(status.toString(), status.contains("未通过") && status.contains("修改信息"));
        // The revise button reopens the name and ID step and hides the status step.
        click(step(8), R.id.tv_sms_login);
        assertEquals(View.VISIBLE, step(2).getVisibility());
        assertEquals(View.GONE, step(8).getVisibility());
    }

    @Test
    public void passwordOutsideSixToTwentyAndARegisteredPhoneAreRefused() throws Exception {
        // 13800000001 is the account LoginJobsTest logs in with, so it is already registered.
        verifyPhone("13800000001");
        type(step(1), R.id.et_pass, "abc");
        click(step(1), R.id.tv_sms_login);
        // A password of 3 characters is refused on the spot with a toast, before any server call.
        assertEquals("密码长度不正确，请重新输入！", ShadowToast.getTextOfLatestToast());
        type(step(1), R.id.et_pass, "abc123");
        click(step(1), R.id.tv_sms_login);
        // A password of valid length goes to the server, which refuses the registered phone. Step
        // 2 never opens.
        assertTrue(AppTesting.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.GONE, step(2).getVisibility());
    }
}
