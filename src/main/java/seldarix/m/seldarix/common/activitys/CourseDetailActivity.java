/*
 * Shows one class session's details and its courseware list, and lets the teacher download the
 * courseware or start teaching. initData reads the date and the session bean from the launching
 * Intent and computes pixel sizes. bindListeners finds the views, creates the manager, receiver
 * and adapter, and fills the header through bindClass, which also derives cacheKey. initView then
 * attaches click handlers and the CoursewareManager callback, so it needs bindListeners to have
 * run first. Each onResume reloads courseware and registers a receiver that tracks download
 * broadcasts matched by cacheKey. releaseResources nulls handler and lessonDataManager, which
 * later code checks.
 */
package seldarix.m.seldarix.common.activitys;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seldarix.jiupaiteacher.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import seldarix.m.seldarix.bases.BaseApplication;
import seldarix.m.seldarix.bases.BaseNActivity;
import seldarix.m.seldarix.common.adapter.CourseDetailAdapter;
import seldarix.mobile.seldarix.common.managers.CoursewareManager;
import seldarix.m.seldarix.common.views.MProgressBar;
import seldarix.m.seldarix.common.views.ClassAdjustDialog;
import seldarix.m.seldarix.common.views.MessageDialog;
import seldarix.m.seldarix.database.CourseWareDao;
import seldarix.m.seldarix.models.CourseWareLocalModel;
import seldarix.m.seldarix.models.LoadDataModel;
import seldarix.m.seldarix.models.PrepareLessonsModel;
import seldarix.m.seldarix.models.TodayClassModel;
import seldarix.m.seldarix.services.LoadCoursewareService;
import seldarix.mobile.seldarix.utils.ActivityLauncher;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.DensityUtils;
import seldarix.mobile.seldarix.utils.DisplayUtils;
import seldarix.mobile.seldarix.utils.LogUtils;
import seldarix.mobile.seldarix.utils.ToastUtil;
import seldarix.mobile.seldarix.utils.UserInfoManager;
import seldarix.mobile.seldarix.utils.ViewUtils;
import com.talletia.zgtclive.utils.ImageLoader2;
import com.talletia.zgtclive.utils.ZgTcRdCTransformation;

/**
 * 课程详情activity
 */

public class CourseDetailActivity extends BaseNActivity implements View.OnClickListener {

    private LinearLayout rootLayout;
    private ImageView bgIcon;
    private LinearLayout titleRoot;
    private View statusBar;
    private RelativeLayout titleBarLayout;
    private ImageView leftIcon;
    private TextView leftText;
    private ImageView rightIcon;
    private TextView rightText;
    private TextView titleText;
    private ImageView courseIcon;
    private ImageView classInfoIcon;
    private TextView nameText;
    private TextView descText;
    private TextView dateText;
    private TextView timeText;
    private TextView addressText;
    private RelativeLayout beginLayout;
    private ImageView downloadIcon;
    private TextView numText;
    private LinearLayout changeLayout;
    private RecyclerView dataList;
    private LinearLayout noDataLayout;
    private ImageView noDataIcon;
    private TextView noDataText;
    private RelativeLayout classLayout;
    private LinearLayout loadLayout;
    private TextView loadText;
    private MProgressBar loadProgress;

    /**
     * Holds the loaded courseware items. The "begin class" button starts from its first item.
     */
    private CourseDetailAdapter prepareAdapter;
    private Context context;
    /**
     * These pixel values are computed in initData from dp. The four paddings enlarge the right nav
     * icon, and cornerRadius rounds the cover image.
     */
    private int paddingLeft;
    private int cornerRadius;
    private int paddingRight;
    private int paddingBottom;
    private int paddingTop;

    /**
     * Left as "" only if there is no Intent. getStringExtra can still return null, which bindClass
     * turns back into "".
     */
    private String date = "";
    /**
     * bindClass clamps this to 0 when the bean gives zero or less, and the same holds for term.
     * Both feed cacheKey and loadCourseware.
     */
    private int periodsCurrent;//第几课
    private int term;//第几期
    private String classId;
    private String category;//课程分类
    /**
     * 当前课程对应的本地缓存key值
     */
    private String cacheKey="";
    /**
     * Opened from the right nav icon. Its listener gives access to class details, download,
     * stopping the class and moving its time.
     */
    private ClassAdjustDialog actionMenu;

