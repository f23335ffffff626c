/*
 * Shows one course's details. The course id arrives as an intent extra, LessonDetailManager loads
 * the detail, and its success callback passes the result to bindCourseData, which fills the
 * header, the description, the lesson list and the join button. Two tabs switch between the
 * description text and the lesson RecyclerView. A scroll listener on the CourseNestedLayout makes
 * the transparent title bar opaque once the header has scrolled past. The lock state and lesson
 * list stored by bindCourseData decide whether the join button and list items open a lesson. Views
 * and the manager are created in bindListeners; loadData and initView dereference them, and
 * onDestroy releases the manager.
 */
package seldarix.m.seldarix.common.activitys;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import java.util.List;

import seldarix.m.seldarix.bases.BaseNActivity;
import seldarix.m.seldarix.common.adapter.CourseDetailAdapter2;
import seldarix.m.seldarix.common.views.CourseNestedLayout;
import seldarix.mobile.seldarix.common.managers.LessonDetailManager;
import seldarix.m.seldarix.models.LCourseDetailModel;
import com.talletia.zgtclive.utils.ImageLoader2;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.DensityUtils;
import seldarix.mobile.seldarix.utils.ViewUtils;

/**
 * 课程详情页
 */
public class LCourseDetailActivity extends BaseNActivity implements View.OnClickListener {

    /* ============================= 变量声明 ============================= */

    private LessonDetailManager courseManager;//课程Manager

    //课程id
    private int courseId;
    //标题高度
    private int titleBarHeight;

    //课程id
    private int courseDetailId;
    //课程名称
    private String courseTitle;
    //本课程是否需要解锁
    private boolean locked;
    //课程List
    private List<LCourseDetailModel.DataBean.ItemsBean> lessonItems;

    /**
     * Kept so the anonymous listeners can pass the activity to openDetailPage and to the cover
     * image loader.
     */
    private Activity activity;
    /**
     * Created without data in bindListeners; bindCourseData fills it, and initView gives it its
     * item click listener.
     */
    private CourseDetailAdapter2 courseAdapter;//课程Adapter

    /* ============================= View ============================= */

    //根布局
    private CourseNestedLayout nestedLayout;

    //课程信息部分headView
    private RelativeLayout headContent;
    //课程封面图预览
    private ImageView coverImage;
    //课程名称
    private TextView courseNameText;
    //参与人数
    private TextView joinNumText;
    //课程类型
    private TextView courseTypeText;
    //课程课时
    private TextView classHourText;
    //多少天可以学完
    private TextView learnDayText;
    //课程等级
    private TextView gradeText;
    //参与课程按钮
    private TextView joinButton;

    //课程/课程介绍Tab
    private LinearLayout tabLayout;

    //课程介绍Tab
    private RelativeLayout descTab;
    private TextView descTabText;
    private View descIndicator;

    //课程Tab
    private RelativeLayout courseTab;
    private TextView courseTabText;
    private View courseIndicator;

    //课程介绍内容
    private RelativeLayout descContent;
    private TextView descText;

    //课程内容
    private RecyclerView courseList;

    //标题栏部分
    private LinearLayout titleRoot;//根布局
    private View statusBar;//statusBar的占位view
    private RelativeLayout titleBar;//标题栏布局

    //左边返回
    private ImageView backIcon;
    private TextView leftText;

    //右边分享
    private ImageView rightIcon;
    private TextView rightText;

    //标题
    private TextView titleText;

    //根布局避开statusBar的高度
    private int contentTopOffset;

    /**
     * Converts the 44dp title bar height to pixels, e.g. 88 px at density 2. Reads the course id,
     * which stays 0 when the intent has no "courseId" extra; loadData then requests "0".
     */
    @Override
    public void initData() {
        titleBarHeight = DensityUtils.dip2px(this, 44.0F);
        Intent data = getIntent();
        if (data != null) {
            courseId = data.getIntExtra("courseId", 0);
        }
        activity = this;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_lcourse_detail;
    }

