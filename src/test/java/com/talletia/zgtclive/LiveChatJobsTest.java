/*
 * Tests live room 1001's IM flows under Robolectric: likes, chat, server pushes, sending a
 * comment, the end of the live, and bubble cleanup. Each room test first calls
 * enterWithAnotherViewer. It enters the room, waits for the room's own enter line, then joins a
 * second group member whose received messages pile up in `heard`. `say` sends the room's JSON as
 * that member through `other`, so it needs enterWithAnotherViewer to have run. Server pushes go
 * straight to the group through TIMManager.postGroupMessage. Assertions read the comment panel
 * from the ZgTcLiveRootManager singleton, which points at the room that was entered.
 */
package com.talletia.zgtclive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.talletia.zgtclive.data.ZgTcLiveRootManager;
import com.talletia.zgtclive.ui.ZgTcLivePlayerOutActivity;
import com.talletia.zgtclive.views.ZgTcLiveCmmtAndShopLayout;
import com.talletia.zgtclive.views.ZgTcLivePeriscopeLayout;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.rtmp.TXLivePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import seldarix.testing.AppTesting;
import stubs.server.Store;

/** Room 1001's IM: chat, server pushes, comments, likes, and the end of the live. */
@RunWith(RobolectricTestRunner.class)
public class LiveChatJobsTest extends LiveRoomTesting {

    /**
     * The IM group of room 1001: the second viewer joins it, and both `say` and the server pushes
     * address it.
     */
    private static final String GROUP = "live_1001";
    /** What a second member of the group (another viewer) hears. */
    private final List<String> heard = new CopyOnWriteArrayList<>();
    /**
     * Set only by enterWithAnotherViewer; `say` calls through it, so calling `say` before entering
     * a room throws a NullPointerException.
     */
    private TIMManager other;

    /**
     * The order matters: the app must show its enter line, proving it joined the group, before the
     * second viewer joins. Only then does `heard` hold traffic from a room the app is already in.
     */
    private ZgTcLivePlayerOutActivity enterWithAnotherViewer() throws Exception {
        ZgTcLivePlayerOutActivity room = enter(1001);
        assertTrue(AppTesting.waitFor(() -> shows(root(room), "林老师") && chatShows("进入直播间"))); // the app's own enter line: joined
        other = viewer(GROUP, heard);
        return room;
    }

