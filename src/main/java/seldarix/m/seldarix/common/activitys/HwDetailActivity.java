/*
 * Shows the detail page of one homework video as a RecyclerView list, keyed by the "homeid" intent
 * extra. HomeworkVideoManager loads the data into HomeWorkVideoAdapter, and the same id is used
 * for likes, the comment list and comment reports. A single VideoMediaPlayer is moved between the
 * inline VideoControlView of a list item and a separate full-screen VideoControlView, and position
 * -1 always means the full-screen view. The currentVideoView field tracks the inline view that
 * last took playback, and the scroll, full-screen and network callbacks act on it. Playback stops
 * in onPause, and the player is destroyed when the page is closed or destroyed.
 */
package seldarix.m.seldarix.common.activitys;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.seldarix.jiupaiteacher.R;

import seldarix.m.seldarix.bases.BaseNActivity;
import seldarix.m.seldarix.common.adapter.HomeWorkVideoAdapter;
import seldarix.mobile.seldarix.common.managers.CommentReportManager;
import seldarix.mobile.seldarix.common.managers.HomeworkVideoManager;
import seldarix.mobile.seldarix.common.managers.NetManager;
import seldarix.m.seldarix.common.views.CommentDialog;
import seldarix.m.seldarix.common.views.TitleLayout;
import seldarix.m.seldarix.common.views.mvideos.VideoControlView;
import seldarix.m.seldarix.common.views.mvideos.VideoMediaPlayer;
import seldarix.m.seldarix.models.HomeWorkVideoDetailModel;
import seldarix.mobile.seldarix.utils.ActivityLauncher;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.LogUtils;
import seldarix.mobile.seldarix.utils.ToastUtil;
import seldarix.mobile.seldarix.utils.UserInfoManager;

/**
 * initView dereferences the managers, views and player that bindListeners creates, so
 * bindListeners must have run before initView is called.
 */
public class HwDetailActivity extends BaseNActivity {
    private RelativeLayout weekStarLayout;
    private LinearLayout titleRootLayout;
    private TitleLayout titleLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    private HomeWorkVideoAdapter videoAdapter;
    HomeworkVideoManager homeWorkManager;
    private CommentReportManager reportManager;

    /**
     * Second player view laid over the list for full-screen playback. It is reached through
     * position -1 and stays GONE until onVideoAction shows it.
     */
    private VideoControlView fullVideoView;
    /**
     * Inline view that most recently received playback in onSurfaceEvent. It is null until the
     * first surface event, and the scroll listener, the mobile-network prompt and the full-screen
     * exit all act on it.
     */
    private VideoControlView currentVideoView;
    private NetManager netManager;
    /**
     * One player instance is shared by the adapter and the full-screen view, so starting playback
     * in one place stops it elsewhere. releaseResources sets it to null, which is why every
     * callback checks it first.
     */
    private VideoMediaPlayer videoMediaPlayer;//播放器
    private CommentDialog commentDialog;
    private Context context;
    private String homeId;
    /**
     * Holds 0 until onLoaded copies the count from the bean. It is passed to the comment activity
     * as the current count.
     */
    private int commentNum;
    /**
     * Bound to the looper of the thread that constructs the activity, which for an activity is the
     * main thread. releaseResources sets it to null, so posting code must check for null first.
     */
    private Handler handler = new Handler();
  
    @Override
    public void initData() {
        // Stays null if the extra is absent, and it is passed unchanged to every load, like,
        // comment and report call.
        homeId = getIntent().getStringExtra("homeid");
        context = this;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_hw_detail;
    }

    @Override
    public View createContentView() {
        return null;
    }

