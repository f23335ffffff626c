/*
 * Builds the host's push activity directly from an intent that carries the page type, the IM group
 * and the appointment JSON fetched from the server, then runs a live from its start to its end. A
 * viewer joined to live_1003 collects the group's messages. The private status helper reads the
 * appointment's status back from the server, so each step is checked both on the pusher's recorded
 * fields and on the server: 1 after start and 2 once the exit dialog is confirmed.
 */
package com.talletia.zgtclive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talletia.zgtclive.services.ZgTcLiveHeartService;
import com.talletia.zgtclive.ui.ZgTcLivePushActivity;
import com.tencent.imsdk.TIMManager;
import com.tencent.rtmp.TXLivePusher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import seldarix.testing.AppTesting;

/** The host's push page, built with the extras it reads (nothing in the app opens it), and its heartbeat. */
@RunWith(RobolectricTestRunner.class)
public class LiveHostJobsTest extends LiveRoomTesting {

    @Test
    public void hostGoesLiveAndEndsTheLive() throws Exception {
        // The raw reply for live 1003 and user 10001 is passed on unchanged as the author extra.
        String author = post("get_appointment", "userid=10001&liveid=1003");
        // a viewer waits in the room's group
        List<String> heard = new CopyOnWriteArrayList<>();
        viewer("live_1003", heard);

        Intent intent = new Intent(home, ZgTcLivePushActivity.class)
                .putExtra("zg_tc_livepage_type_key", 3)
                .putExtra("zg_tc_livepage_imgroup_key", "live_1003")
                .putExtra("zg_tc_author_livepage_data_key", author);
        ZgTcLivePushActivity page = Robolectric.buildActivity(ZgTcLivePushActivity.class, intent).create().start().resume().get();
        // The pusher the page created during create; its private fields are read by reflection.
        TXLivePusher pusher = TXLivePusher.latest();
        assertNotNull(ReflectionHelpers.getField(pusher, "previewView"));
        assertTrue(shows(root(page), "张老师的钢琴课堂"));
        // The heartbeat service is started while the page is being created, before any click.
        Intent heart = shadowOf(page).getNextStartedService();
        assertEquals(ZgTcLiveHeartService.class.getName(), heart.getComponent().getClassName());

        page.findViewById(R.id.zgtc_tv_start).performClick();
        // The pushing flag turns true only after the start click, asynchronously, so it is polled.
        assertTrue(AppTesting.waitFor(() -> ReflectionHelpers.<Boolean>getField(pusher, "pushing")));
        assertEquals("rtmp://127.0.0.1:1935/live/live_1003", ReflectionHelpers.getField(pusher, "url"));
        assertEquals(1, status(1003));
        // The join message of type 1 reaches the viewer only after the IM login.
        assertTrue(AppTesting.waitFor(() -> TIMManager.getInstance().getLoginUser() != null && has(heard, "\"type\":1")));

        // The back key goes through onKeyDown, which asks for confirmation instead of finishing
        // the page.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(shows(ask.getWindow().getDecorView(), "你确定要退出当前直播"));
        ask.findViewById(R.id.zgtc_toast_sure).performClick();
        // Confirming sends a type 7 message to the group before the page finishes.
        assertTrue(AppTesting.waitFor(() -> has(heard, "\"type\":7")));
        assertEquals(2, status(1003));
        assertTrue(AppTesting.waitFor(page::isFinishing));
    }

    private static int status(int liveId) throws Exception {
        // Posts with an empty userid and returns the int at data.status of the reply.
        JsonObject reply = JsonParser.parseString(post("get_appointment", "userid=&liveid=" + liveId)).getAsJsonObject();
        return reply.getAsJsonObject("data").get("status").getAsInt();
    }
}
