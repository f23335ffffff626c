/*
 * Wraps MediaPlayer so that one player serves an item identified by an integer position and
 * reports its lifecycle to a single VideoPlayerListener. startVideo resets the player and prepares
 * a URL asynchronously. onPrepared records the duration and size and, unless the player was paused
 * meanwhile, starts playback. Starting playback arms an auto-stop timer and a 300 ms progress
 * timer. The public controls and the MediaPlayer callbacks, which the constructor registers on the
 * player itself, share the paused, prepared, ended and hasError flags. Timer threads hand their
 * work to the handler, and destroy comes last because it releases the player and clears that
 * handler.
 */
package seldarix.m.seldarix.common.views.mvideos;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

import seldarix.mobile.seldarix.utils.LogUtils;
import seldarix.mobile.seldarix.utils.ToastUtil;

public class VideoMediaPlayer extends MediaPlayer implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener {
    /**
     * 播放器状态监听回调
     */
    public interface VideoPlayerListener {
        public void onPlayFailed(int position, String errorMessage);

        public void onStarting(int position);

        public void onResumed(int position);

        public void onPaused(int position);

        public void onStopped(int position);

        public void onPlayError(int mediaPlayerErrorCode, int mediaErrorCode, int position, long lastPosition);

        public void onBufferUpdate(int position, int bufferedPosition, int duration);

        public void onAutoStopScheduled(int position);

        public void onFinished(int position);

        public void onCompleted(int position);

        // 视频就绪信息
        public void onVideoReady(int position, int videoWidth, int videoHeight, int duration);

        // 播放进度
        public void onProgress(int position, int lastPosition, int duration);

        public void onInfo2(int what, int extra, int position);

    }

    /**
     * The item id given by setPositionAndDisplay or startVideo; every listener callback carries
     * it, and isReadyAt compares against it.
     */
    private int position;

    private final String TAG = "VideoMediaPlayer";
    /**
     * 是否已准备
     */
    private boolean prepared;
    /**
     * 缓冲位置
     */
    private int bufferedPosition;
    /**
     * 视频长度
     */
    private int duration;
    /**
     * 最近取得的播放位置
     */
    private int lastPosition;
    /**
     * 视频的高
     */
    private int videoHeight;
    /**
     * 视频的宽
     */
    private int videoWidth;
    /**
     * 进度更新
     */
    private Timer progressTimer;
    private TimerTask progressTask;

    /**
     * 自动停止播放
     */
    private Timer stopTimer;
    private TimerTask stopTask;

    /**
     * 视频容器
     */
    private SurfaceHolder surfaceHolder;

    private boolean hasError;
    private VideoPlayerListener listener;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the player, so
     * every posted listener call runs on that thread; destroy sets it to null.
     */
    private Handler handler = new Handler();
    /**
     * 播放自动停止的时间
     */
    private int autoStopDelay = 10000;
    /**
     * 播放结束
     */
    private boolean ended;
    /**
     * 暂停播放
     */
    private boolean paused = true;

    /**
     * 不处理进度回调
     */
    private boolean suppressProgress = false;

    /**
     * The player registers itself for all six MediaPlayer callbacks, so the listener methods below
     * receive every event from this instance.
     */
    public VideoMediaPlayer() {
        super();

        setAudioStreamType(AudioManager.STREAM_MUSIC);
        setOnPreparedListener(this);
        setOnErrorListener(this);
        setOnCompletionListener(this);
        setOnBufferingUpdateListener(this);
        setOnInfoListener(this);
        setOnSeekCompleteListener(this);
    }

    /**
     * 设置播放显示位置和播放的位置
     *
     * @param position 播放的位置
     * @param holder   视频画面显示容器
     */
    public void setPositionAndDisplay(int position, SurfaceHolder holder) {
        LogUtils.logInfo(TAG, "setCurPosition=" + position + "suholder=" + (holder == null));
        this.position = position;
        surfaceHolder = holder;
        setDisplay(holder);
    }

    /**
     * This only acts while paused, so a call made during playback or preparation is ignored until
     * pauseVideo, stopVideo or onCompletion sets paused again. Any exception restores paused so a
     * retry is accepted, and the failure reaches onPlayFailed through the handler.
     */
    public void startVideo(String videoUrl, int position) {
        try {
            if (paused) {
                paused = false;
                ended = false;
                hasError = false;
                this.position = position;
                if (listener != null)
                    listener.onStarting(position);
                // Cleared before reset so that isReadyAt and resumeVideo refuse to act until
                // onPrepared fires for the new source.
                prepared = false;
                // reset returns the player to its idle state, so setDataSource is legal even when
                // an earlier video was loaded.
                reset();
                setDataSource(videoUrl);
                prepareAsync();
            }
        } catch (Exception e) {
            e.printStackTrace();
            paused = true;
            postError("第一次播放发生错误");
        }
    }

