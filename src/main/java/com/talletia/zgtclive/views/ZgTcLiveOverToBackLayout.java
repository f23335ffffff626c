/*
 * A full-size overlay that inflates a background, a title, an icon and an info text into itself,
 * and is shown or hidden by switching its own visibility. Only overLayout is public, so callers
 * reach that group directly.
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

/**
 * 跳转到回播状态
 */
public class ZgTcLiveOverToBackLayout extends RelativeLayout {
    /**
     * 上下文对象
     */
    private Context context;
    public LinearLayout overLayout;
    /**
     * 背景
     */
    private ImageView bgImage;
    private TextView titleText;
    /**
     * 主要部分
     */
    private ImageView iconImage;
    private TextView infoText;

    public ZgTcLiveOverToBackLayout(Context context) {
        super(context);
        initViews(context);
    }

    public ZgTcLiveOverToBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        // With attach set to true, the inflated views become children of this layout.
        View layoutView = LayoutInflater.from(context).inflate(R.layout.zgtc_layout_overtoback, this, true);
        bgImage = (ImageView) layoutView.findViewById(R.id.zgtc_iv_bg);
        titleText = (TextView) layoutView.findViewById(R.id.zgtc_tv_title_over);
        overLayout = (LinearLayout) layoutView.findViewById(R.id.zgtc_ll_over);
        iconImage = (ImageView) layoutView.findViewById(R.id.zgtc_iv_icon);
        infoText = (TextView) layoutView.findViewById(R.id.zgtc_tv_info);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        // GONE rather than INVISIBLE, so the hidden overlay takes no space in its parent.
        setVisibility(View.GONE);
    }


}
