/*
 * Covers the homework review screens under Robolectric against the local API server: from a
 * class's homework into an assignment's submissions and the review page, the video detail with its
 * likes, reports and comment thread, and the user's collection. Checks combine what the screens
 * show with rows read back from the server's Store tables. Each screen is built from the intent
 * the previous one recorded (open), and clicks wait out the app's shared 500 ms throttle. Some
 * tests add rows to the store before opening a screen so that lists span more than one page.
 */
package seldarix.m.seldarix.common.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static seldarix.testing.AppTesting.nextStarted;
import static seldarix.testing.AppTesting.waitFor;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.seldarix.jiupaiteacher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import seldarix.m.seldarix.common.views.mvideos.VideoControlView;
import seldarix.mobile.seldarix.utils.ActivityLauncher;
import seldarix.testing.AppTesting;
import stubs.server.ApiServer;
import stubs.server.Store;

/** Homework review: an assignment's submissions, the review, the video detail, its comments, my collection. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkReviewTest {

    @Before
    public void start() throws Exception {
        AppTesting.startServer();
        AppTesting.storeSeededTeacher();
    }

    @After
    public void stop() throws InterruptedException {
        ApiServer.stop();
        Thread.sleep(600); // the app's click throttle is one static stamp: the next test's first tap must not fall in it
    }

    /** A tap after the app's shared 500 ms click throttle has passed. */
    private static void click(View view) throws InterruptedException {
        // Advancing the main looper's clock lets delayed UI work run, and the real sleep moves the
        // wall clock that the throttle reads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Thread.sleep(600);
        view.performClick();
    }

    /** The screen that the last launcher call on `from` opened, started with the intent it built. */
    private static <T extends Activity> T open(Class<T> type, Activity from) throws InterruptedException {
        // setup() runs create, start and resume on the built screen.
        return Robolectric.buildActivity(type, nextStarted(from)).setup().get();
    }

    @Test
    public void submissionsOpenReviewAndTheReviewIsStored() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openClassDetailActivity(host, "test", 0, "1");
        ClassDetailActivity detail = open(ClassDetailActivity.class, host);
        detail.findViewById(R.id.rl_right_tab).performClick();
        RecyclerView hw = detail.findViewById(R.id.rv_student_hw);
        assertTrue(waitFor(() -> hw.getChildCount() > 0));
        // The first homework row opens its submissions list.
        hw.getChildAt(0).performClick();
        ActivityController<StudentHomeWorkActivity> lists =
                Robolectric.buildActivity(StudentHomeWorkActivity.class, nextStarted(detail)).setup();
        StudentHomeWorkActivity list = lists.get();
        RecyclerView rows = list.findViewById(R.id.rv_content);
        // The first submission opens the video detail; the second opens the review page, and its
        // stars end up stored as score "4" on video 2.
        assertTrue(waitFor(() -> rows.getChildCount() == 2));
        rows.getChildAt(0).performClick();
        assertEquals(HwDetailActivity.class.getName(), nextStarted(list).getComponent().getClassName());
        rows.getChildAt(1).performClick();
        review(open(TeacherCmtActivity.class, list));
        assertEquals("4", Store.text(ApiServer.store().find("homework_videos", "id", "2"), "score"));

        // After the resume the second submission's tag is gone, and it now opens the video detail
        // instead of the review.
        lists.pause().resume();
        assertTrue(waitFor(() -> rows.getChildAt(1).findViewById(R.id.v_user_tag).getVisibility() == View.GONE));
        rows.getChildAt(1).performClick();
        assertEquals(HwDetailActivity.class.getName(), nextStarted(list).getComponent().getClassName());
        // The tab strip's first child holds the tabs. The second tab's fragment, index 1, lists a
        // single row.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) list.findViewById(R.id.mi_tab)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        View missing = list.getSupportFragmentManager().getFragments().get(1).getView();
        assertTrue(waitFor(() -> ((RecyclerView) missing.findViewById(R.id.rv_content)).getChildCount() == 1));
    }

    /** Review: the video plays, no stars or no comment is refused, stars and comment are sent and the page closes. */
    private void review(TeacherCmtActivity cmt) throws Exception {
        TextView name = cmt.findViewById(R.id.tv_user_name);
        // The student's name appearing shows that the submission has loaded.
        assertTrue(waitFor(() -> name.getText().length() > 0));
        VideoControlView video = cmt.findViewById(R.id.mvp_play);
        String url = ApiServer.store().url("files/video/homework_2.mp4");
        // The video URL is registered with a 30000 ms duration. The seek bar reaching that maximum
        // shows the player prepared that source once play was pressed on a connected Wi-Fi
        // network.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(30000, 10));
        ConnectivityManager cm = (ConnectivityManager) cmt.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        video.findViewById(R.id.mn_player_iv_play_center).performClick();
        SeekBar seek = video.findViewById(R.id.mn_seekBar);
        assertTrue(waitFor(() -> seek.getMax() == 30000));
        click(cmt.findViewById(R.id.tv_push_cmt));
        // With no stars chosen the submission is refused with "未评分".
        assertEquals("未评分", ShadowToast.getTextOfLatestToast());
        View stars = cmt.findViewById(R.id.rbv_star);
        // A down and up touch at 70% of the star bar's width and 5 px from its top sets the stars;
        // the first test finds this stored as score "4".
        float x = stars.getWidth() * 0.7f;
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 5, 0));
        click(cmt.findViewById(R.id.tv_push_cmt));
        // Stars without a comment are refused with "未点评".
        assertEquals("未点评", ShadowToast.getTextOfLatestToast());
        ((EditText) cmt.findViewById(R.id.et_cmt)).setText("节奏稳了");
        click(cmt.findViewById(R.id.tv_push_cmt));
        // With stars and a comment the page submits and closes.
        assertTrue(waitFor(cmt::isFinishing));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    /** Video 1's detail page, opened with the launcher the submissions, the collection and the profile use. */
    private static HwDetailActivity detailOfVideoOne() throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openHwDetailByHomeId(host, "test", 0, "1");
        HwDetailActivity detail = open(HwDetailActivity.class, host);
        // The detail is ready once its list has at least one row.
        assertTrue(waitFor(() -> ((RecyclerView) detail.findViewById(R.id.rv_data)).getChildCount() > 0));
        return detail;
    }

    /** The comment list of the detail (its second row), scrolled into view. */
    private static RecyclerView commentRows(RecyclerView rv) throws InterruptedException {
        // The nested comment list is in row 1, which is bound only once scrolled into view; until
        // then its view holder lookup returns null.
        rv.scrollToPosition(1);
        assertTrue(waitFor(() -> rv.findViewHolderForAdapterPosition(1) != null));
        return rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rv_data);
    }

    @Test
    public void detailLikesAndReportsAComment() throws Exception {
        HwDetailActivity detail = detailOfVideoOne();
        RecyclerView rv = detail.findViewById(R.id.rv_data);
        RecyclerView teacher = rv.getChildAt(0).findViewById(R.id.rv_teach_cmt);
        assertEquals("节奏很稳,注意左手力度。", ((TextView) teacher.getChildAt(0).findViewById(R.id.tv_cmt_c)).getText().toString());
        TextView likes = rv.getChildAt(0).findViewById(R.id.tv_zan_num);
        // The like count goes from 1 to 2 straight away, and the server then holds two likes for
        // video 1.
        assertEquals("1", likes.getText().toString());
        click(rv.getChildAt(0).findViewById(R.id.iv_zan));
        assertEquals("2", likes.getText().toString());
        assertTrue(waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(2, ApiServer.store().findAll("likes", "video_id", "1").size());

        RecyclerView comments = commentRows(rv);
        // Tapping a comment's content opens the report dialog. The stored report carries that
        // comment's text.
        comments.getChildAt(0).findViewById(R.id.ll_content).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertTrue(waitFor(() -> "举报成功！".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("弹得真好!", ApiServer.store().table("reports").get(0).get("content").getAsString());
    }

    @Test
    public void commentThreadPagesSendsAndReports() throws Exception {
        // Adds comments 2 to 12 for video 1, so the thread counts 12 and spans two pages.
        for (int i = 0; i < 11; i++) {
            ApiServer.store().table("comments").add(JsonParser.parseString(
                    "{id:" + (i + 2) + ",video_id:'1',userid:'20003',content:'练习" + i + "'}").getAsJsonObject());
        }
        HwDetailActivity detail = detailOfVideoOne();
        RecyclerView rv = detail.findViewById(R.id.rv_data);
        RecyclerView top = commentRows(rv);
        // The last row of the detail's comments is the link to the full thread.
        click(top.getChildAt(top.getChildCount() - 1).findViewById(R.id.tv_cmt_more));
        ShowCmtActivity thread = open(ShowCmtActivity.class, detail);
        TextView title = thread.findViewById(R.id.tv_title);
        assertEquals("评论（12）", title.getText().toString());
        RecyclerView list = thread.findViewById(R.id.rv_cmt);
        // The first page holds 10 comments. Pulling up at the end loads the other 2, and pulling
        // down at the top reloads just the first page.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 10));
        list.scrollToPosition(9);
        assertTrue(waitFor(() -> !list.canScrollVertically(1)));
        pull(list, -300);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 12));
        list.scrollToPosition(0);
        assertTrue(waitFor(() -> !list.canScrollVertically(-1)));
        pull(list, 300);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 10));

        EditText input = thread.findViewById(R.id.et_cmt);
        // A comment of only spaces is refused; the message is read from the first child of the
        // toast's view.
        input.setText("  ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        View toast = ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0);
        assertEquals("评论内容不能为空！", ((TextView) toast).getText().toString());
        input.setText("左手再放松些");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // A sent comment appears first in the list and raises the count to 13.
        assertTrue(waitFor(() -> "左手再放松些".equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_cmt_c)).getText().toString())));
        assertEquals("评论（13）", title.getText().toString());
        View first = list.getChildAt(0);
        first.findViewById(R.id.ll_content).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertTrue(waitFor(() -> "举报成功！".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void collectionPagesFollowsLikesAndOpens() throws Exception {
        // Adds videos 10 to 20 under homework 1, each liked by user 10001, so the collection shows
        // a first page of 10 and has 11 after the pull. Row 0 is video 20.
        for (int i = 10; i < 21; i++) {
            ApiServer.store().table("homework_videos").add(JsonParser.parseString(
                    "{id:" + i + ",homework_id:'1',userid:'20001',title:'小星星'}").getAsJsonObject());
            ApiServer.store().table("likes").add(JsonParser.parseString("{userid:'10001',video_id:'" + i + "'}").getAsJsonObject());
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openMyCollectActivity(host, "mine", 0);
        MyCollectActivity collect = open(MyCollectActivity.class, host);
        RecyclerView list = collect.findViewById(R.id.rv_content);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 0));
        View row = list.getChildAt(0);
        // The follow button toggles: the first tap stores a follow of user 20001, the second
        // removes it.
        click(row.findViewById(R.id.iv_follow_btn));
        assertTrue(waitFor(() -> ApiServer.store().findAll("follows", "target_userid", "20001").size() == 1));
        click(row.findViewById(R.id.iv_follow_btn));
        assertTrue(waitFor(() -> ApiServer.store().findAll("follows", "target_userid", "20001").isEmpty()));

        // The like reaches LikeManager with the row's video; every row here is liked (its button is
        // off), so the server refuses a second like and the row goes back.
        TextView likes = row.findViewById(R.id.tv_zan_num);
        click(row.findViewById(R.id.iv_zan));
        // The count rises at once, before the server replies, and then drops back when the refusal
        // toast arrives.
        assertEquals("2", likes.getText().toString());
        assertTrue(waitFor(() -> "你已经赞过了".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(waitFor(() -> "1".equals(likes.getText().toString())));

        // Both the comment button and the row open video 20, under the extras cmtId and homeid.
        row.findViewById(R.id.iv_comment).performClick();
        assertEquals("20", nextStarted(collect).getStringExtra("cmtId"));
        row.performClick();
        assertEquals("20", nextStarted(collect).getStringExtra("homeid"));
        list.scrollToPosition(9);
        assertTrue(waitFor(() -> !list.canScrollVertically(1)));
        pull(list, -300);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 11));
    }

    /** A finger dragging the list by dy (negative: upwards past its end) and letting go. */
    private static void pull(View list, int dy) {
        // The touches go to the list's parent, which handles the pull gesture.
        View root = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 150, 0));
        // 30 moves 10 ms apart, each one a thirtieth of dy further along; with dy = -300, y steps
        // by -10 from 150 to -150.
        for (int i = 1; i <= 30; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, 150 + dy * i / 30, 0));
        }
        // The finger lifts at the final position, 310 ms after it went down.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 310, MotionEvent.ACTION_UP, 50, 150 + dy, 0));
    }
}
