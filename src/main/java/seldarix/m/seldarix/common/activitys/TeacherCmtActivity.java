/*
 * Shows one student's homework video with the poster's name, avatar, time and description, and
 * lets the teacher give stars, pick a score on a wheel and submit a written review. initData reads
 * the homework id. bindListeners finds the views and creates the review manager, player and
 * network watcher. initView attaches callbacks to those objects, so it must run after
 * bindListeners. loadData asks the manager for the homework, and its onLoaded callback fills the
 * views. A single VideoMediaPlayer feeds both an inline control view and a full-screen overlay,
 * and each player event carries a port that getVideoControl turns into one of the two views.
 */
package seldarix.m.seldarix.common.activitys;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seldarix.jiupaiteacher.R;

import java.util.ArrayList;

import seldarix.m.seldarix.bases.BaseNActivity;
import seldarix.mobile.seldarix.common.managers.NetManager;
import seldarix.mobile.seldarix.common.managers.HomeworkReviewManager;
import seldarix.m.seldarix.common.views.RatingBarView;
import seldarix.m.seldarix.common.views.TitleLayout;
import seldarix.m.seldarix.common.views.mvideos.VideoControlView;
import seldarix.m.seldarix.common.views.mvideos.VideoMediaPlayer;
import seldarix.common.views.wheelviews.WheelSelectDialog;
import seldarix.m.seldarix.models.StudentHomeWorkVideoModel;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.LogUtils;
import seldarix.mobile.seldarix.utils.ToastUtil;
import seldarix.mobile.seldarix.utils.UserInfoManager;
import com.talletia.zgtclive.utils.ImageLoader2;

public class TeacherCmtActivity extends BaseNActivity implements View.OnClickListener{

    /**
     * Read from the "homeid" intent extra, or null if that extra is absent. The same id is passed
     * to both loadStudentHomework and submitReview.
     */
    private String homeId;
    private Context context;

    private RelativeLayout rootLayout;

    private LinearLayout titleRootLayout;
    private View statusBar;
    private TitleLayout titleLayout;

    //设置用户信息
    private ImageView userIcon;
    private TextView userName;
    private TextView timeText;

    //设置视频信息
    private TextView descText;
    private TextView gradeText;

    private EditText commentEdit;
    private TextView pushCommentButton;

    private RatingBarView ratingBar;

    private HomeworkReviewManager commentManager;

    private VideoMediaPlayer videoPlayer;
    private VideoControlView videoView;
    private VideoControlView fullVideoView;

    /**
     * Its receiver is registered in onResume and unregistered in onPause, so network toasts only
     * appear while the screen is in front.
     */
    private NetManager netManager;

    //分数
    private int score;
    /**
     * A new dialog is built on every showGradeDialog call. fillScoreItems reads this field, so it
     * must be assigned before fillScoreItems runs.
     */
    private WheelSelectDialog wheelDialog;

    private Handler handler = new Handler();

    @Override
    public void initData() {
        context = this;
        // getStringExtra returns null when no such extra was put on the intent.
        homeId = getIntent()
                .getStringExtra("homeid");
    }

    @Override
    public int getLayoutResId() {
        //设置布局ActvityLayout
        return R.layout.activity_teacher_cmt;
    }

    @Override
    public View createContentView() {
        return null;
    }

