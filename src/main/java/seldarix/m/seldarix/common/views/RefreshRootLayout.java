/*
 * Hosts one content view between a header laid out above the top edge and a footer laid out below
 * the bottom edge, and reveals them by scrolling the whole layout, so a negative scrollY shows the
 * header and a positive one shows the footer. Pulls arrive either as raw touches
 * (onInterceptTouchEvent, onTouchEvent, handleMove) or as nested-scroll callbacks from the
 * content; both paths move the view through scrollContentBy and track offsetY as the opposite of
 * the scroll position. On release, finishTouch compares the scroll with the header and footer
 * heights to start a refresh, start a load, or animate back to 0 through the OverScroller that
 * computeScroll drives. Each refresh or load reaches the listener once, until the caller ends it
 * with finishRefresh, finishLoadMore or finishLoadMoreAll.
 */
package seldarix.m.seldarix.common.views;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.NestedScrollingParentHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.OverScroller;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

/**
 * 下拉刷新、上拉加载更多基础版，同时支持NestedScroll
 */
public class RefreshRootLayout extends ViewGroup implements NestedScrollingChild, NestedScrollingParent {
    protected static final String TAG = RefreshRootLayout.class.getSimpleName();
    protected View emptyView;//空界面
    protected View contentView;//内容界面
    protected View headerView;//下拉刷新界面
    protected View footerView; //上拉加载刷新界面
    private OnLoadingListener loadingListener;
    /**
     * -1 means no finger is tracked; it is set on UP and CANCEL, and MOVE handling is skipped
     * while it holds.
     */
    private int activePointerId;//触摸手指的ID
    /**
     * Set on DOWN and used as the fixed origin for the touch-slop test, since MOVE never advances
     * it; -1 after a gesture ends.
     */
    protected float lastTouchY;//触摸事件的最后一次位置开始坐标
    /**
     * Advanced on every handled MOVE, so each step in handleMove is measured from the previous
     * one; -1 after a gesture ends.
     */
    private int lastY;//触摸的Y坐标-恢复低版本
    private boolean inLayoutRequest;
    private LayoutInflater inflater;
    private View footView;
    private TextView footText;
    private View headView;
    private ImageView refreshIcon;//箭头图片
    private GifView gifView;//刷新GIF
    private int headState;//头刷新的状态
    private NestedScrollingParentHelper nestedScrollingParentHelper;
    private NestedScrollingChildHelper nestedScrollingChildHelper;
    /**
     * Reused as the offsetInWindow out-array for dispatchNestedScroll, so onNestedScroll allocates
     * nothing per call.
     */
    private final int[] consumedOffset = new int[2];
    /**
     * Reused as the consumed out-array when pre-scroll distance is passed on to this view's own
     * nested parent.
     */
    private final int[] scrollOffset = new int[2];
    /**
     * True between onNestedScrollAccepted and onStopNestedScroll; while set, both touch handlers
     * return false so the nested path alone moves the layout.
     */
    private boolean nestedScrolling;
    /**
     * A copy of the latest MOVE, kept so sendUpEvent and sendDownEvent can build synthetic events
     * at the same point and time.
     */
    private MotionEvent lastEvent;
    /**
     * Animates scrollY for scrollToTop and smoothScrollTo; computeScroll reads it each frame.
     */
    private OverScroller scroller;

    public RefreshRootLayout(Context context) {
        this(context, null);
    }

