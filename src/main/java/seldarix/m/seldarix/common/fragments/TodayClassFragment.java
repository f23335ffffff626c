/*
 * Shows a teacher's classes for today. The screen has a header with weekday, date and background
 * picture, three tabs (all, group, one-to-one) each backed by its own RecyclerView and
 * TodayClassAdapter, and a popup offering whole-day stop or rescheduling. Every onResume triggers
 * a pull-to-refresh, whose listener asks TodayClassManager to load. The loaded callback passes the
 * data to bindData, which fills the header, splits the list by type and reapplies the selected tab
 * through updateTabs. The values currentType, allClasses, groupClasses, oneClasses, dateText and
 * classCount are shared between bindData, updateTabs, the click handlers and the popup.
 */
package seldarix.m.seldarix.common.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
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

import com.seldarix.jiupaiteacher.R;

import java.util.ArrayList;
import java.util.List;

import seldarix.m.seldarix.bases.BaseFragment;
import seldarix.m.seldarix.common.adapter.TodayClassAdapter;
import seldarix.mobile.seldarix.common.managers.TodayClassManager;
import seldarix.m.seldarix.common.views.DividerDecoration;
import seldarix.m.seldarix.common.views.FullDayClassDialog;
import seldarix.m.seldarix.common.views.RefreshRootLayout;
import seldarix.m.seldarix.models.TodayClassModel;
import seldarix.mobile.seldarix.utils.ActivityLauncher;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.ViewUtils;
import com.talletia.zgtclive.utils.ImageLoader2;

/**
 * 第一个page：今天的课程页
 */

public class TodayClassFragment extends BaseFragment implements View.OnClickListener {

    // 两个标题栏
    private RelativeLayout topLayout;   // 顶部布局
    private ImageView backgroundIcon;   // 课程安排背景图
    private LinearLayout titleRoot;     // 标题栏根布局
    private View statusBarView;         // 状态栏占位
    private RelativeLayout titleBar;    // 标题栏
    private ImageView moreIcon;         // 更多按钮
    private ImageView searchIcon;       // 搜索按钮
    private ImageView menuIcon;         // 目录按钮
    private TextView weekText;          // 星期几
    private TextView dateText2;         // 日期

    // 主要内容部分
    private RefreshRootLayout refreshLayout;
    private LinearLayout allTab;        // 全部课程标签
    private TextView allTabText;        // 全部标签文字
    private View allIndicator;          // 全部标签指示线
    private LinearLayout groupTab;      // 集体课程标签
    private TextView groupTitleText;    // 集体课标签文字
    private View groupIndicator;        // 集体课标签指示线
    private LinearLayout oneTab;        // 1对1课程标签
    private TextView oneTitleText;      // 1对1课程标签文字
    private View oneIndicator;          // 1对1课程标签指示线
    private LinearLayout experienceLayout; // 教学经验布局
    private RecyclerView oneRecycler;   // 一对一列表
    private RecyclerView groupRecycler; // 集体课列表
    private RecyclerView allRecycler;   // 全部课程列表
    private LinearLayout noDataLayout;  // 无数据布局
    private ImageView noDataIcon;       // 无数据图标
    private TextView noDataText;        // 无数据文字

