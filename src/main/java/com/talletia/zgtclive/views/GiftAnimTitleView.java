/*
 * Shows one gift banner row: it slides in from the left, may pulse a count badge, then slides out
 * while fading and marks itself idle. setDataToView stamps each run with starTime and picks a path
 * from continueSend. Type 1 pulses the count once, type 3 loops playNumberAnimation to count up,
 * and any other value only slides in and holds. mainAnimator and exitAnimator hold the running
 * sets, and each new step cancels them. Slide-out ends in reset(stamp), so an exit from an older
 * run cannot clear a newer run's state.
 */
package com.talletia.zgtclive.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.zgtclive.R;
import com.talletia.zgtclive.models.ZgTcLiveMessage;
import com.talletia.zgtclive.utils.ImageLoader2;
import com.talletia.zgtclive.utils.Logger;
import com.talletia.zgtclive.utils.UiUtils;
import com.talletia.zgtclive.utils.ZgTcRdCTransformation;

public class GiftAnimTitleView extends FrameLayout {
    private final String TAG = "GiftAnimTitleView";
    private Context context;
    private LayoutInflater inflater;

    private ImageView shadowView;
    private ImageView bgView;
    private ImageView userIcon;
    private LinearLayout userInfoLayout;
    private TextView nameView;
    private TextView giftNameView;
    private LinearLayout numLayout;
    private ImageView tagIcon;
    private TextView numBgView;
    private TextView numView;
    private ImageView giftIcon;
    /**
     * Current entry-or-pulse set; replaced on every slideIn and playNumberAnimation call.
     */
    AnimatorSet mainAnimator;
    /**
     * Current slide-out set; its listener stays attached when cancelled.
     */
    AnimatorSet exitAnimator;

