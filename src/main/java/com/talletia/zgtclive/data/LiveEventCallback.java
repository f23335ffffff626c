/*
 * Receives each event forwarded by LiveEventDispatcher: a code, text and a Bundle.
 */
package com.talletia.zgtclive.data;

import android.os.Bundle;

public interface LiveEventCallback {
    void onLiveEvent(int what, String msg, Bundle desc);
}
