/*
 * A loading overlay that inflates zgtc_layout_loading into itself. It switches between a plain
 * loading state and a notice over a background image, where the notice text depends on network
 * connectivity. Constructors store the context and an optional layoutType, then initViews binds
 * the child views; layoutType 3 also reserves bottom margin on the root. setShowNormal changes
 * image, background and text together, and setNetText refreshes only the text.
 */
package com.talletia.zgtclive.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.zgtclive.R;
import com.talletia.zgtclive.utils.ImageLoader2;
import com.talletia.zgtclive.utils.NetworkUtils;
import com.talletia.zgtclive.utils.UiUtils;

/**
 * 加载界面
 */

public class ZgTcLoadingLayout extends RelativeLayout {

    private Context context;
    /**
     * Only the two-argument constructor sets it. The other constructors leave it 0, which takes
     * the default branch in initViews.
     */
    private int layoutType;
    private ImageView bgImage;
    private RelativeLayout rootLayout;
    private LinearLayout contentLayout;
    private ProgressBar progressBar;
    private TextView loadingText;

    public ZgTcLoadingLayout(Context context) {
        this(context, null);
    }

    public ZgTcLoadingLayout(Context context, int layoutType) {
        super(context);
        this.layoutType = layoutType;
        this.context = context;
        initViews();
    }

    public ZgTcLoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZgTcLoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {

        // With attachToRoot true, the returned view is this layout, so each findViewById searches
        // the inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.zgtc_layout_loading, this, true);
        bgImage = (ImageView) view.findViewById(R.id.zgtc_iv_bg);
        rootLayout = (RelativeLayout) view.findViewById(R.id.zgtc_rl_loading_root);
        contentLayout = (LinearLayout) view.findViewById(R.id.zgtc_loading_content);
        progressBar = (ProgressBar) view.findViewById(R.id.zgtc_loading_pb);
        loadingText = (TextView) view.findViewById(R.id.zgtc_loading_tv);

        // Types 1 and 3 and every other type load the same drawable at bgImage's current width.
        // Only type 3 differs, by the margin set below.
        if (layoutType != 1 && layoutType != 3) {
            ImageLoader2.loadSquareResource(context, bgImage, R.drawable.jp_mohu, bgImage.getWidth());
        } else {
            ImageLoader2.loadSquareResource(context, bgImage, R.drawable.jp_mohu, bgImage.getWidth());
            if (layoutType == 3) {
                //为底部播放控制栏留出空间
                RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
                rp.bottomMargin = UiUtils.getDimensionSize(context, R.dimen.zgtc_dimen_rl_playcontrol_h);
            }
        }
    }

    public void setBgColor(boolean isTrans) {
        // An exception from the drawable lookup is printed and swallowed, which leaves the
        // previous background in place.
        try {
            if (isTrans) {
                contentLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.zgtc_bg_loading_trans));
            } else {
                contentLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.zgtc_bg_loading));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //是否显示正常的loading动画
    public void setShowNormal(boolean isNormal) {
        try {
            // True hides the image and uses the opaque background with a loading message. False
            // shows the image over the transparent background with a host-away message when
            // connected, or a no-network message otherwise.
            if (isNormal) {
                bgImage.setVisibility(View.GONE);
                setBgColor(false);
                loadingText.setText("正在加载...");
            } else {
                bgImage.setVisibility(View.VISIBLE);
                setBgColor(true);
                if (NetworkUtils.isConnected(context)) {
                    loadingText.setText("请稍候 主播有事暂时离开了~");
                } else {
                    loadingText.setText("当前无网络，请稍后重试~");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //根据网络状态设置提示文字
    public void setNetText() {
        try {
                // Uses the same connectivity check and messages as the false branch of
                // setShowNormal, but leaves image visibility and background as they are, so only
                // the text changes.
                if (NetworkUtils.isConnected(context)) {
                    loadingText.setText("请稍候 主播有事暂时离开了~");
                } else {
                    loadingText.setText("当前无网络，请稍后重试~");
                }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
