/*
 * Shows a floating red-bag or coupon badge over a live view, with countdown text, a looping shake
 * once the countdown runs out, and a fly-out opening animation. Callers set placement with
 * setLayoutConfig and mode with setIsCoupon; both rebuild the children's layout params through
 * refreshLayout. updateRedBag and updateCoupon then decide visibility and the hasBag flag. The
 * countdown runs on a CountDownHelper built from totalMillis, so setRedBagTime must come before
 * initTimer for a new duration to apply. Taps and the end of the opening animation report
 * currentMillis and shareType through LiveEventDispatcher.
 */
package com.talletia.zgtclive.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.zgtclive.R;
import com.talletia.zgtclive.api.LevelTheme;
import com.talletia.zgtclive.data.LiveEventDispatcher;
import seldarix.mobile.seldarix.utils.CountDownHelper;
import seldarix.mobile.seldarix.utils.DensityUtils;
import com.talletia.zgtclive.utils.ScreenUtils;
import com.talletia.zgtclive.utils.UiUtils;

/**
 * 红包布局：数字，分享状态，大/小屏动画
 */
public class ZgTcRedBagLayout extends RelativeLayout {
    private Context context;
    private ImageView bgImage;
    private ImageView redBagImage;
    private TextView timeText;
    /**
     * Read by refreshLayout for the top margin, and by playOpenAnimation in portrait, where it
     * zeroes the vertical fly-out offset.
     */
    private boolean isFullscreen;
    private boolean isCoupon;
    private boolean alignedLeft;
    private int parentHeight;
    /**
     * Last value written by the countdown or by updateRedBag; sent as "curMil" in the tap and
     * opening-animation events.
     */
    private long currentMillis;
    /**
     * Forwarded unchanged as "isShare" in dispatched events; written by setIsShare and
     * updateRedBag.
     */
    private int shareType;
    private boolean hasRedBag;
    /**
     * True while one pass of the shake set is running; it stops startShark from restarting a pass
     * that is already playing.
     */
    private boolean animating;
    /**
     * Requests looping: the shake's end listener starts another pass only while this is true.
     */
    private boolean sharking;
    private String couponId="";
    private int screenWidth;
    private int screenHeight;
    /**
     * Pixel margins converted once from dp in the constructor and reused by refreshLayout and
     * playOpenAnimation.
     */
    private int baseMargin;
    private int rightMarginPx;
    private int bottomMarginPx;
    private CountDownHelper countDownTimer;
    /**
     * Duration handed to the next CountDownHelper; the default is 30 minutes, which is 1,800,000
     * ms.
     */
    private long totalMillis = 30 * 60L * 1000L;
    /**
     * Built lazily by startShark and reused for every pass until resetAnimation drops it.
     */
    AnimatorSet sharkAnimator = null;
    private int totalSeconds = 10000;

    public ZgTcRedBagLayout(Context context) {
        this(context, null);
    }

