/*
 * Plays a numbered sequence of images from the app's assets as a frame animation. play and start
 * launch a background thread that loads prefix + index + suffix on each tick, stores the image in
 * currentBitmap, and posts an invalidate unless suspendInvalidate is on. onDraw scales the latest
 * image into a rectangle computed in onSizeChanged, which keeps the width-to-height ratio unless
 * fill is set. The running and animating flags, together with the frameThread reference,
 * coordinate the thread with release() and later calls. The context must be an Activity, because
 * the thread checks whether it is finishing.
 */
package seldarix.m.seldarix.common.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

import seldarix.mobile.seldarix.utils.LogUtils;

public class GifView extends View {

    private int frameCount = 82;// 序列帧的总帧数
    private String framePrefix = "sprites/down_flush_p";// 序列帧的帧图片的路径前缀
    private String frameSuffix = ".png";//序列帧的帧图片格式
    /**
     * Width divided by height; for example, 2 means the image is twice as wide as it is tall.
     */
    private float scale = 1;//图片的宽高比，float型

    private long frameDelay = 100;//序列帧的延迟

    private Paint paint;//画笔
    private Bitmap currentBitmap, previousBitmap;//当前帧图片及前一帧图片
    private RectF bounds;//图片框的大小
    /**
     * Never assigned in this class, so drawBitmap always uses the whole image as its source.
     */
    private Rect srcRect;
    private PaintFlagsDrawFilter drawFilter;
    /**
     * No setter exists in this class, so it keeps its default of 0.
     */
    private int repeatCount;//0为一直循环，非0时播放一轮后停止
    private Context context;
    private AssetManager assets;
    private volatile boolean running;//运行状态
    private volatile boolean animating;//动画运行状态，防止重复启动
    private volatile Thread frameThread;
    private boolean invalidateSuspended;//界面更新锁

    private int viewWidth;
    private int viewHeight;
    private boolean fill;

    public GifView(Context context) {
        super(context);
        this.context = context;
        initPaint();
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
    }

