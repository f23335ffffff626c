/*
 * Checks where the launcher screen sends the user, through Robolectric against the stub API
 * server. startSplash() points the app at a freshly started server and checks that the manifest's
 * launch intent names the splash. It then builds the splash and waits for it to start its next
 * screen. Each test first sets or leaves out a stored user id and token, then checks that intent.
 * The verified case logs in over HTTP itself to get a token the server issued, while the other
 * cases use a seeded or an unknown session.
 */
package seldarix.m.seldarix.common.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.seldarix.jiupaiteacher.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import seldarix.m.seldarix.common.login.LoginActivity;
import seldarix.m.seldarix.network.AppConfig;
import seldarix.mobile.seldarix.utils.UserInfoManager;
import stubs.server.ApiServer;

/** The start: the launcher's countdown opens login with no stored login, the main page with a verified one. */
@RunWith(RobolectricTestRunner.class)
public class SplashStartTest {

    @After
    public void stop() {
        ApiServer.stop();
    }

    private Intent startSplash() throws Exception {
        // The app's API base must be set before the splash is built, since the splash talks to
        // this server.
        AppConfig.apiBaseUrl = ApiServer.start();
        Application app = RuntimeEnvironment.getApplication(); // the launcher, as the manifest names it
        // getLaunchIntentForPackage resolves the MAIN/LAUNCHER activity declared in the manifest.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashAcitivity.class.getName(), launcher.getComponent().getClassName());
        SplashAcitivity splash = Robolectric.buildActivity(SplashAcitivity.class, launcher).setup().get();
        Intent next = null;
        // Polls up to 100 times, each time advancing the main looper's clock by 100 ms and
        // sleeping 20 ms of real time so background network replies can be posted; that allows at
        // most 10 s of countdown time before assertNotNull fails.
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull(next);
        return next;
    }

    @Test
    public void noStoredLoginOpensLogin() throws Exception {
        // Relies on no user id or token being stored when this test starts, since nothing is set
        // here.
        assertEquals(LoginActivity.class.getName(), startSplash().getComponent().getClassName());
    }

    @Test
    public void verifiedLoginOpensTheMainPageWithItsFourTabs() throws Exception {
        String base = ApiServer.start();
        // Logs in directly against the stub server with the seeded teacher's password, to obtain a
        // token the server accepts.
        HttpURLConnection c = (HttpURLConnection) new URL(base + "login").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write("phone=13800000001&password=123456&type=password&app=1".getBytes(StandardCharsets.UTF_8));
        }
        JsonObject data = JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("data");
        // The user id sits in a nested "data" object inside the response's "data", while the token
        // is one level up.
        UserInfoManager.getInstance().setUserId(data.getAsJsonObject("data").get("userid").getAsString());
        UserInfoManager.getInstance().setToken(data.get("token").getAsString());

        Intent next = startSplash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        int[] tabs = {R.id.tv_page1, R.id.tv_page2, R.id.tv_page3, R.id.tv_page4};
        String[] names = {"教学", "班级", "学习", "我的"};
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], ((TextView) main.findViewById(tabs[i])).getText().toString());
        }
        // The first tab's fragment must be present under its tag once setup ends.
        assertNotNull(main.getFragmentManager().findFragmentByTag("MainFragmentOne"));
    }

    @Test
    public void sessionUnderReviewOpensLoginsStatusScreen() throws Exception {
        // A seeded session for user 10003: the splash hands login the "SP_Vic" origin, and login
        // shows its last step, the status screen, with the SMS login link hidden.
        UserInfoManager.getInstance().setUserId("10003");
        UserInfoManager.getInstance().setToken("seed-token-10003");
        Intent next = startSplash();
        assertEquals("SP_Vic", next.getStringExtra("from"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ViewGroup steps = (ViewGroup) login.findViewById(R.id.fl_other);
        // The status screen is taken as the last child of the step container.
        View status = steps.getChildAt(steps.getChildCount() - 1);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals("当前状态", ((TextView) status.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, status.findViewById(R.id.tv_sms_login).getVisibility());
    }

    @Test
    public void staleTokenShowsTheServersRefusalAndOpensLogin() throws Exception {
        UserInfoManager.getInstance().setUserId("10001");
        // This token was never issued by the server, so the splash shows the server's refusal text
        // as a toast and opens login with the origin "SP".
        UserInfoManager.getInstance().setToken("old-token");
        Intent next = startSplash();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("SP", next.getStringExtra("from"));
        assertEquals("[1]登录已失效,请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
