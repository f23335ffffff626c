/*
 * Extends a TextView so that, before drawing its text, it paints a filled background shape with an
 * optional border. By default the corner radius is half the height, which gives pill-shaped ends.
 * After setRound, fixed corners are used instead. The setters update the fill and stroke paints
 * and invalidate, so the next onDraw picks up the change.
 */
package com.talletia.zgtclive.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

public class ZgTcLiveCircleNumBgNTextView extends TextView {

    private int paintColor;
    private Paint fillPaint;


    private Paint strokePaint;
    private RectF fillRect;
    private RectF strokeRect;
    private float radius;

    private float boundWidth;
    private int boundColor;
    private int cornerRadius;
    private float strokeRadius;
    DrawFilter drawFilter;
    public ZgTcLiveCircleNumBgNTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every constructor calls initPaints, so the paints and rectangles are never null when
        // onDraw runs.
        initPaints();
    }

    public ZgTcLiveCircleNumBgNTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public ZgTcLiveCircleNumBgNTextView(Context context) {
        super(context);
        initPaints();
    }

    private void initPaints(){

        // Default fill and border colours. They last only until setPaintColor or setBoundColor is
        // called.
        paintColor = 0x60FF0000;
        boundColor = 0XFFFFFFFF;
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(paintColor);
        fillPaint.setStyle(Paint.Style.FILL);
        fillRect = new RectF();


        strokeRect = new RectF();
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(boundColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        // boundWidth is still 0 here, so onDraw skips the border until setBoundWidth sets a
        // positive width.
        strokePaint.setStrokeWidth(boundWidth);


        // Clears no flags and sets anti-alias and bitmap filtering on every draw through the
        // canvas this filter is applied to.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    }

    public void setPaintColor(int paintColor) {
        this.paintColor = paintColor;
        fillPaint.setColor(paintColor);
        invalidate();
    }

    public void setBoundColor(int boundColor) {
        this.boundColor = boundColor;
        strokePaint.setColor(boundColor);
        invalidate();
    }

    public void setBoundWidth(float boundWidth) {
        this.boundWidth = boundWidth;
        strokePaint.setStrokeWidth(boundWidth);
        invalidate();
    }

    public void setRound(int round) {
        // Values of 0 or less are ignored. Once a corner radius is set, the pill mode cannot be
        // restored through this method.
        if(round > 0){
            cornerRadius = round;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {

            int width = canvas.getWidth();
            int height = canvas.getHeight();
            canvas.setDrawFilter(drawFilter);
            // 画圆角背景
            if(cornerRadius <= 0){
                // 画圆形背景
                radius = height / 2;
                // height / 2 uses integer division, so a height of 41 gives a radius of 20, and a
                // height of 0 or 1 gives 0 and draws nothing.
                if(radius > 0){
                    if(boundWidth > 0){
                        // Example with height 40 and boundWidth 1: the stroke rectangle is inset
                        // 0.5 with radius 19.5, and the fill is inset 1 with radius 19. The fill
                        // therefore lies just inside the border.
                        radius = (height - boundWidth * 2)/2F;
                        strokeRadius = (height - boundWidth)/2F;
                        strokeRect.set(boundWidth / 2, boundWidth / 2, width - boundWidth / 2, height - boundWidth / 2);
                        canvas.drawRoundRect(strokeRect, strokeRadius, strokeRadius, strokePaint);
                        fillRect.set(boundWidth, boundWidth, width - boundWidth , height - boundWidth);
                        canvas.drawRoundRect(fillRect, radius, radius, fillPaint);
                    }else{
                        fillRect.set(0, 0, width , height);
                        canvas.drawRoundRect(fillRect, radius, radius, fillPaint);
                    }
                }
            }else{
                // In fixed-corner mode the fill is drawn first and the border on top, with the
                // same radius for both.
                fillRect.set(0, 0, width , height);
                canvas.drawRoundRect(fillRect, cornerRadius, cornerRadius, fillPaint);
                if(boundWidth > 0){
                    strokeRect.set(boundWidth / 2, boundWidth / 2, width - boundWidth / 2, height - boundWidth / 2);
                    canvas.drawRoundRect(strokeRect, cornerRadius, cornerRadius, strokePaint);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the background so the text draws over it. It also runs when background
        // drawing threw an exception.
        super.onDraw(canvas);
    }

}
