// Stand-in for the Tencent live SDK (com.tencent.rtmp): no registry serves it and its native audio engine
// would not load under Robolectric. A plain stand-in written from this project's callers only.
package com.tencent.rtmp.audio;

/** Software AAC encoder: the stand-in has no codec, so encode yields no frame (null). */
public class TXAudioSoftEncoder {
    private boolean initialized;

    public void init(int sampleRate, int channels, int bits) {
        initialized = true;
    }

    public byte[] encode(byte[] pcm) {
        return null;
    }

    public void unInit() {
        initialized = false;
    }
}
