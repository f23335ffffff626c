/*
 * Checks how the app's push receiver handles notification taps and how the main page sets the push
 * alias. Each tap sends ACTION_NOTIFICATION_OPENED to the app's own package with a JSON extra
 * holding the type and id, idles the main looper so the receiver runs, and then takes the next
 * started activity. Alias attempts are read back from the ACTION_RECEIVE_MESSAGE broadcasts, which
 * carry the alias and an errorCode. These are counted so each step can tell a new attempt from an
 * earlier one.
 */
package seldarix.app.seldarix.common.services.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.talletia.zgtclive.ui.ZgTcLivePlayerOutActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import seldarix.m.seldarix.common.activitys.MainActivity;
import seldarix.m.seldarix.common.activitys.SplashAcitivity;
import seldarix.m.seldarix.common.activitys.TeacherCmtActivity;
import seldarix.testing.AppTesting;
import stubs.server.ApiServer;

/** Push taps (JPush stand-in broadcasts to the manifest's JPushReceiver) and the alias the main page sets. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    private Application app;
    private ActivityController<MainActivity> main;

    @Before
    public void startMain() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppTesting.startServer();
        AppTesting.storeSeededTeacher();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Clears what MainActivity's setup started, so tap sees only the intent caused by its own
        // broadcast.
        shadowOf(app).clearNextStartedActivities();
    }

    @After
    public void stop() {
        ApiServer.stop();
    }

    private Intent tap(String type, String id) {
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"id\":\"" + id + "\",\"type\":\"" + type + "\"}"));
        // Runs the pending receiver now; without this, the started activity would not yet be
        // queued.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void tapsOpenTheirScreenInTheForegroundAndTheSplashOtherwise() {
        Intent homework = tap("homework", "7");
        assertEquals(TeacherCmtActivity.class.getName(), homework.getComponent().getClassName());
        assertEquals("7", homework.getStringExtra("homeid"));
        Intent live = tap("live", "12");
        assertEquals(ZgTcLivePlayerOutActivity.class.getName(), live.getComponent().getClassName());
        // The push gives the id as a string, but it arrives here as the int extra 12.
        assertEquals(12, live.getIntExtra("zg_tc_livepage_id_key", 0));

        // With main paused and stopped, a tap goes to the splash screen instead of the target
        // screen.
        main.pause().stop();
        assertEquals(SplashAcitivity.class.getName(), tap("homework", "7").getComponent().getClassName());
        main.start().resume();
        // With an empty token, a tap also goes to the splash screen, even while main is resumed.
        seldarix.mobile.seldarix.utils.UserInfoManager.getInstance().setToken("");
        assertEquals(SplashAcitivity.class.getName(), tap("live", "12").getComponent().getClassName());
    }

    private String lastAlias(int count) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        int n = 0;
        String alias = null;
        for (Intent i : sent) {
            if (JPushInterface.ACTION_RECEIVE_MESSAGE.equals(i.getAction())) {
                n++;
                // Keeps the latest as "alias/errorCode", with -1 when the code is missing; for
                // example "10001/6002".
                alias = i.getStringExtra("alias") + "/" + i.getIntExtra("errorCode", -1);
            }
        }
        // Returns null unless exactly count such broadcasts were sent, so a check can tell whether
        // the next attempt has happened yet.
        return n == count ? alias : null;
    }

    @Test
    public void aliasIsTheUserIdAndRetriedAMinuteAfterANetworkError() {
        // Setting up the main page already set the alias once, to user id 10001 with code 0.
        assertEquals("10001/0", lastAlias(1));

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the next attempt fails with 6002 and shows a toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        AliasManager.getInstance().applyAlias(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("10001/6002", lastAlias(2));
        assertEquals("请检查网络！", ShadowToast.getTextOfLatestToast());
        // 59 s is just under a minute, so there is no third attempt yet; after 2 s more, past 60
        // s, the retry fails the same way because the network is still absent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertNull(lastAlias(3));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("10001/6002", lastAlias(3));
    }
}