    private String startTime;//上课开始时间
    private String duration;//上课时长
    private String schoolName;//学校名称
    private String className;//班级名称

    //开课需要用的字段
    private String coverUrl;//课件封面url
    private String prepareId;//课件数据对应id
    //管理class课件集合的管理类
    private CoursewareManager lessonDataManager;
    /**
     * Created when the activity is constructed, so its posts run on the main thread. That lets the
     * manager callbacks and the receiver touch views through it. releaseResources sets it to null.
     */
    private Handler handler = new Handler();
    /**
     * Comes from the "listData" extra and may be null. In that case bindClass does nothing,
     * classId stays null and cacheKey stays "".
     */
    private TodayClassModel.DataBean.ListBean classBean;

    /**
     * Registered in onResume and unregistered in onPause, so progress is only shown while the
     * screen is in the foreground.
     */
    private DownloadProgressReceiver progressReceiver;

    @Override
    public void initData() {
        context = this;
        // Publishes this activity to ViewUtils through a weak reference, so it does not keep the
        // activity alive after it is destroyed.
        ViewUtils.currentActivity = new WeakReference<>(this);

        Intent intent = getIntent();
        if (intent != null) {
            date = intent.getStringExtra("date");
            classBean = (TodayClassModel.DataBean.ListBean) intent.getSerializableExtra("listData");

        }

        //右导航栏按钮的内边距
        paddingLeft = DensityUtils.dip2px(context,3);
        cornerRadius = DensityUtils.dip2px(context,4);
        paddingRight = DensityUtils.dip2px(context,15);
        paddingBottom = DensityUtils.dip2px(context,16);
        paddingTop = DensityUtils.dip2px(context,20);
        // Keeps the display awake for as long as this window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_course_detail;
    }

    @Override
    public View createContentView() {
        return null;
    }

    @Override
    public void bindListeners() {
        // Both objects must exist before initView, which calls setCallback on the manager, and
        // before onResume, which registers the receiver.
        lessonDataManager = new CoursewareManager();
        progressReceiver = new DownloadProgressReceiver();
        rootLayout = (LinearLayout) findViewById(R.id.activity_course_detail);
        bgIcon = (ImageView) findViewById(R.id.iv_bg_icon);
        titleRoot = (LinearLayout) findViewById(R.id.ll_title_root);
        statusBar = findViewById(R.id.v_statusbar);
        titleBarLayout = (RelativeLayout) findViewById(R.id.rl_title_root);
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        leftText = (TextView) findViewById(R.id.tv_left);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        rightText = (TextView) findViewById(R.id.tv_right);
        titleText = (TextView) findViewById(R.id.tv_title);
        courseIcon = (ImageView) findViewById(R.id.iv_course_icon);
        classInfoIcon = (ImageView) findViewById(R.id.iv_class_info);
        nameText = (TextView) findViewById(R.id.tv_name);
        descText = (TextView) findViewById(R.id.tv_desc);
        dateText = (TextView) findViewById(R.id.tv_date);
        timeText = (TextView) findViewById(R.id.tv_time);
        addressText = (TextView) findViewById(R.id.tv_adress);
        beginLayout = (RelativeLayout) findViewById(R.id.rl_begain);
        downloadIcon = (ImageView) findViewById(R.id.iv_download);
        numText = (TextView) findViewById(R.id.tv_num);
        changeLayout = (LinearLayout) findViewById(R.id.ll_change);
        dataList = (RecyclerView) findViewById(R.id.rv_data);
        noDataLayout = (LinearLayout) findViewById(R.id.ll_no_data);
        noDataIcon = (ImageView) findViewById(R.id.iv_no_data);
        noDataText = (TextView) findViewById(R.id.tv_no_data);
        classLayout = (RelativeLayout) findViewById(R.id.rl_shangke);
        loadLayout = (LinearLayout) findViewById(R.id.ll_load);
        loadText = (TextView) findViewById(R.id.tv_load);
        loadProgress = (MProgressBar) findViewById(R.id.mpb_load);
        loadProgress.setBoundPaint(true);

        // A colour of 0 is fully transparent, so the status bar and title bar take no fill of
        // their own.
        statusBar.setBackgroundColor(0);
        titleBarLayout.setBackgroundColor(0);

        //公用导航
        ViewUtils.bindViews(leftText, null, leftIcon, R.drawable.iv_back_n, titleText,
                "课程详情", rightText, null, rightIcon, R.drawable.qitacaozuo, statusBar, ViewUtils.navBarHeight);
        // Applies the paddings computed in initData. They must exist already, so initData has to
        // run before this method.
        rightIcon.setPadding(paddingLeft,paddingTop,paddingRight,paddingBottom);

        actionMenu = new ClassAdjustDialog(this);


        dataList.setLayoutManager(new LinearLayoutManager(this));
        prepareAdapter = new CourseDetailAdapter(this);
        dataList.setAdapter(prepareAdapter);

        // Runs only after every view above is found, because bindClass writes straight into those
        // views.
        bindClass(classBean);


    }

