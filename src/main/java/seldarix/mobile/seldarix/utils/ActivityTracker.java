/*
 * Keeps app-wide flags for whether any activity is visible and whether a LoginActivity is on
 * screen, by registering itself for every activity's lifecycle callbacks. init must run once with
 * the Application before getInstance returns anything but null. After that, the callbacks update
 * the counter and flags, and callers read them through isForeground and isLoginShowing. When an
 * HwActivity or BanBookActivity is destroyed, it may also finish the activity held in
 * ViewUtils.currentActivity, gated by ViewUtils.finishOnDestroy.
 */
package seldarix.mobile.seldarix.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import seldarix.m.seldarix.common.activitys.BanBookActivity;
import seldarix.m.seldarix.common.activitys.HwActivity;
import seldarix.m.seldarix.common.login.LoginActivity;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private static ActivityTracker instance;
    private Application application;

    private boolean foreground;
    private int startedCount;
    private boolean loginShowing;

    private ActivityTracker(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    public static void init(Application application) {
        // Each call creates and registers a new tracker; an earlier one is not unregistered and
        // keeps receiving callbacks.
        instance = new ActivityTracker(application);
    }

    public static ActivityTracker getInstance() {
        return instance;
    }

    public boolean isForeground() {
        return foreground;
    }

    public boolean isLoginShowing() {
        return loginShowing;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Counts started minus stopped activities. When switching screens the new activity starts
        // before the old one stops, so the count stays above zero.
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Any resumed activity marks the app as foreground; onActivityStopped clears it once no activity is started.
        foreground = true;
        if (activity instanceof LoginActivity) {
            loginShowing = true;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity instanceof LoginActivity) {
            loginShowing = false;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Foreground drops to false only when the last started activity stops, e.g. the count
        // going from 1 to 0 as the app moves to the background.
        startedCount--;
        if (startedCount == 0) {
            foreground = false;
        }
        // The login flag is cleared on pause, stop and destroy, so it stays true only between a
        // LoginActivity's resume and its pause.
        if (activity instanceof LoginActivity) {
            loginShowing = false;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity instanceof LoginActivity) {
            loginShowing = false;
        }
        // Acts only when finishOnDestroy is set and the weakly held activity is still reachable;
        // it finishes whatever activity currentActivity points at.
        if (activity instanceof HwActivity && ViewUtils.finishOnDestroy) {
            if (ViewUtils.currentActivity != null) {
                Activity ca = ViewUtils.currentActivity.get();
                if (ca != null) {
                    ca.finish();
                }
            }
        }
        if (activity instanceof BanBookActivity && ViewUtils.finishOnDestroy) {
            if (ViewUtils.currentActivity != null) {
                Activity ca = ViewUtils.currentActivity.get();
                if (ca != null) {
                    ca.finish();
                }
            }
        }
    }
}
