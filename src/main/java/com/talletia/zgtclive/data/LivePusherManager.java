/*
 * Drives a TXLivePusher that previews the camera into a TXCloudVideoView and pushes to the RTMP
 * URL held by ZgTcLiveRootManager. init creates the pusher and its config. start applies video
 * quality and opens the camera preview with a pause image and beauty filter, and startPush then
 * begins sending. The pushing flag, set by start and cleared by release, gates pausePusher and
 * resumePusher in the lifecycle methods. Push events and network reports are turned into messages
 * for ZgTcLiveRootManager, and several error events tear the session down through release.
 */
package com.talletia.zgtclive.data;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;

import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.talletia.zgtclive.R;
import com.talletia.zgtclive.utils.Logger;

public class LivePusherManager implements ITXLivePushListener {
    private final String tag = "ZgTcLivePushManager";

    private Context context;
    private TXCloudVideoView videoView;
    private TXLivePusher pusher;
    private TXLivePushConfig pushConfig;
    /**
     * Becomes true once the preview opens in start, not when startPush begins sending.
     */
    private boolean pushing;
    private int sessionMode;
    private int sessionState;
    private int previewMode;
    /**
     * Counts consecutive onNetStatus reports with FPS below 6. Any report at 6 or above resets it.
     */
    private int lowFpsCount;

    /**
     * Beauty and whitening strengths passed to setBeautyFilter in startPreview.
     */
    private final int beautyLevel = 7;
    private final int whiteningLevel = 5;

    /**
     * Set by applyVideoQuality and cleared when event 1103 switches to software encoding.
     */
    private boolean hardwareAccelEnabled = false;


    public LivePusherManager(Context context) {
        this.context = context;
    }

    public void switchCamera() {
        // Needs init first, since pusher is dereferenced without a null check.
        pusher.switchCamera();
    }

    /**
     * @param videoView 播放器显示
     *
     */
    public void init(TXCloudVideoView videoView,int streamType) {
        this.videoView = videoView;
        this.sessionMode=streamType;
        // Only resume, pause and applyVideoQuality guard against a null pusher. switchCamera,
        // startPush, stopPush and destroy all require this to have run.
        pusher = new TXLivePusher(context);
        pushConfig = new TXLivePushConfig();
        pusher.setConfig(pushConfig);
        videoView.disableLog(true);
        sessionState = 0;
        previewMode = 0;
    }


    /**
     * 开始摄像头预览
     */
    public void start() {
        // Quality is applied before the camera preview opens.
        applyVideoQuality();
        pushing = startPreview();
    }


    public void resume(){
        if (videoView!=null){
            videoView.onResume();
        }
        if (pushing&&pusher!=null){
            pusher.resumePusher();
        }
    }

    public void  pause(){
        if (videoView!=null){
            videoView.onPause();
        }
        if (pushing&&pusher!=null){
            pusher.pausePusher();
        }
    }

    public void destroy(){
        // The pusher is released before the view is destroyed.
        release();
        if (videoView!=null){
            videoView.onDestroy();
        }
    }

    private boolean startPreview() {
        // 推流状态设置
        pushConfig.setCustomModeType(0);
        // Loads the image shown while pushing is paused, using pause flag 3.
        Bitmap bitmap = loadBitmap(context.getResources(), R.drawable.jp_zhubolikai_ios);
        pushConfig.setPauseImg(bitmap);
        pushConfig.setPauseFlag(3);
        // 美颜设置
        pushConfig.setBeautyFilter(beautyLevel, whiteningLevel);
        pusher.setConfig(pushConfig);
        pusher.setPushListener(this);
        // The beauty config and listener are set before the preview starts, so the first frames
        // and events use them.
        pusher.startCameraPreview(videoView);
        return true;
    }


    /**
     * 开始推流
     */

    public void startPush(){
     String pushUrl=ZgTcLiveRootManager.getInstance().getPushUrl();
        if (TextUtils.isEmpty(pushUrl)||!pushUrl.trim().toLowerCase().startsWith("rtmp://")){
            return;
        }
        pusher.startPusher(ZgTcLiveRootManager.getInstance().getPushUrl());
    }

    /**
     * 停止推流
     */
    public void stopPush(){
        pusher.stopPusher();
    }

    private void release() {
        pushing = false;
        // Stops camera and screen capture, detaches the listener so no more events arrive, then
        // stops the pusher and drops the pause image.
        pusher.stopCameraPreview(true);
        pusher.stopScreenCapture();
        pusher.setPushListener(null);
        pusher.stopPusher();
        if (pushConfig != null) {
            pushConfig.setPauseImg(null);
        }
    }



    private Bitmap loadBitmap(Resources resources, int id) {
        TypedValue value = new TypedValue();
        // Fills value with the resource's own density.
        resources.openRawResource(id, value);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Using the resource's density as the target keeps decodeResource from scaling the bitmap
        // to the screen density.
        options.inTargetDensity = value.density;
        return BitmapFactory.decodeResource(resources, id, options);
    }


    protected void logEvent(int event, String desc) {
        Logger.logInfoWithTag(tag,"receive event: " + event + ", " + desc);
    }

