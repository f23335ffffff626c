/*
 * Shows an article detail screen whose header has back, share and collect icons, built through the
 * BaseNActivity hooks with its layout named by getLayoutResId. initData stores the status bar
 * height, and bindListeners looks up the views and sizes the status bar spacer with that height.
 * initView then attaches the click handler to the icons. These hooks must run in that order, or a
 * view or the height is still unset when it is used.
 */
package seldarix.m.seldarix.common.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import seldarix.m.seldarix.bases.BaseNActivity;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.ViewUtils;

/**
 * 文章详情
 */
public class ArticleDetailActivity extends BaseNActivity implements View.OnClickListener {
    private LinearLayout llRoot;
    private View statusBar;
    private ImageView backIcon, shareIcon, collectIcon;
    private TextView titleText;

    /**
     * Copied from ViewUtils.navBarHeight in initData and applied as the spacer's height in
     * bindListeners.
     */
    private int statusBarHeight;

    @Override
    public void initData() {
        statusBarHeight = ViewUtils.navBarHeight;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_article_detail;
    }

    @Override
    public View createContentView() {
        return null;
    }

    @Override
    public void bindListeners() {
        llRoot = (LinearLayout) findViewById(R.id.activity_article_detail);
        statusBar = findViewById(R.id.v_statusbar);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        shareIcon = (ImageView) findViewById(R.id.iv_share);
        collectIcon = (ImageView) findViewById(R.id.iv_collection);
        titleText = (TextView) findViewById(R.id.tv_title);

        CommonUtil.setLinearSize(statusBar, -1, statusBarHeight);
    }

    @Override
    public void initView() {
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        collectIcon.setOnClickListener(this);
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // finish runs only when CommonUtil.isClickThrottled(500) returns false.
                if (!CommonUtil.isClickThrottled(500)) finish();
                break;
        }
    }
}
