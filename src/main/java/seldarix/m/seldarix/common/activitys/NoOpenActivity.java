/*
 * Shows a fixed placeholder screen with an icon and a message, whose only action is a back text
 * that closes it. bindListeners looks up the views, sizes the status-bar spacer and attaches the
 * close handler; the other BaseNActivity hooks are empty.
 */
package seldarix.m.seldarix.common.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import seldarix.m.seldarix.bases.BaseNActivity;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.ViewUtils;

public class NoOpenActivity extends BaseNActivity {
    
    private RelativeLayout rootLayout;
    private View statusBar;
    private ImageView icon;
    private TextView messageText;
    private TextView backText;
    
    
    @Override
    public void initData() {
    
    }
    
    
    @Override
    public int getLayoutResId() {
        return R.layout.activity_no_open;
    }
    
    @Override
    public View createContentView() {
        return null;
    }
    
    @Override
    public void bindListeners() {
        rootLayout = (RelativeLayout) findViewById(R.id.activity_no_open);
        statusBar = findViewById(R.id.v_statusbar);
        icon = (ImageView) findViewById(R.id.iv_no_open);
        messageText = (TextView) findViewById(R.id.tv_no_open);
        backText = (TextView) findViewById(R.id.tv_back);
        
        // Sizes the spacer with ViewUtils.navBarHeight, the same value the other screens pass to
        // bindViews for their status bar.
        CommonUtil.setRelativeSize(statusBar, -1, ViewUtils.navBarHeight);
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen at once; unlike the back icons on the other screens, no click
                // throttle is checked first.
                finish();
            }
        });
    }
    
    @Override
    public void initView() {
    
    }
    
    @Override
    public void loadData() {
    
    }
}
