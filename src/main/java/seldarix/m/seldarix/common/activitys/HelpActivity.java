/*
 * Shows a static help page: a title bar with a close icon that finishes the activity, and nothing
 * is loaded. bindListeners must run before initView, which attaches the click listener to the icon
 * that bindListeners looks up.
 */
package seldarix.m.seldarix.common.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import seldarix.m.seldarix.bases.BaseNActivity;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.ViewUtils;

/**
 * 帮助页
 */
public class HelpActivity extends BaseNActivity implements View.OnClickListener{

    private LinearLayout rootLayout;

    //title附加
    private LinearLayout titleLayout;
    private View statusBarView;
    private RelativeLayout titleRoot;
    private ImageView leftIcon, rightIcon;
    private TextView leftText, rightText, titleText;

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_help;
    }

    @Override
    public View createContentView() {
        return null;
    }

    @Override
    public void bindListeners() {
        rootLayout = (LinearLayout)findViewById(R.id.activity_help);
        //title
        titleLayout = (LinearLayout) findViewById(R.id.ll_title_root);
        statusBarView = findViewById(R.id.v_statusbar);
        titleRoot = (RelativeLayout) findViewById(R.id.rl_title_root);
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        leftText = (TextView) findViewById(R.id.tv_left);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        rightText = (TextView) findViewById(R.id.tv_right);
        titleText = (TextView) findViewById(R.id.tv_title);

        // Uses the close drawable on the left instead of the back arrow used on the other pages.
        // The right side gets null text and icon 0, and the status bar view is sized with
        // ViewUtils.navBarHeight.
        ViewUtils.bindViews(leftText,null, leftIcon, R.drawable.guanbi,
                titleText, "问题帮助",
                rightText, null, rightIcon, 0,
                statusBarView, ViewUtils.navBarHeight);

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
                // A tap reported as throttled is ignored; only a false result from
                // isClickThrottled(500) closes the page.
                if(!CommonUtil.isClickThrottled(500)) finish();
                break;

            default:
                break;
        }
    }
}
