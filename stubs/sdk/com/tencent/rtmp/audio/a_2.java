// Stand-in for the Tencent live SDK (com.tencent.rtmp): no registry serves it and its native audio engine
// would not load under Robolectric. A plain stand-in written from this project's callers only.
package com.tencent.rtmp.audio;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.LinkedBlockingQueue;

/** A thread that writes queued PCM blocks to a stream until a() ends it. */
public class a_2 extends Thread {
    private static final byte[] END = new byte[0];

    private final LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<byte[]>();
    private final OutputStream out;

    public a_2(OutputStream out) {
        this.out = out;
    }

    /** Queues one PCM block. */
    public void a(byte[] pcm) {
        if (pcm != null && pcm.length > 0) {
            queue.offer(pcm);
        }
    }

    /** Ends the thread once the blocks queued before are written. */
    public void a() {
        queue.offer(END);
    }

    @Override
    public void run() {
        try {
            byte[] block;
            while ((block = queue.take()) != END) {
                out.write(block);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                out.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }
}
