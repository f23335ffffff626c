/*
 * Draws a video player's control layer over a SurfaceView and passes user actions to an attached
 * VideoMediaPlayer and a PlayerListener. It inflates the layout into itself, with menus, a seek
 * bar, a progress wheel, error panels, a cover image and gesture panels. A start request first
 * checks noPlay, then whether the device is on a mobile network without a stored consent flag; in
 * that case a confirm dialog sets the flag and re-enters togglePlay. The player side pushes state
 * back through setPlayStatus, the seek bar setters, setVideoWH and the show and hide methods. The
 * surface size is derived from the video size, the available box and scaleType. Every player and
 * listener call is null-checked, so until setVideoMediaPlayer and setViewListener run, the
 * controls only change visibility.
 */
package seldarix.m.seldarix.common.views.mvideos;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import seldarix.m.seldarix.common.views.MessageDialog;
import seldarix.m.seldarix.common.views.ProgressWheel;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.DisplayUtils;
import seldarix.mobile.seldarix.utils.LogUtils;
import seldarix.mobile.seldarix.utils.UserInfoManager;
import seldarix.mobile.seldarix.utils.ViewUtils;
import com.talletia.zgtclive.utils.ImageLoader2;

public class VideoControlView extends RelativeLayout implements
        GestureDetector.OnGestureListener, SurfaceHolder.Callback, View.OnClickListener {

    /**
     * Tag passed to LogUtils for this view's info messages.
     */
    private final String logTag = "VideoControlView";
    private String videoPath;
    private RelativeLayout centerMenu;
    private RelativeLayout topMenu;
    private ImageView centerPlayImage, backButton;
    private SurfaceHolder surfaceHolder;
    private SurfaceView surfaceView;
    private RelativeLayout bottomMenu, progressLayout;
    private ImageView fullScreenButton, playPauseButton, lockImage,
            batteryImage;
    private LinearLayout errorLayout, netErrorLayout;
    private ProgressWheel progressWheel;
    private TextView timeText, systemTimeText, titleText;
    private SeekBar seekBar;
    private boolean playing;
    private PlayerListener playerListener;
    private boolean fullScreen;
    /**
     * maxProgress caches the last positive max given to the seek bar, so setMax runs only when the
     * value changes; currentProgress and secondaryProgress keep the last values pushed in.
     */
    private int maxProgress, currentProgress, secondaryProgress;
    /**
     * Chooses the sizing branch in setSufaceViewParams: 1 fits the whole video inside the box, 2
     * covers the box, and any other value stretches the video to the box. It is read from
     * attribute index 4 when inflated from XML, or set through setScaleType.
     */
    private int scaleType;
    private Context context;
    /** 视频的宽和高 */
    private int videoWidth, videoHeight;

    // 手势控制
    private ImageView volumeIcon, gestureProgressIcon;
    private TextView lightPercentText, volumePercentText, gestureProgressTime;
    private RelativeLayout volumeLayout, lightLayout, gestureProgressLayout;

    /**
     * hideControl looks up a view by comparing strings against these keys, so callers must pass
     * one of these exact fields; any other string hides nothing.
     */
    public final String errorKey = "隐藏错误控件";
    public final String lockKey = "隐藏锁控件";
    public final String netErrorKey = "隐藏网络错误控件";
    public final String volumeKey = "隐藏声音控件";
    public final String brightnessKey = "隐藏亮度控件";
    public final String centerProgressKey = "隐藏中部进度条控件";
    public final String topMenuKey = "隐藏顶部控件";
    public final String bottomMenuKey = "隐藏底部控件";
    public final String progressWheelKey = "隐藏进度圈控件";
    public final String centerPlayKey = "隐藏中部播放控件";

    private GestureDetector gestureDetector;
    private AudioManager audioManager;
    private int maxVolume, currentVolume;
    /**
     * Reset to 0 whenever a touch sequence ends in ACTION_UP.
     */
    private int gestureState = 0;
    /**
     * Identifies the item this view serves and is passed back in every PlayerListener callback.
     * The value -1 is the only one for which showTopMenu shows the top bar and
     * onConfigurationChanged resizes the surface.
     */
    private int fromPosition;
    private VideoMediaPlayer mediaPlayer;
    private TextView pauseAdTime;
    private ImageView pauseAdImage;
    private ImageView firstFrameImage;
    private String coverUrl;
    /**
     * When true, startPlayback never starts the player and asks the listener for onRetry instead.
     */
    private boolean noPlay = false;

    public VideoControlView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * For views built in code for a list or pager item; the position is stored before initViews so
     * later callbacks carry it.
     */
    public VideoControlView(Context context, int fromPosition) {
        super(context);
        this.fromPosition = fromPosition;
        initViews(context);
    }

    /**
     * XML path: scaleType is read before initViews, so the attribute value is in place before any
     * sizing call.
     */
    public VideoControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initViews(context);
    }

    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
    }

    @SuppressLint("CustomViewStyleable")
    private void readAttributes(Context context, AttributeSet attrs) {
        // With no attributes set, getIndexCount is 0, the loop body never runs and scaleType stays
        // 0. Otherwise every pass reads index 4, so scaleType ends as that integer, or 0 when it
        // is absent.
        TypedArray arrays = context.obtainStyledAttributes(attrs,
                R.styleable.MNViderPlayer);
        for (int i = 0; i < arrays.getIndexCount(); i++) {
            arrays.getIndex(i);
            scaleType = arrays.getInteger(4, 0);
        }
        // The TypedArray must be recycled once it has been read.
        arrays.recycle();
    }

    private View rootView;

    /**
     * Because inflate is given this view as root with attachToRoot true, it returns this view, so
     * rootView.findViewById and this.findViewById search the same tree.
     */
    public void initViews(Context context) {

        this.context = context;
        rootView = LayoutInflater.from(context).inflate(
                R.layout.layout_videocontrol, this, true);
        centerMenu = (RelativeLayout) rootView
                .findViewById(R.id.mn_rl_center_menu);

        surfaceView = (SurfaceView) rootView
                .findViewById(R.id.mn_palyer_surfaceView);
        playPauseButton = (ImageView) rootView
                .findViewById(R.id.mn_iv_play_pause);

        bottomMenu = (RelativeLayout) rootView
                .findViewById(R.id.mn_rl_bottom_menu);
        fullScreenButton = (ImageView) rootView
                .findViewById(R.id.mn_iv_fullScreen);
        timeText = (TextView) rootView.findViewById(R.id.mn_tv_time);
        systemTimeText = (TextView) rootView
                .findViewById(R.id.mn_tv_system_time);
        seekBar = (SeekBar) rootView.findViewById(R.id.mn_seekBar);
        backButton = (ImageView) rootView.findViewById(R.id.mn_iv_back);
        titleText = (TextView) rootView.findViewById(R.id.mn_tv_title);
        topMenu = (RelativeLayout) rootView.findViewById(R.id.mn_rl_top_menu);

        progressLayout = (RelativeLayout) rootView
                .findViewById(R.id.mn_player_rl_progress);
        lockImage = (ImageView) rootView.findViewById(R.id.mn_player_iv_lock);
        errorLayout = (LinearLayout) rootView
                .findViewById(R.id.mn_player_ll_error);
        netErrorLayout = (LinearLayout) rootView
                .findViewById(R.id.mn_player_ll_net);
        progressWheel = (ProgressWheel) rootView
                .findViewById(R.id.mn_player_progressBar);
        batteryImage = (ImageView) rootView.findViewById(R.id.mn_iv_battery);
        centerPlayImage = (ImageView) rootView
                .findViewById(R.id.mn_player_iv_play_center);
        // Looked up on this view rather than rootView; both are the same tree here.
        firstFrameImage = (ImageView) findViewById(R.id.mn_player_iv_first);
        pauseAdImage = (ImageView) rootView.findViewById(R.id.iv_pause_ad);
        pauseAdTime = (TextView) rootView.findViewById(R.id.tv_pause_ad_time);

        // Order matters: hideDefaultControls hides the volume, light and gesture progress panels,
        // which initGestureViews finds first. setupListeners needs every view already found.
        initSurfaceHolder();
        initGestureViews();
        hideDefaultControls();
        setupListeners();
    }

    private void setupListeners() {
        centerPlayImage.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        firstFrameImage.setOnClickListener(this);
        netErrorLayout.setOnClickListener(this);
        // While the thumb is dragged, player progress updates are suppressed so they do not move
        // it. On release they are re-enabled, and a seek is issued only for a position strictly
        // inside the range.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mediaPlayer != null) {
                    mediaPlayer.setProgressSuppressed(false);
                    int max = VideoControlView.this.seekBar.getMax();
                    int progress = VideoControlView.this.seekBar.getProgress();
                    // Example: with max 300000, releasing at 0 or at 300000 issues no seek, while
                    // releasing at 150000 seeks there. A release at either end therefore only
                    // re-enables the progress updates.
                    if (progress < max && progress > 0) {
                        mediaPlayer.seekToPosition(progress);

                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mediaPlayer != null) {
                    mediaPlayer.setProgressSuppressed(true);
                }
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

            }
        });
    }

    public boolean isPlaying() {
        return playing;
    }

    public int getFromPosition() {
        return fromPosition;
    }

    /**
     * Hides the surface with GONE. On Android this releases the surface, so showing it again fires
     * surfaceCreated, which reaches onSurfaceCreated.
     */
    public void setDismissView() {
        if (surfaceView != null) {
            surfaceView.setVisibility(View.GONE);
        }
    }

    public void showSurface() {
        if (surfaceView != null) {
            surfaceView.setVisibility(View.VISIBLE);
        }
    }

    public boolean isSurfaceShowing() {
        if (surfaceView == null) {
            return false;
        }
        return surfaceView.getVisibility() == View.VISIBLE;
    }

    public void setVideoMediaPlayer(VideoMediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    /**
     * Stores both values that startPlayback passes to startVideo, so call this before the first
     * start.
     */
    public void setFromPosition(int position, String url) {
        this.fromPosition = position;
        this.videoPath = url;
    }

    public void setIsNoPlay(boolean noPlay) {
        this.noPlay = noPlay;
    }

    /**
     * The image is loaded with a placeholder; for an empty or null URL the transparent drawable is
     * also set directly.
     */
    public void setCover(String coverUrl) {
        this.coverUrl = coverUrl;
        ImageLoader2.loadUrlWithPlaceholder(context, firstFrameImage, coverUrl,
                ViewUtils.screenWidth, R.drawable.color_drawable_translate);
        if (TextUtils.isEmpty(coverUrl)) {
            firstFrameImage.setImageResource(R.drawable.color_drawable_translate);
        }
    }

    public void setFromPosition(int position) {
        this.fromPosition = position;
    }

    public SurfaceHolder getSurfaceHolder() {
        return surfaceHolder;
    }

    private void initSurfaceHolder() {
        // Keeps the screen awake while this surface is shown.
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setKeepScreenOn(true);
        // Routes surface lifecycle events to surfaceCreated and surfaceDestroyed below.
        surfaceHolder.addCallback(this);
    }

    @Override
    public void onClick(View v) {
        // The full-screen and back buttons share handleBack, and the network-error panel and the
        // center play button share startPlayback.
        switch (v.getId()) {
            case R.id.mn_iv_play_pause:
                // A click that CommonUtil reports as throttled for the 500 argument is dropped.
                if (CommonUtil.isClickThrottled(500)) {
                    return;
                }
                if (mediaPlayer != null) {
                    // When playing is false this goes through resumePlayback, which runs the
                    // mobile-network check and then calls resumeVideo. When it is true it pauses.
                    if (!playing) {
                        resumePlayback();
                    } else {
                        mediaPlayer.pauseVideo();
                    }
                }
                break;
            case R.id.mn_iv_fullScreen:
                handleBack();
                break;
            case R.id.mn_iv_back:
                handleBack();
                break;
            // A tap on the cover does not start the player here; it asks the listener to retry
            // this position.
            case R.id.mn_player_iv_first:
                LogUtils.logInfo("mn_player_iv_first");
                if (CommonUtil.isClickThrottled(500)) {
                    return;
                }
                if (playerListener != null) {
                    playerListener.onRetry(fromPosition);
                }
                break;
            case R.id.mn_player_ll_net:
                startPlayback();
                break;
            case R.id.mn_player_iv_play_center:
                startPlayback();
                break;

            default:
                break;
        }
    }

    /**
     * An unprepared player takes the full start path; a prepared one takes the resume path through
     * resumePlayback.
     */
    public void togglePlay() {
        if (mediaPlayer != null) {
            if (!mediaPlayer.isPrepared()) {
                startPlayback();
            } else {
                resumePlayback();
            }
        }
    }

    /**
     * Branch order decides the outcome. With noPlay set, only onRetry runs. On a mobile network
     * without stored consent, only the dialog opens. Otherwise a start happens only when the click
     * is not throttled and playing is false. playing is set before startVideo, so a second center
     * tap is ignored until setPlayStatus(false) clears it. notifyPlay hands the listener the
     * current surface holder before the player starts.
     */
    private void startPlayback() {
        if (noPlay) {
            if (playerListener != null) {
                playerListener.onRetry(fromPosition);
            }
        } else if (DisplayUtils.isMobileNetwork(context) && !UserInfoManager.getInstance().getNetCheck()) {
            showMobileNetDialog();
        } else if (!CommonUtil.isClickThrottled(500) && !playing) {
            playing = true;
            notifyPlay();
            hideNetError();
            if (mediaPlayer != null) {
                mediaPlayer.startVideo(videoPath, fromPosition);
            }

        }
    }

    /**
     * Unlike startPlayback, this path ignores noPlay, playing and click throttling; it applies
     * only the mobile-network consent check before resumeVideo.
     */
    private void resumePlayback() {
        if (DisplayUtils.isMobileNetwork(context) && !UserInfoManager.getInstance().getNetCheck()) {
            showMobileNetDialog();
        } else {
            hideNetError();
            if (mediaPlayer != null) {
                mediaPlayer.resumeVideo();
            }
        }
    }

    /**
     * 当切换数据流网络后，显示dialog
     */
    public void showMobileNetDialog() {
        // Pauses first so the video does not keep playing while the dialog is up. Confirming
        // stores the consent flag, so the next network check passes, then calls togglePlay, which
        // chooses start or resume from isPrepared. Cancelling leaves the video paused.
        if (mediaPlayer != null) {
            mediaPlayer.pauseVideo();
        }
        MessageDialog messageDialog = new MessageDialog(context, "提示", context.getString(R.string.mnPlayerMobileNetHint));

        messageDialog
                .setButtonListener(new MessageDialog.MessageButtonListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onSure() {
                        UserInfoManager.getInstance().setNetCheck(true);
                        togglePlay();
                    }
                });
        messageDialog.showSafely();
    }

    /**
     * Throttled like the other buttons. When fullScreen is set, portrait is requested before the
     * listener is told, and the listener gets both position and path so it can reattach the video.
     */
    public void handleBack() {

        if (CommonUtil.isClickThrottled(500)) {
            return;
        }
        if (playerListener != null) {
            if (fullScreen) {
                setProtrait();
            }
            playerListener.onFullScreenClick(fromPosition, videoPath);
        }

    }

    /**
     * Refreshes the video size and passes 0,0, so setSufaceViewParams sizes against this view's
     * measured size.
     */
    public void setVideoWH() {
        if (mediaPlayer != null) {
            videoWidth = mediaPlayer.getVideoWidth();
            videoHeight = mediaPlayer.getVideoHeight();
            setSufaceViewParams(0, 0);
        }
    }

    // 设置全屏显示
    public void setFullScreen() {
        if (mediaPlayer != null) {
            fullScreen = true;
            videoWidth = mediaPlayer.getVideoWidth();
            videoHeight = mediaPlayer.getVideoHeight();
            // A video wider than tall only requests landscape and does not resize the surface
            // here. A portrait or square video is sized straight to the current screen size.
            if (videoWidth > videoHeight) {
                setLandscape();
            } else {
                Activity activity = (Activity) context;
                int w = DisplayUtils.getScreenWidth(activity);
                int h = DisplayUtils.getScreenHeight(activity);
                setSufaceViewParams(w, h);
            }
        }
    }

    /**
     * Applies only when fromPosition is -1. Portrait clears the window's full-screen flag and
     * landscape adds it. Both refresh the video size and size the surface to the screen dimensions
     * reported at that moment.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (fromPosition == -1) {
            Activity activity = (Activity) context;
            int w = DisplayUtils.getScreenWidth(activity);
            int h = DisplayUtils.getScreenHeight(activity);
            LogUtils.logError("w=" + w + "h=" + h + "po"
                    + newConfig.orientation + "vw" + this.getMeasuredWidth());
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                ((Activity) context).getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                if (mediaPlayer != null) {
                    videoWidth = mediaPlayer.getVideoWidth();
                    videoHeight = mediaPlayer.getVideoHeight();
                    setSufaceViewParams(w, h);
                }
            }
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                activity.getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                if (mediaPlayer != null) {
                    videoWidth = mediaPlayer.getVideoWidth();
                    videoHeight = mediaPlayer.getVideoHeight();
                    setSufaceViewParams(w, h);
                }
            }
        }
    }

    private void setLandscape() {
        ((Activity) context)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

    }

    public void setProtrait() {
        ((Activity) context)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }

    /**
     * Positive width and height replace the measured size. If the box is still zero, for example
     * before layout, the layout params are left unchanged. Example with a 1920x1080 video in a
     * 1080x1920 box: type 1 compares 1.78 against 0.56 and gives 1080x607, with top margin
     * (1920-607)/2=656. Type 2 first gets height 607, which is below 1920, so it becomes 1920 high
     * and 3413 wide. The left margin is then (1080-3413)/2=-1166, which centers the overflow. The
     * surface's parent must use FrameLayout.LayoutParams for the cast to succeed.
     */
    public void setSufaceViewParams(int width, int height) {
        int curW = getMeasuredWidth();
        int curH = getMeasuredHeight();
        if (width > 0 && height > 0) {
            curW = width;
            curH = height;
        }
        if (curW > 0 && curH > 0) {
            int vWidth;
            int vHeight;
            float ratio = (float) videoWidth / (float) videoHeight;
            if (scaleType == 1) {
                if (((float) videoWidth / (float) curW) > ((float) videoHeight / curH)) {
                    vWidth = curW;
                    vHeight = (int) ((float) curW / ratio);
                } else {
                    vHeight = curH;
                    vWidth = (int) ((float) curH * ratio);
                }
            } else if (scaleType == 2) {
                vWidth = curW;
                vHeight = (int) ((float) vWidth / ratio);
                if (vHeight < curH) {
                    vHeight = curH;
                    vWidth = (int) ((float) vHeight * ratio);
                }
            } else {
                vWidth = curW;
                vHeight = curH;
            }
            int topM = (curH - vHeight) / 2;
            int leftM = (curW - vWidth) / 2;
            FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) surfaceView
                    .getLayoutParams();
            params.width = vWidth;
            params.height = vHeight;
            params.topMargin = topM;
            params.leftMargin = leftM;
            LogUtils.logInfo(logTag, "setSufaceViewParams vWidth" + vWidth
                    + "vHeight" + vHeight + "curW" + curW + "curH" + curH
                    + "topM" + topM + "leftM" + leftM);
            surfaceView.setLayoutParams(params);

        }

    }

    /**
     * Hands the listener the surface holder so it can attach output before startVideo runs.
     */
    private void notifyPlay() {
        if (playerListener != null) {
            playerListener.onPlay(fromPosition, getSurfaceHolder());
        }
    }

    /**
     * Called from the player side. The stored flag gates startPlayback and decides whether the
     * play/pause button pauses or resumes. The center play image is hidden while playing and shown
     * with the play icon otherwise.
     */
    public void setPlayStatus(boolean playing) {
        this.playing = playing;
        if (playing) {
            centerPlayImage.setVisibility(View.GONE);
            centerPlayImage.setImageResource(R.drawable.mn_player_pause);
            playPauseButton.setImageResource(R.drawable.mn_player_pause);
        } else {
            centerPlayImage.setVisibility(View.VISIBLE);
            centerPlayImage.setImageResource(R.drawable.mn_player_center_play);
            playPauseButton.setImageResource(R.drawable.mn_player_play);
        }
    }

    public void showProgressWheel() {
        if (progressWheel.getVisibility() != View.VISIBLE) {
            progressWheel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The max passed in is shown in the time text even when it is 0, but the seek bar max changes
     * only for a positive value that differs from the cached one.
     */
    public void setSeekBarProgress(int current, int max) {

        if (seekBar != null) {
            if (maxProgress != max && max > 0) {
                maxProgress = max;
                seekBar.setMax(max);
            }
            currentProgress = current;
            seekBar.setProgress(current);
            timeText.setText(DisplayUtils.formatTime(current) + "/"
                    + DisplayUtils.formatTime(max));
        }
    }

    /**
     * Shares the max cache with setSeekBarProgress, so either call can set the seek bar's range
     * first.
     */
    public void setSeekBarSecProgress(int secondary, int max) {

        if (seekBar != null) {
            if (maxProgress != max && max > 0) {
                maxProgress = max;
                seekBar.setMax(max);
            }
            secondaryProgress = secondary;
            seekBar.setSecondaryProgress(secondary);
        }
    }

    public void hideProgressWheel() {
        hideControl(progressWheelKey);

    }

    public void showBottomMenu() {
        if (bottomMenu.getVisibility() != View.VISIBLE) {
            bottomMenu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the view with fromPosition -1 ever shows its top bar.
     */
    public void showTopMenu() {
        if (fromPosition == -1) {
            if (topMenu.getVisibility() != View.VISIBLE) {
                topMenu.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows the network-error panel, whose tap leads to startPlayback, and hides the center play
     * button, wheel and bottom menu.
     */
    public void resetControls() {
        if (netErrorLayout != null) {

            if (netErrorLayout.getVisibility() != View.VISIBLE) {
                netErrorLayout.setVisibility(View.VISIBLE);
            }
        }
        hideControl(centerPlayKey);
        hideControl(progressWheelKey);
        hideControl(bottomMenuKey);

    }

    public void hideNetError() {
        hideControl(netErrorKey);
    }

    // 隐藏控件
    private void hideDefaultControls() {
        hideControl(errorKey);
        hideControl(lockKey);
        hideControl(netErrorKey);
        hideControl(volumeKey);
        hideControl(brightnessKey);
        hideControl(centerProgressKey);
        hideControl(topMenuKey);
        hideControl(bottomMenuKey);
        hideControl(progressWheelKey);

    }

    private void hideGestureViews() {
        hideControl(volumeKey);
        hideControl(brightnessKey);
        hideControl(centerProgressKey);
    }

    /**
     * Compares the key against each field in turn and hides the first match. This method only
     * hides; the matching show methods make views visible again.
     */
    public void hideControl(String key) {
        if (CommonUtil.stringsEqual(errorKey, key)) {
            errorLayout.setVisibility(View.GONE);
        } else if (CommonUtil.stringsEqual(lockKey, key)) {
            lockImage.setVisibility(View.GONE);
        } else if (CommonUtil.stringsEqual(netErrorKey, key)) {
            netErrorLayout.setVisibility(View.GONE);
        } else if (CommonUtil.stringsEqual(volumeKey, key)) {
            volumeLayout.setVisibility(View.GONE);
        } else if (CommonUtil.stringsEqual(brightnessKey, key)) {
            lightLayout.setVisibility(View.GONE);
        } else if (CommonUtil.stringsEqual(centerProgressKey, key)) {
            gestureProgressLayout.setVisibility(View.GONE);
        } else if (CommonUtil.stringsEqual(topMenuKey, key)) {
            topMenu.setVisibility(View.GONE);
        } else if (CommonUtil.stringsEqual(bottomMenuKey, key)) {
            bottomMenu.setVisibility(View.GONE);
        } else if (CommonUtil.stringsEqual(progressWheelKey, key)) {
            progressWheel.setVisibility(View.GONE);
        } else if (CommonUtil.stringsEqual(centerPlayKey, key)) {
            centerPlayImage.setVisibility(View.GONE);
        }

    }

    /**
     * Creates the gesture detector with this view as its listener and reads the music stream's
     * maximum and current volume once. These values are not re-read when the system volume changes
     * later.
     */
    private void initGestureViews() {
        volumeLayout = (RelativeLayout) this
                .findViewById(R.id.mn_gesture_volume_layout);
        volumePercentText = (TextView) this
                .findViewById(R.id.mn_gesture_tv_volume_percentage);
        volumeIcon = (ImageView) this
                .findViewById(R.id.mn_gesture_iv_player_volume);
        gestureProgressLayout = (RelativeLayout) this
                .findViewById(R.id.mn_gesture_progress_layout);
        gestureProgressTime = (TextView) this
                .findViewById(R.id.mn_gesture_tv_progress_time);
        gestureProgressIcon = (ImageView) this
                .findViewById(R.id.mn_gesture_iv_progress);

        lightLayout = (RelativeLayout) this
                .findViewById(R.id.mn_gesture_light_layout);
        lightPercentText = (TextView) this
                .findViewById(R.id.mn_geture_tv_light_percentage);

        // 注册手势
        gestureDetector = new GestureDetector(context, this);
        setLongClickable(true);
        gestureDetector.setIsLongpressEnabled(true);
        // 初始化音量
        audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = audioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * On ACTION_UP the gesture panels are hidden and gestureState is reset before the event
     * reaches the detector. The detector's result is returned as this view's answer.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LogUtils.logInfo(logTag, "onTouchEvent" + event.getAction());
        if (event.getAction() == MotionEvent.ACTION_UP) {
            gestureState = 0;
            hideGestureViews();
        }
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    /**
     * Acts only when the player reports it is ready for this position. With the bottom menu hidden
     * it calls scheduleAutoStop, and with it shown it calls finishPlayback. Returning false leaves
     * the tap unconsumed.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        LogUtils.logInfo("onSingleTapUp");
        if (mediaPlayer != null) {
            if (mediaPlayer.isReadyAt(fromPosition)) {
                if (bottomMenu.getVisibility() != View.VISIBLE) {

                    mediaPlayer.scheduleAutoStop();
                } else {

                    mediaPlayer.finishPlayback();
                }
            }
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        LogUtils.logInfo(logTag, "surfaceCreated=" + fromPosition);
        if (playerListener != null) {
            playerListener.onSurfaceCreated(fromPosition);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtils.logInfo(logTag, "surfaceDestroyed=" + fromPosition);
    }

    public void setViewListener(PlayerListener playerListener) {
        this.playerListener = playerListener;

    }

    public void hideFirstFrame() {
        firstFrameImage.setVisibility(View.GONE);
    }

    public void showFirstFrame() {

        firstFrameImage.setVisibility(View.VISIBLE);
    }

    /**
     * Implemented by the host. Each callback carries the position this view was given, so one
     * listener can serve several views.
     */
    public interface PlayerListener {
        void onPlay(int fromPosition, SurfaceHolder surfaceHolder);

        void onSurfaceCreated(int position);

        void onFullScreenClick(int fromPosition, String videoPath);

        void onRetry(int position);

    }
}
