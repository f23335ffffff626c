/*
 * LinearLayout that, after each normal layout pass, records its measured size and the inner size
 * left after padding. It records them only when the width changes to a new value greater than
 * zero. The stored values are private and are not read anywhere else in this class.
 */
package seldarix.m.seldarix.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LightBeatsLayout extends LinearLayout {
    private int lastWidth;
    private int lastHeight;
    private int contentWidth;
    private int contentHeight;
    private Context context;
    public LightBeatsLayout(Context context) {
        super(context);
        this.context = context;
    }

    public LightBeatsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int maxWidth = getMeasuredWidth();
        int maxHeight = getMeasuredHeight();

        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();



        // For example, a width of 1080 with 16 px of padding on each side gives contentWidth 1048.
        // A change in height alone, with the width unchanged, is not recorded.
        if (lastWidth != maxWidth && maxWidth > 0) {
            lastWidth = maxWidth;
            lastHeight = maxHeight;
            contentWidth = lastWidth - paddingLeft - paddingRight;
            contentHeight = lastHeight - paddingTop - paddingBottom;
        }
    }


}
