/*
 * Builds a layered live-room overlay. It holds a comment list with a new-comment bar and a
 * user-enter strip, the bottom controls, a commodity box, a sliding shop list, a gift title, a red
 * bag layer and a float cue. initViews creates every child once. onLayout records this view's size
 * and, when it changes, posts a pass through applyLayoutWithOffset or applyLayout. That pass
 * re-places the children from shared state: LevelTheme.landscape, shopTop, topOffset,
 * cmmtTopAligned and newCmmtTipShown. Comment-list scroll state is reported to
 * ZgTcLiveRootManager, while scrollChat and setNewCmmtTip show or hide the bar and then rerun the
 * layout pass. showShopPanel and hideShopPanel slide the shop panel and keep
 * LevelTheme.shopPanelShown in step with it.
 */
package com.talletia.zgtclive.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.zgtclive.R;
import com.talletia.zgtclive.adapter.CommentAdapter;
import com.talletia.zgtclive.adapter.WatchAdapter;
import com.talletia.zgtclive.api.LevelTheme;
import com.talletia.zgtclive.data.LiveEventDispatcher;
import com.talletia.zgtclive.data.ZgTcLiveRootManager;
import seldarix.mobile.seldarix.utils.DensityUtils;
import com.talletia.zgtclive.utils.Logger;
import com.talletia.zgtclive.utils.PreferenceHelper;
import com.talletia.zgtclive.utils.UiUtils;

/**
 * Comments, bottom controls, the commodity box, the shop panel and the gift title are stacked in
 * one FrameLayout. Children added later draw on top of earlier ones, so the add order sets the
 * stacking. LevelTheme.landscape chooses between the two layouts applied in applyLayout.
 */
public class ZgTcLiveCmmtAndShopLayout extends FrameLayout {
    /**
     * Adapter of the comment list; its item count drives the scroll targets and the new-comment
     * count in scrollChat.
     */
    public CommentAdapter cmmtAdapter;
    public ZgTcLiveCommodityLayout commodityLayout;
    public RelativeLayout commodityContainer;
    /**
     * Extra vertical offset added to shopTop for both the comment area and the shop panel in the
     * non-landscape pass; initDimens resets it to 0, and being public it can be changed before a
     * layout pass reads it.
     */
    public int topOffset;
    public RecyclerView cmmtRecycler;
    public RelativeLayout cmmtContainer;
    private LinearLayoutManager cmmtLayoutManager;
    public ZgTcLiveCASBtmControlLayout bottomControl;
    private Context context;
    public RelativeLayout shopContainer;
    private RecyclerView shopRecycler;
    private WatchAdapter watchAdapter;
    private TextView emptyTip;
    private final String logTag = "ZgTcLiveCmmtAndShopLayout";
    /**
     * layoutWidth and layoutHeight are copied from the measured size in onLayout; shopTop is
     * written by setShopTop and setShopTopForLayout; the remaining values are pixel sizes
     * converted from dp in initViews.
     */
    private int layoutWidth, shopTop, cmmtHorizontalPadding, cmmtVerticalPadding, cmmtBottomMargin;
    /**
     * cmmtTopMarginDefault is 15dp in pixels and is the recycler's top margin in the non-landscape
     * pass whenever cmmtTopAligned is false.
     */
    int cmmtTopMargin, cmmtTopMarginDefault;
    public GiftAnimTitleLayout giftTitleLayout;
    /**
     * cmmtTopAligned chooses the recycler's top margin; newCmmtTipShown makes the layout pass
     * reserve room at the bottom of the list for the new-comment bar.
     */
    private boolean cmmtTopAligned, newCmmtTipShown;
    private TextView newCmmtText;
    public ZgTcRedBagLayout redBagLayout;
    private ImageView arrowIcon;
    private LinearLayout cmmtInfoBar;
    /**
     * Pixel width of the comment recycler, read from a dimension resource in initDimens before the
     * recycler's layout params are built.
     */
    public int cmmtWidth;
    private int layoutHeight;
    int bottomOffset = 0;
    /**
     * Last MotionEvent action seen on the comment recycler; the scroll listener checks it for
     * ACTION_UP when scrolling settles.
     */
    int touchAction = 0;
    private ZgTcFloatCueLayout floatCueLayout;
    public ZgTcLiveUserEnterLayout userEnterLayout;

    /**
     * Both constructors do all their setup in initViews, so children exist as soon as the view is
     * constructed.
     */
    public ZgTcLiveCmmtAndShopLayout(Context context) {
        super(context);
        initViews(context);
    }

    public ZgTcLiveCmmtAndShopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    // 所有控件赋值
    private void initViews(Context context) {
        // The context field has to be set first because initDimens reads it for its pixel
        // conversions.
        this.context = context;
        cmmtHorizontalPadding = DensityUtils.dip2px(context, 15);
        cmmtVerticalPadding = DensityUtils.dip2px(context, 12);
        cmmtBottomMargin = DensityUtils.dip2px(context, 8);
        // Must run before the recycler's layout params are built, since those use cmmtWidth.
        initDimens();
        cmmtContainer = new RelativeLayout(context);
        cmmtContainer.setBackgroundColor(context.getResources().getColor(R.color.zgtc_white));
        FrameLayout.LayoutParams rlRootParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        cmmtContainer.setLayoutParams(rlRootParam);
        // Added first, so the comment area sits at the bottom of the stack, beneath every other
        // layer.
        addView(cmmtContainer);

        cmmtRecycler = new RecyclerView(context);
        // Only the width is fixed here; the top and bottom margins are rewritten on every layout
        // pass.
        RelativeLayout.LayoutParams rvCommentsParam = new RelativeLayout.LayoutParams(cmmtWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        cmmtRecycler.setLayoutParams(rvCommentsParam);
        cmmtContainer.addView(cmmtRecycler);
        cmmtLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        cmmtRecycler.setLayoutManager(cmmtLayoutManager);
        cmmtAdapter = new CommentAdapter(context, false);
        cmmtRecycler.setAdapter(cmmtAdapter);
        cmmtAdapter.setOnNameClickListener(new CommentAdapter.OnNameClickListener() {
            @Override
            public void onNameClick(int position) {
                // A tap on a commenter's name opens the user card for the uid the adapter holds at
                // that row.
                ZgTcUserInfoLayout.openUserCard(cmmtAdapter.getUid(position));
            }
        });
        cmmtRecycler.setVisibility(VISIBLE);
        // Item moves and removals finish at once, and change animations are off, so rows updated
        // while comments arrive quickly are redrawn in place without animation. The cast relies on
        // the recycler still using its default DefaultItemAnimator.
        cmmtRecycler.getItemAnimator().setMoveDuration(0);
        cmmtRecycler.getItemAnimator().setRemoveDuration(0);
        ((DefaultItemAnimator) cmmtRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        // Only records the action; returning false leaves the event to the recycler, so scrolling
        // and flinging still work.
        cmmtRecycler.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchAction = event.getAction();
                return false;
            }
        });
        cmmtRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Logger.logErrorWithTag("msg", "newState" + newState + "istouch" + ZgTcLiveRootManager.getInstance().scrolledAway + "touchStatus" + touchAction);
                // When scrolling settles after a finger lift while the manager reports
                // scrolledAway, the list is checked for being at its end. For example, with 50
                // items a last fully visible position of 49 reports false, meaning back at the
                // bottom, while 45 reports true. An empty list has a total of 0 and always takes
                // the true branch.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (MotionEvent.ACTION_UP == touchAction && ZgTcLiveRootManager.getInstance().scrolledAway) {
                        final int totalItemCount = cmmtLayoutManager.getItemCount();
                        final int lastVisibleItem = cmmtLayoutManager.findLastCompletelyVisibleItemPosition();
                        Logger.logErrorWithTag("msg", "lastVisibleItem event" + lastVisibleItem + "totalItemCount"
                                + totalItemCount);
                        if (totalItemCount > 0 && lastVisibleItem == (totalItemCount - 1)) {
                            ZgTcLiveRootManager.getInstance().onScrollStatusChanged(false, totalItemCount, lastVisibleItem);
                        } else {
                            ZgTcLiveRootManager.getInstance().onScrollStatusChanged(true, totalItemCount, lastVisibleItem);
                        }
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // While dragging with scrolledAway off, a move away from the top is reported as
                    // a scroll-up. A drag that still shows row 0 reports nothing.
                    if (!ZgTcLiveRootManager.getInstance().scrolledAway) {
                        int lastVisibleItem = cmmtLayoutManager.findLastVisibleItemPosition();
                        int totalItemCount = cmmtLayoutManager.getItemCount();
                        int fistVisibleItem = cmmtLayoutManager.findFirstVisibleItemPosition();
                        // On an empty list findFirstVisibleItemPosition gives -1, which is not 0,
                        // so a drag on an empty list also reports a scroll-up with a total of 0.
                        if (fistVisibleItem != 0) {
                            ZgTcLiveRootManager.getInstance().onScrollStatusChanged(true, totalItemCount, lastVisibleItem);
                        }
                        Logger.logErrorWithTag("msg", "lastVisibleItem" + lastVisibleItem
                                + "totalItemCount" + totalItemCount
                                + "fistVisibleItem"
                                + fistVisibleItem);
                    }
                }
            }

            // Per-pixel scrolling is ignored; only the scroll-state changes above are reported.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

        });

        //底部上方用户进入的信息显示
        userEnterLayout = new ZgTcLiveUserEnterLayout(context);
        // The user-enter strip uses the same height dimension as the new-comment bar. It is added
        // after the recycler, so it draws over the comments at a fixed top margin.
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, UiUtils.getDimensionSize(context, R.dimen.zgtc_dimen_ll_userenter_h));
        params2.topMargin = UiUtils.getDimensionSize(context, R.dimen.zgtc_dimen_ll_userenter_t);
        userEnterLayout.setLayoutParams(params2);
        cmmtContainer.addView(userEnterLayout);
        //新评论提示
        cmmtInfoBar = new LinearLayout(context);
        cmmtInfoBar.setOrientation(LinearLayout.HORIZONTAL);
        cmmtInfoBar.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams cbParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, UiUtils.getDimensionSize(context, R.dimen.zgtc_dimen_ll_userenter_h));
        cbParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        cbParams.bottomMargin = cmmtBottomMargin;
        cmmtInfoBar.setLayoutParams(cbParams);
        cmmtInfoBar.setPadding(UiUtils.getDimensionSize(context, R.dimen.zgtc_dimen_ll_userenter_h), 0, UiUtils.getDimensionSize(context, R.dimen.zgtc_dimen_ll_userenter_h), 0);
        cmmtInfoBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.zgtc_cmmt_info_fill_38_red));
        cmmtContainer.addView(cmmtInfoBar);
        //评论条
        arrowIcon = new ImageView(context);
        LinearLayout.LayoutParams imgParams = new
                LinearLayout.LayoutParams(UiUtils.getDimensionSize(context, R.dimen.zgtc_dimen_15dp), UiUtils.getDimensionSize(context, R.dimen.zgtc_dimen_15dp));
        arrowIcon.setLayoutParams(imgParams);
        arrowIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        arrowIcon.setImageResource(R.drawable.zgtc_xianxiajiantou_bai);
        cmmtInfoBar.addView(arrowIcon);
        newCmmtText = new TextView(context);
        LinearLayout.LayoutParams tvParams = new
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, UiUtils.getDimensionSize(context, R.dimen.zgtc_dimen_ll_userenter_h));
        newCmmtText.setLayoutParams(tvParams);
        newCmmtText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.getDimensionSize(context, R.dimen.zgtc_dimen_tv_cmmt_size));
        newCmmtText.setGravity(Gravity.CENTER);
        cmmtInfoBar.addView(newCmmtText);
        cmmtInfoBar.setVisibility(GONE);
        // Tapping the bar tells the manager the list is no longer scrolled away and smooth-scrolls
        // to the newest comment.
        cmmtInfoBar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that UiUtils reports as repeated within 500 are dropped. Any exception from
                // the report or the scroll is printed and swallowed.
                if (!UiUtils.isRepeatedAction(500)) {
                    try {
                        ZgTcLiveRootManager.getInstance().onScrollStatusChanged(false, 0, 0);
                        cmmtRecycler.smoothScrollToPosition(cmmtAdapter.getItemCount() - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // The bottom controls are a full-size layer above the comment area. Their bottomBarHeight
        // feeds every margin computed in the layout pass.
        bottomControl = new ZgTcLiveCASBtmControlLayout(context);
        RelativeLayout.LayoutParams lpFillBoth = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bottomControl.setLayoutParams(lpFillBoth);
        addView(bottomControl);

        // Full-size transparent layer whose only child is the commodity box; the layout pass moves
        // the box inside it by top margin and side rules.
        commodityContainer = new RelativeLayout(context);
        FrameLayout.LayoutParams rlpComdiatyMask = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        commodityContainer.setLayoutParams(rlpComdiatyMask);
        addView(commodityContainer);

        commodityLayout = new ZgTcLiveCommodityLayout(context);
        RelativeLayout.LayoutParams commodityParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, UiUtils.getDimensionSize(context, R.dimen.zgtc_dimen_ll_commondify_h));
        // Starts on the left/start side; the landscape pass clears these rules and aligns the box
        // right/end instead.
        commodityParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
        commodityParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        commodityLayout.setLayoutParams(commodityParams);
        commodityContainer.addView(commodityLayout);

        // The shop panel is a full-size white layer. Its real width, position and visibility are
        // set by the layout pass and by showShopPanel and hideShopPanel.
        shopContainer = new RelativeLayout(context);
        FrameLayout.LayoutParams rlRootParam2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        shopContainer.setLayoutParams(rlRootParam2);
        shopContainer.setBackgroundColor(Color.WHITE);
        addView(shopContainer);
        emptyTip = new TextView(context);
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        emptyTip.setLayoutParams(params3);
        // The empty tip is added before the list, so the list would draw over it;
        // setRlShopContentStatus keeps exactly one of the two visible.
        shopContainer.addView(emptyTip);
        //横屏幕的右边区域，直播间商品区域
        shopRecycler = new RecyclerView(context);
        RelativeLayout.LayoutParams rvShopRecyclerParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        shopRecycler.setLayoutParams(rvShopRecyclerParam);
        shopContainer.addView(shopRecycler);
        shopRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,
                false));
        watchAdapter = new WatchAdapter(context);
        shopRecycler.setAdapter(watchAdapter);
        //顶部标题以及阴影
        giftTitleLayout = new GiftAnimTitleLayout(context, 2);
        FrameLayout.LayoutParams giftParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        giftTitleLayout.setLayoutParams(giftParams);
        addView(giftTitleLayout);
        //红包雨
        redBagLayout = new ZgTcRedBagLayout(context);
        FrameLayout.LayoutParams rainLayoutParmas = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        redBagLayout.setLayoutParams(rainLayoutParmas);
        addView(redBagLayout);
        //悬浮
        floatCueLayout = new ZgTcFloatCueLayout(context);
        FrameLayout.LayoutParams floatParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        floatCueLayout.setLayoutParams(floatParams);
        addView(floatCueLayout);
        floatCueLayout.setVisibility(GONE);

        // Selecting a shop item forwards its link in a Bundle under key "link" through
        // LiveEventDispatcher as event 3136.
        watchAdapter.setOnWatchClickListener(new WatchAdapter.WatchClickListener() {
            @Override
            public void onSelected(String link) {
                Bundle bundle = new Bundle();
                bundle.putString("link", link);
                LiveEventDispatcher.getInstance().dispatchEvent(3136, "", bundle);
            }
        });
    }

    /**
     * Passes the landscape flag to the shop adapter, comment adapter and commodity box. It does
     * not re-place any view; positions change only through the layout pass.
     */
    public void setChangeScreen(boolean isLandscape) {
        //横竖屏切换时候设置padding
        watchAdapter.setLargePadding(isLandscape);
        cmmtAdapter.setFullScreen(isLandscape);
        commodityLayout.setFromRight(isLandscape);
    }

    public WatchAdapter getZgTcWatchAdapter() {
        return watchAdapter;
    }

    public CommentAdapter getZgTcLiveCmmtAdapter() {
        return cmmtAdapter;
    }

    public RecyclerView getZgTcLiveRvCmmt() {
        return cmmtRecycler;
    }

    /**
     * Reads the comment width and top margin from resources and converts the 15dp fallback margin.
     * It also resets topOffset, so any offset set before construction is lost.
     */
    private void initDimens() {
        //评论区域宽度
        cmmtWidth = getContext().getResources().getDimensionPixelSize(R.dimen.zgtc_dimen_rv_cmmt_v_w);
        topOffset = 0;
        //评论区域顶部边距,正常情况
        cmmtTopMargin = UiUtils.getDimensionSize(context, R.dimen.zgtc_dimen_rv_cmmt_t);
        cmmtTopMarginDefault = DensityUtils.dip2px(context, 15);
    }

    /**
     * Acts unless the panel is both shown and flagged as shown, so a repeated request while open
     * does nothing. It hides the red bag layer if it holds a bag, shows the panel and slides it in
     * from its own width to 0 over 150 ms. fillAfter keeps it at the end position. If the panel
     * has not been laid out yet its width is 0 and nothing visibly slides.
     */
    public void showShopPanel() {
        if (!shopContainer.isShown() || !LevelTheme.shopPanelShown) {//商城已显示状态下，再请求显示，不处理
            if (redBagLayout.hasBag()) {
                redBagLayout.setVisibility(INVISIBLE);
            }
            shopContainer.setVisibility(View.VISIBLE);
            LevelTheme.shopPanelShown = true;
            TranslateAnimation topAnim = new TranslateAnimation(shopContainer.getWidth(), 0, 0, 0);
            topAnim.setDuration(150);
            topAnim.setFillAfter(true);
            shopContainer.startAnimation(topAnim);
        }
    }

    /**
     * Acts if the panel is either shown or flagged as shown. It slides from 0 to the panel's width
     * over 150 ms without fillAfter. The state changes only once the slide ends: the red bag layer
     * comes back if it holds a bag, the panel goes GONE and the flag clears. Until then the flag
     * still reads true.
     */
    public void hideShopPanel() {
        if (shopContainer.isShown() || LevelTheme.shopPanelShown) {//商城未显示状态下，再请求隐藏，不处理
            TranslateAnimation topAnim = new TranslateAnimation(0, shopContainer.getWidth(), 0,
                    0);
            topAnim.setDuration(150);
            topAnim.setFillAfter(false);
            shopContainer.startAnimation(topAnim);
            topAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (redBagLayout.hasBag()) {
                        redBagLayout.setVisibility(VISIBLE);
                    }
                    shopContainer.setVisibility(GONE);
                    LevelTheme.shopPanelShown = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * Stores the new top edge and posts a layout pass that also resets translations in the
     * non-landscape branch.
     */
    public void setShopTop(int top) {
        shopTop = top;
        applyLayout(true);
    }

    /**
     * Re-lays out only when the value actually changes, so repeated calls with the same value cost
     * nothing beyond the log line.
     */
    public void setCmmtTopAligned(boolean aligned) {
        Logger.logErrorWithTag("ZgTcLiveCmmtAndShopLayout", "tagtagtagCeshi" + cmmtTopAligned);
        if (aligned != cmmtTopAligned) {
            cmmtTopAligned = aligned;
            applyLayout(false);
        }
    }

    /**
     * Unlike setShopTop, the posted pass goes through applyLayoutWithOffset, which also scrolls
     * the comment list to its newest item.
     */
    public void setShopTopForLayout(int top, int height) {
        shopTop = top;
        applyLayoutWithOffset(true, height);
    }

    /**
     * 用户上翻聊天时（scrolledAway 为 true）停在 position，并提示下面有几条新评论；回到底部时收起提示
     */
    public void scrollChat(boolean scrolledAway, int position) {
        // The count shown is the number of items below the held position. For example, with 30
        // comments held at position 24 the bar reads 5, since 30 - 1 - 24 = 5.
        if (scrolledAway) {
            cmmtRecycler.scrollToPosition(position);
            setNewCmmtTip(true, cmmtAdapter.getItemCount() - 1 - position);
        } else {
            setNewCmmtTip(false, 0);
        }
    }

    /**
     * Only bar visibility and the text change here; the comment list's bottom margin follows in
     * the posted layout pass, which reads newCmmtTipShown.
     */
    public void setNewCmmtTip(boolean show, int count) {
        Logger.logErrorWithTag("msg", "last count" + count + "isshow" + show);
        if (null == cmmtInfoBar) {
            return;
        }
        // Set before the layout pass is posted, because that pass reads it to decide whether the
        // list reserves space for the bar.
        newCmmtTipShown = show;
        if (show) {
            newCmmtText.setText(" " + count + "条新评论");
            // isShown also needs every ancestor to be visible. While this view is hidden the bar
            // counts as not shown, so another layout pass is posted.
            if (cmmtInfoBar.isShown()) {
                newCmmtText.setText(" " + count + "条新评论");
            } else {
                cmmtInfoBar.setVisibility(View.VISIBLE);
                applyLayout(false);
            }
        } else {
            // On hide the layout pass runs only if the bar was showing; otherwise nothing is
            // re-placed.
            newCmmtText.setText(" " + count + "条新评论");
            if (cmmtInfoBar.isShown()) {
                cmmtInfoBar.setVisibility(View.GONE);
                applyLayout(false);
            }
        }
    }

    //调整各个元素的位置
    private void applyLayoutWithOffset(final boolean animate, final int offset) {
        try {
            if (null != cmmtContainer) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.logErrorWithTag("ZgTcLiveCmmtAndShopLayout", "tagtagtag" + cmmtTopAligned);
                        FrameLayout.LayoutParams cmlp;
                        int hintLeftMargin;
                        RelativeLayout.LayoutParams cmirLp;
                        // The gift title is twice the shadow dimension tall, and both branches use
                        // it to place the title directly above the comments.
                        final int giftHeight = UiUtils.getDimensionSize(context, R.dimen.zgtc_dimen_iv_gift_title_shadow_h) * 2;
                        final int commentTop = UiUtils.getDimensionSize(context, R.dimen.zgtc_dimen_rv_cmmt_t);
                        final int commentBot;
                        // The reserved bottom space equals the bar's height plus its bottom margin
                        // as set in initViews, so the last comment row is not covered by the bar.
                        if (newCmmtTipShown) {
                            commentBot = UiUtils.getDimensionSize(context, R.dimen.zgtc_dimen_ll_userenter_h) + cmmtBottomMargin;
                        } else {
                            commentBot = 0;
                        }
                        if (LevelTheme.landscape) {
                            shopContainer.setTranslationX(0);
                            cmmtContainer.setTranslationX(0);

                            // The same fixed band of four comment rows above the bottom bar that
                            // applyLayout uses in landscape.
                            final int dis = context.getResources().getDimensionPixelSize
                                    (R.dimen.zgtc_dimen_cmmt_item_sigle_h) * 4;
                            if (null != giftTitleLayout) {
                                FrameLayout.LayoutParams zoomlp = (FrameLayout.LayoutParams) giftTitleLayout.getLayoutParams();
                                zoomlp.topMargin = layoutHeight - bottomControl.bottomBarHeight - dis - giftHeight;
                                zoomlp.height = giftHeight;
                                giftTitleLayout.setLayoutParams(zoomlp);
                            }
                            cmlp = (FrameLayout.LayoutParams) cmmtContainer.getLayoutParams();
                            cmlp.topMargin = layoutHeight - bottomControl.bottomBarHeight - dis;
                            cmlp.bottomMargin = bottomControl.bottomBarHeight;
                            cmmtContainer.setLayoutParams(cmlp);
                            cmmtContainer.setBackgroundColor(context.getResources().getColor(R.color.zgtc_transparent));
                            RelativeLayout.LayoutParams rviLp = (RelativeLayout.LayoutParams) cmmtRecycler
                                    .getLayoutParams();
                            rviLp.topMargin = commentTop;
                            rviLp.bottomMargin = commentBot;
                            cmmtRecycler.setLayoutParams(rviLp);
                            hintLeftMargin = UiUtils.getDimensionSize(context, R.dimen.zgtc_cmmt_in_leftm);
                            cmirLp = (RelativeLayout.LayoutParams) cmmtInfoBar.getLayoutParams();
                            cmirLp.leftMargin = hintLeftMargin;
                            cmmtInfoBar.setLayoutParams(cmirLp);
                            cmmtInfoBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.zgtc_cmmt_info_fill_38_gray));
                            newCmmtText.setTextColor(getResources().getColor(R.color.zgtc_black_262626));
                            arrowIcon.setImageResource(R.drawable.zgtc_xianxiajiantou_hei);
                            // The shop panel becomes a square with sides of layoutHeight, pinned
                            // to the right edge. On a 1920 by 1080 view it is 1080 wide at left
                            // margin 840. It is then set INVISIBLE, so it appears only through
                            // showShopPanel.
                            int sw = layoutHeight;
                            int sl = layoutWidth - layoutHeight;
                            FrameLayout.LayoutParams vlp = (FrameLayout.LayoutParams) shopContainer.getLayoutParams();
                            vlp.width = sw;
                            vlp.leftMargin = sl;
                            vlp.topMargin = 0;
                            shopContainer.setLayoutParams(vlp);
                            Logger.logErrorWithTag("Error", "ceshi" + cmmtContainer.getTranslationX());
                            // 调整
                            int cmdl = commodityLayout.getMeasuredWidth();
                            int cmdh = commodityLayout.getMeasuredHeight();
                            int cmdleft = layoutWidth - cmdl;
                            int cmdTop = layoutHeight - cmdh - bottomControl.bottomBarHeight;
                            RelativeLayout.LayoutParams crlp = (RelativeLayout.LayoutParams) commodityLayout.getLayoutParams();
                            crlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                            crlp.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                            crlp.topMargin = cmdTop;
                            crlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                            crlp.addRule(RelativeLayout.ALIGN_PARENT_START, 0);
                            commodityLayout.setLayoutParams(crlp);
                            commodityLayout.updateLayoutParams();
                            shopContainer.setVisibility(INVISIBLE);
                            redBagLayout.setLayoutConfig(false, shopTop, false);
                            userEnterLayout.setScreenChange(false);
                            // Skipped on an empty list, so the scroll target is never -1.
                            if (cmmtRecycler != null && cmmtAdapter != null && cmmtAdapter.getItemCount() > 0) {
                                cmmtRecycler.scrollToPosition(cmmtAdapter.getItemCount() - 1);
                            }
                        } else {
                            // In the non-landscape branch the gift title ends exactly at shopTop
                            // and the comment area starts at shopTop plus topOffset.
                            if (null != giftTitleLayout) {
                                FrameLayout.LayoutParams zoomlp = (FrameLayout.LayoutParams) giftTitleLayout.getLayoutParams();
                                zoomlp.topMargin = shopTop - giftHeight;
                                zoomlp.height = giftHeight;
                                giftTitleLayout.setLayoutParams(zoomlp);
                            }
                            cmlp = (FrameLayout.LayoutParams) cmmtContainer.getLayoutParams();
                            cmlp.topMargin = shopTop + topOffset;
                            cmlp.bottomMargin = bottomControl.bottomBarHeight;
                            cmmtContainer.setLayoutParams(cmlp);
                            cmmtContainer.setBackgroundColor(context.getResources().getColor(R.color.zgtc_white));
                            RelativeLayout.LayoutParams rviLp = (RelativeLayout.LayoutParams) cmmtRecycler
                                    .getLayoutParams();
                            if (cmmtTopAligned) {
                                rviLp.topMargin = commentTop;
                            } else {
                                rviLp.topMargin = cmmtTopMarginDefault;
                            }
                            rviLp.bottomMargin = commentBot;
                            cmmtRecycler.setLayoutParams(rviLp);
                            hintLeftMargin = UiUtils.getDimensionSize(context, R.dimen.zgtc_cmmt_in_leftm);
                            // The panel is placed fully beyond the right edge, so the VISIBLE
                            // state set below does not cover the comments until it is slid in.
                            int sl = layoutWidth;
                            FrameLayout.LayoutParams vlp = (FrameLayout.LayoutParams) shopContainer.getLayoutParams();
                            vlp.width = layoutWidth;
                            vlp.leftMargin = sl;
                            vlp.topMargin = shopTop + topOffset;
                            shopContainer.setLayoutParams(vlp);
                            cmirLp = (RelativeLayout.LayoutParams) cmmtInfoBar.getLayoutParams();
                            cmirLp.leftMargin = hintLeftMargin;
                            cmmtInfoBar.setLayoutParams(cmirLp);
                            cmmtInfoBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.zgtc_cmmt_info_fill_38_red));
                            newCmmtText.setTextColor(getResources().getColor(R.color.zgtc_white));
                            arrowIcon.setImageResource(R.drawable.zgtc_xianxiajiantou_bai);
                            // 调整
                            int cmdh = commodityLayout.getMeasuredHeight();
                            int commodifyTop = shopTop - cmdh - UiUtils.getDimensionSize(context, R.dimen
                                    .zgtc_dimen_ll_commondify_b);
                            RelativeLayout.LayoutParams crlp = (RelativeLayout.LayoutParams) commodityLayout.getLayoutParams();
                            crlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                            crlp.addRule(RelativeLayout.ALIGN_PARENT_END, 0);
                            crlp.topMargin = commodifyTop;
                            crlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                            crlp.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                            commodityLayout.setLayoutParams(crlp);
                            commodityLayout.updateLayoutParams();
                            // Clears any horizontal translation left on the two containers; the
                            // landscape branch clears it unconditionally.
                            if (animate) {
                                shopContainer.setTranslationX(0);
                                cmmtContainer.setTranslationX(0);
                            }
                            shopContainer.setVisibility(VISIBLE);
                            redBagLayout.setLayoutConfig(true, shopTop, false);
                            userEnterLayout.setScreenChange(true);
                            // The float cue gets the same shopTop and topOffset that placed the
                            // comment area, and its visibility follows the stored preference.
                            floatCueLayout.setLineHeights(shopTop, topOffset);
                            if (PreferenceHelper.getInstance(context).getBoolean("jplive_first_showfloat", true)) {
                                floatCueLayout.setVisibility(VISIBLE);
                                LevelTheme.floatCueShown = true;
                            } else {
                                floatCueLayout.setVisibility(GONE);
                                LevelTheme.floatCueShown = false;
                            }
                            // As in the landscape branch, the jump to the newest comment is
                            // skipped when the adapter is empty.
                            if (cmmtRecycler != null && cmmtAdapter != null && cmmtAdapter.getItemCount() > 0) {
                                cmmtRecycler.scrollToPosition(cmmtAdapter.getItemCount() - 1);
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //调整各个元素的位置
    private void applyLayout(final boolean animate) {
        try {
            if (null != cmmtContainer) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.logErrorWithTag("ZgTcLiveCmmtAndShopLayout", "tagtagtag" + cmmtTopAligned);
                        FrameLayout.LayoutParams cmlp;
                        int hintLeftMargin;
                        RelativeLayout.LayoutParams cmirLp;
                        // giftHeight, commentTop and commentBot are recomputed on every pass, so
                        // resource or bar-state changes take effect on the next call.
                        final int giftHeight = UiUtils.getDimensionSize(context, R.dimen.zgtc_dimen_iv_gift_title_shadow_h) * 2;
                        final int commentTop = UiUtils.getDimensionSize(context, R.dimen.zgtc_dimen_rv_cmmt_t);
                        final int commentBot;
                        // The bar reserves its height plus cmmtBottomMargin only while
                        // newCmmtTipShown is set; otherwise the list reaches the bottom of its
                        // container.
                        if (newCmmtTipShown) {
                            commentBot = UiUtils.getDimensionSize(context, R.dimen.zgtc_dimen_ll_userenter_h) + cmmtBottomMargin;
                        } else {
                            commentBot = 0;
                        }
                        if (LevelTheme.landscape) {
                            shopContainer.setTranslationX(0);
                            cmmtContainer.setTranslationX(0);

                            // With LevelTheme.landscape, the comment area is fixed to four
                            // single-row heights above the bottom bar. For example, with
                            // layoutHeight 1080, a bottom bar of 120 and a row of 60, dis is 240
                            // and the comments start at 720. The gift title sits directly above
                            // them at 720 minus giftHeight.
                            final int dis = context.getResources().getDimensionPixelSize(R.dimen.zgtc_dimen_cmmt_item_sigle_h) * 4;
                            if (null != giftTitleLayout) {
                                FrameLayout.LayoutParams zoomlp = (FrameLayout.LayoutParams) giftTitleLayout.getLayoutParams();
                                zoomlp.topMargin = layoutHeight - bottomControl.bottomBarHeight - dis - giftHeight;
                                zoomlp.height = giftHeight;
                                giftTitleLayout.setLayoutParams(zoomlp);
                            }
                            cmlp = (FrameLayout.LayoutParams) cmmtContainer.getLayoutParams();
                            cmlp.topMargin = layoutHeight - bottomControl.bottomBarHeight - dis;
                            cmlp.bottomMargin = bottomControl.bottomBarHeight;
                            cmmtContainer.setLayoutParams(cmlp);
                            cmmtContainer.setBackgroundColor(context.getResources().getColor(R.color.zgtc_transparent));
                            RelativeLayout.LayoutParams rviLp = (RelativeLayout.LayoutParams) cmmtRecycler.getLayoutParams();
                            // In landscape the recycler always uses the resource top margin;
                            // cmmtTopAligned has no effect in this branch.
                            rviLp.topMargin = commentTop;
                            rviLp.bottomMargin = commentBot;
                            cmmtRecycler.setLayoutParams(rviLp);
                            hintLeftMargin = UiUtils.getDimensionSize(context, R.dimen.zgtc_cmmt_in_leftm);
                            cmirLp = (RelativeLayout.LayoutParams) cmmtInfoBar.getLayoutParams();
                            cmirLp.leftMargin = hintLeftMargin;
                            cmmtInfoBar.setLayoutParams(cmirLp);
                            // Landscape draws the bar gray with dark text and a dark arrow over
                            // the transparent comment area. The other branch switches back to red,
                            // white and the light arrow.
                            cmmtInfoBar.setBackgroundDrawable(getResources().getDrawable(R.drawable
                                    .zgtc_cmmt_info_fill_38_gray));
                            newCmmtText.setTextColor(getResources().getColor(R.color.zgtc_black_262626));
                            arrowIcon.setImageResource(R.drawable.zgtc_xianxiajiantou_hei);
                            // The landscape shop panel is square and right-aligned. For example, a
                            // 2340 by 1080 view gives width 1080 and left margin 1260.
                            int sw = layoutHeight;
                            int sl = layoutWidth - layoutHeight;
                            FrameLayout.LayoutParams vlp = (FrameLayout.LayoutParams) shopContainer.getLayoutParams();
                            vlp.width = sw;
                            vlp.leftMargin = sl;
                            vlp.topMargin = 0;
                            shopContainer.setLayoutParams(vlp);
                            Logger.logErrorWithTag("Error", "ceshi" + cmmtContainer.getTranslationX());
                            // 调整
                            int cmdl = commodityLayout.getMeasuredWidth();
                            int cmdh = commodityLayout.getMeasuredHeight();
                            int cmdleft = layoutWidth - cmdl;
                            int cmdTop = layoutHeight - cmdh - bottomControl.bottomBarHeight;
                            RelativeLayout.LayoutParams crlp = (RelativeLayout.LayoutParams) commodityLayout.getLayoutParams();
                            crlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                            crlp.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                            crlp.topMargin = cmdTop;
                            crlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                            crlp.addRule(RelativeLayout.ALIGN_PARENT_START, 0);
                            commodityLayout.setLayoutParams(crlp);
                            commodityLayout.updateLayoutParams();

                            // The panel is kept laid out but invisible, so showShopPanel can read
                            // its width for the slide.
                            shopContainer.setVisibility(INVISIBLE);
                            // Tells the red bag layer the current shopTop and that it is not in
                            // the non-landscape layout; the other branch passes true.
                            redBagLayout.setLayoutConfig(false, shopTop, false);
                            userEnterLayout.setScreenChange(false);
                        } else {
                            if (null != giftTitleLayout) {
                                FrameLayout.LayoutParams zoomlp = (FrameLayout.LayoutParams) giftTitleLayout.getLayoutParams();
                                zoomlp.topMargin = shopTop - giftHeight;
                                zoomlp.height = giftHeight;
                                giftTitleLayout.setLayoutParams(zoomlp);
                            }
                            // The comment area spans from shopTop plus topOffset down to the top
                            // of the bottom bar and gets a white background again.
                            cmlp = (FrameLayout.LayoutParams) cmmtContainer.getLayoutParams();
                            cmlp.topMargin = shopTop + topOffset;
                            cmlp.bottomMargin = bottomControl.bottomBarHeight;
                            cmmtContainer.setLayoutParams(cmlp);
                            cmmtContainer.setBackgroundColor(context.getResources().getColor(R.color.zgtc_white));

                            RelativeLayout.LayoutParams rviLp = (RelativeLayout.LayoutParams) cmmtRecycler.getLayoutParams();
                            // A top-aligned list uses the resource margin; otherwise the 15dp
                            // default margin applies.
                            if (cmmtTopAligned) {
                                rviLp.topMargin = commentTop;
                            } else {
                                rviLp.topMargin = cmmtTopMarginDefault;
                            }
                            rviLp.bottomMargin = commentBot;
                            cmmtRecycler.setLayoutParams(rviLp);
                            hintLeftMargin = UiUtils.getDimensionSize(context, R.dimen.zgtc_cmmt_in_leftm);
                            // In this mode the shop panel's leftMargin equals layoutWidth, so it
                            // lies fully beyond the right edge. Its top matches the comment area
                            // at shopTop plus topOffset.
                            int sl = layoutWidth;
                            FrameLayout.LayoutParams vlp = (FrameLayout.LayoutParams) shopContainer.getLayoutParams();
                            vlp.width = layoutWidth;
                            vlp.leftMargin = sl;
                            vlp.topMargin = shopTop + topOffset;
                            shopContainer.setLayoutParams(vlp);

                            cmirLp = (RelativeLayout.LayoutParams) cmmtInfoBar.getLayoutParams();
                            cmirLp.leftMargin = hintLeftMargin;
                            cmmtInfoBar.setLayoutParams(cmirLp);
                            cmmtInfoBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.zgtc_cmmt_info_fill_38_red));
                            newCmmtText.setTextColor(getResources().getColor(R.color.zgtc_white));
                            arrowIcon.setImageResource(R.drawable.zgtc_xianxiajiantou_bai);


                            // 调整
                            int cmdh = commodityLayout.getMeasuredHeight();
                            // For example, with shopTop 600, a measured box height of 120 and a
                            // gap of 20, the box top is 460, so its bottom ends 20 pixels above
                            // the comment area.
                            int commodifyTop = shopTop - cmdh - UiUtils.getDimensionSize(context, R.dimen.zgtc_dimen_ll_commondify_b);
                            RelativeLayout.LayoutParams crlp = (RelativeLayout.LayoutParams) commodityLayout.getLayoutParams();
                            crlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                            crlp.addRule(RelativeLayout.ALIGN_PARENT_END, 0);
                            crlp.topMargin = commodifyTop;
                            crlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                            crlp.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                            // The right/end rules are cleared before the left/start rules are set,
                            // so the box is not stretched between both sides after switching from
                            // landscape.
                            commodityLayout.setLayoutParams(crlp);
                            commodityLayout.updateLayoutParams();
                            if (animate) {
                                shopContainer.setTranslationX(0);
                                cmmtContainer.setTranslationX(0);
                            }
                            // The panel is made VISIBLE even though it is placed off-screen to the
                            // right.
                            shopContainer.setVisibility(VISIBLE);
                            redBagLayout.setLayoutConfig(true, shopTop, false);
                            userEnterLayout.setScreenChange(true);
                            floatCueLayout.setLineHeights(shopTop, topOffset);
                            // The float cue is shown while the preference is true or has never
                            // been written, because it defaults to true.
                            // LevelTheme.floatCueShown is kept equal to the cue's visibility.
                            if (PreferenceHelper.getInstance(context).getBoolean("jplive_first_showfloat", true)) {
                                floatCueLayout.setVisibility(VISIBLE);
                                LevelTheme.floatCueShown = true;
                            } else {
                                floatCueLayout.setVisibility(GONE);
                                LevelTheme.floatCueShown = false;
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Only logs; the size used for layout decisions is recorded in onLayout.
     */
    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
        Logger.logInfoWithTag(logTag, "onSizeChanged" + width + "h" + "=" + height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are laid out by the superclass first; the stored size is compared only
        // afterwards.
        super.onLayout(changed, l, t, r, b);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // layoutWidth and layoutHeight are this view's own measured size.
        // Re-layout only happens when one of them changes, so ordinary layout passes cost nothing.
        if ((width != layoutWidth) || (layoutHeight != height)) {
            // The first pass after this view is created starts with layoutHeight 0, so
            // heightChange equals the new height and always takes the applyLayoutWithOffset
            // branch. Later, a height change larger than a third of the new height also takes
            // that branch, for example 1920 to 1080 (840 > 360). That branch scrolls to the
            // newest comment. Smaller changes, such as 1920 to 1800, only re-place the views.
            int heightChange = Math.abs(height - layoutHeight);
            // Both fields are updated before the threshold test, so the third is taken of the new
            // height and the posted pass reads the new size.
            layoutWidth = width;
            layoutHeight = height;
            if (heightChange > (layoutHeight / 3)) {
                applyLayoutWithOffset(true, 0);
            } else {
                applyLayout(true);
            }
        }
    }

    /**
     * Pauses the red bag timer if the layer exists; visibility and layout are left unchanged.
     */
    public void stopRedBagAnimation() {
        if (null != redBagLayout) {
            redBagLayout.pauseTimer();
        }
    }

    /**
     * Exactly one of the shop list and the empty tip is visible after each call: the list when
     * items exist, the tip otherwise.
     */
    public void setRlShopContentStatus(boolean hasList) {
        if (hasList) {
            shopRecycler.setVisibility(VISIBLE);
            emptyTip.setVisibility(View.GONE);
        } else {
            shopRecycler.setVisibility(View.GONE);
            emptyTip.setVisibility(VISIBLE);
        }
    }

    /**
     * Null or empty input is ignored and the previous tip text stays. Any other text is parsed as
     * HTML before display.
     */
    public void setLiveSummary(String liveSummary) {
        if (!TextUtils.isEmpty(liveSummary)) {
            emptyTip.setText(Html.fromHtml(liveSummary));
        }
    }
}
