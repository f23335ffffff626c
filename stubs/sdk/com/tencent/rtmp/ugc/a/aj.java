// Stand-in for Tencent live SDK internals (com.tencent.rtmp.ugc.a) that e.java and l.java in src/main build on:
// no registry serves the SDK. Minimal, written from those callers only.
package com.tencent.rtmp.ugc.a;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

/**
 * Base of a recording capture: a() start, b() pause, c() resume, d() stop. Track formats and samples
 * go to the listener; a(Runnable) runs work on the capture's own thread while started.
 */
public abstract class aj {
    /** Receives track formats and encoded samples. */
    public interface a_2 {
        void a(int track, MediaFormat format);

        void a(int track, ByteBuffer buffer, MediaCodec.BufferInfo info);
    }

    private static final int[] AAC_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000,
            22050, 16000, 12000, 11025, 8000, 7350};

    /** Stopped or paused: no work runs and no samples go out. */
    boolean i = true;
    /** Samples are handed on (set when a listener is given). */
    boolean j;
    WeakReference<a_2> h;
    private HandlerThread worker;
    private Handler workerHandler;

    public aj(Context context, a_2 listener) {
        h = new WeakReference<a_2>(listener);
        j = listener != null;
    }

    public void a() {
        synchronized (this) {
            if (worker == null) {
                worker = new HandlerThread("record-capture");
                worker.start();
                workerHandler = new Handler(worker.getLooper());
            }
        }
        i = false;
    }

    public void b() {
        i = true;
    }

    public void c() {
        i = false;
    }

    public void d() {
        i = true;
        synchronized (this) {
            if (worker != null) {
                worker.quitSafely();
                worker = null;
                workerHandler = null;
            }
        }
    }

    /** Runs r on the capture thread; dropped when not started. */
    void a(Runnable r) {
        Handler target;
        synchronized (this) {
            target = workerHandler;
        }
        if (target != null) {
            target.post(r);
        }
    }

    void a(int track, MediaFormat format) {
        a_2 listener = h.get();
        if (listener != null) {
            listener.a(track, format);
        }
    }

    protected void a(int track, ByteBuffer buffer, MediaCodec.BufferInfo info) {
        a_2 listener = h.get();
        if (j && !i && listener != null) {
            listener.a(track, buffer, info);
        }
    }

    /** AAC sampling-frequency index of the rate (48000 gives 3); the nearest listed rate otherwise. */
    int c(int sampleRate) {
        int best = 0;
        for (int k = 1; k < AAC_RATES.length; k++) {
            if (Math.abs(AAC_RATES[k] - sampleRate) < Math.abs(AAC_RATES[best] - sampleRate)) {
                best = k;
            }
        }
        return best;
    }
}