    @Override
    public void bindListeners() {
        // initView sets this manager's callback and loadData uses it, so it has to exist before
        // either of them runs.
        commentManager = new HomeworkReviewManager();
        rootLayout = (RelativeLayout) findViewById(R.id.activity_teacher_cmt);

        // The same player instance is handed to both videoView and fullVideoView below. Only one
        // of them displays it at a time.
        videoPlayer = new VideoMediaPlayer();
        //标题栏布局初始化
        titleRootLayout = (LinearLayout) findViewById(R.id.ll_title_root);
        statusBar = findViewById(R.id.v_statusbar);
        titleLayout = (TitleLayout) findViewById(R.id.tl_title);

        //用户信息布局
        userIcon = (ImageView) findViewById(R.id.iv_user_icon);
        userName = (TextView) findViewById(R.id.tv_user_name);
        timeText = (TextView) findViewById(R.id.tv_time);

        //设置视频播放信息
        videoView = (VideoControlView) findViewById(R.id.mvp_play);
        videoView.setVideoMediaPlayer(videoPlayer);
        // From position 0 marks the inline view and -1 marks the overlay. Player callbacks report
        // these values as their port, which getVideoControl uses to choose a view.
        videoView.setFromPosition(0);

        descText = (TextView) findViewById(R.id.tv_desc);

        gradeText = (TextView) findViewById(R.id.tv_check_grade);

        //设置用户评价信息布局

        commentEdit = (EditText) findViewById(R.id.et_cmt);

        ratingBar = (RatingBarView) findViewById(R.id.rbv_star);

        // 全屏播放视频的播放控制
        fullVideoView = (VideoControlView) findViewById(R.id.mvp_play_full);
        // The overlay starts hidden. It is shown on a full-screen click and hidden again when the
        // inline surface is recreated.
        fullVideoView.setVisibility(View.GONE);
        fullVideoView.setVideoMediaPlayer(videoPlayer);
        fullVideoView.setFromPosition(-1);

        pushCommentButton = (TextView) findViewById(R.id.tv_push_cmt);

        titleLayout.setTitleLayoutContent("", R.drawable.guanbi, "作业点评", "", 0);

        netManager = new NetManager(this);
    }