    private void initPaint() {
        assets = context.getAssets();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        bounds = new RectF();
        running = true;
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG);
    }

    public void setWhScale(float scale) {
        // Values of zero or less are ignored.
        if (scale > 0) {
            this.scale = scale;
            requestLayout();
        }
    }

    public void start() {
        // All three arguments are invalid, so the animation plays with the frame settings already
        // stored.
        play(0, "", 0);
    }

    public void play(int count, String prefix, float whScale) {
        fill = false;
        // The new sequence is used only when all three values are valid; otherwise the stored
        // sequence plays.
        if (count > 0 && !TextUtils.isEmpty(prefix) && whScale > 0) {
            this.frameCount = count;
            this.framePrefix = prefix;
            this.scale = whScale;
            invalidateSuspended = false;
            startFrameLoop();
        } else {
            invalidateSuspended = false;
            startFrameLoop();
        }
    }

    public void setDelay(long delay) {
        frameDelay = delay;
    }

    public void setFill(boolean fill) {
        this.fill = fill;
    }

    public void release() {
        running = false;
        animating = false;
        currentBitmap = null;
        previousBitmap = null;
    }

    private void startFrameLoop() {
        // A second call while a thread is active logs an error and returns, so only one loop runs
        // at a time.
        if (!animating) {
            animating = true;

        } else {
            LogUtils.logError("msgmsg", "anim is running");
            return;
        }

        if (frameCount <= 0 || TextUtils.isEmpty(framePrefix)) {
            animating = false;
            running = false;
            LogUtils.logError("msgmsg", "start anim loss params");
            return;
        }

        running = true;
        LogUtils.logInfo("msgmsg", "start anim");
        frameThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    int count = 0;
                    while (true) {
                        // release() clears this flag, which ends the loop after the current frame,
                        // as does a newer thread started by play().
                        if (!running || frameThread != Thread.currentThread()) {
                            break;
                        }

                        // previousBitmap always trails currentBitmap by one frame.
                        if (currentBitmap != null) {
                            if (previousBitmap != null) {
                                previousBitmap = null;
                            }
                            previousBitmap = currentBitmap;
                        }

                        // For example, the default prefix with count 5 gives
                        // "sprites/down_flush_p5.png".
                        String filename = framePrefix + count + frameSuffix;
                        if (assets != null) {
                            // A missing asset throws, and the catch below then ends the thread.
                            InputStream is = assets.open(filename);
                            Bitmap bmp;
                            try {
                                bmp = BitmapFactory.decodeStream(is);
                            } finally {
                                // The stream is closed whether or not decoding succeeds.
                                is.close();
                            }
                            if (bmp != null) {
                                currentBitmap = bmp;
                            } else {
                                LogUtils.logError("msgmsg", "bitmap get fail" + filename);
                            }
                        } else {
                            LogUtils.logError("msgmsg", "assetManager is null");
                        }

                        if (!invalidateSuspended) {
                            postInvalidate();
                        }
                        // A delay of zero or less is raised to 1 ms, so the loop never spins
                        // without sleeping.
                        if (frameDelay <= 0) {
                            frameDelay = 1;
                        }
                        Thread.sleep(frameDelay);
                        // The index runs from 0 through frameCount before wrapping; with
                        // frameCount 3 the files numbered 0, 1, 2 and 3 are loaded.
                        if (count < frameCount) {
                            count++;
                        } else {
                            // With repeatCount 0 the sequence restarts; otherwise running is
                            // cleared and the loop ends on the next check.
                            if (repeatCount == 0) {
                                count = 0;
                            } else {
                                running = false;
                                LogUtils.logError("msgmsg", "eee" + running);
                                count = 0;
                            }
                        }
                        // The cast requires an Activity context. Any other context throws, and the
                        // catch below turns that into the end of the loop.
                        if (((Activity) context).isFinishing()) {
                            LogUtils.logError("msgmsg", "activity is finished");
                            release();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.logError("msgmsg", "gif anim error");
                } finally {
                    // Cleared unless a newer thread has taken over, so a later play() can start a
                    // new thread.
                    if (frameThread == Thread.currentThread()) {
                        running = false;
                        animating = false;
                    }
                }
            }
        });
        frameThread.start();
    }

    public void suspendInvalidate() {
        invalidateSuspended = true;
    }

    public void resumeInvalidate() {
        invalidateSuspended = false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        try {
            float right = w, bottom = h,left = 0,top=0;
            if (!fill) {
                // tmpWidth is the width that matches the full height at this ratio, and tmpHeight
                // is the height that matches the full width.
                float tmpWidth = h * scale, tmpHeight = w / scale;
                left = top = 0;
                right = w;
                bottom = h;
                // For example, w 400, h 300, scale 2 gives tmpWidth 600, which is wider than the
                // view, so the image uses the full width at height 200 from top 50 to 250. With
                // scale 1, tmpWidth is 300, so the image runs from left 50 to right 350.
                if (tmpWidth > w) {
                    left = 0;
                    right = w;
                    top = (h - tmpHeight) / 2;
                    bottom = top + tmpHeight;
                } else {
                    top = 0;
                    bottom = h;
                    left = (w - tmpWidth) / 2;
                    right = left + tmpWidth;
                }
            }

            if (bounds != null) {
                bounds.set(left, top, right, bottom);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // If onSizeChanged has not yet filled the rectangle, the whole measured area is used
            // instead.
            if (bounds.right == 0 || bounds.bottom == 0) {
                viewWidth = getMeasuredWidth();
                viewHeight = getMeasuredHeight();
                bounds.set(0, 0, viewWidth, viewHeight);
            }

            if (currentBitmap != null && !currentBitmap.isRecycled()) {
                if (drawFilter != null)
                    canvas.setDrawFilter(drawFilter);
                // A null source rectangle draws the whole image scaled into the bounds.
                canvas.drawBitmap(currentBitmap, srcRect, bounds, paint);
            } else {
                LogUtils.logError("msgmsgonDraw", "bitmap is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
