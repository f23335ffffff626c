// Stand-in for the Tencent live SDK (com.tencent.rtmp): no registry serves it and its native player/pusher
// would not load under Robolectric. A plain stand-in written from this project's callers only.
package com.tencent.rtmp;

import java.util.HashSet;
import java.util.Set;

/** Turns recording of a played stream on or off; the stand-in only remembers which streams are on. */
public class TXRtmpApi {
    private static final Set<String> RECORDING = new HashSet<String>();

    /** Receives the audio (PCM) of a played stream. */
    public interface c {
        void a(byte[] pcm);
    }

    public static synchronized void setVideoRecord(String streamUrl, boolean enable) {
        if (enable) {
            RECORDING.add(streamUrl);
        } else {
            RECORDING.remove(streamUrl);
        }
    }
}