    public ZgTcRedBagLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZgTcRedBagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        baseMargin = DensityUtils.dip2px(context, 8.0F);
        rightMarginPx = DensityUtils.dip2px(context, 9.0F);
        bottomMarginPx = DensityUtils.dip2px(context, 6.0F);
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true, inflate returns this layout itself, so the lookups below search
        // the whole inflated tree.
        View rootView = inflater.inflate(R.layout.zgtc_redbag_layout, this, true);
        bgImage = rootView.findViewById(R.id.zgtc_live_redbag_bg);
        redBagImage = rootView.findViewById(R.id.zgtc_live_redbag);
        timeText = rootView.findViewById(R.id.zgtc_redbag_time);
        redBagImage.setVisibility(VISIBLE);
        // Prepares a helper with the default duration; within this class only updateRedBag starts
        // a countdown.
        initTimer();
        initClickListener();
        // The badge starts hidden and not present until an update arrives.
        setVisibility(View.INVISIBLE);
        hasRedBag = false;
    }

    private void initClickListener() {
        redBagImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 防抖动
                if (UiUtils.isRepeatedAction(500)) {
                    return;
                }
                // In coupon mode a tap only sends the coupon id and leaves the background as it
                // is.
                if (isCoupon) {
                    Bundle couponBundle = new Bundle();
                    couponBundle.putString("couponid", couponId);
                    LiveEventDispatcher.getInstance().dispatchEvent(3127, "", couponBundle);
                    return;
                }
                // In red-bag mode the background is hidden first, then event 3123 carries the
                // current millis and share type.
                bgImage.setVisibility(INVISIBLE);
                Bundle eventBundle = new Bundle();
                eventBundle.putLong("curMil", currentMillis);
                eventBundle.putInt("isShare", shareType);
                LiveEventDispatcher.getInstance().dispatchEvent(3123, "", eventBundle);
            }
        });
    }

    public void setIsShare(int shareType) {
        this.shareType = shareType;
    }

    /**
     * Values 1 to 9999 start a fresh countdown of that many seconds. Zero or less shows an expired
     * bag with empty text and shakes it only when isGetRedBag is 0. 10000 or more only updates
     * shareType and stops the shake.
     */
    public void updateRedBag(int redSeconds, int isShare, int isGetRedBag) {
        shareType = isShare;
        // Any running shake is stopped first, so a shake continues only when the zero-or-less
        // branch restarts it.
        resetAnimation();
        if (redSeconds > 0  && redSeconds < 10000) {
            // While the shop panel is open the bag stays hidden but counts as present (hasBag), so
            // hideShopPanel shows it again.
            if (LevelTheme.shopPanelShown) {
                setVisibility(INVISIBLE);
            } else {
                setVisibility(View.VISIBLE);
            }
            hasRedBag = true;
            totalSeconds = redSeconds;
            currentMillis = redSeconds;
            // The duration must be stored before initTimer, which builds the helper from
            // totalMillis; for example, 90 seconds becomes 90000 ms and shows "01:30" on start.
            setRedBagTime(redSeconds * 1000L);
            initTimer();
            startTimer();
        } else if (redSeconds <= 0) {
            totalSeconds = 0;
            currentMillis = 0L;
            if (LevelTheme.shopPanelShown) {
                setVisibility(INVISIBLE);
            } else {
                setVisibility(View.VISIBLE);
            }
            hasRedBag = true;
            // Cancels a running countdown so no further ticks overwrite the cleared text.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            if (isGetRedBag == 0) {
                setSharkAnim();
            }
            timeText.setText("");
        }
    }

    /**
     * A parsed count above zero, such as "3", shows "3个" and marks the badge present; any other
     * parsed value hides it and clears hasRedBag.
     */
    public void updateCoupon(String couponid, String countStr) {
        couponId = couponid;
        int coupon = UiUtils.parseIntSafe(countStr);
        resetAnimation();
        if (coupon > 0) {
            timeText.setText(coupon + "个");
            if (LevelTheme.shopPanelShown) {
                setVisibility(INVISIBLE);
            } else {
                setVisibility(View.VISIBLE);
            }
            hasRedBag = true;
        } else {
            setVisibility(View.INVISIBLE);
            hasRedBag = false;
        }
    }

    /**
     * Sets the loop flag before starting, so the end listener keeps restarting passes until
     * resetAnimation clears it.
     */
    public void setSharkAnim() {
        sharking = true;
        startShark();
    }

    /**
     * Does nothing if no shake set was ever built. The flags are cleared before cancel because
     * cancel also fires onAnimationEnd, which must see sharking false so it does not loop. The set
     * is then dropped, so the next startShark builds a fresh one.
     */
    public void resetAnimation() {
        if (sharkAnimator != null) {
            sharking = false;
            animating = false;
            sharkAnimator.cancel();
            sharkAnimator = null;
        }
    }

    /**
     * One pass is a 500 ms shake, a 1000 ms hold and another 500 ms shake, about 2 seconds in all.
     */
    public void startShark() {
        if (!animating) {
            animating = true;
            if (sharkAnimator == null) {
                sharkAnimator = new AnimatorSet();

                // Swings between +5 and -5 degrees three times within 500 ms and ends at 0.
                ObjectAnimator shark1Anim = ObjectAnimator.ofFloat(redBagImage, "rotation", 0, 5, 0, -5, 0, 5, 0, -5, 0, 5, 0, -5, 0);
                shark1Anim.setDuration(500);

                // Alpha goes from 1 to 1, so nothing visible changes; it acts as a 1000 ms pause
                // between the two shakes.
                ObjectAnimator alhpaAnim = ObjectAnimator.ofFloat(redBagImage, "alpha", 1, 1.0f);
                alhpaAnim.setDuration(1000);

                ObjectAnimator shark2Anim = ObjectAnimator.ofFloat(redBagImage, "rotation", 0, 5, 0, -5, 0, 5, 0, -5, 0, 5, 0, -5, 0);
                shark2Anim.setDuration(500);

                sharkAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // 若还在播放，则循环
                        animating = false;
                        if (sharking) {
                            startShark();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        animating = false;
                        // Restores rotation and alpha so a cancelled pass does not leave the bag
                        // tilted.
                        redBagImage.setRotation(0);
                        redBagImage.setAlpha(1);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

                // Chains the three animators in order: shake, then hold, then shake.
                sharkAnimator.play(shark1Anim);
                sharkAnimator.play(alhpaAnim).after(shark1Anim);
                sharkAnimator.play(shark2Anim).after(alhpaAnim);
            }

            // A reused set is simply restarted; the listener added when it was built stays
            // attached.
            sharkAnimator.start();
        }
    }


    //设置时间
    private void setTimeStatus(long millis) {

        long second = millis / 1000L;
        currentMillis = millis;
        if (second <= 59L) {
            timeText.setText(String.format("00:%02d", second));
        } else {
            long min = second / 60L;
            long sec = second % 60;
            timeText.setText(String.format("%02d:%02d", min, sec));
        }
    }

    /**
     * Scales the bag up to 5x and moves it toward the left while turning it edge-on, then reports
     * and restores it.
     */
    public void playOpenAnimation() {
        screenWidth = ScreenUtils.getScreenWidth(context);
        screenHeight = ScreenUtils.getScreenHeight(context);
        int midXOffset = 0;
        int xOffset = 0;
        int midYOffset = 0;
        int yOffset = 0;
        // In portrait the bag flies left and down. For example, with baseMargin 16 px,
        // rightMarginPx 18 px and a 1080x1920 screen, xOffset is 80-540 = -460, midYOffset is 162
        // and yOffset is 960-144 = 816. Landscape or fullscreen portrait keeps the move
        // horizontal.
        if (screenWidth < screenHeight) {
            midXOffset = -baseMargin;
            xOffset = 5 * baseMargin - screenWidth / 2;
            midYOffset = 9 * rightMarginPx;
            yOffset = screenHeight / 2 - 8 * rightMarginPx;
            if (isFullscreen) {
                yOffset = 0;
                midYOffset = 0;
            }
        } else {
            midXOffset = -2 * baseMargin;
            xOffset = 5 * baseMargin - screenWidth / 2;
            yOffset = 0;
            midYOffset = 0;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(redBagImage, "scaleX", 1, 2.1f, 5);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(redBagImage, "scaleY", 1, 2.1f, 5);
        ObjectAnimator transXAnim = ObjectAnimator.ofFloat(redBagImage, "translationX", 0, midXOffset, xOffset);
        ObjectAnimator transYAnim = ObjectAnimator.ofFloat(redBagImage, "translationY", 0, midYOffset, yOffset);
        // Holds at 0 for the first half, then turns to -90 degrees, edge-on to the viewer, as the
        // animation ends.
        ObjectAnimator rotYAnim = ObjectAnimator.ofFloat(redBagImage, "rotationY", 0, 0, -90);
        animatorSet.play(scaleXAnim).with(scaleYAnim).with(transXAnim).with(transYAnim).with(rotYAnim);
        // The duration set on the set applies to all five animators, so they run together for 400
        // ms.
        animatorSet.setDuration(400);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Bundle eventBundle = new Bundle();
                eventBundle.putLong("curMil", currentMillis);
                eventBundle.putInt("isShare", shareType);
                LiveEventDispatcher.getInstance().dispatchEvent(3124, "", eventBundle);
                // Reset comes after the event, which puts the bag back in place and unscaled for
                // the next use.
                resetRedBagView();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    /**
     * Undoes every property the opening animation changes, and shows the background again after a
     * tap hid it.
     */
    private void resetRedBagView() {
        redBagImage.setTranslationX(0);
        redBagImage.setTranslationY(0);
        redBagImage.setScaleX(1);
        redBagImage.setScaleY(1);
        redBagImage.setRotationY(0);
        redBagImage.setAlpha(1.0f);
        redBagImage.setVisibility(VISIBLE);
        bgImage.setVisibility(VISIBLE);
    }

    /**
     * Each setter rebuilds the layout at once, so params always match the latest combination of
     * side, height, fullscreen and coupon mode.
     */
    public void setLayoutConfig(boolean alignedLeft, int parentHeight, boolean isFullscreen) {
        this.parentHeight = parentHeight;
        this.alignedLeft = alignedLeft;
        this.isFullscreen = isFullscreen;
        refreshLayout();
    }

    public void setIsCoupon(boolean isCoupon) {
        this.isCoupon = isCoupon;
        refreshLayout();
    }

    private void refreshLayout() {
        RelativeLayout.LayoutParams bgParams = (RelativeLayout.LayoutParams) bgImage.getLayoutParams();
        if (alignedLeft) {
            if (isFullscreen) {
                // For example, with parentHeight 1000 the top margin is 550 when fullscreen and
                // 400 when not; the other side uses 300.
                bgParams.topMargin = (int) (0.55 * parentHeight);
            } else {
                bgParams.topMargin = (int) (0.4 * parentHeight);
            }
            bgParams.rightMargin = baseMargin;
            bgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            bgParams.rightMargin = rightMarginPx;
            bgParams.topMargin = (int) (0.3 * parentHeight);
            bgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        bgImage.setLayoutParams(bgParams);

        RelativeLayout.LayoutParams bagParams = (RelativeLayout.LayoutParams) redBagImage.getLayoutParams();
        // Width is derived from the height already in the params. With a height of 90 px, coupon
        // mode gives (int)179.1 = 179 and red-bag mode gives 80.
        int curHeight = bagParams.height;
        if (isCoupon) {
            bagParams.width = (int) (1.99 * curHeight);
            // The right margin of 5 is raw pixels, unlike the dp-derived margins elsewhere.
            bagParams.setMargins(0, 0, 5, bottomMarginPx);
            // Passing 0 removes a rule, which clears the anchors of the other mode so switching
            // modes leaves no conflicting rules.
            bagParams.addRule(RelativeLayout.ALIGN_LEFT, 0);
            bagParams.addRule(RelativeLayout.ALIGN_TOP, 0);
            bagParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.zgtc_live_redbag_bg);
            bagParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            bagParams.width = curHeight * 8 / 9;
            bagParams.setMargins(baseMargin, bottomMarginPx, baseMargin, bottomMarginPx);
            bagParams.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
            bagParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            bagParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.zgtc_live_redbag_bg);
            bagParams.addRule(RelativeLayout.ALIGN_TOP, R.id.zgtc_live_redbag_bg);
        }
        redBagImage.setLayoutParams(bagParams);

        if (isCoupon) {
            // Coupon mode stops the countdown, because the coupon count text replaces the timer
            // text.
            pauseTimer();
            bgImage.setVisibility(INVISIBLE);
            redBagImage.setImageResource(R.drawable.zgtc_coupon_icon);
            timeText.setVisibility(VISIBLE);
        } else {
            bgImage.setVisibility(VISIBLE);
            redBagImage.setImageResource(R.drawable.zgtc_redbag);
            timeText.setVisibility(VISIBLE);
        }
    }

    /**
     * Affects only the helper built by the next initTimer call.
     */
    public void setRedBagTime(long time) {
        totalMillis = time;
    }

    public void initTimer() {
        // The old helper is cancelled before it is replaced, so two helpers never tick into the
        // same text.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new CountDownHelper(totalMillis, 1000);

        countDownTimer.setListener(new CountDownHelper.CountDownListener() {
            @Override
            public void onStart() {

                // Shows the full duration as soon as the countdown starts, before the first tick.
                setTimeStatus(totalMillis);
            }

            @Override
            public void onTick2(long millisLeft) {
                setTimeStatus(millisLeft);
            }

            @Override
            public void onFinish2() {
                currentMillis = 0;
                // Goes through updateRedBag(0, ...), which keeps the bag present, starts the
                // looping shake and clears the text.
                updateRedBag(0, shareType, 0);
                timeText.setText("");
            }
        });
    }

    public void startTimer() {
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    public void pauseTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 是否有红包需要显示
     */
    public boolean hasBag() {
        return hasRedBag;
    }
}
