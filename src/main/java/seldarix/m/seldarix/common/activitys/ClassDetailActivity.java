/*
 * Shows one class's detail screen: a header with class info, a tab of sent messages and a tab of
 * student homework. Each onResume asks TeacherNoticeManager to load notices and homework for
 * classId. The callbacks registered in initView read the results back from the manager and pass
 * them to bindClassInfo and bindHomework. Both binders store their list, or null when it is empty,
 * and re-run switchTab on the current tab, so the empty-state panel matches the latest data.
 * Header buttons open other screens keyed by classId, and a RESULT_OK return for request code 301
 * closes this screen.
 */
package seldarix.m.seldarix.common.activitys;

import android.content.Context;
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
import seldarix.m.seldarix.common.adapter.ClassHomeworkAdapter;
import seldarix.m.seldarix.common.adapter.NoticeAdapter;
import seldarix.mobile.seldarix.common.managers.TeacherNoticeManager;
import seldarix.m.seldarix.common.views.CircleNumBgNTextView;
import seldarix.m.seldarix.common.views.FragPersonNestedLayout;
import seldarix.m.seldarix.models.ClassDetailHwModel;
import seldarix.m.seldarix.models.NoticeListModel;
import seldarix.mobile.seldarix.utils.ActivityLauncher;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.DensityUtils;
import seldarix.mobile.seldarix.utils.ViewUtils;
import com.talletia.zgtclive.utils.ImageLoader2;

/**
 * 班级详情
 */
public class ClassDetailActivity extends BaseNActivity implements View.OnClickListener {

    /**
     * Set to the activity itself in initData and used as the context for the adapters, image
     * loading and screen launches.
     */
    private Context context;
    /**
     * Created in bindListeners and null before that, which is why onResume and onDestroy check it
     * before use.
     */
    private TeacherNoticeManager classDetailManager;

    /**
     * First read from the "classId" intent extra, then overwritten by bindClassInfo with the id
     * the loaded class data carries.
     */
    private String classId;//班级id

    private RelativeLayout rootLayout;

    private LinearLayout titleLayout;
    private View statusBarView;

    private RelativeLayout titleRootLayout;
    private ImageView leftIcon;
    private TextView leftText;
    private ImageView rightIcon;
    private TextView rightText;
    private TextView titleText;

    private FragPersonNestedLayout nestedLayout;
    private RelativeLayout headContent;
    private ImageView topBgIcon;//背景图
    private ImageView classIcon;//班级头像
    private TextView statusText;//状态文本
    private LinearLayout settingLayout;//设置
    private TextView nameText;//班级名称
    private TextView typeText;//类型
    private TextView addressText;//地址
    private TextView descText;//描述 (分类 类型 期数)

    private LinearLayout twoTabLayout;

    private RelativeLayout leftTabLayout;
    private TextView leftTabText;
    private CircleNumBgNTextView leftNumTag;
    private View leftTabIndicator;

    private RelativeLayout rightTabLayout;
    private TextView rightTabText;
    private CircleNumBgNTextView rightNumTag;
    private View rightTabIndicator;

    private RelativeLayout contentLayout;

    private LinearLayout noDataLayout;
    private ImageView noDataIcon;
    private TextView noDataText;

    private RecyclerView homeworkRecycler;//作业
    private ClassHomeworkAdapter homeworkAdapter;
    /**
     * Holds the homework only when the list is non-empty; bindHomework stores null otherwise, and
     * switchTab reads null as "no homework".
     */
    private List<ClassDetailHwModel.DataBean> homeworkList;

    private RecyclerView oldMsgRecycler;//消息盒子
    private NoticeAdapter oldMsgAdapter;
    /**
     * Same rule as homeworkList: a non-empty list or null, as set by bindClassInfo.
     */
    private List<NoticeListModel.DataBean.NoticeListBean> noticeList;

    private LinearLayout beikeLayout;//备课
    private LinearLayout toAllMsgLayout;//全部消息

    /**
     * Remembers the visible tab, so data that arrives later refreshes the empty state of whichever
     * tab is showing rather than jumping back to the first tab.
     */
    private boolean leftTabSelected;

    private int titleHeight;
    private int iconSize;
    private int bottomHeight;
    private int contentHeight;

