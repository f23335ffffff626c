/*
 * Static helpers the job tests share: startServer points the app's static base URLs at the local
 * server, so it has to run before the screens make requests; storeSeededTeacher fills the session
 * singleton; waitFor, nextStarted and unthrottle let a test pump the main looper, pick up
 * activities that were started, and get past the click throttle between taps.
 */
package seldarix.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.talletia.zgtclive.api.ApiUrlBuilder;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import seldarix.m.seldarix.network.AppConfig;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.UserInfoManager;
import stubs.server.ApiServer;

/** What the job tests share: the stand-in server on this machine, a seeded session, waiting for replies. */
public final class AppTesting {

    /**
     * There are only static helpers, so nothing creates an instance.
     */
    private AppTesting() {
    }

    /** Starts the API stand-in and points the app's and the live module's base URLs at it. */
    public static String startServer() throws Exception {
        // The returned base URL goes into all three static fields, so requests from both the app
        // and the live module reach the same local server.
        String base = ApiServer.start();
        AppConfig.apiBaseUrl = base;
        ApiUrlBuilder.apiBaseUrl = base;
        ApiUrlBuilder.serviceBaseUrl = base;
        return base;
    }

    /** The session a login of the seeded, approved teacher 10001 leaves behind. */
    public static void storeSeededTeacher() {
        // These values go into the same singleton the app reads its session from, so the screens
        // behave as if this teacher had logged in.
        UserInfoManager user = UserInfoManager.getInstance();
        user.setUserId("10001");
        user.setToken("seed-token-10001");
        user.setPhone("13800000001");
        user.setUserType("1");
        user.setVerify("1");
    }

    /** Runs the main looper (and lets the server's threads answer) until the condition holds, up to 10 s. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of 50 ms of looper time give the 10 s of the doc comment. Each round also
        // sleeps 25 ms of real time, so a full timeout takes at least 5 s of wall clock.
        for (int i = 0; i < 200; i++) {
            // idleFor advances the paused main looper's clock and runs whatever has become due,
            // such as replies that other threads posted to the main thread.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The check comes after idling, so a reply that was already posted counts in the first
            // round.
            if (condition.getAsBoolean()) {
                return true;
            }
            // Idling the looper does not wait for other threads, so this real sleep gives the
            // server's threads time to answer.
            Thread.sleep(25);
        }
        // A false result is the timeout. Callers have to check it; nextStarted passes it on as a
        // null intent.
        return false;
    }

    /** Leaves the app's shared click throttle (one static stamp, 500 ms of wall clock), so the next tap counts. */
    public static void unthrottle() throws Exception {
        // This is reflection on a private static field: if the field is renamed,
        // NoSuchFieldException reaches the test.
        Field f = CommonUtil.class.getDeclaredField("firstThrottleTime");
        f.setAccessible(true);
        // The receiver is null because the field is static. A stamp of 0 is far more than 500 ms
        // before any current wall-clock time.
        f.setLong(null, 0L);
    }

    /** The next activity the given one started, waiting for it up to 10 s. */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        final Intent[] next = new Intent[1];
        // Each call to getNextStartedActivity takes the next intent off the shadow's queue.
        // Assigning inside the condition keeps the intent that made it true; if no activity starts
        // within 10 s, next[0] stays null.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
