/*
 * Tests the live list that the learn tab opens from a blank host activity through
 * ActivityLauncher. Before each test the API server is started and a seeded teacher is stored; the
 * launched intent is captured and its activity built. The one test waits for the first page,
 * scrolls to load the next page of replays, scrolls again for the end-of-list toast, and taps a
 * live to open the player room.
 */
package com.talletia.zgtclive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talletia.zgtclive.ui.ZgTcLivePlayerOutActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import seldarix.m.seldarix.common.activitys.LiveListActivity;
import seldarix.mobile.seldarix.utils.ActivityLauncher;
import seldarix.testing.AppTesting;
import stubs.server.ApiServer;

/** The live list the learn tab opens: its three parts, paging to the end, and a tap into a room. */
@RunWith(RobolectricTestRunner.class)
public class LiveListJobsTest {

    /**
     * The list screen built in openList and used by every test.
     */
    private LiveListActivity list;

    /**
     * The server and the seeded teacher must exist before the list is built, since it starts
     * loading while setup runs.
     */
    @Before
    public void openList() throws Exception {
        AppTesting.startServer();
        AppTesting.storeSeededTeacher();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openLiveListActivity(home, "mainStudy", 0);
        // The launcher only starts an intent; nextStarted captures it so the real list activity
        // can be built from it.
        Intent open = AppTesting.nextStarted(home);
        list = Robolectric.buildActivity(LiveListActivity.class, open).setup().get();
    }

    @After
    public void stop() {
        // Stops the server after each test, so the next one starts a fresh server.
        ApiServer.stop();
    }

    private RecyclerView rows() {
        return (RecyclerView) list.findViewById(R.id.zgtc_rv);
    }

    /** The module's toasts carry their text in a custom view. */
    static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        // Returns null when no toast has been shown. Otherwise it assumes the toast view is a
        // ViewGroup whose first child is the TextView, and would throw a ClassCastException if
        // not.
        return t == null ? null : ((TextView) ((android.view.ViewGroup) t.getView()).getChildAt(0)).getText().toString();
    }

    @Test
    public void listShowsLivesAndReplaysPagesToTheEndAndOpensARoom() throws Exception {
        // The first load gives six items: two leading items plus the first page's four replays.
        // The nested lives list holds the two lives.
        assertTrue(AppTesting.waitFor(() -> rows().getAdapter().getItemCount() == 2 + 4));
        RecyclerView lives = (RecyclerView) list.findViewById(R.id.zgtc_live_one_rv);
        assertEquals(2, lives.getAdapter().getItemCount());
        StringBuilder inserted = new StringBuilder();
        // Each insert is recorded as "start+count", so a single insert of two items at position 6
        // reads "6+2".
        rows().getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.append(start).append('+').append(count);
            }
        });
        // A scroll far past the end reaches the bottom and triggers the next page.
        rows().scrollBy(0, 100000);
        assertTrue(AppTesting.waitFor(() -> rows().getAdapter().getItemCount() == 2 + 6));
        assertEquals("6+2", inserted.toString()); // the next page's two replays come in after the four shown
        // A second scroll at the end finds no more pages, and the list answers with its "no more"
        // toast.
        rows().scrollBy(0, 100000);
        assertTrue(AppTesting.waitFor(() -> "没有了哦！".equals(toast())));

        View first = lives.getLayoutManager().findViewByPosition(0);
        assertTrue(((TextView) first.findViewById(R.id.zgtc_live_title)).getText().length() > 0);
        // Tapping the first live's icon starts the player room; the intent is only inspected,
        // never built.
        first.findViewById(R.id.zgtc_live_icon).performClick();
        Intent room = shadowOf(list).getNextStartedActivity();
        assertEquals(ZgTcLivePlayerOutActivity.class.getName(), room.getComponent().getClassName());
    }
}
