/*
 * Robolectric tests of AppVersionUpdateService that download an update over real sockets and check
 * what the service leaves behind. The first test runs a full download from ApiServer and expects
 * one install intent for a content URI into the cache directory, then notification 1. The second
 * test serves half the package from its own socket, reads the progress notification, and sends the
 * cancel broadcast. Both tests poll, because the download runs off the main thread and its results
 * arrive through the main looper.
 */
package seldarix.m.seldarix.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import seldarix.m.seldarix.network.AppConfig;
import seldarix.testing.AppTesting;
import stubs.server.ApiServer;

/** The update download: the package from the stand-in is saved as an .apk, the installer opens once, "done" is posted. */
@RunWith(RobolectricTestRunner.class)
public class AppVersionUpdateServiceTest {

    /**
     * Runs after each test, including the one that never starts ApiServer.
     */
    @After
    public void stop() {
        ApiServer.stop();
    }

    @Test
    public void downloadOpensTheInstallerOnce() throws Exception {
        // ApiServer.start() returns a base URL, and the test appends a file path to it. The static
        // URL must be set before the service starts, or the download goes elsewhere.
        AppConfig.downUpdateUrl = ApiServer.start() + "files/apk/update.apk";
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(AppVersionUpdateService.class).create().startCommand(0, 1);

        Intent installer = null;
        // Polls up to 400 × 50 ms = 20 s, idling the main looper on each pass so that work posted
        // to it runs.
        for (int i = 0; i < 400 && installer == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            installer = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(installer);
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertTrue(installer.getData().getPath().endsWith(AppConfig.appFolderName + ".apk"));
        // the installer reads the app's own copy; nothing lands in shared storage, where other apps write
        assertEquals("content", installer.getData().getScheme());
        // Without this read grant, the installer could not open a content URI it does not own.
        assertTrue((installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(new File(app.getCacheDir(), AppConfig.appFolderName + ".apk").exists());
        assertFalse(new File(Environment.getExternalStorageDirectory(), AppConfig.appFolderName + ".apk").exists());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 400 && shadowOf(nm).getNotification(1) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(shadowOf(nm).getNotification(1));
        // getNextStartedActivity consumes entries, so a null here means the installer was started
        // only once.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** A download that sends half the package, then the rest once the test lets it. */
    private static CountDownLatch halfServed(ServerSocket socket) {
        CountDownLatch rest = new CountDownLatch(1);
        new Thread(() -> {
            try (Socket c = socket.accept(); OutputStream out = c.getOutputStream()) {
                // Reads the request once, up to 4096 bytes, without parsing it.
                c.getInputStream().read(new byte[4096]);
                // With HTTP/1.0 and a length of 2000, the first 1000 bytes are exactly half of the
                // package.
                out.write("HTTP/1.0 200 OK\r\nContent-Length: 2000\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.write(new byte[1000]);
                out.flush();
                // Blocks here, which keeps the download stuck at 50% until the test counts down.
                rest.await();
                out.write(new byte[1000]);
            } catch (Exception e) {
                // the service closed the connection
            }
        }).start();
        return rest;
    }

    @Test
    public void progressShowsInTheNotificationAndTheCancelBroadcastStopsTheDownload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Port 0 lets the system pick a free port, and the backlog of 1 suits the single
        // connection that is accepted.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            CountDownLatch rest = halfServed(socket);
            AppConfig.downUpdateUrl = "http://127.0.0.1:" + socket.getLocalPort() + "/update.apk";
            Robolectric.buildService(AppVersionUpdateService.class).create().startCommand(0, 1);
            // Notification 0 carries the progress, unlike the id 1 used after a finished download.
            assertTrue(AppTesting.waitFor(() -> shadowOf(nm).getNotification(0) != null));
            // contentView is a RemoteViews, so apply inflates it into real views whose text can be
            // read.
            View progress = shadowOf(nm).getNotification(0).contentView.apply(app, new FrameLayout(app));
            // 1000 of 2000 bytes gives 50%.
            assertEquals("50%", ((TextView) progress.findViewById(R.id.rate)).getText().toString());

            app.sendBroadcast(new Intent("com.npedu.cancel")); // a tap on the notification
            assertTrue(AppTesting.waitFor(() -> shadowOf(app).getNextStoppedService() != null));
            // Releases the blocked writer so that the download's pending read returns and its loop
            // can end.
            rest.countDown();
            assertTrue(AppTesting.waitFor(() -> shadowOf(app).getNextStoppedService() != null)); // the download ended
        }
        // Once the socket is closed, no progress notification, no installer, and no partial .apk
        // may remain.
        assertNull(shadowOf(nm).getNotification(0));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(new File(app.getCacheDir(), AppConfig.appFolderName + ".apk").exists());
    }
}