    private Activity activity;
    private TodayClassManager todayManager; // 今日课程管理器
    /**
     * Date string from the last load, replaced by "" when missing. It is passed to course detail
     * and all-day rescheduling and shown in the popup title.
     */
    private String dateText;                // 日期
    /**
     * Number of entries in the full list from the last load, or 0 when that list is null or empty.
     * It is shown in the popup and passed to the reschedule screen.
     */
    private int classCount;                 // 课程数目
    private FullDayClassDialog morePopup;   // 更多操作弹窗
    /**
     * The three lists are rebuilt by bindData and set to null when they would be empty, so
     * updateTabs treats null as "no classes".
     */
    private List<TodayClassModel.DataBean.ListBean> allClasses; // 所有课程
    private List<TodayClassModel.DataBean.ListBean> groupClasses; // 集体课
    private List<TodayClassModel.DataBean.ListBean> oneClasses; // 1对1课程
    private TodayClassAdapter allAdapter; // 全部课程适配器
    private TodayClassAdapter groupAdapter; // 集体课适配器
    private TodayClassAdapter oneAdapter; // 1对1课适配器
    /**
     * "-1" means all, "0" group and "1" one-to-one. Tab clicks set it and bindData reapplies it,
     * so the chosen tab survives a refresh; any other value shows the all tab.
     */
    private String currentType = "-1"; // 当前所在的按钮

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so explicit MATCH_PARENT params are set before returning.
        View layout = inflater.inflate(R.layout.frag_main_one, null);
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
        todayManager = new TodayClassManager();
        refreshLayout = v.findViewById(R.id.rrl_root);
        topLayout = v.findViewById(R.id.rl_top);
        backgroundIcon = v.findViewById(R.id.iv_bg_icon);
        titleRoot = v.findViewById(R.id.ll_title_root);
        statusBarView = v.findViewById(R.id.v_statusbar);
        titleBar = v.findViewById(R.id.rl_title_root);
        moreIcon = v.findViewById(R.id.iv_more);
        searchIcon = v.findViewById(R.id.iv_sousuo);
        menuIcon = v.findViewById(R.id.iv_menu);
        weekText = v.findViewById(R.id.tv_week);
        dateText2 = v.findViewById(R.id.tv_date);
        allTab = v.findViewById(R.id.rl_all);
        allTabText = v.findViewById(R.id.tv_all);
        allIndicator = v.findViewById(R.id.v_all);
        groupTab = v.findViewById(R.id.rl_group);
        groupTitleText = v.findViewById(R.id.tv_group);
        groupIndicator = v.findViewById(R.id.v_group);
        oneTab = v.findViewById(R.id.rl_one);
        oneTitleText = v.findViewById(R.id.tv_one);
        oneIndicator = v.findViewById(R.id.v_one);
        experienceLayout = v.findViewById(R.id.ll_experience);
        oneRecycler = v.findViewById(R.id.rv_one);
        groupRecycler = v.findViewById(R.id.rv_group);
        allRecycler = v.findViewById(R.id.rv_data);
        noDataLayout = v.findViewById(R.id.ll_no_data);
        noDataIcon = v.findViewById(R.id.iv_no_data);
        noDataText = v.findViewById(R.id.tv_no_data);

        // 设置状态栏高度
        CommonUtil.setLinearSize(statusBarView, LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.navBarHeight);

        // 初始化弹窗
        morePopup = new FullDayClassDialog(activity);

        // 设置适配器
        LinearLayoutManager oneManager = new LinearLayoutManager(activity);
        oneRecycler.setLayoutManager(oneManager);
        oneAdapter = new TodayClassAdapter(activity);
        oneRecycler.setAdapter(oneAdapter);
        oneRecycler.addItemDecoration(new DividerDecoration(activity, 0.5f, 0xffe0dbdb));
        LinearLayoutManager groupManager = new LinearLayoutManager(activity);
        groupRecycler.setLayoutManager(groupManager);
        groupAdapter = new TodayClassAdapter(activity);
        groupRecycler.setAdapter(groupAdapter);
        groupRecycler.addItemDecoration(new DividerDecoration(activity, 0.5f, 0xffe0dbdb));
        LinearLayoutManager allManager = new LinearLayoutManager(activity);
        allRecycler.setLayoutManager(allManager);
        allAdapter = new TodayClassAdapter(activity);
        allRecycler.setAdapter(allAdapter);
        allRecycler.addItemDecoration(new DividerDecoration(activity, 0.5f, 0xffe0dbdb));
        // 设置按钮选中状态
        updateTabs(currentType);

        // Must follow creation of the adapters and the popup, because it registers listeners on
        // them.
        bindListeners();
        // 取消上拉加载
        refreshLayout.setPullLoadEnable(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the detail, stop or reschedule screens reloads
        // today's classes.
        refreshLayout.refresh(); // 自动刷新数据
    }

