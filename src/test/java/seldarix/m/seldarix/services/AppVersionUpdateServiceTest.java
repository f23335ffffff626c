package seldarix.m.seldarix.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import seldarix.m.seldarix.network.AppConfig;
import stubs.server.ApiServer;

/** The update download: the package from the stand-in is saved as an .apk, the installer opens once, "done" is posted. */
@RunWith(RobolectricTestRunner.class)
public class AppVersionUpdateServiceTest {

    @After
    public void stop() {
        ApiServer.stop();
    }

    @Test
    public void downloadOpensTheInstallerOnce() throws Exception {
        AppConfig.downUpdateUrlKey = ApiServer.start() + "files/apk/update.apk";
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(AppVersionUpdateService.class).create().startCommand(0, 1);

        Intent installer = null;
        for (int i = 0; i < 400 && installer == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            installer = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(installer);
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertTrue(installer.getData().getPath().endsWith(AppConfig.appFolderName + ".apk"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 400 && shadowOf(nm).getNotification(1) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(shadowOf(nm).getNotification(1));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
