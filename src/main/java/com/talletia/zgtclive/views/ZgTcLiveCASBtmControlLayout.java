/*
 * Builds the bottom control bar of a live screen in code: a like area on the right, a white bottom
 * strip with a dashed line above it, a comment pill, and gift, share and shop icons. init creates
 * the children and binds listeners, but the views that use resetLayoutParams stay zero-sized until
 * updateLayout gives them real sizes and alignment rules. onLayout calls updateLayout whenever the
 * measured size changes, and each call reads LevelTheme.landscape and the root layout's liveMode
 * again. Clicks and touches are passed on as numeric events through the LiveEventDispatcher
 * singleton, and a touch on the like area also asks the periscope layout for a bubble.
 */
package com.talletia.zgtclive.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talletia.zgtclive.R;
import com.talletia.zgtclive.api.LevelTheme;
import com.talletia.zgtclive.data.LiveEventDispatcher;
import com.talletia.zgtclive.data.ZgTcLiveRootManager;
import com.talletia.zgtclive.utils.Logger;
import com.talletia.zgtclive.utils.UiUtils;

public class ZgTcLiveCASBtmControlLayout extends RelativeLayout {

    /**
     * Kept so that later layout passes, including the runnable posted by updateLayout, can read
     * resources.
     */
    public Context context;

    public ZgTcLiveCircleNumBgNTextView commentText;
    public ImageView giftView;
    public ImageView shareView;
    public ImageView shopView;

    public ZgTcLivePeriscopeLayout periscopeLayout;
    public FrameLayout periscopeContainer;

    public View bottomBgView;
    public ZgTcLineGride lineGride;
    /**
     * layoutWidth and layoutHeight hold the last measured size seen in onLayout. They start at 0,
     * so the first layout with a non-zero size triggers updateLayout. They also feed the comment
     * width and the touch-mask height.
     */
    public int layoutWidth;
    public int layoutHeight;

    /**
     * 底部虚线(ZgTcLineGride）高度
     */
    public int shaderHeight;
    /**
     * 底部按钮块高度
     */
    public int bottomBarHeight;

    private String logTag = "ZgTcLiveCASBtmControlLayout";
    /**
     * 接收touch,用来添加赞
     */
    public View touchMaskView;

    public ZgTcLiveCASBtmControlLayout(Context context) {
        super(context);
        init(context);
    }

    public ZgTcLiveCASBtmControlLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        this.context = context;

        // Must run after context is assigned, because it reads resources through that field.
        loadDimensions();

        periscopeContainer = new FrameLayout(context);
        // The like container is a fixed width, right-aligned and full height, with a bottom margin
        // equal to the bar height so it sits above the bottom strip. It is added first, so every
        // later child draws over it.
        setBottomRightParams(periscopeContainer);
        addView(periscopeContainer);

        touchMaskView = new View(context);
        setPeriscopeLayoutParams(touchMaskView);
        // The mask goes in before periscopeLayout, so inside the container the periscope layout
        // draws on top of it. updateLayout later moves the mask to the lower half.
        periscopeContainer.addView(touchMaskView);

        periscopeLayout = new ZgTcLivePeriscopeLayout(context);
        setPeriscopeLayoutParams(periscopeLayout);
        periscopeContainer.addView(periscopeLayout);

        bottomBgView = new View(context);

        bottomBgView.setBackgroundColor(context.getResources().getColor(R.color.zgtc_white));
        // These are zero-size placeholder params. updateLayout casts them back to
        // RelativeLayout.LayoutParams and edits them in place, so these views must keep
        // RelativeLayout params.
        resetLayoutParams(bottomBgView);

        addView(bottomBgView);

        lineGride = new ZgTcLineGride(context);
        resetLayoutParams(lineGride);
        addView(lineGride);

        commentText = new ZgTcLiveCircleNumBgNTextView(context);
        resetLayoutParams(commentText);
        commentText.setText(context.getResources().getString(R.string.zgtclive_tv_cmmt_hint));

        commentText.setGravity(Gravity.CENTER_VERTICAL);
        commentText.setTextColor(context.getResources().getColor(R.color.zgtc_gray_cccccc));
        // The same padding is used on the left and right, with none on the top and bottom.
        commentText.setPadding(context.getResources().getDimensionPixelSize(R.dimen.zgtc_dimen_tv_cmmt_padding), 0, context.getResources().getDimensionPixelSize(R.dimen.zgtc_dimen_tv_cmmt_padding), 0);
        commentText.setTypeface(Typeface.SANS_SERIF);

