/*
 * Full-screen panel shown before an anchor starts broadcasting, with a title, a cover, a start
 * button, a close button and a five-step countdown. setDataToView parses the server JSON and, on
 * success, passes the group, room id and push URL to the live managers. hintMessage also works as
 * the start button's lock: while it is non-empty, a tap only shows it as a toast. A tap that
 * starts the room sets a hint, so later taps are blocked until clearHint or a later successful
 * setDataToView. startCountdown hides the controls and dispatches event 3132 when the count is
 * done.
 */
package com.talletia.zgtclive.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talletia.zgtclive.R;
import com.talletia.zgtclive.data.LiveDataManager;
import com.talletia.zgtclive.data.LiveEventDispatcher;
import com.talletia.zgtclive.data.ZgTcLiveRootManager;
import com.talletia.zgtclive.models.ZgTcAuthorLiveModel;
import seldarix.mobile.seldarix.utils.DensityUtils;
import com.talletia.zgtclive.utils.ImageLoader2;
import com.talletia.zgtclive.utils.Logger;
import com.talletia.zgtclive.utils.UiUtils;

/**
 * 开启直播布局
 */
public class ZgTcStartLiveLayout extends RelativeLayout {

    /**
     * Holds the last parsed response with ret 0, and is kept even when that response has no data.
     */
    public ZgTcAuthorLiveModel model;
    private Context context;
    private TextView startButton;
    private TextView titleText;
    private ImageView iconImage;
    private RelativeLayout iconBgLayout;
    private View contentView;
    private ImageView closeButton;

    /**
     * Stays -1 until a response with data arrives; a value of 1 makes the start tap dispatch event
     * 3129 instead of calling startLive.
     */
    private int liveStatus = -1;
    private int liveId;
    private String hintMessage;
    private TextView countdownText;
    /**
     * The number shown during the countdown, stepped down from 5 on each animation repeat.
     */
    private int countdownValue = 5;
    private AnimatorSet countdownAnimator;

    public ZgTcStartLiveLayout(Context context) {
        super(context);
        initView(context);
    }