    /**
     * 视频是否准备好
     *
     * @param position 播放的位置
     */
    public boolean isReadyAt(int position) {
        // For example, if position 3 is prepared without error, asking for 3 gives true and asking
        // for 4 gives false.
        return position == this.position && prepared && !hasError;
    }

    /**
     * 是否暂停
     */
    public boolean isPaused() {
        return paused;
    }

    /**
     * 视频定位到指定位置
     *
     * @param position seek的位置
     */
    public void seekToPosition(int position) {
        seekTo(position);
    }

    /**
     * 设置是否屏蔽进度回调
     */
    public void setProgressSuppressed(boolean suppressed) {
        this.suppressProgress = suppressed;
    }

    /**
     * 真正的播放方法
     */
    private void startPlayback() {
        LogUtils.logInfo(TAG, "innerPlay=");
        paused = false;
        // While the video is already playing, neither the timers are re-armed nor start is called
        // again.
        if (!isPlaying()) {
            scheduleAutoStop();
            start();
        }
    }

    /**
     * 接着播放
     */
    public void resumeVideo() {
        // Before onPrepared this does nothing. startVideo with paused false covers that case by
        // starting from onPrepared instead.
        if (prepared && paused) {
            startPlayback();
            if (listener != null) {
                listener.onResumed(position);
            }
        }
    }

    /**
     * 视频是否准备好
     */
    public boolean isPrepared() {
        return prepared;
    }

    /**
     * 暂停播放
     */
    public void pauseVideo() {
        // The timers are not cancelled, so progress ticks continue and a pending auto-stop can
        // still fire while paused.
        if (!paused) {
            paused = true;
            if (isPlaying()) {
                pause();
            }
            if (listener != null) {
                listener.onPaused(position);
            }
        }
    }

    /**
     * 停止播放
     */
    public void stopVideo() {
        paused = true;
        ended = true;
        if (isPlaying()) {
            LogUtils.logError(TAG, "stopVideo" + position);
            pause();
        }
        // Detaches the surface but does not reset the player, so prepared stays as it was.
        setDisplay(null);
        if (listener != null) {
            listener.onStopped(position);
        }
        finishPlayback();
    }

    /**
     * 释放播放器
     */
    private void releasePlayer() {
        // After release the instance cannot be used again, which is why only destroy calls this.
        if (isPlaying()) {
            paused = true;
            stop();
        }
        reset();
        release();
    }

