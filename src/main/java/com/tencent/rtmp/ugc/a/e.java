/*
 * Captures microphone audio for recording. e() starts a TXAudioRecorder at 48000 Hz, mono, 16 bit,
 * and f() stops it. a() and d() attach and detach the recorder's listener and set up or release
 * the soft encoder and the mixer. Each captured PCM block goes through access$5000, which hands it
 * to b and, when the encoder exists, writes the encoded frame on track 1. Background music runs
 * through the TXAudioMixer in d, which is created on the first a(String) and dropped by g() or
 * d().
 */
package com.tencent.rtmp.ugc.a;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;

import com.tencent.rtmp.TXLog;
import com.tencent.rtmp.TXRtmpApi;
import com.tencent.rtmp.audio.TXAudioMixer;
import com.tencent.rtmp.audio.TXAudioRecorder;
import com.tencent.rtmp.audio.TXAudioSoftEncoder;
import com.tencent.rtmp.ugc.TXRecordCommon;

import java.nio.ByteBuffer;

public final class e extends aj
{
    TXAudioSoftEncoder c;
    private TXAudioRecorder a;
    TXAudioMixer d;
    com.tencent.rtmp.audio.a_2 b;
    /**
     * BGM callback kept so that a mixer created later by a(String) still receives it.
     */
    private TXRecordCommon.ITXBGMNotify e;
    private TXRtmpApi.c f = new f(this);
    
    private TXAudioRecorder.a_2 k = new g(this);
    
    private TXAudioMixer.a_2 l = new h(this);

    // Handles one block of captured PCM: forwards it to b and, when soft encoding, emits the encoded frame on track 1
    static void access$5000(e capture, byte[] pcm)
    {
        // b and c are checked separately, so either one may be absent.
        if (capture.b != null)
        {
            capture.b.a(pcm);
        }
        if (capture.c != null)
        {
            // A null result writes nothing for this block.
            byte[] encoded = capture.c.encode(pcm);
            if (encoded != null)
            {
                // Only offset and size are filled in; the whole encoded array is written as one
                // sample.
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                info.offset = 0;
                info.size = encoded.length;
                capture.a(1, ByteBuffer.wrap(encoded), info);
            }
        }
    }
    
    public e(Context context, aj.a_2 listener)
    {
        super(context, listener);
    }
    
    /**
     * Creates a new recorder on each call. Success returns early, so the error line is logged only
     * after an exception.
     */
    public final void e()
    {
        try
        {
            a = new TXAudioRecorder();
            a.setAudioParam(48000, 1, 16);
            a.start();
            TXLog.w("TXMicCapture", "record:capture mic start sucess");
            return;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        TXLog.e("TXMicCapture", "record:capture mic start error");
    }
    
    /**
     * Detaches the listener before dropping the recorder. With no recorder, it still logs success.
     */
    public final void f()
    {
        try
        {
            if (a != null)
            {
                a.stop();
                a.setRecordListener(null);
                a = null;
            }
            TXLog.w("TXMicCapture", "record:capture mic stop sucess");
            return;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        TXLog.w("TXMicCapture", "record:capture mic stop error");
    }
    
    @Override
    public final void a()
    {
        super.a();
        // The encoder and its format are created only when j is set and no encoder exists yet, so
        // repeated starts publish the track 1 format only once.
        if (j)
        {
            int i;
            MediaFormat format;
            ByteBuffer buffer;
            if (c == null)
            {
                c = new TXAudioSoftEncoder();
                c.init(48000, 1, 16);
                // The two csd-0 bytes are built from the value c(48000) returns. The format is
                // published on track 1 before the record listener is attached below.
                i = c(48000);
                // AudioSpecificConfig: AAC LC, mono
                buffer = ByteBuffer.allocate(2);
                buffer.put(0, (byte)(i >> 1 | 0x10));
                buffer.put(1, (byte)((i & 0x1) << 7 | 8));
                format = MediaFormat.createAudioFormat("audio/mp4a-latm", 48000, 1);
                format.setInteger("channel-count", 1);
                format.setInteger("sample-rate", 48000);
                format.setByteBuffer("csd-0", buffer);
                a(1, format);
                TXLog.w("TXMicCapture", "record:capture mic init soft encoder sucess");
            }
        }
        // With no recorder, no listener is set, and a recorder created later by e() is not given
        // one, so e() must run before a() for audio to flow.
        if (a != null) {
            a.setRecordListener(k);
        }
        TXLog.w("TXMicCapture", "record:capture audio record start sucess");
    }
    
    @Override
    public final void d()
    {
        try
        {
            // The listener is detached first so no block reaches the encoder while it is being
            // released.
            if (a != null) {
                a.setRecordListener(null);
            }
            if (c != null)
            {
                c.unInit();
                c = null;
            }
            if (b != null)
            {
                // b.a() is followed by join(), so d() waits on b before dropping it. The recorder
                // itself is left running; f() stops it.
                b.a();
                b.join();
                b = null;
            }
            if (d != null)
            {
                d.stopBGM();
                d = null;
            }
            TXLog.w("TXMicCapture", "record:capture audio record stop sucess");
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            TXLog.w("TXMicCapture", "record:capture audio record  stop error");
        }
        // Runs even after an exception in the teardown above.
        super.d();
    }
    
    @Override
    public final void b()
    {
        // b() tears down through d() before calling the parent's b(); c() mirrors this by starting
        // through a() first.
        d();
        super.b();
    }

    @Override
    public final void c()
    {
        a();
        super.c();
    }
    
    public final boolean a(String filePath)
    {
        boolean result = false;
        // The mixer is created lazily at 48000 Hz mono, with the mix listener and any stored BGM
        // callback; later calls reuse it.
        if (d == null)
        {
            d = new TXAudioMixer();
            d.init(48000, 1);
            d.setMixListener(l);
            if (e != null) {
                d.setBGMNofify(e);
            }
        }
        if (d != null) {
            result = d.playBGM(filePath);
        }
        return result;
    }
    
    public final boolean g()
    {
        boolean result = false;
        if (d != null)
        {
            // Detaches the mix listener before stopping, then drops the mixer so the next
            // a(String) builds a new one. With no mixer, it returns false.
            d.setMixListener(null);
            result = d.stopBGM();
            d = null;
        }
        return result;
    }
    
    public final void a(TXRecordCommon.ITXBGMNotify notify)
    {
        // Stored even without a mixer, so it is applied when a mixer is created.
        e = notify;
        if (d != null) {
            d.setBGMNofify(notify);
        }
    }
    
    public final void a(float volume)
    {
        // Volume changes are ignored while no mixer exists, and they do not carry over to a mixer
        // created later.
        if (d != null) {
            d.setMicVolume(volume);
        }
    }
    
    public final void b(float volume)
    {
        if (d != null) {
            d.setBGMVolume(volume);
        }
    }

    public final int b(String path)
    {
        int dura = 0;
        // Returns 0 when no mixer exists, so a duration can only be read after a(String) has
        // created one.
        if (d != null) {
            dura = d.getMusicDuration(path);
        }
        return dura;
    }
}
