/*
 * Drives the live room end to end under Robolectric. Each test opens a room through the shared
 * enter helper and then polls with AppTesting.waitFor until the player, the header text or the IM
 * login settles, because the room loads its data asynchronously. The first test watches room 1001
 * and leaves it with the back key. The second opens an id the server refuses. The third signs out
 * first, so the list signs a visitor in before the room is entered.
 */
package com.talletia.zgtclive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.talletia.zgtclive.data.ZgTcLiveRootManager;
import com.talletia.zgtclive.ui.ZgTcLivePlayerOutActivity;
import com.talletia.zgtclive.utils.UserPrefs;
import com.talletia.zgtclive.views.ZgTcLiveMag;
import com.tencent.imsdk.TIMManager;
import com.tencent.rtmp.TXLivePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import seldarix.m.seldarix.common.login.LoginActivity;
import seldarix.mobile.seldarix.utils.UserInfoManager;
import seldarix.testing.AppTesting;

/** A room opened from the list's launcher: watching it and leaving it, signed in or as a visitor. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomJobsTest extends LiveRoomTesting {

    @Test
    public void watchALiveAndLeaveIt() throws Exception {
        ZgTcLivePlayerOutActivity room = enter(1001);
        // The player is looked up through TXLivePlayer.latest(), so the null check covers the time
        // before any player has been made.
        assertTrue(AppTesting.waitFor(() -> TXLivePlayer.latest() != null && TXLivePlayer.latest().isPlaying()));
        assertTrue(AppTesting.waitFor(() -> shows(root(room), "林老师")));
        assertTrue(shows(root(room), "人在线"));
        room.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(AppTesting.waitFor(room::isFinishing));
        // Leaving has to stop playback as well as finish the activity.
        assertFalse(TXLivePlayer.latest().isPlaying());
    }

    @Test
    public void aRoomTheServerRefusesShowsItsMessageAndLeaves() throws Exception {
        ZgTcLivePlayerOutActivity room = enter(9999);
        assertTrue(AppTesting.waitFor(room::isFinishing));
        // The refusal is read from the toast that the list test's helper returns, so the room's
        // message for id 9999 must match exactly.
        assertEquals("直播间不存在", LiveListJobsTest.toast());
    }

    @Test
    public void aSignedOutUserWatchesAsAVisitorAndIsSentToLoginToComment() throws Exception {
        UserInfoManager.getInstance().clearAll(); // the app's sign-out
        new ZgTcLiveMag(home); // the list signs the visitor in
        // The visitor prefix on the stored id shows that the list created a visitor account after
        // the sign-out.
        assertTrue(UserPrefs.getStoredUserId().startsWith("visitor_android_"));
        ZgTcLivePlayerOutActivity room = enter(1001);
        assertTrue(AppTesting.waitFor(() -> shows(root(room), "林老师")
                && UserPrefs.getStoredUserId().equals(TIMManager.getInstance().getLoginUser())));
        ZgTcLiveRootManager.getInstance().getRootLayout().commentShopLayout.bottomControl.commentText.performClick();
        // A visitor's tap on the comment box starts the login screen instead of opening input.
        assertEquals(LoginActivity.class.getName(), AppTesting.nextStarted(room).getComponent().getClassName());
    }
}
