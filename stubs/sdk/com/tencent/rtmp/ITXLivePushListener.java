// Stand-in for the Tencent live SDK (com.tencent.rtmp): no registry serves it and its native player/pusher
// would not load under Robolectric. A plain stand-in written from this project's callers only.
package com.tencent.rtmp;

import android.os.Bundle;

/** Pusher events (code + Bundle with EVT_DESCRIPTION) and network status. */
public interface ITXLivePushListener {
    void onPushEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
