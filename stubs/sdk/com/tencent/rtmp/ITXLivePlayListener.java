// Stand-in for the Tencent live SDK (com.tencent.rtmp): no registry serves it and its native player/pusher
// would not load under Robolectric. A plain stand-in written from this project's callers only.
package com.tencent.rtmp;

import android.os.Bundle;

/** Player events (code + Bundle with EVT_DESCRIPTION) and network status. */
public interface ITXLivePlayListener {
    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
