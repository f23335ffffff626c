/*
 * Wraps a TXLivePlayer that renders into a TXCloudVideoView and plays the URL supplied by
 * ZgTcLiveRootManager, choosing the play type from that URL's prefix and extension. init must run
 * first, because it creates the player and config that every other method uses; start or
 * togglePlay then goes through prepareAndPlay, which validates the URL with resolvePlayType and
 * calls startPlay. The playing and paused flags are shared by togglePlay, resume and onPlayEvent:
 * on-demand types are paused in place, while live types are stopped and later restarted from
 * scratch. Player events drive the root layout's loading display, forward playback progress and
 * schedule a delayed message when the network drops.
 */
package com.talletia.zgtclive.data;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.talletia.zgtclive.utils.Logger;
import com.talletia.zgtclive.views.ZgTcLiveRootLayout;

public class LivePlayerManager implements ITXLivePlayListener {

    private final String tag = "ZgTcLiveManager";
    private Context context;
    private TXLivePlayer player;
    private TXCloudVideoView videoView;
    private TXLivePlayConfig playConfig;


    /**
     * True only after a successful startPlay. It is cleared when a live stream is toggled off and
     * on the 2006 event.
     */
    private boolean playing;
    /**
     * Toggled only by togglePlay for on-demand types. It lets resume tell a user pause apart from
     * a lifecycle pause.
     */
    private boolean paused;
    /**
     * Picks the URL rules in resolvePlayType: 1 accepts live RTMP/FLV addresses, and 2 accepts
     * on-demand or local files.
     */
    private int sourceType;
    private int renderMode;
    private int renderRotation;
    /**
     * Written by resolvePlayType, then passed to startPlay and checked by togglePlay to choose
     * between pausing and stopping.
     */
    private int playType;
    /**
     * Starts at 0, so the setCacheMode(3) call in init is not skipped by the equality check.
     */
    private int cacheMode;


    public LivePlayerManager(Context context) {
        this.context = context;
    }

    /**
     * @param videoView 播放器显示
     * @param streamType 推流资源类型
     */
    public void init(TXCloudVideoView videoView,int streamType) {
        this.videoView = videoView;
        this.sourceType=streamType;
        // The player and config must exist before setCacheMode below, which writes to both.
        player = new TXLivePlayer(context);
        player.setPlayerView(videoView);
        playConfig = new TXLivePlayConfig();
        videoView.setAlpha(1.0f);
        videoView.disableLog(true);
        renderMode = 0;
        renderRotation = 0;
        // Mode 3 lets the cache auto-adjust between 1.0 and 5.0.
        setCacheMode(3);
    }

    /**
     *开始直播
     */
    public void start(){
        playing = false;
        if (prepareAndPlay()) {
            // playing was just forced to false, so this flip always leaves it true after a
            // successful start.
            playing = !playing;
        } else {
            Logger.logErrorWithTag(tag, "启动视频失败");
        }
    }


    /**
     * @return 播放预处理
     */
    private boolean prepareAndPlay() {
        String videoUrl="";
        // Both source types take the URL from getPlayUrl. Any other sourceType keeps it empty,
        // which resolvePlayType rejects.
        if (sourceType == 1) {
            videoUrl = ZgTcLiveRootManager.getInstance().getPlayUrl();
        } else   if (sourceType == 2) {
            videoUrl = ZgTcLiveRootManager.getInstance().getPlayUrl();
        }
        //解析视频地址,设置直播格式
        if (!resolvePlayType(videoUrl)) {
            // On a rejected URL the loading indicator is hidden, so the view does not keep
            // spinning.
            ZgTcLiveRootLayout rootLayout=ZgTcLiveRootManager.getInstance().getRootLayout();
            if (rootLayout!=null){
                rootLayout.setShowLoading(false);
            }
            return false;
        }
        // The view and listener are reapplied on every start because stopPlayer detaches the
        // listener, and a restart after a stop needs it again.
        player.setPlayerView(videoView);
        player.setPlayListener(this);
        player.setRenderRotation(renderRotation);
        player.setRenderMode(renderMode);
        player.setConfig(playConfig);
        int result = player.startPlay(videoUrl, playType);
        // A nonzero startPlay result is reported as failure, and callers then leave playing
        // unchanged.
        if (result != 0) {
            return false;
        }
        logEvent(0, "点击播放按钮！播放类型：" + playType);
        return true;
    }



