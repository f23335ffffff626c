/*
 * Draws a flat horizontal progress bar. A gray base rectangle covers the view, and a red rectangle
 * grows from the left edge to the stored fraction of the width. An optional one-pixel border and
 * an optional narrow strip are drawn on top. init creates the paints from color resources and
 * creates empty rects; onSizeChanged stores the size, lays out the base and strip rects and
 * rescales the progress rect; onDraw paints them in that order. setCurNum and setMColor may be
 * called at any time, and values given before layout take effect once a size is known.
 */
package seldarix.m.seldarix.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.seldarix.jiupaiteacher.R;

import seldarix.mobile.seldarix.utils.DensityUtils;

/**
 * M进度条
 * <p/>
 * 长方形
 */
public class MProgressBar extends View {

    public MProgressBar(Context context) {
        super(context);
        init(context);
    }

    public MProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private Paint basePaint;
    private Paint progressPaint;
    private Paint boundPaint;
    private Paint midPaint;

    private RectF baseRect;//基础矩形
    private RectF progressRect;//进度矩形
    private RectF midRect;

    private boolean boundVisible;

    /**
     * 5 dp in pixels, used only as the width of the mid strip.
     */
    private int radius;
    int width;//矩形宽度
    int height;//矩形高度

    private int grayColor;//background gray
    private int progressColor;//progress red
    private int boundColor;//背景的边框
    private int translateColor;
    private float curNum;
    private Context context;
    private boolean midVisible;
    /**
     * The mid strip's left edge, as a fraction of the width.
     */
    private final float ratio = 0.17f;

    private void init(Context ctx) {
        this.context = ctx;
        curNum = 0f;
        radius = DensityUtils.dip2px(ctx, 5);
        grayColor = getResources().getColor(R.color.gray_d7);
        translateColor = getResources().getColor(R.color.app_translate);
        progressColor = getResources().getColor(R.color.red_da6666);
        boundColor = getResources().getColor(R.color.black_4a);

        basePaint = createFillPaint(grayColor);
        midPaint = createFillPaint(translateColor);
        progressPaint = createFillPaint(progressColor);
        boundPaint = createStrokePaint(boundColor);

        baseRect = createRect();
        midRect = createRect();
        progressRect = createRect();
    }

    private Paint createFillPaint(int color) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        return paint;
    }

    private Paint createStrokePaint(int color) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(color);
        return paint;
    }

    private RectF createRect() {
        return new RectF();
    }

    /**
     * 设置边框可见性
     *
     * @param visible true:可见
     */
    public void setBoundPaint(boolean visible) {
        // The border outlines the base rect, not the progress rect; the change shows on the next
        // draw.
        boundVisible = visible;
        invalidate();
    }

    /**
     * 显示过渡Mid
     */
    public void setShowMid(boolean visible) {
        // The strip is drawn last, so it covers both the base and the progress where they overlap.
        midVisible = visible;
        invalidate();
    }

    /**
     * Clamps the value to 0..1 and scales it by the current width. Example: 0.4 on 500 px sets the
     * right edge to 200. Before the first size change the width is 0, so the rect stays empty
     * until onSizeChanged applies the stored value.
     */
    public void setCurNum(float num) {
        num = num < 0 ? 0 : num;
        num = num > 1 ? 1 : num;
        try {
            curNum = num;
            float right = curNum * width;
            float bottom = height;
            progressRect.set(0, 0, right, bottom);
            postInvalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateRects() {
        // The base rect fills the view. The mid strip starts at ratio of the width and is radius
        // wide: width 500 and radius 15 give left 85 and right 100.
        if (baseRect != null) {
            float right = width;
            float btm = height;
            baseRect.set(0, 0, right, btm);
        }
        if (midRect != null) {
            float left = width * ratio;
            float right = width * ratio + radius;
            float bottom = height;
            midRect.set(left, 0, right, bottom);
        }
        invalidate();
    }

    public void setMColor(final int baseColor, final int midColor, final int progressColor) {
        try {
            // A zero argument keeps that color unchanged, so each of the three colors can be
            // changed on its own.
            if (baseColor != 0) {
                this.grayColor = baseColor;
                basePaint.setColor(baseColor);
            }
            if (midColor != 0) {
                this.translateColor = midColor;
                midPaint.setColor(midColor);
            }

            if (progressColor != 0) {
                this.progressColor = progressColor;
                this.progressPaint.setColor(progressColor);
            }
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero sizes are skipped, so the rects keep their last layout. Otherwise the stored
        // fraction is applied again to the new width through setCurNum.
        if (w > 0 && h > 0) {
            width = w;
            height = h;
            updateRects();
            setCurNum(curNum);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // Order matters: base first, progress over it, then the border outline and the strip
            // on top.
            canvas.drawRect(baseRect, basePaint);
            canvas.drawRect(progressRect, progressPaint);
            if (boundVisible) {
                canvas.drawRect(baseRect, boundPaint);
            }
            if (midVisible) {
                canvas.drawRect(midRect, midPaint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
