/*
 * Draws a row of equal-width text tabs with a short colored line under the selected one. setTitles
 * rebuilds one weighted TextView per title and records the tab count. onSizeChanged divides the
 * view width by that count, and setSelectTab uses the result to place the line and recolor the
 * texts. Because the width is only recomputed on a size change, titles must be set before the view
 * is first sized. A tap on a tab passes its index to the registered OnTabClickListener; moving the
 * line is left to the caller through setSelectTab.
 */
package seldarix.m.seldarix.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import seldarix.mobile.seldarix.utils.DensityUtils;
import seldarix.mobile.seldarix.utils.ViewUtils;

public class DefaultIndicator extends LinearLayout {
    private int indicatorColor = Color.GREEN;
    private Paint paint;
    private int lineWidth;
    private float indicatorOffset;
    private int tabCount;
    private int tabWidth;
    private int screenWidth;
    private OnTabClickListener itemClickListener;
    /**
     * Index 0 is the text color of unselected tabs and index 1 the color of the selected tab.
     */
    private int[] textColors = new int[]{0xffb3b3b3, 0xffda6666};


    public DefaultIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        // The line thickness, 2dp converted to pixels. dispatchDraw also uses it to lift the line
        // off the bottom edge so the whole stroke stays inside the view.
        lineWidth = DensityUtils.dip2px(context, 2.0F);
        screenWidth = ViewUtils.screenWidth;
        paint.setAntiAlias(true);
        paint.setColor(context.getResources().getColor(R.color.red_da6666));
        paint.setStrokeWidth(lineWidth);
    }

    public DefaultIndicator(Context context) {
        this(context, null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Before setTitles the count is zero, so it is treated as one. This avoids dividing by
        // zero and lets a single tab span the full width.
        if (tabCount == 0) {
            tabCount = 1;
        }
        // Integer division; for example, 1080 px over 4 tabs gives a tab width of 270.
        tabWidth = w / tabCount;
    }

    private String[] titles;

    public void setTitles(String[] titles) {
        this.titles = titles;
        tabCount = titles.length;
        buildTabs();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        canvas.save();
        // Moves the origin to the selected tab's left edge and lineWidth pixels above the bottom.
        canvas.translate(indicatorOffset, getHeight()-lineWidth);
        // Spans the middle half of one tab. With a tab width of 270 the line runs from x 67 to x
        // 202 relative to the tab.
        canvas.drawLine(tabWidth/4, 0, tabWidth*3/4, 0, paint);
    }

    /**
     * Every child must be a TextView. The line moves under the selected tab. A position outside
     * the tab range leaves all tabs in the unselected color.
     */
    public void setSelectTab(int position){
        indicatorOffset = position * tabWidth;
        invalidate();
        for (int i=0;i<getChildCount();i++){
            TextView view = (TextView)getChildAt(i);
            if (i==position){
                view.setTextColor(textColors[1]);
            }else {
                view.setTextColor(textColors[0]);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    private void buildTabs() {
        // Old tabs are removed so that calling setTitles again replaces the tabs instead of
        // appending to them.
        if (getChildCount() > 0) {
            removeAllViews();
        }
        final int tabCount = titles.length;
        // The weight sum equals the tab count, and each child has width 0 and weight 1, so every
        // tab gets an equal share of the row.
        setWeightSum(tabCount);
        for (int i = 0; i < tabCount; i++) {
            TextView child = new TextView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            child.setGravity(Gravity.CENTER);
            child.setText(titles[i]);
            child.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            child.setLayoutParams(params);
            final int tabIndex = i;
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored until a listener is set.
                    if (itemClickListener != null){
                        itemClickListener.onTabClick(tabIndex);
                    }
                }
            });
            addView(child);
        }
    }

    public void setOnItemClickListener(OnTabClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }
    public interface OnTabClickListener {
        void onTabClick(int position);
    }
}