    @Override
    public View createContentView() {
        return null;
    }

    @Override
    public void bindListeners() {
        // loadData and initView both dereference courseManager, so they rely on this method having
        // run first.
        courseManager = new LessonDetailManager();

        nestedLayout = findViewById(R.id.cnl_root);
        headContent = findViewById(R.id.rl_head_content);
        coverImage = findViewById(R.id.iv_img);
        courseNameText = findViewById(R.id.tv_course_name);
        joinNumText = findViewById(R.id.tv_join_num);
        courseTypeText = findViewById(R.id.tv_course_type);
        classHourText = findViewById(R.id.tv_class_hour);
        learnDayText = findViewById(R.id.tv_learn_day);
        gradeText = findViewById(R.id.tv_course_grade);
        joinButton = findViewById(R.id.tv_join);
        tabLayout = findViewById(R.id.ll_tab);
        descTab = findViewById(R.id.rl_course_desc);
        descTabText = findViewById(R.id.tv_course_desc);
        descIndicator = findViewById(R.id.v_desc);
        courseTab = findViewById(R.id.rl_course_c);
        courseTabText = findViewById(R.id.tv_course_c);
        courseIndicator = findViewById(R.id.v_course_c);
        descContent = findViewById(R.id.rl_content);
        descText = findViewById(R.id.tv_desc);
        courseList = findViewById(R.id.rv_course_c);

        //标题部分
        titleRoot = findViewById(R.id.ll_title_root);
        statusBar = findViewById(R.id.v_statusbar);
        titleBar = findViewById(R.id.rl_title_root);
        backIcon = findViewById(R.id.iv_left);
        leftText = findViewById(R.id.tv_left);

        rightIcon = findViewById(R.id.iv_right);
        rightText = findViewById(R.id.tv_right);

        titleText = findViewById(R.id.tv_title);

        //contentView顶部高度
        contentTopOffset = titleBarHeight + ViewUtils.navBarHeight;

        //初始化标题栏
        ViewUtils.bindViews(leftText, null, backIcon, R.drawable.fanhuijiantou, titleText, "民谣吉他乡村小调",
                rightText, null, rightIcon, R.drawable.fenxiang_xiao, statusBar, ViewUtils.navBarHeight);
        //设置NestedLayout中的放标题的高度
        nestedLayout.setTitleH(contentTopOffset);

        //设置标题栏部分默认隐藏
        setTitleBarVisible(false);

        //设置Tab部分默认选中“课程介绍”
        setTabSelected(true);

        //设置课程内容列表
        courseList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty; bindCourseData later hands it the lesson items, or null when
        // the course has none.
        courseAdapter = new CourseDetailAdapter2(this);
        courseList.setAdapter(courseAdapter);
    }

    /**
     * Sends the id as a String, e.g. courseId 12 becomes "12". The result only reaches the screen
     * through the listener registered in initView.
     */
    @Override
    public void loadData() {
        //加载数据
        courseManager.loadLessonDetail("" + courseId);
    }

