/*
 * Shows a slide-in gift panel: the gift list is cut into pages, one grid per page, and shown in a
 * ViewPager with a dot indicator row, a coin balance with a charge entry, and a send button.
 * setGiftListData, or a change in measured size, runs updateLayout. updateLayout sizes the panel,
 * splits giftList into pages, then calls buildPages, buildIndicators and setupPager, in that
 * order, since each uses the lists the step before it filled. setGift picks the gift the send
 * button acts on. A successful send updates the stored balance, restarts the 15-second combo
 * countdown in combo mode, and reports through OnGiftClickListener. When a combo ends or the gift
 * changes, reportSentCount posts a chat notice.
 */
package com.talletia.zgtclive.views;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hostapp.bridge.api.CacheCleaner;
import com.talletia.zgtclive.R;
import com.talletia.zgtclive.adapter.GiftAdapter;
import com.talletia.zgtclive.adapter.GiftPagerAdapter;
import com.talletia.zgtclive.api.LevelTheme;
import com.talletia.zgtclive.data.LiveDataManager;
import com.talletia.zgtclive.data.LiveMessageFactory;
import com.talletia.zgtclive.data.ZgTcLiveRootManager;
import com.talletia.zgtclive.models.ZgTcGetPointModel;
import com.talletia.zgtclive.models.ZgTcNewGiftListBean;
import seldarix.mobile.seldarix.utils.CountDownHelper;
import seldarix.mobile.seldarix.utils.DensityUtils;
import com.talletia.zgtclive.utils.LiveApi;
import com.talletia.zgtclive.utils.Logger;
import com.talletia.zgtclive.utils.ScreenUtils;
import com.talletia.zgtclive.utils.UiUtils;
import com.talletia.zgtclive.utils.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 礼物列表面板,横向滑动切换页面
 */
public class ZgTcLiveGiftListLayout extends RelativeLayout {

    private Context context;
    private LayoutInflater inflater;
    private LinearLayout rootLayout;
    /**
     * 礼物盒
     */
    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    /**
     * One list of gifts per page, at most pageSize each; updateLayout and setshow clear and refill
     * it.
     */
    public List<List<ZgTcNewGiftListBean.DataBean>> pages = new ArrayList<>();
    /**
     * 8 in portrait and 9 in landscape; updateLayout and setshow reset it before splitting
     * giftList into pages.
     */
    private int pageSize = 8;// 每页的最大数
    /**
     * 充值和发送
     */
    private RelativeLayout sendLayout;
    private LinearLayout chargeLayout;
    private TextView chargeNum;
    private LinearLayout sendButton;
    private TextView sendText;
    private ZgTcCycleBar sendCycleBar;
    /**
     * Id of the gift picked by setGift; -1 until a gift is picked, and while it is -1 no countdown
     * is restarted.
     */
    private int currentGiftId = -1;
    /**
     * Measured size seen by the last onLayout, 0 before the first layout; onLayout compares
     * against it so the pages are rebuilt only when the size changes.
     */
    private int lastWidth;
    private int lastHeight;
    /**
     * Id that currentGiftId held before the latest setGift call, used to tell a new pick from
     * picking the same gift again.
     */
    private int lastGiftId = -1;
    private CountDownHelper sendCountDown;
    /**
     * Combo mode as passed to the latest setGift; it chooses between counting sends under the
     * countdown and one-off sends.
     */
    private boolean continuous;
    private ZgTcNewGiftListBean.DataBean currentGift;
    /**
     * Successful sends in the current combo; set to 1 for a one-off send, reset to 0 when the
     * countdown ends, the gift changes or the panel is shown.
     */
    private int sendCount;
    /**
     * A blank view, then one grid per entry of pages, then a blank view, so it always has
     * pages.size() + 2 entries.
     */
    private ArrayList<View> pageViews;
    /**
     * Adapter i belongs to the grid at pager position i + 1.
     */
    private List<GiftAdapter> gridAdapters;
    /**
     * One dot per pager position, parallel to pageViews; the two edge dots stay GONE.
     */
    private ArrayList<ImageView> indicators;
    /**
     * 当前页
     */
    private int currentPage;

