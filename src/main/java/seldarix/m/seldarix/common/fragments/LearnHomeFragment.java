/*
 * Shows the learning home page: a pull-to-refresh list driven by one StudyHomeAdapter that renders
 * banners, lessons and a textbook section, under a title bar whose left icon opens a QR scanner
 * for joining a class. A refresh walks a fixed chain of HomePageManager callbacks: scroll
 * pictures, then lessons, then textbook. Each step starts the next whether it succeeded or failed,
 * and only the textbook step ends the refresh animation. Between onResume and onPause a Timer
 * posts to the main-thread Handler every 5000 ms so the adapter can advance the banner in the
 * first row. Scan results arrive in onActivityResult and, when they describe a class, go to the
 * manager's joinClass, whose outcome is reported by toast.
 */
package seldarix.m.seldarix.common.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.acker.simplezxing.activity.CaptureActivity;
import com.google.gson.Gson;
import com.seldarix.jiupaiteacher.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import seldarix.m.seldarix.bases.BaseFragment;
import seldarix.m.seldarix.common.adapter.StudyHomeAdapter;
import seldarix.mobile.seldarix.common.managers.HomePageManager;
import seldarix.m.seldarix.common.views.DividerDecoration;
import seldarix.m.seldarix.common.views.RefreshRootLayout;
import seldarix.m.seldarix.models.JoinClassModel;
import seldarix.m.seldarix.models.LearnFragLessonModel;
import seldarix.m.seldarix.models.LearnFragTextBookModel;
import seldarix.m.seldarix.models.MainOneHomeScrollPicModel;
import seldarix.mobile.seldarix.utils.ActivityLauncher;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.LogUtils;
import seldarix.mobile.seldarix.utils.ToastUtil;
import seldarix.mobile.seldarix.utils.ViewUtils;

/**
 * 学习页面
 */

public class LearnHomeFragment extends BaseFragment implements View.OnClickListener {

    // 标题栏占位布局及其布局
    private LinearLayout titleRoot; // 标题布局根容器
    private View statusBarView; // 状态栏占位View
    private RelativeLayout titleBar; // 标题栏根布局，包括左右布局及标题
    private ImageView leftIcon; // 左边图标，用于扫码
    private TextView leftText; // 左边文字
    private ImageView rightIcon; // 右边图标
    private TextView rightText; // 右边文字
    private TextView titleText; // 标题文字

    private RefreshRootLayout refreshLayout; // 下拉刷新布局
    private RecyclerView bannerRecycler; // 首页内容的RecyclerView
    private LinearLayout noDataLayout; // 无数据布局
    private Activity activity;
    /**
     * Loads every section and performs the class join. Its callback, set in bindListeners, drives
     * the refresh chain. It is created in onViewCreated, so none of its callbacks can be
     * registered earlier.
     */
    private HomePageManager manager;
    /**
     * Changed only by onHiddenChanged and read in onStart, so a fragment hidden by a transaction
     * does not refresh when the host restarts.
     */
    private boolean isHidden; // 当前布局是否隐藏
    /**
     * Used only to parse the scanned QR text into a JoinClassModel.
     */
    private Gson gson = new Gson();
    private StudyHomeAdapter bannerAdapter; // 首页内容的适配器
    /**
     * Timer and task are recreated on every onResume and set back to null by stopAutoScroll, so a
     * null pair means no auto-scroll is running.
     */
    private Timer timer; // RecyclerView自动滚动的定时器
    private TimerTask timerTask; // 定时器的任务
    /**
     * Main-thread handler that the timer posts to, because the Timer thread must not touch views.
     * It is emptied and nulled in onDestroy.
     */
    private Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the MATCH_PARENT params are attached by hand below;
        // otherwise the root would carry no layout params until it is added.
        View layout = inflater.inflate(R.layout.frag_main_three, null);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(lp);
        layout.setBackgroundColor(Color.WHITE);
        return layout;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        activity = getActivity();
        // The ViewUtils.navBarHeight value is handed to bindViews together with statusBarView.
        int titleHeight = ViewUtils.navBarHeight;
        manager = new HomePageManager();

