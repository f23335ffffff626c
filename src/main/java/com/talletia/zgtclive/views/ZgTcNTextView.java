/*
 * A TextView subclass whose overrides all pass straight through to TextView, so it draws, lays out
 * and appends like a plain TextView. onMeasure also logs the width spec's mode next to the EXACTLY
 * constant, and the current width, before measuring.
 */
package com.talletia.zgtclive.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import com.talletia.zgtclive.utils.Logger;

/**
 * 自定义的TextView
 */
public class ZgTcNTextView extends TextView {

    private boolean autoSplitEnabled = true;

    public ZgTcNTextView(Context context) {
        super(context);
    }

    public ZgTcNTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZgTcNTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAutoSplitEnabled(boolean autoSplitEnabled) {
        this.autoSplitEnabled = autoSplitEnabled;
    }

    @Override
    public void append(CharSequence text, int start, int end) {

        super.append(text, start, end);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        Logger.logInfoWithTag("cessss", MeasureSpec.getMode(widthMeasureSpec) + "ddd=" + MeasureSpec.EXACTLY);
        // getWidth returns the size from the last layout pass, so it reads 0 on the first measure
        // and lags behind the spec being measured.
        Logger.logInfoWithTag("msg", "width="+getWidth());
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        super.onLayout(changed, left, top, right, bottom);


    }
}