    private int smallMargin;

    private int largeMargin;

    public ZgTcLiveGiftListLayout(Context context) {
        super(context);
        initView(context);
    }

    public ZgTcLiveGiftListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Runs from both constructors: reads the dimensions, inflates the layout into this view, looks
     * up the child views, then attaches the listeners.
     */
    private void initView(Context context) {
        this.context = context;
        loadDimens();
        inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.zgtc_live_gift_list, this, true);
        rootLayout = (LinearLayout) view.findViewById(R.id.zgtc_giftlist_root);
        viewPager = (ViewPager) view.findViewById(R.id.zgtc_giftlist_vp);
        indicatorLayout = (LinearLayout) view.findViewById(R.id.zgtc_giftlist_indicate);
        sendLayout = (RelativeLayout) view.findViewById(R.id.zgtc_charge_and_send);
        chargeLayout = (LinearLayout) view.findViewById(R.id.zgtc_ll_charge);
        chargeNum = (TextView) view.findViewById(R.id.zgtc_charge_num);
        sendButton = (LinearLayout) view.findViewById(R.id.zgtc_gift_send);
        sendText = (TextView) view.findViewById(R.id.zgtc_gift_send_tv);
        sendCycleBar = (ZgTcCycleBar) view.findViewById(R.id.zgtc_gift_send_cb);

        // The ring shows whole seconds left, so its maximum of 15 matches the 15000 ms countdown
        // ticking every 1000 ms.
        sendCycleBar.setMax(15);
        sendCycleBar.setRoundWidth(DensityUtils.dip2px(context, 1.0f));
        sendCycleBar.setTextSize(DensityUtils.dip2px(context, 10.0f));

