/*
 * Records the video of a played stream. a() enables recording for the stream URL and marks the
 * H.264 config as pending, and each incoming frame is wrapped in an m and passed to the parent. On
 * a key frame while the config is pending, access$4500 splits out the first two NAL units as csd-0
 * and csd-1 and publishes the track 0 format. From then on, access$5000 writes every frame to
 * track 0. Flag a means the config is still awaited, and b means frames may be written.
 */
package com.tencent.rtmp.ugc.a;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;

import com.tencent.rtmp.TXLog;
import com.tencent.rtmp.TXRtmpApi;

import java.nio.ByteBuffer;

public final class l extends aj
{
    private String e;
    private int f;
    boolean a;
    boolean b;
    int c;
    int d;

    // Splits the first two NAL units of a key frame into csd-0/csd-1 and publishes the video track format
    static void access$4500(l capture, byte[] data)
    {
        // Width c and height d come from the constructor.
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", capture.c, capture.d);
        // The scan starts at index 4, and the first NAL is taken from index 3. Example: 00 00 01 A
        // B C 00 00 01 D E F 00 00 01 gives csd-0 as bytes 3 to 5 at the start code found at 6,
        // then csd-1 as bytes 9 to 11 at 12.
        int pos = 4;
        int startCodeLength = 0;
        int nalStart = 3;
        int foundFirst = 0;
        int foundSecond;
        while (true)
        {
            // Stops when fewer than four bytes remain after pos, so a start code in the last three
            // bytes is never seen.
            if (pos + 3 >= data.length)
            {
                foundSecond = 0;
                break;
            }
            if (data[pos] == 0 && data[pos + 1] == 0 && data[pos + 2] == 1)
            {
                startCodeLength = 3;
            }
            // Checked after the three-byte pattern, so a four-byte start code ends with length 4.
            if (data[pos] == 0 && data[pos + 1] == 0 && data[pos + 2] == 0 && data[pos + 3] == 1)
            {
                startCodeLength = 4;
            }
            if (startCodeLength > 0)
            {
                if (foundFirst != 0)
                {
                    ByteBuffer buffer = ByteBuffer.allocate(pos - nalStart);
                    buffer.put(data, nalStart, pos - nalStart);
                    format.setByteBuffer("csd-1", buffer);
                    foundSecond = 1;
                    break;
                }
                ByteBuffer buffer = ByteBuffer.allocate(pos - nalStart);
                buffer.put(data, nalStart, pos - nalStart);
                format.setByteBuffer("csd-0", buffer);
                // Skips past the start code so the second NAL begins right after it.
                pos += startCodeLength;
                startCodeLength = 0;
                nalStart = pos;
                foundFirst = 1;
            }
            pos++;
        }
        // If either unit is missing, nothing is published and a stays true, so the next key frame
        // is tried again.
        if (foundFirst != 0 && foundSecond != 0)
        {
            capture.a(0, format);
            capture.a = false;
            capture.b = true;
        }
    }

    static void access$5000(l capture, byte[] data, int frameType, long timestampMs)
    {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        info.offset = 0;
        info.size = data.length;
        // frameType 0 marks a key frame and gets MediaCodec's key-frame flag value 1.
        if (frameType == 0) {
            info.flags = 1;
        } else {
            info.flags = 0;
        }
        // Converts milliseconds to microseconds: 40 ms becomes 40000.
        info.presentationTimeUs = (timestampMs * 1000L);
        capture.a(0, ByteBuffer.wrap(data), info);
    }
    
    public l(Context context, aj.a_2 listener, String streamUrl, int width, int height)
    {
        super(context, listener);
        a = false;
        b = false;
        c = 0;
        d = 0;
        e = "";
        f = 15;
        e = streamUrl;
        c = width;
        d = height;
    }
    
    @Override
    public final void a()
    {
        super.a();
        a = true;
        TXRtmpApi.setVideoRecord(e, true);
        TXLog.w("TXPlayStreamCapture", "record:capture stream start sucess");
    }
    
    @Override
    public final void d()
    {
        try
        {
            super.d();
            // The parent's d() runs first. Both flags are cleared, so after a restart nothing is
            // written until a new key frame yields the config.
            TXRtmpApi.setVideoRecord(e, false);
            a = false;
            b = false;
            TXLog.w("TXPlayStreamCapture", "record:capture stream stop sucess");
            return;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        TXLog.e("TXPlayStreamCapture", "record:capture stream stop error");
    }
    
    public final void a(byte[] data, int frameType, long timestampMs)
    {
        // The frame is handed to the parent as an m runnable; parsing and writing happen when it
        // runs.
        a(new m(this, frameType, data, timestampMs));
    }
    
    @Override
    protected final void a(int track, ByteBuffer buffer, MediaCodec.BufferInfo info)
    {
        // Frames pass on only while j is set and h yields a listener. Listener exceptions are
        // printed, not thrown.
        if (j) {
            if (h != null) {
                try
                {
                    aj.a_2 listener = h.get();
                    if (listener != null) {
                        listener.a(track, buffer, info);
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        }
    }
}
