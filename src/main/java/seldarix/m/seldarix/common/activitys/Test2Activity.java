/*
 * Builds a video test screen entirely in code. A 600-pixel inline VideoControlView and a
 * full-screen overlay are placed in one RelativeLayout, and both drive a single VideoMediaPlayer
 * on a fixed URL. Here the inline view uses position 1 and the overlay -1, and getVideoControl
 * turns a player port back into a view. A full-screen click in either view records pendingPosition
 * and shows the other view's surface. That view's onSurfaceCreated then moves the player's display
 * and dismisses the view that was showing. Back and onDestroy destroy the player.
 */
package seldarix.m.seldarix.common.activitys;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import seldarix.m.seldarix.common.views.mvideos.VideoControlView;
import seldarix.m.seldarix.common.views.mvideos.VideoMediaPlayer;
import seldarix.mobile.seldarix.utils.LogUtils;

public class Test2Activity extends Activity {

    Context context;
    RelativeLayout rootLayout;

    private VideoMediaPlayer videoPlayer;
    private VideoControlView videoView;
    private VideoControlView fullVideoView;

    String videoUrl = "http://cdn.video.example/courseware_item/1502872371756.mp4";

    private Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        rootLayout = new RelativeLayout(context);

        ViewGroup.LayoutParams rootLp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(rootLayout, rootLp);

        videoPlayer = new VideoMediaPlayer();

        LinearLayout ll = new LinearLayout(context);
        ll.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        ll.setOrientation(LinearLayout.VERTICAL);
        rootLayout.addView(ll);

