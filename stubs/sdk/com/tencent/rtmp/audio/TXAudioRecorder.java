// Stand-in for the Tencent live SDK (com.tencent.rtmp): no registry serves it and its native audio engine
// would not load under Robolectric. A plain stand-in written from this project's callers only.
package com.tencent.rtmp.audio;

/** Microphone capture: the stand-in opens no microphone, so no PCM block is ever delivered. */
public class TXAudioRecorder {
    /** Receives captured PCM blocks. */
    public interface a_2 {
        void a(byte[] pcm);
    }

    private int sampleRate;
    private int channels;
    private int bits;
    private boolean recording;
    private a_2 listener;

    public void setAudioParam(int sampleRate, int channels, int bits) {
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.bits = bits;
    }

    public void start() {
        recording = true;
    }

    public void stop() {
        recording = false;
    }

    public void setRecordListener(a_2 listener) {
        this.listener = listener;
    }
}
