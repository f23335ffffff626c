package com.talletia.zgtclive;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talletia.zgtclive.app.LivePageLauncher;
import com.talletia.zgtclive.data.ZgTcLiveRootManager;
import com.talletia.zgtclive.ui.ZgTcLivePlayerOutActivity;
import com.tencent.imsdk.TIMManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

import seldarix.testing.AppTesting;
import stubs.server.ApiServer;

/** What the room tests share: the server, the seeded teacher, a fresh IM, a room opened from the list's launcher. */
public abstract class LiveRoomTesting {

    protected Activity home;

    @Before
    public void start() throws Exception {
        AppTesting.startServer();
        AppTesting.storeSeededTeacher();
        TIMManager.reset();
        // no frames: the room's animators (bubbles, the red bag's shake) and its EditText's layout
        // passes otherwise keep the main looper busy at one instant without end under Robolectric
        ShadowChoreographer.setPaused(true);
        home = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() {
        ZgTcLiveRootManager.getInstance().exitRoom(); // the manager outlives the test's activity
        ShadowChoreographer.setPaused(false);
        ApiServer.stop();
    }

    protected ZgTcLivePlayerOutActivity enter(int id) throws Exception {
        Thread.sleep(600); // the launcher drops a second open within 500 ms
        LivePageLauncher.openLiveRoom(home, "", id, "");
        Intent open = AppTesting.nextStarted(home);
        // not made visible: in a window, the comment box's EditText has every frame laid out again
        return Robolectric.buildActivity(ZgTcLivePlayerOutActivity.class, open).create().start().resume().get();
    }

    /** Whether a shown text view under the view contains the text. */
    static boolean shows(View v, String text) {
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

    /** In the room's tree with it and every parent visible (the room has no window here). */
    static boolean inView(View v, Activity room) {
        boolean inTree = v.getRootView() == root(room);
        for (; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return inTree;
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }
}
