// Stand-in for the Tencent live SDK (com.tencent.rtmp): no registry serves it and its native player/pusher
// would not load under Robolectric. A plain stand-in written from this project's callers only.
package com.tencent.rtmp;

import android.graphics.Bitmap;

/** Pusher settings; the stand-in pusher keeps them but encodes nothing. */
public class TXLivePushConfig {
    int customModeType;
    Bitmap pauseImg;
    int pauseFlag;
    int beautyLevel;
    int whiteningLevel;
    boolean autoAdjustBitrate;
    int videoBitrate;
    int hardwareAcceleration;

    public void setCustomModeType(int type) {
        customModeType = type;
    }

    public void setPauseImg(Bitmap bitmap) {
        pauseImg = bitmap;
    }

    public void setPauseFlag(int flag) {
        pauseFlag = flag;
    }

    public void setBeautyFilter(int beauty, int whitening) {
        beautyLevel = beauty;
        whiteningLevel = whitening;
    }

    public void setAutoAdjustBitrate(boolean enable) {
        autoAdjustBitrate = enable;
    }

    public void setVideoBitrate(int kbps) {
        videoBitrate = kbps;
    }

    public void setHardwareAcceleration(int mode) {
        hardwareAcceleration = mode;
    }
}
