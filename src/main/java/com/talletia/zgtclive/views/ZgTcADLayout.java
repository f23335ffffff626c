/*
 * Shows one ad banner whose data is read once from ZgTcLiveRootManager when the view is built;
 * with no ad data the view is hidden. The banner starts as a fixed 3:1 box. updateLayout later
 * resizes it to the ad's own aspect ratio and loads the image and the click URL. A tap sends event
 * 3126 with the click URL through LiveEventDispatcher, and setADTime shows a countdown label.
 */
package com.talletia.zgtclive.views;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.zgtclive.R;
import com.talletia.zgtclive.data.LiveEventDispatcher;
import com.talletia.zgtclive.data.ZgTcLiveRootManager;
import com.talletia.zgtclive.models.ZgTcLiveMsgBean;
import seldarix.mobile.seldarix.utils.DensityUtils;
import com.talletia.zgtclive.utils.ImageLoader2;
import com.talletia.zgtclive.utils.ScreenUtils;
import com.talletia.zgtclive.utils.UiUtils;
import com.talletia.zgtclive.utils.ZgTcRdCTransformation;

public class ZgTcADLayout extends RelativeLayout {
    private Context context;
    private RelativeLayout contentLayout;
    private ImageView iconView;
    private TextView timeView;
    private String clickUrl;

    private int screenWidth;
    private int cornerRadius;

    private ZgTcLiveMsgBean.AdDataBean.AndroidLiveTpBean adData;
    private int adWidth;
    private int adHeight;
    private boolean fullScreen;
    private int maxHeight;

    public ZgTcADLayout(Context context) {
        this(context, null);
    }

    public ZgTcADLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZgTcADLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        screenWidth = ScreenUtils.getScreenWidth(context);
        cornerRadius = DensityUtils.dip2px(context, 5.0F);
        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.zgtc_layout_live_ad, this, true);
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.zgtc_ad_content);
        iconView = (ImageView) rootView.findViewById(R.id.zgtc_ad_icon);
        timeView = (TextView) rootView.findViewById(R.id.zgtc_ad_time);

        // Default box, used until the ad's size is applied. For example, a 1080 px wide screen
        // gives 1019 x 339.
        int cw = (int) (screenWidth * 0.94444);
        int ch = cw / 3;
        UiUtils.setRelativeSize(contentLayout, cw, ch);

        // The ad data is fetched only here, so data the manager gets later is not seen by this
        // view.
        adData = ZgTcLiveRootManager.getInstance().getAdData();
        if (adData != null) {
            setVisibility(VISIBLE);
            adWidth = adData.getWidth();
            adHeight = adData.getHeight();
        } else {
            setVisibility(GONE);
        }

        // clickUrl stays null until loadAd finds a non-empty URL, so a tap before updateLayout
        // sends a null actionUrl.
        contentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("actionUrl", clickUrl);
                LiveEventDispatcher.getInstance().dispatchEvent(3126, "", bundle);
            }
        });
    }

    /**
     * maxHeight sets the size of portrait ads. The image and click URL are loaded only through
     * this call.
     */
    public void updateLayout(int maxHeight, boolean fullScreen) {
        this.maxHeight = maxHeight;
        this.fullScreen = fullScreen;
        refreshLayout();
    }

    private void refreshLayout() {
        // A zero or negative ad size keeps the default box. Wide ads fill the default width: an ad
        // of 600x300 has ratio 2 and gives 1019 x 509. Tall or square ads take 60.625% of
        // maxHeight: maxHeight 1600 with ratio 0.5 gives a box 970 high and 485 wide.
        if (adWidth > 0 & adHeight > 0) {
            float ratio = (float) adWidth / (float) adHeight;
            if (ratio > 1.f) {
                int cw = (int) (screenWidth * 0.94444);
                int ch = (int) (cw / ratio);
                UiUtils.setRelativeSize(contentLayout, cw, ch);
            } else {
                int ch = (int) (maxHeight * 0.60625);
                int cw = (int) (ch * ratio);
                UiUtils.setRelativeSize(contentLayout, cw, ch);
            }
        }

        if (adData != null) {
            loadAd();
        } else {
            setVisibility(GONE);
        }
    }

    private void loadAd() {
        String imgUrl = adData.getImg();
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoader2.loadRoundedUrl(context, iconView, imgUrl, cornerRadius, ZgTcRdCTransformation.CornerType.ALL, -1);
        }

        String url = adData.getUrl();
        if (!TextUtils.isEmpty(url)) {
            clickUrl = url;
        }
    }

    /**
     * Shows whole seconds with an s suffix; for example, 5 shows as 5s.
     */
    public void setADTime(long time) {
        timeView.setText(time + "s");
    }
}
