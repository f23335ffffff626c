/*
 * Vertical layout that collapses a header above a tab strip and content area, acting as a
 * nested-scrolling parent. Scrolling children pass it their pre-scroll deltas and flings. It
 * consumes these while the header is partly visible, and its own touches drag or fling it
 * directly. Every path ends in scrollTo, which clamps scrollY to 0..topHeight, and computeScroll
 * advances flings and reports the offset to the listener. setTitleH must be called before the size
 * is set, because topHeight is fixed in onSizeChanged.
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

public class CourseNestedLayout extends LinearLayout implements NestedScrollingParent {

    private View headContent;//头部
    private View tabLayout;//tab
    private RelativeLayout contentLayout;//下面内容

    private int minFlingVelocity;//滑动临界值，超过这个值fling
    private int maxFlingVelocity;
    private float lastTouchY;//最后触摸的Y，y轴每次移动需要
    private boolean dragging;//是否拖拽
    private VelocityTracker velocityTracker;//快速滑动的速度追踪

    private OverScroller scroller;//滑动控制器
    private int touchSlop;//判断拖拽的临界值，通过这个值判断是否拖拽
    /**
     * Only read in onSizeChanged, so a later call to setTitleH has no effect until the size
     * changes again.
     */
    private int titleHeight;//title的高度。
    /**
     * Largest allowed scrollY: how far the header can be scrolled away.
     */
    private int topHeight; //head高度

    private ScrollListener scrollListener;
    public CourseNestedLayout(Context context) {
        this(context, null);
    }

    public CourseNestedLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CourseNestedLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);

        scroller = new OverScroller(context);//初始化
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop(); //初始化临界值
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();//最大fling速度
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        // Accepts every nested scroll from any child, on any axis.
        return true;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {

    }

    @Override
    public void onStopNestedScroll(View target) {

    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {

    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {

        // 注释：
        // 1、dy>0表示手指从下往上滑，内容往上滚动
        // 2、getScrollY()为当前上方可以被卷去的部分的高度
        // 3、dy<0表示手指从上往下滑，内容往下滚动
        boolean hideTop = dy > 0 && getScrollY() < topHeight;// 外层向上滚动的前提是，getScrollY()<topHeight
        // The header comes back on a downward drag only once the child cannot scroll up any
        // further, that is, when its content is at its own top.
        boolean showTop = dy < 0 && getScrollY() >= 0 && !ViewCompat.canScrollVertically(target, -1);

        // Consuming all of dy keeps the child still while the header moves. Example: scrollY 100,
        // topHeight 120, dy 50 gives scrollY 120, clamped, with 50 reported as consumed.
        if (hideTop || showTop) {
            scrollBy(0, dy);
            consumed[1] = dy;
        }
    }

    /***
     * 滑动到顶端
     */
    public void setScroll()
    {
        // Because scrollTo clamps, this ends fully collapsed at topHeight from any starting
        // offset.
        scrollBy(0, topHeight);
    }

    public int getTopHeight() {
        return topHeight;
    }



    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }


    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {

            // Once the header is fully hidden, the child handles its own fling. Otherwise the
            // parent flings and the child gets none of the velocity.
            if (getScrollY() >= topHeight) {//说明头部已经完全隐藏才执行child的fling
                return false;
            }
            fling((int) velocityY);//这个fling就是父容器的fling
            return true;

    }



    @Override
    public int getNestedScrollAxes() {
        return 0;
    }

    /***
     * 开始滑动，获得到速度追踪器对象
     */
    private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    /***
     * 释放速度追踪器
     */
    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ensureVelocityTracker();//创建
        // Every event is recorded so that UP can compute a velocity. The tracker is recycled on UP
        // and CANCEL, and a new one is obtained on the next event.
        velocityTracker.addMovement(event); //添加当前移动的事件
        int action = event.getAction(); //动作类型
        float y = event.getY();//当前Y
        switch (action) {
            case MotionEvent.ACTION_DOWN://手指按下
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();//停止动画
                }
                lastTouchY = y;//记录当前move的Y轴坐标
                // Returning true for DOWN is what makes this view receive the later MOVE and UP
                // events.
                return true;
            case MotionEvent.ACTION_MOVE://手指移动
                float dy = y - lastTouchY;//y轴坐标的距离
                // Dragging starts only once a move passes touch slop. After that, each MOVE
                // scrolls by the whole delta. Example: the finger moving from y=300 to y=280 gives
                // dy -20 and scrollBy(0, 20), pulling the header up.
                if (!dragging && Math.abs(dy) > touchSlop) {//未拖拽且移动距离大于临界值时开始拖拽
                    dragging = true;
                }
                if (dragging) {
                    scrollBy(0, (int) -dy);//移动
                }
                lastTouchY = y; //重新赋值
                break;
            case MotionEvent.ACTION_UP://手指抬起
                dragging = false;//结束拖动
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);//计算当前速度
                int velocityY = (int) velocityTracker.getYVelocity();//获取Y的速度
                if (Math.abs(velocityY) > minFlingVelocity) {//超过最小值才能滑动
                    // Negated because a finger moving down has positive velocity and should move
                    // scrollY toward 0.
                    fling(-velocityY);
                }
                recycleVelocityTracker();//释放
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                recycleVelocityTracker();
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                break;
        }
        return super.onTouchEvent(event);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        headContent = findViewById(R.id.rl_head_content);
        tabLayout = findViewById(R.id.ll_tab);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(headContent !=null && tabLayout !=null && contentLayout !=null) {
            LogUtils.logInfo("nnl", "width:" + getMeasuredWidth() + "  height:" + headContent.getMeasuredHeight() + tabLayout.getMeasuredHeight() + contentLayout.getMeasuredHeight());
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The first child is remeasured with an unspecified height, so it may be taller than this
        // view.
        int hMode = MeasureSpec.UNSPECIFIED;

        int moreSpecH = MeasureSpec.makeMeasureSpec(0,hMode);
        getChildAt(0).measure(widthMeasureSpec,moreSpecH);

        //内容区高度为本控件高度减去tab高度
        contentLayout.getLayoutParams().height = getMeasuredHeight() - tabLayout.getMeasuredHeight();

        // Reports the sum of the header, tab and content heights as this view's height. The layout
        // therefore extends past its parent, and scrolling reveals the lower part.
        setMeasuredDimension(getMeasuredWidth(),headContent.getMeasuredHeight() + tabLayout.getMeasuredHeight() + contentLayout.getMeasuredHeight());

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (titleHeight>0) {
            // Example: a 300 px header with an 80 px title gives topHeight 220, leaving 80 px of
            // the header showing when collapsed.
            topHeight = headContent.getMeasuredHeight() - titleHeight;
        }else
        {
            topHeight = headContent.getMeasuredHeight();
        }
    }

    public void fling(int velocityY) {
        // Flings vertically from the current scrollY, bounded to 0..topHeight. invalidate leads to
        // computeScroll, which moves the view one step per frame.
        scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, topHeight);

        invalidate();
    }

    @Override
    public void scrollTo(int x,int y)
    {
        // Every drag, nested scroll and fling passes through this clamp. An unchanged value skips
        // the super call.
        if(y < 0) {
            y = 0;
        }
        if(y > topHeight) {
            y = topHeight;
        }
        if(y != getScrollY()) {
            super.scrollTo(x, y);
        }
    }

    @Override
    public void
    computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }

        // Called on every computeScroll, even with no fling running, so the listener may receive
        // the same offset repeatedly.
        if (scrollListener != null){
            scrollListener.onScrolled(getScrollY());
        }
    }

    public void setTitleH(int height) {
        titleHeight = height;
    }

    public interface ScrollListener{
        void onScrolled(int y);
    }

    public void setOnViewScrollListener(ScrollListener listener){
        scrollListener = listener;
    }
}
