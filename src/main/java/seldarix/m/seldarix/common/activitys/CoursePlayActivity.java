/*
 * Plays one lesson's videos and shows its lesson number, title and description, with previous/next
 * buttons for stepping through the course's lessons. The intent supplies the starting lesson id,
 * its index, the course id, the course name and an optional lesson list. loadData asks
 * LessonDetailManager for the whole course. When it answers, the lesson list, title and current
 * index are refreshed and CoursePlayManager is asked for the current lesson, whose result
 * bindCourseDetail puts on screen and starts playing. itemId, itemPosition, items, videoUrl and
 * adUrl are the state that the manager callbacks, the nav buttons and the player all read and
 * update.
 */
package seldarix.m.seldarix.common.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import java.util.List;

import seldarix.m.seldarix.bases.BaseNActivity;
import seldarix.m.seldarix.common.adapter.CoursePlayAdapter2;
import seldarix.m.seldarix.common.adapter.PlayTagListAdapter;
import seldarix.mobile.seldarix.common.managers.CoursePlayManager;
import seldarix.mobile.seldarix.common.managers.LessonDetailManager;
import seldarix.m.seldarix.common.views.MNViderPlayer;
import seldarix.m.seldarix.models.CoursePlayModel;
import seldarix.m.seldarix.models.LCourseDetailModel;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.DensityUtils;
import seldarix.mobile.seldarix.utils.LogUtils;
import seldarix.mobile.seldarix.utils.ToastUtil;
import seldarix.mobile.seldarix.utils.ViewUtils;

/**
 * 课程播放页面
 */

public class CoursePlayActivity extends BaseNActivity implements View.OnClickListener {

    private LinearLayout rootLayout;                // 根布局

    private LinearLayout titleRootLayout;           // 状态栏+nav高度
    private View statusBarView;                     // 状态栏

    // nav高度
    private RelativeLayout titleRoot;
    private ImageView leftIcon;
    private TextView leftText;
    private ImageView rightIcon;
    private TextView rightText;
    private TextView titleText;

    private LinearLayout courseContainer;          // 课程集信息
    private TextView courseNumText;                // 第几集
    private TextView courseNameText;               // 课程名称

    private ImageView prevButton;                  // 上一节
    private ImageView nextButton;                  // 下一节

    private MNViderPlayer player;                  // 视频播放器
    private RecyclerView playItemList;         // 用来切换课程的列表
    private RecyclerView dataList;                 // 用来展示课程文字描述数据

    private String courseName = "";                   // 课程名称
    private String courseId = "";                   // 课程ID

    /**
     * Replaced by the list from the course detail once it loads, and set to null when that load
     * fails, which disables both nav buttons.
     */
    private List<LCourseDetailModel.DataBean.ItemsBean> items = null; // 课程列表
    /**
     * Id sent to CoursePlayManager.loadPlayData. The prev/next buttons change it together with
     * itemPosition so the two keep pointing at the same lesson.
     */
    private int itemId;                                 // 课程播放ID
    /**
     * Index of itemId within items. It is recomputed by findCurrentIndex after the course detail
     * loads and decides which nav buttons are enabled.
     */
    private int itemPosition;                           // 课程播放位置ID

    private Context context;
    private Handler handler = new Handler();            // 事件发送器

    private CoursePlayAdapter2 descAdapter;
    private PlayTagListAdapter videoAdapter;

    private CoursePlayManager playManager;

    private LessonDetailManager detailManager;

