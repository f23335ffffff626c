/*
 * Builds a stack of overlay layers in a FrameLayout, added in order so later layers draw above
 * earlier ones: gift banner, comment list, bottom control bar, product card, red-bag layer and the
 * shop panel. Heights come from the screen height: the comment area is a third of it and sits on
 * the bottom bar, and the gift banner and product card sit directly above it. The shop panel
 * starts hidden and slides in and out from the right. The static LevelTheme.shopPanelShown tracks
 * its state, and the red-bag layer is hidden while the panel is open.
 */
package com.talletia.zgtclive.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.zgtclive.R;
import com.talletia.zgtclive.adapter.CommentAdapter;
import com.talletia.zgtclive.adapter.WatchAdapter;
import com.talletia.zgtclive.api.LevelTheme;
import com.talletia.zgtclive.data.LiveEventDispatcher;
import com.talletia.zgtclive.utils.ScreenUtils;
import com.talletia.zgtclive.utils.UiUtils;

/**
 * 竖屏全屏视频（liveMode 1 与 3）上的评论与商城层：左下聊天列表，底部按钮栏，商品卡片、礼物横幅、红包，
 * 商城面板从右侧滑入。方法名与横屏视频的 ZgTcLiveCmmtAndShopLayout 一致。
 */
public class ZgTcLiveVCmmtAndShopLayout extends FrameLayout {
    public CommentAdapter cmmtAdapter;
    public RecyclerView cmmtRecycler;
    public RelativeLayout cmmtContainer;
    public ZgTcLiveVCASBtmControlLayout btmControlLayout;
    public RelativeLayout commodityContainer;
    public ZgTcLiveCommodityLayout commodityLayout;
    public GiftAnimTitleLayout giftTitleLayout;
    public ZgTcRedBagLayout redBagLayout;
    public RelativeLayout shopContainer;
    public int topOffset;
    private RecyclerView shopRecycler;
    private WatchAdapter watchAdapter;
    private TextView emptyTip;
    private Context context;

    public ZgTcLiveVCmmtAndShopLayout(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        // Example: on a screen 1920 px tall the chat area is 640 px high and sits bottomBarHeight
        // above the bottom edge. The gift banner and the product card get bottomMargin
        // bottomBarHeight + 640, so they sit just above the chat.
        int bottomBarHeight = UiUtils.getDimensionSize(context, R.dimen.zgtc_dimen_v_btm_v_h);
        int screenHeight = ScreenUtils.getScreenHeight(context);

        //礼物横幅，在聊天区上方
        giftTitleLayout = new GiftAnimTitleLayout(context, 1);
        FrameLayout.LayoutParams giftParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                UiUtils.getDimensionSize(context, R.dimen.zgtc_dimen_iv_gift_title_shadow_h) * 2);
        giftParams.gravity = Gravity.BOTTOM;
        giftParams.bottomMargin = bottomBarHeight + screenHeight / 3;
        giftTitleLayout.setLayoutParams(giftParams);
        addView(giftTitleLayout);

        //左下聊天区
        cmmtContainer = new RelativeLayout(context);
        FrameLayout.LayoutParams cmmtParams = new FrameLayout.LayoutParams(
                UiUtils.getDimensionSize(context, R.dimen.zgtc_dimen_rv_cmmt_v_w), screenHeight / 3);
        cmmtParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        cmmtParams.bottomMargin = bottomBarHeight;
        cmmtContainer.setLayoutParams(cmmtParams);
        addView(cmmtContainer);
        cmmtRecycler = new RecyclerView(context);
        cmmtRecycler.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        cmmtRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        cmmtAdapter = new CommentAdapter(context, true);
        cmmtRecycler.setAdapter(cmmtAdapter);
        cmmtAdapter.setOnNameClickListener(new CommentAdapter.OnNameClickListener() {
            @Override
            public void onNameClick(int position) {
                // Maps the tapped row to its user id through the adapter and opens that user's
                // card.
                ZgTcUserInfoLayout.openUserCard(cmmtAdapter.getUid(position));
            }
        });
        cmmtContainer.addView(cmmtRecycler);

        //底部按钮栏
        btmControlLayout = new ZgTcLiveVCASBtmControlLayout(context);
        // Gets the full frame and lays out its own content inside it.
        btmControlLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(btmControlLayout);

