/*
 * Covers the room's red bag, its coupon and its countdown ad in rooms 1001 and 1002. enterWithAd
 * clears the manager's ad and has ZgTcLiveMag fetch the home list so the ad is set again, then
 * enters the room and waits for room info with that id. push sends system messages to the room's
 * IM group only once the chat shows its first item, so the room is already listening. All taps go
 * through tap, which waits out the double-tap guard, and dialogs are checked through dialogShows.
 */
package com.talletia.zgtclive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.talletia.zgtclive.data.ZgTcLiveRootManager;
import com.talletia.zgtclive.views.ZgTcLiveMag;
import com.talletia.zgtclive.views.ZgTcLiveRootLayout;
import com.talletia.zgtclive.views.ZgTcRedBagLayout;
import com.tencent.imsdk.TIMManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import seldarix.m.seldarix.common.activitys.ShowWebActivity;
import seldarix.testing.AppTesting;

/** The room's red bag (grab now, grab again, countdown and share), coupon (also while the shop is open) and countdown ad. */
@RunWith(RobolectricTestRunner.class)
public class LiveRedBagJobsTest extends LiveRoomTesting {

    private Activity room;

    private static ZgTcLiveRootLayout root() {
        // Reads the manager singleton on every call, so it always returns the layout of the room
        // entered last.
        return ZgTcLiveRootManager.getInstance().getRootLayout();
    }

    /** Enters the room after the home list has handed its ad to the manager. */
    private void enterWithAd(int id) throws Exception {
        // Clearing first means the wait below can only pass on an ad delivered by this fetch.
        ZgTcLiveRootManager.getInstance().setAdData(null);
        new ZgTcLiveMag(home).getHomeLiveList();
        assertTrue(AppTesting.waitFor(() -> ZgTcLiveRootManager.getInstance().getAdData() != null));
        room = enter(id);
        assertTrue(AppTesting.waitFor(() -> ZgTcLiveRootManager.getInstance().getRoomInfo() != null
                && ZgTcLiveRootManager.getInstance().getRoomInfo().getId() == id));
    }

    /** A server push to the room's IM group, once the room has joined it (its welcome is in the chat). */
    private static void push(String group, String json) throws Exception {
        ZgTcLiveRootLayout r = root();
        // A liveMode of 0 keeps its chat in commentShopLayout, and every other mode keeps it in
        // verticalCommentShopLayout.
        assertTrue(AppTesting.waitFor(() -> (r.liveMode == 0 ? r.commentShopLayout.getZgTcLiveCmmtAdapter()
                : r.verticalCommentShopLayout.getZgTcLiveCmmtAdapter()).getItemCount() > 0));
        // The json argument must be the bare fields without braces, for example "type":10,...,
        // because they are placed inside an envelope that carries version 830 and a system sender.
        TIMManager.postGroupMessage(group, "{\"version\":830,\"user\":{\"name\":\"系统\"}," + json + "}");
    }

    private static void tap(View bag) throws Exception {
        Thread.sleep(600); // the room's controls drop a second tap within 500 ms
        // Falls back to the view itself when it has no red bag icon, as with the shop button.
        View icon = bag.findViewById(R.id.zgtc_live_redbag);
        (icon != null ? icon : bag).performClick();
    }

    private static boolean dialogShows(Dialog d, String text) {
        // Null-safe, because the root's dialogs may not exist yet when polling starts.
        return d != null && d.isShowing() && shows(d.getWindow().getDecorView(), text);
    }

    @Test
    public void adCountsDownAndRedBagGrabsOnceThenCountsDownToAShare() throws Exception {
        enterWithAd(1001);
        View ad = root(room).findViewById(R.id.zgtc_ad_content);
        TextView time = ad.findViewById(R.id.zgtc_ad_time);
        // The ad's time reads one to five followed by s while it counts down.
        assertTrue(AppTesting.waitFor(() -> inView(ad, room) && time.getText().toString().matches("[1-5]s")));

        ZgTcRedBagLayout bag = root().commentShopLayout.redBagLayout;
        assertTrue(inView(bag, room));
        tap(bag);
        // The first grab of the round shows 1/5.
        assertTrue(AppTesting.waitFor(() -> dialogShows(root().redBagDialog, "1/5")));
        assertTrue(dialogShows(root().redBagDialog, "林老师的分享红包"));
        root().redBagDialog.dismiss();
        tap(bag);
        // A second tap in the same round shows the already-opened text instead of grabbing again.
        assertTrue(AppTesting.waitFor(() -> dialogShows(root().redBagDialog, "本轮红包已开启")));
        root().redBagDialog.dismiss();

        // A type 10 push puts the bag into a countdown from msg; the wait passes once the shown
        // time reads 01:2x.
        push("live_1001", "\"type\":10,\"content\":{\"msg\":\"90\"}");
        assertTrue(AppTesting.waitFor(() -> shows(bag, "01:2")));
        tap(bag);
        // Tapping the bag during its countdown opens the share dialog instead of a grab.
        assertTrue(AppTesting.waitFor(() -> dialogShows(root().shareDialog, "分享")));
        root().shareDialog.findViewById(R.id.zgtc_hrb_share).performClick();
        assertEquals("分享功能正在开发中", ShadowToast.getTextOfLatestToast());

        // Six seconds of main-looper time run the ad's countdown of at most five seconds to its
        // end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(inView(ad, room));
    }

    @Test
    public void adTapOpensItsPageCouponIsTakenOnceAndWaitsBehindTheShop() throws Exception {
        enterWithAd(1002);
        View ad = root(room).findViewById(R.id.zgtc_ad_content);
        assertTrue(inView(ad, room));
        ad.performClick();
        Intent web = shadowOf(room).getNextStartedActivity();
        assertEquals(ShowWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("actionUrl").endsWith("files/h5/live_ad.html"));
        // Tapping the ad also removes it from the screen.
        assertFalse(inView(ad, room));

        ZgTcRedBagLayout bag = root().verticalCommentShopLayout.redBagLayout;
        // Room 1002 uses the vertical layout, whose bag shows a coupon count of 5.
        assertTrue(inView(bag, room) && shows(bag, "5个"));
        tap(bag);
        assertTrue(AppTesting.waitFor(() -> dialogShows(ShadowDialog.getLatestDialog(), "领取成功")));
        ShadowDialog.getLatestDialog().dismiss();

        // A type 12 push with the same cid updates the count to 4, so the tap below toasts that
        // the coupon is already taken.
        push("live_1002", "\"type\":12,\"content\":{\"cid\":\"C2001\",\"msg\":\"4\"}");
        assertTrue(AppTesting.waitFor(() -> shows(bag, "4个")));
        tap(bag);
        assertTrue(AppTesting.waitFor(() -> String.valueOf(LiveListJobsTest.toast()).contains("你已经领取过这张优惠券了")));

        // with the shop panel open a new coupon stays behind it
        tap(root().verticalCommentShopLayout.btmControlLayout.shopView);
        // Opening the shop panel hides the bag.
        assertFalse(inView(bag, room));
        push("live_1002", "\"type\":12,\"content\":{\"cid\":\"C2001\",\"msg\":\"3\"}");
        // The count text still updates on the bag's time view while the bag stays hidden.
        assertTrue(AppTesting.waitFor(() -> shows(bag.findViewById(R.id.zgtc_redbag_time), "3个")));
        assertFalse(inView(bag, room));
    }
}
