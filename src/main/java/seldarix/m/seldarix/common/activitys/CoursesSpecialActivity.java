/*
 * Shows a refreshable list of courses and opens a course's detail page when a row is tapped. The
 * list is filtered by category, or by a teacher id when no category is given. CourseListManager
 * does the loading: loadData picks the query, and the manager's callback ends the refresh and
 * either fills the adapter or shows the empty view. Pull-to-refresh calls loadData again, and only
 * refresh is enabled, not load-more.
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
import seldarix.m.seldarix.common.adapter.CoursesAdapter;
import seldarix.mobile.seldarix.common.managers.CourseListManager;
import seldarix.m.seldarix.common.views.DividerDecoration;
import seldarix.m.seldarix.common.views.RefreshRootLayout;
import seldarix.m.seldarix.models.AllCoursesListModel;
import seldarix.m.seldarix.utils.http.CacheManager;
import seldarix.mobile.seldarix.utils.ActivityLauncher;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.ViewUtils;

/**
 * 课程列表页面
 */
public class CoursesSpecialActivity extends BaseNActivity implements View.OnClickListener {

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

    // content
    private RefreshRootLayout refreshLayout;        // 刷新控件
    private RecyclerView recyclerView;              // 列表控件
    private LinearLayout emptyView;                 // 空容器
    private String pageTitle;   // 页面名称

    private int masterId;       // 导师ID
    private String category;    // 课程分类

    private Context context;
    private CoursesAdapter adapter;

    private CourseListManager manager;

    /**
     * All three extras are optional. masterId defaults to 0, and a missing title is replaced in
     * bindListeners.
     */
    @Override
    public void initData() {
        Intent mIntent = getIntent();

        if (mIntent != null) {
            pageTitle = mIntent.getStringExtra("title"); // 页面标题
            masterId = mIntent.getIntExtra("masterId", 0); // 导师ID
            category = mIntent.getStringExtra("category"); // 课程分类
        }

        context = this;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_courses_speciall;
    }

    @Override
    public View createContentView() {
        return null;
    }

    /**
     * Builds the manager, views and list; initView later attaches callbacks to the adapter,
     * manager and refresh layout created here.
     */
    @Override
    public void bindListeners() {
        manager = new CourseListManager();

        rootLayout = (LinearLayout) findViewById(R.id.activity_courses_special);
        titleRootLayout = (LinearLayout) findViewById(R.id.ll_title_root);
        statusBarView = findViewById(R.id.v_statusbar);
        titleRoot = (RelativeLayout) findViewById(R.id.rl_title_root);
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        leftText = (TextView) findViewById(R.id.tv_left);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        rightText = (TextView) findViewById(R.id.tv_right);
        titleText = (TextView) findViewById(R.id.tv_title);

        refreshLayout = (RefreshRootLayout) findViewById(R.id.rrl_content);
        recyclerView = (RecyclerView) findViewById(R.id.rv_content);
        emptyView = (LinearLayout) findViewById(R.id.ll_no_data);

        if (TextUtils.isEmpty(pageTitle)) pageTitle = "大师课程";
        ViewUtils.bindViews(leftText, null, leftIcon, R.drawable.fanhuijiantou, titleText, pageTitle, rightText, null, rightIcon, 0, statusBarView, ViewUtils.navBarHeight); // 不需要右按钮

        // This local variable named manager shadows the CourseListManager field for the rest of
        // the method; the field was already assigned above.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);

        adapter = new CoursesAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerDecoration(this, 3, 0)); // 设置分割线
        refreshLayout.setPullLoadEnable(false); // 不需要加载更多
    }

    @Override
    public void initView() {
        leftIcon.setOnClickListener(this); // 点击返回

        adapter.setOnCourseClickListener(new CoursesAdapter.OnCourseClickListener() {
            @Override
            public void onCourseClick(int courseId, int unlockPrice) {
                // Only the course id is passed on, together with a fixed 0 and the "coursespecial"
                // tag that onDestroy also uses as a cache key.
                if (!CommonUtil.isClickThrottled(500)) {
                    ActivityLauncher.openLCourseDetailActivity(context, "coursespecial", 0, courseId); // 课程详情界面
                }
            }
        });

        // 课程列表内容
        manager.setCallback(new CourseListManager.CourseListCallback() {
            @Override
            public void onSuccess() {
                // Both outcomes end the refresh. An empty or null list also clears the adapter, so
                // rows from an earlier load do not linger.
                refreshLayout.finishRefresh();
                List<AllCoursesListModel.DataBean> items = manager.getCourses();
                if (items != null && items.size() > 0) {
                    setEmptyState(false); // 显示列表
                    adapter.setItems(items);
                } else {
                    setEmptyState(true);
                    adapter.setItems(null); // 清除数据
                }
            }

            @Override
            public void onError() {
                // On error the earlier rows stay in the adapter but are hidden behind the empty
                // view.
                refreshLayout.finishRefresh();
                setEmptyState(true); // 显示空界面
            }
        });

        // 刷新数据事件
        refreshLayout.setOnLoadingListener(new RefreshRootLayout.OnLoadingListener() {
            @Override
            public void onLoadMore() {
            }

            @Override
            public void onRefresh() {
                // Refreshing re-runs whichever query loadData chose from the launch extras.
                if (manager != null) {
                    loadData();
                }
            }
        });
    }

    /**
     * For example, a null category with masterId 7 sends ("no", "7"), while category "piano" sends
     * ("piano", "no"). The literal "no" fills whichever argument is not used for filtering.
     */
    @Override
    public void loadData() {
        if (TextUtils.isEmpty(category)) { // 如果分类为空则按导师走，否则按分类
            manager.loadCourses("no", masterId + ""); // 按导师
        } else {
            manager.loadCourses(category,"no"); // 分类
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left: { // 返回按钮
                if (!CommonUtil.isClickThrottled(500)) { // 防止过快点击
                    finish(); // 退出页面
                }
            }
            default:
                break;
        }
    }

    /**
     * Exactly one of the list and the empty placeholder is visible after each call.
     */
    private void setEmptyState(boolean show) { // 显示空界面
        if (show) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * The callback is cleared and the cache entry under "coursespecial" (the tag given to the
     * detail page) is removed, both only when the manager exists.
     */
    @Override
    protected void onDestroy() {
        if (manager != null) {
            manager.clearCallback(); // 清除回调函数
            CacheManager.getInstance().remove("coursespecial");
        }

        super.onDestroy();
    }

}
