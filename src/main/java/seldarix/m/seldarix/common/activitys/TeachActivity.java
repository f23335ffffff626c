/*
 * Shows the teaching screen: a title bar with a back arrow and the title 教学 above a RecyclerView
 * filled by TeachAdapter. It fills in the hooks of BaseNActivity: getLayoutResId names the layout,
 * bindListeners looks up the views and sets up the title and list, and initView attaches the click
 * handlers. The back arrow closes the screen.
 */
package seldarix.m.seldarix.common.activitys;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import seldarix.m.seldarix.bases.BaseNActivity;
import seldarix.m.seldarix.common.adapter.TeachAdapter;
import seldarix.m.seldarix.common.views.RefreshRootLayout;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.ViewUtils;

/**
 * 教学
 */
public class TeachActivity extends BaseNActivity implements View.OnClickListener{
    /** 根布局控件 */
    private LinearLayout rootLayout;
    /** 标题区域 */
    private LinearLayout titleRoot;
    private View statusBar;/*状态栏*/
    private RelativeLayout titleRootLayout;
    private ImageView leftIcon;
    private TextView leftText;
    private ImageView rightIcon;
    private TextView rightText;
    private TextView titleText;
    /** 下拉刷新框 */
    private RefreshRootLayout refreshLayout;
    /** 列表 */
    private RecyclerView recyclerView;


    private TeachAdapter adapter;

    @Override
    public void initData() {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_teach;
    }

    @Override
    public View createContentView() {
        return null;
    }

    /**
     * Despite its name, this finds every view and builds the list. It must run before initView,
     * which uses the leftIcon and rightIcon set here.
     */
    @Override
    public void bindListeners() {
        rootLayout = (LinearLayout) findViewById(R.id.activity_teach);
        /* 标题区域 */
        titleRoot = (LinearLayout) findViewById(R.id.ll_title_root);
        statusBar = findViewById(R.id.v_statusbar);/*状态栏*/
        titleRootLayout = (RelativeLayout) findViewById(R.id.rl_title_root);
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        leftText = (TextView) findViewById(R.id.tv_left);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        rightText = (TextView) findViewById(R.id.tv_right);
        titleText = (TextView) findViewById(R.id.tv_title);
        /* 下拉刷新控件 */
        refreshLayout = (RefreshRootLayout) findViewById(R.id.rrl_teach);
        /* 教学列表 */
        recyclerView = (RecyclerView) findViewById(R.id.rv_teach);

        // Turns off the pull gesture, so the list on this screen cannot be refreshed by dragging
        // down.
        refreshLayout.setPullRefreshEnable(false);

        // Same title setup as the other screens, with the title 教学 and 0 for the right drawable,
        // so no right icon resource is given.
        ViewUtils.bindViews(leftText, null,
                leftIcon, R.drawable.fanhuijiantou,
                titleText, "教学",
                rightText, null,
                rightIcon, 0,
                statusBar, ViewUtils.navBarHeight);

        // LinearLayoutManager defaults to a vertical list. The adapter is created with this
        // activity and attached right after.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new TeachAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initView() {
        leftIcon.setOnClickListener(this);
        rightIcon.setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                // Closes the screen only when isClickThrottled(500) returns false, so a rejected
                // tap leaves the screen open.
                if (!CommonUtil.isClickThrottled(500)) {
                    finish();
                }
                break;
        }
    }
}
