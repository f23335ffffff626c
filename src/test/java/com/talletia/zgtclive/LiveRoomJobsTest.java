package com.talletia.zgtclive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talletia.zgtclive.app.LivePageLauncher;
import com.talletia.zgtclive.ui.ZgTcLivePlayerOutActivity;
import com.tencent.imsdk.TIMManager;
import com.tencent.rtmp.TXLivePlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;


import seldarix.testing.AppTesting;
import stubs.server.ApiServer;

/** A room opened from the list's launcher: watching, chat, likes, gifts, exchange, red bag, coupon, end. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomJobsTest {

    private Activity home;

    @Before
    public void start() throws Exception {
        AppTesting.startServer();
        AppTesting.storeSeededTeacher();
        TIMManager.reset();
        // no frames: the room's animators (bubbles, the red bag's shake) and its EditText's layout
        // passes otherwise keep the main looper busy at one instant without end under Robolectric
        ShadowChoreographer.setPaused(true);
        home = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() {
        ShadowChoreographer.setPaused(false);
        ApiServer.stop();
    }

    private ZgTcLivePlayerOutActivity enter(int id) throws Exception {
        Thread.sleep(600); // the launcher drops a second open within 500 ms
        LivePageLauncher.openLiveRoom(home, "", id, "");
        Intent open = AppTesting.nextStarted(home);
        // not made visible: in a window, the comment box's EditText has every frame laid out again
        return Robolectric.buildActivity(ZgTcLivePlayerOutActivity.class, open).create().start().resume().get();
    }

    /** Whether a shown text view under the root contains the text. */
    static boolean shows(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    @Test
    public void watchALiveAndLeaveIt() throws Exception {
        ZgTcLivePlayerOutActivity room = enter(1001);
        assertTrue(AppTesting.waitFor(() -> TXLivePlayer.latest() != null && TXLivePlayer.latest().isPlaying()));
        assertTrue(AppTesting.waitFor(() -> shows(root(room), "林老师")));
        assertTrue(shows(root(room), "人在线"));
        room.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(AppTesting.waitFor(room::isFinishing));
        assertFalse(TXLivePlayer.latest().isPlaying());
    }
}
