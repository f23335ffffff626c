/*
 * Draws a circular countdown ring: a filled disc, a white arc whose sweep is progress over max,
 * and the progress number centered inside. Each setter updates the matching Paint at once. Only
 * setProgress asks for a redraw, so other changes appear on the next draw.
 */
package com.talletia.zgtclive.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ZgTcCycleBar extends View {
    private int progress = 30; //当前进度
    private int max = 30; //最大进度
    /**
     * Fully transparent by default, so the inner disc can't be seen unless setRoundColor is
     * called.
     */
    private int roundColor = 0x0;
    private int roundProgressColor = 0xFFFFFFFF;
    private float roundWidth = 3;
    private int textSize = 23;
    private int textColor = 0xFFFFFFFF;
    private String text = progress + "";
    private int viewSize;

    private Paint roundProgressPaint = new Paint();     //绘制圆环的画笔
    private Paint roundPaint;                   //绘制圆形的画笔
    private Paint textPaint;      //绘制文字的画笔

    public ZgTcCycleBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        //画圆周画笔
        roundProgressPaint.setAntiAlias(true);
        roundProgressPaint.setColor(roundProgressColor);
        roundProgressPaint.setStrokeWidth(roundWidth);
        roundProgressPaint.setStyle(Paint.Style.STROKE);

        //画圆形画笔
        roundPaint = new Paint();
        roundPaint.setAntiAlias(true);
        roundPaint.setColor(roundColor);

        //绘制进度文字画笔
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setStrokeWidth(0);
    }

    /**
     * postInvalidate lets this be called from a thread other than the UI thread.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        // text starts from the initial progress and is kept in step with progress here.
        text = progress + "";
        postInvalidate();
    }

    /**
     * max must not be zero, because onDraw divides by it.
     */
    public void setMax(int max) {
        this.max = max;
    }

    public void setRoundColor(int roundColor) {
        this.roundColor = roundColor;
        roundPaint.setColor(this.roundColor);
    }

    public void setRoundProgressColor(int roundProgressColor) {
        this.roundProgressColor = roundProgressColor;
        roundProgressPaint.setColor(this.roundProgressColor);
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
        roundProgressPaint.setStrokeWidth(this.roundWidth);
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        textPaint.setTextSize(this.textSize);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(this.textColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewSize = getMeasuredWidth();
    }

    //绘图
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Only the width is read, so the ring is drawn as a square whose side is the view's width.
        viewSize = getWidth();
        // The radius is inset by half the stroke so the ring fits inside the view. For example,
        // width 100 and stroke 3 give 50 - 1.5 = 48.5, which is cut to 48.
        int radius = (int) (viewSize / 2 - roundWidth / 2);

        //绘制圆形
        canvas.drawCircle(viewSize / 2, viewSize / 2, radius, roundPaint);

        //绘制圆环
        RectF oval = new RectF(roundWidth / 2, roundWidth / 2, viewSize - roundWidth / 2, viewSize - roundWidth / 2);
        // The arc starts at 12 o'clock and sweeps clockwise. The sweep uses integer math: 15 of 30
        // gives 180 degrees, and 1 of 30 gives 12.
        canvas.drawArc(oval, -90, progress * 360 / max, false, roundProgressPaint);

        //绘制文字
        float textWidth = textPaint.measureText(text);     //测量字体宽度，我们需要根据字体的宽度设置在圆环中间
        // drawText places text by its baseline, so adding a third of the text size below the
        // center roughly centers the digits. A size of 23 adds 7 px.
        canvas.drawText(text, viewSize / 2 - textWidth / 2, viewSize / 2 + textSize / 3, textPaint);
    }
}