    /**
     * Posting delivers onPlayFailed on the handler's thread, even though the caller is
     * startVideo's catch block.
     */
    private void postError(final String error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPlayFailed(position, error);
                }
            }
        });
    }

    /**
     * 自动延缓一定的时间停止播放
     */
    public void scheduleAutoStop() {
        // With the default 10000, the listener hears onAutoStopScheduled, any earlier stop timer
        // is cancelled, and a new one calls finishPlayback after 10 seconds, with progress updates
        // restarted alongside.
        if (autoStopDelay > 0) {
            if (listener != null) {
                listener.onAutoStopScheduled(position);
            }
            cancelAutoStopTimer();
            startAutoStopTimer();
        } else if (autoStopDelay == 0) { // 为0时只更新进度
            restartProgress();
        } else {
            finishPlayback();
        }
    }

    /**
     * 结束自动停止和进度调度
     */
    public void finishPlayback() {
        // Only the timers are cancelled; the MediaPlayer itself keeps its state, so playback can
        // continue without progress callbacks.
        if (listener != null) {
            listener.onFinished(position);
        }
        cancelAutoStopTimer();
        stopProgressTimer();
    }

    /**
     * 重新启动播放进度
     */
    private void restartProgress() {
        stopProgressTimer();
        startProgressTimer();
    }

    /**
     * 启动进度调度
     */
    private void startProgressTimer() {
        // A cancelled Timer cannot be scheduled again, so each start creates a new Timer and task.
        progressTimer = new Timer();
        progressTask = new TimerTask() {
            @Override
            public void run() {
                // Ticks run on the Timer thread while destroy may clear the field, so the handler
                // is read once into a local.
                Handler h = handler;
                if (h == null) {
                    return;
                }
                try {
                    // getCurrentPosition throws IllegalStateException in invalid player states,
                    // for example after release, and that tick is then skipped.
                    lastPosition = getCurrentPosition();
                } catch (IllegalStateException e) {
                    return;
                }
                h.post(new Runnable() {
                    @Override
                    public void run() {
                        // suppressProgress is checked when the posted update runs, not when the
                        // position was sampled.
                        if (listener != null && !suppressProgress) {
                            listener.onProgress(position, lastPosition, duration);
                        }
                    }
                });
            }
        };
        // The first tick runs immediately, then one every 300 ms until stopProgressTimer.
        progressTimer.schedule(progressTask, 0, 300);
    }

    /**
     * 停止播放进度调度
     */
    private void stopProgressTimer() {
        if (progressTimer != null && progressTask != null) {
            progressTimer.cancel();
            progressTask.cancel();
            progressTimer = null;
            progressTask = null;
        }
    }

    /**
     * 开启自动停止播放调度
     */
    private void startAutoStopTimer() {
        // A one-shot timer; its finishPlayback is posted so that it runs on the handler's thread,
        // not the Timer thread.
        stopTimer = new Timer();
        stopTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        finishPlayback();
                    }
                });
            }
        };
        stopTimer.schedule(stopTask, autoStopDelay);
        restartProgress();
    }

    /**
     * 停止自动停止播放调度
     */
    private void cancelAutoStopTimer() {
        if (stopTimer != null && stopTask != null) {
            stopTimer.cancel();
            stopTask.cancel();
            stopTimer = null;
            stopTask = null;
        }
    }

    /**
     * 销毁，释放资源
     */
    public void destroy() {
        // The timers are cancelled before release so that no tick queries the released player. The
        // listener is cleared before finishPlayback, so no onFinished is delivered here.
        cancelAutoStopTimer();
        stopProgressTimer();
        releasePlayer();
        surfaceHolder = null;
        listener = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        finishPlayback();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        LogUtils.logInfo(TAG, "onBufferingUpdate=" + percent);
        if (percent < 0 || percent > 100) {
            return;
        }
        // Converts the percentage to milliseconds; for example, a duration of 120000 at 25 percent
        // gives 30000. Before onPrepared the duration is 0, so the result is 0.
        bufferedPosition = (duration * percent) / 100;
        if(listener != null){
            listener.onBufferUpdate(position, bufferedPosition, duration);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        LogUtils.logInfo(TAG, "onCompletion=");
        // Setting paused lets the next startVideo call through; the timers are left running.
        paused = true;
        ended = true;
        if (listener != null) {
            listener.onCompleted(position);
        }

    }

    @Override
    public boolean onInfo(MediaPlayer mp, final int what, final int extra) {
        LogUtils.logError(TAG, "onInfo" + what + "what" + extra);
        // Posted so that onInfo2 runs on the handler's thread. Returning false reports the event
        // as not handled.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInfo2(what, extra, position);
                }
            }
        });

        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        LogUtils.logInfo(TAG, "onPrepared=");
        prepared = true;

        // 记录视频时长和宽高
        duration = getDuration();
        videoWidth = getVideoWidth();
        videoHeight = getVideoHeight();

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onVideoReady(position, videoWidth, videoHeight, duration);
                }
            }
        });

        // If pauseVideo ran during preparation, the player stays prepared and waits for
        // resumeVideo.
        if (!paused)
            startPlayback();
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // The only reaction to a finished seekToPosition is a short toast.
        ToastUtil.showToastWithDuration("seek ok", Toast.LENGTH_SHORT);
    }

    @Override
    public boolean onError(MediaPlayer mp, final int what, final int extra) {
        // Code -38 gets no toast, flag or callback. Other codes record the last position, set
        // hasError so isReadyAt turns false, and report onPlayError after one second. Returning
        // true keeps MediaPlayer from also calling onCompletion.
        if (what != -38) {
            ToastUtil.showToastWithDuration("error code " + what, Toast.LENGTH_SHORT);
            LogUtils.logError("error p=" + mp.getCurrentPosition());
            lastPosition = mp.getCurrentPosition();
            hasError = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onPlayError(what, extra, position, (long) lastPosition);
                    }
                }
            }, 1000);
        }
        LogUtils.logError(TAG, "error" + what);
        return true;
    }

    /**
     * 设置播放器监听
     *
     * @param listener 播放器状态监听回调
     */
    public void setListener(VideoPlayerListener listener) {
        // Holds one listener. Posted callbacks read this field when they run, so they go to
        // whichever listener is set at that moment.
        this.listener = listener;
    }

}
