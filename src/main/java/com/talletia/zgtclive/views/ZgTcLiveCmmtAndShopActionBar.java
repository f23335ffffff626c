/*
 * Draws a two-tab bar (comments and shop) with an indicator strip that slides between the tabs.
 * The selected tab lives in the static LevelTheme.selectedIndex, and setCurPage paints the icons
 * and text colors from it. A tap reports analytics and dispatches event 3112 or 3113, but does not
 * change the index itself. The indicator's resting positions are worked out from the bar width in
 * onLayout, and setBarCur then moves the indicator a fraction of the way between them.
 */
package com.talletia.zgtclive.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.zgtclive.R;
import com.talletia.zgtclive.api.LevelTheme;
import com.talletia.zgtclive.data.LiveEventDispatcher;
import com.talletia.zgtclive.utils.LiveAnalytics;
import com.talletia.zgtclive.utils.Logger;

public class ZgTcLiveCmmtAndShopActionBar extends LinearLayout {

    private View rootView;
    private LinearLayout cmmtLayout, shopLayout;
    private ImageView cmmtIcon, shopIcon;
    private TextView cmmtText, shopText;
    private View indicator;
    private Context context;

    /**
     * Last measured size. Width stays 0 until the first layout, so indicatorLeft and
     * indicatorRight stay 0 and setBarCur moves nothing before then.
     */
    int width, height;
    /**
     * Left margin that puts the indicator under tab 0. indicatorRight is the same spot shifted
     * half the bar width, under tab 1.
     */
    private int indicatorLeft;
    private int indicatorRight;

    public ZgTcLiveCmmtAndShopActionBar(Context context) {
        super(context);
        initViews(context);
    }

    public ZgTcLiveCmmtAndShopActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {

        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.zgtc_layout_cmmt_actionbar, this, true);
        cmmtLayout = (LinearLayout) rootView.findViewById(R.id.zgtc_dimen_cmmt_actionbar_ll_cmmt);
        cmmtIcon = (ImageView) rootView.findViewById(R.id.zgtc_dimen_cmmt_actionbar_iv_cmmt);
        cmmtText = (TextView) rootView.findViewById(R.id.zgtc_dimen_cmmt_actionbar_tv_cmmt);
        shopLayout = (LinearLayout) rootView.findViewById(R.id.zgtc_dimen_cmmt_actionbar_ll_shop);
        shopIcon = (ImageView) rootView.findViewById(R.id.zgtc_dimen_cmmt_actionbar_iv_shop);
        shopText = (TextView) rootView.findViewById(R.id.zgtc_dimen_cmmt_actionbar_tv_shop);
        indicator = rootView.findViewById(R.id.zgtc_layout_cmmt_actionbar_v);

        // Runs after every findViewById because resetTab touches both the icons and the indicator.
        resetTab();

        cmmtLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does not change LevelTheme.selectedIndex; the selection changes only when
                // a caller updates the index and calls setCurPage.
                LiveAnalytics.reportDetailTab(0);
                LiveEventDispatcher.getInstance().dispatchEvent(3112, "", null);
            }
        });

        shopLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveAnalytics.reportDetailTab(1);
                LiveEventDispatcher.getInstance().dispatchEvent(3113, "", null);
            }
        });

    }

    // Centers the indicator under the first half of the bar; the second tab sits half a width further.
    private void layoutIndicator() {
        int indicatorWidth = indicator.getMeasuredWidth();
        // For example, width 1080 and indicator 60 give left (540 - 60) / 2 = 240 and right 540 +
        // 240 = 780, so the two positions are 540 px apart.
        indicatorLeft = (width / 2 - indicatorWidth) / 2;
        indicatorRight = width / 2 + indicatorLeft;
        // The margin change is posted so it is applied after the current onLayout call returns
        // rather than during it.
        final Runnable mLaunchTask = new Runnable() {

            @Override
            public void run() {

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
                lp.leftMargin = indicatorLeft;
                indicator.setLayoutParams(lp);
                // Zeroes the translation so that the margin alone places the indicator under tab
                // 0.
                indicator.setTranslationX(0);
            }
        };
        post(mLaunchTask);
        Logger.logErrorWithTag("Error", "test" + indicatorLeft);
    }

    public void resetTab() {
        // The index is static, so every instance and any other reader share it.
        LevelTheme.selectedIndex = 0;
        setCurPage();
        indicator.setTranslationX(0);
    }

    public void setCurPage() {
        // Any index other than 0 paints the shop tab as selected.
        if (LevelTheme.selectedIndex == 0) {
            shopIcon.setImageResource(R.drawable.zgtc_trailer_kandian_noamal);
            shopText.setTextColor(getResources().getColor(R.color.zgtc_gray_cccccc));
            cmmtIcon.setImageResource(R.drawable.zgtc_icon_tab_comment_selected);
            cmmtText.setTextColor(getResources().getColor(R.color.zgtc_gray_6));
        } else {
            shopIcon.setImageResource(R.drawable.zgtc_trailer_kandian_enter);
            shopText.setTextColor(getResources().getColor(R.color.zgtc_gray_6));
            cmmtIcon.setImageResource(R.drawable.zgtc_icon_tab_comment_normal);
            cmmtText.setTextColor(getResources().getColor(R.color.zgtc_gray_cccccc));
        }
    }

    public void setBarCur(float positionOffset) {
        // With 240 and 780, an offset of 0.5 shifts the indicator 270 px; 0 leaves it under tab 0,
        // and 1 puts it under tab 1.
        float translationX = (indicatorRight - indicatorLeft) * positionOffset;
        indicator.setTranslationX(translationX);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        // Recomputes only when a positive width changes, so repeated layouts at the same width
        // keep the indicator where it is.
        if (w > 0 && width != w) {
            width = w;
            height = h;
            layoutIndicator();
        }
    }
}