    /**
     * Extras are read only when the intent is non-null, and itemId and itemPosition default to 0.
     * bindListeners uses the context and courseName set here, so this must run before it.
     */
    @Override
    public void initData() {
        Intent mIntent = getIntent();

        if (mIntent != null) {
            context = this;
            itemId = mIntent.getIntExtra("itemId", 0);
            itemPosition = mIntent.getIntExtra("itemPosition", 0); // 下标索引

            courseName = mIntent.getStringExtra("courseName"); // 课程的名称

            items = (List<LCourseDetailModel.DataBean.ItemsBean>) mIntent.getSerializableExtra("itemsData"); // 课程列表数据
            courseId = mIntent.getStringExtra("courseId"); // 课程的ID

            if (items != null) {
                LogUtils.logError("ceshi=" + items.toString());
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_course_play;
    }

    @Override
    public View createContentView() {
        return null;
    }

    /**
     * Creates both managers, looks up the views and sets up the player, title bar and the two
     * lists; initView later attaches callbacks to the objects created here. The nav buttons are
     * set from the intent's list at this point, so both stay disabled unless that list holds more
     * than one lesson.
     */
    @Override
    public void bindListeners() {
        playManager = new CoursePlayManager(); // 课程描述
        detailManager = new LessonDetailManager(); // 课程列表

        rootLayout = (LinearLayout) findViewById(R.id.activity_course_play);
        titleRootLayout = (LinearLayout) findViewById(R.id.ll_title_root);
        statusBarView = findViewById(R.id.v_statusbar);
        titleRoot = (RelativeLayout) findViewById(R.id.rl_title_root);
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        leftText = (TextView) findViewById(R.id.tv_left);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        rightText = (TextView) findViewById(R.id.tv_right);
        titleText = (TextView) findViewById(R.id.tv_title);

        courseContainer = (LinearLayout) findViewById(R.id.ll_course_c);
        courseNumText = (TextView) findViewById(R.id.tv_course_num);
        courseNameText = (TextView) findViewById(R.id.tv_course_name);
        prevButton = (ImageView) findViewById(R.id.iv_before);
        nextButton = (ImageView) findViewById(R.id.iv_next);

        player = (MNViderPlayer) findViewById(R.id.mn_videoplayer);
        // The player's vertical move distance is given in dp and converted to pixels for the
        // current screen density.
        player.setMoveY(DensityUtils.dip2px(context, 202.0F));

        initPlayer();

        playItemList = (RecyclerView) findViewById(R.id.rv_play_item);
        dataList = (RecyclerView) findViewById(R.id.rv_data);

        // Back arrow on the left, share icon on the right, the intent's course name as the title,
        // and the status bar view sized with ViewUtils.navBarHeight.
        ViewUtils.bindViews(leftText, null, leftIcon, R.drawable.fanhuijiantou, titleText, courseName, rightText, null, rightIcon, R.drawable.fenxiang_xiao, statusBarView, ViewUtils.navBarHeight);

        playItemList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false)); // 播放课程列表适配器，
        videoAdapter = new PlayTagListAdapter(this);
        playItemList.setAdapter(videoAdapter);

        dataList.setLayoutManager(new LinearLayoutManager(this)); // 课程文字数据列表适配器
        descAdapter = new CoursePlayAdapter2(this);
        dataList.setAdapter(descAdapter);

        updateNavButtons(itemPosition);
    }

