/*
 * Shows the blacklist screen: bindListeners finds the title bar views and a vertical RecyclerView
 * backed by a BlackListAdapter, and initView makes the back icon close the screen. initData and
 * loadData are empty, so this class itself loads no data.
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
import seldarix.m.seldarix.common.adapter.BlackListAdapter;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.ViewUtils;

/**
 * 黑名单管理
 */

public class BlackListManagerActivity extends BaseNActivity implements View.OnClickListener {

    private LinearLayout rootLayout;
    private LinearLayout titleRoot;
    private View statusBar;
    private RelativeLayout titleBar;
    private ImageView leftIcon;
    private TextView leftText;
    private ImageView rightIcon;
    private TextView rightText;
    private TextView titleText;
    private RecyclerView dataList;

    private BlackListAdapter adapter;

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_black_list_manager;
    }

    @Override
    public View createContentView() {
        return null;
    }

    @Override
    public void bindListeners() {
        rootLayout = (LinearLayout) findViewById(R.id.activity_black_list_manager);
        titleRoot = (LinearLayout) findViewById(R.id.ll_title_root);
        statusBar = (View) findViewById(R.id.v_statusbar);
        titleBar = (RelativeLayout) findViewById(R.id.rl_title_root);
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        leftText = (TextView) findViewById(R.id.tv_left);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        rightText = (TextView) findViewById(R.id.tv_right);
        titleText = (TextView) findViewById(R.id.tv_title);

        dataList = (RecyclerView) findViewById(R.id.rv_data);
        // Sets the back arrow and the title text; the left and right texts are null and the right
        // icon 0, and ViewUtils.navBarHeight is passed along with the status bar view.
        ViewUtils.bindViews(leftText, null, leftIcon, R.drawable.fanhuijiantou, titleText, "黑名单管理",
                rightText, null, rightIcon, 0, statusBar, ViewUtils.navBarHeight);
        // A LinearLayoutManager built this way lays the rows out vertically.
        dataList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BlackListAdapter(this);
        dataList.setAdapter(adapter);
    }

    @Override
    public void initView() {
        // Only the back icon is registered, so onClick only ever receives iv_left.
        leftIcon.setOnClickListener(this);

    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                // Closes only when CommonUtil.isClickThrottled(500) reports the tap as not
                // throttled.
                if (!CommonUtil.isClickThrottled(500)) {
                    finish();
                }
                break;
        }
    }
}