    public RefreshRootLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshRootLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The footer is added before the header, so before any content view arrives they sit at child
     * indexes 0 and 1. Both fields are set before addView runs, so the addView override can
     * recognise them and skip them when choosing the content view.
     */
    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        nestedScrollingParentHelper = new NestedScrollingParentHelper(this);
        nestedScrollingChildHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
        scroller = new OverScroller(context);
        footView = inflater.inflate(R.layout.foot_nested_refresh, null);//加载更多的脚部
        footText = (TextView) footView.findViewById(R.id.tv_foot);
        setFooterView(footView);
        headView = inflater.inflate(R.layout.head_nested_refresh, null);//刷新头
        refreshIcon = (ImageView) headView.findViewById(R.id.iv_icon);
        gifView = (GifView) headView.findViewById(R.id.gifv_lnh);
        setHeaderView(headView);
        if (null != gifView) {
            gifView.start();
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Ignores a child's request to block interception when the content is an AbsListView
        // before API 21 or does not take part in nested scrolling, so this layout can still
        // intercept a pull on such content; otherwise the request is passed up as usual.
        if (Build.VERSION.SDK_INT < 21 && contentView instanceof AbsListView
                || (contentView != null && !ViewCompat.isNestedScrollingEnabled(contentView))) {
            // Nope.
        } else {
            super.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Accepts only vertical nested scrolls, and only while the view is enabled.
        return isEnabled() && (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;//垂直滚动时，接受Nested事件
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        // Setting this flag makes onInterceptTouchEvent and onTouchEvent step aside until
        // onStopNestedScroll clears it.
        nestedScrolling = true;
        nestedScrollingParentHelper.onNestedScrollAccepted(child, target, axes);
        // Also starts a nested scroll toward this view's own parent, so leftovers can be passed
        // further up the chain.
        startNestedScroll(axes & ViewCompat.SCROLL_AXIS_VERTICAL);//响应垂直滚动的事件
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // A product above zero means the finger moves the content the way that would close the
        // open header or footer, so the layout takes the distance first. With offsetY 30 (header
        // open 30 px) and dy 50, consumed[1] becomes 30, the layout scrolls by 30 back to 0,
        // offsetY drops to 0, and the remaining 20 goes to the parent below.
        if (dy * offsetY > 0) {//容器滚动--子控件同向滚动，先消耗事件
            consumed[1] = Math.abs(dy) > Math.abs(offsetY) ? offsetY : dy;
            if (scrollContentBy(-consumed[1])) {
                offsetY -= consumed[1];
            }
        }
        // Whatever the content did not consume here is offered to this view's own nested parent,
        // and the parent's share is added to consumed.
        int[] parentConsumed = scrollOffset;//child之后的滚动消费
        if (dispatchNestedPreScroll(dx - consumed[0], dy - consumed[1], parentConsumed, null)) {
            consumed[0] += parentConsumed[0];
            consumed[1] += parentConsumed[1];
        }
    }

    @Override
    public int getNestedScrollAxes() {
        return nestedScrollingParentHelper.getNestedScrollAxes();
    }

    @Override
    public void onStopNestedScroll(View target) {
        nestedScrollingParentHelper.onStopNestedScroll(target);
        nestedScrolling = false;
        // Passing null is allowed because finishTouch reads only the scroll position, so the end
        // of a nested drag triggers the same refresh, load or snap-back choice as a lifted finger.
        finishTouch(null);
        stopNestedScroll();
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // The parent sees the distance first; consumedOffset[1] then holds how far that moved this
        // view in the window, which is added to the unconsumed distance.
        dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, consumedOffset);
        // Example: dyUnconsumed of -40 with no window shift gives -20; the layout then scrolls by
        // -20 (header shows 20 px) and offsetY grows by 20. Integer division drops odd single
        // pixels, so -1 becomes 0 and nothing moves.
        int finalDy = (consumedOffset[1] + dyUnconsumed) / 2;//前面滚动之前的滚动偏移。除以2将偏移减少(拖动阻尼)
        if (finalDy < 0 && isPullRefreshEnabled()) {//刷新
            if (scrollContentBy(-finalDy)) {
                offsetY -= finalDy;
            }
        } else if (finalDy > 0 && isPullLoadEnabled()) {//上拉
            if (scrollContentBy(-finalDy)) {
                offsetY -= finalDy;
            }
        }
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        nestedScrollingChildHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedScrollingChildHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return nestedScrollingChildHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        nestedScrollingChildHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nestedScrollingChildHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return nestedScrollingChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return nestedScrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // Any fling first starts the animation back to scroll 0, closing a partly pulled header or
        // footer before the fling is passed up.
        scrollToTop();
        return dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return nestedScrollingChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return nestedScrollingChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    //设置头部
    protected void setHeaderView(View headerView) {
        this.headerView = headerView;
        addView(this.headerView);
    }

    //设置脚部
    protected void setFooterView(View footerView) {
        this.footerView = footerView;
        addView(this.footerView);
    }

    //添加空界面
    public void setEmptyView(View emptyView) {
        // Setting the same view again does nothing. A new view is taken from any old parent,
        // starts GONE, and is placed at index 1 when a content view already exists. emptyView must
        // be non-null, as getParent is called on it.
        if (this.emptyView != emptyView) {
            if (this.emptyView != null) {
                removeViewInLayout(this.emptyView);
            }
            this.emptyView = emptyView;
            if (this.emptyView.getParent() != null) {
                ((ViewGroup) this.emptyView.getParent()).removeView(this.emptyView);
            }
            this.emptyView.setVisibility(GONE);
            if (contentView != null) {
                addView(this.emptyView, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            } else {
                addView(this.emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
    }

    public View getEmptyView() {
        return emptyView;
    }

    //设置作为显示内容的子View
    public void setContentView(View contentView) {
        this.contentView = contentView;
        super.addView(contentView);
    }

    @Override
    public void addView(View child, int index, LayoutParams params) {
        // The first child that is neither header nor footer becomes the content view, so content
        // from XML is found without calling setContentView; later children leave it unchanged.
        super.addView(child, index, params);
        if (child == headerView || child == footerView) {
            return;
        }
        if (contentView == null) {//保存列表数据的view
            contentView = child;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // First pass works like a frame: each visible child is measured and the largest width and
        // height, raised to the suggested minimums, become this view's size along with the
        // children's combined measured state.
        int childCount = getChildCount();
        int maxWidth = 0;
        int maxHeight = 0;
        int childState = 0;
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {//GONE 控件不参与测量
                measureChild(child, widthMeasureSpec, heightMeasureSpec);//测量子控件
                maxWidth = Math.max(maxWidth, child.getMeasuredWidth());//记录最大宽度
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight());//记录最大高度
                childState = ViewCompat.combineMeasuredStates(childState, ViewCompat.getMeasuredState(child));
            }
        }
        maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());
        maxWidth = Math.max(maxWidth, getSuggestedMinimumWidth());
        setMeasuredDimension(ViewCompat.resolveSizeAndState(maxWidth, widthMeasureSpec, childState),
                ViewCompat.resolveSizeAndState(maxHeight, heightMeasureSpec, childState << MEASURED_HEIGHT_STATE_SHIFT));
        // Second pass re-measures every child, GONE ones included, giving MATCH_PARENT sides an
        // exact spec equal to the final size so they fill the layout; other sides are measured
        // against the parent spec with no padding.
        if (childCount > 1) {//有多个子控件时重新测量
            for (int i = 0; i < childCount; i++) {//设置具体大小
                View child = getChildAt(i);
                LayoutParams lp = child.getLayoutParams();
                child.measure(lp.width == LayoutParams.MATCH_PARENT ? MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredWidth()), MeasureSpec.EXACTLY) : getChildMeasureSpec(widthMeasureSpec, 0, lp.width),//0表示不加内边距
                        lp.height == LayoutParams.MATCH_PARENT ? MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredHeight()), MeasureSpec.EXACTLY) : getChildMeasureSpec(heightMeasureSpec, 0, lp.height));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // All children sit at x 0 at their measured size; content and the empty view start at the
        // top, so scrolling alone brings header or footer into view.
        if (emptyView != null && emptyView.getVisibility() == VISIBLE) {//重置呈现坐标
            emptyView.layout(0, 0, emptyView.getMeasuredWidth(), emptyView.getMeasuredHeight());
        }
        if (contentView != null) {//重置呈现坐标
            contentView.layout(0, 0, contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
        }
        if (headerView != null) {//头部放在可见区域上方
            // The header ends at y 0, so it is fully shown once scrollY reaches minus its height.
            headerView.layout(0, 0 - headerView.getMeasuredHeight(), headerView.getMeasuredWidth(), 0);
        }
        if (footerView != null) {//脚部放在可见区域下方
            // The footer starts at the layout's bottom edge, so it is fully shown once scrollY
            // reaches its height.
            footerView.layout(0, getMeasuredHeight(), footerView.getMeasuredWidth(), getMeasuredHeight() + footerView.getMeasuredHeight());
        }
    }

    @Override
    public void requestLayout() {
        // While one requestLayout is in progress, further calls made during it return at once
        // instead of nesting.
        if (!inLayoutRequest) {
            inLayoutRequest = true;
            super.requestLayout();
            inLayoutRequest = false;
        }
    }

    private boolean refreshing;
    private boolean pullRefreshEnabled = true;//是否允许、拒绝头部刷新
    private boolean pullLoadEnabled = true;//是否允许、拒绝底部加载更多刷新
    private boolean loading;

    /**
     * 设置是否允许下拉刷新
     */
    public void setPullRefreshEnable(boolean pullRefreshEnable) {
        this.pullRefreshEnabled = pullRefreshEnable;
        // Turning refresh off animates any open header closed; turning it on only clears the
        // refreshing flag.
        if (!pullRefreshEnabled) {
            scrollToTop();
        } else {
            refreshing = false;
        }
    }

    /**
     * 设置是否允许上拉加载
     */
    public void setPullLoadEnable(boolean pullLoadEnable) {
        // Acts only on a real change; turning loading off animates the footer closed, turning it
        // on clears the loading flag.
        if (pullLoadEnabled != pullLoadEnable) {
            pullLoadEnabled = pullLoadEnable;
            if (!pullLoadEnabled) {
                scrollToTop();
            } else {
                loading = false;
            }
        }
    }

    /**
     * 开始自动刷新
     */
    public void refresh() {
        // The refreshing flag is checked when this is called, and startRefreshing runs 500 ms
        // later on the UI thread to open the header and notify the listener.
        if (!isRefreshing()) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    startRefreshing();
                }
            }, 500);
        }
    }

    /**
     * 是否允许下拉刷新
     */
    public boolean isPullRefreshEnabled() {
        return pullRefreshEnabled;
    }

    /**
     * 是否允许上拉加载
     */
    public boolean isPullLoadEnabled() {
        return pullLoadEnabled;
    }

    /**
     * 是否正在刷新
     */
    public boolean isRefreshing() {
        return refreshing;
    }

    protected void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    protected void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * 是否正在加载
     */
    public boolean isLoading() {
        return loading;
    }

    /**
     * 没有更多
     */
    private boolean loadAll = false;

    public void setLoadAll(boolean loadAll) {
        this.loadAll = loadAll;
    }

    /**
     * 是否加载全部
     */
    public boolean isLoadAll() {
        return loadAll;
    }

    /**
     * 滚动mContentView距离
     */
    protected boolean scrollContentBy(float dy) {
        // dy is negated, so a positive dy (finger moving down) lowers scrollY and shows the
        // header. The cast truncates fractions, and the result is always true, so callers always
        // apply the distance to offsetY.
        scrollBy(0, (int) -dy);
        return true;
    }

    @Override
    public void computeScroll() {
        // While the scroller runs, each frame moves to its current y, shifts offsetY by the
        // opposite of the step, and asks for another frame; with the scroller idle the default
        // runs.
        if (scroller.computeScrollOffset()) {
            int oldY = getScrollY();
            int y = scroller.getCurrY();
            scrollTo(0, y);
            offsetY -= y - oldY;
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            super.computeScroll();
        }
    }

    //刷新事件
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Zero and negative positions refresh the header state; a positive position means the
        // footer is in view.
        if (t <= 0) {
            setHeadViewStatus(t);
        }
        if (t > 0 && !isLoading() && isPullLoadEnabled() && !isLoadAll()) {//底
            // Once the scroll passes the footer height the footer shows a release prompt, below
            // that a pull prompt; this runs only while loading is allowed, idle and not marked as
            // all loaded.
            if (t > footerView.getMeasuredHeight()) {//到位
                footText.setText("手松加载");
            } else {
                footText.setText("上拉加载更多");
            }
        } else if (t < 0 && !isRefreshing() && isPullRefreshEnabled()) {//顶

        }
    }

    //设置头部刷新的状态
    private void setHeadViewStatus(int t) {
        // State 0 once the pull reaches the full header height (header 150, scroll -150 or less),
        // otherwise state 1.
        if (t <= -headerView.getMeasuredHeight()) {
            headState = 0;
        } else {
            headState = 1;
        }
        updateHeadView();
        setRefreshIconStatus(t);//设置头部动画
    }

    //设置刷新动画的状态
    private void setRefreshIconStatus(float scrollY) {
        float height = headerView.getMeasuredHeight();
        // The icon scales from 1 to 2 with the pull. A header of 100 and scrollY of -50 give 1.5. A
        // zero header height makes the fraction non-finite, which pins the scale at 2.
        float fraction = Math.abs(scrollY / height);
        if (fraction < 1)//下拉距离未超过头部高度时按比例放大
        {
            refreshIcon.setScaleY(1 + fraction);
            refreshIcon.setScaleX(1 + fraction);
        } else
        //这里尽量保持不再拉伸
        {
            refreshIcon.setScaleY(2);
            refreshIcon.setScaleX(2);
        }
    }

    private void updateHeadView() {
        try {
            // States 0 and 2 show the gif and hide the arrow, 1 and 3 hide the gif and show the
            // arrow. The try block means a failure in any of these view calls, such as a header
            // layout without the gif view, is printed and ignored rather than thrown.
            switch (headState) {
                case 0://下拉超过头部高度
                    gifView.setVisibility(View.VISIBLE);
                    gifView.resumeInvalidate();
                    refreshIcon.setVisibility(View.INVISIBLE);
                    break;
                case 1://下拉未超过头部高度
                    gifView.setVisibility(View.GONE);
                    gifView.suspendInvalidate();
                    refreshIcon.setVisibility(View.VISIBLE);
                    break;
                case 2://释放刷新
                    gifView.setVisibility(View.VISIBLE);
                    gifView.resumeInvalidate();
                    refreshIcon.setVisibility(View.GONE);
                    break;
                case 3://刷新成功后的状态
                    refreshIcon.setVisibility(View.VISIBLE);
                    gifView.setVisibility(View.GONE);
                    gifView.suspendInvalidate();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //松手后开启刷新(一开始满足下拉条件,并会重设刷新icon的状态)
    protected void finishTouch(MotionEvent event) {
        // The footer test comes first: a scroll at or past the footer height starts loading unless
        // all data is loaded. A scroll past the header height (header 150, scroll -160) starts a
        // refresh; a lesser pull such as -100 falls through to the animation back to 0.
        if (footerView.getMeasuredHeight() <= getScrollY() && !isLoadAll()) {
            startLoadMore();
        } else if (getScrollY() < -headerView.getMeasuredHeight()) {
            headState = 2;//释放刷新
            updateHeadView();
            startRefreshing();
        } else if (!isRefreshing() || !isLoading())//其他状态 将头和页尾平滑过度到顶部
        {
            scrollToTop();
        }
    }

    private boolean headTriggered = false;

    //自动下拉刷新一次
    protected void triggerRefresh() {
        // headTriggered makes onRefresh fire once per refresh cycle; the flag is set even without
        // a listener and is cleared only in finishRefresh.
        if (loadingListener != null && !headTriggered) {
            headTriggered = true;
            loadingListener.onRefresh();
        } else if (!headTriggered) {
            headTriggered = true;
        }
    }

    private boolean footTriggered = false;

    //上拉刷新  防止一次性刷新
    protected void triggerLoadMore() {
        // footTriggered holds onLoadMore to one call per loading cycle and is set even when no
        // listener exists; finishLoadMore and finishLoadMoreAll clear it.
        if (loadingListener != null && !footTriggered) {
            footTriggered = true;
            loadingListener.onLoadMore();
        } else {
            footTriggered = true;
        }
    }

    private int offsetY;

    //获取Y轴方向已经滚动的距离(表示刷新了多远)
    public int getOffsetY() {
        return offsetY;
    }

    //平滑滚动到起始坐标
    protected void scrollToTop() {
        smoothScrollTo(0);
    }

    protected int smoothScrollTo(int targetY) {
        // Any running animation is stopped first so two animations never fight over scrollY.
        scroller.abortAnimation();
        // Duration is one millisecond per pixel with a floor of 300: from -150 to 0 takes 300 ms,
        // from -500 to 0 takes 500 ms. The duration is returned to the caller.
        int duration = Math.max(300, Math.abs(targetY - getScrollY()));
        scroller.startScroll(0, getScrollY(), 0, targetY - getScrollY(), duration);
        ViewCompat.postInvalidateOnAnimation(this);
        return duration;
    }

    //开启加载更多---内部
    protected void startLoadMore() {
        // Opens the footer to its full height and keeps it there until finishLoadMore or
        // finishLoadMoreAll scrolls back.
        setLoading(true);
        triggerLoadMore();
        smoothScrollTo(footerView.getMeasuredHeight());
    }

    //开启刷新--内部
    private void startRefreshing() {
        // Holds the header fully open until finishRefresh scrolls back.
        setRefreshing(true);
        triggerRefresh();
        smoothScrollTo(-headerView.getMeasuredHeight());
    }

    //完成刷新操作--外部
    public void finishRefresh() {
        // Closes the header, shows the arrow again and re-arms onRefresh for the next pull.
        scrollToTop();
        headState = 3;
        updateHeadView();
        setRefreshing(false);
        headTriggered = false;
    }

    //完成加载更多--外部
    public void finishLoadMore() {
        setLoading(false);
        footTriggered = false;
        // Clears the all-loaded mark, so further pulls can load again.
        loadAll = false;
        if (null != footerView) {
            footText.setText("加载完成！");
        }
        scrollToTop();
    }

    //结束加载全部--外部
    public void finishLoadMoreAll() {
        footTriggered = false;
        setLoading(false);
        // Marks everything as loaded: later releases past the footer no longer call startLoadMore
        // and the footer prompt stops updating.
        loadAll = true;
        if (null != footerView) {
            footText.setText("没有更多数据啦！");
        }
        scrollToTop();
    }

    @Override//MOVE时判断是否拦截事件，UP时进行刷新操作
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While a nested scroll runs, or when both directions are off, touches pass straight to
        // the children.
        if (!isEnabled() || nestedScrolling || !(isPullRefreshEnabled() || isPullLoadEnabled())) {
            return false;
        }
        switch (MotionEventCompat.getActionMasked(ev)) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = MotionEventCompat.getPointerId(ev, 0);//第一个手指
                lastTouchY = getPointerY(ev, activePointerId);//拦截事件/触发事件时保存
                lastY = (int) lastTouchY;
                break;
            case MotionEvent.ACTION_MOVE:
                if (activePointerId != -1) {//无效手指不判断事件的触发
                    float y = getPointerY(ev, activePointerId);
                    if (y != -1) {//滚动无效-pointerId无效
                        if (lastTouchY == -1) {
                            lastTouchY = y;
                        }
                        if (lastY == -1) {
                            lastY = (int) y;
                        }
                        float deltaY = y - lastTouchY;
                        // The distance is measured from the DOWN point, so interception happens
                        // once the total drag passes the touch slop and canPullBy allows that
                        // direction.
                        if (Math.abs(deltaY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                            return canPullBy((int) deltaY);//是否滚动
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            // Clearing the pointer here makes later MOVEs skip interception until the next DOWN.
            case MotionEvent.ACTION_CANCEL:
                activePointerId = -1;
                break;
        }
        return false;
    }

    //Y轴方向滑动的的可行性
    private boolean canPullBy(int deltaY) {
        if (deltaY == 0) {//没有滑动
            return false;
        }
        if (!isPullRefreshEnabled() && !isPullLoadEnabled()) {//暂时没有进行滚动
            return false;
        }
        // The direction is the opposite of the finger: a downward drag (positive deltaY) asks
        // whether the content can still scroll up toward its start. If it can, the content keeps
        // the gesture.
        if (canScrollVertically(-deltaY)) {//可以滚动
            return false;
        }
        // Otherwise a downward drag is a pull for refresh and an upward drag a pull for load, each
        // only when enabled.
        return deltaY > 0 && isPullRefreshEnabled()
                || deltaY < 0 && isPullLoadEnabled();
    }

    @Override//兼容低版本
    public boolean canScrollVertically(int direction) {
        boolean canScroll = true;
        if (Build.VERSION.SDK_INT < 14) {
            if (contentView instanceof AdapterView) {
                canScroll = canAdapterScroll(direction);
            } else if (direction < 0) {
                canScroll = contentView.getScrollY() > 0;
            } else {
                canScroll = contentView.getScrollY() < contentView.getMeasuredHeight();
            }
        } else {
            canScroll = ViewCompat.canScrollVertically(contentView, direction);
        }
        return canScroll;
    }

    //根据Y方向的偏移量,列表项是否可以滚动
    private boolean canAdapterScroll(int deltaY) {
        AdapterView adapterView = (AdapterView) contentView;
        int count = adapterView.getCount();
        int childCount = adapterView.getChildCount();
        int firstPos = adapterView.getFirstVisiblePosition();
        int lastPos = firstPos + childCount;
        // An empty adapter reports that it cannot scroll in either direction.
        if (count == 0) {//集合为0时 不必判断
            return false;
        }
        if (deltaY > 0) {//向上滑动
            // Example: 20 items, first visible 15, 5 children gives lastPos 20, so the last item
            // is on screen; if its bottom reaches the view height the list cannot scroll further
            // down.
            if (lastPos >= count) {//判断最后一点是否为末尾
                View lastchild = adapterView.getChildAt(childCount - 1);//最后一项是否滚动到底
                if (lastchild != null && lastchild.getBottom() >= contentView.getHeight()) {
                    return false;
                }
            }
        } else if (deltaY < 0) {//向下滑动
            // At the first item, a top edge at 0 or lower on screen means the list cannot scroll
            // further up.
            if (firstPos <= 0) {
                View firstChild = adapterView.getChildAt(0);
                if (firstChild != null && firstChild.getTop() >= 0) {
                    return false;
                }
            }
        }
        return true;
    }

    //返回对应ID的Y坐标
    private float getPointerY(MotionEvent ev, int pointerId) {
        int index = MotionEventCompat.findPointerIndex(ev, pointerId);
        // -1 stands for a pointer not present in this event, matching the -1 sentinels used for
        // the stored positions.
        return index < 0 ? -1 : MotionEventCompat.getY(ev, index);

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || nestedScrolling) {
            return false;
        }
        // ACTION_DOWN falls through the switch with result true, which claims the gesture so later
        // MOVE and UP events reach this view.
        boolean result = true;
        int action = MotionEventCompat.getActionMasked(ev);
        int actionIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // The previous copy is recycled before a new one is taken, so at most one stored
                // event is held.
                recycleEvent();//回收资源
                lastEvent = MotionEvent.obtain(ev);//保持事件
                if (actionIndex < 0) {//event不合理---无此手指
                    return false;
                }
                result = handleMove(ev, actionIndex);//处理滚动事件
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a tracked gesture is finished, so a second UP or a CANCEL after a reset
                // does not run finishTouch again.
                if (activePointerId != -1) {
                    finishTouch(ev);//是否执行刷新动作
                    lastY = -1;// reset
                    lastTouchY = -1;
                    activePointerId = -1;
                }
                result = false;
                break;
            case MotionEventCompat.ACTION_POINTER_UP:
                break;
        }
        return result;
    }

    //回收上一次的事件
    private void recycleEvent() {
        if (lastEvent != null) {
            lastEvent.recycle();
            lastEvent = null;
        }
    }

    //判断滚动至某个点
    private boolean handleMove(@NonNull MotionEvent ev, int actionIndex) {
        // isTouchBlocked returns false here, and a subclass may override it to stop touch-driven
        // pulls.
        boolean result = false;
        if (!isTouchBlocked()) {
            float y = MotionEventCompat.getY(ev, actionIndex);
            // Half of the finger movement is applied, as drag resistance: moving from 300 to 340
            // gives 20 px of scroll.
            float deltaY = (y - lastY) / 2f;//新坐标 - 上次保存的坐标
            // A drag toward a disabled side is ignored without moving lastY, so the distance keeps
            // building until the direction changes.
            if (deltaY >= 0 && !isPullRefreshEnabled() || deltaY < 0 && !isPullLoadEnabled()) {
                return false;
            }
            lastY = (int) y;
            // When the pull can no longer continue, a synthetic UP then DOWN built from the stored
            // MOVE ends the current drag and starts a new gesture at the current point.
            if (!canPullBy((int) (offsetY + deltaY))) {//达到限制,恢复初始状态
                sendUpEvent();
                sendDownEvent();
            } else if (scrollContentBy((int) deltaY)) {
                offsetY += (int) deltaY;//滚动的控制在这里
                result = true;
            }
        }
        return result;
    }

    //重新分发一个DownEvent事件
    private void sendDownEvent() {
        // lastEvent is set by onTouchEvent just before handleMove, so it is present whenever this
        // runs.
        MotionEvent last = lastEvent;
        MotionEvent down =
                MotionEvent.obtain(last.getDownTime(), last.getEventTime(), MotionEvent.ACTION_DOWN, last.getX(),
                        last.getY(), last.getMetaState());
        dispatchTouchEvent(down);
    }

    //重新分发一个UpEvent事件
    private void sendUpEvent() {
        MotionEvent last = lastEvent;
        MotionEvent up = MotionEvent.obtain(last.getDownTime(), last.getEventTime(), MotionEvent.ACTION_UP, last.getX(),
                last.getY(), last.getMetaState());
        dispatchTouchEvent(up);
    }

    protected boolean isTouchBlocked() {
        return false;
    }

    @Override//指定布局大小
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Children added without layout params, such as the header and footer from init, get full
        // width and their own height.
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    //设置刷新、加载更多的监听
    public void setOnLoadingListener(OnLoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    //刷新的监听
    public interface OnLoadingListener {
        //刷新回调
        void onRefresh();

        //加载更多回调
        void onLoadMore();
    }
}
