/*
 * Provides a finger-drawing surface. Touch events build a Path with quadratic smoothing, and each
 * step redraws the whole current path onto the offscreen canvas, using either the pen paint or an
 * eraser paint that clears pixels. Mode, color and size are set from outside. prepareCanvas must
 * run again after a size change, which onLayout does. Each such run starts a fresh, empty bitmap
 * but keeps both paints and their settings.
 */
package seldarix.m.seldarix.common.followTimePractice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

/**
 * Strokes are painted into an offscreen ARGB_8888 bitmap sized to the view, and onDraw copies that
 * bitmap to the screen. Until the view is laid out with a positive width and height there is no
 * bitmap, and touches draw nothing.
 */
public class FollowTimePractiseDrawPicView extends View
{

    /**
     * Mode 1 draws with penPaint and mode 2 with eraserPaint. Any other value makes touches draw
     * nothing, because each stroke step checks for exactly these two.
     */
    private int mode = 1;
    private final int MODE_PEN = 1;
    private final int MODE_ERASER = 2;

    private Paint penPaint;
    private Paint eraserPaint;
    private Canvas cacheCanvas;
    private Bitmap cacheBitmap;
    private Path strokePath;

    /**
     * The last accepted touch point. It is the control point for the next quad segment and the end
     * point in endStroke.
     */
    private float lastX;
    private float lastY;

    int viewWidth,viewHeight;

    private int penColor;

    /**
     * Clears no flags and adds anti-aliasing and bitmap filtering when the cached bitmap is copied
     * to the screen.
     */
    private PaintFlagsDrawFilter drawFilter=new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Starts at 1 so the paints created in prepareCanvas have a visible width before setPenSize is
     * called.
     */
    private float penSize=1;

    public FollowTimePractiseDrawPicView(Context context)
    {
        super(context);
        this.setFocusable(true);
        this.prepareCanvas();
    }

    public void setMode(int newMode)
    {
        this.mode = newMode;
    }


    public int getmMode()
    {
        return mode;
    }

    public void prepareCanvas()
    {
        // The paints and the path are created only once, so later calls keep the current color and
        // width; only the bitmap is replaced.
        if (this.penPaint == null)
        {
            this.penPaint = new Paint();
            this.penPaint.setAntiAlias(true);
            this.penPaint.setStyle(Paint.Style.STROKE);
            this.penPaint.setStrokeCap(Paint.Cap.ROUND);
            this.penPaint.setStrokeJoin(Paint.Join.ROUND);
            this.penPaint.setColor(this.penColor);
            this.penPaint.setStrokeWidth(this.penSize);
        }
        if (this.eraserPaint == null)
        {
            this.eraserPaint = new Paint();
            // Alpha 0 with DST_IN multiplies the existing pixels by the stroke's zero alpha. The
            // area under the stroke turns transparent and the view background shows through.
            this.eraserPaint.setAlpha(0);
            eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            this.eraserPaint.setAntiAlias(true);
            this.eraserPaint.setDither(true);
            this.eraserPaint.setStyle(Paint.Style.STROKE);
            this.eraserPaint.setStrokeJoin(Paint.Join.ROUND);
            this.eraserPaint.setStrokeWidth(this.penSize);
        }
        if (this.strokePath == null)
            this.strokePath = new Path();


        // Before the first layout both sizes are 0, so the constructor's call leaves the bitmap
        // and cache canvas null, and every draw step is skipped.
        if ((this.viewWidth > 0) && (this.viewHeight > 0))
        {
            this.cacheBitmap = Bitmap.createBitmap(this.viewWidth, this.viewHeight, Bitmap.Config.ARGB_8888);
            this.cacheCanvas = new Canvas(this.cacheBitmap);
        }
        invalidate();
    }

    public void setmMode(int mode)
    {
        this.mode = mode;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        if ((this.cacheBitmap != null) && (!this.cacheBitmap.isRecycled()))
        {
            if(this.drawFilter!=null){
                canvas.setDrawFilter(drawFilter);
            }
            canvas.drawBitmap(this.cacheBitmap, 0f, 0f, this.penPaint);
        }
        super.onDraw(canvas);
    }

    private void startStroke(float x, float y)
    {
        this.strokePath.reset();
        this.strokePath.moveTo(x, y);
        this.lastX = x;
        this.lastY = y;
        if ((this.mode == MODE_PEN) && (this.cacheCanvas != null))
            this.cacheCanvas.drawPath(this.strokePath, this.penPaint);
        if ((this.mode == MODE_ERASER) && (this.cacheCanvas != null))
            this.cacheCanvas.drawPath(this.strokePath, this.eraserPaint);
    }


    /**
     * penPaint always exists here because the constructor ran prepareCanvas. Pixels already in the
     * bitmap keep their old color.
     */
    public void   setPenColor(int color){
        this.penColor=color;
        this.penPaint.setColor(this.penColor);
        invalidate();
    }


    /**
     * Gives both paints the same width, so the eraser is as wide as the pen.
     */
    public void setPenSize(float size){
        if(size<1)
            this.penSize=1;
        else
            this.penSize =size;
        this.penPaint.setStrokeWidth(size);
        this.eraserPaint.setStrokeWidth(size);
        invalidate();
    }

    private void continueStroke(float x, float y)
    {
        // Moves under 4px on both axes are ignored without updating lastX/lastY, so small motions
        // add up until one axis reaches 4. Example: from last point (10,10), an event at (12,13)
        // is skipped; an event at (13,15) passes on dy=5 and adds a curve with control point
        // (10,10) ending at (11.5,12.5).
        float dx = Math.abs(x - this.lastX);
        float dy = Math.abs(y - this.lastY);
        if ((dx >= 4.0f) || (dy >= 4.0f) )
        {
            this.strokePath.quadTo(this.lastX, this.lastY, (this.lastX + x) / 2.0f, (this.lastY + y) / 2.0f);
            this.lastX = x;
            this.lastY = y;
            if ((this.mode == MODE_PEN) && (this.cacheCanvas != null))
                this.cacheCanvas.drawPath(this.strokePath, this.penPaint);
            if ((this.mode == MODE_ERASER) && (this.cacheCanvas != null))
                this.cacheCanvas.drawPath(this.strokePath, this.eraserPaint);
        }
    }

    private void endStroke()
    {
        // Each segment ends at a midpoint, so this straight line finishes the stroke at the last
        // accepted point.
        this.strokePath.lineTo(this.lastX, this.lastY);
        if ((this.mode == MODE_PEN) && (this.cacheCanvas != null))
            this.cacheCanvas.drawPath(this.strokePath, this.penPaint);
        if ((this.mode == MODE_ERASER) && (this.cacheCanvas != null))
            this.cacheCanvas.drawPath(this.strokePath, this.eraserPaint);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        float x = event.getX();
        float y = event.getY();

        // getAction is not masked, so only these three single-pointer actions match; cancel and
        // multi-pointer actions draw nothing.
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                this.startStroke(x,y);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                this.continueStroke(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                this.endStroke();
                invalidate();
                break;
        }
        // Returning true for every event keeps this view receiving the rest of the gesture after
        // ACTION_DOWN.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // The bitmap is rebuilt when the width or height changes and both are positive.
        if (((this.viewWidth != width) || (this.viewHeight != height)) && (width > 0) && (height > 0))
        {
            // Rebuilding discards strokes drawn at the old size, because prepareCanvas makes a
            // new, empty bitmap.
            this.viewWidth = width;
            this.viewHeight = height;
            prepareCanvas();
        }
    }
}
