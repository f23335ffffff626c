/*
 * Inflates a cue overlay that hides itself for good on a single tap and records that in UserPrefs.
 * setLineHeights lets the caller size its top and middle line views to match what the cue points
 * at.
 */
package com.talletia.zgtclive.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talletia.zgtclive.R;
import com.talletia.zgtclive.api.LevelTheme;
import com.talletia.zgtclive.utils.UiUtils;
import com.talletia.zgtclive.utils.UserPrefs;

public class ZgTcFloatCueLayout extends RelativeLayout {
    private Context context;
    private RelativeLayout rootLayout;
    private View topLine, middleLine, bottomLine;
    private LinearLayout contentLayout;

    public ZgTcFloatCueLayout(Context context) {
        this(context, null);
    }

    public ZgTcFloatCueLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Both shorter constructors delegate here, so every creation path gets the same child views
     * and tap handler.
     */
    public ZgTcFloatCueLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.zgtc_layout_floatcue, this, true);
        rootLayout = view.findViewById(R.id.zgtc_floatcue_root);
        topLine = view.findViewById(R.id.zgtc_v_top);
        middleLine = view.findViewById(R.id.zgtc_v_middle);
        bottomLine = view.findViewById(R.id.v_bottom);
        contentLayout = view.findViewById(R.id.zgtc_ll_content);

        rootLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the cue, stores in UserPrefs that it should not show first again, and
                // clears LevelTheme.floatCueShown.
                setVisibility(GONE);
                UserPrefs.setFirstShowFloat(false);
                LevelTheme.floatCueShown=false;
            }
        });
    }

    /**
     * Only the top and middle lines are sized: -1 is passed as the width argument of
     * UiUtils.setRelativeSize, and the given values as heights.
     */
    public void setLineHeights(int top, int middle) {
        UiUtils.setRelativeSize(topLine, -1, top);
        UiUtils.setRelativeSize(middleLine, -1, middle);
    }
}