        // The unit is PX because getDimensionPixelSize already returns pixels, and the
        // one-argument setTextSize would read the value as sp.
        commentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.zgtc_dimen_tv_cmmt_size));
        commentText.setBoundColor(context.getResources().getColor(R.color.zgtc_gray_cccccc));
        // This sets a 1-pixel border. updateLayout later replaces the border colour set just
        // above.
        commentText.setBoundWidth(1);
        addView(commentText);

        giftView = new ImageView(context);
        resetLayoutParams(giftView);
        giftView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        giftView.setImageResource(R.drawable.zgtc_icon_gift);
        addView(giftView);

        shareView = new ImageView(context);
        resetLayoutParams(shareView);
        shareView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // No image is set here, because updateLayout picks the share icon by orientation.
        addView(shareView);

        shopView = new ImageView(context);
        resetLayoutParams(shopView);
        shopView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        shopView.setImageResource(R.drawable.zgtc_icon_tab_shop_horizontal);
        addView(shopView);

        // This runs last because the listeners refer to views created above.
        bindListeners();
    }

    /**
     * 隐藏评论和礼物按钮
     */
    public void hideControls() {
        // INVISIBLE keeps both views in the layout. Nothing in this class makes them visible
        // again.
        commentText.setVisibility(INVISIBLE);
        giftView.setVisibility(INVISIBLE);
    }

    private void setPeriscopeLayoutParams(View periscopeLayout) {
        // Used for both the touch mask and the periscope layout. They get FrameLayout params
        // because their parent is periscopeContainer.
        periscopeLayout.setLayoutParams(new FrameLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.zgtc_dimen_periscope_layout_w), ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void resetLayoutParams(View view) {
        view.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
    }

    private void setBottomRightParams(View periscopeLayout) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.zgtc_dimen_periscope_layout_w), ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        layoutParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.zgtc_dimen_v_btm_v_h);
        periscopeLayout.setLayoutParams(layoutParams);
    }

    private void bindListeners() {

        giftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If UiUtils.isRepeatedAction(300) returns true, the click does nothing. Otherwise
                // one event is dispatched with an empty string and a null argument. The shop click
                // below follows the same rule.
                if (UiUtils.isRepeatedAction(300)) {

                } else {
                    LiveEventDispatcher.getInstance().dispatchEvent(3111, "", null);
                }
            }
        });

        //购物
        shopView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UiUtils.isRepeatedAction(300)) {

                } else {
                    LiveEventDispatcher.getInstance().dispatchEvent(3114, "", null);
                }
            }
        });

        commentText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike gift and shop, the comment and share clicks are not checked with
                // isRepeatedAction, so every click dispatches.
                LiveEventDispatcher.getInstance().dispatchEvent(3115, "", null);
            }
        });

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Logger.logInfoWithTag(logTag, "onTouch" + event.getAction());
                // Only logs, and returning false leaves the touch to the bar's normal handling.
                return false;
            }
        });

        //赞
        touchMaskView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The listener returns false and the plain mask view is not made clickable, so the
                // mask does not claim the gesture. In practice each new touch-down adds at most
                // one bubble and dispatches one event.
                periscopeLayout.addBubbleIfReady();
                LiveEventDispatcher.getInstance().dispatchEvent(3119, "", null);
                return false;
            }
        });

        shareView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveEventDispatcher.getInstance().dispatchEvent(3125, "", null);
            }
        });
    }

    /**
     * 加载所需尺寸
     */
    public void loadDimensions() {
        // Called from init and again at the start of every updateLayout, so both heights are
        // re-read from resources, which can differ by configuration.
        bottomBarHeight = context.getResources().getDimensionPixelSize(R.dimen.zgtc_dimen_v_btm_v_h);
        shaderHeight = context.getResources().getDimensionPixelSize(R.dimen.zgtc_dimen_v_shader_v_h);
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        // Only logs the new screen state after the default handling.
        Logger.logErrorWithTag("msgmsg", "screenState" + screenState);
    }

    public void updateLayout() {
        try {
            loadDimensions();

            // liveMode is read here, before posting, so the posted runnable and the visibility
            // checks below all use the same value.
            final int themeType = ZgTcLiveRootManager.getInstance().getRootLayout().liveMode;
            // The layout-param changes are posted because updateLayout is called from inside
            // onLayout, so they run on a later pass through the message queue. The visibility
            // changes after the post take effect at once, before this runnable runs.
            this.post(new Runnable() {
                @Override
                public void run() {

                    int playViewRight = context.getResources().getDimensionPixelSize(R.dimen.zgtc_dimen_nomal_pv_right);

                    FrameLayout.LayoutParams periscopeLayoutLP = (FrameLayout.LayoutParams) periscopeLayout.getLayoutParams();
                    // Only the left margin moves the periscope layout inside the container's fixed
                    // width.
                    periscopeLayoutLP.leftMargin = playViewRight;
                    periscopeLayout.setLayoutParams(periscopeLayoutLP);

                    FrameLayout.LayoutParams touchMaskViewLP = (FrameLayout.LayoutParams) touchMaskView.getLayoutParams();
                    // Example: a bar 800 px tall makes the mask 400 px tall, placed 400 px down
                    // from the container's top.
                    touchMaskViewLP.height = layoutHeight / 2;
                    touchMaskViewLP.topMargin = layoutHeight / 2;
                    touchMaskView.setLayoutParams(touchMaskViewLP);

                    // The white strip fills the full width at the very bottom, one bar height
                    // tall.
                    LayoutParams lp3 = (LayoutParams) bottomBgView.getLayoutParams();
                    lp3.width = LayoutParams.MATCH_PARENT;
                    lp3.height = context.getResources().getDimensionPixelSize(R.dimen.zgtc_dimen_v_btm_v_h);
                    lp3.addRule(ALIGN_PARENT_BOTTOM, TRUE);
                    bottomBgView.setLayoutParams(lp3);

                    LayoutParams lp4 = (LayoutParams) lineGride.getLayoutParams();
                    lp4.width = LayoutParams.MATCH_PARENT;
                    lp4.height = context.getResources().getDimensionPixelSize(R.dimen.zgtc_dimen_v_shader_v_h);
                    lp4.addRule(ALIGN_PARENT_BOTTOM, TRUE);
                    // The bottom margin equals the strip height, so the dashed line sits directly
                    // on top of the strip.
                    lp4.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.zgtc_dimen_v_btm_v_h);
                    lineGride.setLayoutParams(lp4);

                    int commentRightReserve = context.getResources().getDimensionPixelSize(R.dimen.zgtc_dimen_tv_cmmt_v_w_rmax);
                    // Read with getDimensionPixelOffset, which truncates, while the other two
                    // values use getDimensionPixelSize, which rounds.
                    int commentRightReserveLive = context.getResources().getDimensionPixelOffset(R.dimen.zgtc_dimen_tv_cmmt_v_w_rvmax);
                    int commentWidth = context.getResources().getDimensionPixelSize(R.dimen.zgtc_dimen_tv_cmmt_v_w_max);

                    // The comment width defaults to tv_cmmt_v_w_max. In portrait, it
                    // becomes layoutWidth minus the reserved right space (rvmax for layoutType 0,
                    // else rmax). That value is used only if it is positive and smaller than the
                    // default. Example with reserve 200 and max 500: width 600 gives 400, width
                    // 800 keeps 500, width 150 keeps 500.
                    if (!LevelTheme.landscape) {
                        int commentWidthFit = layoutWidth - commentRightReserve;
                        if (ZgTcLiveRootManager.getInstance().getRootLayout() != null &&
                                ZgTcLiveRootManager.getInstance().getRootLayout().liveMode == 0) {
                            commentWidthFit = layoutWidth - commentRightReserveLive;
                        }
                        if (commentWidthFit > 0 && commentWidthFit < commentWidth) {
                            commentWidth = commentWidthFit;
                        }
                    }
                    LayoutParams lp5 = (LayoutParams) commentText.getLayoutParams();
                    lp5.width = commentWidth;
                    lp5.height = context.getResources().getDimensionPixelSize(R.dimen.zgtc_dimen_tv_cmmt_v_h);
                    lp5.addRule(ALIGN_PARENT_BOTTOM, TRUE);
                    lp5.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.zgtc_dimen_tv_cmmt_v_left);
                    lp5.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.zgtc_dimen_tv_cmmt_v_bottom);
                    commentText.setLayoutParams(lp5);

                    // The gift button is pinned to the bottom-right corner with its own margins
                    // and background.
                    LayoutParams lp6 = (LayoutParams) giftView.getLayoutParams();
                    lp6.width = context.getResources().getDimensionPixelSize(R.dimen.zgtc_dimen_iv_gift_v_w);
                    lp6.height = context.getResources().getDimensionPixelSize(R.dimen.zgtc_dimen_iv_gift_v_h);
                    lp6.addRule(ALIGN_PARENT_BOTTOM, TRUE);
                    lp6.addRule(ALIGN_PARENT_RIGHT, TRUE);
                    lp6.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.zgtc_dimen_tv_gift_v_right);
                    lp6.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.zgtc_dimen_tv_gift_v_bottom);
                    giftView.setLayoutParams(lp6);
                    giftView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.zgtc_cmmt_iv_gift_bg));



                    LayoutParams lp11 = (LayoutParams) shareView.getLayoutParams();
                    lp11.width = context.getResources().getDimensionPixelSize(R.dimen.zgtc_dimen_iv_share_v_w);
                    lp11.height = context.getResources().getDimensionPixelSize(R.dimen.zgtc_dimen_iv_share_v_h);

                    // The params object is reused across updates. Each branch therefore clears the
                    // opposite vertical rule with 0, or a rule left over from the previous
                    // orientation would stay.
                    if (LevelTheme.landscape) {
                        lp11.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        lp11.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                        lp11.topMargin = context.getResources().getDimensionPixelSize(R.dimen.zgtc_dimen_tv_share_v_bottom);
                        shareView.setImageResource(R.drawable.zgtc_icon_share_horizontal);
                    } else {
                        lp11.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                        lp11.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                        lp11.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.zgtc_dimen_tv_share_v_bottom);
                        shareView.setImageResource(R.drawable.zgtc_icon_share);
                    }

                    lp11.addRule(ALIGN_PARENT_RIGHT, TRUE);
                    // Only the right margin depends on the theme: liveMode 2 in portrait takes a
                    // separate dimension.
                    if (themeType == 2 && !LevelTheme.landscape) {
                        lp11.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.zgtc_v_share_back_rm);
                    } else {
                        lp11.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.zgtc_dimen_tv_share_v_right);
                    }
                    shareView.setLayoutParams(lp11);
                    shareView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.zgtc_cmmt_iv_share_bg));

                    // The shop button is pinned bottom-right. The visibility block below shows it
                    // only in landscape.
                    LayoutParams lp12 = (LayoutParams) shopView.getLayoutParams();
                    lp12.width = context.getResources().getDimensionPixelSize(R.dimen.zgtc_dimen_iv_shop_v_w);
                    lp12.height = context.getResources().getDimensionPixelSize(R.dimen.zgtc_dimen_iv_shop_v_h);
                    lp12.addRule(ALIGN_PARENT_BOTTOM, TRUE);
                    lp12.addRule(ALIGN_PARENT_RIGHT, TRUE);
                    lp12.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.zgtc_dimen_tv_shop_v_right);
                    lp12.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.zgtc_dimen_tv_shop_v_bottom);
                    shopView.setLayoutParams(lp12);

                    // These colours replace the default fill and the grey border set in init.
                    commentText.setPaintColor(context.getResources().getColor(R.color.zgtc_cmmt_tvbtn_bg));
                    commentText.setBoundColor(context.getResources().getColor(R.color.zgtc_cmmt_tvbtn_bound_bg));

                }
            });

            // Landscape hides the strip and dashed line with INVISIBLE and shows shop. Portrait
            // does the reverse, and removes shop from layout with GONE.
            if (LevelTheme.landscape) {
                bottomBgView.setVisibility(INVISIBLE);
                lineGride.setVisibility(INVISIBLE);
                shopView.setVisibility(VISIBLE);
            } else {
                bottomBgView.setVisibility(VISIBLE);
                lineGride.setVisibility(VISIBLE);
                shopView.setVisibility(GONE);
            }

            // The gift button is hidden only when liveMode is 2. No path in this method sets it
            // back to VISIBLE for other modes.
            if (themeType == 2) {
                this.giftView.setVisibility(GONE);
            }

        } catch (Exception e) {
            // This catch covers only the synchronous part of updateLayout. Exceptions inside the
            // posted runnable happen later and are not caught here.
            e.printStackTrace();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int newWidth = getMeasuredWidth();
        int newHeight = getMeasuredHeight();

        // Calling updateLayout only on a real size change stops a loop. The posted param changes
        // trigger another layout, but at the same size, so updateLayout is not called again.
        if ((newWidth != layoutWidth) || (layoutHeight != newHeight)) {
            layoutWidth = newWidth;
            layoutHeight = newHeight;
            updateLayout();
        }


    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only logs. Size tracking and relayout happen in onLayout.
        Logger.logInfoWithTag(logTag, "onSizeChanged" + w + "h=" + h);
    }
}
