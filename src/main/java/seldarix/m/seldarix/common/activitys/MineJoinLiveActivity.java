/*
 * Shows a screen titled "我参与的直播" with a back button and a vertical list backed by
 * MyJoinLiveAdapter. bindListeners looks up every view, fills the title bar through
 * ViewUtils.bindViews, and attaches a LinearLayoutManager and the adapter to the list. initView
 * then wires the back icon, so it needs bindListeners to have run first, because leftIcon is only
 * assigned there. initData and loadData are empty, so the adapter is handed no data here.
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
import seldarix.m.seldarix.common.adapter.MyJoinLiveAdapter;
import seldarix.m.seldarix.common.views.RefreshRootLayout;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.ViewUtils;

public class MineJoinLiveActivity extends BaseNActivity implements View.OnClickListener{
    //Fields
    private MyJoinLiveAdapter liveAdapter;

    //Views
    private LinearLayout activityRoot;

    private LinearLayout titleRoot;
    private View statusBar;
    private RelativeLayout titleBar;
    private ImageView leftIcon;
    private TextView leftText;
    private ImageView rightIcon;
    private TextView rightText;
    private TextView titleText;

    private RefreshRootLayout refreshRoot;
    private RecyclerView dataList;
    private LinearLayout noDataLayout;

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_mine_join_live;
    }

    @Override
    public View createContentView() {
        return null;
    }

    @Override
    public void bindListeners() {
        activityRoot= (LinearLayout) findViewById(R.id.activity_mine_join_live);

        titleRoot= (LinearLayout) findViewById(R.id.ll_title_root);
        statusBar=findViewById(R.id.v_statusbar);
        titleBar= (RelativeLayout) findViewById(R.id.rl_title_root);
        leftIcon= (ImageView) findViewById(R.id.iv_left);
        leftText= (TextView) findViewById(R.id.tv_left);
        rightIcon= (ImageView) findViewById(R.id.iv_right);
        rightText= (TextView) findViewById(R.id.tv_right);
        titleText= (TextView) findViewById(R.id.tv_title);

        refreshRoot= (RefreshRootLayout) findViewById(R.id.rrl_root);
        dataList= (RecyclerView) findViewById(R.id.rv_data);
        noDataLayout= (LinearLayout) findViewById(R.id.ll_no_data);

        // Only the back arrow drawable and the title get real values; the left and right text are
        // passed as null and the right icon as 0.
        ViewUtils.bindViews(leftText, null, leftIcon, R.drawable.fanhuijiantou, titleText, "我参与的直播", rightText, null, rightIcon, 0, statusBar, ViewUtils.navBarHeight);

        // A RecyclerView lays out no rows until it has a layout manager, so this has to be set
        // before the list can show anything.
        dataList.setLayoutManager(new LinearLayoutManager(this));
        liveAdapter=new MyJoinLiveAdapter(this);
        dataList.setAdapter(liveAdapter);
    }

    @Override
    public void initView() {
        leftIcon.setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left:
                // finish runs only when CommonUtil.isClickThrottled(500) returns false, so taps it
                // reports as too close together are ignored.
                if (!CommonUtil.isClickThrottled(500)){
                    finish();
                }
                break;
        }
    }
}
