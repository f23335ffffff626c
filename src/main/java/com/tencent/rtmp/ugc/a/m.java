/*
 * Carries one frame of l. When run, it does nothing while the owner's i is set; otherwise it
 * parses the config from a key frame if still pending, then writes the frame once writing is
 * enabled.
 */
package com.tencent.rtmp.ugc.a;

final class m implements Runnable
{
    final int a;
    final byte[] b;
    final long c;
    final l d;
    
    m(l owner, int frameType, byte[] data, long timestampMs)
    {
        this.d = owner;
        this.a = frameType;
        this.b = data;
        this.c = timestampMs;
    }
    
    @Override
    public final void run()
    {
        if (!d.i)
        {
            if (d.a && a == 0)
            {
                l.access$4500(d, b);
            }
            if (d.b)
            {
                l.access$5000(d, b, a, c);
            }
        }
    }
}