        titleRoot = v.findViewById(R.id.ll_title_root);
        statusBarView = v.findViewById(R.id.v_statusbar);
        titleBar = v.findViewById(R.id.rl_title_root);
        leftIcon = v.findViewById(R.id.iv_left);
        leftText = v.findViewById(R.id.tv_left);
        rightIcon = v.findViewById(R.id.iv_right);
        rightText = v.findViewById(R.id.tv_right);
        titleText = v.findViewById(R.id.tv_title);
        refreshLayout = v.findViewById(R.id.rrl_main_one);
        bannerRecycler = v.findViewById(R.id.rv_main_one);
        noDataLayout = v.findViewById(R.id.ll_no_data);

        // 绑定标题及背景等数据
        ViewUtils.bindViews(leftText, null, leftIcon, R.drawable.saoma, titleText, "示例云平台",
                rightText, null, rightIcon, 0, statusBarView, titleHeight);
        // 设置没有上拉加载
        refreshLayout.setPullLoadEnable(false);
        // 初始化Banner适配器
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        // This local LinearLayoutManager shadows the HomePageManager field only inside
        // onViewCreated; bindListeners still uses the field.
        bannerRecycler.setLayoutManager(manager);
        bannerAdapter = new StudyHomeAdapter(activity);
        bannerRecycler.setAdapter(bannerAdapter);
        bannerRecycler.addItemDecoration(new DividerDecoration(activity, 8, 0));
        // Must run after bannerAdapter and manager are created, because it installs listeners on
        // both.
        bindListeners(); // 绑定各种事件监听器
    }

    @Override
    public void onStart() {
        super.onStart();
        // The refresh runs on every start, not only the first, so returning to the host activity
        // reloads the page; the refresh layout's listener then calls loadScrollPics.
        if (!isHidden) refreshLayout.refresh(); // 数据刷新
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHidden = hidden;
    }

    /**
     * 绑定各种事件监听器
     */
    private void bindListeners() {
        // 左边Icon点击事件
        leftIcon.setOnClickListener(this);
        // 右边Icon点击事件
        rightIcon.setOnClickListener(this);
        // 下拉刷新监听事件（设置下拉刷新与上拉加载事件）
        refreshLayout.setOnLoadingListener(new RefreshRootLayout.OnLoadingListener() {
            @Override
            public void onRefresh() {
                // This is the first link of the chain; the following loads are started from
                // onScrollPicsLoaded and onScrollPicsFailed.
                if (manager != null) manager.loadScrollPics(); // 刷新滚动图
            }

            @Override
            public void onLoadMore() {
            }
        });
        // 学习首页适配器点击事件监听器
        bannerAdapter.setListener(new StudyHomeAdapter.StudyHomeListener() {
            @Override
            public void onBannerClick(MainOneHomeScrollPicModel.DataBean item) {
                // Banner点击事件
                if (item != null) {
                    // type picks the destination, and link is read per type: a web address for
                    // "h5", otherwise an id converted with CommonUtil.parseIntOrZero. For example,
                    // "master" opens the courses special screen with that id. An unknown type or a
                    // null item does nothing.
                    String type = item.getType();
                    String link = item.getLink();
                    if (CommonUtil.stringsEqual(type, "h5")) {
                        // 跳转到H5页面，link为网址
                        ActivityLauncher.openShowWebActivity(activity, "MFO", 0, "", link);
                    } else if (CommonUtil.stringsEqual(type, "textbook")) {
                        // 跳转至教材详情，link为教材id
                        int id = CommonUtil.parseIntOrZero(link);
                        ActivityLauncher.openStudyDetailActivity(activity, "mainStudy", 0, "", id);
                    } else if (CommonUtil.stringsEqual(type, "lesson")) {
                        // 跳转至课程详情，link为课程id
                        int id = CommonUtil.parseIntOrZero(link);
                        ActivityLauncher.openLCourseDetailActivity(activity, "mainStudy", 0, id);
                    } else if (CommonUtil.stringsEqual(type, "master")) {
                        // 跳转至大师专辑，link为大师id
                        int id = CommonUtil.parseIntOrZero(link);
                        ActivityLauncher.openCoursesSpecialActivity(activity, "fragMaster", 0, "", id, "");
                    }
                }
            }

            @Override
            public void onMoreLessonClick() {
                // 课程更多
                if (!CommonUtil.isClickThrottled(500)) {
                    ActivityLauncher.openNoOpenActivity(activity, "learn", 0); // 打开待开放页面
                }
            }

            @Override
            public void onStudyRecordClick() {
                // 学习记录
                if (!CommonUtil.isClickThrottled(500)) {
                    ActivityLauncher.openLiveListActivity(activity, "mainStudy", 0);
                }
            }

            @Override
            public void onExamClick() {
                // 线上考试
                if (!CommonUtil.isClickThrottled(500)) {
                    ActivityLauncher.openLearningCurrentActivity(activity, "learn", 0);
                }
            }

            @Override
            public void onLessonItemClick(int id) {
                if (!CommonUtil.isClickThrottled(500)) {
                    ActivityLauncher.openLCourseDetailActivity(activity, "learn", 0, id);
                }
            }

            @Override
            public void onHomeworkClick() {
                // 作业报告
                if (!CommonUtil.isClickThrottled(500)) {
                    ActivityLauncher.openNoOpenActivity(activity, "learn", 0);
                }
            }

            @Override
            public void onCourseMoreClick() {
                // 课程更多
                if (!CommonUtil.isClickThrottled(500)) {
                    ActivityLauncher.openAllCoursesActivity(activity, "learn", 0);
                }
            }

            @Override
            public void onCourseTypeClick() {
                // 课程类型
                if (!CommonUtil.isClickThrottled(500)) {
                    ActivityLauncher.openMasterChannelActivity(activity, "learn", 0);
                }
            }

            @Override
            public void onSdMoreClick() {
                // 说到做到（更多）
                if (!CommonUtil.isClickThrottled(500)) {
                    ActivityLauncher.openAllBooksActivity(activity, "learn", 0);
                }
            }

            @Override
            public void onTextBookItemClick(boolean needUnlock, int textbookId, String category, String title, String description, String cover) {
                // 教材项目点击事件
                if (!CommonUtil.isClickThrottled(500)) {
                    // needUnlock chooses between the purchase screen, which gets title,
                    // description, id and cover, and textbook detail, which gets only title and
                    // id.
                    if (needUnlock) {
                        // 去购买图书
                        ActivityLauncher.openBuyBookActivity(activity, "mainStudy", 0,
                                title, description, textbookId, cover);
                    } else {
                        // 跳转到教材详情页
                        ActivityLauncher.openStudyDetailActivity(activity, "mainStudy", 0,
                                title, textbookId);
                    }
                }
            }

            @Override
            public void onArticleClick() {
                // 行业资讯文章更多
                if (!CommonUtil.isClickThrottled(500)) {
                    // 打开所有文章页
                    ActivityLauncher.openAllArticleActivity(activity, "mainStudy", 0);
                }
            }

            @Override
            public void onArticleItemClick() {
                // 文章项点击事件
                if (!CommonUtil.isClickThrottled(500)) {
                    // 打开文章详情
                    ActivityLauncher.openArticleDetailActivity(activity, "mainStudy", 0);
                }
            }
        });

        // 学习首页数据回调
        manager.setCallback(new HomePageManager.HomeCallback() {
            @Override
            public void onJoinClassSucceeded(String className) {
                // 加入班级成功
                ToastUtil.showToast("欢迎加入《" + className + "》");
            }

            @Override
            public void onJoinClassFailed() {
                // 加入班级失败
                ToastUtil.showToast("加入班级失败！");
            }

            @Override
            public void onLessonsLoaded() {
                // Textbook loading starts before the lessons are bound, and the failure path
                // starts it too, so the chain reaches finishRefresh either way as long as manager
                // is set.
                if (manager != null) manager.loadTextBook(); // 继续刷新教材
                List<LearnFragLessonModel.DataBean> list = manager.getLessons();
                // An empty lesson list is bound as null, the same as a missing one, so the adapter
                // receives a single no-lessons value.
                if (list != null && list.size() > 0) {
                    bannerAdapter.setLessons(list);
                } else bannerAdapter.setLessons(null);
            }

            @Override
            public void onLessonsFailed() {
                if (manager != null) manager.loadTextBook(); // 继续刷新教材
                bannerAdapter.setLessons(null);
            }

            @Override
            public void onTextBookLoaded() {
                LearnFragTextBookModel.DataBean bean = manager.getTextBook();
                if (bean != null) {
                    bannerAdapter.setTextBook(bean);
                } else bannerAdapter.setTextBook(null);
                // Only the two textbook callbacks end the refresh animation, because textbook is
                // the last step of the chain.
                refreshLayout.finishRefresh();
            }

            @Override
            public void onTextBookFailed() {
                bannerAdapter.setTextBook(null);
                refreshLayout.finishRefresh();
            }

            @Override
            public void onScrollPicsLoaded() {
                // Lessons are requested before the banners are bound, and both the loaded and
                // failed paths continue the chain.
                if (manager != null) manager.loadLessons(); // 继续加载课程
                List<MainOneHomeScrollPicModel.DataBean> banners = manager.getScrollPics();
                // Both branches pass the same value. Unlike lessons, an empty banner list reaches
                // the adapter as an empty list, not as null.
                if (banners != null) {
                    bannerAdapter.setBanners(banners);
                } else {
                    // banner集合为null
                    bannerAdapter.setBanners(null);
                }
            }

            @Override
            public void onScrollPicsFailed() {
                if (manager != null) manager.loadLessons(); // 继续加载课程
                bannerAdapter.setBanners(null);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                // 左边图标点击事件
                if (!CommonUtil.isClickThrottled(500)) openScanner();
                break;

            default:
                break;
        }
    }

    // 打开扫描二维码
    private void openScanner() {
        Intent intent = new Intent(activity, CaptureActivity.class);
        Bundle bundle = new Bundle();
        // Scanner options passed to CaptureActivity inside the bundle stored under SETTING_BUNDLE.
        bundle.putBoolean("NEED_BEEP", true);
        bundle.putBoolean("NEED_VIBRATION", true);
        bundle.putBoolean("NEED_EXPOSURE", false);
        bundle.putByte("FLASHLIGHT_MODE", (byte) 0x00);
        bundle.putByte("ORIENTATION_MODE", (byte) 0x02);
        bundle.putBoolean("SCAN_AREA_FULL_SCREEN", true);
        bundle.putBoolean("KEY_NEED_SCAN_HINT_TEXT", true);
        intent.putExtra("SETTING_BUNDLE", bundle);

        // onActivityResult checks this same request code to pick out the scan's result.
        startActivityForResult(intent, 61680); // 启动扫描
    }

    // 接收扫描二维码的结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 61680) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String json = data.getStringExtra("SCAN_RESULT");
                if (json != null) {
                    try {
                        // 将json转换为相应的实体类
                        JoinClassModel model = gson.fromJson(json, JoinClassModel.class);
                        LogUtils.logError("tag", "加入班级返回的json：" + json);
                        // joinClass is called only for codes whose type is "class" and that carry
                        // a non-empty class_id and class_name. The time field is passed along
                        // unchecked, and the name comes back in the success toast.
                        if (model != null && CommonUtil.stringsEqual(model.getType(), "class")) {
                            String classId = model.getClass_id(); // 班级ID
                            String className = model.getClass_name(); // 班级名称
                            if (!TextUtils.isEmpty(classId) && !TextUtils.isEmpty(className)) {
                                if (manager != null) manager.joinClass(classId, model.getTime(),
                                        className); // 加入班级
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 启动自动更新RecyclerView的数据
     */
    @Override
    public void onResume() {
        super.onResume();
        startAutoScroll();
    }

    /**
     * 暂停自动更新RecyclerView的数据
     */
    @Override
    public void onPause() {
        super.onPause();
        stopAutoScroll();
    }

    /**
     * 开启自动更新RecyclerView的数据（设置Timer）
     */
    private void startAutoScroll() {
        // A new Timer is built on each start because a cancelled Timer cannot be scheduled again.
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask.run executes on the Timer's background thread; posting moves the view
                // work onto the main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // 先取出Banner布局的ViewHolder
                            RecyclerView.ViewHolder vh =
                                    bannerRecycler.findViewHolderForAdapterPosition(0);
                            if (bannerAdapter != null)
                                bannerAdapter.autoScroll(vh);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
        // The first run is immediate, then one every 5000 ms until stopAutoScroll cancels the
        // timer.
        timer.schedule(timerTask, 0, 5000); // 设置Timer任务
    }

    /**
     * 停止自动更新RecyclerView的数据
     */
    private void stopAutoScroll() {
        if (timer != null && timerTask != null) {
            // Cancelling stops future runs, but a Runnable already posted to the handler can still
            // run once.
            timer.cancel();
            timerTask.cancel();
            timer = null;
            timerTask = null;
        }
    }

    /**
     * 退出时取消所有请求及释放各种资源
     */
    @Override
    public void onDestroy() {
        // Pending manager requests are cancelled first. removeCallbacksAndMessages(null) then
        // drops every queued post, including any pending auto-scroll runnable.
        if (manager != null) manager.cancelRequests();
        if (handler != null) {
            // 清空handler中的消息
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }
}