    /**
     * 绑定各种事件监听器
     */
    private void bindListeners() {
        // 教学经验
        experienceLayout.setOnClickListener(this);
        // 目录点击事件
        menuIcon.setOnClickListener(this);
        // 搜索按钮点击事件
        searchIcon.setOnClickListener(this);
        // 更多按钮点击事件
        moreIcon.setOnClickListener(this);
        // 全部课程按钮点击事件
        allTab.setOnClickListener(this);
        // 集体课程按钮点击事件
        groupTab.setOnClickListener(this);
        // 1对1课程按钮点击事件
        oneTab.setOnClickListener(this);

        // 下拉刷新监听器
        refreshLayout.setOnLoadingListener(new RefreshRootLayout.OnLoadingListener() {
            @Override
            public void onRefresh() {
                if (todayManager != null)
                    todayManager.loadTodayClass(); // 刷新今天课程
            }

            @Override
            public void onLoadMore() {

            }
        });

        // 今天课程列表回调
        todayManager.setListener(new TodayClassManager.TodayClassCallback() {
            @Override
            public void onTodayClassLoaded() {
                // The callback reads the parsed data back from the manager instead of receiving
                // it. bindData returns early on null, but finishRefresh still runs afterwards.
                TodayClassModel.DataBean data = todayManager.getTodayClass();
                bindData(data);
                refreshLayout.finishRefresh();
            }

            @Override
            public void onTodayClassFailed() {
                // Only the all-courses adapter is given null here; the group and one-to-one lists,
                // classCount and the tab views keep their previous state.
                allAdapter.setClasses(null);
                refreshLayout.finishRefresh();
            }
        });

        // 全部课程列表的点击事件
        allAdapter.setOnClassClickListener(new TodayClassAdapter.OnClassClickListener() {
            @Override
            public void onClassClick(TodayClassModel.DataBean.ListBean bean) {
                // 跳转到课程详情
                if (!CommonUtil.isClickThrottled(500)) {
                    // All three list listeners open the same course detail screen, passing the
                    // current dateText and the tapped entry.
                    ActivityLauncher.openCourseDetailActivity(activity, "class",
                            0, dateText, bean);
                }
            }
        });
        // 集体课程列表点击事件
        groupAdapter.setOnClassClickListener(new TodayClassAdapter.OnClassClickListener() {
            @Override
            public void onClassClick(TodayClassModel.DataBean.ListBean bean) {
                // 跳转到课程详情
                if (!CommonUtil.isClickThrottled(500)) {
                    ActivityLauncher.openCourseDetailActivity(activity, "class",
                            0, dateText, bean);
                }
            }
        });
        // 1对1课程列表点击事件
        oneAdapter.setOnClassClickListener(new TodayClassAdapter.OnClassClickListener() {
            @Override
            public void onClassClick(TodayClassModel.DataBean.ListBean bean) {
                // 跳转到课程详情
                if (!CommonUtil.isClickThrottled(500)) {
                    ActivityLauncher.openCourseDetailActivity(activity, "class",
                            0, dateText, bean);
                }
            }
        });

        // 弹出框的点击事件
        morePopup.setListener(new FullDayClassDialog.FullDayListener() {
            @Override
            public void onDownload() {
            }

            @Override
            public void onStopClass() {
                // 全天停课
                if (!CommonUtil.isClickThrottled(500)) {
                    // Receives allClasses, which is null when the last load had no classes.
                    ActivityLauncher.openAdjustStopClassActivity(activity, "teach", 0, allClasses);
                }
            }

            @Override
            public void onResetClass() {
                // 全天调课
                if (!CommonUtil.isClickThrottled(500)) {
                    // Receives the date and count captured by the last bindData.
                    ActivityLauncher.openAdjustAllClassTimeActivity(activity, "teach", 0, dateText, classCount);
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 更新数据显示到界面
     */
    private void bindData(TodayClassModel.DataBean data) {
        // Null data leaves every view and cached list as it was.
        if (data == null)
            return;
        // 初始化各个课程
        allClasses = new ArrayList<>();
        groupClasses = new ArrayList<>();
        oneClasses = new ArrayList<>();
        // 星期几
        String week = data.getWeek();
        // A missing weekday or date is shown as empty text rather than leaving the previous value
        // on screen.
        if (TextUtils.isEmpty(week))
            week = "";
        weekText.setText(week);
        // 日期
        dateText = data.getDate();
        if (TextUtils.isEmpty(dateText))
            dateText = "";
        dateText2.setText(dateText);
        // 背景
        String back = data.getBackground();
        // With no background address, the image keeps whatever it showed before.
        if (!TextUtils.isEmpty(back)) {
            ImageLoader2.loadUrlWithPlaceholder(activity, backgroundIcon, back, backgroundIcon.getWidth(),
                    R.drawable.zhanwei_juxing);
        }
        // 课程列表
        List<TodayClassModel.DataBean.ListBean> pdList = data.getList();
        // allClasses refers to the list obtained from the data object itself, and the all adapter
        // is handed that same reference.
        allClasses = pdList;
        if (pdList != null && pdList.size() > 0) {
            classCount = pdList.size();
            // 关联适配器显示到界面上
            allAdapter.setClasses(pdList);
            // 再分成集体课和1对1课
            for (int i = 0; i < pdList.size(); i++) {
                TodayClassModel.DataBean.ListBean bean = pdList.get(i);
                if (bean.getType() == 0) {
                    groupClasses.add(bean);
                } else {
                    oneClasses.add(bean);
                }
            }
        } else {
            classCount = 0;
            allClasses = null;
            allAdapter.setClasses(null);
        }
        // An empty sub-list becomes null and the adapter receives null, which matches the null
        // checks in updateTabs.
        if (groupClasses != null && groupClasses.size() > 0) {
            groupAdapter.setClasses(groupClasses); // 集体课列表不为空则显示
        } else {
            groupClasses = null;
            groupAdapter.setClasses(null);
        }
        if (oneClasses != null && oneClasses.size() > 0) {
            oneAdapter.setClasses(oneClasses); // 1对1列表不为空则显示
        } else {
            oneClasses = null;
            oneAdapter.setClasses(null);
        }
        // Reapplies the current tab so its list and the no-data message reflect the new data.
        updateTabs(currentType);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_more:
                // 更多
                if (morePopup != null) {
                    if (TextUtils.isEmpty(dateText))
                        dateText = "";
                    // With dateText D and classCount 3 the title reads D followed by "（共计：3节课）".
                    // Before any load it shows only the count 0.
                    String showText = dateText + "（共计：" + classCount + "节课）";
                    morePopup.setCourseName(showText);
                    morePopup.showWithAnimation();
                }
                break;

            case R.id.iv_menu:
                // 目录
                if (!CommonUtil.isClickThrottled(500)) {
                    ActivityLauncher.openCourseCalendarActivity(activity, "teach", 0);
                }
                break;

            case R.id.rl_all:
                // 全部按钮
                currentType = "-1";
                updateTabs(currentType);
                break;

            case R.id.rl_group:
                // 集体课按钮
                currentType = "0";
                updateTabs(currentType);
                break;

            case R.id.rl_one:
                // 1对1课程按钮
                currentType = "1";
                updateTabs(currentType);
                break;

            case R.id.ll_experience:
                // 教学经验
                if (!CommonUtil.isClickThrottled(500)) {
                    ActivityLauncher.openTeachExperienceActivity(activity, "teach", 0);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 更新按钮状态
     */
    private void updateTabs(String mode) {
        // Each branch shows one indicator and one list and sets the other two INVISIBLE, which
        // keeps their layout space. It then shows the no-data layout with a tab-specific text when
        // the matching list is null or empty.
        if (CommonUtil.stringsEqual("0", mode)) {
            // 选择的是集体课
            allIndicator.setVisibility(View.INVISIBLE);
            groupIndicator.setVisibility(View.VISIBLE);
            oneIndicator.setVisibility(View.INVISIBLE);
            allRecycler.setVisibility(View.INVISIBLE);
            groupRecycler.setVisibility(View.VISIBLE);
            oneRecycler.setVisibility(View.INVISIBLE);
            if (groupClasses != null && groupClasses.size() > 0)
                noDataLayout.setVisibility(View.GONE); // 有数据就隐藏掉无数据布局
            else {
                noDataLayout.setVisibility(View.VISIBLE);
                noDataText.setText("今天没有集体课哟！");
            }
        } else if (CommonUtil.stringsEqual("1", mode)) {
            // 选择的是1对1
            allIndicator.setVisibility(View.INVISIBLE);
            groupIndicator.setVisibility(View.INVISIBLE);
            oneIndicator.setVisibility(View.VISIBLE);
            allRecycler.setVisibility(View.INVISIBLE);
            groupRecycler.setVisibility(View.INVISIBLE);
            oneRecycler.setVisibility(View.VISIBLE);
            if (oneClasses != null && oneClasses.size() > 0)
                noDataLayout.setVisibility(View.GONE); // 有数据就隐藏掉无数据布局
            else {
                noDataLayout.setVisibility(View.VISIBLE);
                noDataText.setText("今天没有1对1课哟！");
            }
        } else {
            // 选择的是全部课程
            allIndicator.setVisibility(View.VISIBLE);
            groupIndicator.setVisibility(View.INVISIBLE);
            oneIndicator.setVisibility(View.INVISIBLE);
            allRecycler.setVisibility(View.VISIBLE);
            groupRecycler.setVisibility(View.INVISIBLE);
            oneRecycler.setVisibility(View.INVISIBLE);
            if (allClasses != null && allClasses.size() > 0)
                noDataLayout.setVisibility(View.GONE); // 有数据就隐藏掉无数据布局
            else {
                noDataLayout.setVisibility(View.VISIBLE);
                noDataText.setText("今天没有课哟！");
            }
        }
    }

    /**
     * 退出时释放各种资源
     */
    @Override
    public void onDestroy() {
        // The manager is released first, then the popup is dismissed if it is still showing,
        // before the base class finishes destruction.
        if (todayManager != null)
            todayManager.release(); // 释放今日课程管理器
        // 释放弹出框资源
        if (morePopup != null && morePopup.isShowing())
            morePopup.dismiss();
        super.onDestroy();
    }
}