    private ZgTcLiveMessage curMessage;
    /**
     * True from construction and after the current run's reset; false from the moment
     * setDataToView accepts a message.
     */
    private boolean idle;
    /**
     * continueSend of the current run. reset sets it to 0, so matches then fails for any non-zero
     * type, even with the same user and gift.
     */
    private int giftType;
    /**
     * Type 3 countdown counter: starts at gift_number and drops by 10 while above 20, then by 1.
     */
    private int curNum;
    /**
     * Fixed total for the run; the type 3 badge shows totalNum minus the counter.
     */
    private int totalNum;
    private AnimListener listener;
    /**
     * Start time of the current run, used as its stamp by the slide-out and reset.
     */
    private long starTime;
    private long stopTime;
    /**
     * onFinish receives the row and the current stamp. onReset fires only when the finishing exit
     * belongs to the current run.
     */
    public interface AnimListener{
        void onReset();
        void onFinish(GiftAnimTitleView view,long starTime);
    }
    public GiftAnimTitleView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public GiftAnimTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * 初始化相关资源
     */
    private void init() {
        inflater = LayoutInflater.from(context);
        initViews();
    }
    /**
     * 初始化View
     */
    private void initViews() {
        RelativeLayout mainLayout = (RelativeLayout) inflater.inflate(R.layout.zgtc_layout_gift_anim_title,null);
        addView(mainLayout,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

        shadowView = mainLayout.findViewById(R.id.zgtc_iv_shadow_gatl); // 阴影
        bgView = mainLayout.findViewById(R.id.zgtc_iv_bg_gatl); // 中间背景
        userIcon = mainLayout.findViewById(R.id.zgtc_iv_user_gatl); // 用户头像
        userInfoLayout = mainLayout.findViewById(R.id.zgtc_ll_txt_userinfo);
        nameView = mainLayout.findViewById(R.id.zgtc_tv_name_user_gatl);//名字
        giftNameView = mainLayout.findViewById(R.id.zgtc_tv_name_icon_gatl);// 礼物名称
        numLayout = mainLayout.findViewById(R.id.zgtc_fl_num_gatl);// 礼物个数
        tagIcon = mainLayout.findViewById(R.id.zgtc_iv_tag_icon_gatl);// 礼物x标识
        numBgView = mainLayout.findViewById(R.id.zgtc_tv_numBg_gatl);// 礼物个数背景
        numView = mainLayout.findViewById(R.id.zgtc_tv_num_gatl);// 礼物个数
        giftIcon = mainLayout.findViewById(R.id.zgtc_iv_icon_gatl); // 礼物图标

        // The -1 offset marks a row never shown; playNumberAnimation checks for it so the first
        // entry slides in from the full width.
        setTranslationX(-1); // 初始位置标记
        setVisibility(INVISIBLE);
        idle = true;
    }

    public long getStarTime(){
        return starTime;
    }

    public ZgTcLiveMessage getCurGiftM() {
        return curMessage;
    }

    public boolean isIdle() {
        return idle;
    }

    /**
     * 是否是内容相同的礼物
     *
     * @param userId   用户 ID
     * @param giftId   礼物 ID
     * @param giftType 礼物类型
     * @return true 匹配
     */
    public boolean matches(String userId, String giftId, int giftType) {
        // With no current message this returns true, so an unused row matches any message.
        // A current message without a user is compared as having an empty user id.
        if (curMessage != null) {
            if (!UiUtils.equalsOrBothEmpty(curMessage.getUser() == null ? null : curMessage.getUser().getUid(), userId)) {
                return false;
            }
            String gift_id = curMessage.getContent().getGift().getGift_id();
            Logger.logErrorWithTag(TAG,"test"+giftId+"cid"+gift_id);

            if (!UiUtils.equalsOrBothEmpty(giftId, gift_id)) {
                return false;
            }
            // Example: the current message is u/g/type 1. matches(u, g, 1) is true while running.
            // matches(u, g, 3) fails here, and matches(u, g, 1) also fails after reset sets
            // giftType to 0.
            if (giftType != this.giftType) {
                return false;
            }
            // 类型为3时不匹配
            if (giftType == 3) {
                return false;
            }
        }
        return true;
    }
    /**
     * 设置数据和监听
     */
    public void setDataToView(ZgTcLiveMessage m, AnimListener listener) {
        // The listener is set before the data, so this run's callbacks reach the latest caller.
        this.listener = listener;
        setDataToView(m);
    }

    /**
     * 设置数据
     */
    public void setDataToView(ZgTcLiveMessage m) {
        Logger.logErrorWithTag("TAG","执行小动画");

        if (m != null) {
            try {
                // isShown also checks ancestors, but only this view's own visibility is set;
                // initViews leaves it INVISIBLE.
                if (!isShown()) {
                    setVisibility(VISIBLE);
                }
                curMessage = m;
                // The new stamp is taken before any animation is cancelled. A cancelled exit then
                // calls reset with the old stamp, which no longer matches, so idle stays false.
                starTime = System.currentTimeMillis();
                Logger.logErrorWithTag(TAG,"testamin is=time"+starTime+"ceshi"+m.toString());
                idle = false;
                // gift_number seeds both the countdown counter and the fixed total.
                giftType = UiUtils.parseIntSafe(m.getContent().getGift().getContinueSend());
                curNum = UiUtils.parseIntSafe(m.getContent().getGift().getGift_number());
                totalNum = curNum;
                ZgTcLiveMessage.UserBean userBean = m.getUser();
                // Used when there is no user; the avatar is then not loaded and keeps its previous
                // image.
                String userName = "匿名用户";
                String userIconUrl = "";
                if (userBean != null) {
                    userName = userBean.getName();
                    userIconUrl = userBean.getPortrait();
                }
                if (!TextUtils.isEmpty(userIconUrl)) {
                    ImageLoader2.loadCircleUrl(context, userIcon,userIconUrl, userIcon.getWidth());
                }
                
                String giftName = m.getContent().getGift().getGift_name();
                if (nameView != null) nameView.setText(userName);
                if (giftNameView != null)
                    giftNameView.setText(context.getResources().getString(R.string.zgtc_tv_gift_before_tag) + giftName);
                String giftIconUrl = m.getContent().getGift().getGift_icon();
                // Type 1 shows the count and loads the gift icon with a placeholder. Type 3 shows
                // both but loads no icon, so the icon keeps its last image. Other types hide them
                // and only slide in.
                if(giftType == 1){
                    if (numLayout != null) numLayout.setVisibility(VISIBLE);
                    if (giftIcon != null) giftIcon.setVisibility(VISIBLE);
                    if (!TextUtils.isEmpty(giftIconUrl)) {
                        ImageLoader2.loadRoundedUrlWithPlaceholder(context,giftIcon,giftIconUrl,4,ZgTcRdCTransformation.CornerType.ALL,R.drawable.zgtc_zhanwei_fang,-1);
                    }
                    playNumberAnimation(starTime, curNum, true);
                }else if(giftType == 3){
                    if (numLayout != null) numLayout.setVisibility(VISIBLE);
                    if (giftIcon != null) giftIcon.setVisibility(VISIBLE);
                    playNumberAnimation(starTime, curNum, true);
                }else {
                    if (numLayout != null) numLayout.setVisibility(INVISIBLE);
                    if (giftIcon != null) giftIcon.setVisibility(INVISIBLE);
                    if (numLayout != null) numLayout.setVisibility(INVISIBLE);
                    slideIn(starTime);
                }

            } catch (Exception e) {
                // Any exception from the message getters is caught and printed; fields set before
                // it keep their new values.
                e.printStackTrace();
            }
        }
    }

    /**
     * 滑入
     */
    private void slideIn(final long startTime) {
        // Listeners are removed first because cancelling a running AnimatorSet also reports an
        // end, which would call onFinish and slide out for the old run.
        if (mainAnimator != null) {
            mainAnimator.removeAllListeners();
            mainAnimator.cancel();
        }
        if (exitAnimator != null) {
            exitAnimator.cancel();
        }
        setAlpha(1);
        int mWidth = bgView.getWidth();
        numLayout.setScaleY(1);
        numLayout.setScaleX(1);
        AnimatorSet mainAnim = new AnimatorSet();
        // Alpha 1 to 1 changes nothing; its 2000 ms only hold the banner after the 500 ms slide,
        // so the end fires about 2.5 s after start.
        ObjectAnimator numAlphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f,1f);
        numAlphaAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        numAlphaAnimator.setDuration(2000);

        ObjectAnimator numTrXAnimator = ObjectAnimator.ofFloat(this, "translationX", -mWidth, 0);
        numTrXAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        numTrXAnimator.setDuration(500);

        mainAnim.play(numTrXAnimator);
        mainAnim.play(numAlphaAnimator).after(numTrXAnimator);

        mainAnim.start();
        mainAnimator = mainAnim;
        mainAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if(listener != null){
                    listener.onFinish(GiftAnimTitleView.this,GiftAnimTitleView.this.starTime);
                }

                // startTime is the stamp captured when this run began, so the exit's reset applies
                // only if no newer run has started since.
                slideOut(0,startTime);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }
    /**
     * 播放数字动画
     *
     * @param cancelMain 是否取消掉主动画
     * @param number     要显示的数字
     */
    private void playNumberAnimation(final long startTime,int number, boolean cancelMain) {
        // Countdown steps pass false and leave the finished set running; mainAnimator is then
        // replaced. Only listeners on the set are removed. The end listener below sits on the
        // set, so it is detached here.
        if (cancelMain && mainAnimator != null) {
            mainAnimator.removeAllListeners();
            mainAnimator.cancel();
        }
        if (exitAnimator != null) {
            exitAnimator.cancel();
        }
        if (numLayout != null) {
            numLayout.setVisibility(VISIBLE);
            if(giftType == 3){
                // For type 3 the badge shows how far the count has gone, never below 1. Example:
                // gift_number 35 gives calls with 35, 25, 15, 14 … 0, shown as 1, 10, 20, 21 … 35.
                int num = (totalNum - number);
                number  = num <= 0?1:num;
            }
            numBgView.setText(number + "");
            numView.setText(number + "");
        }

        final int targetY = getTop();
        setAlpha(1);
        int mWidth = bgView.getWidth();
        numLayout.setScaleY(1);
        numLayout.setScaleX(1);
        AnimatorSet mainAnim = new AnimatorSet();
        // Both axes grow to 2 and back to 1 together in 300 ms with overshoot.
        ObjectAnimator amNumAnimatorX = ObjectAnimator.ofFloat(numLayout, "scaleX", 1, 2, 1);
        amNumAnimatorX.setInterpolator(new OvershootInterpolator(1.2f));
        amNumAnimatorX.setDuration(300);

        ObjectAnimator amNumAnimatorY = ObjectAnimator.ofFloat(numLayout, "scaleY", 1, 2, 1);
        amNumAnimatorY.setInterpolator(new OvershootInterpolator(1.2f));
        amNumAnimatorY.setDuration(300);

        ObjectAnimator numAlphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f,1f);
        numAlphaAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        numAlphaAnimator.setDuration(2000);
        // The offset decides the entry. At -1 (never shown) or -width (after a slide-out) the row
        // slides in over 300 ms, then pulses. At 0 (in place, as in each countdown step) it pulses
        // at once. Any other offset, such as an interrupted slide, returns to 0 in 100 ms first.
        if(getTranslationX() == -1){
            ObjectAnimator numTrXAnimator = ObjectAnimator.ofFloat(this, "translationX", -mWidth, 0);
            numTrXAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            numTrXAnimator.setDuration(300);
            mainAnim.play(numTrXAnimator);
            mainAnim.play(amNumAnimatorX).with(amNumAnimatorY).after(numTrXAnimator);
        }else if(getTranslationX() == -mWidth){
            ObjectAnimator numTrXAnimator = ObjectAnimator.ofFloat(this, "translationX", -mWidth, 0);
            numTrXAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            numTrXAnimator.setDuration(300);
            mainAnim.play(numTrXAnimator);
            mainAnim.play(amNumAnimatorX).with(amNumAnimatorY).after(numTrXAnimator);
        }else if(getTranslationX() == 0){
            mainAnim.play(amNumAnimatorX).with(amNumAnimatorY);
        }else {
            ObjectAnimator numTrXAnimator = ObjectAnimator.ofFloat(this, "translationX", getTranslationX(), 0);
            numTrXAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            numTrXAnimator.setDuration(100);
            mainAnim.play(numTrXAnimator);
            mainAnim.play(amNumAnimatorX).with(amNumAnimatorY).after(numTrXAnimator);
        }
        // The 2000 ms alpha hold follows the pulse, so each step stays on screen about 2 s before
        // the end handler runs.
        mainAnim.play(numAlphaAnimator).after(amNumAnimatorX);

