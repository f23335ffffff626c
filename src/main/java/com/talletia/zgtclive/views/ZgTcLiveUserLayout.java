/*
 * Lays out the live room's control overlay: top and bottom background images, a close button, a
 * fullscreen button, a user info panel, a tap area and a network status line. Taps on the buttons
 * and on the tap area are forwarded as numeric event codes through LiveEventDispatcher rather than
 * handled here. relayoutViews, posted to run later, reads LevelTheme.landscape and moves the
 * fullscreen button between the bottom right and the top left, hiding the bars and the close
 * button in landscape. toggleInfo slides the bars and buttons off and back on screen in portrait,
 * guarded by the animating flag, and switchPanel pairs it with the info panel's own toggle.
 */
package com.talletia.zgtclive.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.zgtclive.R;
import com.talletia.zgtclive.api.LevelTheme;
import com.talletia.zgtclive.data.LiveEventDispatcher;

public class ZgTcLiveUserLayout extends RelativeLayout {
    private ImageView topBg;
    private ImageView bottomBg;
    private ImageView closeButton;
    /**
     * relayoutViews swaps this button's image and alignment rules by orientation.
     */
    public ImageView fullScreenButton;
    private ZgTcUserInfoLayout userInfoLayout;
    private Context context;
    /**
     * Starts hidden; setNetInfo shows it and hideNetInfo hides it again.
     */
    private TextView netInfoText;
    /** Animation timing **/
    private final long animDuration = 300L;
    /** Animating flag **/
    private boolean animating;
    /** Close/open status **/
    private boolean infoShown;
    /** Layout dimensions */
    private int lastWidth, lastHeight;
    /**
     * A tap here sends event 3121 and changes nothing locally.
     */
    private View clickView;

    public ZgTcLiveUserLayout(Context context) {
        super(context);
        init(context);
    }

    public ZgTcLiveUserLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;