    @Override
    public void initData() {
        this.context = this;
        Intent intent = getIntent();
        if (intent != null) {
            classId = intent.getStringExtra("classId");
        }
        this.titleHeight = DensityUtils.dip2px(context, 44.0f);//title
        this.iconSize = DensityUtils.dip2px(context, 45.0f);
        this.bottomHeight = DensityUtils.dip2px(context, 50.0f);//bottom
        // Pixel sizes are worked out once here; contentHeight is the screen height minus the
        // navigation bar, two icon heights and the bottom bar. For example, if dip2px gives 90 for
        // 45dp and 100 for 50dp, a 1920px screen with a 72px navigation bar gives 1920 - 72 - 90 -
        // 90 - 100 = 1568.
        this.contentHeight = ViewUtils.screenHeight - ViewUtils.navBarHeight - iconSize - iconSize - bottomHeight;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_class_detail;
    }

    @Override
    public View createContentView() {
        return null;
    }

    @Override
    public void bindListeners() {
        // Everything assigned here must exist before initView adds listeners and before onResume
        // starts loading, since both use these fields.
        classDetailManager = new TeacherNoticeManager();

        rootLayout = (RelativeLayout) findViewById(R.id.activity_class_detail);

        titleLayout = (LinearLayout) findViewById(R.id.ll_title_root);
        statusBarView = findViewById(R.id.v_statusbar);

        titleRootLayout = (RelativeLayout) findViewById(R.id.rl_title_root);
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        leftText = (TextView) findViewById(R.id.tv_left);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        rightText = (TextView) findViewById(R.id.tv_right);
        titleText = (TextView) findViewById(R.id.tv_title);

        nestedLayout = (FragPersonNestedLayout) findViewById(R.id.nnl);

        headContent = (RelativeLayout) findViewById(R.id.rl_head_content);

        topBgIcon = (ImageView) findViewById(R.id.iv_top_bgicon);
        classIcon = (ImageView) findViewById(R.id.iv_class_icon);
        statusText = (TextView) findViewById(R.id.tv_status);
        settingLayout = (LinearLayout) findViewById(R.id.ll_setting);
        nameText = (TextView) findViewById(R.id.tv_name);
        typeText = (TextView) findViewById(R.id.tv_type);
        addressText = (TextView) findViewById(R.id.tv_adress);
        descText = (TextView) findViewById(R.id.tv_desc);

        twoTabLayout = (LinearLayout) findViewById(R.id.ll_twotab_root);

        leftTabLayout = (RelativeLayout) findViewById(R.id.rl_left_tab);
        leftTabText = (TextView) findViewById(R.id.tv_left_tab);
        leftNumTag = (CircleNumBgNTextView) findViewById(R.id.left_num_tag);
        leftTabIndicator = findViewById(R.id.v_left_tab);

        rightTabLayout = (RelativeLayout) findViewById(R.id.rl_right_tab);
        rightTabText = (TextView) findViewById(R.id.tv_right_tab);
        rightNumTag = (CircleNumBgNTextView) findViewById(R.id.right_num_tag);
        rightTabIndicator = findViewById(R.id.v_right_tab);

        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);

        noDataLayout = (LinearLayout) findViewById(R.id.ll_no_data);
        noDataIcon = (ImageView) findViewById(R.id.iv_no_data);
        noDataText = (TextView) findViewById(R.id.tv_no_data);

        homeworkRecycler = (RecyclerView) findViewById(R.id.rv_student_hw);

        oldMsgRecycler = (RecyclerView) findViewById(R.id.rv_old_msg);

        toAllMsgLayout = (LinearLayout) findViewById(R.id.rl_toall_msg);
        beikeLayout = (LinearLayout) findViewById(R.id.ll_beike);

        // Back arrow on the left, an empty title that bindClassInfo later fills with the class
        // name, and no right-side action.
        ViewUtils.bindViews(leftText, null, leftIcon, R.drawable.fanhuijiantou,
                titleText, "", rightText, null, rightIcon, 0,
                statusBarView, ViewUtils.navBarHeight);
        titleText.setVisibility(View.VISIBLE);

        // The left tab holds the sent messages and the right tab the student homework, matching
        // the two branches in switchTab.
        ViewUtils.bindTextViews(leftTabText, "已发消息", leftNumTag, null,
                rightTabText, "学生作业", rightNumTag, null);

