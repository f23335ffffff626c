/*
 * Tests the shop panel, goods card, follow button, host card and share button of rooms 1001 and
 * 1002. Each test first calls open, which waits until both the room's text and its IM login are
 * ready and then returns the root layout the manager holds. Lists are laid out by hand with lay so
 * their rows exist, web content is read through the shadow of the latest dialog's WebView, and
 * screens that were started are read with AppTesting.nextStarted. A goods card arrives as a custom
 * group message built from CARD. The follow test first uses a bad token and then the seed token,
 * so both the refusal and the success are seen.
 */
package com.talletia.zgtclive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.zgtclive.data.ZgTcLiveRootManager;
import com.talletia.zgtclive.ui.ZgTcLivePlayerOutActivity;
import com.talletia.zgtclive.views.ZgTcLiveCmmtAndShopLayout;
import com.talletia.zgtclive.views.ZgTcLiveRootLayout;
import com.talletia.zgtclive.views.ZgTcLiveVCmmtAndShopLayout;
import com.tencent.imsdk.TIMManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import seldarix.m.seldarix.common.activitys.FragmentShowActivity;
import seldarix.m.seldarix.common.activitys.ShowWebActivity;
import seldarix.mobile.seldarix.utils.UserInfoManager;
import seldarix.testing.AppTesting;

/** Room 1001's shop panel and goods card, following its host, the host's card, and sharing. */
@RunWith(RobolectricTestRunner.class)
public class LiveShopJobsTest extends LiveRoomTesting {

    /**
     * A type 6 group message that the room shows as a goods card for goods_502; its user uid and
     * name match the seeded host.
     */
    private static final String CARD = "{\"type\":6,\"version\":1,\"user\":{\"uid\":\"30001\",\"name\":\"林老师\"},"
            + "\"content\":{\"msg\":\"\",\"gift\":{\"gift_number\":\"goods_502\",\"gift_name\":\"节拍器 电子款\",\"gift_price\":\"¥69.00\"}}}";

    /**
     * Set by open, so the tests can read the intents started from the room.
     */
    private ZgTcLivePlayerOutActivity room;

    @After
    public void leave() {
        // JUnit runs a subclass's @After before the superclass's, so this teardown happens before
        // stop calls exitRoom and stops the server.
        ZgTcLiveRootManager.getInstance().onBackPressed(false); // the header's close: the room is torn down
    }

    private ZgTcLiveRootLayout open(int id, String shown) throws Exception {
        room = enter(id);
        // the IM signed in too: a test ending with the sig request in flight would leave its guard set
        assertTrue(AppTesting.waitFor(() -> shows(root(room), shown) && TIMManager.getInstance().getLoginUser() != null));
        return ZgTcLiveRootManager.getInstance().getRootLayout();
    }

    /** Lays the (never laid out) view out at screen size, so its lists make their rows. */
    private static void lay(View v) {
        // Sets an exact 1080 by 1920 size so the containers get screen dimensions and their lists
        // bind rows; without this the rows the test looks up would not exist.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    private static WebView web() {
        // The coupon and the article open inside a dialog, so their content is read from the
        // WebView of the latest dialog.
        return (WebView) ShadowDialog.getLatestDialog().findViewById(R.id.zgtc_web);
    }

    @Test
    public void shopPanelOpensGoodsCouponArticleAndTheGoodsCard() throws Exception {
        ZgTcLiveCmmtAndShopLayout panel = open(1001, "林老师").commentShopLayout;
        lay(panel.shopContainer);
        assertTrue(shows(panel.shopContainer, "哈农钢琴练指法"));
        panel.shopContainer.findViewById(R.id.zgtc_shop_buy).performClick();
        Intent goods = AppTesting.nextStarted(room);
        assertEquals(ShowWebActivity.class.getName(), goods.getComponent().getClassName());
        // The first goods row's buy button opens goods_501's page in ShowWebActivity, passed
        // through the actionUrl extra.
        assertTrue(goods.getStringExtra("actionUrl").endsWith("/files/h5/goods_501.html"));

        panel.shopContainer.findViewById(R.id.zgtc_coupon_detail).performClick();
        // The coupon is loaded by URL, while the article below is passed as data with a base URL,
        // so each one is checked through its own shadow getter.
        assertTrue(shadowOf(web()).getLastLoadedUrl().endsWith("/files/h5/coupon_601.html"));
        ((ViewGroup) panel.shopContainer.findViewById(R.id.zgtc_rv_information)).getChildAt(0).performClick();
        assertTrue(shadowOf(web()).getLastLoadDataWithBaseURL().data.contains("每天十分钟"));

        // The message is posted again on every poll until the card shows, so a post made before
        // the room has joined the group is not the only one.
        assertTrue(AppTesting.waitFor(() -> {
            TIMManager.postGroupMessage("live_1001", CARD);
            return panel.commodityLayout.getVisibility() == View.VISIBLE;
        }));
        assertTrue(shows(panel.commodityLayout, "节拍器 电子款"));
        assertEquals(13000, panel.commodityLayout.continueSendMillis); // no continueSend: the room's 13 s
        panel.commodityLayout.performClick();
        // Tapping the card opens goods_502, the item CARD carried, not the panel's goods_501.
        assertTrue(AppTesting.nextStarted(room).getStringExtra("actionUrl").endsWith("/files/h5/goods_502.html"));
    }

