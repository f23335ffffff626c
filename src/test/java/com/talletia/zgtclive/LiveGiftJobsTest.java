/*
 * Drives room 1001 as a viewer through the gift panel and the exchange panel, using the helpers
 * inherited from LiveRoomTesting (viewer, enter, shows, has). Each test calls openRoom first. It
 * points the module's storage at this test's external directory, has a second group member collect
 * the room's messages in a list, enters the room, and waits until the root layout belongs to that
 * activity and the join message has arrived. Because nothing is drawn, the tests click views
 * directly and call slide to finish the panels' show and hide animations. They then poll balances,
 * sent messages and visible text with AppTesting.waitFor.
 */
package com.talletia.zgtclive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.GridView;
import android.widget.TextView;
import android.support.v4.view.ViewPager;

import com.talletia.zgtclive.data.ZgTcLiveRootManager;
import com.talletia.zgtclive.utils.BitmapCacheManager;
import com.talletia.zgtclive.utils.FileUtils;
import com.talletia.zgtclive.views.ZgTcLiveRootLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import seldarix.testing.AppTesting;

/** Room 1001: the gift panel (list, zips, sending, the combo strip and the big animation) and the exchange panel. */
@RunWith(RobolectricTestRunner.class)
public class LiveGiftJobsTest extends LiveRoomTesting {

    /**
     * Assigned inside the waitFor condition of openRoom, so it holds the root layout of the room
     * entered by the current test.
     */
    private ZgTcLiveRootLayout rl;

    /** The room 1001 opened from the launcher; a second member of its group collects what the room sends. */
    private List<String> openRoom() throws Exception {
        // the module keeps its folder under the external storage of the first run; here it is this test's
        FileUtils.storageRootDir = Environment.getExternalStorageDirectory() + File.separator;
        // A CopyOnWriteArrayList, because the viewer's callback appends to it while the waitFor
        // conditions read it.
        final List<String> sent = new CopyOnWriteArrayList<>();
        viewer("live_1001", sent);
        Activity room = enter(1001);
        // The check rl.getContext() == room rejects a root layout still held in the manager
        // singleton from an earlier activity.
        assertTrue(AppTesting.waitFor(() -> (rl = ZgTcLiveRootManager.getInstance().getRootLayout()) != null
                && rl.getContext() == room && shows(rl, "林老师") && has(sent, "\"type\":1"))); // joined: its enter line came
        return sent;
    }

    /** Plays a slide-in/out the view started to its end (the room's views are never drawn here). */
    static void slide(View v) {
        // With no animation started on the view, nothing is done.
        Animation a = v.getAnimation();
        if (a != null) {
            Transformation t = new Transformation();
            // The first call at time 0 starts the animation, and the call at duration + 1 ms puts
            // it past its end, so its end handling runs and the view settles in its final
            // visibility.
            a.getTransformation(0, t);
            a.getTransformation(a.getDuration() + 1, t);
        }
    }

    static View giftTile(ViewGroup panel, int index) {
        ViewPager vp = panel.findViewById(R.id.zgtc_giftlist_vp);
        // Builds the pager item at position 1 through its adapter rather than from the laid-out
        // pager, and casts it to a GridView.
        GridView grid = (GridView) vp.getAdapter().instantiateItem(vp, 1);
        // The grid cell is built detached from any screen, so only its click listener is
        // exercised.
        return grid.getAdapter().getView(index, null, grid).findViewById(R.id.zgtc_gift_item_content);
    }

