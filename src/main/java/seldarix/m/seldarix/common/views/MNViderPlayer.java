/*
 * Plays one video at a time with a MediaPlayer drawing into a SurfaceView, and stacks a cover
 * image, a centre play button and top and bottom bars on top of it. playVideo builds the player,
 * then asynchronous preparation hides the cover and starts playback. A 500 ms main-thread task
 * then mirrors the position into the seek bar, the time text and onProgress. prepared and
 * surfaceReady gate every player call, and the surface callbacks attach or detach the display
 * whenever the surface changes. releasePlayer, stopVideo and completion stop the progress task,
 * while destroyVideo also unregisters the battery and network receivers.
 */
package seldarix.m.seldarix.common.views;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.seldarix.jiupaiteacher.R;

import java.util.HashMap;
import java.util.Locale;

/**
 * 视频播放器(MediaPlayer + SurfaceView): 首帧封面、播放/暂停、进度条、标题栏、全屏切换,
 * 可选监听电量与网络变化。布局属性见 declare-styleable MNViderPlayer。
 */
public class MNViderPlayer extends FrameLayout implements View.OnClickListener, SurfaceHolder.Callback,
        SeekBar.OnSeekBarChangeListener {

    public interface CompletionListener {
        /** isNeedClosePlayer: 播完的是广告(调用方应接着播正片) */
        void onCompletion(MediaPlayer mp, boolean isNeedClosePlayer);
    }

    public interface PlayerCreatedListener {
        /** 全屏/竖屏切换 */
        void onPlayerCreated(boolean isFullScreen);

        void onPlaying();

        void onPaused();
    }

    /**
     * Bound to the main looper, so the progress task and the cover update always run on the UI
     * thread, whichever thread posted them.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected MediaPlayer mediaPlayer;
    protected String videoUrl;
    protected String videoTitle;
    protected boolean isAd;
    /**
     * Becomes true only in onPrepared and is reset by every release. Seeking, starting and
     * isPlaying do nothing while it is false.
     */
    private boolean prepared;
    /**
     * Tracks whether the surface exists, so playVideo knows whether it can attach the display now
     * or must wait for surfaceCreated.
     */
    private boolean surfaceReady;
    private boolean isFullScreen;
    private boolean needBatteryListen;
    private boolean needNetChangeListen;
    private int scaleType;
    /**
     * The height to use in portrait. A value of 0 or less means fill the parent.
     */
    private int portraitHeight;

    private final SurfaceView surfaceView;
    private final ImageView coverImage;
    private final ImageView playButton;
    private final ImageView fullScreenButton;
    private final TextView titleText;
    private final TextView batteryText;
    private final TextView timeText;
    private final SeekBar seekBar;
    protected final LinearLayout topBar;
    protected final LinearLayout bottomBar;

    private CompletionListener completionListener;
    private PlayerCreatedListener playerCreatedListener;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // The task keeps reposting itself even while the player is null or unprepared. Only
            // removeCallbacks stops it.
            if (mediaPlayer != null && prepared) {
                int current = mediaPlayer.getCurrentPosition();
                int total = mediaPlayer.getDuration();
                // getDuration can be negative while no duration is known, so the maximum is kept
                // at 0 or more.
                seekBar.setMax(Math.max(total, 0));
                seekBar.setProgress(current);
                timeText.setText(formatTime(current) + "/" + formatTime(total));
                onProgress(current, total);
            }
            // It reposts every 500 ms, so the seek bar and time text lag the real position by at
            // most half a second.
            handler.postDelayed(this, 500);
        }
    };

    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // For example, level 45 with scale 50 shows "90%". A scale of 0 shows the raw level,
            // which avoids division by zero.
            batteryText.setText((scale > 0 ? level * 100 / scale : level) + "%");
        }
    };

    private final BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // Playback is paused only when the active network is mobile and the video is actually
            // playing. Other changes are ignored.
            if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE && isPlaying()) {
                pauseVideo();
                Toast.makeText(context, R.string.mnPlayerMobileNetHint, Toast.LENGTH_SHORT).show();
            }
        }
    };

    public MNViderPlayer(Context context) {
        this(context, null);
    }

    public MNViderPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        boolean showTitleBar = true;
        boolean showFullScreen = true;
        // Without attributes, both listeners are off, both bars show, and scaleType is 0
        // (stretch).
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MNViderPlayer);
            needBatteryListen = array.getBoolean(R.styleable.MNViderPlayer_mnp_a_batteryListen, false);
            needNetChangeListen = array.getBoolean(R.styleable.MNViderPlayer_mnp_b_netChangeListen, false);
            showTitleBar = array.getBoolean(R.styleable.MNViderPlayer_mnp_c_showTitleBar, true);
            showFullScreen = array.getBoolean(R.styleable.MNViderPlayer_mnp_d_showFullScreen, true);
            scaleType = array.getInteger(R.styleable.MNViderPlayer_mnp_e_scaleType, 0);
            array.recycle();
        }

        // Children are drawn in the order they are added: the surface at the bottom, then the
        // cover, the play button and the two bars on top.
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        // The gravity is CENTER, so a surface resized by fitSurface stays centred in the view.
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        coverImage = new ImageView(context);
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        playButton = new ImageView(context);
        playButton.setImageResource(R.drawable.mn_player_center_play);
        playButton.setOnClickListener(this);
        addView(playButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        topBar = new LinearLayout(context);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        titleText = newText(context);
        topBar.addView(titleText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        batteryText = newText(context);
        topBar.addView(batteryText);
        topBar.setVisibility(showTitleBar ? VISIBLE : GONE);
        addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        bottomBar = new LinearLayout(context);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(this);
        bottomBar.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        timeText = newText(context);
        bottomBar.addView(timeText);
        fullScreenButton = new ImageView(context);
        fullScreenButton.setImageResource(R.drawable.mn_player_fullscreen);
        fullScreenButton.setOnClickListener(this);
        fullScreenButton.setVisibility(showFullScreen ? VISIBLE : GONE);
        bottomBar.addView(fullScreenButton);
        addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        // Taps on the player itself, outside its child views, toggle the bottom bar in onClick.
        setOnClickListener(this);
    }

    private static TextView newText(Context context) {
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setPadding(12, 8, 12, 8);
        return text;
    }

    /** 竖屏时播放器的高度(像素) */
    public void setMoveY(int portraitHeight) {
        this.portraitHeight = portraitHeight;
    }

    public void setIsNeedBatteryListen(boolean need) {
        needBatteryListen = need;
    }

    public void setIsNeedNetChangeListen(boolean need) {
        needNetChangeListen = need;
    }

    public void setOnCompletionListener(CompletionListener listener) {
        this.completionListener = listener;
    }

    public void setOnPlayerCreatedListener(PlayerCreatedListener listener) {
        this.playerCreatedListener = listener;
    }

    /** 只记下地址和标题, 点播放键时才开始 */
    public void setDataSource(String url, String title) {
        this.videoUrl = url;
        this.videoTitle = title;
        titleText.setText(title);
    }

    /** 封面: 取视频第一帧 */
    public void setFirstVedioImg(final String url) {
        // The cover is shown at once. A cover left over from earlier stays until the new frame
        // arrives.
        coverImage.setVisibility(VISIBLE);
        // Getting the frame can block on network or disk, so it runs on its own thread and only
        // the result is posted to the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap frame = null;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    // Remote addresses use the header-map overload. Any other text is opened as a
                    // local path. A null url throws inside the try and leaves no frame.
                    if (url.startsWith("http")) {
                        retriever.setDataSource(url, new HashMap<String, String>());
                    } else {
                        retriever.setDataSource(url);
                    }
                    frame = retriever.getFrameAtTime(0);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The retriever is released even when reading fails. A failing release is only
                    // logged.
                    try {
                        retriever.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                final Bitmap cover = frame;
                // If no frame could be read, the cover image is left unchanged.
                if (cover != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            coverImage.setImageBitmap(cover);
                        }
                    });
                }
            }
        }).start();
    }

    public void playVideo(String url, String title, boolean isAd) {
        setDataSource(url, title);
        this.isAd = isAd;
        // The old player is released before a new one is made, so only one MediaPlayer exists at a
        // time and its progress task is stopped.
        releasePlayer();
        prepared = false;
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(url);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "视频地址无效", Toast.LENGTH_SHORT).show();
            return;
        }
        // If the surface is not there yet, surfaceCreated attaches the display when it appears.
        if (surfaceReady) {
            mediaPlayer.setDisplay(surfaceView.getHolder());
        }
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                coverImage.setVisibility(GONE);
                // Preparation completes asynchronously, and playback starts here without waiting
                // for a tap.
                startVideo();
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                fitSurface(width, height);
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                // The percentage is scaled to the seek bar's range. For example, a maximum of
                // 200000 ms at 50% gives a secondary progress of 100000.
                seekBar.setSecondaryProgress(seekBar.getMax() * percent / 100);
                onBuffering(percent);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playButton.setVisibility(VISIBLE);
                handler.removeCallbacks(progressTask);
                onPlayStateChanged(false);
                if (completionListener != null) {
                    // isAd is read from the field when playback completes, so it reflects the last
                    // playVideo call.
                    completionListener.onCompletion(mp, MNViderPlayer.this.isAd);
                }
            }
        });
        // The receivers are re-registered on every playVideo, using the listen flags as they are
        // now.
        registerReceivers();
        mediaPlayer.prepareAsync();
    }

    private void startVideo() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
            playButton.setVisibility(GONE);
            // Removing the task before posting it keeps exactly one progress loop running, even
            // when start is called again.
            handler.removeCallbacks(progressTask);
            handler.post(progressTask);
            onPlayStateChanged(true);
            if (playerCreatedListener != null) {
                playerCreatedListener.onPlaying();
            }
        }
    }

    public boolean isPlaying() {
        // MediaPlayer is not asked about its state until it has been prepared.
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    public void pauseVideo() {
        if (isPlaying()) {
            mediaPlayer.pause();
            playButton.setVisibility(VISIBLE);
            onPlayStateChanged(false);
            if (playerCreatedListener != null) {
                playerCreatedListener.onPaused();
            }
        }
    }

    public void stopVideo() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.pause();
            // The player stays prepared and goes back to the start, so a play tap resumes through
            // startVideo without preparing again.
            mediaPlayer.seekTo(0);
        }
        playButton.setVisibility(VISIBLE);
        handler.removeCallbacks(progressTask);
        onPlayStateChanged(false);
    }

    public void destroyVideo() {
        releasePlayer();
        unregisterReceivers();
        // Clearing every pending callback and message also drops a cover frame that is still
        // waiting to be shown.
        handler.removeCallbacksAndMessages(null);
    }

    private void releasePlayer() {
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // After a release, every gated call does nothing until a new playVideo prepares a player.
        prepared = false;
    }

    /** 回到竖屏 */
    public void setProtrait() {
        setFullScreen(false);
    }

    private void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
        // The orientation is requested only when the context is an Activity. The size change below
        // runs in either case.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(fullScreen
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            // For example, with portraitHeight 600, portrait mode gives a height of 600 px. Full
            // screen, or a portraitHeight of 0 or less, fills the parent. The width is never
            // changed.
            params.height = fullScreen || portraitHeight <= 0 ? ViewGroup.LayoutParams.MATCH_PARENT : portraitHeight;
            setLayoutParams(params);
        }
        if (playerCreatedListener != null) {
            playerCreatedListener.onPlayerCreated(fullScreen);
        }
    }

    /** 0 拉伸铺满, 1 等比完整显示, 2 等比裁剪铺满 */
    private void fitSurface(int videoWidth, int videoHeight) {
        // With scaleType 0, or before the view or video has a size, the surface keeps MATCH_PARENT
        // and stretches to fill.
        if (videoWidth <= 0 || videoHeight <= 0 || getWidth() <= 0 || getHeight() <= 0 || scaleType == 0) {
            return;
        }
        float scaleW = getWidth() / (float) videoWidth;
        float scaleH = getHeight() / (float) videoHeight;
        // For a 1080x600 view and a 1920x1080 video, scaleW is 0.5625 and scaleH is about 0.5556.
        // Type 1 uses the minimum and gives 1066x600. Type 2 uses the maximum and gives 1080x607,
        // which is cropped by the view.
        float scale = scaleType == 1 ? Math.min(scaleW, scaleH) : Math.max(scaleW, scaleH);
        LayoutParams params = (LayoutParams) surfaceView.getLayoutParams();
        params.width = (int) (videoWidth * scale);
        params.height = (int) (videoHeight * scale);
        surfaceView.setLayoutParams(params);
    }

    private void registerReceivers() {
        // Unregistering first stops a repeated playVideo from registering the same receiver twice.
        unregisterReceivers();
        if (needBatteryListen) {
            getContext().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }
        if (needNetChangeListen) {
            getContext().registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    private void unregisterReceivers() {
        // Unregistering a receiver that was never registered throws, so each unregister is wrapped
        // and its failure ignored.
        try {
            getContext().unregisterReceiver(batteryReceiver);
        } catch (Exception ignored) {
        }
        try {
            getContext().unregisterReceiver(netReceiver);
        } catch (Exception ignored) {
        }
    }

    /** 开始/停止播放, 子类可接收 */
    protected void onPlayStateChanged(boolean playing) {
    }

    /** 播放进度(毫秒), 子类可接收 */
    protected void onProgress(int current, int total) {
    }

    /** 缓冲百分比, 子类可接收 */
    protected void onBuffering(int percent) {
    }

    /** 点击画面时切换控制栏显示, 子类可接收 */
    protected void onControlsToggled(boolean shown) {
    }

    protected static String formatTime(int ms) {
        int seconds = Math.max(ms, 0) / 1000;
        // For example, 125000 ms becomes 125 s, which is shown as "02:05". A negative time shows
        // as "00:00".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void onClick(View v) {
        if (v == playButton) {
            // With an address but no player (after setDataSource alone, or after a release), a new
            // player is built. Otherwise the prepared player resumes.
            if (mediaPlayer == null && videoUrl != null) {
                playVideo(videoUrl, videoTitle, isAd);
            } else {
                startVideo();
            }
        } else if (v == fullScreenButton) {
            setFullScreen(!isFullScreen);
        } else if (v == this) {
            // Only the bottom bar is toggled. The top bar keeps whatever visibility the attributes
            // gave it.
            boolean show = bottomBar.getVisibility() != VISIBLE;
            bottomBar.setVisibility(show ? VISIBLE : GONE);
            onControlsToggled(show);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        // The display is detached as soon as the surface goes. surfaceCreated attaches the new
        // one.
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The progress task updates the bar with fromUser false, so only a user's drag seeks the
        // player.
        if (fromUser && mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