    @Override
    public void initView() {
        //返回
        backIcon.setOnClickListener(this);

        //Tab切换
        courseTab.setOnClickListener(this);
        descTab.setOnClickListener(this);

        joinButton.setOnClickListener(this);

        //监听滑动，设置标题栏部分的显示
        nestedLayout.setOnViewScrollListener(new CourseNestedLayout.ScrollListener() {
            @Override
            public void onScrolled(int y) {
                // The title bar becomes opaque once the scroll offset reaches the nested layout's
                // top height. For example, with a top height of 600 px, y = 599 keeps it
                // transparent and y = 600 shows it. The state is set again on every scroll
                // callback.
                if (y >= nestedLayout.getTopHeight()) {
                    setTitleBarVisible(true);
                } else {
                    setTitleBarVisible(false);
                }
            }
        });

        //listener
        courseManager.setListener(new LessonDetailManager.LessonDetailListener() {
            @Override
            public void onDetailLoaded() {
                // Reads the loaded detail back from the manager and binds it; a null detail leaves
                // the screen as it was.
                bindCourseData(courseManager.getLessonDetail());
            }

            // Nothing is shown on failure, so the screen keeps the state set in bindListeners:
            // hidden title, empty lists and description tab selected.
            @Override
            public void onDetailFailed() {

            }
        });

        courseAdapter.setItemClickListener(new CourseDetailAdapter2.CourseItemClickListener() {
            // Forwards the clicked lesson's id and position, together with the full lessonItems
            // list, the course title and the course id as a String, so the detail page receives
            // the whole course context.
            @Override
            public void onItemClick(int position, int id) {
                //跳转课程详情页
                courseManager.openDetailPage(activity, id, position, lessonItems, courseTitle, courseId + "");
            }
        });


        this.joinButton.setOnClickListener(new View.OnClickListener() {
            // A click does nothing while the course is locked or has no lessons; otherwise it
            // opens the first lesson at position 0.
            @Override
            public void onClick(View v) {
                //如果没有课时列表，不跳转
                //如果有课时列表，默认跳转第一节
                if (!locked && lessonItems != null && lessonItems.size() > 0) {
                    // Uses the same call shape as an item click, with the first item's id and
                    // position 0.
                    courseManager.openDetailPage(activity, lessonItems.get(0).getId(), 0, lessonItems, courseTitle, courseId + "");
                }
            }
        });
    }

    /**
     * 绑定课程数据
     */
    private void bindCourseData(LCourseDetailModel.DataBean dataBean) {
        // This block normalizes missing values before display: empty strings become "" and
        // negative numbers are clamped to 0.
        if (dataBean != null) {
            //id
            courseDetailId = dataBean.getId();

            //name
            String name = dataBean.getTitle();
            if (TextUtils.isEmpty(name)) {
                name = "";
            }
            // Stored for openDetailPage. It also replaces the initial title-bar text set in
            // bindListeners.
            courseTitle = name;
            courseNameText.setText(name);
            titleText.setText(name);

            //joinNum
            joinNumText.setText("");

            //type
            String type = dataBean.getCategory();
            if (TextUtils.isEmpty(type)) {
                type = "";
            }
            courseTypeText.setText(type);

            //period 课时
            int period = dataBean.getLesson_period();
            if (period < 0) {
                period = 0;
            }
            String period_text = period + "课时";
            // For period 5 the text is "5课时"; indexOf gives 1 for "课" and 3 after "时", so the 0.6f
            // size span covers the unit "课时" and not the number.
            CharSequence periodSS = CommonUtil.setSizeSpan(period_text, 0.6f,
                    period_text.indexOf("课"), period_text.indexOf("时") + 1);
            classHourText.setText(periodSS);

            //学习天数
            int days = dataBean.getAverage_days();
            if (days < 0) {
                days = 0;
            }
            String days_text = days + "天";
            // For 7 days the text is "7天", and the span range is 1 to 2, which covers only the "天"
            // character.
            CharSequence daysSS = CommonUtil.setSizeSpan(days_text, 0.6f,
                    days_text.indexOf("天"), days_text.indexOf("天") + 1);
            learnDayText.setText(daysSS);

            //课程等级
            int level = dataBean.getLevel();
            if (level < 0) {
                level = 0;
            }
            // For example, level 3 shows "LV 3", and a negative level shows "LV 0".
            gradeText.setText("LV " + level);

            //earning 课程价格
            int locked = dataBean.getLock();
            // lock == 1 marks a course that needs unlocking, and unlock == 1 means it is already
            // unlocked; any other value counts as false.
            int isUnLocked = dataBean.getUnlock();
            int earning = dataBean.getUnlock_price();
            if (earning < 0) {
                earning = 0;
            }
            // Built before the lock check, e.g. price 30 gives "30金币解锁". It is only shown in the
            // locked-and-not-unlocked case.
            String earning_text = earning + "金币解锁";

            // The local variable locked shadows the field, so the field is written as this.locked.
            // There are three outcomes: lock 1 with unlock 1 is joinable; lock 1 without unlock 1
            // is locked and shows the price; any other lock value is joinable.
            if (locked == 1) {//locked课程
                if (isUnLocked == 1) {//已解锁
                    //已解锁   可直接进入课程页面
                    this.locked = false;
                    joinButton.setText("参加课程");
                } else {//未解锁
                    this.locked = true;
                    //未解锁
                    joinButton.setText(earning_text);
                }
            } else {
                this.locked = false;
                joinButton.setText("参加课程");
            }
        }

        // A null dataBean returns here, so the description, lessonItems, the adapter and the cover
        // all stay unchanged.
        if (dataBean == null) {
            return;
        }

        //设置课程描述信息
        String info = dataBean.getDescription();
        if (TextUtils.isEmpty(info))
            info = "";
        descText.setText(info);

        //设置列表
        lessonItems = dataBean.getItems();
        // An empty list is passed to the adapter as null, so it only ever receives real items or
        // null.
        if (lessonItems != null && lessonItems.size() > 0) {
            courseAdapter.setData(lessonItems);
        } else {
            courseAdapter.setData(null);
        }

        //加载封面图
        String img = dataBean.getCover();
        // The cover is requested only for a non-empty URL, sized to the ImageView's current width,
        // with a placeholder drawable shown while loading.
        if (!TextUtils.isEmpty(img)) {
            ImageLoader2.loadUrlWithPlaceholder(activity,
                    coverImage, img, coverImage.getWidth(), R.drawable.zhanwei_fang);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_course_desc://课程介绍Tab
                setTabSelected(true);
                break;
            case R.id.rl_course_c://课程Tab
                setTabSelected(false);
                break;
            case R.id.iv_left://返回
                // finish runs only when CommonUtil.isClickThrottled(500) returns false.
                if (!CommonUtil.isClickThrottled(500))
                    finish();
                break;
        }
    }

