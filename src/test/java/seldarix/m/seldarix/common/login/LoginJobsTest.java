/*
 * Drives password login and SMS-code login through the real activities against the local
 * ApiServer. Each test starts the server, lets the splash launch LoginActivity, fills the fields
 * of one login tab and clicks. The test then waits for the refusal toast, or for the login to
 * finish with result 200. On success the test hands that result back to the splash by hand and
 * expects MainActivity to start. The static helpers type and sentCode are shared with
 * RegistrationJobsTest.
 */
package seldarix.m.seldarix.common.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import cn.smssdk.SMSSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import seldarix.m.seldarix.common.activitys.MainActivity;
import seldarix.m.seldarix.common.activitys.SplashAcitivity;
import seldarix.mobile.seldarix.utils.UserInfoManager;
import seldarix.testing.AppTesting;
import stubs.server.ApiServer;

/** Password and SMS-code login, from the splash through login back to the main page. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    private SplashAcitivity splash;
    private Intent loginIntent;
    private LoginActivity login;

    @Before
    public void openLogin() throws Exception {
        AppTesting.startServer();
        // The login screen is built from the intent the splash actually started, so it gets
        // whatever extras the splash put in that intent.
        splash = Robolectric.buildActivity(SplashAcitivity.class).setup().get();
        loginIntent = AppTesting.nextStarted(splash);
        login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
    }

    @After
    public void stop() {
        // Stops the server before the next test starts its own.
        ApiServer.stop();
        // the login screens of a test stay alive: their SMS handlers must not answer the next test's codes
        SMSSDK.unregisterAllEventHandler();
    }

    /**
     * Child 0 of fl_login is the password tab and child 1 is the SMS tab.
     */
    private View tab(int index) {
        return ((ViewGroup) login.findViewById(R.id.fl_login)).getChildAt(index);
    }

    static void type(View layout, int id, String text) {
        ((EditText) layout.findViewById(id)).setText(text);
    }

    /** Login finished with 200; the splash takes that result and opens the main page. */
    private void assertMainOpens() throws Exception {
        assertTrue(AppTesting.waitFor(() -> login.isFinishing()));
        assertEquals(200, shadowOf(login).getResultCode());
        // Robolectric does not deliver activity results itself, so the login's result is fed back
        // to the splash here before checking what the splash starts next.
        shadowOf(splash).receiveResult(loginIntent, 200, null);
        assertEquals(MainActivity.class.getName(), AppTesting.nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void passwordLogin() throws Exception {
        View pass = tab(0);
        TextView button = pass.findViewById(R.id.tv_p_login);
        type(pass, R.id.et_p_phone, "13800000001");
        // The button stays disabled until both the phone and the password fields hold text.
        assertFalse(button.isEnabled());
        type(pass, R.id.et_p_passdword, "wrong");
        assertTrue(button.isEnabled());
        button.performClick();
        // The refusal arrives asynchronously as a toast, and the login must stay open after it.
        assertTrue(AppTesting.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(login.isFinishing());

        type(pass, R.id.et_p_passdword, "123456");
        button.performClick();
        assertMainOpens();
        // the profile the login stored is what the app reads back
        assertEquals("10001", UserInfoManager.getInstance().getUserId());
        assertEquals("张晓明", UserInfoManager.getInstance().getName());
    }

    @Test
    public void aRefusalWithNoMessageKeepsTheLoginOpen() throws Exception {
        // ROUTES.put returns the handler it replaces. The finally block puts it back, because
        // ROUTES is static and the next test needs the real login route.
        ApiServer.Handler real = ApiServer.ROUTES.put("login", (p, r) -> ApiServer.Reply.error(2, ""));
        try {
            View pass = tab(0);
            type(pass, R.id.et_p_phone, "13800000001");
            type(pass, R.id.et_p_passdword, "123456");
            pass.findViewById(R.id.tv_p_login).performClick();
            // Error code 2 with an empty message must still show a toast and keep the screen open.
            assertTrue(AppTesting.waitFor(() -> "登录失败,返回值为空".equals(ShadowToast.getTextOfLatestToast())));
            assertFalse(login.isFinishing());
        } finally {
            ApiServer.ROUTES.put("login", real);
        }
    }

    @Test
    public void smsCodeLogin() throws Exception {
        // This link switches the login to the SMS tab, child 1.
        login.findViewById(R.id.tv_forget_password).performClick();
        View sms = tab(1);
        assertEquals(View.VISIBLE, sms.getVisibility());
        type(sms, R.id.et_sms_phone, "13800000001");
        sms.findViewById(R.id.tv_get_sms).performClick();
        // A one-element array, so the waitFor lambda can store the code it reads.
        String[] code = new String[1];
        assertTrue(AppTesting.waitFor(() -> (code[0] = sentCode()) != null));

        // Picks a wrong code that always differs from the one sent: "0001" if the real code is
        // "0000", otherwise "0000".
        type(sms, R.id.et_sms_passdword, code[0].equals("0000") ? "0001" : "0000");
        assertFalse(sms.findViewById(R.id.tv_get_sms).isEnabled()); // the 60 s countdown goes on while the code is typed
        sms.findViewById(R.id.tv_sms_login).performClick();
        assertTrue(AppTesting.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(login.isFinishing());

        type(sms, R.id.et_sms_passdword, code[0]);
        sms.findViewById(R.id.tv_sms_login).performClick();
        assertMainOpens();
    }

    /** The code the SMS stand-in last "sent" (it logs it under the tag SMSSDK). */
    static String sentCode() {
        // Returns null until a line is logged under the SMSSDK tag. Otherwise it returns the text
        // after the last space of the newest line.
        java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
        if (logs.isEmpty()) {
            return null;
        }
        String msg = logs.get(logs.size() - 1).msg;
        return msg.substring(msg.lastIndexOf(' ') + 1);
    }
}