        mainAnim.start();
        mainAnimator = mainAnim;

        mainAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Logger.logErrorWithTag(TAG,"onAnimationEnd"+starTime);
                // curNum is tested before it is decremented. Example: at 1 it becomes 0 and plays
                // once more; the next end sees 0 and slides out.
                if( giftType == 3){
                    Logger.logErrorWithTag(TAG,"curNum"+curNum+"content"+giftType);
                    if(curNum <= 0){
                        slideOut(targetY,startTime);
                    }
                    else {
                        if(curNum <= 20){
                            curNum --;
                            onNumberChanged();
                        } else if(curNum>20){
                            curNum -= 10;
                            onNumberChanged();
                        }
                        playNumberAnimation(startTime,curNum,false);
                    }


                } else if(giftType == 1){
                    // Type 1 and plain runs notify the owner before sliding out, while giftType
                    // still holds this run's type.
                    if(listener != null){
                        listener.onFinish(GiftAnimTitleView.this,GiftAnimTitleView.this.starTime);
                    }
                    slideOut(targetY,startTime);
                }else {
                    if(listener != null){
                        listener.onFinish(GiftAnimTitleView.this,GiftAnimTitleView.this.starTime);
                    }
                    slideOut(targetY,startTime);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void onNumberChanged() {
    }
    /**
     * Stops the current run at once and slides out. The exit carries the run's starTime, so reset
     * restores idle unless a newer run has started.
     */
    public void dismiss(){
        stopTime = System.currentTimeMillis();
        // With the main set's listeners removed, onFinish is not sent for the interrupted run.
        if (mainAnimator != null) {
            mainAnimator.removeAllListeners();
            mainAnimator.cancel();
        }
        // Its listener is kept, so cancelling a running exit calls reset with that exit's stamp;
        // for the current run this sets idle at once, before the new slide-out.
        if (exitAnimator != null) {
            exitAnimator.cancel();
        }
        slideOut(0,starTime);
    }
    /**
     * 移出屏幕
     */
    private void slideOut(int targetY, long runStartTime) {
        // The exit always starts from offset 0 and ends at -width with alpha 0.
        // playNumberAnimation recognises -width, and both entry paths set alpha back to 1.
        int mWidth = bgView.getWidth();
        AnimatorSet mainAnim = new AnimatorSet();
        ObjectAnimator numOutAnimatorBg = ObjectAnimator.ofFloat(this, "alpha", 1f,1f);
        numOutAnimatorBg.setDuration(1000);
        ObjectAnimator exitSlideAnimator = ObjectAnimator.ofFloat(this, "translationX", 0, -mWidth);
        ObjectAnimator exitFadeAnimator = ObjectAnimator.ofFloat(this, "alpha", 1, 0);
        exitSlideAnimator.setDuration(300);
        exitFadeAnimator.setDuration(300);
        mainAnim.play(exitSlideAnimator);
        mainAnim.play(exitFadeAnimator).with(exitSlideAnimator);
        // The interpolator set here applies to both children, which run together for 300 ms.
        mainAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        mainAnim.start();
        exitAnimator = mainAnim;
        mainAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                reset(runStartTime);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    /**
     * Clears state only for the run stamped with runStartTime. curMessage is kept, so matches still
     * compares against the last message.
     */
    private void reset(long runStartTime) {
        Logger.logErrorWithTag(TAG,"endtime"+runStartTime+"star"+starTime);
        // Example: run A (stamp 100) exits after run B (stamp 200) has started; reset(100) sees
        // starTime 200 and leaves B's state alone.
        if(runStartTime == starTime){
            idle = true;
            giftType = 0;
            curNum = 0;
            // Nulling the animators means a later slideIn, playNumberAnimation or dismiss skips
            // cancelling them.
            mainAnimator = null;
            exitAnimator = null;

            if (listener != null) {
                listener.onReset();
            }
        }
    }

}
