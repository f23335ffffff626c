/*
 * Exercises replays and trailers. The list's replay row opens the horizontal playback page, the
 * launcher opens the vertical one, an ended room shows its over layout before switching to its
 * replay, and the upcoming row opens the trailer. @Before shortens the player's videos to 20
 * seconds and @After restores 60, so a test can reach the end of a video. Playback time advances
 * only when second() idles the main looper, and row builds and binds adapter rows by hand because
 * the list is never laid out.
 */
package com.talletia.zgtclive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talletia.zgtclive.data.ZgTcLiveRootManager;
import com.talletia.zgtclive.ui.ZgTcLivePlayerBackActivity;
import com.talletia.zgtclive.ui.ZgTcLivePlayerOutActivity;
import com.talletia.zgtclive.ui.ZgTcTrailerActivity;
import com.talletia.zgtclive.ui.ZgTcLiveVPlayerBackActivity;
import com.talletia.zgtclive.app.LivePageLauncher;
import com.talletia.zgtclive.views.ZgTcLiveRootLayout;
import com.tencent.rtmp.TXLivePlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import seldarix.m.seldarix.common.activitys.LiveListActivity;
import seldarix.mobile.seldarix.utils.ActivityLauncher;
import seldarix.testing.AppTesting;
import stubs.server.ApiServer;
import stubs.server.Store;

/** Replays and trailers, opened from the live list and its launcher. */
@RunWith(RobolectricTestRunner.class)
public class LiveReplayJobsTest extends LiveRoomTesting {

    @Before
    public void shortVideos() {
        // setVodDuration is static state shared with later tests, which is why defaultVideos
        // resets it.
        TXLivePlayer.setVodDuration(20);
    }

    @After
    public void defaultVideos() {
        TXLivePlayer.setVodDuration(60);
    }