        videoView = new VideoControlView(context);
        // The height of 600 is in pixels, as LayoutParams take raw pixel sizes.
        LinearLayout.LayoutParams mvLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600);
        videoView.setLayoutParams(mvLayoutParams);
        ll.addView(videoView);
        videoView.setScaleType(2);
        // Position 1 marks the inline view, which getVideoControl maps back from the player's
        // port.
        videoView.setFromPosition(1,videoUrl);

        fullVideoView = new VideoControlView(context, -1);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        fullVideoView.setLayoutParams(rlp);
        rootLayout.addView(fullVideoView);
        fullVideoView.setScaleType(1);
        fullVideoView.setFromPosition(-1, videoUrl);
        // The overlay stays hidden until the inline view's full-screen click makes it visible.
        fullVideoView.setVisibility(View.GONE);
        // Only ready, starting, auto-stop, finished, progress and buffer events update a view
        // here. The other callbacks do nothing.
        videoPlayer.setListener(new VideoMediaPlayer.VideoPlayerListener() {

            @Override
            public void onPaused(int position) {

            }

            @Override
            public void onVideoReady(int position, int videoWidth, int videoHeight, int duration) {
                VideoControlView cv = getVideoControl(position);
                if(cv !=null){
                    cv.hideProgressWheel();
                    cv.setVideoWH();
                    cv.showTopMenu();
                    cv.showBottomMenu();
                    cv.setSeekBarProgress(0,duration);
                    cv.setSeekBarSecProgress(0,duration);
                }
            }

            @Override
            public void onResumed(int position) {
            }

            @Override
            public void onStarting(int position) {
                VideoControlView cv = getVideoControl(position);
                if(cv !=null){
                    cv.setPlayStatus(true);
                    cv.showProgressWheel();
                }
            }

            @Override
            public void onStopped(int position) {

            }

            @Override
            public void onPlayFailed(int position,String errorMessage) {

            }

            @Override
            public void onAutoStopScheduled(int position) {
                VideoControlView cv = getVideoControl(position);
                if(cv !=null){
                    cv.showTopMenu();
                    cv.showBottomMenu();
                }
            }

            @Override
            public void onFinished(int position) {
                VideoControlView cv = getVideoControl(position);
                if(cv !=null){
                    cv.hideControl("隐藏顶部控件");
                    cv.hideControl("隐藏底部控件");
                }
            }

            @Override
            public void onCompleted(int position) {
            }

            @Override
            public void onProgress(int position, int current, int total) {
                VideoControlView cv = getVideoControl(position);
                if (cv != null) {
                    cv.hideProgressWheel();
                    cv.setSeekBarProgress(current, total);
                }
            }

            @Override
            public void onBufferUpdate(int position, int secProgress, int total) {
                VideoControlView cv = getVideoControl(position);
                if (cv != null) {
                    cv.hideProgressWheel();
                    cv.setSeekBarSecProgress(secProgress, total);
                }
            }

            @Override
            public void onPlayError(int what,int extra,int position, long lastPosition) {

            }

            @Override
            public void onInfo2(int what, int extra, int position) {

            }
        });
        // Both views are given the one player after its listener is set, so events from either
        // view's playback reach that listener.
        videoView.setVideoMediaPlayer(videoPlayer);
        fullVideoView.setVideoMediaPlayer(videoPlayer);

        videoView.setViewListener(new VideoControlView.PlayerListener() {
            @Override
            public void onPlay(int position, SurfaceHolder surfaceHolder) {
                if (videoPlayer != null) {
                    // Attaches the player straight to this view's surface at the reported
                    // position. Nothing is stopped beforehand.
                    videoPlayer.setPositionAndDisplay(position, surfaceHolder);
                }
            }

            @Override
            public void onFullScreenClick(int position, String videoPath) {
                if (videoPlayer != null && fullVideoView != null) {
                    // Records the position the inline view reported on its full-screen click, then
                    // shows the overlay's surface. The overlay's onSurfaceCreated completes the
                    // switch.
                    pendingPosition = position;
                    fullVideoView.setVisibility(View.VISIBLE);
                    fullVideoView.showSurface();
                    fullVideoView.setFullScreen();
                }
            }

            @Override
            public void onSurfaceCreated(int position) {
                LogUtils.logInfo("msg", "surfaceHolderCreated" + position+"fromPosition"+pendingPosition);
                // Only when the overlay's full-screen click has stored -1 does a new inline
                // surface take the player back and hide the overlay. With the initial -1000, the
                // first inline surface creation skips this branch.
                if (pendingPosition == -1) {
                    videoPlayer.setPositionAndDisplay(videoView.getFromPosition(), videoView.getSurfaceHolder());
                    fullVideoView.setDismissView();
                    fullVideoView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onRetry(int position) {

            }
        });
        fullVideoView.setViewListener(new VideoControlView.PlayerListener() {

            @Override
            public void onPlay(int position, SurfaceHolder surfaceHolder) {
                if (videoPlayer != null) {
                    videoPlayer.setPositionAndDisplay(position, surfaceHolder);
                }
            }

            @Override
            public void onFullScreenClick(int position, String videoPath) {
                if (videoPlayer != null && videoView != null) {
                    // Stores the overlay's position, so the inline view's onSurfaceCreated can
                    // tell this is a return from full screen.
                    pendingPosition = position;
                    videoView.showSurface();
                }
            }

            @Override
            public void onSurfaceCreated(int position) {
                LogUtils.logInfo("msg", "surfaceHolderCreated" + position+"ss"+fullVideoView.isShown());
                // The overlay takes the display only while it is shown. The inline view is then
                // dismissed so just one surface shows the video.
                if (videoPlayer != null && fullVideoView != null &&fullVideoView.isShown()) {
                    LogUtils.logInfo("msg", "surfaceHolderCreated" + position);
                    videoPlayer.setPositionAndDisplay(position, fullVideoView.getSurfaceHolder());
                    videoView.setDismissView();
                }
            }

            @Override
            public void onRetry(int position) {

            }
        });
    }

    /**
     * Starts at -1000, which matches neither view's position, so no switch runs until a
     * full-screen click sets it.
     */
    int pendingPosition = -1000;
    public VideoControlView getVideoControl(int po){
        LogUtils.logError("ollll","po="+po);
        // Port 1 gives videoView. Any other value, for example -1, gives fullVideoView.
        return po == 1 ? videoView : fullVideoView;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (videoPlayer != null) {
                // Nulling after destroy makes onDestroy skip a second destroy.
                videoPlayer.destroy();
                videoPlayer = null;
            }
            finish();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onDestroy() {
        // Covers exits that did not go through the back key.
        if (videoPlayer != null) {
            videoPlayer.destroy();
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Pending messages are cleared before the reference is dropped.
        handler = null;
        super.onDestroy();
    }
}
