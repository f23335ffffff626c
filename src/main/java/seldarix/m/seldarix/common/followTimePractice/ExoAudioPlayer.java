/*
 * Exposes play, pause, stop, seek, speed and volume controls over a com.jcodeing.library_exo.c
 * instance, held as type d, and reports to at most one PlaybackListener. The player calls back
 * into this object through the listener interfaces registered in the constructor. The a(d)
 * callback stops playback unless the paused flag is set. The b(d) callback re-applies the stored
 * speed, caches the duration and fires onReady. durationMs is shared between that callback,
 * getDuration and seekTo, so seeks only work once a duration has been cached.
 */
package seldarix.m.seldarix.common.followTimePractice;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;

import seldarix.mobile.seldarix.utils.LogUtils;

public class ExoAudioPlayer implements
        com.jcodeing.library_exo.d.a_2,
        com.jcodeing.library_exo.d.b,
        com.jcodeing.library_exo.d.c,
        com.jcodeing.library_exo.d.e,
        com.jcodeing.library_exo.d.f,
        com.jcodeing.library_exo.d.d_2 {
    private final String TAG = getClass().getSimpleName();

    private Context context;
    private com.jcodeing.library_exo.d player;
    private String mediaUrl;
    private PlaybackListener listener;
    /**
     * Set only in getCurrentPosition, and set to 0 when the player reports a negative position.
     */
    private long lastPosition; // 最后一播放位置
    private long pausedPosition;
    /**
     * Stays 0 until the b(d) callback or getDuration fills it.
     */
    private long durationMs;
    private boolean ready;
    /**
     * Starts at 1. setSpeed forwards only changed values, and b(d) pushes it to the player again
     * on each accepted callback.
     */
    private float speed = 1f;
    private float volume = 1f;
    /**
     * Set by stop and pauseIfPlaying and cleared by start; the a(d) callback calls stop only while
     * it is false.
     */
    private boolean paused;
    private CountDownTimer countDownTimer;
    public ExoAudioPlayer(Context context) {
        this.context = context;
        this.player = new com.jcodeing.library_exo.c(context);
        // Each cast picks one overload of the player's a(...) method. Because this class
        // implements every listener type, an uncast this would be ambiguous in Java. Five
        // interfaces are registered this way.
        this.player.a((com.jcodeing.library_exo.d.e) this);
        this.player.a((com.jcodeing.library_exo.d.c) this);
        this.player.a((com.jcodeing.library_exo.d.b) this);
        this.player.a((com.jcodeing.library_exo.d.f) this);
        this.player.a((com.jcodeing.library_exo.d.a_2) this);
    }

    /**
     * 设置音频地址
     *
     * @param url
     */
    public void setUrl(String url) {
        mediaUrl=url;
    }


    /**
     * 开始播放.
     */
    public void play()  {
        try {
            // When g() is true the player first gets e() and j(), then the URL through a(mediaUrl)
            // and c(). Any exception is only printed.
            if (this.player.g()) {
                this.player.e();
                this.player.j();
            }
            this.player.a(mediaUrl);
            this.player.c();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void start() {
        try {
            // An empty or null URL is only logged; paused is still cleared and startPlayer still
            // runs.
            if (TextUtils.isEmpty(mediaUrl)) {
                logMessage("声音地址不存在");
            }

            paused = false;
            startPlayer();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void a(com.jcodeing.library_exo.d exoPlayer) {
        LogUtils.logError(TAG, "complete" + exoPlayer.g()+"ispause"+paused+"pretee"+player.h());
        // Once stop or pauseIfPlaying has set paused, this callback does nothing, so a second call
        // does not fire onStopped again.
        if (!paused) {
            stop();
        }

    }

    public void stop(){
        try{
        // The listener hears onStopped before the player gets f() and a(0L), the same a(long) call
        // seekTo uses. Then a play state of false is reported.
        paused = true;
        if(listener!=null){
            listener.onStopped();
        }
        player.f();
        player.a(0L);
        notifyPlayState(false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public boolean a(com.jcodeing.library_exo.d exoPlayer, int errorType, int errorCode) {
        logMessage("onError : " + errorType + "#" + errorCode);
        return false;
    }



    /**
     * 设置倍速播放.
     */
    public void setSpeed(float speedParam) {
        // Accepts 0.3 to 1.8 inclusive. For example, 2.0 or 0.2 is logged and ignored, keeping the
        // current speed.
        if(speedParam>1.8){
            logMessage("最快1.8");
            return;
        }
        if(speedParam<0.3){
            logMessage("最慢0.3");
            return;
        }
        // 0.7 only adds an info log and then falls through to the normal update.
        if(speedParam==0.7f){
            LogUtils.logInfo(TAG,"speed="+speedParam);
        }

        // An equal value skips the player call entirely.
        if (this.speed != speedParam) {
            this.speed = speedParam;
            this.player.a(speedParam);
        }
    }

    public void setVolume(float volumeParam) {
        // Clamped to the range 0 to 1, e.g. 1.5 becomes 1 and -0.2 becomes 0. The value is sent as
        // both arguments, and only when it differs from the stored volume.
        volumeParam = volumeParam > 1 ? 1 : volumeParam;
        volumeParam = volumeParam < 0 ? 0 : volumeParam;
        if (this.volume != volumeParam) {
            this.volume = volumeParam;
            this.player.a(volumeParam, volumeParam);
        }
    }

    public float getVolume() {
        return this.volume;
    }

    private void logMessage(String message) {
        LogUtils.logError("MUsic", message);
    }

    /**
     * 如果正在播放，则停止播放
     */
    public void pauseIfPlaying() {
        // Acts only while g() is true. Otherwise paused and the listener are left untouched.
        if (this.player != null && player.g()) {
            paused = true;
            player.f();
            notifyPlayState(false);
        }
    }

    @Override
    public void b(com.jcodeing.library_exo.d exoPlayer) {
        LogUtils.logError(TAG, "onPrepared" + SystemClock.elapsedRealtime()+"url"+mediaUrl+"isplaye"+player.g());
        // Only when g() is false does it re-apply the stored speed, call b(1f) and c(1f), cache
        // i() into durationMs and fire onReady.
        if (this.player != null && !player.g()) {
            LogUtils.logError(TAG, "onPreparededdd=" + SystemClock.elapsedRealtime()+"url"+mediaUrl);
            player.a(this.speed);
            player.b(1f);
            player.c(1f);
            durationMs = player.i();
            if(listener!=null){
                listener.onReady();
            }
        }
    }

    /**
     * 获取播放进度.
     *
     * @return
     */
    public long getCurrentPosition() {
        if (player != null) {
            // A negative reading from h() is returned as 0. A null player returns 0 without
            // touching lastPosition.
            long position = this.player.h();
            if (position >= 0) {
                lastPosition = position;
                return lastPosition;
            }
            lastPosition=0;
        }
        return 0;
    }

    public long getDuration() {
        if (player != null) {
            // Follows the same pattern as getCurrentPosition: a negative i() becomes 0, and the
            // durationMs that seekTo compares against is refreshed on every call.
            long duration = this.player.i();
            if (duration >= 0) {
                durationMs = duration;
                return durationMs;
            }
            durationMs = 0;
        }
        return 0;
    }



    private void notifyPlayState(boolean state) {
        if(listener != null) {
            listener.onPlayStateChanged(state);
        }
    }

    @Override
    public boolean b(com.jcodeing.library_exo.d exoPlayer, int type, int option) {
        LogUtils.logError(TAG, "onInfo" + type+"ceshi"+option);
        return false;
    }
    private void startPlayer() {
        // ready is cleared and h() is recorded before d() runs. Listeners are told playback is on
        // right after d(), without waiting for any callback.
        ready = false;
        pausedPosition = this.player.h();
        player.d();
        notifyPlayState(true);
    }

    public void release() {
        if (this.player != null) {
            // Calls e() then k() on the player, cancels countDownTimer if one exists and drops the
            // listener so later callbacks reach no one.
            this.player.e();
            this.player.k();

        }
        if(this.countDownTimer!=null){
            countDownTimer.cancel();
        }
        if(this.listener!=null){
            listener = null;
        }
    }

    public void setPlaybackListener(PlaybackListener listener){
        this.listener=listener;
    }

    public interface PlaybackListener {
        /**
         * 准备完成.
         */
        void onReady();

        /**
         * 播放状态改变.
         *
         * @param play
         */
        void onPlayStateChanged(boolean play);

        /**
         * 播放停止.
         */
        void onStopped();
    }



    public void seekTo(long curProgress) {
        // Negative targets are ignored. Targets from 0 to durationMs-1 go to a(long); anything
        // else is only logged. With durationMs 60000, 59999 seeks but 60000 does not, and while
        // durationMs is 0 every seek is dropped.
        if(curProgress<0){
            return;
        }
        if(curProgress<durationMs){

            LogUtils.logError(TAG,"seekTocurProgress"+curProgress);
            this.player.a(curProgress);
        }else if(curProgress>= durationMs){
            LogUtils.logError(TAG,"seekTocurProgress is max"+curProgress);
        }
    }
}
