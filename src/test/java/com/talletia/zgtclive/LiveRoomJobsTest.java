package com.talletia.zgtclive;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.talletia.zgtclive.ui.ZgTcLivePlayerOutActivity;
import com.tencent.rtmp.TXLivePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import seldarix.testing.AppTesting;

/** A room opened from the list's launcher: watching it and leaving it. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomJobsTest extends LiveRoomTesting {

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
