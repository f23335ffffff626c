/*
 * Shows one banner at a time for a message's user and text: messages are queued, bound into a
 * level badge and a text line, and the view slides in from the left, holds, slides back out and
 * goes invisible. showMessage is the entry point. It is called again at the end of each slide-out,
 * so the queue drains one banner per animation cycle while the animating flag blocks overlap.
 * dispatchDraw paints a gradient bar into an offscreen layer, cuts a rounded pill out of it and
 * fills that pill with a shade. updateGradients picks the shade and text colors from the root
 * layout's live mode and the landscape flag. onLayout records the size that updateLayout and
 * updateGradients use for centering and gradient width.
 */
package com.talletia.zgtclive.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.zgtclive.R;
import com.talletia.zgtclive.api.LevelTheme;
import com.talletia.zgtclive.data.ZgTcLiveRootManager;
import com.talletia.zgtclive.models.ZgTcLiveMessage;
import seldarix.mobile.seldarix.utils.DensityUtils;
import com.talletia.zgtclive.utils.Logger;
import com.talletia.zgtclive.utils.UiUtils;
import com.talletia.zgtclive.utils.UserPrefs;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public class ZgTcLiveUserEnterLayout extends FrameLayout
{
    /** Drawing rects */
    private RectF contentRect;
    /**
     * Spans from minus half the height to the full width, so its left end lies off the canvas.
     */
    private RectF bgRect;
    private RectF clipRect;

    /** Colors */
    private int blackColor;

    /** Appearance */
    private Paint bgPaint;
    /**
     * Uses SRC_OUT, so drawing it erases whatever is already in the layer wherever the shape
     * covers it.
     */
    private Paint maskPaint;
    /**
     * Fills the emptied pill; updateGradients replaces its shader depending on live mode and
     * orientation.
     */
    private Paint shadePaint;

    private Context context;

    /** Layout elements */
    private RelativeLayout levelContainer;
    private TextView levelText;
    private TextView contentText;

    /** Dimensions in pixels */
    int leftInset = 0;
    /**
     * These initial values are overwritten in init, so they only matter before init runs.
     */
    int levelInset = 0;
    int strokeWidth = 2;
    int rightPadding = 0;

    /** Layout size */
    private int layoutHeight;
    private int layoutWidth;
    /**
     * Set only through setScreenChange; it selects the badge's left margin in updateLayout.
     */
    private boolean screenChanged;
    /**
     * True from startEnterAnimation until the slide-out ends or is cancelled; while it is true,
     * showMessage only queues.
     */
    private boolean animating;

    /**
     * Each entry is a one-entry map from index to message; only index 0 is ever added, and
     * showMessage consumes from the head.
     */
    private LinkedList<HashMap<Integer, ZgTcLiveMessage>> messageQueue = new LinkedList<>();

    public ZgTcLiveUserEnterLayout(Context context)
    {
        super(context);
        init(context);
    }

    public ZgTcLiveUserEnterLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    private void init(Context context)
    {
        this.context = context;
        leftInset = DensityUtils.dip2px(context, 52);
        levelInset = DensityUtils.dip2px(context, 64);
        strokeWidth = DensityUtils.dip2px(context, 2);
        rightPadding = DensityUtils.dip2px(context, 80);

        blackColor = context.getResources().getColor(R.color.zgtc_black_99);

        // Appearance
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(blackColor);
        bgPaint.setStyle(Paint.Style.FILL);

        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setColor(0x1FFFFFF);
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));

        shadePaint = new Paint();
        shadePaint.setAntiAlias(true);
        shadePaint.setColor(0xFF000000);
        shadePaint.setStyle(Paint.Style.FILL);

        // Drawing rects
        bgRect = new RectF();
        contentRect = new RectF();
        clipRect = new RectF();

        // Layout
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true the inflated badge and text become children of this layout, and
        // super.dispatchDraw draws them over the bar.
        View rootView = inflater.inflate(R.layout.zgtc_liv_i_cmmt, this, true);
        levelContainer = (RelativeLayout) rootView.findViewById(R.id.zgtc_ll_lv);
        levelText = (TextView) rootView.findViewById(R.id.zgtc_tv_lv);
        contentText = (TextView) rootView.findViewById(R.id.zgtc_tv_content);
        contentText.setTextColor(context.getResources().getColor(R.color.zgtc_black_99));
        contentText.setLineSpacing(1,1);
        // The right padding keeps text out of the bar's faded right end; updateGradients subtracts
        // half of it from the gradient width.
        contentText.setPadding(0, 0, rightPadding, 0);
        // When layoutWidth is still 0 and rightPadding is positive, the computed bar width is
        // negative, so no shader is set yet and only invalidate runs.
        updateGradients(LevelTheme.levelGradients[0][0], LevelTheme.levelGradients[0][1]);
        // Stays hidden until startEnterAnimation makes it visible.
        setVisibility(View.INVISIBLE);
    }
    /**
     * Builds a message from the stored user with fixed text. Passing true binds it straight into
     * the views with no animation; passing false sends it through the queue and the slide.
     */
    public void setTest(boolean isTest){
        ZgTcLiveMessage.UserBean userBean = UserPrefs.buildUserBean();
        ZgTcLiveMessage zgTcLiveMessage = new ZgTcLiveMessage();
        zgTcLiveMessage.setUser(userBean);
        ZgTcLiveMessage.ContentBean contentBean = new ZgTcLiveMessage.ContentBean();
        contentBean.setMsg("进入直播间");
        zgTcLiveMessage.setContent(contentBean);
        if(isTest) {
            setDataToView(zgTcLiveMessage);
        }else{
            showMessage(0,zgTcLiveMessage);
        }
    }
    /**
     * Any exception, such as a message without a user or content, is caught and printed, leaving
     * the views with whatever was set before the failure.
     */
    public void setDataToView( ZgTcLiveMessage zgTcLiveMessage){
        try{
            ZgTcLiveMessage.UserBean userBean = zgTcLiveMessage.getUser();
            ZgTcLiveMessage.ContentBean contentBean = zgTcLiveMessage.getContent();
            // The parsed grade picks a gradient row through LevelTheme.getLevelIndex, while the
            // badge shows the raw grade string.
            int level = UiUtils.parseIntSafe(userBean.getGrade());
            int theme = LevelTheme.getLevelIndex(level);
            levelText.setText( userBean.getGrade()+"");
            String userName = userBean.getName();
            String contentStr = "";
            contentStr = contentBean.getMsg();
            String logstr = zgTcLiveMessage.toString();
            Logger.logErrorWithTag("msgmsg","contentStr" + contentStr + "logstr" + logstr);
            // Below version 820, the root manager's intro text wins when it holds {xx}, which is
            // replaced by the user name: "Welcome {xx}" with name Ann gives "Welcome Ann".
            // Otherwise an empty message falls back to the name plus a fixed suffix. From 820 up,
            // the message text is shown as sent.
            if(zgTcLiveMessage.getVersion()<820) {
                if(UiUtils.containsText("{xx}", ZgTcLiveRootManager.getInstance().introText)){
                    contentStr = ZgTcLiveRootManager.getInstance().introText.replace("{xx}", userName);
                }else {
                    if (TextUtils.isEmpty(contentStr)) {
                        contentStr = userName + "进入直播间~";
                    }
                }

            }
            contentText.setText(contentStr + "");

            updateGradients(LevelTheme.levelGradients[theme][0], LevelTheme.levelGradients[theme][1]);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setScreenChange(boolean sizeChange){
        screenChanged = sizeChange;
        updateLayout();
    }
    /**
     * Centers the badge and text vertically in layoutHeight; a height of 120 and a badge of 80
     * give a top margin of 20. The text top uses contentText's last measured height.
     */
    public void updateLayout(){
        try {
            int levelLeft_s = DensityUtils.dip2px(context, 15);
            int levelLeft_b = DensityUtils.dip2px(context, 8);
            int levelTextSize = DensityUtils.dip2px(context, 26);

            // Level badge
            FrameLayout.LayoutParams levelParams = (FrameLayout.LayoutParams) levelContainer.getLayoutParams();
            int levelHeight = levelParams.height;
            int levelMarginTop = (layoutHeight - levelHeight) / 2;

            // Message
            int messageHeight = contentText.getMeasuredHeight();
            int messageTop = (layoutHeight - messageHeight) / 2;

            int contentTextWidth = contentText.getMeasuredWidth();
            // The text starts at levelInset from the left, past the badge.
            UiUtils.setFrameSizeAndMargins(contentText,-1, -1, levelInset, messageTop);


            // When screenChanged is set, the badge takes the smaller left margin and sits closer
            // to the left edge.
            if (screenChanged) {
                UiUtils.setFrameSizeAndMargins(levelContainer, -1, -1, levelLeft_b, levelMarginTop);
            }else{
                UiUtils.setFrameSizeAndMargins(levelContainer, -1, -1, levelLeft_s, levelMarginTop);
            }
            // Rebuilds the shaders for the current size and mode.
            updateGradients(0,0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int newWidth = getMeasuredWidth();
        int newHeight = getMeasuredHeight();
        // Only a size change reruns updateLayout, so repeated layout passes at the same size do no
        // extra work, and the first real size sets up centering and shaders.
        if (layoutWidth != newWidth || layoutHeight != newHeight) {
            layoutWidth = newWidth;
            layoutHeight = newHeight;
            updateLayout();
        }
    }
    private void updateGradients(int pw, int ph)
    {
        // Gradients span the width minus half of rightPadding; a width of 600 and padding of 160
        // give 520. A result of zero or less skips every shader, but invalidate still runs.
        int barWidth = layoutWidth - rightPadding/2;
        if(barWidth>0) {
            Logger.logError("pw" + barWidth + "ph" + layoutHeight);
            // Runs from opaque pink to a fully transparent yellow at barWidth, and CLAMP holds the
            // end color past it, so the bar fades out on the right.
            LinearGradient innerGradient = new LinearGradient(
                    0, 0, barWidth, layoutHeight,
                    new int[]{0xFFFE2869, 0xF0FFC128, 0x60FFC128, 0x00FFC128},
                    new float[]{0, 0.7f, 0.9f, 1},
                    Shader.TileMode.CLAMP
            );
            bgPaint.setShader(innerGradient);
            // Without a root layout only the background shader changes; the shade and text keep
            // their earlier shaders.
            ZgTcLiveRootLayout rootLayout = ZgTcLiveRootManager.getInstance().getRootLayout();
            if(rootLayout!=null) {
                int liveMode = rootLayout.liveMode;
                // && binds tighter than ||. So the dark shade with white text applies when
                // liveMode is neither 0 nor 2, or in landscape. Otherwise the shade
                // is a white fill and the text gets a pink-to-yellow gradient.
                if (liveMode != 0 && liveMode != 2 || LevelTheme.landscape) {
                    LinearGradient shaderGradient = new LinearGradient(
                            0, 0, barWidth, layoutHeight,
                            new int[]{0xF0000000, 0xF0000000, 0x90000000, 0x00000000},
                            new float[]{0, 0.2f, 0.8f, 1},
                            Shader.TileMode.CLAMP);
                    shadePaint.setShader(shaderGradient);
                    if (contentText != null) {

                        // A flat white shader replaces any pink-to-yellow text shader set by the
                        // other branch; a paint's shader overrides its color, so the old one would
                        // otherwise keep tinting the text.
                        LinearGradient opaqueGradient = new LinearGradient(
                                0, 0, barWidth, layoutHeight,
                                new int[]{0xFFFFFFFF, 0xFFFFFFFF},
                                null,
                                Shader.TileMode.CLAMP
                        );
                        contentText.getPaint().setShader(opaqueGradient);
                        contentText.setTextColor(getResources().getColor(R.color.zgtc_white));
                    }
                } else {
                    LinearGradient opaqueGradient = new LinearGradient(
                            0, 0, barWidth, layoutHeight,
                            new int[]{0xFFFFFFFF, 0xFFFFFFFF},
                            null,
                            Shader.TileMode.CLAMP
                    );
                    // Makes the pill solid white behind the gradient text.
                    shadePaint.setShader(opaqueGradient);
                    if (contentText != null) {
                        LinearGradient contentGradient = new LinearGradient(
                                0, 0, barWidth, layoutHeight,
                                new int[]{0xFFFE2869, 0xFFFFC128},
                                null,
                                Shader.TileMode.CLAMP
                        );
                        contentText.getPaint().setShader(contentGradient);
                        contentText.setTextColor(getResources().getColor(R.color.zgtc_black_99));
                    }
                }
            }
        }

        // Requests a redraw even when the shaders were skipped, so dispatchDraw repaints with
        // whatever paints are current.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        // Sizes are read from the canvas on each draw, not from the layout fields.
        final int barWidth = canvas.getWidth();
        final int barHeight = canvas.getHeight();
        final int renderRadius = barHeight / 2;

        bgRect.set(-renderRadius, 0, barWidth, barHeight);
        // Drawing into an offscreen layer keeps maskPaint's SRC_OUT erasing only the bar drawn
        // here, not content beneath this view; the children are drawn last, on top.
        canvas.saveLayer(0, 0, barWidth, barHeight, null, Canvas.ALL_SAVE_FLAG);

        // Background
        canvas.drawRoundRect(bgRect, 0, 0, bgPaint);

        // Mask
        int radius = (barHeight - 2 * strokeWidth) / 2;

        if(screenChanged) {
            contentRect.set(leftInset, strokeWidth, barWidth, barHeight - strokeWidth);
        }else{
            contentRect.set(leftInset, strokeWidth, barWidth, barHeight - strokeWidth);
        }
        // The mask erases the background inside the pill, leaving a strokeWidth rim above and
        // below it and the bar left of leftInset; the shade is then painted into the emptied pill.
        canvas.drawRoundRect(contentRect, radius, radius, maskPaint);

        // Mask + shader
        canvas.drawRoundRect(contentRect, radius, radius, shadePaint);

        clipRect.set(barWidth - rightPadding/2, 0, barWidth, barHeight);

        // Draw child views
        super.dispatchDraw(canvas);
    }

    /**
     * Null messages, messages without a user and any index other than 0 are ignored, so
     * showMessage(0, null) adds nothing and only advances the queue.
     */
    private void enqueueMessage(int index, ZgTcLiveMessage zgTcLiveMessage){
        try {
            if (zgTcLiveMessage == null||zgTcLiveMessage.getUser()==null) {
                return;
            }

            ZgTcLiveMessage.UserBean userBean = zgTcLiveMessage.getUser();
            int level = UiUtils.parseIntSafe(userBean.getGrade());
            if (index == 0) {
                HashMap<Integer, ZgTcLiveMessage> commMap = new HashMap<>();
                commMap.put(index, zgTcLiveMessage);
                messageQueue.add(commMap);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * While animating, new messages just wait, and the end of each slide-out calls back here to
     * take the next one. The head is removed whether or not binding worked, so a failed entry is
     * dropped and nothing plays until the next call. An empty queue sends code 20157 through the
     * root manager.
     */
    public void showMessage(int index, ZgTcLiveMessage zgTcLiveMessage){
        try {
            if(zgTcLiveMessage!=null){
                Logger.logErrorWithTag("msgmsg", "" + zgTcLiveMessage.toString());

            }
            enqueueMessage(index, zgTcLiveMessage);

            if (animating) {
                Logger.logErrorWithTag("msgmsg", "动画正在进行中"+messageQueue.size());
            } else if (messageQueue != null && messageQueue.size() > 0) {
                int result = 0;
                HashMap<Integer, ZgTcLiveMessage> dataMap = messageQueue.getFirst();
                if (dataMap != null) {
                    // The loop keeps the last entry, and each map holds exactly one.
                    Iterator iterator = dataMap.entrySet().iterator();
                    ZgTcLiveMessage finalMessage = null;
                    int comIndex = 0;
                    while (iterator.hasNext()) {
                        Map.Entry<Integer, ZgTcLiveMessage> entry = (Map.Entry) iterator.next();
                        finalMessage = entry.getValue();
                        comIndex = entry.getKey();
                    }
                    // bindMessage returns 1 whenever the user is non-null, since setDataToView
                    // catches its own exceptions.
                    result = bindMessage(comIndex, finalMessage);
                    if (result > 0) {
                        startEnterAnimation(result);
                    }
                    messageQueue.removeFirst();
                }
                if (result == 0) {
                    Logger.logErrorWithTag("msgmsg", "why is 0");

                }
            } else {
                Logger.logErrorWithTag("msgmsg", "暂无动画了");
                ZgTcLiveRootManager.getInstance().sendMessage(20157);
            }
        }catch (Exception e){

            e.printStackTrace();
        }
    }
    /**
     * A null finalMessage throws inside the try and yields 0.
     */
    private int bindMessage(int index, ZgTcLiveMessage finalMessage){
        int result = 0;
        try {
            ZgTcLiveMessage.UserBean userBean = finalMessage.getUser();
            if (userBean != null) {
                String userName = userBean.getName();
                int level = UiUtils.parseIntSafe(userBean.getGrade());
                setDataToView(finalMessage);
                result = 1;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * The flag is set before any animator starts, so a showMessage arriving meanwhile only queues;
     * the view is made visible before sliding so it is drawn from the first frame.
     */
    private void startEnterAnimation(int position) {
        try {
            if (animating) {
                return;
            }
            animating = true;
            int layoutWidth = getWidth();
            setVisibility(View.VISIBLE);
            runSlideInAnimation(position, layoutWidth);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Slides from -layoutWidth, the width recorded in onLayout, to 0 in 500 ms, then holds for
     * 1000 ms with an alpha animator from 1 to 1. Both end and cancel start the slide-out, so a
     * shown banner always leaves.
     */
    private void runSlideInAnimation(final float translation, final float toTraY) {
        AnimatorSet slideInSet = new AnimatorSet();


        ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(ZgTcLiveUserEnterLayout.this, "alpha", 1f, 1f);
        fadeInAnimator.setDuration(1000);
        ObjectAnimator slideInAnimator = ObjectAnimator.ofFloat(ZgTcLiveUserEnterLayout.this, "translationX", -layoutWidth, 0f);
        slideInAnimator.setDuration(500);


        slideInSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) { }
            @Override
            public void onAnimationCancel(Animator animation) {
                runSlideOutAnimation( toTraY);
            }

            @Override
            public void onAnimationRepeat(Animator animation) { }

            @Override
            public void onAnimationEnd(Animator animation) {
                runSlideOutAnimation(toTraY);
            }
        });
        slideInSet.play(slideInAnimator);
        // after() chains the hold behind the slide, so the set ends about 1.5 s after it starts.
        slideInSet.play(fadeInAnimator).after(slideInAnimator);
        slideInSet.start();
    }

    private void runSlideOutAnimation(final float toTraY) {
        // After a 1000 ms delay it accelerates back to -layoutWidth over 500 ms, for roughly 3 s
        // on screen in all: 500 in, 1000 hold, 1000 delay, 500 out.
        ObjectAnimator slideOutAnimator = ObjectAnimator.ofFloat(ZgTcLiveUserEnterLayout.this, "translationX", 0f, -layoutWidth);
        slideOutAnimator.setDuration(500);
        slideOutAnimator.setInterpolator(new AccelerateInterpolator());
        slideOutAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) { }
            @Override
            public void onAnimationCancel(Animator animation) {
                 animating = false;
                setVisibility(View.INVISIBLE);
                showMessage(0, null);
            }
            @Override
            public void onAnimationRepeat(Animator animation) { }
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing animating before showMessage lets the next queued message start; with
                // an empty queue, that call sends the idle code instead.
                animating = false;
                setVisibility(View.INVISIBLE);
                showMessage(0, null);

            }
        });
        slideOutAnimator.setStartDelay(1000);
        slideOutAnimator.start();

    }



}