    /**
     * In landscape, back is consumed after returning the player to portrait, so the activity stays
     * open. In portrait, or without a player, the default back handling runs.
     */
    @Override // 横屏时返回键切回竖屏
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && player != null) {
            player.setProtrait();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A non-empty adUrl is played first and flagged as an ad; the completion listener then clears
     * adUrl and calls this again so the lesson video follows. The lesson video takes the current
     * title text as its caption. Exceptions from the player are caught and printed so a bad URL
     * does not crash the page.
     */
    private void playCurrentVideo() { // 优先播放广告，否则播放当前视频
        try {
            if (!TextUtils.isEmpty(adUrl)) {
                player.setFirstVedioImg(adUrl);
                // 广告地址
                player.playVideo(adUrl, "广告", true);

            } else {
                if (!TextUtils.isEmpty(videoUrl)) {
                    player.setFirstVedioImg(videoUrl);
                    // 视频地址
                    player.playVideo(videoUrl,titleText.getText().toString(), false);

                } else {
                    ToastUtil.showToast("无视频可加载");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns off battery and network listening, hands the player the current videoUrl, and
     * registers the completion and full-screen callbacks.
     */
    private void initPlayer() {
        player.setIsNeedBatteryListen(false);
        player.setIsNeedNetChangeListen(false);
        // 数据
        player.setDataSource(videoUrl, "标题2");
        // 播放完成回调
        player.setOnCompletionListener(new MNViderPlayer.CompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp, boolean isNeedClosePlayer) {
                LogUtils.logInfo("msgmsg", "播放完成----");
                // Only a completion that asks to close the player moves on from the ad. Clearing
                // adUrl first keeps playCurrentVideo from choosing the ad branch again.
                if (isNeedClosePlayer) {
                    adUrl = "";
                    playCurrentVideo();
                }
            }
        });

        ViewUtils.tabVisible = false;
        // 播放回调
        player.setOnPlayerCreatedListener(new MNViderPlayer.PlayerCreatedListener() {
            @Override
            public void onPlayerCreated(boolean isFullScreen) { // 是否全屏切换
                // The title bar is hidden in full screen so the video fills the screen, and shown
                // again on leaving it.
                if (isFullScreen) {
                    titleRoot.setVisibility(View.GONE);
                } else {
                    titleRoot.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPlaying() {
                // 正在播放
                if (!CommonUtil.isClickThrottled(500)) {

                }
            }

            @Override
            public void onPaused() {
                // 播放暂停
                if (!CommonUtil.isClickThrottled(500)) {
                }
            }
        });
    }

    /**
     * Wires clicks and manager callbacks, relying on the views, adapters and managers created in
     * bindListeners.
     */
    @Override
    public void initView() {
        leftIcon.setOnClickListener(this); // 返回按钮

        prevButton.setOnClickListener(this); // 上一节
        nextButton.setOnClickListener(this); // 下一节

        videoAdapter.setListener(new PlayTagListAdapter.OnVideoTagClickListener() {
            @Override
            public void onVideoTagClick(int position, String url) { // 选定视频播放源回调
                // Tapping the tag of the video already playing does nothing, so playback is not
                // restarted. A different URL becomes videoUrl and plays at once.
                if (!CommonUtil.stringsEqual(videoUrl, url)) {
                    videoUrl = url;

                    playCurrentVideo();
                }
            }
        });

        // 加载课程描述(文字描述和多视频介绍回调结果)
        playManager.setCallback(new CoursePlayManager.CoursePlayCallback() {
            // Both outcomes dismiss the progress dialog shown by loadData or the nav buttons; only
            // success fills the page.
            @Override
            public void onSuccess() { // 加载成功
                dismissProgress();
                bindCourseDetail(playManager.getData());
            }

            @Override
            public void onError() { // 失败！
                dismissProgress();
            }
        });

        // 加载课程详情回调结果
        detailManager.setListener(new LessonDetailManager.LessonDetailListener() {
            @Override
            public void onDetailLoaded() { // 加载成功
                LCourseDetailModel.DataBean courseData = detailManager.getLessonDetail(); // 课程详情

                // The server's lesson list and course title replace those from the intent.
                items = courseData.getItems();

                // 课程信息更新
                courseName = courseData.getTitle();
                titleText.setText(courseName); // 改变标题

                // 同时更新导航按钮
                itemPosition = findCurrentIndex();
                // The index is re-derived from itemId instead of reusing the intent's
                // itemPosition, then used for the buttons before the lesson itself is requested.
                updateNavButtons(itemPosition);
                loadCurrentItem(); // 加载文字数据与多视频数据
            }

            @Override
            public void onDetailFailed() { // 加载失败
                // Without a course list the page falls back to just the lesson from the intent:
                // both nav buttons are disabled and its play data is requested directly.
                items = null;

                updateNavButtons(0);

                playManager.loadPlayData(itemId); // 直接进行课程描述加载
            }
        });
    }

    /**
     * Linear search by id that returns 0 when items is null, empty or has no match. For example,
     * ids [5, 8, 9] with itemId 8 give 1, and itemId 4 gives 0.
     */
    private int findCurrentIndex() { // 查找当前课程在列表中的索引
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getId() == itemId) {
                    return i;
                }
            }
        }

        return 0;
    }

    /**
     * With 3 lessons, index 0 gives prev off and next on, index 2 gives prev on and next off, and
     * index 1 turns both on. A null, empty or single-lesson list disables both.
     */
    private void updateNavButtons(int currentIndex) {
        if (items != null && items.size() > 0) {
            if (items.size() > 1) {
                if (currentIndex == 0) {
                    // 第一页
                    prevButton.setEnabled(false);
                    nextButton.setEnabled(true);
                } else if (currentIndex == items.size() - 1) {
                    // 最后页
                    prevButton.setEnabled(true);
                    nextButton.setEnabled(false);
                } else {
                    prevButton.setEnabled(true);
                    nextButton.setEnabled(true);
                }
            } else {
                // 只有一个数据
                prevButton.setEnabled(false);
                nextButton.setEnabled(false);
            }
        } else {
            // 总体上没有数据
            prevButton.setEnabled(false);
            nextButton.setEnabled(false);
        }
    }

    /**
     * Fills the lesson number, title, video tag strip and description, then starts the first video
     * or stops the player. A null bean leaves the page unchanged.
     */
    private void bindCourseDetail(CoursePlayModel.DataBean mDataBean) {
        if (mDataBean != null) {
            int no = mDataBean.getNo(); // 课程的集数
            // A negative lesson number is shown as 0; for example, -1 displays "第 0 课".
            if (no < 0) no = 0;
            courseNumText.setText("第 " + no + " 课"); // 显示课

            String title = mDataBean.getTitle(); // 课程名称
            if (TextUtils.isEmpty(title)) title = "";
            courseNameText.setText(title); // 显示课程名称

            // 播放列表
            List<CoursePlayModel.DataBean.VideoListBean> videoList = mDataBean.getVideo_list();

            // The first video is selected and becomes videoUrl. If that first entry is null,
            // videoUrl keeps its previous value.
            if (videoList != null && videoList.size() > 0) {
                playItemList.setVisibility(View.VISIBLE);
                videoAdapter.setVideoList(videoList);

                videoAdapter.selectItem(0);
                CoursePlayModel.DataBean.VideoListBean listBean = videoList.get(0);
                if (listBean != null) {
                    videoUrl = listBean.getVideo();
                }
            } else {
                // With no videos, videoUrl is cleared so the check below stops the player instead
                // of replaying the previous lesson's video.
                videoUrl = "";
                videoAdapter.setVideoList(null);
                playItemList.setVisibility(View.GONE);
            }

            // 课程描述
            String desc = mDataBean.getDescription();
            descAdapter.setDesc(desc); // 设置课程描述

            if (!TextUtils.isEmpty(videoUrl)) {
                playCurrentVideo();
            } else {
                player.stopVideo();
            }
        }
    }

    /**
     * Starts the loading chain by requesting the course detail for courseId. Its callback then
     * loads the current lesson.
     */
    @Override
    public void loadData() {
        if (detailManager != null) { // 加载课程列表
            showProgress("正在加载数据中。。。");

            detailManager.loadLessonDetail(courseId);
        }
    }

    /**
     * Pausing here keeps the video from playing on after the page leaves the foreground.
     */
    @Override // 页面停止播放
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.pauseVideo(); // 暂停播放
        }
    }

    private void loadCurrentItem() { // 加载课程文字数据与多视频数据
        playManager.loadPlayData(itemId);
    }

    /**
     * Each action runs only when CommonUtil.isClickThrottled(500) returns false.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 上一个
            case R.id.iv_before: {
                if (!CommonUtil.isClickThrottled(500)) {
                    // For example, at itemPosition 2 the target is index 1, whose id becomes
                    // itemId before its play data is requested. At index 0 the target is -1, so
                    // nothing loads and the buttons are reset for the first lesson.
                    int tPosition = itemPosition - 1; // 上一个

                    if (items != null && items.size() > 0 && tPosition >= 0) {
                        itemId = items.get(tPosition).getId(); // 当前课程
                        itemPosition = tPosition; // 索引为上一个
                        // 请求当前课程的课程描述数据
                        showProgress("正在加载数据中。。。");
                        loadCurrentItem();
                        // 更新按钮点击事件（根据当前索引）
                        updateNavButtons(itemPosition);
                    } else {
                        // 到达首页
                        updateNavButtons(0);
                    }
                }
                break;
            }
            // 下一节
            case R.id.iv_next: {
                if (!CommonUtil.isClickThrottled(500)) {
                    int nPosition = itemPosition + 1;// 下一个
                    // For example, with 4 lessons at index 2 the target is index 3, after which
                    // next is disabled. At index 3 the target 4 is out of range, so the buttons
                    // are reset for the last index.
                    if (items != null && items.size() > 0 && nPosition < items.size()) {
                        // 防止越界
                        itemId = items.get(nPosition).getId(); // 当前课程
                        itemPosition = nPosition; // 索引为下一个
                        // 请求当前课程的课程描述数据
                        showProgress("正在加载数据中。。。");
                        loadCurrentItem();
                        // 更新按钮点击事件（根据当前索引）
                        updateNavButtons(itemPosition);
                    } else {
                        // 尾页
                        updateNavButtons(items.size() - 1);
                    }
                }
                break;
            }
            // 导航栏返回按钮
            case R.id.iv_left: {
                if (!CommonUtil.isClickThrottled(500)) {
                    finish();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Stops both managers, destroys the player and removes any pending handler messages before the
     * base class tears the activity down.
     */
    @Override
    protected void onDestroy() {
        if (playManager != null) {
            playManager.cancel();
        }

        if (detailManager != null) {
            detailManager.release();
        }

        itemPosition = 0;

        if (player != null) {
            player.destroyVideo();
        }

        if (handler != null) {//防止内存泄露
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }


    /**
     * Handed to the player's data source in initPlayer before any lesson is loaded. Afterwards it
     * is set by bindCourseDetail and by the video tag strip.
     */
    private String videoUrl = "ss";// 视频地址
    /**
     * Checked before videoUrl in playCurrentVideo, and cleared once an ad finishes.
     */
    private String adUrl = ""; // 广告显示地址

}
