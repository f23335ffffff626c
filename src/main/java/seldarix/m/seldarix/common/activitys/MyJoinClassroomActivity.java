/*
 * Shows a list screen of joined classrooms: a RecyclerView with a JoinClassroomAdapter under the
 * shared title bar, plus a refresh wrapper and an empty-state layout that are looked up. It plugs
 * into BaseNActivity's hooks: getLayoutResId supplies the layout, bindListeners does the view
 * lookups and adapter setup, and initView attaches the back-icon click. initData and loadData are
 * empty, so this class creates the adapter but hands it no data.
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
import seldarix.m.seldarix.common.adapter.JoinClassroomAdapter;
import seldarix.m.seldarix.common.views.RefreshRootLayout;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.ViewUtils;

public class MyJoinClassroomActivity extends BaseNActivity implements View.OnClickListener {
    
    private LinearLayout rootLayout;
    private LinearLayout titleLayout;
    private View statusBar;
    private RelativeLayout titleRootLayout;
    private ImageView leftIcon;
    private TextView leftText;
    private ImageView rightIcon;
    private TextView rightText;
    private TextView titleText;
    
    private RefreshRootLayout refreshLayout;
    private RecyclerView recyclerView;
    private JoinClassroomAdapter adapter;
    private LinearLayout noDataLayout;
    
    @Override
    public void initData() {
    
    }
    
    
    @Override
    public int getLayoutResId() {
        return R.layout.activity_my_join_classroom;
    }
    
    @Override
    public View createContentView() {
        return null;
    }
    
    @Override
    public void bindListeners() {
        // Despite its name, this hook does the view lookups and the adapter setup; initView
        // depends on it, since leftIcon is assigned here.
        rootLayout = (LinearLayout) findViewById(R.id.activity_my_join_classroom);
        titleLayout = (LinearLayout) findViewById(R.id.ll_title_root);
        statusBar = findViewById(R.id.v_statusbar);
        titleRootLayout = (RelativeLayout) findViewById(R.id.rl_title_root);
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        leftText = (TextView) findViewById(R.id.tv_left);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        rightText = (TextView) findViewById(R.id.tv_right);
        titleText = (TextView) findViewById(R.id.tv_title);
        
        refreshLayout = (RefreshRootLayout) findViewById(R.id.rrl_root);
        recyclerView = (RecyclerView) findViewById(R.id.rv_data);
        noDataLayout = (LinearLayout) findViewById(R.id.ll_no_data);
        
        // Same shared title-bar setup as the other screens, with only the title text changed.
        ViewUtils.bindViews(leftText, null, leftIcon, R.drawable.fanhuijiantou, titleText, "我参与的小讲堂", rightText, null, rightIcon, 0,
                statusBar, ViewUtils.navBarHeight);
        
        // A RecyclerView lays out no rows until it has a layout manager, so this vertical
        // LinearLayoutManager is set before the adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new JoinClassroomAdapter(this);
        recyclerView.setAdapter(adapter);
    }
    
    @Override
    public void initView() {
        // leftIcon is null until bindListeners has run, so this hook must come after it.
        leftIcon.setOnClickListener(this);
    }
    
    @Override
    public void loadData() {
    
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                // Quick repeated taps inside the 500 ms throttle window are ignored before the
                // screen is closed.
                if (CommonUtil.isClickThrottled(500)) {
                    return;
                }
                finish();
                break;
        }
    }
    
    
}
