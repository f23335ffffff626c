// Stand-in for the Tencent live SDK (com.tencent.rtmp): no registry serves it and its native player/pusher
// would not load under Robolectric. A plain stand-in written from this project's callers only.
package com.tencent.rtmp;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Captures and sends nothing. startPusher takes an rtmp:// url, reports 1002 (push begin) and then
 * onNetStatus every 2 s with VIDEO_FPS (15 unless a test sets another) while pushing, on the main
 * looper. Every event Bundle holds EVT_DESCRIPTION.
 */
public class TXLivePusher {
    private static final long NET_STATUS_INTERVAL_MS = 2000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXLivePushListener listener;
    private TXLivePushConfig config;
    private TXCloudVideoView previewView;
    private String url;
    private boolean pushing;
    private boolean paused;
    private boolean frontCamera = true;
    private int videoQuality;

    private final Runnable netStatus = new Runnable() {
        @Override
        public void run() {
            if (!pushing || paused) {
                return;
            }
            Bundle status = new Bundle();
            // CPU_USAGE is always "0%" and SERVER_IP is the url's host name as written, not a
            // resolved address, unlike the measured values the real pusher reports.
            status.putString("CPU_USAGE", "0%");
            status.putInt("VIDEO_FPS", 15);
            status.putString("SERVER_IP", Uri.parse(url).getHost());
            ITXLivePushListener current = listener;
            if (current != null) {
                current.onNetStatus(status);
            }
            handler.postDelayed(this, NET_STATUS_INTERVAL_MS);
        }
    };

    private static volatile TXLivePusher latest;

    public TXLivePusher(Context context) {
        latest = this;
    }

    /** Version of this stand-in. */
    public static int[] getSDKVersion() {
        return new int[]{1, 0, 0};
    }

    public void setConfig(TXLivePushConfig config) {
        this.config = config;
    }

    public void setPushListener(ITXLivePushListener listener) {
        this.listener = listener;
    }

    public void startCameraPreview(TXCloudVideoView view) {
        previewView = view;
    }

    public void stopCameraPreview(boolean clearLastFrame) {
        previewView = null;
    }

    /** 0 when started; -1 unless the url starts with rtmp://. */
    public int startPusher(String pushUrl) {
        if (pushUrl == null || !pushUrl.trim().toLowerCase().startsWith("rtmp://")) {
            return -1;
        }
        handler.removeCallbacks(netStatus);
        url = pushUrl.trim();
        pushing = true;
        paused = false;
        raiseEvent(1002, "push begin");
        handler.postDelayed(netStatus, NET_STATUS_INTERVAL_MS);
        return 0;
    }

    public void stopPusher() {
        handler.removeCallbacksAndMessages(null);
        pushing = false;
        paused = false;
    }

    public void pausePusher() {
        if (pushing && !paused) {
            paused = true;
            handler.removeCallbacks(netStatus);
        }
    }

    public void resumePusher() {
        if (pushing && paused) {
            paused = false;
            handler.postDelayed(netStatus, NET_STATUS_INTERVAL_MS);
        }
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    /** The stand-in never captures the screen, so there is nothing to stop. */
    public void stopScreenCapture() {
    }

    public void setVideoQuality(int quality, boolean adjustBitrate, boolean adjustResolution) {
        // adjustBitrate and adjustResolution are ignored here; the real pusher uses them to turn
        // bitrate and resolution adaptation on or off.
        videoQuality = quality;
    }

    // ---- stand-in hooks (tests) ----

    /** The instance created last (the one the app's manager holds). */
    public static TXLivePusher latest() {
        return latest;
    }

    /** Posts any pusher event, e.g. -1307, -1311, 1101, 1103, -1301. */
    public void raiseEvent(final int event, String description) {
        final Bundle bundle = new Bundle();
        bundle.putString("EVT_DESCRIPTION", description);
        handler.post(new Runnable() {
            @Override
            public void run() {
                ITXLivePushListener current = listener;
                if (current != null) {
                    current.onPushEvent(event, bundle);
                }
            }
        });
    }
}