    /** A message of the room's JSON, from the other viewer. */
    private void say(int type, String msg) {
        // The room's JSON travels as the raw bytes of a custom element; UTF-8 keeps the Chinese
        // sender name intact on the other side.
        TIMCustomElem e = new TIMCustomElem();
        e.setData(json(type, msg, "王同学", "20001").getBytes(StandardCharsets.UTF_8));
        TIMMessage m = new TIMMessage();
        m.addElement(e);
        // Both callbacks are empty, so a failed send goes unnoticed here; the tests judge delivery
        // only by what the room then shows.
        other.getConversation(TIMConversationType.Group, GROUP).sendMessage(m, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(TIMMessage sent) {
            }
        });
    }

    /**
     * Values are spliced in without escaping, so callers pass text with no quotes or backslashes.
     * For example, json(4, "", "王同学", "20001") gives a type 4 message with an empty msg, sent by
     * uid 20001 with grade 1.
     */
    private static String json(int type, String msg, String name, String uid) {
        return "{\"type\":" + type + ",\"version\":830,\"user\":{\"name\":\"" + name + "\",\"uid\":\"" + uid
                + "\",\"grade\":\"1\",\"portrait\":\"\"},\"content\":{\"msg\":\"" + msg + "\",\"cid\":\"\",\"gift\":{}}}";
    }

    /**
     * Reads the layout of whichever room the root manager holds now, so it is valid only once a
     * room has been entered.
     */
    private static ZgTcLiveCmmtAndShopLayout panel() {
        return ZgTcLiveRootManager.getInstance().getRootLayout().commentShopLayout;
    }

    /** Whether a row of the room's chat list shows the text. */
    private static boolean chatShows(String text) {
        return chatShows(panel().getZgTcLiveRvCmmt(), text);
    }

    @Test
    public void chatPushesCommentsAndLikes() throws Exception {
        ZgTcLivePlayerOutActivity room = enterWithAnotherViewer();
        assertTrue(AppTesting.waitFor(() -> !shows(root(room), "网络君正在努力加载直播画面"))); // IM connected

        // the like area as a screen lays it out (bubbles start from its size)
        panel().bottomControl.periscopeLayout.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        panel().bottomControl.periscopeLayout.layout(0, 0, 200, 600);
        // The bubble count before the tap, so the tap's own bubble can be told apart.
        int bubbles = panel().bottomControl.periscopeLayout.getChildCount();
        long t = SystemClock.uptimeMillis();
        // A single down event on the touch mask counts as a like. The bubble is checked right
        // away, with no wait, so it is added synchronously; the IM send and the stored like come
        // later.
        panel().bottomControl.touchMaskView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(panel().bottomControl.periscopeLayout.getChildCount() > bubbles);
        // The trailing comma in the match keeps a type such as 40 from passing for type 4.
        assertTrue(AppTesting.waitFor(() -> has(heard, "\"type\":4,")));
        assertTrue(AppTesting.waitFor(() -> !loves().isEmpty()));
        // One tap stores a like whose number is 1.
        assertEquals(1, Store.num(loves().get(0), "number"));
        // A like from the other viewer must also float a bubble, beyond those already shown for
        // this viewer's own tap.
        say(4, "");
        int mine = panel().bottomControl.periscopeLayout.getChildCount();
        assertTrue(AppTesting.waitFor(() -> panel().bottomControl.periscopeLayout.getChildCount() > mine));

        // Pushes cover an enter (1), a chat line (2), a notice with a sender and one without (9),
        // the online count (5) and a gift line (13). Waiting only for the last one and then
        // checking the rest at once relies on the messages arriving in order.
        say(1, "");
        say(2, "老师好");
        TIMManager.postGroupMessage(GROUP, json(9, "请文明发言", "系统", ""));
        TIMManager.postGroupMessage(GROUP, "{\"type\":9,\"version\":830,\"content\":{\"msg\":\"直播即将开始\"}}"); // no sender
        TIMManager.postGroupMessage(GROUP, json(5, "88", "系统", ""));
        TIMManager.postGroupMessage(GROUP, json(13, "王同学送了鲜花", "系统", ""));
        assertTrue(AppTesting.waitFor(() -> chatShows("王同学送了鲜花")));
        // The type 1 enter shows the sender name, three spaces, then the enter text.
        assertTrue(chatShows("王同学   进入直播间") && chatShows("老师好") && chatShows("请文明发言") && chatShows("直播即将开始"));
        // The type 5 msg "88" becomes the online count "88人在线".
        assertTrue(shows(root(room), "88人在线"));

        // Tapping the comment text opens the input dialog, whose send button reads 发送.
        panel().bottomControl.commentText.performClick();
        assertTrue(shows(root(room), "发送"));
        EditText input = (EditText) room.findViewById(R.id.zgtc_dlg_et_input);
        input.setText("哈农第几条?");
        room.findViewById(R.id.zgtc_dlg_btn_trigger).performClick();
        // The viewer's own comment shows in the chat locally and also goes out to the group as
        // type 2.
        assertTrue(AppTesting.waitFor(() -> chatShows("哈农第几条?")));
        assertTrue(AppTesting.waitFor(() -> has(heard, "\"type\":2,")));
    }

    /**
     * Searches every toast the application has shown, not only the latest. Toasts with no view are
     * skipped.
     */
    private static boolean toasted(String text) {
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (t.getView() != null && shows(t.getView(), text)) {
                return true;
            }
        }
        return false;
    }

    /** The likes the server stored for room 1001. */
    private static List<JsonObject> loves() {
        // LiveApi's `live` is looked up as a declared, possibly non-public method and made
        // accessible. It is invoked with a null target, so it must be static. Any reflection
        // failure becomes an IllegalStateException.
        try {
            Method live = Class.forName("stubs.server.LiveApi").getDeclaredMethod("live");
            live.setAccessible(true);
            return ((Store) live.invoke(null)).findAll("loves", "liveid", "1001");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void liveEndedShowsTheEndRefusesCommentsAndExitLeaves() throws Exception {
        ZgTcLivePlayerOutActivity room = enterWithAnotherViewer();
        // A comment is typed before the end, so sending it afterwards tests the refusal.
        panel().bottomControl.commentText.performClick();
        ((EditText) room.findViewById(R.id.zgtc_dlg_et_input)).setText("还在吗");

        post("app_end_live", "id=1001"); // the host ends the live: the server pushes IM type 7
        // Send is tapped after the end push; the app must answer with its "not started or ended"
        // toast instead of sending.
        room.findViewById(R.id.zgtc_dlg_btn_trigger).performClick();
        assertTrue(AppTesting.waitFor(() -> toasted("直播未开始或已结束")));
        assertTrue(shows(root(room), "直播已结束") && shows(root(room), "00:15:")); // income, viewers, duration
        // The viewer count on the end page is 1: only this app's viewer.
        assertEquals("1", ((TextView) room.findViewById(R.id.zgtc_look_num)).getText().toString());
        // The refused comment neither reached the other viewer nor appeared in the chat.
        assertFalse(has(heard, "\"type\":2,") || chatShows("还在吗"));
        // The end of the live also stops the most recent player.
        assertFalse(TXLivePlayer.latest().isPlaying());

        // The exit control on the end page finishes the room.
        room.findViewById(R.id.zgtc_exit).performClick();
        assertTrue(AppTesting.waitFor(room::isFinishing));
    }

    @Test
    public void theNextRoomLetsGoOfBubblesThatHaveFloatedAway() throws Exception {
        ShadowChoreographer.setPaused(false); // this one floats its bubble to the end
        ZgTcLivePeriscopeLayout likes = new ZgTcLivePeriscopeLayout(RuntimeEnvironment.getApplication());
        likes.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        likes.layout(0, 0, 200, 600);
        // Seven seconds of main-looper time lets the first bubble's float run to its end while the
        // choreographer is unpaused.
        likes.addBubbleTick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        likes.reset(); // as a room opens
        likes.addBubbleTick();
        // Only the new bubble remains after reset, so the one that floated away was removed rather
        // than kept as a child.
        assertEquals(1, likes.getChildCount());
    }
}
