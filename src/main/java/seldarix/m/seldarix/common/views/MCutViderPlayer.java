/*
 * Extends the base player with a list button in its top bar. It turns the base class's progress,
 * buffering and control hooks into PlaybackListener calls, and mirrors the play state in the
 * public isPlaying flag. Every forward is skipped while no listener is set.
 */
package seldarix.m.seldarix.common.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 课程视频播放器: 在 MNViderPlayer 之上加"目录"按钮, 并把进度、缓冲和控制栏显隐报给 PlaybackListener。
 */
public class MCutViderPlayer extends MNViderPlayer {

    public interface PlaybackListener {
        void onPercentUpdate(int percent);

        void onProgressUpdate(int currPosi, int totalPosi);

        void onShowCourseList();

        void onShowControls();

        void onHideControls();
    }

    /** 是否正在播放 */
    public boolean isPlaying;
    private PlaybackListener playbackListener;

    public MCutViderPlayer(Context context) {
        this(context, null);
    }

    public MCutViderPlayer(Context context, AttributeSet attrs) {
        // The button is added after super has built topBar, so it sits to the right of the battery
        // text. If the title bar is turned off by attribute, the button is hidden with it.
        super(context, attrs);
        TextView listButton = new TextView(context);
        listButton.setText("目录");
        listButton.setTextColor(Color.WHITE);
        listButton.setPadding(12, 8, 12, 8);
        listButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playbackListener != null) {
                    playbackListener.onShowCourseList();
                }
            }
        });
        topBar.addView(listButton);
    }

    public void setPlaybackListener(PlaybackListener listener) {
        this.playbackListener = listener;
    }

    /** 本地文件不需要监听网络变化 */
    public void setLocalVideo(boolean local) {
        // The receivers are registered in playVideo, so this flag takes effect only from the next
        // startPlay.
        setIsNeedNetChangeListen(!local);
    }

    public void startPlay(String url, String title, boolean isAd) {
        playVideo(url, title, isAd);
    }

    public void onActivityPause() {
        // pauseVideo does nothing unless a prepared player is playing, so calling this when idle
        // is harmless.
        pauseVideo();
    }

    public void release() {
        destroyVideo();
        // destroyVideo releases the player without reporting a state change, so the flag is reset
        // here.
        isPlaying = false;
    }

    @Override
    protected void onPlayStateChanged(boolean playing) {
        isPlaying = playing;
    }

    @Override
    protected void onProgress(int current, int total) {
        if (playbackListener != null) {
            playbackListener.onProgressUpdate(current, total);
        }
    }

    @Override
    protected void onBuffering(int percent) {
        if (playbackListener != null) {
            playbackListener.onPercentUpdate(percent);
        }
    }

    @Override
    protected void onControlsToggled(boolean shown) {
        if (playbackListener != null) {
            if (shown) {
                playbackListener.onShowControls();
            } else {
                playbackListener.onHideControls();
            }
        }
    }
}