    public ZgTcStartLiveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.zgtc_layout_startlive, this, true);
        startButton = rootView.findViewById(R.id.zgtc_tv_start);
        titleText = rootView.findViewById(R.id.zgtc_tv_title);
        iconImage = rootView.findViewById(R.id.zgtc_iv_icon);
        iconBgLayout = rootView.findViewById(R.id.zgtc_rl_ivbg);
        contentView = rootView.findViewById(R.id.zgtc_a_bg_v);
        closeButton = rootView.findViewById(R.id.zgtc_a_close);
        countdownText = rootView.findViewById(R.id.zgtc_a_iv_anim);
        countdownText.setVisibility(INVISIBLE);

        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(hintMessage)) {
                    UiUtils.showCustomToast(context, Gravity.CENTER, hintMessage);
                } else {
                    // The hint is set before starting, so repeated taps show a toast instead of
                    // starting twice.
                    hintMessage = "正在开启房间。。。";
                    if (liveStatus == 1) {
                        LiveEventDispatcher.getInstance().dispatchEvent(3129, "", null);
                    } else {
                        // The room id comes from the last successful response and is passed as a
                        // string.
                        LiveDataManager.getInstance().startLive("" + liveId);
                    }
                }
            }
        });
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                LiveEventDispatcher.getInstance().dispatchEvent(3131, "", null);
            }
        });
        // Returning true consumes every touch on the panel, so views beneath it receive none.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    // 清除提示，使开始按钮可再次点击
    public void clearHint() {
        hintMessage = "";
    }

    /**
     * Hint and status are reset before parsing, so a good response allows starting again. With ret
     * 0 and data present it joins the group, sets the room id and push URL, and fills in title
     * and cover. Any other outcome leaves a hint that blocks starting.
     */
    public void setDataToView(String json) {
        if (TextUtils.isEmpty(json)) {
            hintMessage = "未获得主播开播信息,请重新登录";
            UiUtils.showCustomToast(context, Gravity.CENTER, hintMessage);
        } else {
            hintMessage = "";
            liveStatus = -1;
            ZgTcAuthorLiveModel liveModel = new Gson().fromJson(json, ZgTcAuthorLiveModel.class);
            if (liveModel != null) {
                int ret = liveModel.getRet();
                if (ret == 0) {
                    model = liveModel;
                    ZgTcAuthorLiveModel.DataBean data = liveModel.getData();
                    if (data != null) {
                        liveStatus = data.getStatus();
                        String groupId = data.getGroupid();
                        ZgTcLiveRootManager.getInstance().joinGroup(groupId);

                        liveId = data.getId();
                        LiveDataManager.getInstance().setRoomId(liveId);

                        String url = data.getPublish_url();
                        ZgTcLiveRootManager.getInstance().setPushUrl(url);

                        titleText.setText(data.getTitle());
                        String image = data.getCover();
                        ImageLoader2.loadUrlWithPlaceholder(context, iconImage, image, DensityUtils.dip2px(context, 160.0F), R.drawable.zgtc_zhanwei_juxing);
                    } else {
                        hintMessage = "数据错误,正在修复";
                    }
                } else {
                    // The server's message is used as the hint when it is non-empty, otherwise a
                    // generic one.
                    hintMessage = TextUtils.isEmpty(liveModel.getMessage()) ? "数据错误,正在修复" : liveModel.getMessage();
                }
            } else {
                hintMessage = "未获得主播开播信息,请重新登录";

                UiUtils.showCustomToast(context, Gravity.CENTER, hintMessage);
            }
        }
        //出错时禁用按钮
        if (!TextUtils.isEmpty(hintMessage)) {
            startButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.zgtc_btn_disabled));
        }
    }

    private void hideViews() {
        titleText.setVisibility(INVISIBLE);
        closeButton.setVisibility(INVISIBLE);
        startButton.setVisibility(INVISIBLE);
        iconImage.setVisibility(INVISIBLE);
        iconBgLayout.setVisibility(INVISIBLE);
    }

    public void startCountdown() {
        hideViews();
        countdownText.setVisibility(VISIBLE);

        // Cancelling an earlier run sets that run's own cancelled flag, so it never dispatches the
        // end event.
        if (countdownAnimator != null && countdownAnimator.isRunning()) {
            countdownAnimator.cancel();
        }
        countdownValue = 5;
        countdownText.setText(countdownValue + "");

        countdownAnimator = new AnimatorSet();

        // Each 1000 ms cycle grows the text to 2.5x, shrinks it to 0.7x and returns it to 1.
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(countdownText, "scaleX", 1, 2.5f, 1, 0.7f, 1);
        scaleXAnim.setDuration(1000);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(countdownText, "scaleY", 1, 2.5f, 1, 0.7f, 1);
        scaleYAnim.setDuration(1000);
        // A repeat count of 4 gives five cycles, five seconds in all. The four repeat callbacks
        // step the text 5, 4, 3, 2, 1.
        scaleXAnim.setRepeatCount(4);
        scaleYAnim.setRepeatCount(4);

        countdownAnimator.play(scaleXAnim).with(scaleYAnim);
        countdownAnimator.setInterpolator(new LinearInterpolator());
        // The listener is attached only to scaleX, so the parallel pair reports each repeat and
        // the end once.
        scaleXAnim.addListener(new Animator.AnimatorListener() {
            // Each call creates a new listener, so this flag belongs to one run only.
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                Logger.logErrorWithTag("msgmsgAnim", "end");
                // At the end the number is hidden and the panel's owner is notified through event
                // 3132.
                countdownValue = 0;
                countdownText.setVisibility(GONE);
                LiveEventDispatcher.getInstance().dispatchEvent(3132, "", null);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                Logger.logErrorWithTag("msgmsgAnim", "repeat");
                countdownValue--;
                countdownText.setText(countdownValue + "");
            }
        });

        countdownAnimator.start();
    }
}