    /**
     * @param url
     * @return 解析视频地址,设置直播格式
     */
    private boolean resolvePlayType(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("rtmp://") || url.startsWith("/")) {
            //直播视频url
            if(sourceType==1) {
                if (url.startsWith("rtmp://")) {
                    playType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
                } else if ((url.startsWith("http://") || url.startsWith("https://")) && url.contains(".flv")) {
                    playType = TXLivePlayer.PLAY_TYPE_LIVE_FLV;
                } else {
                    return false;
                }
                //点播视频url
            }else  if(sourceType==2){
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    // The checks run in order .flv, .m3u8, .mp4, so a URL containing both ".flv"
                    // and ".m3u8" becomes VOD_FLV. Only the .mp4 test ignores case.
                    if (url.contains(".flv")) {
                        playType = TXLivePlayer.PLAY_TYPE_VOD_FLV;
                    } else if (url.contains(".m3u8")) {
                        playType = TXLivePlayer.PLAY_TYPE_VOD_HLS;
                    } else if (url.toLowerCase().contains(".mp4")) {
                        playType = TXLivePlayer.PLAY_TYPE_VOD_MP4;
                    } else {
                        return false;
                    }
                } else if (url.startsWith("/")) {
                    // Local paths must contain ".mp4" or ".flv", matched case-sensitively.
                    if (url.contains(".mp4") || url.contains(".flv")) {
                        playType = TXLivePlayer.PLAY_TYPE_LOCAL_VIDEO;
                    } else {
                        return false;
                    }
                }
            }else{
                return false;
            }
        } else {
             return false;
        }
        return true;
    }

    /**
     * 停止播放
     */
    private void stopPlayer() {
        if (player != null) {
            // The listener is removed before stopping, so no later events reach onPlayEvent and
            // change the flags.
            player.setPlayListener(null);
            player.stopPlay(true);
        }
    }

    public void resume() {
        // Skipped when the user paused an on-demand stream, so that pause survives the host
        // returning to the foreground.
        if (playing && !paused && player != null) {
            player.resume();
        }
        if (videoView!=null){
            videoView.onResume();
        }
    }

    public void pause() {
        try {
            Logger.logErrorWithTag(tag,"onStop"+player.isPlaying());
            // The player is paused only while it is actually playing.
            if (player!=null&&player.isPlaying()){
                player.pause();
            }
            if (videoView!=null){
                videoView.onPause();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public void destroy() {
        try {
            Logger.logErrorWithTag(tag,"onDestory"+player.isPlaying());
            if (player!=null){
                player.stopPlay(true);
            }
            if (videoView!=null){
                videoView.onDestroy();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public void seek(int time){
        if(player!=null)
            player.seek(time);
    }

    public void togglePlay(){
        // Playing on-demand content flips between pause and resume. Playing live content is
        // stopped. When nothing is playing, a new start goes through prepareAndPlay, which reads
        // the URL again.
        if (playing) {
            if (playType == TXLivePlayer.PLAY_TYPE_VOD_FLV
                    || playType == TXLivePlayer.PLAY_TYPE_VOD_HLS
                    || playType == TXLivePlayer.PLAY_TYPE_VOD_MP4
                    || playType == TXLivePlayer.PLAY_TYPE_LOCAL_VIDEO) {
                if (paused) {
                    player.resume();
                    LiveEventDispatcher.getInstance().dispatchEvent(3160,"start",null);
                } else {
                    player.pause();
                    LiveEventDispatcher.getInstance().dispatchEvent(3160,"pause",null);
                }
                // Flipped after the call, so paused records the state just entered.
                paused = !paused;
            } else {
                // Live streams are stopped rather than paused. The next toggle rebuilds playback
                // through prepareAndPlay.
                stopPlayer();
                playing = !playing;
                LiveEventDispatcher.getInstance().dispatchEvent(3160,"pause",null);

            }

        } else {
            if (prepareAndPlay()) {
                playing = !playing;
                LiveEventDispatcher.getInstance().dispatchEvent(3160,"start",null);
            }

        }
    }


    public void setCacheMode(int cacheMode) {
        // Requesting the current mode again is a no-op. A value outside 1 to 3 is stored but
        // leaves the config unchanged.
        if (this.cacheMode == cacheMode) {
            return;
        }
        this.cacheMode = cacheMode;
        // Case 1 pins the auto-adjusted cache at 1.0. Case 2 turns auto-adjust off with a fixed
        // 5.0. Case 3 auto-adjusts between 1.0 and 5.0. Each case pushes the updated config to the
        // player.
        switch (cacheMode) {
            case 1:
                playConfig.setAutoAdjustCacheTime(true);
                playConfig.setMaxAutoAdjustCacheTime(1.0f);
                playConfig.setMinAutoAdjustCacheTime(1.0f);
                player.setConfig(playConfig);
                break;
            case 2:
                playConfig.setAutoAdjustCacheTime(false);
                playConfig.setCacheTime(5.0f);
                player.setConfig(playConfig);
                break;
            case 3:
                playConfig.setAutoAdjustCacheTime(true);
                playConfig.setMaxAutoAdjustCacheTime(5.0f);
                playConfig.setMinAutoAdjustCacheTime(1.0f);
                player.setConfig(playConfig);
                break;
        }
    }

    protected void logEvent(int event, String desc) {
        Logger.logInfoWithTag(tag,"receive event: " + event + ", " + desc);
    }

    /**
     * Builds a fixed-width status text from the SDK's status bundle. Missing int keys read as 0
     * via Bundle.getInt.
     */
    protected String formatNetStatus(Bundle bundle) {
        String strCpu = "CPU:" + bundle.getString("CPU_USAGE");
        String strRes = "RES:" + bundle.getInt("VIDEO_WIDTH") + "*" + bundle.getInt("VIDEO_HEIGHT");
        String strSpd = "SPD:" + bundle.getInt("NET_SPEED") + "Kbps";
        String strJit = "JIT:" + bundle.getInt("NET_JITTER");
        String strFps = "FPS:" + bundle.getInt("VIDEO_FPS");
        String strAra = "ARA:" + bundle.getInt("AUDIO_BITRATE") + "Kbps";

        int codecCacheSize = bundle.getInt("CODEC_CACHE");
        int nCacheSize = bundle.getInt("CACHE_SIZE");
        String strCache = "QUE:" + codecCacheSize + "|" + nCacheSize;

        int codecDropSize = bundle.getInt("CODEC_DROP_CNT");
        int nDropSize = bundle.getInt("DROP_SIZE");
        String strDrop = "DRP:" + codecDropSize + "|" + nDropSize;

        String strVra = "VRA:" + bundle.getInt("VIDEO_BITRATE") + "Kbps";
        String strSvr = "SVR:" + bundle.getString("SERVER_IP");
        String strAutoAdjustCache = "AVRA:" + bundle.getInt("SET_VIDEO_BITRATE");

        // Lays out eleven fields as rows of 3, 3, 3 and 2, left-aligned in columns 14, 14 and 12
        // wide.
        return String.format("%-14s %-14s %-12s\n%-14s %-14s %-12s\n%-14s %-14s %-12s\n%-14s %-12s",
                strCpu, strRes, strSpd, strJit, strFps, strAra, strCache, strDrop, strVra, strSvr, strAutoAdjustCache);
    }

    @Override
    public void onPlayEvent(int event, Bundle bundle) {
        // 2004: 开始播放
        if (event == 2004) {
            ZgTcLiveRootManager.getInstance().getRootLayout().setHideLoading();

        // 2005: 播放进度
        } else if (event == 2005) {
             // Progress is forwarded only for on-demand sources, since live streams have no
             // duration.
             if (bundle != null && sourceType==2) {
                 int progress = bundle.getInt("EVT_PLAY_PROGRESS");
                 int duration = bundle.getInt("EVT_PLAY_DURATION");
                 // The position is clamped to the duration: progress 125 with duration 120 is sent
                 // as 120.
                 if (progress>duration&&progress>0){
                     progress=duration;
                 }
                 // The values go out under the keys "p" (position) and "d" (duration).
                 Bundle progressBundle=new Bundle();
                 progressBundle.putInt("p",progress);
                 progressBundle.putInt("d",duration);
                 LiveEventDispatcher.getInstance().dispatchEvent(3156,
                         "",progressBundle);
             }
            // Progress events return here and skip the logEvent call at the end.
            return;
        // -2301: 网络断开
        } else if (event == -2301) {
            ZgTcLiveRootLayout rootLayout=ZgTcLiveRootManager.getInstance().getRootLayout();
            if (rootLayout!=null){
                rootLayout.setShowLoadingNetText();
            }
            // Schedules a follow-up message 5000 ms later, after the layout shows the network
            // text.
            ZgTcLiveRootManager.getInstance().sendMessageDelayed(10000,
                    10100,
                    0,null,5000L);
        // 2006: 播放结束
        }else if (event == 2006) {
            LiveEventDispatcher.getInstance().dispatchEvent(3160,"pause",null);
            // Stops playback and clears both flags, so the next togglePlay starts again through
            // prepareAndPlay.
            stopPlayer();
            playing = false;
            paused = false;
        // 2007: 加载中
        }else if (event == 2007) {
            ZgTcLiveRootLayout rootLayout=ZgTcLiveRootManager.getInstance().getRootLayout();
            if (rootLayout!=null){
                rootLayout.setShowLoading(false);
            }
        // 2103: 网络重连
        }else if (event==2103){
            ZgTcLiveRootLayout rootLayout=ZgTcLiveRootManager.getInstance().getRootLayout();
            if (rootLayout!=null){
                rootLayout.setShowLoadingNetText();
            }
        }
        // Every event except progress is logged with the SDK's description text.
        logEvent(event, bundle.getString("EVT_DESCRIPTION"));
    }

    @Override
    public void onNetStatus(Bundle bundle) {
        formatNetStatus(bundle);
    }
}
