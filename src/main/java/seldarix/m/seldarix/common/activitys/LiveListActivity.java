/*
 * Hosts a live-stream list. The shared title bar is set up with the title "直播", and a ZgTcLiveMag
 * view created in code is added to the root layout. loadData then asks that view to fetch the home
 * live list. The only interaction handled here is the back icon, which finishes the activity
 * unless the click is throttled.
 */
package seldarix.m.seldarix.common.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;
import com.talletia.zgtclive.views.ZgTcLiveMag;

import seldarix.m.seldarix.bases.BaseNActivity;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.ViewUtils;

public class LiveListActivity extends BaseNActivity implements View.OnClickListener {

    /* ============================= View ============================= */

    //根布局
    private LinearLayout rootLayout;//根布局

    //标题部分
    private LinearLayout titleRoot;//根布局
    private View statusBar;//statusBar的占位view
    private RelativeLayout titleBar;//标题栏布局

    //左边返回
    private ImageView backIcon;
    private TextView leftText;

    //右边按钮
    private ImageView rightIcon;
    private TextView rightText;

    //标题
    private TextView titleText;

    //直播页面
    private ZgTcLiveMag liveView;

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_live_list;
    }

    @Override
    public View createContentView() {
        return null;
    }

    @Override
    public void bindListeners() {

        //根布局
        rootLayout = findViewById(R.id.act_live_list);

        //标题部分
        titleRoot = findViewById(R.id.ll_title_root);
        statusBar = findViewById(R.id.v_statusbar);
        titleBar = findViewById(R.id.rl_title_root);
        backIcon = findViewById(R.id.iv_left);
        leftText = findViewById(R.id.tv_left);

        rightIcon = findViewById(R.id.iv_right);
        rightText = findViewById(R.id.tv_right);

        titleText = findViewById(R.id.tv_title);

        //初始化标题栏
        ViewUtils.bindViews(leftText, null, backIcon, R.drawable.fanhuijiantou, titleText, "直播",
                rightText, null, rightIcon, 0, statusBar, ViewUtils.navBarHeight);

        //直播内容界面
        liveView = new ZgTcLiveMag(LiveListActivity.this);
        // addView appends the live view as the last child of the root LinearLayout, after the
        // views inflated from the layout.
        rootLayout.addView(liveView);
    }

    @Override
    public void loadData() {
        // liveView is created in bindListeners, so this only works after bindListeners has run.
        liveView.getHomeLiveList();
    }

    /**
     * Only the back icon gets a listener; the right icon was given resource 0 and no handler.
     */
    @Override
    public void initView() {
        //左边返回
        backIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left://返回
                // finish runs only when CommonUtil.isClickThrottled(500) returns false.
                if (!CommonUtil.isClickThrottled(500))
                    finish();
                break;
        }
    }
}