        sendCountDown = new CountDownHelper(15000L, 1000L);
        bindListeners();
    }

    private void bindListeners() {
        // A tap on this view outside the panel hides it; the 500 ms repeat check stops a double
        // tap from starting the hide animation twice.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(UiUtils.isRepeatedAction(500)){
                    return;
                }
                setdismiss();
            }
        });
        // The panel has its own click listener, so it takes taps inside itself and they never
        // reach the hide listener above.
        rootLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A second tap within 300 ms, or a tap with no gift picked, does nothing; a
                    // user who is not logged in is sent to login.
                    if (UiUtils.isRepeatedAction(300) || currentGift == null) {
                        return;
                    }
                    if (!LiveDataManager.getInstance().isLoggedIn()) {
                        CacheCleaner.toLogin(context);
                        return;
                    }
                    // With too few coins, no request is made. Confirming the dialog routes to
                    // onChargeRequested, the same callback as the charge button.
                    if (LiveDataManager.getInstance().hasInsufficientCoins(currentGift.getPrice(),1,true)) {
                        final ChargeToastDialog dialog = new ChargeToastDialog(context);
                        dialog.setListener(new ChargeToastDialog.ActionListener() {
                            @Override
                            public void onConfirm() {
                                dialog.closeDialog();
                                if (clickListener != null) {
                                    clickListener.onChargeRequested();
                                }
                            }

                            @Override
                            public void onCancel() {
                                dialog.closeDialog();
                            }
                        });
                        dialog.displayDialog();
                        return;
                    }
                    // Only the gift id goes to the server; the count is 1 per tap, matching the 1
                    // passed to the coin check above.
                    Map<String, String> map = new HashMap<>();
                    map.put("giftid", "" + currentGift.getId());
                    // Both branches send the same request and handle the response the same way;
                    // the branch with a v_zip also hides the panel.
                    if (TextUtils.isEmpty(currentGift.getV_zip())) {
                        LiveApi.sendGift(map, new Response.Listener<ZgTcGetPointModel>() {
                            @Override
                            public void onResponse(ZgTcGetPointModel response) {
                                if (handlePointResponse(response)) {
                                    if (chargeNum != null) {
                                        chargeNum.setText(UserPrefs.getYuanbao());
                                    }
                                    onSendSuccess();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                            }
                        });
                    } else {
                        LiveApi.sendGift(map, new Response.Listener<ZgTcGetPointModel>() {
                            @Override
                            public void onResponse(ZgTcGetPointModel response) {
                                if (handlePointResponse(response)) {
                                    if (chargeNum != null) {
                                        chargeNum.setText(UserPrefs.getYuanbao());
                                    }
                                    onSendSuccess();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                            }
                        });
                        // The panel starts hiding as soon as the request is queued, before any
                        // response comes back.
                        ZgTcLiveGiftListLayout.this.setdismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
        sendCountDown.setListener(new CountDownHelper.CountDownListener() {
            @Override
            public void onStart() {
                // The countdown starts at 15 seconds, which fills the ring.
                setSendButtonStatus(15);
            }

            @Override
            public void onTick2(long millisUntilFinished) {
                // Integer division rounds down, so 14999 ms left shows as 14.
                setSendButtonStatus((int) (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish2() {
                Logger.logError("msgmsg,finishi");
                // The count is posted before it is cleared, because reportSentCount only sends a
                // notice while sendCount > 0.
                reportSentCount();

                sendCount = 0;
                setSendButtonStatus(-1);
            }
        });
        chargeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onChargeRequested();
                }
            }
        });
    }

    /**
     * Returns true only when ret is 0 and data is present; then it stores the new balance, with a
     * negative value stored as "0". The caller then reads the stored balance back for display.
     */
    private boolean handlePointResponse(ZgTcGetPointModel response) {
        boolean success = false;
        if (response != null && response.getRet() == 0) {
            ZgTcGetPointModel.DataBean dataBean = response.getData();
            if (dataBean != null) {
                int count = UiUtils.parseIntSafe(dataBean.getYuanbao());
                if (count < 0) {
                    count = 0;
                }
                UserPrefs.setYuanbao(count + "");
                success = true;
            }
        }
        return success;
    }

    private void onSendSuccess() {
        // In combo mode each success adds one to the count and restarts the countdown from 15 s,
        // so taps keep the combo going; the listener gets type 1 with the running count.
        if (continuous) {
            sendCount++;
            if (sendCountDown != null && currentGiftId != -1) {
                sendCountDown.cancel();
                sendCountDown.start();
            }
            if (clickListener != null) {
                clickListener.onGiftSent(currentGift, sendCount, 1);
            }
        } else {
            sendCount = 1;
            if (clickListener != null) {
                // A one-off send reports type 2 with count 1 and posts "送了" plus the name at once;
                // both happen only when a listener is registered.
                clickListener.onGiftSent(currentGift, sendCount, 2);
                reportGift();
            }
        }
    }

    /**
     * Panel, pager and send-bar sizes in px, worked out by updateLayout or setshow from the
     * current size.
     */
    private int pageWidth;
    private int pageHeight;
    private int gridHeight;
    private int gridTopMargin;
    private int sendTopMargin;
    private int sendLayoutHeight;
    private int spacing;

    /**
     * 计算界面尺寸
     */
    private void loadDimens() {
        // Side margins of the send bar: 14 dp in portrait and 15 dp in landscape; spacing is the
        // horizontal gap between grid cells.
        smallMargin = DensityUtils.dip2px(context,14.0f);
        largeMargin = DensityUtils.dip2px(context,15.0f);
        spacing = DensityUtils.dip2px(context,3.0f);

    }

    /**
     * 构建页卡数据
     */
    public void buildPages() {
        try {
            // Rebuilds the views from scratch each time it runs; pages must be filled first, since
            // one grid is made for each entry.
            pageViews = new ArrayList<>();
            // The blank views at both ends give the pager something to swipe onto; onPageSelected
            // then jumps back to the nearest gift page.
            View leadingBlank = new View(context);
            leadingBlank.setBackgroundColor(Color.TRANSPARENT);
            pageViews.add(leadingBlank);
            gridAdapters = new ArrayList<>();
            // 填充礼物数据
            for (int i = 0; i < pages.size(); i++) {
                GridView giftGrid = (GridView) inflater.inflate(R.layout.zgtc_giftlist_gridview, null);
                GiftAdapter giftAdapter;
                // Landscape uses 3 columns for its 9 gifts per page and portrait 4 columns for its
                // 8, so a full page fills 3 rows or 2 rows.
                if (LevelTheme.landscape) {
                    giftGrid.setNumColumns(3);
                    giftAdapter = new GiftAdapter(context, gridHeight, false, pages.get(i));
                } else {
                    giftGrid.setNumColumns(4);
                    giftAdapter = new GiftAdapter(context, gridHeight, true, pages.get(i));
                }
                giftGrid.setHorizontalSpacing(spacing);
                giftGrid.setAdapter(giftAdapter);
                gridAdapters.add(giftAdapter);
                pageViews.add(giftGrid);

            }
            View trailingBlank = new View(context);
            trailingBlank.setBackgroundColor(Color.TRANSPARENT);
            pageViews.add(trailingBlank);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 构建指示器
     */
    public void buildIndicators() {
        try {
            // Adds one dot per entry of pageViews, so buildPages must run first; earlier dots are
            // removed.
            indicators = new ArrayList<>();
            if (indicatorLayout != null) {
                indicatorLayout.removeAllViews();
            }
            for (int i = 0; i < pageViews.size(); i++) {
                ImageView indicator = new ImageView(context);
                indicator.setBackgroundResource(R.drawable.zgtc_page_indicate_gray);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                params.leftMargin = 10;
                params.rightMargin = 10;
                indicatorLayout.addView(indicator, params);
                // The dots for the two blank pages are hidden, and dot 1 (the first gift page)
                // starts as the selected one.
                if (i == 0 || i == pageViews.size() - 1) {
                    indicator.setVisibility(View.GONE);
                }
                if (i == 1) {
                    indicator.setBackgroundResource(R.drawable.zgtc_page_indicate_white);
                }
                indicators.add(indicator);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置监听函数
     */

    public void setupPager() {
        try {
            // Opens on position 1, the first gift page, and sets currentPage to 0 to match;
            // currentPage always indexes gridAdapters, that is, pager position minus 1.
            viewPager.setAdapter(new GiftPagerAdapter(pageViews));
            viewPager.setCurrentItem(1);
            currentPage = 0;
            // The listener is added after setCurrentItem(1), so that first selection does not go
            // through it.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    try {
                        // Refreshes a grid only when it is a real gift page different from the one
                        // last selected.
                        if (position > 0 && (position - 1) != currentPage && position <= gridAdapters.size()) {
                            GiftAdapter adapter = gridAdapters.get(position - 1);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        currentPage = position - 1;
                        selectIndicator(position);
                        // With 3 gift pages the positions run 0 to 4; landing on 4 jumps back to 3
                        // and landing on 0 jumps to 1, with the matching dot turned white.
                        if (position == indicators.size() - 1 || position == 0) {
                            if (position == 0) {
                                // 边界空白页跳回相邻的礼物页
                                viewPager.setCurrentItem(position + 1);
                                indicators.get(1).setBackgroundResource(R.drawable.zgtc_page_indicate_white);
                            } else {
                                viewPager.setCurrentItem(position - 1);
                                indicators.get(position - 1).setBackgroundResource(R.drawable.zgtc_page_indicate_white);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Whitens the dot at index and greys all others; an index outside the list leaves every dot
     * grey.
     */
    public void selectIndicator(int index) {
        try {
            if (indicators != null && indicators.size() >= 1) {
                for (int i = 0; i < indicators.size(); i++) {
                    if (index == i) {
                        ImageView indicator = indicators.get(i);
                        if (indicator != null) {
                            indicator.setBackgroundResource(R.drawable.zgtc_page_indicate_white);
                        }
                    } else {
                        ImageView indicator = indicators.get(i);
                        if (indicator != null) {
                            indicator.setBackgroundResource(R.drawable.zgtc_page_indicate_gray);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Measured size is compared with the last seen size, so the costly rebuild in updateLayout
        // runs only on a real change, such as a rotation.
        super.onLayout(changed, l, t, r, b);
        int width = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();
        if (width != lastWidth || lastHeight != height) {
            lastWidth = width;
            lastHeight = height;
            updateLayout();
        }
    }

    public void updateLayout() {
        try {
            // Sizes the panel from lastWidth and lastHeight and picks landscape from
            // LevelTheme.landscape; then, if giftList has items, it splits them into pages and
            // rebuilds the pager.
            RelativeLayout.LayoutParams pp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams viewPagerLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams sendLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            if (!LevelTheme.landscape) {
                pageWidth = lastWidth;
                // Portrait example: a height of 1920 gives a panel 888 tall, a pager 659 tall with
                // a 29 top margin, and a send bar 83 tall with an 8 top margin.
                pageHeight = (int) (lastHeight * 0.4625);
                gridHeight = (int) (pageHeight * 0.7432);
                gridTopMargin = (int) (pageHeight * 0.03378);
                sendLayoutHeight = (int) (pageHeight * 0.09459);

                pp.width = pageWidth;
                pp.height = pageHeight;
                pp.addRule(ALIGN_PARENT_BOTTOM);
                viewPagerLp.height = gridHeight;
                viewPagerLp.topMargin = gridTopMargin;
                sendLp.leftMargin = smallMargin;
                sendLp.rightMargin = smallMargin;
                pageSize = 8;
            } else {
                // Landscape: the panel takes 45% of the width at full height, pinned to the right,
                // and the pager is as tall as the panel is wide, so it is square.
                pageWidth = (int) (lastWidth * 0.45);
                pageHeight = lastHeight;
                gridHeight = pageWidth;
                gridTopMargin = 0;
                sendLayoutHeight = (int) (pageHeight * 0.078);

                pp.width = pageWidth;
                pp.height = pageHeight;
                pp.addRule(ALIGN_PARENT_RIGHT);
                viewPagerLp.height = gridHeight;
                viewPagerLp.topMargin = gridTopMargin;
                sendLp.leftMargin = largeMargin;
                sendLp.rightMargin = largeMargin;
                pageSize = 9;
            }
            sendTopMargin = (int) (sendLayoutHeight * 0.1071);
            sendLp.height = sendLayoutHeight;
            sendLp.topMargin = sendTopMargin;

            rootLayout.setLayoutParams(pp);
            viewPager.setLayoutParams(viewPagerLp);
            sendLayout.setLayoutParams(sendLp);

            pages.clear();
            if (giftList != null && giftList.size() > 0) {
                int page = 0;
                // The page count rounds up. For 20 gifts at 8 per page, 20 % 8 is not 0, integer
                // 20 / 8 is 2, 2 + 0.1 rounds up to 3, and the last page takes gifts 16 to 19.
                if (giftList.size() % pageSize == 0) {
                    page = giftList.size() / pageSize;
                } else {
                    page = (int) (Math.ceil((giftList.size() / pageSize + 0.1)));
                }
                for (int j = 0; j < page; j++) {
                    pages.add(pageItems(j));
                }
                buildPages();

                buildIndicators();
                setupPager();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the picked gift and count, then lays out and rebuilds the pages like updateLayout. It
     * then shows the balance and slides the panel in over 150 ms.
     */
    public void setshow() {
        try {
            currentGift = null;
            sendCount = 0;
            int screenHeight = ScreenUtils.getScreenHeight(context);
            int screenWidth = ScreenUtils.getScreenWidth(context);
            TranslateAnimation animation;

            RelativeLayout.LayoutParams pp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams viewPagerLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams sendLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // Here the layout mode follows screen orientation rather than LevelTheme.landscape,
            // which updateLayout and buildPages use.
            if (screenHeight > screenWidth) {
                // Before the first layout, lastWidth and lastHeight are 0, so the screen size is
                // used instead.
                if (lastWidth != 0 && lastHeight != 0) {
                    pageWidth = lastWidth;
                    pageHeight = (int) (lastHeight * 0.4625);
                } else {
                    pageWidth = screenWidth;
                    pageHeight = (int) (screenHeight * 0.4625);
                }

                gridHeight = (int) (pageHeight * 0.7432);
                gridTopMargin = (int) (pageHeight * 0.03378);
                sendLayoutHeight = (int) (pageHeight * 0.09459);

                pp.width = pageWidth;
                pp.height = pageHeight;
                pp.addRule(ALIGN_PARENT_BOTTOM);
                viewPagerLp.height = gridHeight;
                viewPagerLp.topMargin = gridTopMargin;
                sendLp.leftMargin = smallMargin;
                sendLp.rightMargin = smallMargin;
                // Portrait slides up from one panel height below its place; landscape slides in
                // from one panel width to the right.
                animation = new TranslateAnimation(0, 0, pageHeight, 0);
                pageSize = 8;

            } else {
                if (lastWidth != 0 && lastHeight != 0) {
                    pageWidth = (int) (lastWidth * 0.45);
                    pageHeight = lastHeight;
                } else {
                    pageWidth = (int) (screenWidth * 0.45);
                    pageHeight = screenHeight;
                }
                gridHeight = pageWidth;
                gridTopMargin = 0;
                sendLayoutHeight = (int) (pageHeight * 0.078);

                pp.width = pageWidth;
                pp.height = pageHeight;
                pp.addRule(ALIGN_PARENT_RIGHT);
                viewPagerLp.height = gridHeight;
                viewPagerLp.topMargin = gridTopMargin;
                sendLp.leftMargin = largeMargin;
                sendLp.rightMargin = largeMargin;
                animation = new TranslateAnimation(pageWidth, 0, 0, 0);

                pageSize = 9;
            }
            sendTopMargin = (int) (sendLayoutHeight * 0.1071);
            sendLp.height = sendLayoutHeight;
            sendLp.topMargin = sendTopMargin;

            rootLayout.setLayoutParams(pp);
            viewPager.setLayoutParams(viewPagerLp);
            sendLayout.setLayoutParams(sendLp);
            animation.setDuration(150);

            pages.clear();
            if (giftList != null && giftList.size() > 0) {
                int page = 0;
                if (giftList.size() % pageSize == 0) {
                    page = giftList.size() / pageSize;
                } else {
                    page = (int) (Math.ceil((giftList.size() / pageSize + 0.1)));
                }
                for (int j = 0; j < page; j++) {
                    pages.add(pageItems(j));
                }

                buildPages();

                buildIndicators();
                setupPager();
            }
            chargeNum.setText(UserPrefs.getYuanbao());

			/* 监听Animation动画的变化 */
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The panel becomes visible when the animation starts, and the shared shown
                    // flag is set at the same moment.
                    ZgTcLiveGiftListLayout.this.setVisibility(View.VISIBLE);
                    LevelTheme.giftListShown = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            this.startAnimation(animation);
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Copies the gifts of one page; end is capped at the list size, so the last page can be short.
     */
    private List<ZgTcNewGiftListBean.DataBean> pageItems(int page) {
        int start = page * pageSize;
        int end = start + pageSize;
        if (end > giftList.size()) {
            end = giftList.size();
        }
        List<ZgTcNewGiftListBean.DataBean> subList = new ArrayList<>();
        subList.addAll(giftList.subList(start, end));
        return subList;
    }

    /**
     * Slides the panel out over 300 ms. Only when the animation ends does it hide the view, clear
     * the shown flag, stop the countdown, post any combo total, reset the button and clear the
     * selection in each grid.
     */
    public void setdismiss() {
        try {
            TranslateAnimation animation;
            if (LevelTheme.landscape) {
                animation = new TranslateAnimation(0, pageHeight, 0, 0);
            } else {
                animation = new TranslateAnimation(0, 0, 0, pageHeight);
            }

            animation.setDuration(300);
			/* 监听Animation动画的变化 */
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    LevelTheme.giftListShown = false;
                    ZgTcLiveGiftListLayout.this.setVisibility(View.GONE);
                    if (sendCountDown != null) {
                        sendCountDown.cancel();
                    }
                    reportSentCount();
                    setSendButtonStatus(-1);
                    if (gridAdapters != null) {
                        for (int i = 0; i < gridAdapters.size(); i++) {
                            gridAdapters.get(i).setSelectedId(-1);
                        }
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            this.startAnimation(animation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setSendButtonStatus(int leftTime) {
        // In combo mode the ring shows the seconds left and the label reads "连击"; a value of 0 or
        // less, such as the -1 passed on reset, hides the ring and shows "发送".
        if (continuous) {
            sendCycleBar.setVisibility(View.VISIBLE);

            sendText.setText("连击");
            if (leftTime <= 0) {
                sendCycleBar.setVisibility(View.GONE);
                sendText.setText("发送");
            } else {
                sendCycleBar.setProgress(leftTime);
            }
        } else {
            sendCycleBar.setVisibility(View.GONE);
            sendText.setText("发送");
        }
    }

    /**
     * A null gift is ignored. Picking a different gift first posts the old gift's combo total,
     * then resets the count, the countdown and the button.
     */
    public void setGift(boolean continuous, ZgTcNewGiftListBean.DataBean dataBean) {
        if (dataBean != null) {
            lastGiftId = currentGiftId;
            currentGiftId = dataBean.getId();

            // This runs before currentGift and continuous are replaced, so reportSentCount still
            // sees the old gift and its mode.
            if (currentGiftId != lastGiftId) {
                reportSentCount();
            }
            currentGift = dataBean;
            boolean isNew = currentGiftId != lastGiftId;
            this.continuous = continuous;
            // Picking the same gift again keeps the running count and countdown and only updates
            // the combo mode.
            if (isNew) {
                sendCount = 0;
                if (sendCountDown != null) {
                    sendCountDown.cancel();
                }
                setSendButtonStatus(-1);
            }
        }
    }

    /**
     * Builds a notice of the form "送了" + count + "个" + name and sends it as a chat message.
     */
    private void reportSentCount() {
        if (currentGift != null) {
            String giftName = currentGift.getName();
            String vZipUrl = currentGift.getV_zip();
            String hZipUrl = currentGift.getH_zip();
            // The accumulated combo notice is posted only in combo mode, for gifts with neither a
            // v_zip nor an h_zip, and only if at least one send succeeded.
            if (continuous && TextUtils.isEmpty(vZipUrl) && TextUtils.isEmpty(hZipUrl) && sendCount > 0) {
                String msg = LiveMessageFactory.buildNoticeMessage("送了" + sendCount + "个" + giftName);
                ZgTcLiveRootManager.getInstance().sendChatMessage(msg);
            }
        }
    }

    /**
     * Called only after a one-off send, when sendCount has just been set to 1.
     */
    private void reportGift() {
        if (currentGift != null) {
            String giftName = currentGift.getName();
            if (sendCount > 0) {
                String msg = LiveMessageFactory.buildNoticeMessage("送了" + giftName);
                ZgTcLiveRootManager.getInstance().sendChatMessage(msg);
            }
        }
    }

    private List<ZgTcNewGiftListBean.DataBean> giftList;

    /**
     * Keeps the caller's list rather than a copy. A null or empty list leaves the pages already
     * built in place.
     */
    public void setGiftListData(List<ZgTcNewGiftListBean.DataBean> giftList) {
        this.giftList = giftList;
        if (giftList != null && giftList.size() > 0) {
            updateLayout();
        }
    }

    public List<ZgTcNewGiftListBean.DataBean> getGiftListData() {
        return giftList;
    }

    private OnGiftClickListener clickListener;

    /**
     * 注冊点击监听
     */
    public void setOnViewClickListener(OnGiftClickListener l) {
        this.clickListener = l;
    }

    /**
     * onChargeRequested fires from the charge area and from confirming the low-balance dialog.
     */
    public interface OnGiftClickListener {
        void onChargeRequested();

        /**
         * type is 1 for a send in combo mode, with count as the running combo total, and 2 for a
         * one-off send, with count 1.
         */
        void onGiftSent(ZgTcNewGiftListBean.DataBean giftBean, int count, int type);
    }

}