    @Test
    public void giftsAreSentComboAndBigThenTooFewCoinsLeadsToTheExchange() throws Exception {
        List<String> sent = openRoom();
        rl.commentShopLayout.bottomControl.giftView.performClick();
        slide(rl.giftListLayout);
        assertTrue(AppTesting.waitFor(() -> rl.giftListLayout.getGiftListData() != null));
        assertEquals(View.VISIBLE, rl.giftListLayout.getVisibility());
        TextView balance = rl.giftListLayout.findViewById(R.id.zgtc_charge_num);
        assertEquals("120", balance.getText().toString());
        assertTrue(shows(rl.giftListLayout, "元宝"));

        // 鲜花 (1 元宝, no zip): a combo send, shown in the combo strip
        giftTile(rl.giftListLayout, 0).performClick();
        Thread.sleep(350);
        rl.giftListLayout.findViewById(R.id.zgtc_gift_send).performClick();
        // The flower costs 1, so the balance goes from 120 to 119.
        assertTrue(AppTesting.waitFor(() -> "119".contentEquals(balance.getText())));
        assertTrue(AppTesting.waitFor(() -> has(sent, "\"type\":3", "\"continueSend\":\"1\"", "鲜花")));
        assertTrue(AppTesting.waitFor(() -> shows(rl.commentShopLayout.giftTitleLayout, "鲜花")));
        assertTrue(shows(rl.giftListLayout, "连击"));

        // 音符 (20 元宝, zips): once its frames are unzipped, a single send plays the big animation
        File frames = new File(FileUtils.getJpgiftDirPath(), "note_v");
        // The big animation needs the unzipped frames, so this waits until the zip has been
        // unpacked under FileUtils.getJpgiftDirPath().
        assertTrue(AppTesting.waitFor(() -> new File(frames, "8.pn").exists()));
        giftTile(rl.giftListLayout, 2).performClick();
        Thread.sleep(350);
        rl.giftListLayout.findViewById(R.id.zgtc_gift_send).performClick();
        // The next gift costs 20, so the balance goes from 119 to 99.
        assertTrue(AppTesting.waitFor(() -> "99".contentEquals(balance.getText())));
        assertTrue(AppTesting.waitFor(() -> has(sent, "\"continueSend\":\"2\"", "音符") && has(sent, "\"type\":13", "送了音符")));
        assertTrue(has(sent, "\"type\":13", "送了1个鲜花")); // the combo ended when another gift was chosen
        assertTrue(AppTesting.waitFor(() -> rl.giftAnimView.getVisibility() == View.VISIBLE));
        // The frame sits in the bitmap cache under its full path, which proves the animation
        // actually read the frames and did not only turn its view visible.
        assertTrue(AppTesting.waitFor(() -> BitmapCacheManager.getInstance().getBitmapCache()
                .containsBitmap(frames + File.separator + "8.pn")));
        // Closes the gift panel so the next step can reopen it from the bottom control.
        slide(rl.giftListLayout);

        // 三角钢琴 (100 元宝) with 99 left: the charge dialog, and its confirm opens the exchange panel
        Thread.sleep(350);
        // With 99 left and a price of 100, pressing send below opens the charge dialog and sends
        // nothing.
        rl.commentShopLayout.bottomControl.giftView.performClick();
        slide(rl.giftListLayout);
        giftTile(rl.giftListLayout, 3).performClick();
        Thread.sleep(350);
        rl.giftListLayout.findViewById(R.id.zgtc_gift_send).performClick();
        // Robolectric records every dialog that is shown, so the latest one is the one the send
        // press just opened.
        Dialog charge = ShadowDialog.getLatestDialog();
        assertTrue(charge.isShowing() && shows(charge.getWindow().getDecorView(), "元宝不足"));
        charge.findViewById(R.id.zgtc_toast_sure).performClick();
        slide(rl.exchangeLayout);
        assertEquals(View.VISIBLE, rl.exchangeLayout.getVisibility());
        // The exchange panel shows the same balance of 99 that is left after the two gifts.
        assertTrue(AppTesting.waitFor(() -> shows(rl.exchangeLayout, "余额： 99")));
    }

    @Test
    public void exchangePointsForYuanbaoFromTheChargeButton() throws Exception {
        openRoom();
        rl.commentShopLayout.bottomControl.giftView.performClick();
        slide(rl.giftListLayout);
        // The charge button opens the exchange panel directly, without the dialog.
        rl.giftListLayout.findViewById(R.id.zgtc_ll_charge).performClick();
        slide(rl.exchangeLayout);
        assertEquals(View.VISIBLE, rl.exchangeLayout.getVisibility());
        // Starts from a balance of 120 and a point total shown as /800.
        assertTrue(AppTesting.waitFor(() -> shows(rl.exchangeLayout, "余额： 120") && shows(rl.exchangeLayout, "/800")));
        View plus = rl.exchangeLayout.findViewById(R.id.zgtc_exchange_add);
        plus.performClick();
        plus.performClick();
        // Two presses of plus and one of minus leave a single step, shown below as an amount of 10
        // that needs 1.
        rl.exchangeLayout.findViewById(R.id.zgtc_exchange_minus).performClick();
        TextView amount = rl.exchangeLayout.findViewById(R.id.zgtc_exchange_num);
        TextView need = rl.exchangeLayout.findViewById(R.id.zgtc_user_need_num);
        assertEquals("10 1", amount.getText() + " " + need.getText());
        // Waits out the 500 ms guard on a second tap of the room's controls.
        Thread.sleep(550);
        rl.exchangeLayout.findViewById(R.id.zgtc_do_exchange).performClick();
        // One step adds 10 to the balance (120 to 130) and takes 1 from the points (800 to 799).
        assertTrue(AppTesting.waitFor(() -> shows(rl.exchangeLayout, "余额： 130") && shows(rl.exchangeLayout, "/799")));

        // nothing chosen: the server refuses, and its message shows
        Thread.sleep(550);
        rl.exchangeLayout.findViewById(R.id.zgtc_do_exchange).performClick();
        // LiveListJobsTest.toast reads the text from the module's custom toast view.
        assertTrue(AppTesting.waitFor(() -> "请选择兑换的元宝数量".equals(LiveListJobsTest.toast())));
    }
}
