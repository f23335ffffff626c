/*
 * Floats small images up from the bottom centre along random curves, when a caller asks and on a
 * background timer. Each bubble fades and grows in, then follows a curve built by BezierEvaluator
 * from two random control points for six seconds while fading out. When its animation ends, its
 * view id joins pendingIds, and the next bubble reuses that ImageView instead of creating a new
 * one. start, resume, pause and reset control a worker thread that posts a bubble to the UI thread
 * every half second while the root manager reports a room.
 */
package com.talletia.zgtclive.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talletia.zgtclive.R;
import com.talletia.zgtclive.api.LevelTheme;
import com.talletia.zgtclive.data.ZgTcLiveRootManager;
import com.talletia.zgtclive.utils.Logger;
import com.talletia.zgtclive.utils.UiUtils;

import java.util.Random;
import java.util.Vector;

/**
 * 小花动画
 */
public class ZgTcLivePeriscopeLayout extends RelativeLayout {
    /**
     * Measured size, refreshed in onMeasure and onDraw; bubble start points and random ranges
     * depend on it.
     */
    private int viewWidth;
    private int viewHeight;

    private int picWidth;
    private int picHeight;

    /**
     * One shared params object, centred horizontally at the bottom, is given to every new bubble.
     */
    private RelativeLayout.LayoutParams layoutParams;
    private Context context;

    private int resCount;
    private int[] resIds;
    private Drawable[] drawables;
    private long lastAddTime;
    /**
     * Counts only bubbles added through addBubbleIfReady; the timer's bubbles are not counted.
     */
    private int addCount;
    /**
     * At most one worker is referenced at a time, because startTimer cancels the old one before it
     * starts another.
     */
    private AddBubbleThread  timerThread;
    private int               threadSeq;
    /**
     * Time of the last bubble accepted by shouldAdd.
     */
    private long lastFireTime;
    private Interpolator linearInterpolator = new LinearInterpolator();
    private Interpolator accelerateInterpolator = new AccelerateInterpolator();
    private Interpolator decelerateInterpolator = new DecelerateInterpolator();
    private Interpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();

    private Random random = new Random();

    /**
     * Ids, as decimal strings, of finished bubble views waiting to be reused, oldest first.
     */
    private Vector<String> pendingIds = new Vector<String>();

    public ZgTcLivePeriscopeLayout(Context context) {
        super(context);
        initLayout(context);
    }

    public ZgTcLivePeriscopeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public ZgTcLivePeriscopeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    private void initLayout(Context context) {
        this.context = context;
        // Each entry of the resource array is read as a drawable id, and an entry without one
        // gives 0.
        TypedArray typedArray = context.getResources().obtainTypedArray(R.array.zgtc_live_periscope_array);
        resCount = typedArray.length();
        int[] ids = new int[resCount];
        for (int i = 0; i < resCount; ++i) {
            ids[i] = typedArray.getResourceId(i, 0);
        }
        typedArray.recycle();
        resIds = ids;

        // Width and height come from the same dimension, so bubbles are square.
        picWidth = picHeight = context.getResources().getDimensionPixelSize(R.dimen.zgtc_dimen_periscope_pic_w);
        layoutParams = new RelativeLayout.LayoutParams(picWidth, picHeight);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        lastAddTime = 0;

        loadDrawables();
    }

