// Stand-in for the Tencent live SDK (com.tencent.rtmp): no registry serves it and its native player/pusher
// would not load under Robolectric. A plain stand-in written from this project's callers only.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Plays nothing; it reports what a player reports, on the main looper: 2007 (loading) and 2004
 * (begin) after startPlay; for on-demand types 2005 each second with EVT_PLAY_PROGRESS and
 * EVT_PLAY_DURATION (seconds) and 2006 at the end. Every event Bundle holds EVT_DESCRIPTION.
 */
public class TXLivePlayer {
    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;
    public static final int PLAY_TYPE_VOD_FLV = 2;
    public static final int PLAY_TYPE_VOD_HLS = 3;
    public static final int PLAY_TYPE_VOD_MP4 = 4;
    public static final int PLAY_TYPE_LOCAL_VIDEO = 6;

    private static volatile int vodDurationSec = 60;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener listener;
    private TXCloudVideoView playerView;
    private TXLivePlayConfig config;
    private int renderRotation;
    private int renderMode;
    private String url;
    private int type;
    private boolean playing;
    private boolean paused;
    private int progress;

    /**
     * Only onPlayEvent is ever called: this stub never calls onNetStatus, while the real player
     * reports network status at intervals during play.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing || paused) {
                return;
            }
            progress = Math.min(progress + 1, vodDurationSec);
            Bundle bundle = bundle("play progress");
            bundle.putInt("EVT_PLAY_PROGRESS", progress);
            bundle.putInt("EVT_PLAY_DURATION", vodDurationSec);
            deliver(2005, bundle);
            if (progress >= vodDurationSec) {
                playing = false;
                deliver(2006, bundle("play end"));
            } else if (playing && !paused) {
                handler.postDelayed(this, 1000L);
            }
        }
    };

    private static volatile TXLivePlayer latest;

    public TXLivePlayer(Context context) {
        latest = this;
    }

    public void setPlayerView(TXCloudVideoView view) {
        playerView = view;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public void setRenderRotation(int rotation) {
        renderRotation = rotation;
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
    }

    public void setConfig(TXLivePlayConfig config) {
        this.config = config;
    }

    /** 0 when started; -1 for an empty url or an unknown type. A running play is stopped first. */
    public int startPlay(String playUrl, int playType) {
        if (TextUtils.isEmpty(playUrl) || !(isLive(playType) || isVod(playType))) {
            return -1;
        }
        stopPlay(false);
        url = playUrl;
        type = playType;
        playing = true;
        paused = false;
        progress = 0;
        post(2007, "loading");
        post(2004, "play begin");
        if (isVod(playType)) {
            handler.postDelayed(tick, 1000L);
        }
        return 0;
    }

    /**
     * clearLastFrame is ignored here; the real player uses it to decide whether the view keeps the
     * last frame.
     */
    public int stopPlay(boolean clearLastFrame) {
        handler.removeCallbacksAndMessages(null);
        playing = false;
        paused = false;
        return 0;
    }

    public void pause() {
        if (playing && !paused) {
            paused = true;
            handler.removeCallbacks(tick);
        }
    }

    public void resume() {
        if (playing && paused) {
            paused = false;
            if (isVod(type)) {
                handler.postDelayed(tick, 1000L);
            }
        }
    }

    public boolean isPlaying() {
        return playing && !paused;
    }

    /** On-demand only: moves the position to the given second, within 0..duration. */
    public void seek(int seconds) {
        if (playing && isVod(type)) {
            progress = Math.max(0, Math.min(seconds, vodDurationSec));
        }
    }

    // ---- stand-in hooks (tests) ----

    /** The instance created last (the one the app's manager holds). */
    public static TXLivePlayer latest() {
        return latest;
    }

    /** Length in seconds the stand-in gives every on-demand video (default 60). */
    public static void setVodDuration(int seconds) {
        vodDurationSec = seconds;
    }

    /** Posts any player event, e.g. -2301 (disconnected) or 2103 (reconnecting). */
    public void raiseEvent(int event, String description) {
        post(event, description);
    }

    private static boolean isLive(int playType) {
        return playType == PLAY_TYPE_LIVE_RTMP || playType == PLAY_TYPE_LIVE_FLV;
    }

    private static boolean isVod(int playType) {
        return playType == PLAY_TYPE_VOD_FLV || playType == PLAY_TYPE_VOD_HLS
                || playType == PLAY_TYPE_VOD_MP4 || playType == PLAY_TYPE_LOCAL_VIDEO;
    }

    private static Bundle bundle(String description) {
        Bundle bundle = new Bundle();
        bundle.putString("EVT_DESCRIPTION", description);
        return bundle;
    }

    private void post(final int event, String description) {
        final Bundle bundle = bundle(description);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliver(event, bundle);
            }
        });
    }

    /** The listener is read at delivery, so events after setPlayListener(null) are dropped. */
    private void deliver(int event, Bundle bundle) {
        ITXLivePlayListener current = listener;
        if (current != null) {
            current.onPlayEvent(event, bundle);
        }
    }
}