        oldMsgRecycler.setLayoutManager(new LinearLayoutManager(this));
        oldMsgAdapter = new NoticeAdapter(context);
        oldMsgRecycler.setAdapter(oldMsgAdapter);

        homeworkRecycler.setLayoutManager(new LinearLayoutManager(this));
        homeworkAdapter = new ClassHomeworkAdapter(context);
        homeworkRecycler.setAdapter(homeworkAdapter);

        // Starts on the messages tab with no data yet, so the empty-state panel shows until the
        // first load completes.
        switchTab(true);
    }

    /**
     * These three are kept from the last bindClassInfo call only to be passed to the
     * lesson-preparation screen; they stay null until class info has loaded.
     */
    private String category;//课程分类
    private String term;//学期
    private String periodsCurrent;//当前期数

    /**
     * A null bean changes nothing; otherwise every text field is filled, with missing strings
     * turned into empty strings so no view ever shows "null".
     */
    private void bindClassInfo(NoticeListModel.DataBean bean) {
        if (bean != null) {
            // Reloads in onResume and every launch from onClick use this id from now on.
            this.classId = bean.getClass_id() + "";
            String name = bean.getName();
            name = TextUtils.isEmpty(name) ? "" : name;
            nameText.setText(name);
            titleText.setText(name);

            //课程标签
            String category = bean.getCategory();
            category = TextUtils.isEmpty(category) ? "" : category;
            this.category = category;

            String type = bean.getType();
            String tag = "";
            // A type of "0" tags the class as a group class; any other value is tagged one-to-one.
            if (CommonUtil.stringsEqual("0", type)) {
                tag = "集体课";
            } else {
                tag = "1对1";
            }

            String proids = bean.getPeriods();//总期数
            proids = TextUtils.isEmpty(proids) ? "" : proids;
            String current = bean.getPeriods_current();//当前期数
            current = TextUtils.isEmpty(current) ? "" : current;
            String term = bean.getTerm();
            term = TextUtils.isEmpty(term) ? "" : term;
            this.term = term;
            this.periodsCurrent = current;

            typeText.setText(category + " " + tag);
            // Example: category "Piano", type "0", term "3", current "5" and total "12" give
            // "Piano 集体课 第3期5/12".
            descText.setText(category + " " + tag + " " + "第" + term + "期" + current + "/" + proids);

            String address = bean.getSchool_name();
            address = TextUtils.isEmpty(address) ? "" : address;
            addressText.setText(address);

            String cover = bean.getCover();
            if (!TextUtils.isEmpty(cover)) {
                // Each image loads only when its URL is non-empty, sized by the view's current
                // width.
                ImageLoader2.loadSquareUrl(context, classIcon, cover, classIcon.getWidth());
            }
            String koverback = bean.getBackground();
            if (!TextUtils.isEmpty(koverback)) {
                ImageLoader2.loadUrlWithPlaceholder(context, topBgIcon, koverback, topBgIcon.getWidth(), R.drawable.zhanwei_juxing);
            }

            //消息数组
            List<NoticeListModel.DataBean.NoticeListBean> list = bean.getNotice_list();
            // An empty or missing list is stored as null, which makes switchTab show the "no
            // messages" panel.
            if (list != null && list.size() > 0) {
                this.noticeList = list;
                oldMsgAdapter.setNotices(this.noticeList);
            } else {
                this.noticeList = null;
                oldMsgAdapter.setNotices(null);
            }

            // Re-applies the current tab so its list and empty-state panel reflect the new data.
            switchTab(leftTabSelected);
        }
    }

    @Override
    public void initView() {
        leftIcon.setOnClickListener(this);
        leftTabLayout.setOnClickListener(this);
        rightTabLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        toAllMsgLayout.setOnClickListener(this);
        beikeLayout.setOnClickListener(this);

        oldMsgAdapter.setOnNoticeClickListener(new NoticeAdapter.NoticeClickListener() {
            @Override
            public void onNoticeClick(int unreadNum, String noticeId) {
                // Only an unread count above 0 opens the notice detail. A count of 0 is ignored.
                if (unreadNum > 0) {
                    ActivityLauncher.openFeedBackListActivity(context, "oldMsg", 0, noticeId);
                }
            }
        });
        homeworkAdapter.setOnItemClickListener(new ClassHomeworkAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String hwId) {
                // Opens the homework screen for the tapped homework id.
                ActivityLauncher.openStudentHomeWorkActivity(context, "CDA", 0, hwId);
            }
        });

        // The callbacks carry no data; each success handler reads the latest result from the
        // manager. The failure handlers leave the current display unchanged.
        classDetailManager.setListener(new TeacherNoticeManager.TeacherNoticeCallback() {
            @Override
            public void onNoticesLoaded() {
                NoticeListModel.DataBean bean = classDetailManager.getNotice();
                bindClassInfo(bean);
            }

            @Override
            public void onNoticesFailed() {

            }

            @Override
            public void onHomeworkLoaded() {
                List<ClassDetailHwModel.DataBean> beans = classDetailManager.getHomework();
                bindHomework(beans);
            }

            @Override
            public void onHomeworkFailed() {

            }
        });
    }

    /**
     * Mirrors the notice handling in bindClassInfo: a non-empty list is stored and shown, anything
     * else becomes null so the homework tab shows its empty message.
     */
    private void bindHomework(List<ClassDetailHwModel.DataBean> beans) {
        if (beans != null && beans.size() > 0) {
            this.homeworkList = beans;
            homeworkAdapter.setItems(this.homeworkList);
        } else {
            this.homeworkList = null;
            homeworkAdapter.setItems(null);
        }
        switchTab(leftTabSelected);
    }

    @Override
    public void loadData() {

    }

    @Override
    protected void onResume() {
        if (classDetailManager != null) {
            // Both lists reload on every resume, including when the user returns from a screen
            // opened here, so changes made there show up.
            classDetailManager.loadNotices("" + classId);
            classDetailManager.loadHomework("" + classId);
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_setting:
                //设置
                if (CommonUtil.isClickThrottled(500)) return;
                // The 301 passed here is the same number onActivityResult checks before closing
                // this screen.
                ActivityLauncher.openClassSettingActivity(context, "classDetail", 301, "" + classId);
                break;
            case R.id.rl_toall_msg:
                if (CommonUtil.isClickThrottled(500)) return;
                ActivityLauncher.openSendMsgActivity(context, "classDetail", 0, "" + classId);
                break;
            case R.id.ll_beike:
                if (CommonUtil.isClickThrottled(500)) return;
                // Category, term and current period come from the last bindClassInfo call and are
                // null if class info has not loaded yet.
                ActivityLauncher.openPrepareLessonsActivity(context, "classDetail", 0, this.category, this.term, this.periodsCurrent, "" + classId);
                break;
            case R.id.iv_left:
                if (CommonUtil.isClickThrottled(500)) return;
                finish();
                break;
            case R.id.rl_left_tab:
                // Tab taps skip the throttle, since switching only changes selection and
                // visibility.
                switchTab(true);
                break;
            case R.id.rl_right_tab:
                switchTab(false);
                break;
            default:
                break;
        }
    }

    /**
     * Marks one tab's text and indicator selected and the other's not, then shows that tab's list
     * and hides the other. The hidden list is INVISIBLE rather than GONE. The no-data panel
     * appears, with a tab-specific message, when the shown list is null or empty.
     */
    private void switchTab(boolean left) {
        this.leftTabSelected = left;
        leftTabText.setSelected(left);
        leftTabIndicator.setSelected(left);
        rightTabText.setSelected(!left);
        rightTabIndicator.setSelected(!left);

        if (left) {
            homeworkRecycler.setVisibility(View.INVISIBLE);
            oldMsgRecycler.setVisibility(View.VISIBLE);

            if (noticeList != null && noticeList.size() > 0) {
                noDataLayout.setVisibility(View.GONE);
            } else {
                noDataLayout.setVisibility(View.VISIBLE);
                noDataText.setText("无消息");
            }
        } else {
            homeworkRecycler.setVisibility(View.VISIBLE);
            oldMsgRecycler.setVisibility(View.INVISIBLE);

            if (homeworkList != null && homeworkList.size() > 0) {
                noDataLayout.setVisibility(View.GONE);
            } else {
                noDataLayout.setVisibility(View.VISIBLE);
                noDataText.setText("没有留作业");
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (classDetailManager != null) {
            // Resets the manager as the screen goes away, after which no further loads are started
            // from here.
            classDetailManager.reset();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this screen only when the screen started with 301 reports RESULT_OK; other
        // results leave it open.
        if (requestCode == 301 && resultCode == RESULT_OK) {
            finish();
        }
    }
}