    public void loadDrawables() {
        // With an empty array, drawables stays null and both add methods then do nothing.
        if (resIds.length > 0) {
            drawables = new Drawable[resIds.length];
            for (int i = 0; i < resIds.length; ++i) {
                drawables[i] = context.getResources().getDrawable(resIds[i]);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    /**
     * 有一个小花
     *
     */
    private void incrementAddNum() {
        addCount++;
    }

    /**
     * 返回间隔内点亮的小花数量
     * */
    public int getAddNum() {
        long timeNow = System.currentTimeMillis();
        int result = 0;
        // lastAddTime starts at 0, so the first call always returns the count and resets it.
        // Example: if intervalMs were 1000, a call 1200 ms after the last reset returns the count
        // and restarts it, while a call after 400 ms returns 0 and keeps counting.
        if (timeNow - lastAddTime > LevelTheme.intervalMs) {
            result = addCount;

            lastAddTime = timeNow;
            addCount = 0;
        }

        return result;
    }

    /**
     * 清空动画
     */
    public void reset() {
        // The bubble images stay loaded: the manager resets the view as a room opens. Finished
        // bubbles leave the layout with their queued ids.
        if (pendingIds != null) {
            for (String id : pendingIds) {
                // Each id is parsed back to an int to find and remove its finished view; bubbles
                // still animating are not queued, so their views stay.
                removeView(findViewById(UiUtils.parseIntLenient(id)));
            }
            pendingIds.clear();
        }
        // The worker stops as well, and bubbles come back only after start or resume.
        stopTimerTask();
    }
    public void start(){
        startTimer();
    }
    public void pause(){
        Logger.logErrorWithTag("msgmsg", "onPause");
        stopTimerTask();
    }
    public void resume(){
        startTimer();
    }

    private void startTimer()
    {
        // Any running worker is cancelled first, so repeated start or resume calls leave only one
        // thread referenced.
        if(timerThread==null) {
            timerThread = new AddBubbleThread();
            timerThread.setSeq(threadSeq++);
            // running is set before start so the loop passes its first check, and this call also
            // records startTime.
            timerThread.setRunning(true);
            timerThread.start();
        }
        else{
            cancelTimer();
            timerThread = new AddBubbleThread();
            timerThread.setSeq(threadSeq++);
            timerThread.setRunning(true);
            timerThread.start();
        }
    }

    private void stopTimerTask() {
        Logger.logErrorWithTag("msgmsg", "ceshi time destroyTimeTask");
       cancelTimer();
    }
    private void cancelTimer() {
        if(timerThread!=null)
        {
            try {
                timerThread.setRunning(false);
                // interrupt wakes the worker from its sleep, and the exception it raises ends run
                // through the outer catch.
                timerThread.interrupt();
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        timerThread = null;
    }

    /**
     * 调用这个方法，在ui线程中添加drawable进入动画
     */
    public void addBubbleIfReady() {
        if (drawables != null) {
            // Accepts at most one tap bubble per window of more than 10 ms. Example: taps at 0, 5
            // and 15 ms add bubbles at 0 and 15 only.
            if (shouldAdd(10)) {
                incrementAddNum();
                random.nextInt(2);
                addBubble();
            }
        }
    }

    /**
     * 定时添加动画（线程）
     * */
    public void addBubbleTick() {
        if (drawables != null) {
            random.nextInt(3);
            addBubble();
        }
    }

    /**
     * 复用已结束动画的ImageView或新建一个，并添加动画
     * */
    private void addBubble() {
        // The oldest finished view is reused if there is one: it moves back to the bottom centre
        // and keeps its old drawable, while a new view gets a random drawable.
        if (pendingIds.size() > 0) {
            int id = UiUtils.parseIntLenient(pendingIds.get(0));
            pendingIds.remove(0);
            View imageView = findViewById(id);
            // If no child has that id, the id is dropped and no bubble appears this time.
            if (imageView != null) {
                imageView.setX((viewWidth - picWidth) / 2);
                imageView.setY(viewHeight - picHeight);
                Animator set = buildAnimator(imageView);
                set.addListener(new RecycleAnimatorListener(imageView));
                set.start();
            }
        } else {
            ImageView imageView = new ImageView(getContext());
            // The view's hashCode becomes its id, so it can be found again from pendingIds.
            imageView.setId(imageView.hashCode());
            imageView.setImageDrawable(drawables[random.nextInt(drawables.length)]);
            imageView.setLayoutParams(layoutParams);
            addView(imageView);
            Animator set = buildAnimator(imageView);
            set.addListener(new RecycleAnimatorListener(imageView));
            set.start();
        }
    }

    /**
     * 距上次添加是否已超过间隔（毫秒），间隔不大于0时按1000计
     */
    public boolean shouldAdd(int interval) {
        long timeNow = System.currentTimeMillis();
        boolean result = false;
        // An interval of zero or less counts as 1000 ms, and lastFireTime moves only when a bubble
        // is accepted.
        if (timeNow - lastFireTime > (interval <= 0 ? 1000 : interval)) {
            lastFireTime = timeNow;
            result = true;
        }
        return result;
    }

    /**
     * 添加动画
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private Animator buildAnimator(View imageView) {
        // The 500 ms fade and grow phase runs first and the 6000 ms path phase follows, about 6.5
        // s in all.
        AnimatorSet alphaAnimator = buildAlphaScaleSet(imageView);
        ValueAnimator pathAnimator = buildPathAnimator(imageView);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(alphaAnimator);
        animatorSet.playSequentially(alphaAnimator, pathAnimator);
        animatorSet.setInterpolator(linearInterpolator);
        animatorSet.setTarget(imageView);
        return animatorSet;
    }
    /**
     * 改变透明度和缩放
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private AnimatorSet buildAlphaScaleSet(View imageView) {
        // Alpha and both scales go together from 0.2 to 1.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(imageView, View.ALPHA, 0.2f, 1f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(imageView, View.SCALE_X, 0.2f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(imageView, View.SCALE_Y, 0.2f, 1f);
        AnimatorSet animatorSetAlphaScale = new AnimatorSet();
        animatorSetAlphaScale.setDuration(500);
        animatorSetAlphaScale.setInterpolator(new LinearInterpolator());
        animatorSetAlphaScale.playTogether(alpha, scaleX, scaleY);
        animatorSetAlphaScale.setTarget(imageView);
        return animatorSetAlphaScale;
    }

    /**
     * 小花飞行的路径。
     * 注意这里设置的是x和y的点，不是距离（距离是两点之间的路程）。
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private ValueAnimator buildPathAnimator(View target) {
        // Control point one has its y halved, which puts it in the upper part of the view; point
        // two can fall anywhere above the bottom 100 px.
        PointF ctrlPointOne = randomPoint(2);
        PointF ctrlPointTwo = randomPoint(1);
        // The start matches where addBubble places the view, and the end is a random x on the top
        // edge.
        PointF startPoint = new PointF((viewWidth - picWidth) / 2, viewHeight - picHeight);
        PointF endPoint = new PointF(random.nextInt(getWidth()), 0);
        ValueAnimator pathAnimator = ValueAnimator.ofObject(new BezierEvaluator(ctrlPointOne, ctrlPointTwo), startPoint, endPoint);
        pathAnimator.addUpdateListener(new PointUpdateListener(target));
        pathAnimator.setTarget(target);
        pathAnimator.setDuration(6000);
        return pathAnimator;
    }

    /**
     * 生成随机的控制点
     */
    private PointF randomPoint(int scale) {
        PointF ctrlPointOne = new PointF();
        // nextInt needs a positive bound, so the view must be over 100 px in each direction.
        // Example: a 500 x 800 view gives x in 0..399 and, for scale 2, y in 0..349.
        ctrlPointOne.x = random.nextInt(viewWidth - 100);
        ctrlPointOne.y = random.nextInt(viewHeight - 100) / scale;
        return ctrlPointOne;
    }

    //监听点的更新
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private class PointUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private View target;

        public PointUpdateListener(View target) {
            this.target = target;
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Moves the view along the curve and fades it from 1 to 0 across the path phase.
            PointF newPoint = (PointF) animation.getAnimatedValue();
            target.setX(newPoint.x);
            target.setY(newPoint.y);
            target.setAlpha(1 - animation.getAnimatedFraction());
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private class RecycleAnimatorListener extends AnimatorListenerAdapter {

        private View targetView;

        public RecycleAnimatorListener(View targetView) {
            this.targetView = targetView;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            if (pendingIds != null && targetView != null) {
                // Stored as a string; addBubble and reset parse it back to an int.
                pendingIds.add("" + targetView.getId());
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Refreshed here as well as in onMeasure, so the bubble positions use the latest size.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }
    /**
     * 动画线程
     *
     */
    class AddBubbleThread extends Thread {

        /**
         * Last time the worker asked for garbage collection; it is reset whenever running is set
         * to true.
         */
        private long startTime;
        private int  seq;
        private boolean running;

        public void setSeq(int v) {
            seq = v;
        }

        public void setRunning(boolean running) {
            this.running = running;
            if (running) {
                startTime = System.currentTimeMillis();
            }
        }

        @Override
        public void run() {
            try {
                while (running) {
                    // Sleeps 500 ms each round, so a bubble is posted about twice a second.
                    Thread.sleep(500);

                    // The loop ends once the root manager reports no room info.
                    if(ZgTcLivePeriscopeLayout.this==null ||
                            ZgTcLiveRootManager.getInstance().getRoomInfo()==null)
                    {
                        running=false;
                    }
                    else {

                        {
                            long timeNow = System.currentTimeMillis();
                            // Asks for garbage collection after each 20 s of running.
                            if (timeNow - startTime > 20000) {
                                startTime = timeNow;
                                System.gc();
                            }
                        }

                        // addBubbleTick touches views, so it runs on the UI thread through post,
                        // and any exception it throws is caught there.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    addBubbleTick();
                                } catch (Exception ex) {
                                }
                            }
                        });
                    }

                }
            } catch (Exception ex) {
            }

        }


    }
}