    /**
     * Same layout as the player's status text. Missing int keys read as 0.
     */
    protected String formatNetStatus(Bundle bundle) {
        String strCpu = "CPU:" + bundle.getString("CPU_USAGE");
        String strRes = "RES:" + bundle.getInt("VIDEO_WIDTH") + "*" + bundle.getInt("VIDEO_HEIGHT");
        String strSpd = "SPD:" + bundle.getInt("NET_SPEED") + "Kbps";
        String strJit = "JIT:" + bundle.getInt("NET_JITTER");
        String strFps = "FPS:" + bundle.getInt("VIDEO_FPS");
        String strAra = "ARA:" + bundle.getInt("AUDIO_BITRATE") + "Kbps";
        String strCache = "QUE:" + bundle.getInt("CODEC_CACHE") + "|" + bundle.getInt("CACHE_SIZE");
        String strDrop = "DRP:" + bundle.getInt("CODEC_DROP_CNT") + "|" + bundle.getInt("DROP_SIZE");
        String strVra = "VRA:" + bundle.getInt("VIDEO_BITRATE") + "Kbps";
        String strSvr = "SVR:" + bundle.getString("SERVER_IP");
        String strAutoAdjustCache = "AVRA:" + bundle.getInt("SET_VIDEO_BITRATE");

        return String.format("%-14s %-14s %-12s\n%-14s %-14s %-12s\n%-14s %-14s %-12s\n%-14s %-12s",
                strCpu, strRes, strSpd, strJit, strFps, strAra, strCache, strDrop, strVra, strSvr, strAutoAdjustCache);
    }


    public void applyVideoQuality() {
        if (pushConfig == null || pusher == null) {
            return;
        }

        // With nQosMode at 1, the switch takes the first case, which calls setVideoQuality(1,
        // true, false) and clears hardwareAccelEnabled.
        int nQosMode = 1;

        switch (nQosMode) {
            case 1: {
                if (pusher != null) {
                    pusher.setVideoQuality(1, true, false);
                    hardwareAccelEnabled = false;
                }
            }
            break;
            case 2: {
                if (pusher != null) {
                    pusher.setVideoQuality(1, true, false);
                    pushConfig.setAutoAdjustBitrate(false);
                    pushConfig.setVideoBitrate(700);
                    pusher.setConfig(pushConfig);
                    hardwareAccelEnabled = false;
                }
            }
            break;
            case 3: {
                if (pusher != null) {
                    pusher.setVideoQuality(2, false, false);
                    hardwareAccelEnabled = false;
                }
            }
            break;
            case 4: {
                if (pusher != null) {
                    pusher.setVideoQuality(3, false, false);
                    // The flag is set only on API level 18 (JELLY_BEAN_MR2) or newer.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        hardwareAccelEnabled = true;
                    }
                }
            }
            break;
        }
    }


    @Override
    public void onPushEvent(int event, Bundle bundle) {
        if (event < 0) {
            // -1301 tears the session down, and -1311 sends a message without releasing.
            if (event == -1301) {
                release();

            } else if (event == -1311) {
                ZgTcLiveRootManager.getInstance().sendMessageWithArgs(10000,
                        10010,0,null);
            }
        }

        // -1307: 网络断开
        if (event == -1307) {
            // Stops the push and schedules a follow-up message 5000 ms later.
            stopPush();
            Logger.logErrorWithTag(tag,"网络失败");
            ZgTcLiveRootManager.getInstance().sendMessageDelayed(10000,
                    10101,
                    0,null,5000L);
        // 1103: 硬件编码失败，改用软件编码
        } else if (event == 1103) {
            // Sets hardware acceleration to 0 and reapplies the config, so encoding continues in
            // software.
            pushConfig.setHardwareAcceleration(0);
            pusher.setConfig(pushConfig);
            hardwareAccelEnabled = false;

        }else if (event ==-1309){
            // Events -1309 and -1308 also release the pusher and camera.
            release();
        }else if (event ==-1308){
            release();
        // 1101: 网络繁忙
        }else if (event ==1101){
            ZgTcLiveRootManager.getInstance().sendMessageWithArgs(10000,
                    10103,
                    0,null);
        }
        // Every push event, including the ones handled above, is logged with the SDK's
        // description.
        logEvent(event, bundle.getString("EVT_DESCRIPTION"));
    }

    @Override
    public void onNetStatus(Bundle bundle) {
        if (bundle != null) {
            formatNetStatus(bundle);
            Logger.logInfoWithTag(tag,"Current status, CPU:" + bundle.getString("CPU_USAGE") +
                    ", RES:" + bundle.getInt("VIDEO_WIDTH") + "*" + bundle.getInt("VIDEO_HEIGHT") +
                    ", SPD:" + bundle.getInt("NET_SPEED") + "Kbps" +
                    ", FPS:" + bundle.getInt("VIDEO_FPS") +
                    ", ARA:" + bundle.getInt("AUDIO_BITRATE") + "Kbps" +
                    ", VRA:" + bundle.getInt("VIDEO_BITRATE") + "Kbps");
            // Six low reports in a row push the count to 6, which is over 5, and send 10104. Each
            // further low report sends it again, while one report at 6 FPS or more resets the
            // count and sends 10105.
            if (bundle.getInt("VIDEO_FPS") < 6) {
                lowFpsCount++;
                if (lowFpsCount > 5) {
                    ZgTcLiveRootManager.getInstance().sendMessage(10104);
                }
            } else {
                lowFpsCount = 0;
                ZgTcLiveRootManager.getInstance().sendMessage(10105);
            }
        }
    }

}
