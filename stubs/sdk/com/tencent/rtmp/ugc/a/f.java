// Stand-in for Tencent live SDK internals (com.tencent.rtmp.ugc.a) that e.java and l.java in src/main build on:
// no registry serves the SDK. Minimal, written from those callers only.
package com.tencent.rtmp.ugc.a;

/** Passes the audio of a played stream on to the capture's PCM path (encoding onto track 1). */
final class f implements com.tencent.rtmp.TXRtmpApi.c {
    private final e capture;

    f(e capture) {
        this.capture = capture;
    }

    @Override
    public void a(byte[] pcm) {
        e.access$5000(capture, pcm);
    }
}
