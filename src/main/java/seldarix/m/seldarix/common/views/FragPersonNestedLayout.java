/*
 * Vertical container whose header scrolls away before an inner scrolling child moves, and comes
 * back only once that child is at its top. As a nested-scrolling parent it takes pre-scrolls and
 * pre-flings from the child while the header is not fully hidden. Drags and flings made directly
 * on it scroll the same way through a velocity tracker and an OverScroller. scrollTo limits every
 * offset to the range 0 to maxScrollY, which is the header height minus the optional title height
 * from setTitleH and is refreshed in onSizeChanged. onMeasure sizes the content area to fill the
 * space under the tab row and title, and computeScroll reports the current offset to a listener.
 */
package seldarix.m.seldarix.common.views;

import android.content.Context;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.OverScroller;
import android.widget.RelativeLayout;

import com.seldarix.jiupaiteacher.R;

import seldarix.mobile.seldarix.utils.LogUtils;

public class FragPersonNestedLayout extends LinearLayout implements NestedScrollingParent {
    private OverScroller scroller;
    private int touchSlop;
    private boolean dragging;
    private VelocityTracker velocityTracker;
    private float lastY;
    private int maxFlingVelocity;
    private int minFlingVelocity;
    private OnViewScrollListener scrollListener;
    private int titleHeight;
    private View headView;
    private View tabRoot;
    private RelativeLayout contentLayout;
    /**
     * Upper limit of the scroll offset. It stays 0 until the first onSizeChanged, so nothing can
     * scroll before then.
     */
    private int maxScrollY;
    private int lastHeight;
    public FragPersonNestedLayout(Context context) {
        this(context, null);
    }

    public FragPersonNestedLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FragPersonNestedLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);
        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Every nested scroll from every descendant is accepted, whatever its axis.
        return true;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {

    }

    @Override
    public void onStopNestedScroll(View child) {

    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {

    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // The finger moves up while the header is still partly visible, so this view takes the
        // scroll.
        boolean hiddenTop = dy > 0 && getScrollY() < maxScrollY;
        // The finger moves down and the child cannot scroll further up, so the header is brought
        // back.
        boolean showTop = dy < 0 && getScrollY() >= 0 && !ViewCompat.canScrollVertically(target, -1);
        if (hiddenTop || showTop) {
            scrollBy(0, dy);
            // The whole dy is marked as consumed even when scrollTo clamps it. For example, at
            // offset 390 with a maximum of 400 and dy 30, the view moves 10 but the child receives
            // none of the 30.
            consumed[1] = dy;
        }
    }

    public void setScroll(){
        // Because scrollTo clamps the offset, this hides the header fully from any starting
        // position.
        scrollBy(0, maxScrollY);
    }

    public int getTopHeight(){
        return maxScrollY;
    }
    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // While the header is still partly visible, this view takes the fling and the child gets
        // none of it.
        if (getScrollY() < maxScrollY){
            fling((int)velocityY);
            return true;
        }
        return false;
    }

    @Override
    public int getNestedScrollAxes() {
        return 0;
    }

    private void initVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tracker is created on demand and recycled on up or cancel, so each gesture gets a
        // fresh one.
        initVelocityTracker();
        velocityTracker.addMovement(event);

        int action = event.getAction();
        float y = event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastY = y;
                // Returning true on down claims the gesture, so the move and up events that follow
                // are delivered here.
                return true;

            case MotionEvent.ACTION_MOVE:
                float dy = y - lastY;
                // Scrolling starts only after the touch slop is passed; with a slop of 8 px, a
                // first move of 5 px does nothing.
                if (!dragging && Math.abs(dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // The sign is inverted because a finger moving down should lower the offset
                    // and reveal the header.
                    scrollBy(0, (int) (-dy));
                }
                lastY = y;
                break;

            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                recycleVelocityTracker();
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                break;

            case MotionEvent.ACTION_UP:
                dragging = false;
                // Velocity in pixels per second, capped at the system maximum.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int vy = (int) velocityTracker.getYVelocity();
                if (Math.abs(vy) > minFlingVelocity) {
                    // Negated for the same reason as the drag: a downward finger velocity is
                    // positive, but the offset must decrease.
                    fling(-vy);
                }
                recycleVelocityTracker();
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        headView = findViewById(R.id.rl_head_content);
        tabRoot = findViewById(R.id.ll_twotab_root);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View view = getChildAt(0);
        // The first child is measured with an unspecified height, so the header gets its full
        // natural height.
        view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // The content area gets the view's height minus the tab row and the title; for example,
        // 1920 - 120 - 150 = 1650. Once the header is scrolled away, the tab row and content fill
        // the view.
        contentLayout.getLayoutParams().height = getMeasuredHeight()-tabRoot.getMeasuredHeight()-titleHeight;
        // The reported height is the header plus the tab row plus the content, so it exceeds the
        // parent by roughly the header height. That surplus is what can be scrolled.
        setMeasuredDimension(getMeasuredWidth(), headView.getMeasuredHeight()+tabRoot.getMeasuredHeight()+contentLayout.getMeasuredHeight());
        if (headView != null && tabRoot != null && contentLayout != null)
            LogUtils.logInfo("nnl", "width:" + getMeasuredWidth() + "  height:" + getMeasuredHeight() + " " +
                    headView.getMeasuredHeight() + " " + tabRoot.getMeasuredHeight() + " " + contentLayout.getMeasuredHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (lastHeight != h) {
            this.lastHeight = h;
        }
        if (titleHeight > 0) {
            // Scrolling stops with the title's height of the header still showing; for example, a
            // 600 px header with a 150 px title allows 450.
            maxScrollY = headView.getMeasuredHeight() - titleHeight;
        } else {
            maxScrollY = headView.getMeasuredHeight();
        }
    }


    public void fling(int velocityY) {
        // The fling is bounded by the same range, from 0 to maxScrollY.
        scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, maxScrollY);
        invalidate();
    }

    @Override
    public void scrollTo(int x, int y) {
        if (y < 0) {
            y = 0;
        }
        if (y > maxScrollY){
            y = maxScrollY;
        }
        // Skips the call when the clamped offset equals the current one.
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
    }

    @Override
    public void computeScroll() {
        // Advances an active fling one frame; the invalidate requests the next frame until the
        // scroller finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
        // The listener is called on every computeScroll, whether or not the offset changed.
        if (scrollListener != null) {
            scrollListener.onScrollOffset(getScrollY());
        }
    }

    public void setTitleH(int height) {
        this.titleHeight = height;
    }

    public void setOnViewScrollListener(OnViewScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public interface OnViewScrollListener {
        void onScrollOffset(int scrollY);
    }


}