    @Override
    public void bindListeners() {
        // The player must exist before the adapter and the full-screen view are built, because
        // both receive this same instance.
        homeWorkManager = new HomeworkVideoManager();
        videoMediaPlayer = new VideoMediaPlayer();
        reportManager = new CommentReportManager();
        weekStarLayout = (RelativeLayout) findViewById(R.id.activity_week_star_detail);
        titleRootLayout = (LinearLayout) findViewById(R.id.ll_title_root);
        titleLayout = (TitleLayout) findViewById(R.id.tl_title);
        recyclerView = (RecyclerView) findViewById(R.id.rv_data);

        titleLayout.setTitleLayoutContent("", R.drawable.fanhuijiantou, "详情", "", 0);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        videoAdapter = new HomeWorkVideoAdapter(this, videoMediaPlayer);
        recyclerView.setAdapter(videoAdapter);

        fullVideoView = (VideoControlView) findViewById(R.id.mvp_play_full);
        // The full-screen view starts hidden and takes from-position -1, which matches how
        // getVideoView maps -1 back to this view.
        fullVideoView.setVisibility(View.GONE);
        fullVideoView.setVideoMediaPlayer(videoMediaPlayer);
        fullVideoView.setFromPosition(-1);
        commentDialog = new CommentDialog(this);

        netManager = new NetManager(this);
      
    }

