/*
 * Fills a recommended-item card and drives its slide-in, timed stay and slide-out. setDataToView
 * fills title, price and picture, picks the stay time, builds a fresh countdown and starts a show.
 * The show animation's normal end starts that countdown, and the countdown's finish calls hide. A
 * tap dispatches event 3128 with the link, stops the countdown and hides the card. The flags
 * showing and hiding make show and hide ignore each other while either animation runs. fromRight
 * picks the side the card slides in from and out to. dispatchDraw paints a half-rounded background
 * under the children.
 */
package com.talletia.zgtclive.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.zgtclive.R;
import com.talletia.zgtclive.api.LevelTheme;
import com.talletia.zgtclive.data.LiveEventDispatcher;
import com.talletia.zgtclive.data.ZgTcLiveRootManager;
import com.talletia.zgtclive.models.ZgTcLiveMessage;
import seldarix.mobile.seldarix.utils.CountDownHelper;
import com.talletia.zgtclive.utils.ImageLoader2;
import com.talletia.zgtclive.utils.LiveAnalytics;
import com.talletia.zgtclive.utils.Logger;
import com.talletia.zgtclive.utils.UiUtils;
import com.talletia.zgtclive.utils.ZgTcRdCTransformation;

/**
 * Slide-in card for a recommended item. It shows and hides by animating translationX by its own
 * width and mirrors its visibility into the static LevelTheme.commodityShown.
 */
public class ZgTcLiveCommodityLayout extends LinearLayout {

    private TextView titleView;
    private TextView priceView;
    private ImageView icon;
    private Context context;
    /**
     * Holds the last non-null message passed to setDataToView.
     */
    public ZgTcLiveMessage message;
    private LinearLayout infoLayout;
    private View endView;

    private Paint paint;
    private RectF rect;
    private int bgColor;

    /**
     * The animations slide by this distance. It stays 0 before the first layout, so a show or hide
     * then moves nothing.
     */
    private int viewWidth, viewHeight;

    /**
     * Each flag is set when its animation is built and cleared in both the end and cancel
     * callbacks.
     */
    private AnimatorSet showAnimator;
    private boolean showing;
    private AnimatorSet hideAnimator;
    private boolean hiding;
    /**
     * When true, the card slides in from +viewWidth and out to +viewWidth; otherwise it uses the
     * left side.
     */
    private boolean fromRight;
    /**
     * Null until setDataToView runs, then never null, because an empty or missing link becomes "".
     */
    private String shopLink;

    private CountDownHelper countdownTimer;
    /**
     * Time in ms before the card hides itself: the message's continueSend, else the caller's
     * default (13 s from the room).
     */
    public long continueSendMillis = 1000;

    public ZgTcLiveCommodityLayout(Context context) {
        super(context);
        initViews(context);
    }

    public ZgTcLiveCommodityLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {

        this.context = context;
        bgColor = context.getResources().getColor(R.color.zgtc_black_99);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(bgColor);
        paint.setStyle(Paint.Style.FILL);
        // A single RectF is reused on every draw.
        rect = new RectF();

        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.zgtc_layout_commodify, this, true);

        setGravity(Gravity.CENTER_VERTICAL);

        icon = (ImageView) rootView.findViewById(R.id.zgtc_iv_commondify);
        infoLayout = (LinearLayout) rootView.findViewById(R.id.zgtc_ll_commodify_info);
        titleView = (TextView) rootView.findViewById(R.id.zgtc_tv_commodify_title);
        priceView = (TextView) rootView.findViewById(R.id.zgtc_tv_commodify_price);
        endView = findViewById(R.id.zgtc_v_end);