        // Layout
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true, the inflated views sit directly under this layout, which is why
        // netInfoText can be looked up on this rather than on rootView.
        View rootView = inflater.inflate(R.layout.zgtc_layout_liveuser, this, true);
        clickView = rootView.findViewById(R.id.zgtc_v_click);
        topBg = (ImageView) rootView.findViewById(R.id.zgtc_iv_topbg);
        bottomBg = (ImageView) rootView.findViewById(R.id.zgtc_iv_btmbg);
        fullScreenButton = (ImageView) rootView.findViewById(R.id.zgtc_iv_changescreen);
        closeButton = (ImageView) rootView.findViewById(R.id.zgtc_iv_close);
        userInfoLayout = (ZgTcUserInfoLayout) rootView.findViewById(R.id.zgtc_userinfo_layout);
        netInfoText = (TextView) findViewById(R.id.zgtc_net_info);
        netInfoText.setVisibility(GONE);
        // Each of the three listeners only dispatches a fixed event code with an empty string and
        // a null payload; no state in this view changes.
        fullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveEventDispatcher.getInstance().dispatchEvent(3117,"",null);

            }
        });
        
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveEventDispatcher.getInstance().dispatchEvent(3118,"",null);

            }
        });

        clickView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveEventDispatcher.getInstance().dispatchEvent(3121,"",null);
            }
        });
        // Applies the orientation layout once at creation; onLayout and the user info setters
        // apply it again later.
        relayoutViews();
    }

    /**
     * Copies the panel's expanded flag into infoShown, so the next toggleInfo takes its direction
     * from the panel; a null panel leaves infoShown as it was.
     */
    private void syncInfoState() {
        if (userInfoLayout != null) {
            infoShown = userInfoLayout.expanded;
        }
    }

    /**
     * Null or empty text falls back to a fixed loading message, and the line is shown either way.
     */
    public void setNetInfo(String msg){
        if(!TextUtils.isEmpty(msg)){
            netInfoText.setText(msg);
        }else{
            netInfoText.setText("网络君正在努力加载直播画面");
        }
        netInfoText.setVisibility(VISIBLE);
    }

    /**
     * Returns the status text only while it is visible; otherwise, or when the view is null, it
     * returns an empty string.
     */
    public String getCutTextInfo(){
        if(netInfoText!=null&&netInfoText.getVisibility()==VISIBLE){
            return netInfoText.getText().toString();
        }
        return "";
    }



    public void hideNetInfo(){
        netInfoText.setVisibility(GONE);
    }

    public void setUserInfoToView(String userID, String userName, String userNum, int follow, String avatarUrl) {
        // Only 1 counts as followed; every other value is false.
        boolean followed = follow == 1;
        userInfoLayout.setTextToView(userID, userName,userNum, followed, avatarUrl);
        relayoutViews();
    }

    /**
     * Same as the other overload without the follow state, and it also reapplies the layout.
     */
    public void setUserInfoToView(String userID, String userName,String userNum, String avatarUrl) {
        userInfoLayout.setTextToView(userID, userName, userNum, avatarUrl);
        relayoutViews();
    }

    /**
     * The work is posted, so LevelTheme.landscape is read when the Runnable runs on the UI thread,
     * not when relayoutViews is called.
     */
    private void relayoutViews() {
        post(new Runnable() {
            @Override
            public void run() {
                Log.e("msg", "111m11111sgmsgmsgmsgmsgmsgmsgjsmgjsmgjsmg" + LevelTheme.landscape);
                LayoutParams lp = (LayoutParams) fullScreenButton.getLayoutParams();
                if (LevelTheme.landscape) {
                    // Rules for the opposite corner are cleared with 0 before the new ones are
                    // set; addRule keeps earlier rules, so without clearing, the button would stay
                    // anchored to opposite parent edges.
                    lp.addRule(ALIGN_PARENT_BOTTOM, 0);
                    lp.addRule(ALIGN_PARENT_RIGHT, 0);
                    lp.addRule(ALIGN_PARENT_END, 0);

                    lp.addRule(ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    lp.addRule(ALIGN_PARENT_START, RelativeLayout.TRUE);
                    lp.addRule(ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                }else{
                    lp.addRule(ALIGN_PARENT_START, 0);
                    lp.addRule(ALIGN_PARENT_LEFT, 0);
                    lp.addRule(ALIGN_PARENT_TOP, 0);

                    lp.addRule(ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    lp.addRule(ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    lp.addRule(ALIGN_PARENT_END, RelativeLayout.TRUE);
                }
                // The margins come from the same resources in both orientations; only the
                // alignment rules differ here.
                lp.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.zgtc_dimen_iv_changescreen_l);
                lp.topMargin = context.getResources().getDimensionPixelSize(R.dimen.zgtc_dimen_iv_changescreen_t);
                lp.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.zgtc_dimen_iv_changescreen_r);
                lp.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.zgtc_dimen_iv_changescreen_b);
                // Setting the params again makes the changed rules take effect in a new layout
                // pass.
                fullScreenButton.setLayoutParams(lp);
                LayoutParams lp1 = (LayoutParams) userInfoLayout.getLayoutParams();
                // The panel's height and top and left margins are reset from resources on every
                // call.
                lp1.height = context.getResources().getDimensionPixelSize(R.dimen.zgtc_dimen_ll_user_h);
                lp1.topMargin = context.getResources().getDimensionPixelSize(R.dimen.zgtc_dimen_ll_user_t);
                lp1.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.zgtc_dimen_ll_user_l);


                userInfoLayout.setLayoutParams(lp1);
                // In landscape, the backgrounds and close button are hidden and the
                // fullscreen button becomes a back icon at the top left.
                if (LevelTheme.landscape) {
                    syncInfoState();
                    topBg.setVisibility(View.GONE);
                    bottomBg.setVisibility(View.GONE);
                    closeButton.setVisibility(View.GONE);
                    fullScreenButton.setImageResource(R.drawable.zgtc_icon_back_white);
                }else{
                    syncInfoState();
                    topBg.setVisibility(View.VISIBLE);
                    bottomBg.setVisibility(View.VISIBLE);
                    closeButton.setVisibility(View.VISIBLE);
                    fullScreenButton.setImageResource(R.drawable.zgtc_button_fullscreen);
                }


            }
        });

    }

    /**
     * Does nothing while a toggle is running or while in landscape. infoShown flips before
     * the animation starts.
     */
    public void toggleInfo() {
        if (animating) {
            return;
        }
        if (LevelTheme.landscape) {
            return;
        }

        animating = true;

        if (!infoShown) {
            infoShown = true;

            // Hide offsets: topBg moves up by its height and bottomBg down by its height.
            // closeButton moves up by its height plus its top, so a top of 40 and a height of 30
            // give -70. fullScreenButton moves down by its height plus its bottom.
            int offscreenTranslation = -topBg.getHeight();
            int originalTranslation = 0;

            AnimatorSet tabAnimSet = new AnimatorSet();
            ObjectAnimator topBgAnimator = ObjectAnimator.ofFloat(topBg, "translationY", originalTranslation, offscreenTranslation);
            ObjectAnimator bottomBgAnimator = ObjectAnimator.ofFloat(bottomBg, "translationY", originalTranslation, bottomBg.getHeight());
            ObjectAnimator closeButtonAnimator = ObjectAnimator.ofFloat(closeButton, "translationY", originalTranslation, -(closeButton.getHeight() + closeButton.getTop()));
            ObjectAnimator fullScreenButtonAnimator = ObjectAnimator.ofFloat(fullScreenButton, "translationY", originalTranslation, (fullScreenButton.getHeight() + fullScreenButton.getBottom()));
            // The duration and interpolator set here apply to all four animators, which play
            // together.
            tabAnimSet.setDuration(animDuration);
            tabAnimSet.setInterpolator(new AccelerateDecelerateInterpolator());
            tabAnimSet.play(topBgAnimator).with(bottomBgAnimator).with(closeButtonAnimator).with(fullScreenButtonAnimator);
            tabAnimSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) { }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Clearing the flag on both end and cancel is what lets the next toggleInfo
                    // run; without either, the toggle would stay blocked.
                    animating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) { }
            });
            tabAnimSet.start();
        } else {
            // Showing reverses the same offsets, read again from the current sizes, back to 0.
            infoShown = false;

            int offscreenTranslation = -topBg.getHeight();
            int originalTranslation = 0;

            AnimatorSet tabAnimSet = new AnimatorSet();
            ObjectAnimator topBgAnimator = ObjectAnimator.ofFloat(topBg, "translationY", offscreenTranslation, originalTranslation);
            ObjectAnimator bottomBgAnimator = ObjectAnimator.ofFloat(bottomBg, "translationY", bottomBg.getHeight(), originalTranslation);
            ObjectAnimator closeButtonAnimator = ObjectAnimator.ofFloat(closeButton, "translationY", -(closeButton.getHeight() + closeButton.getTop()), originalTranslation);
            ObjectAnimator fullScreenButtonAnimator = ObjectAnimator.ofFloat(fullScreenButton, "translationY", (fullScreenButton.getHeight() + fullScreenButton.getBottom()),  originalTranslation);
            tabAnimSet.setDuration(animDuration);
            tabAnimSet.setInterpolator(new AccelerateDecelerateInterpolator());
            tabAnimSet.play(topBgAnimator).with(bottomBgAnimator).with(closeButtonAnimator).with(fullScreenButtonAnimator);
            tabAnimSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) { }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) { }
            });
            tabAnimSet.start();
        }
    }

    public ZgTcUserInfoLayout getZgTcUserInfoLayout(){
        return userInfoLayout;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int newWidth = getMeasuredWidth();
        int newHeight = getMeasuredHeight();
        // Relayout happens only when the width changes to a nonzero value; a change in height
        // alone, or a zero width, does not trigger it.
        if(lastWidth != newWidth && newWidth != 0) {
            lastWidth = newWidth;
            lastHeight = newHeight;
            relayoutViews();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * toggleInfo may return early while animating or in landscape, but animateToggle on the panel
     * is called regardless.
     */
    public void switchPanel(){
        toggleInfo();
        userInfoLayout.animateToggle();
    }

}
