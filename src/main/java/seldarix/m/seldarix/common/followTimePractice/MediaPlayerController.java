/*
 * Drives an android.media.MediaPlayer and mirrors it onto an optional SeekBar, two time TextViews
 * and a play/pause ImageView. A click on the button either pauses, resumes, or calls load(), which
 * prepares asynchronously. onPrepared then starts playback and a CountDownHelper whose ticks move
 * the bar, print the times and handle looping. Dragging the bar sets the seeking flag so ticks
 * leave it alone, and releasing it seeks. stop resets the views and drops the timer, so the next
 * click reloads; release and destroy free the player and the views.
 */
package seldarix.m.seldarix.common.followTimePractice;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.seldarix.jiupaiteacher.R;

import java.io.IOException;

import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.CountDownHelper;
import seldarix.mobile.seldarix.utils.LogUtils;
import seldarix.mobile.seldarix.utils.ToastUtil;

/**
 * 播放器工具类
 */
public class MediaPlayerController implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener {

    private final String logTag = "MusicMeidaPlayer";
    /**
     * Set to null by release.
     */
    public MediaPlayer mediaPlayer;
    private TextView currentTimeView;
    private TextView durationView;
    private SeekBar seekBar;
    private ImageView playButton;
    private String url;
    /**
     * Created in startProgressTimer and set to null by stop. The click handler treats a live timer
     * plus a positive position as a paused track that can resume without reloading.
     */
    private CountDownHelper progressTimer;
    public final String sampleUrl = "http://abv.cn/music/光辉岁月.mp3";
    public final String textbookUrl = "http: //cdn.textbook.example/textbook_audio/1499998428789.mp3";

    /**
     * playing mirrors the last updatePlayButton argument. seeking is true while the user drags the
     * bar, so ticks don't move it. repeat enables the loop check in onTick2.
     */
    private boolean playing;
    private boolean seeking;
    private boolean repeat;