    /**
     * 绑定课程数据
     */
    private void bindClass(TodayClassModel.DataBean.ListBean bean) {
        // A null bean skips all binding. The header keeps its layout defaults and every derived
        // field keeps its initial value.
        if (bean != null) {
            classId = bean.getClass_id();
            String name = bean.getName();
            if (TextUtils.isEmpty(name)) {
                name = "";
            }
            className = name;
            nameText.setText(name);

            category = bean.getCategory();
            if (TextUtils.isEmpty(category)) {
                category = "";
            }
            // A type of 0 shows "集体课". Any other value shows "1对1".
            String type = bean.getType() == 0 ? "集体课" : "1对1";
            int periods = bean.getPeriods();
            if (periods <= 0) {
                periods = 0;
            }

            periodsCurrent = bean.getPeriods_current();
            if (periodsCurrent <= 0) {
                periodsCurrent = 0;
            }

            term = bean.getTerm();
            if (term <= 0) {
                term = 0;
            }

            // For category "A", type 0, term 2, periodsCurrent 3 and periods 10, this shows "A 集体课
            // 第2期3/10".
            descText.setText(category + " " + type + " 第"+ term +"期" +   periodsCurrent + "/" + (periods));
            String time = bean.getTime();
            if (TextUtils.isEmpty(time)) {
                time = "";
            }
            startTime = time;
            if (TextUtils.isEmpty(date)) {
                date = "";
            }
            dateText.setText(date + " " + time + " 开始");
            // Stored even when null or empty and later passed as-is to the adjust-time screen. The
            // minutes text is only set when the value is non-empty.
            String duration = bean.getDuration();
            this.duration = duration;
            if (!TextUtils.isEmpty(duration)) {
                timeText.setText((duration) + "分钟");
            }
            String school = bean.getSchool_name();
            if (TextUtils.isEmpty(school)) {
                school = "";
            }
            schoolName = school;
            addressText.setText(school);

            String cover = bean.getCover();
            // An empty or null cover loads neither the rounded cover nor the background image.
            if (!TextUtils.isEmpty(cover)) {
                //加载圆角封面和背景
                ImageLoader2.loadRoundedUrl(context, courseIcon, cover, cornerRadius, ZgTcRdCTransformation.CornerType.ALL,
                        courseIcon.getWidth());
                ImageLoader2.loadSquareUrl(context, bgIcon, cover, bgIcon.getWidth());
            }

            //本地判断是否下载的本地key
            cacheKey="category="+category+"periods="+term+"class_number="+periodsCurrent;
        }
    }


