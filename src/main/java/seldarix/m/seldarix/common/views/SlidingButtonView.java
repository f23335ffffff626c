/*
 * Horizontal row that reveals trailing buttons when swiped left. Its single child is wider than
 * the view, and the excess width is the button area. Touch-downs and moves tell the listener a
 * slide has started. On release the row snaps open if it has scrolled at least halfway across the
 * button area, and otherwise snaps closed.
 */
package seldarix.m.seldarix.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 左滑露出按钮的行: 内容(与屏幕同宽)右侧接着按钮区; 松手时滑过按钮区一半即展开, 否则收起。
 */
public class SlidingButtonView extends HorizontalScrollView {

    public interface SlidingStateListener {
        void onMenuOpened(View v);

        void onSlidingStarted(SlidingButtonView v);
    }

    private SlidingStateListener listener;
    /**
     * Set when the row snaps open; closeMenu clears it.
     */
    private boolean open;

    public SlidingButtonView(Context context) {
        this(context, null);
    }

    public SlidingButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);
    }

    public void setSlidingButtonListener(SlidingStateListener listener) {
        this.listener = listener;
    }

    /** 按钮区宽度 */
    private int getMenuWidth() {
        // With a 1080 px wide view and a 1280 px child the button area is 200 px; a child no wider
        // than the view gives 0, which keeps the row closed.
        return getChildCount() == 0 ? 0 : Math.max(0, getChildAt(0).getWidth() - getWidth());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
            if (listener != null) {
                listener.onSlidingStarted(this);
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            int menuWidth = getMenuWidth();
            // Halfway rule: with menuWidth 200, scrollX of 100 or more opens and 99 closes.
            if (menuWidth > 0 && getScrollX() >= menuWidth / 2) {
                smoothScrollTo(menuWidth, 0);
                open = true;
                if (listener != null) {
                    listener.onMenuOpened(this);
                }
            } else {
                closeMenu();
            }
            // Returning without calling super skips the scroll view's own release handling, so
            // only the snap runs.
            return true;
        }
        return super.onTouchEvent(ev);
    }

    public void closeMenu() {
        // Scrolls back only when the row is open or offset, so calling this on a closed row merely
        // clears the flag.
        if (open || getScrollX() != 0) {
            smoothScrollTo(0, 0);
        }
        open = false;
    }
}