    /**
     * 设置Tab选中状态
     *
     * @param isTeacherSelected 是否课程介绍选中
     */
    private void setTabSelected(boolean isTeacherSelected) {
        // true selects the description tab. Only descText and courseList are toggled, and
        // descContent stays visible. Because INVISIBLE is used rather than GONE, the hidden view
        // keeps its layout space.
        if (isTeacherSelected) {
            descTabText.setTextColor(0xffda6666);
            descIndicator.setVisibility(View.VISIBLE);
            descText.setVisibility(View.VISIBLE);

            courseTabText.setTextColor(0xff636363);
            courseIndicator.setVisibility(View.INVISIBLE);
            courseList.setVisibility(View.INVISIBLE);
        } else {
            descTabText.setTextColor(0xff636363);
            descIndicator.setVisibility(View.INVISIBLE);
            descText.setVisibility(View.INVISIBLE);

            courseTabText.setTextColor(0xffda6666);
            courseIndicator.setVisibility(View.VISIBLE);
            courseList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 控制顶部标题栏部分的显示
     *
     * @param show 是否显示
     */
    private void setTitleBarVisible(boolean show) {
        // Opaque mode paints both the title bar and the status-bar placeholder 0xff25252f and
        // shows the title. Otherwise both become fully transparent (0x00000000) and the title is
        // hidden, so the header content shows through.
        if (show) {
            titleText.setVisibility(View.VISIBLE);
            titleBar.setBackgroundColor(0xff25252f);
            statusBar.setBackgroundColor(0xff25252f);
        } else {
            titleText.setVisibility(View.INVISIBLE);
            titleBar.setBackgroundColor(0x00000000);
            statusBar.setBackgroundColor(0x00000000);
        }
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where bindListeners never created the manager.
        if (courseManager != null) {
            courseManager.release();
        }
        super.onDestroy();
    }
}
