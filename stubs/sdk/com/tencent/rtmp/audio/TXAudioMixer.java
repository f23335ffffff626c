// Stand-in for the Tencent live SDK (com.tencent.rtmp): no registry serves it and its native audio engine
// would not load under Robolectric. A plain stand-in written from this project's callers only.
package com.tencent.rtmp.audio;

import android.media.MediaMetadataRetriever;

import com.tencent.rtmp.ugc.TXRecordCommon;

import java.io.File;

/**
 * Background-music mixer: the stand-in plays no sound and mixes nothing; playBGM only accepts an
 * existing file and tells the notify that music started.
 */
public class TXAudioMixer {
    /** Receives mixed PCM blocks. */
    public interface a_2 {
        void a(byte[] pcm);
    }

    private a_2 mixListener;
    private TXRecordCommon.ITXBGMNotify notify;
    private boolean playing;
    private float micVolume = 1.0f;
    private float bgmVolume = 1.0f;

    public void init(int sampleRate, int channels) {
    }

    public void setMixListener(a_2 listener) {
        mixListener = listener;
    }

    public void setBGMNofify(TXRecordCommon.ITXBGMNotify notify) {
        this.notify = notify;
    }

    /** true when path names an existing file. */
    public boolean playBGM(String path) {
        if (path == null || !new File(path).isFile()) {
            return false;
        }
        playing = true;
        if (notify != null) {
            // Only onBGMStart is ever called here; the real mixer also reports progress and
            // completion through this notify.
            notify.onBGMStart();
        }
        return true;
    }

    /** true when music was playing. */
    public boolean stopBGM() {
        boolean was = playing;
        playing = false;
        return was;
    }

    public void setMicVolume(float volume) {
        micVolume = volume;
    }

    public void setBGMVolume(float volume) {
        bgmVolume = volume;
    }

    /** Length of the file in milliseconds, 0 when it cannot be read. */
    public int getMusicDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms == null ? 0 : Integer.parseInt(ms);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing left to free
            }
        }
    }
}