        // Starts invisible; only a show animation's start makes the card visible.
        setVisibility(INVISIBLE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveAnalytics.reportRecommendClick(titleView.getText().toString());
                Bundle bundle = new Bundle();
                bundle.putString("shopLink", shopLink);
                LiveEventDispatcher.getInstance().dispatchEvent(3128, "", bundle);
                // Stopping the timer first keeps it from calling hide again after this slide-out
                // has finished, which would briefly make the card visible.
                pauseCountdown();
                hide();
            }
        });

    }

    public void setDataToView(ZgTcLiveMessage msg, long continueSendMillis) {
        if (msg != null) {
            message = msg;
            // Gift fields carry the card data: name is the title, price the price, icon the
            // picture URL, and number the link. getContent() and getGift() are dereferenced
            // without checks.
            String text = message.getContent().getGift().getGift_name();
            String price = message.getContent().getGift().getGift_price();
            String url = message.getContent().getGift().getGift_icon();
            String link = message.getContent().getGift().getGift_number();
            if (TextUtils.isEmpty(link)) {
                link = "";
            }
            shopLink = link;
            // continueSend is in seconds, so "5" becomes 5000 ms. A value that is not positive
            // takes the caller's default.
            long millis = UiUtils.parseLongSafe(message.getContent().getGift().getContinueSend());
            if (millis > 0) {
                this.continueSendMillis = millis * 1000;
            } else {
                this.continueSendMillis = continueSendMillis;
            }
            // The countdown is only built here; resumeCountdown, called when the show animation
            // ends, starts it.
            startCountdown();
            if (url != null && !TextUtils.isEmpty(url)) {
                ImageLoader2.loadRoundedUrlWithPlaceholder(
                        context, icon, url, 4, ZgTcRdCTransformation.CornerType.ALL,
                        R.drawable.zgtc_zhanwei_fang, -1);
            }
            priceView.setText("" + price);
            titleView.setText("" + text);
            // Cancelling fires onAnimationCancel, which clears showing, so the show below is not
            // dropped. A hide still running is not cancelled, and in that case show returns
            // without effect.
            if (showAnimator != null) {
                showAnimator.cancel();
                showAnimator = null;
            }
            // show takes fromLeft, so fromRight is passed inverted.
            if (fromRight) {
                show(false);
            } else {
                show(true);
            }
        }
    }

    public void updateLayoutParams() {

        try {

            // Posted so the size and margin changes apply after the current layout pass.
            final Runnable mLaunchTask = new Runnable() {

                @Override
                public void run() {
                    Logger.logInfo("initParams");
                    int endWidth = UiUtils.getDimensionSize(context, R.dimen.zgtc_dimen_tv_commondify_end);
                    int left = UiUtils.getDimensionSize(context, R.dimen.zgtc_dimen_iv_commondify_l);

                    UiUtils.setLinearSizeAndMargins(icon, -1, -1, left, 10000);
                    UiUtils.setLinearSize(endView, endWidth, -1);
                }
            };
            post(mLaunchTask);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        // Any size change, including the first layout from 0, reapplies the child sizes.
        if (viewWidth != w || viewHeight != h) {
            viewWidth = w;
            viewHeight = h;
            updateLayoutParams();
        }
    }

    public void show(boolean fromLeft) {
        // A call made while either animation runs is dropped, not queued.
        if (showing || hiding) {
            return;
        }
        showing = true;

        showAnimator = new AnimatorSet();
        ObjectAnimator translationAnim;
        if (fromLeft) {
            // With viewWidth 400, a show from the left runs translationX from -400 to 0 over 300
            // ms.
            translationAnim = ObjectAnimator.ofFloat(this, "translationX", -viewWidth, 0f);
        } else {
            translationAnim = ObjectAnimator.ofFloat(this, "translationX", viewWidth, 0f);
        }
        translationAnim.setDuration(300);
        translationAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        showAnimator.play(translationAnim);
        showAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                setVisibility(View.VISIBLE);
                // The flag turns true as soon as the slide begins, so readers see the card as
                // shown during the animation.
                LevelTheme.commodityShown = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                showing = false;
                LevelTheme.commodityShown = true;
                setVisibility(View.VISIBLE);
                // Only a normal end starts the countdown. After a cancel, the show started next
                // starts it when that show ends.
                resumeCountdown();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                showing = false;
                LevelTheme.commodityShown = true;
                setVisibility(View.VISIBLE);
            }
        });
        ZgTcLiveRootManager.getInstance().sendMessage(20156);
        showAnimator.start();
    }

    public void hide() {
        if (showing || hiding) {
            return;
        }
        hiding = true;

        hideAnimator = new AnimatorSet();
        ObjectAnimator translationAnim;
        // The slide-out mirrors the slide-in: with fromRight the card leaves toward +viewWidth.
        if (fromRight) {
            translationAnim = ObjectAnimator.ofFloat(this, "translationX", 0f, viewWidth);
        } else {
            translationAnim = ObjectAnimator.ofFloat(this, "translationX", 0f, -viewWidth);
        }
        translationAnim.setDuration(300);
        translationAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        hideAnimator.play(translationAnim);
        hideAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                setVisibility(View.VISIBLE);
                // The flag stays true through the slide-out and turns false only in the end or
                // cancel callback.
                LevelTheme.commodityShown = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                hiding = false;
                LevelTheme.commodityShown = false;
                setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                hiding = false;
                LevelTheme.commodityShown = false;
                setVisibility(View.INVISIBLE);
            }
        });
        hideAnimator.start();
    }

    /**
     * Cancelling fires the cancel callbacks. A cut-off show leaves the card visible and a cut-off
     * hide leaves it invisible, both at whatever translation they had reached.
     */
    public void setFromRight(boolean fromRight) {
        this.fromRight = fromRight;
        if (showAnimator != null) {
            showAnimator.cancel();
            showAnimator = null;
        }
        if (hideAnimator != null) {
            hideAnimator.cancel();
            hideAnimator = null;
        }
    }

    // Hides the layout once the countdown runs out.
    public void startCountdown() {
        // Any earlier timer is cancelled so that only one can call hide.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        countdownTimer = new CountDownHelper(continueSendMillis, continueSendMillis);
        countdownTimer.setListener(new CountDownHelper.CountDownListener() {
            @Override
            public void onTick2(long millis) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish2() {
                hide();
            }
        });
    }

    /**
     * Does nothing until startCountdown has built a timer.
     */
    public void resumeCountdown() {
        if (countdownTimer != null) {
            countdownTimer.start();
        }
    }

    public void pauseCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    // Draws the pill background, rounded on one side only depending on the flag.
    @Override
    protected void dispatchDraw(Canvas canvas) {
        int w = canvas.getWidth();
        int h = canvas.getHeight();
        // For a canvas 80 px high, r is 40. In landscape the rectangle spans 0 to w+40, which
        // pushes the right rounded end off the canvas so only the left end shows round. Otherwise
        // it spans -40 to w and only the right end shows round.
        int r = h / 2;
        if (LevelTheme.landscape) {
            rect.set(0, 0, w + r, h);
        } else {
            rect.set(-r, 0, w, h);
        }
        canvas.drawRoundRect(rect, r, r, paint);
        // The background is painted before the children so they draw on top of it.
        super.dispatchDraw(canvas);
    }
}
