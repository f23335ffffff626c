/*
 * A TextView subclass whose measure and layout overrides only defer to TextView, so it sizes and
 * lays out text exactly as TextView does.
 */
package com.talletia.zgtclive.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ZgTcTextView extends TextView {
    private final String tag = "ZgTcTextView";

    public ZgTcTextView(Context context) {
        super(context);
    }

    public ZgTcTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        getMeasuredWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

}
