/*
 * Hosts a practice screen in which a FollowTimePractiseNView fills the layout and a
 * FollowTimePractiseControl overlay sits on top of it. The overlay stays hidden until the view
 * reports that its data has loaded. startPractise is the entry point: it loads up to three track
 * players plus an optional count-in player, pushes their volumes to the control, binds the
 * listeners, and only then hands the pages to the view. Control callbacks drive the view and the
 * players. View callbacks are posted to handler before they touch players or the control. The
 * prepRunning flag links the count-in player, start() and the end of playback.
 */
package seldarix.m.seldarix.common.followTimePractice;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import seldarix.m.seldarix.models.PrepareLessonsModel;
import seldarix.mobile.seldarix.utils.LogUtils;
import seldarix.mobile.seldarix.utils.ToastUtil;

public class FollowTimePractiseLayout extends RelativeLayout {
    private final String tag = "TAG";
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the layout. The view callbacks below go through it, and release() clears it.
     */
    private final android.os.Handler handler = new android.os.Handler();
    private FollowTimePractiseNView practiseView;
    public FollowTimePractiseControl practiseControl;
    // exoAudioPlayer
    private ExoAudioPlayer mainPlayer;// 主音频
    private ExoAudioPlayer secondPlayer;
    private ExoAudioPlayer thirdPlayer;
    private ExoAudioPlayer prepPlayer;// 预拍音效
    /**
     * True while the next start() should play the count-in instead of the view. It is set when the
     * count-in player is loaded and again at playback end, and cleared when the count-in player
     * reports it stopped.
     */
    private boolean prepRunning;
    private Context context;

    private List<String> pathList = new ArrayList<>();
    private ItemsListener itemsListener;
    /**
     * Holds the last list passed to setDataToftpcList. finish() uses its size as the index one
     * past the last item and does nothing while it is null.
     */
    private List<PrepareLessonsModel.DataBean.ItemsBean> lessonItems;


    public interface ItemsListener {
        void onItemsChanged(int index, List<PrepareLessonsModel.DataBean.ItemsBean> items);
    }

    public void setFollowTimePractiseListener(ItemsListener listener) {
        this.itemsListener = listener;
    }

    public FollowTimePractiseLayout(Context context) {
        super(context);
        // 添加子布局
        initViews(context);
    }

