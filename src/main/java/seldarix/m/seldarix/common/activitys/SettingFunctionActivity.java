/*
 * Settings sub-page whose int extra "pagerType" picks one of four sections: clearing the cache,
 * help and feedback, app statements, or the about page. loadData starts a background scan of two
 * cache directories and shows the total size. Tapping the book-cache row deletes both directories,
 * clears two course-ware stores and shows a zero size. Both tasks run on a plain thread and send
 * UI updates back through handler. isCacheTaskRunning keeps two tasks from overlapping.
 */
package seldarix.m.seldarix.common.activitys;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import java.io.File;

import seldarix.m.seldarix.bases.BaseApplication;
import seldarix.m.seldarix.bases.BaseNActivity;
import seldarix.m.seldarix.database.CourseWareDao;
import seldarix.m.seldarix.database.CourseWareDbManager;
import seldarix.mobile.seldarix.utils.ActivityLauncher;
import seldarix.mobile.seldarix.utils.AppInfoUtils;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.FileUtils;
import seldarix.mobile.seldarix.utils.LogUtils;
import seldarix.mobile.seldarix.utils.ViewUtils;

// 系统设置功能项
public class SettingFunctionActivity extends BaseNActivity
    implements View.OnClickListener {

    // 状态栏背景
    private View  statusBarView;

    private RelativeLayout titleBarLayout;
    private LinearLayout titleRootLayout;
    private LinearLayout rootLayout;

    // 导航条
    private TextView leftText;
    private TextView titleText;
    private ImageView leftIcon;
    private ImageView rightIcon;
    private TextView rightText;

    // 清理缓存
    private LinearLayout cacheLayout;
    private RelativeLayout bookCacheLayout;
    private TextView bookCacheNumText;
    private RelativeLayout classCacheLayout;
    private TextView classCacheNumText;
    private RelativeLayout videoCacheLayout;
    private TextView videoCacheNumText;
    private RelativeLayout otherCacheLayout;
    private TextView otherCacheNumText;
    // 帮助与反馈
    private RelativeLayout helpFeedbackLayout;
    private RelativeLayout teachLayout;
    private RelativeLayout classLayout;
    private RelativeLayout lessonPlanLayout;
    private RelativeLayout lectureLayout;
    private RelativeLayout practiceLayout;
    private TextView sectionTitleText;
    private RelativeLayout onlineLayout;
    private RelativeLayout accountLayout;
    private TextView feedbackText;
    // APP声明
    private RelativeLayout statementLayout;
    private RelativeLayout managerStateLayout;
    private RelativeLayout copyrightStateLayout;
    private RelativeLayout useTermsLayout;
    private RelativeLayout privacyPolicyLayout;
    private RelativeLayout contactUsLayout;
    // 关于
    private RelativeLayout aboutLayout;
    private TextView appVersionText;

    /**
     * 0 is the cache section, 1 help and feedback, 2 statements and 3 about. Any other value
     * leaves every section as the layout defines it.
     */
    private int pageType;

    /**
     * Set on the main thread before a task starts and cleared on the worker thread in its finally
     * block. While it is true, further runCacheTask calls are ignored.
     */
    private boolean isCacheTaskRunning;

    /**
     * Not final because onDestroy sets it to null.
     */
    private Handler handler = new Handler();

    /**
     * 可以通过实现该 BaseActivity 初始化一些基本参数
     */
    @Override
    public void initData() {
        Intent extraIntent = getIntent();
        if (extraIntent != null) {
            // Read under the key "pagerType". A missing extra gives 0, the cache section.
            pageType = extraIntent.getIntExtra("pagerType", 0);
        }
    }

    /**
     * 该方法可以设置 contentView
     *
     * @return contentView 的 id
     */
    @Override
    public int getLayoutResId() {
        return R.layout.activity_setting_function;
    }

    /**
     * 该方法可以设置 contentView
     *
     * @return contentView
     */
    @Override
    public View createContentView() {
        return null;
    }

    /**
     * 该方法中可以初始化 view
     */
    @Override
    public void bindListeners() {
        rootLayout = (LinearLayout) findViewById(R.id.activity_setting_function);
        titleRootLayout = (LinearLayout) findViewById(R.id.ll_title_root);
        statusBarView = findViewById(R.id.v_statusbar);
        titleBarLayout = (RelativeLayout) findViewById(R.id.rl_title_root);
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        leftText = (TextView) findViewById(R.id.tv_left);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        rightText = (TextView) findViewById(R.id.tv_right);
        titleText = (TextView) findViewById(R.id.tv_title);
        cacheLayout = (LinearLayout) findViewById(R.id.ll_cache);
        bookCacheLayout = (RelativeLayout) findViewById(R.id.rl_book_cache);
        bookCacheNumText = (TextView) findViewById(R.id.tv_book_cache_num);
        classCacheLayout = (RelativeLayout) findViewById(R.id.rl_class_cache);
        classCacheNumText = (TextView) findViewById(R.id.tv_class_cache_num);
        videoCacheLayout = (RelativeLayout) findViewById(R.id.rl_video_cache);
        videoCacheNumText = (TextView) findViewById(R.id.tv_video_cache_num);
        otherCacheLayout = (RelativeLayout) findViewById(R.id.rl_other_cache);
        otherCacheNumText = (TextView) findViewById(R.id.tv_other_cache_num);
        helpFeedbackLayout = (RelativeLayout) findViewById(R.id.rl_help_feedback);
        teachLayout = (RelativeLayout) findViewById(R.id.rl_teach);
        classLayout = (RelativeLayout) findViewById(R.id.rl_class);
        lessonPlanLayout = (RelativeLayout) findViewById(R.id.rl_lesson_plan);
        lectureLayout = (RelativeLayout) findViewById(R.id.rl_lecture);
        practiceLayout = (RelativeLayout) findViewById(R.id.rl_practice);
        sectionTitleText = (TextView) findViewById(R.id.textView2);
        onlineLayout = (RelativeLayout) findViewById(R.id.rl_online);
        accountLayout = (RelativeLayout) findViewById(R.id.rl_account);
        feedbackText = (TextView) findViewById(R.id.tv_feedback);
        statementLayout = (RelativeLayout) findViewById(R.id.rl_statement);
        managerStateLayout = (RelativeLayout) findViewById(R.id.rl_manager_state);
        copyrightStateLayout = (RelativeLayout) findViewById(R.id.rl_copyright_state);
        aboutLayout = (RelativeLayout) findViewById(R.id.rl_about);
        appVersionText = (TextView) findViewById(R.id.tv_app_version);
        useTermsLayout = (RelativeLayout) findViewById(R.id.rl_use_terms);
        privacyPolicyLayout = (RelativeLayout) findViewById(R.id.rl_privacy_policy);
        contactUsLayout = (RelativeLayout) findViewById(R.id.rl_contact_us);

        // If pageType is outside 0–3, the title stays empty.
        String title = "";
        switch (pageType) {
            case 0:
                title = "清理缓存";
                cacheLayout.setVisibility(View.VISIBLE);
                helpFeedbackLayout.setVisibility(View.GONE);
                statementLayout.setVisibility(View.GONE);
                aboutLayout.setVisibility(View.GONE);
                break;
            case 1:
                title = "帮助与反馈";
                cacheLayout.setVisibility(View.GONE);
                helpFeedbackLayout.setVisibility(View.VISIBLE);
                statementLayout.setVisibility(View.GONE);
                aboutLayout.setVisibility(View.GONE);
                break;
            case 2:
                title = "乐学课堂 APP声明";
                cacheLayout.setVisibility(View.GONE);
                helpFeedbackLayout.setVisibility(View.GONE);
                statementLayout.setVisibility(View.VISIBLE);
                aboutLayout.setVisibility(View.GONE);
                break;
            case 3:
                title = "关于";
                cacheLayout.setVisibility(View.GONE);
                helpFeedbackLayout.setVisibility(View.GONE);
                statementLayout.setVisibility(View.GONE);
                aboutLayout.setVisibility(View.VISIBLE);
                break;
        }

        ViewUtils.bindViews(leftText, null, leftIcon, R.drawable.fanhuijiantou,
                titleText, title, rightText, null, rightIcon, 0, statusBarView, ViewUtils.navBarHeight);

        // Prefixes the version name from AppInfoUtils with the app label, so it appears on the
        // about section.
        appVersionText.setText("乐学课堂 v" + AppInfoUtils.getVersionName(this));
    }

    /**
     * 该方法中可以注册 listener
     */
    @Override
    public void initView() {
        // Every row gets the same listener, and onClick tells them apart by view id.
        leftIcon.setOnClickListener(this);
        bookCacheLayout.setOnClickListener(this);
        classCacheLayout.setOnClickListener(this);
        videoCacheLayout.setOnClickListener(this);
        otherCacheLayout.setOnClickListener(this);
        teachLayout.setOnClickListener(this);
        classLayout.setOnClickListener(this);
        lessonPlanLayout.setOnClickListener(this);
        lectureLayout.setOnClickListener(this);
        practiceLayout.setOnClickListener(this);
        onlineLayout.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        feedbackText.setOnClickListener(this);
        managerStateLayout.setOnClickListener(this);
        copyrightStateLayout.setOnClickListener(this);
        useTermsLayout.setOnClickListener(this);
        privacyPolicyLayout.setOnClickListener(this);
        contactUsLayout.setOnClickListener(this);
    }

    /**
     * 点击事件
     *
     * @param view 被点击的 view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                // Each branch first checks CommonUtil.isClickThrottled(500), and acts only when it
                // returns false, which ignores rapid repeat taps.
                if (CommonUtil.isClickThrottled(500)) {

                } else {
                    finish();
                }
                break;
            case R.id.rl_book_cache:
                // 清理缓存
                if (CommonUtil.isClickThrottled(500)) {

                } else {
                    // Starts the delete task. If a scan or a delete is already running, the tap
                    // does nothing and is not queued.
                    runCacheTask(1);
                }
                break;
            case R.id.rl_class_cache:
                if (CommonUtil.isClickThrottled(500)) {

                } else {

                }
                break;
            case R.id.rl_video_cache:
                // 清理视频缓存
                if (CommonUtil.isClickThrottled(500)) {

                } else {

                }
                break;
            case R.id.rl_other_cache:
                // 清理其他缓存
                if (CommonUtil.isClickThrottled(500)) {

                } else {

                }
                break;
            case R.id.rl_teach:
                // 教授
                if (CommonUtil.isClickThrottled(500)) {

                } else {

                }
                break;
            case R.id.rl_class:
                // 课
                if (CommonUtil.isClickThrottled(500)) {

                } else {

                }
                break;
            case R.id.rl_lesson_plan:
                // 教案
                if (CommonUtil.isClickThrottled(500)) {

                } else {

                }
                break;
            case R.id.rl_lecture:
                // 讲义
                if (CommonUtil.isClickThrottled(500)) {

                } else {

                }
                break;
            case R.id.rl_practice:
                // 练习
                if (CommonUtil.isClickThrottled(500)) {

                } else {

                }
                break;
            case R.id.rl_online:
                if (CommonUtil.isClickThrottled(500)) {

                } else {

                }
                break;
            case R.id.rl_account:
                // 当前账户
                if (CommonUtil.isClickThrottled(500)) {

                } else {

                }
                break;
            case R.id.tv_feedback:
                // 反馈
                if (CommonUtil.isClickThrottled(500)) {

                } else {
                    // Opens the feedback screen with the source tag "settingFunction" and 0.
                    ActivityLauncher.openProblemFeedbackActivity(this, "settingFunction" , 0);
                }
                break;
            case R.id.rl_manager_state:
                if (CommonUtil.isClickThrottled(500)) {

                } else {

                }
                break;
            case R.id.rl_copyright_state:
                // 版权申明
                if (CommonUtil.isClickThrottled(500)) {

                } else {

                }
                break;
            case R.id.rl_use_terms:
                // 使用条款
                if (CommonUtil.isClickThrottled(500)) {

                } else {
                    // Opens the in-app web screen with the page title and its address.
                    ActivityLauncher.openShowWebActivity(this, "settingFunction" , 0 ,
                            "使用条款", "http://www.learning-platform.example/h5/service_term_y.html");
                }
                break;
            case R.id.rl_privacy_policy:
                // 隐私协议
                if (CommonUtil.isClickThrottled(500)) {

                } else {
                    ActivityLauncher.openShowWebActivity(this, "settingFunction" , 0 ,
                            "隐私协议", "http://www.learning-platform.example/h5/secrets_term_y.html");
                }
                break;
        }
    }

    @Override
    public void loadData() {
        // Scans on every load, whatever the page type, so the size label is filled even when the
        // cache section is hidden.
        runCacheTask(0);
    }

    // type 0 统计缓存大小，type 1 清除缓存
    private void runCacheTask(final int type) {
        // The flag is checked and set on the main thread, before the worker starts. For example,
        // tapping book cache while the startup scan is still running is ignored.
        if (!isCacheTaskRunning) {
            isCacheTaskRunning = true;
            // The same "scanning" progress text is shown for both the scan and the delete.
            showProgressCancelable("扫描中。。。", false);

            Thread clickThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (type == 0) {
                            // Both sizes start at 0, so a missing directory adds nothing to the
                            // total.
                            long cacheSize1 = 0, cacheSize2 = 0;
                            String sdCachePath = FileUtils.getGptrainEduDir();
                            if (FileUtils.fileExists(sdCachePath)) {
                                cacheSize1 = FileUtils.getFolderSize(new File(sdCachePath));
                            }
                            LogUtils.logInfo("localm", "sd卡缓存" + cacheSize1);
                            String localCachePath = FileUtils.getCacheGptrainEduDir();
                            if (FileUtils.fileExists(localCachePath)) {
                                cacheSize2 = FileUtils.getFolderSize(new File(localCachePath));
                            }
                            LogUtils.logInfo("localm", "本地缓存" + cacheSize2);
                            // The two directory sizes are added and converted to double because
                            // that is the type formatFileSize takes.
                            final double totalCacheNum = cacheSize1 + cacheSize2;
                            final String totalCache = FileUtils.formatFileSize(totalCacheNum);
                            LogUtils.logInfo("localm", "最终缓存" + totalCache + "数字" + totalCacheNum);

                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (bookCacheNumText != null) {
                                        bookCacheNumText.setText(totalCache);
                                    }
                                }
                            });
                        } else if (type == 1) {
                            // Deletes both directory trees, then clears the records in both
                            // course-ware stores, so that neither store still lists deleted files.
                            FileUtils.deleteRecursive(FileUtils.getGptrainEduDir());
                            FileUtils.deleteRecursive(FileUtils.getCacheGptrainEduDir());

                            CourseWareDao.getInstance(BaseApplication.appContext).deleteAll();
                            CourseWareDbManager.getInstance(BaseApplication.appContext).deleteAll();

                            // Shows a formatted size of zero without rescanning, since both
                            // directories were just removed.
                            final String totalCache = FileUtils.formatFileSize(0.0);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (bookCacheNumText != null) {
                                        bookCacheNumText.setText(totalCache);
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Cleared before the dismiss is posted, so a new task can start as soon as
                        // the worker ends.
                        isCacheTaskRunning = false;

                        // onDestroy 之后 handler 为 null
                        Handler mainHandler = handler;
                        if (mainHandler != null) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgress();
                                }
                            });
                        }
                    }
                }
            });
            clickThread.start();
        }
    }

    /**
     * Removes every queued runnable and then drops the handler, so the worker's finally block
     * skips dismissing the progress dialog once the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;

        super.onDestroy();
    }
}
