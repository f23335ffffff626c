/*
 * Draws solid-colour rectangles as dividers around RecyclerView items. The constructor converts a
 * dp thickness to pixels and prepares a fill paint. For each item, getSides(position) picks which
 * of left, top, right and bottom get a divider. getItemOffsets reserves that much space on those
 * sides, and onDraw paints the rectangles into the reserved gaps. getSides asks only for a bottom
 * divider, and getItemOffsets reserves no bottom space for the last adapter item.
 */
package com.talletia.zgtclive.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    private int color;
    /**
     * Thickness in pixels, truncated from the dp value by the int cast; for example, 1 dp at
     * density 2.75 gives 2.75, which becomes 2 px.
     */
    private int dividerSize;
    private Paint paint;


    public DividerDecoration(Context context, float dividerSize, @ColorInt int color) {
        this.color = color;
        this.dividerSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerSize, context.getResources().getDisplayMetrics());
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);

    }

    /**
     * The int overload forwards as a float, so both constructors share one conversion path.
     */
    public DividerDecoration(Context context, int dividerSize, @ColorInt int color) {
        this(context, (float) dividerSize, color);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // Uses the layout position, the same value getItemOffsets reads for the view, so
            // painted sides match reserved space.
            int position = ((RecyclerView.LayoutParams) child.getLayoutParams()).getViewLayoutPosition();
            // Array order is left, top, right, bottom; each true entry paints one rectangle for
            // this child.
            boolean[] sides = getSides(position);
            if (sides[0]) {
                drawLeftDivider(child, c, parent);
            }

            if (sides[1]) {
                drawTopDivider(child, c, parent);
            }

            if (sides[2]) {
                drawRightDivider(child, c, parent);
            }

            if (sides[3]) {
                drawBottomDivider(child, c, parent);
            }
        }
    }

    /**
     * 绘制底部分隔线
     */
    private void drawBottomDivider(View child, Canvas c, RecyclerView parent) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        // Horizontal dividers reach dividerSize past the left and right margins so they meet
        // vertical dividers at the corners.
        final int left = child.getLeft() - params.leftMargin
                - dividerSize;
        final int right = child.getRight() + params.rightMargin
                + dividerSize;
        // The rectangle starts just below the bottom margin and fills the gap reserved in
        // getItemOffsets; for example, child bottom 300, margin 0 and size 2 give y from 300 to
        // 302.
        final int top = child.getBottom() + params.bottomMargin;
        final int bottom = top + dividerSize;
        c.drawRect(left, top, right, bottom, paint);
    }

    /**
     * 绘制顶部部分分隔线
     */
    private void drawTopDivider(View child, Canvas c, RecyclerView parent) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        final int left = child.getLeft() - params.leftMargin
                - dividerSize;
        final int right = child.getRight() + params.rightMargin
                + dividerSize;
        // Mirrors the bottom case, ending at the outer edge of the top margin and extending
        // dividerSize upward.
        final int bottom = child.getTop() - params.topMargin;
        final int top = bottom - dividerSize;
        c.drawRect(left, top, right, bottom, paint);
    }

    /**
     * 绘制左边分隔线
     */
    private void drawLeftDivider(View child, Canvas c, RecyclerView parent) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        final int top = child.getTop() - params.topMargin - dividerSize;
        final int bottom = child.getBottom() + params.bottomMargin
                + dividerSize;
        // The left divider ends where the left margin begins and extends dividerSize to the left,
        // spanning past the top and bottom margins.
        final int right = child.getLeft() - params.leftMargin;
        final int left = right - dividerSize;
        c.drawRect(left, top, right, bottom, paint);
    }

    /**
     * 绘制右边分隔线
     */
    private void drawRightDivider(View child, Canvas c, RecyclerView parent) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        final int top = child.getTop() - params.topMargin - dividerSize;
        final int bottom = child.getBottom() + params.bottomMargin
                + dividerSize;
        // The right divider starts at the outer edge of the right margin.
        final int left = child.getRight() + params.rightMargin;
        final int right = left + dividerSize;
        c.drawRect(left, top, right, bottom, paint);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        boolean[] sides = getSides(position);
        int left = sides[0] ? dividerSize : 0;
        int top = sides[1] ? dividerSize : 0;
        int right = sides[2] ? dividerSize : 0;
        int bottom = sides[3] ? dividerSize : 0;
        // Compared with the adapter's current item count; with 5 items, position 4 gets a bottom
        // offset of 0.
        if (position == parent.getAdapter().getItemCount() - 1) {
            bottom = 0;
        }
        outRect.set(left, top, right, bottom);
    }

    /**
     * Returns a new array on each call in left, top, right, bottom order; a subclass can override
     * it to choose sides per position.
     */
    public boolean[] getSides(int position) {
        return new boolean[]{false, false, false, true};
    }
}