    public FollowTimePractiseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 添加子布局
        initViews(context);
    }

    /**
     * The practice view is added before the control, so the control is drawn above it, and both
     * fill the layout. The control starts hidden and is shown by onLoaded or when the count-in
     * ends.
     */
    private void initViews(Context context) {
        this.context = context;

        // 练习区
        practiseView = new FollowTimePractiseNView(context);
        LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        practiseView.setLayoutParams(layoutParams);
        addView(practiseView);


        // 控制区
        practiseControl = new FollowTimePractiseControl(context);
        LayoutParams plp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        practiseControl.setLayoutParams(plp);
        addView(practiseControl);
        practiseControl.hideControls();

    }

    /**
     * Stores the list for finish() and forwards it with the position to the control. Item changes
     * coming back through setLessonItems are relayed to itemsListener.
     */
    public void setDataToftpcList(List<PrepareLessonsModel.DataBean.ItemsBean> mItems, final int position) {
        lessonItems = mItems;
        if (null != practiseControl) {
            practiseControl.setDataToList(mItems, position);
        }
    }


    // 绑定控制器与音频监听
    public void bindControlListeners() {
        // Must run after loadPlayers. The duration listener further down is attached only to the
        // first non-null of main, second and third player as they stand at this moment, so a
        // player created later gets no listener.
        practiseControl.setFollowTimePractiseControlListener(new PracticeCallback() {

            // Each slider sets the volume of one player: this one sets the third player,
            // setAccompanimentVolume sets the main player and setInstrumentVolume sets the second. A
            // missing player is skipped.
            @Override
            public void setMetronomeVolume(float volume) {
                ToastUtil.showToastWithDuration("jp" + volume, Toast.LENGTH_SHORT);
                if (null != thirdPlayer) {
                    thirdPlayer.setVolume(volume);
                }
            }

            @Override
            public void setAccompanimentVolume(float volume) {
                ToastUtil.showToastWithDuration("bz" + volume, Toast.LENGTH_SHORT);
                if (null != mainPlayer) {
                    mainPlayer.setVolume(volume);
                }
            }

            @Override
            public void setInstrumentVolume(float volume) {
                ToastUtil.showToastWithDuration("yq" + volume, Toast.LENGTH_SHORT);
                if (null != secondPlayer) {
                    secondPlayer.setVolume(volume);
                }
            }

            // 速度
            @Override
            public void setPlaybackSpeed(float speed) {
                ToastUtil.showToastWithDuration("sudu" + speed, Toast.LENGTH_SHORT);
                // The bounds are inclusive: 1.8 and 0.3 pass, while 1.81 or 0.29 show a toast and
                // leave every speed unchanged. The view and all three track players get the same
                // value; the count-in player keeps the speed 1 it was loaded with.
                if (speed > 1.8) {
                    ToastUtil.showToastWithDuration("最快1.8", Toast.LENGTH_SHORT);
                    return;
                } else if (speed < 0.3) {
                    ToastUtil.showToastWithDuration("最慢0.3", Toast.LENGTH_SHORT);
                    return;
                }
                if (null != practiseView) {
                    practiseView.setSpeed(speed);
                }
                if (null != mainPlayer) {
                    mainPlayer.setSpeed(speed);
                }
                if (null != secondPlayer) {
                    secondPlayer.setSpeed(speed);
                }
                if (null != thirdPlayer) {
                    thirdPlayer.setSpeed(speed);
                }
            }

            // While prepRunning is set and a count-in player exists, this plays the count-in and
            // hides the controls; the view's play() then comes from the count-in player's
            // onStopped. Without a count-in player the view plays at once, even if prepRunning is
            // set.
            @Override
            public void start() {
                // 预拍进行中：开始预拍并隐藏控制器
                if (prepRunning && (null != prepPlayer)) {
                    prepPlayer.start();
                    if (null != practiseControl) {
                        practiseControl.hideControls();
                    }
                } else if (null != practiseView) {
                    // 启动播放
                    practiseView.play();
                }
                // The metronome is reset in both branches, and any failure there is
                // swallowed.
                try {
                    if (null != practiseControl && practiseControl.jiePaiQiControl != null) {
                        practiseControl.jiePaiQiControl.reset();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void pause() {
                if (null != practiseView) {
                    practiseView.pause();
                }
            }

            // "本课已完成" (shown on the last item): past the last item, as the next button goes.
            @Override
            public void finish() {
                // For a five-item list the index sent is 5, one past items 0 to 4. Nothing is sent
                // if setDataToftpcList was never called or no listener is set.
                if (itemsListener != null && lessonItems != null) {
                    itemsListener.onItemsChanged(lessonItems.size(), lessonItems);
                }
            }

            @Override
            public void toggleRepeat() {
                // The view's current repeat mode decides the new state, and the control's icon is
                // set to the same value, so the view and the icon stay in step.
                if (null != practiseView) {
                    if (!practiseView.isRepeatMode()) {
                        practiseView.setOutRepeatStatus(true);
                        practiseControl.setIvRepeatStatus(true);
                    } else {
                        practiseView.setOutRepeatStatus(false);
                        practiseControl.setIvRepeatStatus(false);
                    }
                }
            }

            // Requires the layout to have been created with an Activity context; any other context
            // fails the cast.
            @Override
            public void close() {
                ((Activity) context).finish();
            }

            @Override
            public void setLessonItems(int position, List<PrepareLessonsModel.DataBean.ItemsBean> mItems) {
                // Relays item changes from the control to itemsListener; without a listener they
                // are dropped.
                if (itemsListener != null) {
                    itemsListener.onItemsChanged(position, mItems);
                }
            }


        });


        // Callbacks that touch players or the control post their work to handler instead of acting
        // at once, so that work runs on the handler's thread whichever thread the view calls from.
        practiseView.setClipViewListener(new ClipViewListener() {
            @Override
            public void onPlaybackEnd() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // At the end every track is stopped and prepRunning is set again, so the
                        // next start() replays the count-in when a count-in player exists.
                        practiseControl.setPlayStatus(true);
                        if (null != mainPlayer) {
                            mainPlayer.stop();
                        }
                        if (null != secondPlayer) {
                            secondPlayer.stop();
                        }
                        if (null != thirdPlayer) {
                            thirdPlayer.stop();
                        }
                        prepRunning = true;
                    }
                });
            }

            @Override
            public void onStart() { // 开始
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Starts each track that exists when the view begins playing and sets the
                        // control's play status to false. onStop, onPlaybackEnd and startPractise
                        // set it to true.
                        if (null != mainPlayer) {
                            mainPlayer.start();
                        }
                        if (null != secondPlayer) {
                            secondPlayer.start();
                        }
                        if (null != thirdPlayer) {
                            thirdPlayer.start();
                        }
                        if (null != practiseControl) {
                            practiseControl.setPlayStatus(false);
                        }
                    }
                });
            }

            @Override
            public void onStop() { // 暂停
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mainPlayer) {
                            mainPlayer.pauseIfPlaying();
                        }
                        if (null != secondPlayer) {
                            secondPlayer.pauseIfPlaying();
                        }
                        if (null != thirdPlayer) {
                            thirdPlayer.pauseIfPlaying();
                        }
                        if (null != practiseControl) {
                            practiseControl.setPlayStatus(true);
                        }
                    }
                });
            }

            @Override
            public void onPageChanged(final int position) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        practiseView.scrollToPage(position, 0);
                    }
                });
            }

            @Override
            public void onLoaded() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast("初始化数据完成");
                        practiseControl.showControls();
                    }
                });
            }

            @Override
            public void onLoadError() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast("初始化数据失败");
                    }
                });
            }

            @Override
            public void onProgress(final float progress) {
                // Forwards the view's progress to the control's progress bar on the handler's
                // thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != practiseControl) {
                            practiseControl.setMpbProgress(progress);
                        }
                    }
                });
            }

            @Override
            public void onCursorMoved(final float progress, final long musicTimeMs) {
                // The duration comes from the players in the same priority as the reference track
                // and only feeds the log line; the seek itself uses musicTimeMs. Example: a
                // duration of 120000 with progress 0.25 logs 30000.
                long tempDuration = 0;
                if (null != mainPlayer) {
                    tempDuration = mainPlayer.getDuration();
                } else if (null != secondPlayer) {
                    tempDuration = secondPlayer.getDuration();
                } else if (null != thirdPlayer) {
                    tempDuration = thirdPlayer.getDuration();
                }

                LogUtils.logError(tag, "seekTo" + ((long) (tempDuration * progress))
                        + "durtation" + tempDuration + "scale" + progress + "curMusicTime" + musicTimeMs);

                // 拖动进度条
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Seeks 20 ms before the reported time, floored at 0: musicTimeMs=1000 gives
                        // 980 and musicTimeMs=15 gives 0.
                        long curTemp = musicTimeMs - 20;
                        final long curMusicTime = curTemp > 0 ? curTemp : 0;
                        LogUtils.logError(tag, "seekTo" + "curMusicTime" + curMusicTime);

                        // The first player that exists among main, second and third picks the
                        // branch, and every player that exists is moved to the same time, so the
                        // tracks stay aligned. With no player at all nothing is seeked and the
                        // progress bar is not updated.
                        if (null != mainPlayer) {
                            mainPlayer.seekTo(curMusicTime);
                            if (null != secondPlayer) {
                                secondPlayer.seekTo(curMusicTime);
                            }
                            if (null != thirdPlayer) {
                                thirdPlayer.seekTo(curMusicTime);
                            }
                            practiseControl.setMpbProgress(progress);
                        } else if (null != secondPlayer) {
                            secondPlayer.seekTo(curMusicTime);
                            if (null != thirdPlayer) {
                                thirdPlayer.seekTo(curMusicTime);
                            }
                            practiseControl.setMpbProgress(progress);
                        } else if (null != thirdPlayer) {
                            thirdPlayer.seekTo(curMusicTime);
                            practiseControl.setMpbProgress(progress);
                        }
                    }
                });
            }

            @Override
            public boolean isBlocked() {
                // Returns whatever the control's hideOtherPanels(null) returns. When practiseView
                // is null that call is skipped and the answer is false.
                if (null != practiseView && practiseControl
                        .hideOtherPanels(null)) {
                    return true;
                }
                return false;
            }

            @Override
            public boolean isLocked() {
                return false;
            }
        });


        // Only one track gets this listener, chosen in the same main, second, third order as the
        // reference player. Its onReady passes that track's duration to the view. With no track at
        // all a toast is shown and the view gets no duration.
        if (null != mainPlayer) {
            mainPlayer.setPlaybackListener(new ExoAudioPlayer.PlaybackListener() {
                @Override
                public void onReady() {
                    if (null != practiseView) {
                        long duration = mainPlayer.getDuration();
                        LogUtils.logError("onpre" + duration);
                        practiseView.setDurtionMusicF(duration);
                    }
                }

                @Override
                public void onStopped() {

                }

                @Override
                public void onPlayStateChanged(boolean playWhenReady) {

                }
            });
        } else if (null != secondPlayer) {
            secondPlayer.setPlaybackListener(new ExoAudioPlayer.PlaybackListener() {
                @Override
                public void onReady() {
                    if (null != practiseView) {
                        long duration = secondPlayer.getDuration();
                        LogUtils.logError("onpre" + duration);
                        practiseView.setDurtionMusicF(duration);
                    }
                }

                @Override
                public void onStopped() {

                }

                @Override
                public void onPlayStateChanged(boolean playWhenReady) {

                }
            });

        } else if (null != thirdPlayer) {
            thirdPlayer.setPlaybackListener(new ExoAudioPlayer.PlaybackListener() {
                @Override
                public void onReady() {
                    if (null != practiseView) {
                        long duration = thirdPlayer.getDuration();
                        LogUtils.logError("onpre" + duration);
                        practiseView.setDurtionMusicF(duration);
                    }
                }

                @Override
                public void onStopped() {

                }

                @Override
                public void onPlayStateChanged(boolean playWhenReady) {

                }
            });
        } else {
            ToastUtil.showToast("没有音频,会出错");
        }

        // 预拍
        if (null != prepPlayer) {
            prepPlayer.setPlaybackListener(new ExoAudioPlayer.PlaybackListener() {
                @Override
                public void onReady() {

                }

                // prepRunning is cleared at once, before the posted work runs, so a start() in
                // that gap plays the view directly. Showing the controls and starting the view
                // then happen on the handler's thread.
                @Override
                public void onStopped() {
                    LogUtils.logInfo("complete 预备拍结束");
                    prepRunning = false;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != practiseControl) {
                                practiseControl.showControls();
                            }
                            if (null != practiseView) {
                                practiseView.play();
                            }
                        }
                    });
                }

                @Override
                public void onPlayStateChanged(boolean playWhenReady) {

                }
            });
        }

    }


    // 加载音频
    public void loadPlayers(String audioUrl, String soundUrl, String jiepaiUrl, String preUrl) {
        // The count-in is created first, then the tracks in main, second, third order. The flag
        // passed on says whether an earlier track loaded, so only the first loaded track becomes
        // the view's main player. Example: an empty audioUrl with soundUrl and jiepaiUrl set makes
        // the second player the view's main player, and the third gets true and is not set.
        loadPreparePlayer(preUrl);
        boolean addMain = loadMainPlayer(audioUrl);
        boolean addSecond = loadSecondPlayer(soundUrl, addMain);
        loadThirdPlayer(jiepaiUrl, addMain || addSecond);
    }

    /**
     * 初始化预拍器Player ExoAudioPlayer
     *
     * @param preUrl url
     * @return 是否加载
     */
    private boolean loadPreparePlayer(String preUrl) {
        // A null or empty preUrl leaves prepPlayer null and prepRunning unchanged, so start() then
        // plays the view directly.
        boolean add = false;
        if (!TextUtils.isEmpty(preUrl)) {
            prepPlayer = new ExoAudioPlayer(context);
            prepPlayer.setUrl(preUrl);
            prepPlayer.setVolume(1);
            prepPlayer.setSpeed(1);
            prepPlayer.play();
            prepRunning = true;
            add = true;
        }
        return add;
    }

    /**
     * 初始化主ExoAudioPlayer
     *
     * @param audioUrl url
     * @return 是否加载
     */
    private boolean loadMainPlayer(String audioUrl) {
        // Every loaded track starts at volume 1 and speed 1. startPractise later reads these
        // volumes to seed the control's sliders, and a missing track counts as 0.
        boolean add = false;
        if (!TextUtils.isEmpty(audioUrl)) {
            mainPlayer = new ExoAudioPlayer(context);
            mainPlayer.setUrl(audioUrl);
            mainPlayer.setVolume(1);
            mainPlayer.setSpeed(1);
            mainPlayer.play();
            add = true;
            if (null != practiseView) {
                practiseView.setMainPlayer(mainPlayer);
            }
        }
        return add;
    }

    /**
     * 初始化第二个ExoPlayer
     *
     * @param soundUrl url
     * @param add      之前是否已加载
     * @return 是否加载
     */
    private boolean loadSecondPlayer(String soundUrl, boolean add) {
        // add tells whether the main player loaded; only when it did not is this track given to
        // the view as its main player.
        boolean added = false;
        if (!TextUtils.isEmpty(soundUrl)) {
            secondPlayer = new ExoAudioPlayer(context);
            secondPlayer.setUrl(soundUrl);
            secondPlayer.setVolume(1);
            secondPlayer.setSpeed(1);
            secondPlayer.play();
            if (null != practiseView && !add) {
                practiseView.setMainPlayer(secondPlayer);
            }
            added = true;
        }
        return added;
    }

    /**
     * 初始化第三个
     *
     * @param jiepaiUrl url
     * @param add      之前是否已加载
     */
    private void loadThirdPlayer(String jiepaiUrl, boolean add) {
        if (!TextUtils.isEmpty(jiepaiUrl)) {
            thirdPlayer = new ExoAudioPlayer(context);
            thirdPlayer.setUrl(jiepaiUrl);
            thirdPlayer.setVolume(1);
            thirdPlayer.setSpeed(1);
            thirdPlayer.play();
            // Same rule as the second player, with whether the main or second player loaded as
            // the flag.
            if (null != practiseView && !add) {
                practiseView.setMainPlayer(thirdPlayer);
            }
        }
    }

    /**
     * 设置练习数据并加载音频
     */
    public void startPractise(List<String> pathList, String imageData,
                              String audioUrl, String soundUrl, String jiepaiUrl, String preUrl) {
        // A null pathList returns before anything changes. An empty imageData returns after
        // setting the play status but before any player is loaded or any listener is bound.
        if (null == pathList) {
            return;
        }
        this.pathList = pathList;
        practiseControl.setPlayStatus(true);

        if (null != practiseView) {
            if (TextUtils.isEmpty(imageData)) {
                return;
            }
            // 加载音频
            loadPlayers(audioUrl, soundUrl, jiepaiUrl, preUrl);
            // Loaded tracks report volume 1 here and missing ones stay 0. Example: with only main
            // and third loaded the control gets setVolume(1, 1, 0), in metronome, accompaniment,
            // instrument order, the same mapping the volume callbacks use.
            float banzouVolume = 0;
            if (null != mainPlayer) {
                banzouVolume = mainPlayer.getVolume();
            }
            float yueqiVolume = 0;
            if (null != secondPlayer) {
                yueqiVolume = secondPlayer.getVolume();
            }
            float jiepaiVolume = 0;
            if (null != thirdPlayer) {
                jiepaiVolume = thirdPlayer.getVolume();
            }

            // 多个音效，音量设置
            practiseControl.setVolume(jiepaiVolume, banzouVolume, yueqiVolume);

            // Binding comes after loading, which bindControlListeners needs, and before setData
            // hands the pages to the view, so view callbacks from then on find a listener.
            bindControlListeners();

            practiseView.setData(pathList, imageData);
        }
    }

    /**
     * 停止播放并重置节拍器
     */
    public void stopPlayback() {
        // Stops the view and pauses the count-in if it is playing. No track player is called
        // directly here, and prepRunning keeps its value.
        practiseView.stopPlayback();
        if (null != prepPlayer) {
            prepPlayer.pauseIfPlaying();
        }
        practiseControl.resetJiePaiQi();
    }


    /**
     * 释放资源
     */
    public void release() {
        // The view is reset and released first. Clearing handler then drops every queued callback,
        // so none of them runs against a released player. Each player is released only if it was
        // created.
        practiseView.reset();
        practiseView.release();
        handler.removeCallbacksAndMessages(null);
        if (null != mainPlayer) {
            mainPlayer.release();
        }
        if (null != secondPlayer) {
            secondPlayer.release();
        }
        if (null != thirdPlayer) {
            thirdPlayer.release();
        }
        if (null != prepPlayer) {
            prepPlayer.release();
        }
        if (practiseControl != null) {
            practiseControl.release();
        }
    }
}