    @Override
    public void initView() {

        // The left title icon closes the page through closePage, which also releases the player.
        // Taps reported as throttled within 500 ms are ignored.
        titleLayout.leftIcon
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!CommonUtil.isClickThrottled(500)) {
                            closePage(0);
                        }
                    }
                });

        netManager.setListener(new NetManager.NetStateListener() {
            @Override
            public void onWifiConnected() {
                ToastUtil.showToastWithDuration("wifi", Toast.LENGTH_SHORT);
            }

            @Override
            public void onMobileConnected() {
                ToastUtil.showToastWithDuration("mobile", Toast.LENGTH_SHORT);
                // The mobile-data prompt appears only when the user's net-check setting is off and
                // the inline view is playing. The overlay's playing state is not checked here.
                if (!UserInfoManager.getInstance().getNetCheck() && videoView != null && videoView.isPlaying()) {
                    videoView.showMobileNetDialog();
                }
            }

            @Override
            public void onNetworkUnavailable() {
                ToastUtil.showToastWithDuration("nonono", Toast.LENGTH_SHORT);
            }
        });

        pushCommentButton.setOnClickListener(this);

        gradeText.setOnClickListener(this);

        ratingBar.setOnRatingListener(new RatingBarView.OnRatingListener() {
            @Override
            public void onRating(Object tag, int starCount) {
                // Keeps the latest star count. Submitting sends it only when it is above zero.
                score = starCount;
            }
        });

        commentManager.setListener(new HomeworkReviewManager.ReviewCallback() {
            @Override
            public void onLoaded(StudentHomeWorkVideoModel.DataBean bean) {
                // Progress is dismissed before the null check, so an empty result still clears the
                // loading spinner.
                dismissProgress();
                if (bean != null) {
                    fillData(bean);
                }
            }

            @Override
            public void onLoadFailed(String msg) {
                dismissProgress();
                ToastUtil.showToast(msg);
            }

            @Override
            public void onLoadStart() {
                showProgress("正在加载数据");
            }

            @Override
            public void onSubmitStart() {
                showProgress("正在提交点评");
            }

            @Override
            public void onSubmitSuccess() {
                dismissProgress();
                ToastUtil.showToast("提交成功");
                // A successful submit closes the page, which releases the player and the network
                // listener.
                closePage(0);
            }

            @Override
            public void onSubmitFailed(String msg) {
                dismissProgress();
                ToastUtil.showToast(msg);
            }
        });

        videoView.setViewListener(new VideoControlView.PlayerListener() {
            @Override
            public void onPlay(int from, SurfaceHolder surfaceHolder) {
                // Stops any current playback on the shared player first. If the inline surface
                // already exists, the player is attached to it at the given position; otherwise
                // showSurface is called, and attaching happens later in onSurfaceCreated.
                if (videoPlayer != null) {
                    videoPlayer.stopVideo();
                }
                if (videoView != null) {
                    videoView.setDismissView();
                }
                if (videoView.isSurfaceShowing()) {
                    LogUtils.logError("kkkkkkkkkkkkk"+from);
                    if (videoPlayer != null) {
                        videoPlayer.setPositionAndDisplay(from, surfaceHolder);
                    }
                } else {
                    LogUtils.logError("sssssssssssssss" + from);
                    videoView.showSurface();
                }
            }

            @Override
            public void onFullScreenClick(int from, String videoPath) {
                // Shows the overlay and its surface and copies the player's paused state onto the
                // overlay's play button. The overlay's own onSurfaceCreated then moves the display
                // over to it.
                if (videoPlayer != null && fullVideoView != null) {
                    fullVideoView.setVisibility(View.VISIBLE);
                    fullVideoView.showSurface();
                    fullVideoView.setFullScreen();
                    fullVideoView.hideControl("隐藏顶部控件");
                    fullVideoView.hideControl("隐藏底部控件");
                    fullVideoView.setPlayStatus(!videoPlayer.isPaused());
                }
            }

            @Override
            public void onSurfaceCreated(int from) {
                // Runs when the inline surface appears, either at first play or on return from
                // full screen. The player is re-attached to the inline holder, and a still-showing
                // overlay is dismissed and hidden.
                if (videoPlayer != null) {
                    videoPlayer.setPositionAndDisplay(from,videoView.getSurfaceHolder());
                    if (fullVideoView != null && fullVideoView.isSurfaceShowing()) {
                        fullVideoView.setDismissView();
                        fullVideoView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onRetry(int position) {

            }
        });

        // The overlay never starts playback itself, which is why its onPlay is empty. Playback
        // starts from the inline view and moves over here.
        fullVideoView.setViewListener(new VideoControlView.PlayerListener() {

            @Override
            public void onPlay(int position, SurfaceHolder surfaceHolder) {

            }

            @Override
            public void onFullScreenClick(int position, String videoPath) {
                // Returning from full screen: showing the inline surface triggers its
                // onSurfaceCreated, which re-attaches the player and hides the overlay.
                if (videoPlayer != null && videoView != null) {
                    videoView.showSurface();
                    videoView.hideControl("隐藏顶部控件");
                    videoView.hideControl("隐藏底部控件");
                    videoView.setPlayStatus(!videoPlayer.isPaused());
                }
            }

            @Override
            public void onSurfaceCreated(int from) {
                // The display switches to the overlay only while it is visible, so an overlay
                // surface created while hidden does not take the player. Position -1 matches the
                // overlay's from position.
                if (videoPlayer != null && fullVideoView != null && fullVideoView.isShown()) {
                    LogUtils.logInfo("msg", "surfaceHolderCreated" + from);
                    videoPlayer.setPositionAndDisplay(-1, fullVideoView.getSurfaceHolder());
                    if (videoView != null) {
                        videoView.setDismissView();
                    }
                }
            }

            @Override
            public void onRetry(int position) {

            }
        });

        // Every callback maps its port to a control view through getVideoControl and updates only
        // that view.
        videoPlayer.setListener(new VideoMediaPlayer.VideoPlayerListener() {
            @Override
            public void onPaused(int port) {
                VideoControlView cv = getVideoControl(port);
                if(cv != null){
                    cv.setPlayStatus(false);
                }
            }

            @Override
            public void onVideoReady(int port, int videoWidth, int videoHeight, int duration) {
                VideoControlView cv = getVideoControl(port);
                if(cv !=null){
                    cv.hideProgressWheel();
                    cv.hideFirstFrame();
                    cv.setVideoWH();
                    cv.showTopMenu();
                    cv.showBottomMenu();
                    // When a video becomes ready, both seek bars restart at 0 out of the reported
                    // duration.
                    cv.setSeekBarProgress(0,duration);
                    cv.setSeekBarSecProgress(0,duration);
                }
            }

            @Override
            public void onResumed(int port){
                VideoControlView cv = getVideoControl(port);
                if(cv !=null){
                    cv.setPlayStatus(true);
                }
            }

            @Override
            public void onStarting(int port){
                VideoControlView cv = getVideoControl(port);
                if(cv !=null){
                    cv.setPlayStatus(true);
                    cv.showProgressWheel();
                }
            }

            @Override
            public void onStopped(int port){
                VideoControlView cv = getVideoControl(port);
                if(cv !=null){
                    cv.setPlayStatus(false);
                    cv.hideProgressWheel();
                }
            }

            @Override
            public void onPlayFailed(int port, String errorMessage) {

            }

            @Override
            public void onAutoStopScheduled(int port){
                VideoControlView cv = getVideoControl(port);
                if(cv !=null){
                    cv.showTopMenu();
                    cv.showBottomMenu();
                }
            }

            @Override
            public void onFinished(int port){
                VideoControlView cv = getVideoControl(port);
                if(cv !=null){
                    cv.hideControl("隐藏顶部控件");
                    cv.hideControl("隐藏底部控件");
                }
            }

            @Override
            public void onCompleted(int port){
                VideoControlView cv = getVideoControl(port);

                if(cv !=null){
                    cv.hideControl("隐藏顶部控件");
                    cv.hideControl("隐藏底部控件");
                    // At the end of the video, the view goes back to its first-frame poster and a
                    // paused play button.
                    cv.setPlayStatus(false);
                    cv.showFirstFrame();
                }
            }

            @Override
            public void onProgress(int port, int current, int total) {
                VideoControlView cv = getVideoControl(port);
                if (cv != null) {
                    cv.hideProgressWheel();
                    cv.setSeekBarProgress(current, total);
                }
            }

            @Override
            public void onBufferUpdate(int port, int secProgress, int total) {
                VideoControlView cv = getVideoControl(port);
                if (cv != null) {
                    cv.hideProgressWheel();
                    cv.setSeekBarSecProgress(secProgress, total);
                }
            }

            // 此回调的播放位置在第三个参数
            @Override
            public void onPlayError(int what, int extra, int port, long lastPosition) {
                // Only the port is used here, to pick which view to reset.
                VideoControlView cv = getVideoControl(port);
                if (cv != null) {
                    cv.setPlayStatus(false);
                    cv.resetControls();
                }
            }

            @Override
            public void onInfo2(int what, int extra, int port) {

            }
        });
    }

    /**
     * Port -1 gives fullVideoView and any other value gives videoView. For example, port 0 from
     * the inline view returns videoView.
     */
    public VideoControlView getVideoControl(int port){
        LogUtils.logError("ollll","po="+port);
        return port == -1 ? fullVideoView : videoView;
    }

    @Override
    public void loadData() {
        if (commentManager != null) {
            // Results come back through the ReviewCallback set in initView, which shows progress
            // and then fills or reports.
            commentManager.loadStudentHomework(homeId);
        }
    }

    /**
     * Set by fillData from the loaded homework. Both video views get the same cover and URL.
     */
    String cover;
    String videoUrl;

    private void fillData(StudentHomeWorkVideoModel.DataBean model) {

        String nickName = model.getNick_name();
        userName.setText(nickName);
        String videoDes = model.getDescription();
        descText.setText(videoDes);
        String time = model.getCreate_time();
        timeText.setText(time);
        String headImgUrl = model.getHeadimg();
        ImageLoader2.loadSquareUrl(context, userIcon, headImgUrl, 0);
        cover = model.getCover();
        videoUrl = model.getVideo_url();
        // Both views get the same URL, each paired with its own position: -1 for the overlay and 0
        // for the inline view.
        fullVideoView.setCover(cover);
        fullVideoView.setFromPosition(-1, videoUrl);

        videoView.setFromPosition(0, videoUrl);
        videoView.setCover(cover);
    }

    // 点击grade 弹出选择翁对话框
    public void showGradeDialog(String selectedString, final String type){
        // 默认选择 给之前的值
        wheelDialog = new WheelSelectDialog(context,selectedString);
        // The dialog is shown before its items are set. fillScoreItems pushes the items
        // only if the dialog is already showing.
        wheelDialog.showFullScreen();
        // For type "xueqi" the chosen value becomes gradeText's text. getSelectedGrade later reads
        // that text back as the next preselection.
        wheelDialog.setListener(new WheelSelectDialog.OnStringIndexSelectedListener() {
            @Override
            public void onValueSelected(String value, int index) {
                if(CommonUtil.stringsEqual(type,"xueqi")){
                    // 选择完后
                    if(gradeText!=null){
                        gradeText.setText(value);
                    }
                }
            }
        });
        // Score items are only filled for the "xueqi" type. For any other type the dialog stays
        // without items.
        if(CommonUtil.stringsEqual(type,"xueqi")){
            //  学期数据
            fillScoreItems();
        }
    }
    public void fillScoreItems(){
        // Clearing first keeps repeated openings from stacking duplicates. The loop adds 21
        // strings, "80" through "100".
        scores.clear();
        for (int i=80;i<=100;i++){
            scores.add(i+"");
        }
        // 设置数据
        if(wheelDialog!=null&&wheelDialog.isShowing()){
            // Items reach the dialog only if it is already showing, which is why showGradeDialog
            // shows it first.
            wheelDialog.setItems(scores);
        }
    }
    // 分数数据
    ArrayList<String> scores = new ArrayList<>();

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            // 显示选择分数框
            case R.id.tv_check_grade:
                if(!CommonUtil.isClickThrottled(500)){
                    // The current grade is passed as the preselection, or "" while gradeText still
                    // shows its placeholder.
                    showGradeDialog(getSelectedGrade(),"xueqi");
                }
                break;

            case R.id.tv_push_cmt:
                // With no stars chosen, score stays 0 and an empty string is sent; for example, 4
                // stars sends "4". The comment text is sent as typed, even if empty.
                if (!CommonUtil.isClickThrottled(500)) {
                    //点评
                    String s = "";
                    if (score > 0) {
                        s = score + "";
                    }
                    if (commentManager != null) {
                        commentManager.submitReview(homeId, s, commentEdit.getText().toString());
                    }
                }
                break;
            case R.id.iv_left:
                if (!CommonUtil.isClickThrottled(500)) {
                    // Finishing leads to onDestroy, which still calls releaseResources.
                    finish();
                }

                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (netManager != null) {
            // Registering on every resume pairs with unregistering in onPause.
            netManager.registerReceiver();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            // Stopping here means playback does not continue while the activity is covered or in
            // the background.
            videoPlayer.stopVideo();
        }
        if (netManager != null) {
            netManager.unregisterReceiver();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // While the overlay is visible, back is handed to its handleBack instead of closing the
        // page. Back is always reported as handled.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (fullVideoView != null && fullVideoView.isShown()) {
                fullVideoView.handleBack();
            } else {
                closePage(0);
            }
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    private void releaseResources() {
        // This can run twice, from closePage and again from onDestroy. Because player and handler
        // are nulled, the second pass skips them, and only clearListener repeats.
        if (videoPlayer != null) {
            videoPlayer.destroy();
        }
        videoPlayer = null;

        if (netManager != null) {
            netManager.clearListener();
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
    }

    private void closePage(int mode) {
        // Releases first so the player is destroyed before the activity finishes.
        releaseResources();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Resources are released before super.onDestroy.
        releaseResources();
        super.onDestroy();
    }
    //获取当前选择的分数,返回空 是默认值
    public String getSelectedGrade(){
        // Returns gradeText's text, or "" when gradeText is null or still shows the placeholder
        // "选择分数".
        String selectGrade = "";
        if(gradeText!=null){
            selectGrade = gradeText.getText().toString();
            if (CommonUtil.stringsEqual("选择分数",selectGrade)){
                selectGrade = "";
            }
        }
        return selectGrade;
    }
}
