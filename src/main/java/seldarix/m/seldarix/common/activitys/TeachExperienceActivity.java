/*
 * Shows the trial-lesson list: a title bar with a back arrow and the title 体验课 above a
 * RecyclerView filled by TeachExperienceAdapter and separated by a DividerDecoration. Within
 * BaseNActivity's hooks, bindListeners finds the views and builds the list, and initView then
 * attaches the back-arrow click, which closes the screen.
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
import seldarix.m.seldarix.common.adapter.TeachExperienceAdapter;
import seldarix.m.seldarix.common.views.DividerDecoration;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.ViewUtils;

/**
 * 体验课列表
 */
public class TeachExperienceActivity extends BaseNActivity implements View.OnClickListener {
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


    /** 列表 */
    private RecyclerView recyclerView;

    private TeachExperienceAdapter adapter;

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_teach_experience;
    }

    @Override
    public View createContentView() {
        return null;
    }

    /**
     * Despite its name, this finds the views and sets up the title and list. initView depends on
     * the leftIcon found here, so this must run first.
     */
    @Override
    public void bindListeners() {
        rootLayout = (LinearLayout) findViewById(R.id.activity_teach_experience);
        /* 标题区域 */
        titleRoot = (LinearLayout) findViewById(R.id.ll_title_root);
        statusBar = findViewById(R.id.v_statusbar);/*状态栏*/
        titleRootLayout = (RelativeLayout) findViewById(R.id.rl_title_root);
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        leftText = (TextView) findViewById(R.id.tv_left);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        rightText = (TextView) findViewById(R.id.tv_right);
        titleText = (TextView) findViewById(R.id.tv_title);
        /* 体验课列表 */
        recyclerView = (RecyclerView) findViewById(R.id.rv_data);

        // Fills the title bar as on the other screens: the back-arrow drawable on the left, the
        // title 体验课, no side texts, and 0 as the right drawable, so no right icon resource is
        // given.
        ViewUtils.bindViews(leftText, null,
                leftIcon, R.drawable.fanhuijiantou,
                titleText, "体验课",
                rightText, null,
                rightIcon, 0,
                statusBar, ViewUtils.navBarHeight);

        // The list is vertical by LinearLayoutManager's default. The adapter is built with this
        // activity, and a DividerDecoration with the arguments 3 and 0 is added after the adapter
        // is set.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TeachExperienceAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerDecoration(this, 3, 0));
    }

    @Override
    public void initView() {
        // Only the back arrow gets a click listener on this screen.
        leftIcon.setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                // Finishes only when isClickThrottled(500) returns false; a tap it rejects keeps
                // the list open.
                if (!CommonUtil.isClickThrottled(500)) {
                    finish();
                }
                break;
        }
    }
}