    @Override
    public void initView() {

        leftIcon.setOnClickListener(this);
        classInfoIcon.setOnClickListener(this);
        rightIcon.setOnClickListener(this);
        beginLayout.setOnClickListener(this);
        downloadIcon.setOnClickListener(this);
        // Each callback posts its work through handler so that views are only touched on the main
        // thread.
        lessonDataManager.setCallback(new CoursewareManager.CoursewareCallback() {
            @Override
            public void onSuccess(final String status) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        // Status "1" means the courseware is already downloaded, so the download
                        // icon is hidden. Any other value shows it.
                        if (CommonUtil.stringsEqual(status, "1")) {//1,已下载
                            downloadIcon.setVisibility(View.GONE);
                        } else {
                            downloadIcon.setVisibility(View.VISIBLE);
                        }

                        PrepareLessonsModel.DataBean bean = lessonDataManager.getData();
                        if (bean != null) {
                            coverUrl = bean.getCover();
                            // The id is turned into a String by concatenation. It is later passed
                            // to the cover screen when a class starts.
                            prepareId = "" + bean.getId();
                        }
                        List<PrepareLessonsModel.DataBean.ItemsBean> list = lessonDataManager.getItems();
                        // A null or empty list shows the no-data view, a count of 0, and clears
                        // the adapter.
                        if (list != null && list.size() > 0) {
                            noDataLayout.setVisibility(View.GONE);
                            dataList.setVisibility(View.VISIBLE);
                            numText.setText("（共"+list.size()+"条）");
                            prepareAdapter.setItems(list);
                        } else {
                            noDataLayout.setVisibility(View.VISIBLE);
                            dataList.setVisibility(View.GONE);
                            numText.setText("（共0条）");
                            prepareAdapter.setItems(null);
                        }

                    }
                });
            }

            @Override
            public void onError(String error) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // On an error the progress dialog is dismissed and the screen shows the
                        // empty state, the same as an empty result.
                        dismissProgress();
                        noDataLayout.setVisibility(View.VISIBLE);
                        dataList.setVisibility(View.GONE);
                        numText.setText("（共0条）");
                        prepareAdapter.setItems(null);
                    }
                });
            }

            @Override
            public void onLoginExpired() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // On an expired login, stored user data is cleared, the splash screen is
                        // opened and this screen is closed, which also releases its resources.
                        UserInfoManager.getInstance().clearAll();
                        ActivityLauncher.openSplashActivity("setting", "ss");
                        closeActivity();

                    }
                });
            }
        });

        actionMenu.setListener(new ClassAdjustDialog.ClassAdjustListener() {
            @Override
            public void onLookDetail() {
                // Ignores taps that come within 500 ms of an earlier throttled tap. The other menu
                // actions use the same guard.
                if (!CommonUtil.isClickThrottled(500)) {//班级详情
                    ActivityLauncher.openClassDetailActivity(context, "courseDetail", 0, "" + classId);

                }
            }

            @Override
            public void onDownload() {
                // Goes through the same path as tapping the download icon, including the database
                // check and the network checks.
                onClick(downloadIcon);
            }

            @Override
            public void onStopClass() {
                if (!CommonUtil.isClickThrottled(500)) {//停/代/调课
                    // The adjust/stop screen takes a list, so this single session is wrapped in a
                    // one-element list.
                    List<TodayClassModel.DataBean.ListBean> listBeen = new ArrayList<TodayClassModel.DataBean.ListBean>();
                    listBeen.add(classBean);
                    ActivityLauncher.openAdjustStopClassActivity(context, "courseDetail", 0, listBeen);

                }
            }

            @Override
            public void onResetClass() {
                if (!CommonUtil.isClickThrottled(500)) {//调整上课时间
                    ActivityLauncher.openAdjustOneClassTimeActivity(context, "courseDetail", 0, date, startTime, duration, className, schoolName);

                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void loadData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume and balanced by the unregister in onPause.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.seldarix.teacher");
        registerReceiver(progressReceiver,filter);

        // After releaseResources the manager is null, so a late resume skips the reload.
        if (lessonDataManager!=null){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showProgress("加载数据中。。。");
                }
            });
            //加载当前课程的课件集合
            lessonDataManager.loadCourseware(classId,category,term,periodsCurrent);

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(progressReceiver);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left://左导航按钮退出
                if (!CommonUtil.isClickThrottled(500)) {
                    closeActivity();
                }
                break;
            case R.id.iv_right://其他操作: 查看详情、停课、调课
                // The course name is set just before showing the menu. Unlike the other buttons,
                // this one has no click throttle.
                actionMenu.setCourseName(className);
                actionMenu.show();
                break;
            case R.id.iv_class_info://班级信息

                if (!CommonUtil.isClickThrottled(500)) {//班级详情
                    ActivityLauncher.openClassDetailActivity(context, "courseDetail", 0, "" + classId);

                }

                break;
            case R.id.rl_begain://开始上课,进去上第一个
                if (!CommonUtil.isClickThrottled(500)) {
                    // Starting a class always uses the first item. The item's type (0, 1 or 2) is
                    // passed on as a string, and any other type opens nothing.
                    PrepareLessonsModel.DataBean.ItemsBean bean = prepareAdapter.getItem(0);
                    if (bean != null) {
                        List<PrepareLessonsModel.DataBean.ItemsBean> list = prepareAdapter.getItems();
                        if (list != null) {
                            if (bean.getType() == 2) {
                                // The cast requires the adapter's list to be an ArrayList, or a
                                // ClassCastException is thrown here.
                                ActivityLauncher.openCoverActivity(context, "CDA", prepareId, bean.getId(), "2", 0,
                                        (ArrayList<PrepareLessonsModel.DataBean.ItemsBean>) list, classId, category,periodsCurrent,term,coverUrl,0);
                            } else if (bean.getType() == 1) {
                                ActivityLauncher.openCoverActivity(context, "CDA", prepareId, bean.getId(), "1", 0,
                                        (ArrayList<PrepareLessonsModel.DataBean.ItemsBean>) list, classId, category,periodsCurrent,term,coverUrl,0);

                            } else if (bean.getType() == 0) {
                                ActivityLauncher.openCoverActivity(context, "CDA", prepareId, bean.getId(), "0", 0,
                                        (ArrayList<PrepareLessonsModel.DataBean.ItemsBean>) list,classId, category,periodsCurrent,term,coverUrl,0);

                            }
                        }

                    }
                }

                break;
            case R.id.iv_download://下载按钮
                //本地有课件记录时开始下载,否则隐藏下载按钮
                LogUtils.logInfo("下载判断"+cacheKey);
                // Looks up the locally saved courseware record by cacheKey. If there is no record
                // or its json name is empty, nothing is downloaded and the icon is hidden.
                CourseWareLocalModel localModel= CourseWareDao.getInstance(BaseApplication.appContext).findByName(cacheKey);
                if (localModel==null||TextUtils.isEmpty(localModel.getJson_name())){
                    downloadIcon.setVisibility(View.GONE);
                }else {
                    LogUtils.logInfo("要下载的数据"+localModel);

                    //开始下载
                    if (!DisplayUtils.isNetworkAvailable(BaseApplication.appContext)) {//无网络
                        ToastUtil.showToast("当前无网络,请查看网络情况");
                        return;

                    }
                    //判断是否流量
                    if (DisplayUtils.isMobileNetwork(context) && !UserInfoManager.getInstance().getNetCheck()) {
                        showMobileNetDialog(localModel);
                    }else {
                        // Swaps the class button area for the progress area before starting.
                        classLayout.setVisibility(View.GONE);
                        loadLayout.setVisibility(View.VISIBLE);
                        startDownload(cacheKey,localModel.getJson_data());
                    }
                }





                break;
        }
    }

    /**
     * 显示用流量继续下载对话框
     */
    public void showMobileNetDialog(final CourseWareLocalModel localModel) {
        // If the user confirms, the choice is saved with setNetCheck(true), so later downloads on
        // mobile data skip this prompt.
        MessageDialog messageDialog = new MessageDialog(context,"提示", context.getString(R.string.mnPlayerMobileNetHint));
        messageDialog.setButtonListener(new MessageDialog.MessageButtonListener() {
            @Override
            public void onSure() {
                UserInfoManager.getInstance().setNetCheck(true);
                //同意继续下载
                classLayout.setVisibility(View.GONE);
                loadLayout.setVisibility(View.VISIBLE);
                startDownload(cacheKey,localModel.getJson_data());

            }

            @Override
            public void onCancel() {
            }
        });
        messageDialog.setLandscape(false);
        messageDialog.showSafely();
    }

    public void showDownloadError(String error){
        // Shows the message from the service in a dialog whose only button just closes it.
        new AlertDialog.Builder(this).setTitle("下载失败!").setMessage(""+error)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create().show();
    }

    /**
     * The key id is what progress broadcasts carry back, so it must equal cacheKey for the
     * receiver to react. A running service instance is called directly; otherwise the service is
     * started with the key and data as Intent extras.
     */
    void startDownload(String id,String data) {
        LoadDataModel loadDataModel = new LoadDataModel();
        loadDataModel.setType("json");
        loadDataModel.setData(data);
        if (LoadCoursewareService.getInstance() != null) {
            ToastUtil.showToastWithDuration("下载线程已开启", Toast.LENGTH_SHORT);
            LoadCoursewareService.getInstance().startLoading(id, loadDataModel);
        } else {
            Intent service = new Intent(BaseApplication.appContext, LoadCoursewareService.class);
            service.putExtra("key", id);
            service.putExtra("data", loadDataModel);
            startService(service);
        }
    }

    /**
     * 下载进度接收器
     */
    class DownloadProgressReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, final Intent intent) {
            // A null handler means resources were already released, so the broadcast is dropped.
            if (handler == null) {
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (intent!=null){
                            String action = intent.getAction();
                            String key = intent.getStringExtra("key");
                            // Progress defaults to 0 and is compared to exactly 1f to detect
                            // completion. Any other value keeps the progress area visible.
                            float progress = intent.getFloatExtra("progress", 0);
                            boolean error = intent.getBooleanExtra("error", false);
                            LogUtils.logInfo("action"+action+"key="+key+"pr="+progress+"err"+error);

                            if (CommonUtil.stringsEqual(action, "com.seldarix.teacher")) {//下载数据的回调
                                // Broadcasts for other courseware keys are ignored, so several
                                // downloads can run without changing this screen.
                                if (CommonUtil.stringsEqual(key, cacheKey)) {
                                    //展示下载进度
                                    if (loadProgress != null) {
                                        loadProgress.setCurNum(progress);
                                    }
                                    if (!error) {
                                        if (progress == 1f) {
                                            classLayout.setVisibility(View.VISIBLE);
                                            loadLayout.setVisibility(View.GONE);
                                            downloadIcon.setVisibility(View.GONE);
                                        } else {
                                            // The class button area is hidden only while the title
                                            // bar is visible. The progress area is reshown if
                                            // something hid it.
                                            if (titleBarLayout.getVisibility() == View.VISIBLE) {
                                                classLayout.setVisibility(View.GONE);
                                            }
                                            if (loadLayout.getVisibility() == View.GONE) {
                                                loadLayout.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    } else {//下载失败时，添加重新下载按钮
                                        // Reads the failure text from the running service
                                        // instance. It then restores the class button area and the
                                        // download icon so the user can retry.
                                        String message = LoadCoursewareService.getInstance().getError(cacheKey);
                                        classLayout.setVisibility(View.VISIBLE);
                                        loadLayout.setVisibility(View.GONE);
                                        downloadIcon.setVisibility(View.VISIBLE);
                                        showDownloadError(message);

                                    }
                                }

                            }
                        }
                    } catch (Exception e) {
                        // Any exception in the handling is caught and printed, so a bad broadcast
                        // cannot crash the screen.
                        e.printStackTrace();
                    }
                }
            });

        }
    }


    //========================返回按钮点击事件处理(关闭activity)===================================

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // The back key goes through closeActivity so resources are released before finish. It also
        // consumes the event.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            closeActivity();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * 释放资源
     */
    private void releaseResources() {
        // Drops pending posts before handler is nulled. This method runs from both closeActivity
        // and onDestroy, and the null checks make the second run do nothing.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;

        if (lessonDataManager!=null){
            // Lets the manager free what it holds. The field is then nulled so that onResume skips
            // loading.
            lessonDataManager.release();
        }
        lessonDataManager=null;

    }

    public void closeActivity() {
        // Releases first so that no queued callback runs against views that are being torn down.
        releaseResources();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Covers destruction paths that do not go through closeActivity.
        releaseResources();
        super.onDestroy();
    }
}
