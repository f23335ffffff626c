/*
 * Builds a title bar by inflating one layout into this LinearLayout and keeping public references
 * to its status-bar strip, left and right icons and texts, title text and title root, so callers
 * can reach them directly. setTitleLayoutContent passes all of them, with ViewUtils.navBarHeight,
 * to ViewUtils.bindViews, and the background setter colours the status bar and title root
 * together.
 */
package seldarix.m.seldarix.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import seldarix.mobile.seldarix.utils.ViewUtils;

/**
 * 通用的标题栏 (首行导航绘制)
 */
public class TitleLayout extends LinearLayout {
    public ImageView leftIcon;
    public TextView leftText;
    public View statusBar;
    public TextView titleText;
    public TextView rightText;
    public ImageView rightIcon;
    public RelativeLayout titleRoot;
    private Context context;

    public TitleLayout(Context context) {
        super(context);
        init(context);
    }

    public TitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        View rootView = LayoutInflater.from(context)
                .inflate(R.layout.layout_title, this, true);
        titleRoot = (RelativeLayout) rootView.findViewById(R.id.rl_title_root);
        leftIcon = (ImageView) rootView.findViewById(R.id.iv_left);
        leftText = (TextView) rootView.findViewById(R.id.tv_left);
        rightIcon = (ImageView) rootView.findViewById(R.id.iv_right);
        rightText = (TextView) rootView.findViewById(R.id.tv_right);
        titleText = (TextView) rootView.findViewById(R.id.tv_title);
        statusBar = rootView.findViewById(R.id.v_statusbar);
    }

    /**
     * title bar 设置内容
     *
     * @param leftText      左侧文字
     * @param leftDrawable  左侧图标
     * @param title         标题
     * @param rightText     右侧文字
     * @param rightDrawable 右侧图标
     */
    public void setTitleLayoutContent(String leftText, int leftDrawable, String title,
                                      String rightText, int rightDrawable) {
        // Fills every part of the bar in one call, passing each text or drawable next to the view
        // it belongs to, plus the status-bar view and ViewUtils.navBarHeight.
        ViewUtils.bindViews(this.leftText, leftText, leftIcon, leftDrawable, titleText,
                title, this.rightText, rightText, rightIcon, rightDrawable, statusBar,
                ViewUtils.navBarHeight);
    }

    /**
     * Gives the status bar and title root the same colour so they read as one bar; a view missing
     * from the layout is skipped.
     */
    public void setBackgrouncColor(int color) {
        if (statusBar != null) {
            statusBar.setBackgroundColor(color);
        }
        if (titleRoot != null) {
            titleRoot.setBackgroundColor(color);
        }
    }
}
