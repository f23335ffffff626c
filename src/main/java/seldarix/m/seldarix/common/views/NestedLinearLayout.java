/*
 * Stacks a header, a tab bar and a ViewPager vertically and scrolls the whole layout by up to the
 * header's height, so the header can leave the top while the tab bar stays. Nested scrolls from
 * the pager's content reach onNestedPreScroll and onNestedPreFling first, which hide or reveal the
 * header before the child scrolls; direct drags on the layout go through onTouchEvent. scrollBy
 * and the flings both end in scrollTo, which clamps the offset to 0..headHeight, and flings run on
 * an OverScroller advanced in computeScroll. onFinishInflate finds the three children by id, and
 * headHeight is known only after the first size change.
 */
package seldarix.m.seldarix.common.views;

import android.content.Context;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.seldarix.jiupaiteacher.R;

import seldarix.mobile.seldarix.utils.LogUtils;

public class NestedLinearLayout extends LinearLayout implements NestedScrollingParent{
    private View headView;
    private View tabView;
    private ViewPager viewPager;
    /**
     * The header's measured height in pixels; it is the full scroll range and stays 0 until
     * onSizeChanged.
     */
    private int headHeight;//headerHeight Px

    //Fling
    private OverScroller scroller;
    private  VelocityTracker velocityTracker;
    private int touchSlop;
    private int maxFlingVelocity;
    private int minFlingVelocity;
    private float lastY;
    private boolean dragging;
    public NestedLinearLayout(Context context) {
        this(context, null);
    }

    public NestedLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        scroller=new OverScroller(context);
        touchSlop= ViewConfiguration.get(context).getScaledTouchSlop();
        maxFlingVelocity=ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        minFlingVelocity=ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    /**
     * Accepts every nested scroll, on any axis.
     */
    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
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
        // Upward finger movement (dy > 0) while the header still shows is taken whole by the
        // layout. Downward movement is taken only when the child cannot scroll further up, so the
        // list reaches its top before the header returns. Example: scroll 100, header 300 and dy
        // 50 move the layout to 150, and the child gets nothing.
        boolean hiddenTop=dy>0&&getScrollY()<headHeight;
        boolean showTop=dy<0&&getScrollY()>=0&&!ViewCompat.canScrollVertically(target,-1);
        if (hiddenTop||showTop){
            scrollBy(0,dy);
            consumed[1]=dy;
        }
    }

    /**
     * Scrolls by the full header height; scrollTo clamps the result, so from any offset the header
     * ends fully hidden.
     */
    public void setScroll(){
        scrollBy(0, headHeight);
    }
    public int getTopHeight() {
        return headHeight;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // While any part of the header shows, the layout takes the fling itself and the child gets
        // none.
        boolean hiddenTop=getScrollY()<headHeight;
        if (hiddenTop){
            fling((int)velocityY);
            return true;
        }
        return false;
    }

    @Override
    public int getNestedScrollAxes() {
        return 0;
    }
    private void initVelocityTracker(){
        if (velocityTracker==null){
            velocityTracker=VelocityTracker.obtain();
        }
    }

    private void recycleVelocityTracker(){
        if (velocityTracker!=null){
            velocityTracker.recycle();
            velocityTracker=null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        initVelocityTracker();
        velocityTracker.addMovement(event);
        int action=event.getAction();
        float y=event.getY();
        switch (action){
            case MotionEvent.ACTION_DOWN:
                // A touch stops a running fling, and returning true makes the rest of the gesture
                // come to this view.
                if(!scroller.isFinished()){
                    scroller.abortAnimation();
                }
                lastY=y;
                // consume the gesture so the following events come here
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy=y-lastY;
                // Dragging starts only after movement beyond the touch slop. From then on each
                // move scrolls by the finger's travel, reversed so that moving up hides the
                // header.
                if (!dragging&&Math.abs(dy)>touchSlop){
                    dragging=true;
                }
                if (dragging){
                    scrollBy(0,(int)-dy);
                }
                lastY=y;
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging=false;
                recycleVelocityTracker();
                if(!scroller.isFinished()){
                    scroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_UP:
                dragging=false;
                // Velocity is in pixels per second, capped at the system maximum. It is negated
                // because an upward swipe gives a negative value but must raise the scroll offset.
                // Example: -3000 starts fling(3000).
                velocityTracker.computeCurrentVelocity(1000,maxFlingVelocity);
                int velocityY=(int)velocityTracker.getYVelocity();
                if (Math.abs(velocityY)>minFlingVelocity){
                    fling(-velocityY);
                }
                recycleVelocityTracker();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LogUtils.logError("nll","onFinishInflate()");
        headView=findViewById(R.id.rl_head_content);
        tabView=findViewById(R.id.ll_twotab_root);
        View view=findViewById(R.id.vp_content);
        if (!(view instanceof ViewPager)){
            throw  new RuntimeException("id_stickynavlayout_viewpager show used by ViewPager !");
        }
        viewPager=(ViewPager)view;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The first child is measured with unlimited height so the header takes its full height.
        // The pager's height is set to this view's height minus the tab bar's, so the tab bar and
        // pager fill the view once the header is scrolled away; the measured height adds all three
        // children.
        getChildAt(0).measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        ViewGroup.LayoutParams params= viewPager.getLayoutParams();
        params.height=getMeasuredHeight()-tabView.getMeasuredHeight();
        setMeasuredDimension(getMeasuredWidth(),headView.getMeasuredHeight()+tabView.getMeasuredHeight()+viewPager.getMeasuredHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        headHeight=headView.getMeasuredHeight();
    }
    public void fling(int velocityY){
        // The fling moves only vertically, within 0..headHeight; invalidate leads to computeScroll
        // calls that drive it.
        scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, headHeight);
        invalidate();
    }

    @Override
    public void scrollTo(int x,int y) {
        // scrollBy and the fling both arrive here, so the offset is clamped to 0..headHeight; an
        // unchanged value skips the call.
        if (y<0){
            y=0;
        }
        if (y>headHeight){
            y=headHeight;
        }
        if (y!=getScrollY()){
            super.scrollTo(x, y);
        }
    }

    @Override
    public void computeScroll() {
        // Advances the fling by one frame and asks for another draw until the scroller finishes.
        if (scroller.computeScrollOffset()){
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }
}
