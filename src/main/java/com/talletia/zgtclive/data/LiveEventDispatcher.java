/*
 * Process-wide singleton that forwards events to one registered LiveEventCallback.
 */
package com.talletia.zgtclive.data;

import android.os.Bundle;

public class LiveEventDispatcher {
    /**
     * Only one callback is kept; setting another replaces it, and null turns dispatch off.
     */
    private LiveEventCallback callback;

    private LiveEventDispatcher(){}
    private static LiveEventDispatcher instance = new LiveEventDispatcher();
    public static LiveEventDispatcher getInstance(){
        return instance;
    }

    public void setCallback(LiveEventCallback callback) {
        this.callback = callback;
    }

    /**
     * Events sent while no callback is set are dropped, not queued.
     */
    public void dispatchEvent(int event, String message, Bundle desc) {
        if (callback != null) {
            callback.onLiveEvent(event, message, desc);
        }
    }
}