    public MediaPlayerController(SeekBar seekBar, TextView currentTimeView,
                                TextView durationView, ImageView playButton) {
        this.seekBar = seekBar;
        this.currentTimeView = currentTimeView;
        this.durationView = durationView;
        this.playButton = playButton;

        try {
            // All five listeners are attached before any data source is set, so the first load
            // already reports to this object.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnCompletionListener(this);

            if (this.seekBar != null) {
                this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        seeking = true;
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        seeking = false;

                        // Maps the bar to time on release. For example, progress 50 of max 100 on
                        // a 200000 ms track gives fraction 0.5 and a seek to 100000 ms. The clamp
                        // keeps rounding from going past the duration.
                        float fraction = (float) MediaPlayerController.this.seekBar.getProgress()
                                / MediaPlayerController.this.seekBar.getMax();
                        if (mediaPlayer != null) {
                            final int duration = mediaPlayer.getDuration();
                            int seekMs = (int) (fraction * duration);
                            if (seekMs > duration) {
                                seekMs = duration;
                            }
                            mediaPlayer.seekTo(seekMs);
                        }
                    }
                });
            }
            if (playButton != null) {
                playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When CommonUtil.isClickThrottled(500) reports true, the click is
                        // dropped.
                        if (!CommonUtil.isClickThrottled(500)) {
                            if (TextUtils.isEmpty(url)) {
                                ToastUtil.showToast("播放器地址不存在");

                            } else {
                                // A playing track pauses. A non-playing track resumes with start()
                                // only if it has a position and a live timer; otherwise it is
                                // loaded again. stop() clears the timer, and a stopped MediaPlayer
                                // must be prepared again before it can start.
                                if (mediaPlayer.isPlaying()) {
                                    pause();
                                } else {
                                    int currentPosition = mediaPlayer.getCurrentPosition();
                                    if (currentPosition > 0 && progressTimer != null) {

                                        startPlayback();
                                    } else {
                                        load();
                                    }
                                }
                            }
                        }

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setRepeat(boolean isRepeat) {
        this.repeat = isRepeat;
    }

    public boolean isRepeat() {
        return repeat;
    }


    public void setUrl(String url) {
        this.url = url;
    }


    /**
     * Cancels any previous timer first so that only one timer updates the views; each onPrepared
     * restarts it.
     */
    private void startProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        // Built with 1,800,000 (30*60*1000) and 100; all view updates happen in the listener
        // below.
        progressTimer = new CountDownHelper(30 * 60 * 1000, 100);
        progressTimer.setListener(new CountDownHelper.CountDownListener() {
            @Override
            public void onStart() {
                if (durationView != null && mediaPlayer != null) {
                    // Whole seconds are shown as HH:MM:SS, e.g. 3725 s becomes 01:02:05.
                    int durationSec = mediaPlayer.getDuration() / 1000;

                    LogUtils.logError("durtion" + durationSec);

                    durationView.setText(String.format("%02d:%02d:%02d", durationSec / 3600,
                            (durationSec / 60) % 60, durationSec % 60));
                    if (currentTimeView != null) {
                        currentTimeView.setText("00:00:00");
                    }
                }
            }

            @Override
            public void onTick2(long leftTimeInMilliseconds) {
                if (mediaPlayer != null) {
                    int currentTimeMs = mediaPlayer.getCurrentPosition();
                    int totalTimeMs = mediaPlayer.getDuration();
                    // Skipped while the user drags the bar or while the duration is 0 or less. For
                    // example, max 100, position 30000 and duration 120000 give progress 25.
                    if (totalTimeMs > 0 && seekBar != null && !seeking) {
                        long progress = seekBar.getMax() * currentTimeMs / totalTimeMs;
                        seekBar.setProgress((int) progress);
                    }
                    if (durationView != null) {
                        int durationSec = totalTimeMs / 1000;
                        int currentSec = currentTimeMs / 1000;
                        if (durationView != null) {
                            durationView.setText(String.format("%02d:%02d:%02d", durationSec / 3600,
                                    (durationSec / 60) % 60, durationSec % 60));
                            if (currentTimeView != null) {
                                currentTimeView.setText(String.format("%02d:%02d:%02d", currentSec / 3600,
                                        (currentSec / 60) % 60, currentSec % 60));
                            }
                        }
                        // 循环播放：接近结尾时回到开头
                        if (repeat && durationSec > 2 && durationSec - currentSec <= 1) {
                            // With a track longer than 2 s, once the whole-second position is
                            // within 1 of the whole-second duration, playback jumps to 1 ms. A 10
                            // s track at second 9 restarts this way. The guard keeps clips of 2 s
                            // or less from looping at once.
                            mediaPlayer.seekTo(1);
                        }
                    }
                }
            }

            @Override
            public void onFinish2() {
            }
        });
        progressTimer.start();
    }

    /**
     * 开始播放
     */
    private void startPlayback() {
        // Used both from onPrepared and for resuming a paused track. It shows a toast, switches
        // the button to the stop icon and calls start().
        ToastUtil.showToastWithDuration("okkkkkkkk", Toast.LENGTH_SHORT);
        updatePlayButton(true);
        mediaPlayer.start();
    }

    public void updatePlayButton(boolean isPlaying) {
        this.playing = isPlaying;
        if (playButton != null) {
            if (isPlaying) {
                playButton.setImageResource(R.drawable.stop);
            } else {
                playButton.setImageResource(R.drawable.play);
            }
        }
    }

    public void load() {
        try {
            // reset() returns the player to idle, so setDataSource is allowed after a previous
            // track or a stop. prepareAsync returns at once and playback begins in onPrepared,
            // while the button already shows the stop icon.
            mediaPlayer.reset();

            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
            updatePlayButton(true);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the button and the player change. The progress timer keeps running, so a later click
     * can resume through startPlayback.
     */
    public void pause() {
        updatePlayButton(false);
        mediaPlayer.pause();
    }

    public void stop() {
        if (mediaPlayer != null) {
            // The timer is cancelled and set to null so the next click reloads instead of
            // resuming. The bar and both time views go back to zero.
            mediaPlayer.stop();

        }
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (seekBar != null) {
            seekBar.setProgress(0);
        }
        if (durationView != null) {
            durationView.setText("00:00:00");
        }
        if (currentTimeView != null) {
            currentTimeView.setText("00:00:00");
        }
        updatePlayButton(false);
    }


    public void release() {
        if (mediaPlayer != null) {
            try {
                // MediaPlayer.stop throws IllegalStateException in some states. It is caught here
                // so release() still runs and the reference is dropped.
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        updatePlayButton(false);
    }

    public void destroy() {
        try {
            // Releases the player first, then drops the view references and releases the timer;
            // the progressTimer field itself is kept.
            release();
            seekBar = null;
            playButton = null;
            durationView = null;
            currentTimeView = null;
            if (progressTimer != null) {
                progressTimer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        //开始播放
        startPlayback();
        Log.e("mediaPlayer", "onPrepared");
        startProgressTimer();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.e("mediaPlayer", "onCompletion");
        // Only the icon changes here; the progress timer is not cancelled.
        updatePlayButton(false);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (seekBar != null) {
            // percent becomes the secondary progress, and currentProgress is computed only for the
            // log line.
            seekBar.setSecondaryProgress(percent);
            int duration = mediaPlayer.getDuration();
            int currentProgress = duration > 0 ? seekBar.getMax()
                    * mediaPlayer.getCurrentPosition()
                    / duration : 0;
            Log.e(currentProgress + "% play", percent + " buffer");
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {


        // For any what other than -38 the button switches back to play; -38 is only logged and
        // shown as a toast. Returning false lets MediaPlayer go on to call onCompletion.
        if (what != -38) {
            updatePlayButton(false);
        }
        LogUtils.logError(logTag, "播放错误" + what + "extra" + extra);
        ToastUtil.showToastWithDuration("播放错误" + what + "extra" + extra, Toast.LENGTH_SHORT);
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        LogUtils.logInfo(logTag, "播放器状态" + what + "extra" + extra);
        // Returning false marks the info as not handled; it is only logged.
        return false;
    }

}
