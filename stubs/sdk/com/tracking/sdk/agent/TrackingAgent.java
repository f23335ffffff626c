// Stand-in for the analytics SDK com.tracking.sdk.agent: no registry serves it. Plain: it sends nothing
// anywhere and only writes each page view and event to the Android log. Written from the callers only.
package com.tracking.sdk.agent;

import android.util.Log;

public class TrackingAgent {
    private static final String TAG = "TrackingAgent";

    public static void trackPage(String path) {
        Log.d(TAG, "page " + path);
    }

    public static void trackEvent(String category, String action, String tag) {
        Log.d(TAG, "event " + category + "/" + action + "/" + tag);
    }
}
