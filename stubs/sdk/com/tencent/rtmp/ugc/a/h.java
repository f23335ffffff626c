// Stand-in for Tencent live SDK internals (com.tencent.rtmp.ugc.a) that e.java and l.java in src/main build on:
// no registry serves the SDK. Minimal, written from those callers only.
package com.tencent.rtmp.ugc.a;

/** Passes the mixed PCM on to the capture's PCM path (encoding onto track 1). */
final class h implements com.tencent.rtmp.audio.TXAudioMixer.a_2 {
    private final e capture;

    h(e capture) {
        this.capture = capture;
    }

    @Override
    public void a(byte[] pcm) {
        e.access$5000(capture, pcm);
    }
}