        //商品卡片
        commodityContainer = new RelativeLayout(context);
        // A full-size container so commodityLayout can be anchored to the bottom left with
        // RelativeLayout rules.
        commodityContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(commodityContainer);
        commodityLayout = new ZgTcLiveCommodityLayout(context);
        RelativeLayout.LayoutParams commodityParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, UiUtils.getDimensionSize(context, R.dimen.zgtc_dimen_ll_commondify_h));
        commodityParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        commodityParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        commodityParams.bottomMargin = bottomBarHeight + screenHeight / 3;
        commodityLayout.setLayoutParams(commodityParams);
        commodityContainer.addView(commodityLayout);
        commodityLayout.setFromRight(true);

        //红包/优惠券
        redBagLayout = new ZgTcRedBagLayout(context);
        redBagLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(redBagLayout);
        redBagLayout.setLayoutConfig(false, screenHeight, true);

        //右侧商城面板
        shopContainer = new RelativeLayout(context);
        // The panel is two thirds of the screen width, for example 720 px on a 1080 px screen,
        // pinned to the right edge.
        FrameLayout.LayoutParams shopParams = new FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(context) * 2 / 3, ViewGroup.LayoutParams.MATCH_PARENT);
        shopParams.gravity = Gravity.RIGHT;
        shopContainer.setLayoutParams(shopParams);
        shopContainer.setBackgroundColor(Color.WHITE);
        // Added last, so it draws above every other layer, the red-bag layer included.
        addView(shopContainer);
        // emptyTip and shopRecycler fill the same area, and setRlShopContentStatus makes exactly
        // one of them visible.
        emptyTip = new TextView(context);
        emptyTip.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        shopContainer.addView(emptyTip);
        shopRecycler = new RecyclerView(context);
        shopRecycler.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        shopRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        watchAdapter = new WatchAdapter(context);
        shopRecycler.setAdapter(watchAdapter);
        shopContainer.addView(shopRecycler);
        // Hidden until showShopPanel; GONE also keeps it out of layout.
        shopContainer.setVisibility(GONE);

        watchAdapter.setOnWatchClickListener(new WatchAdapter.WatchClickListener() {
            @Override
            public void onSelected(String link) {
                Bundle bundle = new Bundle();
                bundle.putString("link", link);
                // The tapped product link is not opened here. It is sent as an event with the link
                // in a Bundle under the key "link", and another listener handles it.
                LiveEventDispatcher.getInstance().dispatchEvent(3136, "", bundle);
            }
        });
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
     * 视频区顶部位置（全屏时为 0 或状态栏高度）
     */
    public void setTopOffset(int top) {
        topOffset = top;
    }

    /**
     * 用户上翻聊天时（scrolledAway 为 true）停在 position
     */
    public void scrollChat(boolean scrolledAway, int position) {
        // Scrolls only when the user has scrolled away and position is a valid adapter index;
        // negative or out-of-range positions are ignored.
        if (scrolledAway && position >= 0 && position < cmmtAdapter.getItemCount()) {
            cmmtRecycler.scrollToPosition(position);
        }
    }

    public void showShopPanel() {
        // Opens when either the view is not on screen or the shared flag says closed, so a
        // mismatch between the two is settled by opening. The red bag is hidden only if one
        // exists, which lets hideShopPanel restore it.
        if (!shopContainer.isShown() || !LevelTheme.shopPanelShown) {
            if (redBagLayout.hasBag()) {
                redBagLayout.setVisibility(INVISIBLE);
            }
            shopContainer.setVisibility(VISIBLE);
            LevelTheme.shopPanelShown = true;
            // Slides from one panel width to the right into place in 150 ms; fillAfter keeps the
            // end position.
            TranslateAnimation anim = new TranslateAnimation(shopContainer.getWidth(), 0, 0, 0);
            anim.setDuration(150);
            anim.setFillAfter(true);
            shopContainer.startAnimation(anim);
        }
    }

    public void hideShopPanel() {
        // Closes when either the view is shown or the flag says open. Visibility and the flag
        // change only in onAnimationEnd, so the panel stays shown during the 150 ms slide, and a
        // second call in that time starts a new slide.
        if (shopContainer.isShown() || LevelTheme.shopPanelShown) {
            TranslateAnimation anim = new TranslateAnimation(0, shopContainer.getWidth(), 0, 0);
            anim.setDuration(150);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The red bag comes back only if one exists, matching what showShopPanel hid.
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
            shopContainer.startAnimation(anim);
        }
    }

    public void stopRedBagAnimation() {
        // Pauses only the red-bag timer; nothing else is stopped.
        redBagLayout.pauseTimer();
    }

    /**
     * true 显示商品列表，false 显示直播简介
     */
    public void setRlShopContentStatus(boolean hasList) {
        shopRecycler.setVisibility(hasList ? VISIBLE : GONE);
        emptyTip.setVisibility(hasList ? GONE : VISIBLE);
    }

    public void setLiveSummary(String liveSummary) {
        // A null or empty summary keeps the previous text. Otherwise the string is parsed as HTML,
        // so its tags show as formatting.
        if (!TextUtils.isEmpty(liveSummary)) {
            emptyTip.setText(Html.fromHtml(liveSummary));
        }
    }
}
