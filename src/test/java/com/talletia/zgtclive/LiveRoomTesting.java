/*
 * Shared setup for the room tests. Before each test it starts the API server, stores the seeded
 * teacher, resets the IM and pauses the choreographer, then builds a bare host activity; @After
 * undoes these steps so no state leaks into the next test. enter opens a room the way the list
 * does, through LivePageLauncher, and builds the room activity from the intent that was started,
 * without a window. The static helpers inspect views by walking the tree rather than by layout,
 * because nothing here is drawn. The IM helpers let a second client in the group listen to what
 * the room sends.
 */
package com.talletia.zgtclive;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talletia.zgtclive.api.ApiUrlBuilder;
import com.talletia.zgtclive.api.LevelTheme;
import com.talletia.zgtclive.app.LivePageLauncher;
import com.talletia.zgtclive.data.ZgTcLiveRootManager;
import com.talletia.zgtclive.ui.ZgTcLivePlayerOutActivity;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;

import seldarix.testing.AppTesting;
import stubs.server.ApiServer;

/** What the room tests share: the server, the seeded teacher, a fresh IM, a room opened from the list's launcher. */
public abstract class LiveRoomTesting {

    /**
     * The plain activity that rooms are opened from; enter reads the next intent it started.
     */
    protected Activity home;

    @Before
    public void start() throws Exception {
        AppTesting.startServer();
        AppTesting.storeSeededTeacher();
        // A fresh IM for each test, because the room signs in through TIMManager.getInstance().
        TIMManager.reset();
        // no frames: the room's animators (bubbles, the red bag's shake) and its EditText's layout
        // passes otherwise keep the main looper busy at one instant without end under Robolectric
        ShadowChoreographer.setPaused(true);
        home = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() {
        ZgTcLiveRootManager.getInstance().exitRoom(); // the manager outlives the test's activity
        // the panels' slide-outs, which clear their open flags, never run here (nothing is drawn)
        LevelTheme.giftListShown = false;
        LevelTheme.exchangeShown = false;
        LevelTheme.shopPanelShown = false;
        ShadowChoreographer.setPaused(false);
        ApiServer.stop();
    }

    /** Another member of the group (viewer 20001): signed in and joined, it adds each custom message it hears, as text. */
    static TIMManager viewer(String group, List<String> heard) {
        // newClient gives a second client separate from getInstance(), so the room's own login is
        // left alone.
        TIMManager other = TIMManager.newClient();
        // Reads only the first element of the first message in each delivered list and assumes it
        // is a custom element; its bytes are decoded as UTF-8 text.
        other.addMessageListener(list -> heard.add(new String(((TIMCustomElem) list.get(0).getElement(0)).getData(), StandardCharsets.UTF_8)));
        other.login("20001", "sig_20001", QUIET);
        other.groupManager().applyJoinGroup(group, "", QUIET);
        return other;
    }

    /**
     * Ignores both outcomes, because callers check the effects by polling instead.
     */
    static final TIMCallBack QUIET = new TIMCallBack() {
        @Override
        public void onError(int code, String desc) {
        }

        @Override
        public void onSuccess() {
        }
    };

    /** Whether one message heard contains all the parts. */
    static boolean has(List<String> heard, String... parts) {
        for (String m : heard) {
            boolean all = true;
            for (String p : parts) {
                // All parts must appear in the same message: for parts "a" and "b", heard
                // ["a","b"] gives false while ["ab"] gives true.
                all &= m.contains(p);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    /** A live endpoint's reply, asked for as another party (a plain client, the host's app) would. */
    static String post(String name, String form) throws Exception {
        // Builds the same URL the app calls, so the reply comes from the server the room talks to.
        HttpURLConnection c = (HttpURLConnection) new URL(ApiUrlBuilder.buildApiUrl(name)).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // A reply other than 200 fails the test here instead of handing back an error body.
        assertEquals(200, c.getResponseCode());
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            // With the \A delimiter, next() returns the whole body as one token.
            return in.useDelimiter("\\A").next();
        }
    }

    protected ZgTcLivePlayerOutActivity enter(int id) throws Exception {
        // The 600 ms wait keeps a second enter in the same test outside the 500 ms window, so it
        // is not dropped.
        Thread.sleep(600); // the launcher drops a second open within 500 ms
        LivePageLauncher.openLiveRoom(home, "", id, "");
        // The room is built from the intent the launcher actually started, so it receives the same
        // extras.
        Intent open = AppTesting.nextStarted(home);
        // not made visible: in a window, the comment box's EditText has every frame laid out again
        return Robolectric.buildActivity(ZgTcLivePlayerOutActivity.class, open).create().start().resume().get();
    }

    /** Whether a shown text view under the view contains the text. */
    static boolean shows(View v, String text) {
        // An invisible view hides its whole subtree, so the walk stops there; only the visibility
        // flags are checked, never whether anything is on screen.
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

    /** Whether a row of the chat list, as its adapter binds it, shows the text (the list is not laid out). */
    static boolean chatShows(RecyclerView chat, String text) {
        RecyclerView.Adapter a = chat.getAdapter();
        for (int i = 0; i < a.getItemCount(); i++) {
            // A fresh holder is made for each position with view type 0, so every row is assumed
            // to bind into that one type.
            RecyclerView.ViewHolder h = a.createViewHolder(chat, 0);
            a.bindViewHolder(h, i);
            if (shows(h.itemView, text)) {
                return true;
            }
        }
        return false;
    }

    /** In the room's tree with it and every parent visible (the room has no window here). */
    static boolean inView(View v, Activity room) {
        // This is taken before the loop, which moves v up to the top of the tree.
        boolean inTree = v.getRootView() == root(room);
        // Climbs through parents while they are Views and stops at a null parent or one that is
        // not a View.
        for (; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return inTree;
    }

    static View root(Activity a) {
        // The decor view is the top of the room's tree: shows searches start from it, and inView
        // compares against it.
        return a.getWindow().getDecorView();
    }
}
