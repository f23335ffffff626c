// Stand-in for the Tencent live SDK (com.tencent.rtmp): no registry serves it and its native player/pusher
// would not load under Robolectric. A plain stand-in written from this project's callers only.
package com.tencent.rtmp.ugc;

/** Recording callbacks. */
public class TXRecordCommon {
    /** Background music state, told by TXAudioMixer. */
    public interface ITXBGMNotify {
        void onBGMStart();
    }
}