    @Override
    public void initView() {
        // Only a switch to mobile data does more than show a toast. The network-check flag must be
        // false and an inline video must be playing, and only then does the view show its
        // mobile-data dialog. The full-screen view is never asked.
        netManager.setListener(new NetManager.NetStateListener() {
            @Override
            public void onWifiConnected() {
                ToastUtil.showToastWithDuration("wifi", Toast.LENGTH_SHORT);
            }

            @Override
            public void onMobileConnected() {
                ToastUtil.showToastWithDuration("mobile", Toast.LENGTH_SHORT);
                if (!UserInfoManager.getInstance().getNetCheck()) {
                    if (currentVideoView != null && currentVideoView.isPlaying()) {
                        currentVideoView.showMobileNetDialog();
                    }
                }
            }

            @Override
            public void onNetworkUnavailable() {
                ToastUtil.showToastWithDuration("nonono", Toast.LENGTH_SHORT);
            }
        });
        // Goes through closeActivity so the player and handler are released before finish.
        titleLayout.leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity(0);
            }
        });

        homeWorkManager.setListener(new HomeworkVideoManager.VideoCallback() {
            @Override
            public void onLoaded(HomeWorkVideoDetailModel.DataBean bean) {
                // The progress started in onLoadStart is dismissed on both the success and failure
                // paths. Only success records the comment count used later for the comment list.
                dismissProgress();
                videoAdapter.setData(bean);
                commentNum = bean.getComment_num();
            }

            @Override
            public void onLoadFailed(String errmsg) {
                dismissProgress();
                ToastUtil.showToast(errmsg);
            }

            @Override
            public void onLoadStart() {
                showProgress("正在获取数据中");
            }

            @Override
            public void onLiked(int position) {
                ToastUtil.showToast("收藏成功");
            }

            @Override
            public void onLikeFailed(String msg,final int position) {
                ToastUtil.showToast(msg);
                // After releaseResources the handler is null, so a failure that arrives after
                // closing shows only the toast.
                if (handler == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (recyclerView != null&&videoAdapter!=null){
                            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
                            if (viewHolder!=null&&viewHolder instanceof HomeWorkVideoAdapter.VideoHeaderViewHolder) {
                                HomeWorkVideoAdapter.VideoHeaderViewHolder headerView = (HomeWorkVideoAdapter.VideoHeaderViewHolder)viewHolder;
                                // Passes -1 as the like state change for the item whose like
                                // request failed.
                                videoAdapter.updateLikeState(-1, headerView);
                            }
                        }
                    }
                });
            }
        });
        videoAdapter.setListener(new HomeWorkVideoAdapter.HomeWorkActionListener() {
            @Override
            public void onSurfaceEvent(int position, SurfaceHolder surfaceHolder) { //监听surfaceView
                VideoControlView videoView = findVideoView(position);
                if (videoView != null) {
                    if (videoMediaPlayer != null) {
                        videoMediaPlayer.stopVideo();
                    }
                    // This runs before currentVideoView is replaced, because after the assignment
                    // the old view could no longer be reset.
                    if (currentVideoView != null) {//还原之前的playBtn
                        currentVideoView.setDismissView();
                    }
                    currentVideoView = videoView;
                    if (videoView.isSurfaceShowing()) {
                        LogUtils.logError("kkkkkkkkkkkkk" + position);
                        if (videoMediaPlayer != null) {
                            videoMediaPlayer.setPositionAndDisplay(position, surfaceHolder);
                        }
                    } else {
                        LogUtils.logError("sssssssssssssss" + position);
                        videoView.showSurface();
                    }
                }
            }

            @Override
            public void onVideoAction(int position,String videoUrl) {
                // Enters full-screen mode. The player is not attached here. That happens in the
                // full-screen view's onSurfaceCreated, once its surface exists and the view is
                // shown. The play icon mirrors the player's current paused state.
                VideoControlView videoView = findVideoView(position);
                if (videoView != null && videoMediaPlayer != null && fullVideoView != null) {//全屏是一个新的控件
                    fullVideoView.setVisibility(View.VISIBLE);
                    fullVideoView.showSurface();
                    fullVideoView.setFullScreen();
                    fullVideoView.hideControl("隐藏顶部控件");
                    fullVideoView.hideControl("隐藏底部控件");
                    fullVideoView.setPlayStatus(!videoMediaPlayer.isPaused());
                    fullVideoView.hideFirstFrame();
                }
            }

            @Override
            public void onVideoEvent(int position) {
                VideoControlView videoView = findVideoView(position);
                if (videoView != null && videoMediaPlayer != null) {
                    videoMediaPlayer.setPositionAndDisplay(position, videoView.getSurfaceHolder());
                    if (fullVideoView != null && fullVideoView.isSurfaceShowing()) {
                        fullVideoView.setDismissView();
                        fullVideoView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onLikeClick(int position) {
                    homeWorkManager.likeVideo(homeId, position);
            }

            @Override
            public void onCommentClick(String data) {
                if (!CommonUtil.isClickThrottled(500)) {//防止连击
                    // Opens the comment list with the count from the last successful load, or 0 if
                    // nothing has loaded yet.
                    ActivityLauncher.openShowCmtActivity(context, "weekStarDetail", 0,homeId,commentNum);
                }
            }

            @Override
            public void onShareClick(String data) {
                ToastUtil.showToast("分享功能正在开发中");
            }

            @Override
            public void onReplyClick(String data) {
                // The dialog is prefilled with the reply data. Confirming it sends the entered
                // text to reportManager as a report against homeId, not as a reply.
                if (commentDialog!=null) {
                    commentDialog.setCommentText(data);
                    commentDialog.showFullScreen();
                }
            }
        });
        commentDialog.setListener(new CommentDialog.CommentListener() {
            @Override
            public void onSure(String text) {
                reportManager.reportComment(homeId, text);
            }

            @Override
            public void onCancel() {

            }
        });
        reportManager.setCallback(new CommentReportManager.CommentReportCallback() {
            @Override
            public void onSuccess() {
                ToastUtil.showToast("举报成功！");
            }

            @Override
            public void onError() {
                ToastUtil.showToast("举报失败！");
            }
        });
        // Scroll deltas of 1 pixel or less are ignored. Playback stops when the current view's
        // from-position differs from the first visible item and the player is not paused. For
        // example, with the video at position 0 and a scroll of dy 30 that makes position 1 the
        // first visible item, 1 differs from 0 and the video stops. A video on a lower item also
        // stops on any such scroll, even while still on screen.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();//第一个显示出来的ItemPosition
                LogUtils.logInfo("magmsg", "firstVisiblePosition=" + firstVisiblePosition + "dy" + dy);
                if (currentVideoView != null && Math.abs(dy) > 1) {
                    if (currentVideoView.getFromPosition() != firstVisiblePosition) {
                        LogUtils.logError("magmsg", "first2VisiblePosition=" + firstVisiblePosition);
                        if (videoMediaPlayer != null && !videoMediaPlayer.isPaused()) {
                            videoMediaPlayer.stopVideo();
                            LogUtils.logError("magmsg", "first3VisiblePosition=" + firstVisiblePosition);
                            // The inline controls are reset only when its surface is showing.
                            // Otherwise the player is stopped but the view is left untouched.
                            if (currentVideoView.isSurfaceShowing()) {
                                LogUtils.logError("magmsg", "first4VisiblePosition=" + firstVisiblePosition);
                                currentVideoView.setDismissView();
                                currentVideoView.setPlayStatus(false);
                                currentVideoView.hideControl("隐藏顶部控件");
                                currentVideoView.hideControl("隐藏底部控件");
                            }
                        }
                    }
                }
            }
        });
        // Listener for the full-screen view only. Its onFullScreenClick restores the inline view's
        // state, and its onSurfaceCreated takes the player over.
        fullVideoView.setViewListener(new VideoControlView.PlayerListener() {
            @Override
            public void onPlay(int position, SurfaceHolder surfaceHolder) {

            }

            @Override
            public void onFullScreenClick(int position, String url) {
                // Shows the inline surface again with hidden controls and a play icon that matches
                // the player. Re-attaching the player to that surface is done by onVideoEvent, not
                // here.
                if (videoMediaPlayer != null && currentVideoView != null) {
                    currentVideoView.showSurface();
                    currentVideoView.hideControl("隐藏顶部控件");
                    currentVideoView.hideControl("隐藏底部控件");
                    currentVideoView.setPlayStatus(!videoMediaPlayer.isPaused());
                }
            }

            @Override
            public void onSurfaceCreated(int position) {
                // Without the isShown check, creating the surface while the view is GONE would
                // pull playback away from the inline item.
                if (videoMediaPlayer != null && fullVideoView != null && fullVideoView.isShown()) {
                    LogUtils.logInfo("msg", "surfaceHolderCreated" + position);
                    // Attaches at -1 so that player callbacks for this playback resolve to
                    // fullVideoView through getVideoView.
                    videoMediaPlayer.setPositionAndDisplay(-1, fullVideoView.getSurfaceHolder());
                    if (currentVideoView != null) {
                        currentVideoView.setDismissView();
                    }
                }
            }

            @Override
            public void onRetry(int position) {

            }
        });
        // Each callback turns the reported position into a view with getVideoView. Position -1
        // resolves to the full-screen view, and items that are off screen resolve to null and are
        // skipped, so their controls are not updated.
        videoMediaPlayer.setListener(new VideoMediaPlayer.VideoPlayerListener() {
            @Override
            public void onPaused(int position) {
                VideoControlView videoControlView = getVideoView(position);
                if (videoControlView != null) {
                    videoControlView.setPlayStatus(false);
                }
            }

            @Override
            public void onVideoReady(int position, int width, int height, int duration) {
                VideoControlView videoControlView = getVideoView(position);
                if (videoControlView != null) {
                    videoControlView.hideProgressWheel();
                    videoControlView.hideFirstFrame();
                    videoControlView.setVideoWH();
                    videoControlView.showTopMenu();
                    videoControlView.showBottomMenu();
                    videoControlView.setSeekBarProgress(0, duration);
                    videoControlView.setSeekBarSecProgress(0, duration);
                }
            }

            @Override
            public void onResumed(int position) {
                VideoControlView videoControlView = getVideoView(position);
                if (videoControlView != null) {
                    videoControlView.setPlayStatus(true);
                }
            }

            @Override
            public void onStarting(int position) {
                VideoControlView videoControlView = getVideoView(position);
                if (videoControlView != null) {
                    videoControlView.setPlayStatus(true);
                    videoControlView.showProgressWheel();
                }
            }

            @Override
            public void onStopped(int position) {
                VideoControlView videoControlView = getVideoView(position);
                if (videoControlView != null) {
                    videoControlView.setPlayStatus(false);
                    videoControlView.hideProgressWheel();
                }
            }

            @Override
            public void onPlayFailed(int position, String errMsg) {

            }

            @Override
            public void onAutoStopScheduled(int position) {
                VideoControlView videoControlView = getVideoView(position);
                if (videoControlView != null) {
                    videoControlView.showTopMenu();
                    videoControlView.showBottomMenu();
                }
            }

            @Override
            public void onFinished(int position) {
                VideoControlView videoControlView = getVideoView(position);
                if (videoControlView != null) {
                    videoControlView.hideControl("隐藏顶部控件");
                    videoControlView.hideControl("隐藏底部控件");
                }
            }

            @Override
            public void onCompleted(int position) {
                VideoControlView videoControlView = getVideoView(position);
                if (videoControlView != null) {
                    videoControlView.hideControl("隐藏顶部控件");
                    videoControlView.hideControl("隐藏底部控件");
                    videoControlView.setPlayStatus(false);
                    videoControlView.showFirstFrame();
                }
            }

            @Override
            public void onProgress(int position, int currentPosition, int duration) {
                VideoControlView videoControlView = getVideoView(position);
                if (videoControlView != null) {
                    videoControlView.hideProgressWheel();
                    videoControlView.setSeekBarProgress(currentPosition, duration);
                }
            }

            @Override
            public void onBufferUpdate(int position, int bufferedPosition, int duration) {
                VideoControlView videoControlView = getVideoView(position);
                if (videoControlView != null) {
                    videoControlView.hideProgressWheel();
                    videoControlView.setSeekBarSecProgress(bufferedPosition, duration);
                }
            }

            @Override
            public void onPlayError(int what, int extra, int position, long lastPosition) {
                VideoControlView videoControlView = getVideoView(position);
                if (videoControlView != null) {
                    videoControlView.setPlayStatus(false);
                    videoControlView.resetControls();
                }
            }

            @Override
            public void onInfo2(int what, int extra, int position) {

            }
        });
        
    }

    /**
     * Position -1 maps to the full-screen view, and any other position is looked up in the list.
     * This lets player callbacks reach whichever view is playing.
     */
    public VideoControlView getVideoView(int position) {
        VideoControlView videoView = null;
        if (position == -1) {
            videoView = fullVideoView; //全屏的
        } else {
            videoView = findVideoView(position);
        }
        return videoView;
    }

    /**
     * 根据position获取videoView
     */
    public VideoControlView findVideoView(int position) {
        VideoControlView videoView = null;
        if (position != -1) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
            if (holder instanceof HomeWorkVideoAdapter.VideoHeaderViewHolder) {
                HomeWorkVideoAdapter.VideoHeaderViewHolder vHolder = (HomeWorkVideoAdapter.VideoHeaderViewHolder) holder;
                videoView = vHolder.videoView;
            }
        }
        return videoView;
    }
    @Override
    public void loadData() {
        // Starts the single detail request. Its start, success and failure come back through the
        // listener set in initView.
        homeWorkManager.loadVideoDetail(homeId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered in onResume and unregistered in onPause, so network callbacks
        // fire only while the page is in the foreground.
        if (netManager != null) 
            netManager.registerReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the video so playback does not continue after the page leaves the foreground.
        if (videoMediaPlayer != null)
            videoMediaPlayer.stopVideo();
        if (netManager != null)
            netManager.unregisterReceiver();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            //判断全屏是否显示，显示回退回竖屏，隐藏直接退出
            if (fullVideoView != null && fullVideoView.isShown()) {
                fullVideoView.handleBack();
            } else {
                closeActivity(0);
            }
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * 释放播放器、Handler和网络监听
     */
    private void releaseResources() {
        if (videoMediaPlayer != null) {
            videoMediaPlayer.destroy();
        }
        videoMediaPlayer = null;
        if (handler != null) {
            // Passing null removes every pending runnable and message, including queued like-state
            // reverts.
            handler.removeCallbacksAndMessages(null);
        }
        if (netManager != null) {
            netManager.clearListener();
        }
        handler = null;
    }

    /**
     * 关闭窗口共用处理
     */
    private void closeActivity(int position) {
        releaseResources();
        finish();
    }

    
    @Override
    protected void onDestroy() {
        // Besides releasing the player, it cancels pending report work and dismisses the dialog.
        // Dismissing the dialog keeps a showing dialog from outliving the activity window.
        super.onDestroy();
        releaseResources();
        if (reportManager != null) {
            reportManager.cancel();
        }
        if (commentDialog != null) {
            commentDialog.dismiss();
            commentDialog = null;
        }
    }
}
