/*
 * Lets the pages inside the pager receive taps while the pager keeps its own swipe handling.
 * onInterceptTouchEvent reuses the pager's decision except on ACTION_UP. Once an event is handled,
 * dispatchTouchEvent asks the ancestors not to intercept the rest of the gesture.
 */
package seldarix.m.seldarix.common.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自定义viewPager
 */
public class MyViewPager extends ViewPager {
    private boolean intercepted;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        intercepted = super.onInterceptTouchEvent(ev);
        switch (action) {
            // ACTION_UP is left to the children, so taps inside the pages reach them as clicks.
            case MotionEvent.ACTION_UP:
                intercepted = false;
                break;
        }
        return intercepted;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the pager or a page handles the event, enclosing containers are told not to take
        // over this gesture.
        intercepted = super.dispatchTouchEvent(ev);
        if (intercepted) {
            requestDisallowInterceptTouchEvent(true);
        }
        return intercepted;
    }
}
