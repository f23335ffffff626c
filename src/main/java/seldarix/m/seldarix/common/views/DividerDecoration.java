/*
 * Draws solid dividers of a fixed thickness around RecyclerView items. For each item,
 * getDividerSides picks which of left, top, right and bottom get one, by default only the bottom;
 * getItemOffsets reserves that much space and onDraw paints rectangles in it. Subclasses change
 * the layout by overriding getDividerSides.
 */
package seldarix.m.seldarix.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * Divider thickness in pixels, shared by the offsets and every drawn rectangle.
     */
    private int dividerSize;
    private Paint paint;
    private int color;

    public DividerDecoration(Context context, float dp, @ColorInt int color) {
        this.color = color;
        // dp is scaled by display density and truncated: 1 dp at density 2.75 gives 2 px, and 0.5
        // dp at density 1.5 gives 0, which hides the dividers.
        dividerSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    public DividerDecoration(Context context, int dp, @ColorInt int color) {
        // Forwards to the float constructor, so int and float dp values give the same size.
        this(context, (float) dp, color);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only attached children are drawn, each with the sides for its layout position, the same
        // position getItemOffsets uses.
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = parent.getChildAt(i);

            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) childAt.getLayoutParams();
            int position = lp.getViewLayoutPosition();

            // Indexes are 0 left, 1 top, 2 right, 3 bottom.
            boolean[] sides = getDividerSides(position);

            if (sides[0]) {
                drawLeftDivider(childAt, c, parent);
            }
            if (sides[1]) {
                drawTopDivider(childAt, c, parent);
            }
            if (sides[2]) {
                drawRightDivider(childAt, c, parent);
            }
            if (sides[3]) {
                drawBottomDivider(childAt, c, parent);
            }
        }
    }

    private void drawBottomDivider(View child, Canvas c, RecyclerView parent) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        // Horizontal dividers run dividerSize past each side margin so they meet vertical dividers
        // at the corners; e.g. a child from x=100 to 300 with no margins and size 2 gives a
        // rectangle from 98 to 302.
        int left = child.getLeft() - lp.leftMargin - dividerSize;
        int right = child.getRight() + lp.rightMargin + dividerSize;
        int top = child.getBottom() + lp.bottomMargin;
        int bottom = top + dividerSize;

        c.drawRect(left, top, right, bottom, paint);
    }

    private void drawTopDivider(View child, Canvas c, RecyclerView parent) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        int left = child.getLeft() - lp.leftMargin - dividerSize;
        int right = child.getRight() + lp.rightMargin + dividerSize;
        int bottom = child.getTop() - lp.topMargin;
        int top = bottom - dividerSize;

        c.drawRect(left, top, right, bottom, paint);
    }

    private void drawLeftDivider(View child, Canvas c, RecyclerView parent) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        // Vertical dividers likewise reach dividerSize past the top and bottom margins.
        int top = child.getTop() - lp.topMargin - dividerSize;
        int bottom = child.getBottom() + lp.bottomMargin + dividerSize;
        int right = child.getLeft() - lp.leftMargin;
        int left = right - dividerSize;

        c.drawRect(left, top, right, bottom, paint);
    }

    private void drawRightDivider(View child, Canvas c, RecyclerView parent) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        int top = child.getTop() - lp.topMargin - dividerSize;
        int bottom = child.getBottom() + lp.bottomMargin + dividerSize;
        int left = child.getRight() + lp.rightMargin;
        int right = left + dividerSize;

        c.drawRect(left, top, right, bottom, paint);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        int position = lp.getViewLayoutPosition();

        boolean[] sides = getDividerSides(position);

        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;
        if (sides[0]) left = dividerSize;
        if (sides[1]) top = dividerSize;
        if (sides[2]) right = dividerSize;
        if (sides[3]) bottom = dividerSize;

        // The last adapter item gets no bottom gap, e.g. position 9 of 10 items; this needs a
        // non-null adapter.
        if (position == parent.getAdapter().getItemCount() - 1) {
            bottom = 0;
        }

        outRect.set(left, top, right, bottom);
    }

    public boolean[] getDividerSides(int position) {
        // A fresh array is built per call; overrides must return four flags in left, top, right,
        // bottom order, since indexes 0–3 are read directly.
        return new boolean[]{false, false, false, true};
    }
}