    @Test
    public void aRoomWithoutListsShowsItsSummary() throws Exception {
        ZgTcLiveVCmmtAndShopLayout panel = open(1002, "陈").verticalCommentShopLayout;
        // Room 1002 uses the vertical layout, and its shop button must be in the room's tree and
        // visible before a click proves anything.
        assertTrue(inView(panel.btmControlLayout.shopView, room));
        panel.btmControlLayout.shopView.performClick();
        // Even with no goods, coupon or article lists, the panel still shows the room's summary
        // text.
        assertTrue(shows(panel.shopContainer, "零基础小提琴入门"));
    }

    @Test
    public void followTheHostThenHisCardShowsItAndOpensHisHomepage() throws Exception {
        ZgTcLiveRootLayout rootLayout = open(1001, "林老师");
        ViewGroup header = rootLayout.userLayout.getZgTcUserInfoLayout();
        // Finds the button by its exact text among the header's direct children; if none matches,
        // the result is null and the test fails at the first use.
        View follow = child(header, "关注");
        // The server does not accept this token, so the follow is refused with the re-login toast
        // and the button stays visible.
        UserInfoManager.getInstance().setToken("expired");
        follow.performClick();
        assertTrue(AppTesting.waitFor(() -> "登录已失效,请重新登录".equals(LiveListJobsTest.toast())));
        assertEquals(View.VISIBLE, follow.getVisibility());

        UserInfoManager.getInstance().setToken("seed-token-10001");
        // The second tap is kept more than 500 ms after the first, matching the spacing enter
        // uses.
        Thread.sleep(600);
        follow.performClick();
        assertTrue(AppTesting.waitFor(() -> "关注成功".equals(LiveListJobsTest.toast())));
        // A follow that succeeds hides the button.
        assertEquals(View.GONE, follow.getVisibility());

        for (int i = 0; i < header.getChildCount(); i++) {
            // Clicks the first ImageView child of the header, which opens the card as the latest
            // dialog.
            if (header.getChildAt(i) instanceof ImageView) {
                header.getChildAt(i).performClick();
                break;
            }
        }
        Dialog card = ShadowDialog.getLatestDialog();
        // The card fills in after its data arrives, so the host's text is polled for before the
        // fields are read.
        assertTrue(AppTesting.waitFor(() -> shows(card.findViewById(R.id.zgtc_info_root), "青年钢琴演奏家")));
        assertEquals("林老师", text(card, R.id.zgtc_info_name));
        assertEquals("1", text(card, R.id.zgtc_fans_num));
        assertEquals("5", text(card, R.id.zgtc_live_num));
        assertEquals("已关注", text(card, R.id.zgtc_info_focus));
        assertTrue(text(card, R.id.zgtc_user_lv).startsWith("Lv."));
        card.findViewById(R.id.zgtc_info_homepage).performClick();
        Intent home = AppTesting.nextStarted(room);
        assertEquals(FragmentShowActivity.class.getName(), home.getComponent().getClassName());
        // The homepage button opens FragmentShowActivity with the type extra set to "otherperson".
        assertEquals("otherperson", home.getStringExtra("type"));
    }

    @Test
    public void shareShowsTheAppsShareToast() throws Exception {
        View share = open(1001, "林老师").commentShopLayout.bottomControl.shareView;
        assertTrue(inView(share, room));
        share.performClick();
        // The toast is polled for, because it may appear after the click has returned.
        assertTrue(AppTesting.waitFor(() -> "分享功能正在开发中".equals(ShadowToast.getTextOfLatestToast())));
    }

    private static String text(Dialog d, int id) {
        // A missing id or a view that is not a TextView throws here, rather than giving empty
        // text.
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static View child(ViewGroup g, String text) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                return v;
            }
        }
        return null;
    }
}