    private LiveListActivity openList() throws Exception {
        ActivityLauncher.openLiveListActivity(home, "mainStudy", 0);
        LiveListActivity list = Robolectric.buildActivity(LiveListActivity.class, AppTesting.nextStarted(home)).create().start().resume().get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.zgtc_rv);
        // Waits for more than the two section rows, so at least one replay row has loaded.
        assertTrue(AppTesting.waitFor(() -> rows.getAdapter().getItemCount() > 2));
        return list;
    }

    /** A row of the list's adapter, bound as the list binds it (the list is not laid out). */
    private static RecyclerView.ViewHolder row(RecyclerView rows, int position) {
        RecyclerView.Adapter adapter = rows.getAdapter();
        // Creating and binding through the adapter runs its own binding code, so click listeners
        // are attached as they are in the list.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rows, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    /** One second of the player, with wall-clock room for the control bar's 500 ms update guard. */
    private static void second() throws Exception {
        Thread.sleep(550);
        // Sleeps 550 ms of real time past the 500 ms guard, then moves the main looper one virtual
        // second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    @Test
    public void replayRowPlaysTheVideoWithItsCommentsSeekPauseAndEnd() throws Exception {
        LiveListActivity list = openList();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.zgtc_rv);
        // Position 2 is the first replay row after the two section rows.
        row(rows, 2).itemView.findViewById(R.id.zgtc_ll_content).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(ZgTcLivePlayerBackActivity.class.getName(), open.getComponent().getClassName());
        ZgTcLivePlayerBackActivity page = Robolectric.buildActivity(ZgTcLivePlayerBackActivity.class, open).create().start().resume().get();
        assertTrue(AppTesting.waitFor(() -> TXLivePlayer.latest() != null && TXLivePlayer.latest().isPlaying()));
        assertTrue(AppTesting.waitFor(() -> shows(root(page), "林老师")));
        // The private type field shows the replay is played as an MP4 video.
        assertEquals(TXLivePlayer.PLAY_TYPE_VOD_MP4, (int) ReflectionHelpers.getField(TXLivePlayer.latest(), "type"));

        ZgTcLiveRootLayout room = ZgTcLiveRootManager.getInstance().getRootLayout();
        SeekBar bar = (SeekBar) room.playControlLayout.findViewById(R.id.zgtc_seekBar);
        second();
        second();
        // Two virtual seconds move the bar above 0.
        assertTrue(bar.getProgress() > 0);
        // The total of 00:00:20 comes from setVodDuration(20).
        assertEquals("00:00:20", ((TextView) room.playControlLayout.findViewById(R.id.zgtv_tv_total_time)).getText().toString());
        RecyclerView chat = room.commentShopLayout.getZgTcLiveRvCmmt();
        assertFalse(chatShows(chat, "C大调音阶的指法")); // its second (18) has not come yet
        // the user drags the bar to second 17: the player goes there, and the comment of second 18 comes in
        shadowOf(bar).getOnSeekBarChangeListener().onStartTrackingTouch(bar);
        bar.setProgress(17);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        second();
        second();
        // 00:00:1 matches any time from 10 to 19; after seeking to 17 and playing two seconds, the
        // time is near 19.
        assertTrue(shows(room.playControlLayout, "00:00:1"));
        assertTrue(AppTesting.waitFor(() -> chatShows(chat, "C大调音阶的指法")));
        // play/pause
        ImageView play = (ImageView) room.playControlLayout.findViewById(R.id.zgtc_iv_play);
        // The same button toggles pause and play.
        play.performClick();
        assertFalse(TXLivePlayer.latest().isPlaying());
        play.performClick();
        assertTrue(TXLivePlayer.latest().isPlaying());
        // the end (2006): stopped, the button shows paused
        assertTrue(AppTesting.waitFor(() -> !TXLivePlayer.latest().isPlaying()));
        // getCreatedFromResId checks which drawable resource the button was given.
        assertEquals(R.drawable.zgtc_button_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aVerticalReplayOpensTheVodPageWithItsCommentsInTheVerticalChat() throws Exception {
        Thread.sleep(600); // the launcher drops a second open within 500 ms
        // Takes the group, the live id and the video URL, and chooses the vertical playback page.
        LivePageLauncher.openPlayerVodBackPage(home, "live_1006", 1006, ApiServer.store().url("files/video/replay_1006.mp4"));
        Intent open = AppTesting.nextStarted(home);
        assertEquals(ZgTcLiveVPlayerBackActivity.class.getName(), open.getComponent().getClassName());
        Robolectric.buildActivity(ZgTcLiveVPlayerBackActivity.class, open).create().start().resume();
        ZgTcLiveRootLayout room = ZgTcLiveRootManager.getInstance().getRootLayout();
        // The vertical replay runs the root layout in liveMode 3, so its chat is
        // verticalCommentShopLayout.
        assertEquals(3, room.liveMode);
        assertTrue(AppTesting.waitFor(() -> TXLivePlayer.latest().isPlaying() && shows(room.playControlLayout, "00:00:20")));
        RecyclerView chat = room.verticalCommentShopLayout.getZgTcLiveRvCmmt();
        // Steps up to 15 seconds, stopping as soon as the comment appears, which stays within the
        // 20-second video.
        for (int i = 0; i < 15 && !chatShows(chat, "三把位的音准怎么找"); i++) {
            second();
        }
        assertTrue(chatShows(chat, "三把位的音准怎么找"));
    }

    @Test
    public void anEndedRoomOpenedAsALiveShowsTheOverLayoutThenPlaysItsReplay() throws Exception {
        // Room 1005 is entered as a live, but it has ended, so the over layout shows.
        ZgTcLivePlayerOutActivity out = enter(1005);
        assertTrue(AppTesting.waitFor(() -> shows(root(out), "点击观看回放")));
        // Keeps the current player so the wait below can tell that a new one was created.
        TXLivePlayer before = TXLivePlayer.latest();
        out.findViewById(R.id.zgtc_ll_over).performClick();
        assertTrue(AppTesting.waitFor(() -> TXLivePlayer.latest() != before && TXLivePlayer.latest().isPlaying()));
        assertFalse(shows(root(out), "点击观看回放"));
        assertTrue(AppTesting.waitFor(() -> shows(ZgTcLiveRootManager.getInstance().getRootLayout().playControlLayout, "00:00:20")));
    }

    @Test
    public void upcomingRowOpensTheTrailerToBookUnbookAndFollow() throws Exception {
        LiveListActivity list = openList();
        // Row 1 holds the nested list of upcoming lives, and its first item opens the trailer.
        RecyclerView upcoming = (RecyclerView) row((RecyclerView) list.findViewById(R.id.zgtc_rv), 1).itemView.findViewById(R.id.zgtc_rv_herald);
        row(upcoming, 0).itemView.performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(ZgTcTrailerActivity.class.getName(), open.getComponent().getClassName());
        ZgTcTrailerActivity page = Robolectric.buildActivity(ZgTcTrailerActivity.class, open).create().start().resume().get();
        View root = root(page);
        assertTrue(AppTesting.waitFor(() -> shows(root, "林老师")));
        assertTrue(shows(root, "林老师答疑:练琴时间怎么安排"));
        assertTrue(shows(root, "开始"));
        // The countdown to the start is shown in hours and minutes.
        assertTrue(AppTesting.waitFor(() -> shows(root, "4小时59分")));
        assertTrue(shows(root, "家长和同学们关心"));
        page.findViewById(R.id.zgtc_trailer_kandian).performClick();
        assertTrue(shows(root, "家长和同学们关心")); // no goods or articles: 看点 keeps the intro

        TextView remind = (TextView) page.findViewById(R.id.zgtc_trailer_remind);
        remind.performClick();
        // The remind button switches between booking and unbooking, and its text follows the
        // server's reply.
        assertTrue(AppTesting.waitFor(() -> "取消预约".equals(remind.getText().toString())));
        remind.performClick();
        assertTrue(AppTesting.waitFor(() -> "预约提醒".equals(remind.getText().toString())));

        TextView follow = (TextView) page.findViewById(R.id.zgtc_trailer_follow);
        follow.performClick();
        // Following writes a record to the stub server's follows table, which is polled until it
        // exists.
        assertTrue(AppTesting.waitFor(() -> ApiServer.store().find("follows", "target_userid", "30001") != null));
        assertEquals("10001", Store.text(ApiServer.store().find("follows", "target_userid", "30001"), "userid"));
        assertEquals("已关注", follow.getText().toString());

        page.findViewById(R.id.zgtc_trailer_close).performClick();
        // The close button finishes the trailer page at once.
        assertTrue(page.isFinishing());
    }
}
