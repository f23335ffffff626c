/*
 * A horizontally paged Android view that shows score pages, one drawer object per page, and lets
 * the user tap a spot to place a vertical cursor line. Touches go through a GestureDetector: drags
 * scroll the Scroller-driven content, flings or releases snap to a page, and single taps are
 * mapped to a row, a bar and a time. Page changes load the neighbouring pages and clear pages two
 * steps away. A tap runs handleTap, then getTimeFromLineX, which sets cursorX and cursorTime. It
 * then searches for the bar under the cursor, notifies the metronome view, and updates the tick
 * ratio through updateCurrentBar, updateTick and computeTickRatio.
 */
package seldarix.m.seldarix.common.followTimePractice;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import seldarix.mobile.seldarix.utils.LogUtils;

/**
 * 跟拍练习
 */
public class FollowTimePractiseView extends View implements View.OnTouchListener {
    private static float zoomMin = 0.9F;
    private static float zoomMax = 1.78F;
    /**
     * One drawer per page, indexed by page number; only curPage and its two neighbours are drawn
     * or loaded.
     */
    private List<BarImageDrawer> pages = new ArrayList();
    private float stepX;
    private int viewWidth;
    private Paint paint;
    /**
     * Cursor x in scrolled content coordinates (page offset plus tap x), so the drawn line stays
     * under the tapped spot after scrolling.
     */
    private int lineScreenX;
    private int lineScreenY;
    private float lineSpacing = 17;
    private float lineLength;
    private int maxScrollX = 0;
    private int pageCount = 0;
    private List<String> textLabels = new ArrayList();
    int viewHeight;
    private Scroller scroller;
    private GestureDetector gestureDetector;
    private int curPage;
    private float minX;
    private float maxX;
    private float startX;
    private float rightX;
    /**
     * Vertical band of each row as [startY, endY]; a tap's y is matched against these in order and
     * the first band containing it wins.
     */
    private float[][] lineRanges;
    private int lineIndex;
    private int barsPerRow;
    private int barIndex;
    private int pageIndex;
    private Context context;
    private FollowTimePractiseMetronomeView metronomeView;
    private float cursorX;
    private int barCount;
    private long cursorTime;
    private long totalTime;
    private float offsetX;
    int scrollOffset = 0;
    private long tickNum;
    private float tickDen;
    /**
     * Width of the whole score used to turn cursorX into time: with totalTime 68000, a cursorX of
     * 2160 gives 2160 / 4320 * 68000 = 34000.
     */
    private long totalWidth = 4320;// 滚动下总长度
    private List<MusicBarModel> bars = new ArrayList();
    /**
     * Multiplies a bar's time in updateTick before the tick ratio is computed.
     */
    private float speed = 1;// 播放速度
    int lastPage = 0;
    private int flingThreshold;
    /**
     * Gesture phase: 1 on down, 3 while dragging, 4 after a fling, 0 once snapped; ACTION_UP snaps
     * only when it is still 3.
     */
    private int touchState;
    private ClipViewListener clipListener;

    public FollowTimePractiseView(Context context) {
        super(context);
        init(context);
    }

    public FollowTimePractiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Shared by both constructors; sets the time span, the fling speed threshold, the cursor
     * paint, and the scroller and gesture detector that drive paging.
     */
    private void init(Context context) {
        this.context = context;
        this.totalTime = 68000;
        this.flingThreshold = 1000;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setColor(Color.CYAN);
        this.paint.setStrokeWidth(5.0F);
        this.scroller = new Scroller(context);
        this.gestureDetector = new GestureDetector(context.getApplicationContext(), new FollowTimePractiseView.GestureHandler());
        // The view listens to its own touches so every event reaches onTouch and the gesture
        // detector.
        this.setOnTouchListener(this);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = this.getWidth();
        int height = this.getHeight();
        // Size is only recorded when the width changes; page positions are multiples of viewWidth.
        if (width != this.viewWidth) {
            this.viewWidth = width;
            this.viewHeight = height;
        }

    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector runs first, so on ACTION_UP a fling has already set touchState to 4 and the
        // snap below is skipped instead of running twice.
        this.gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (this.viewWidth != 0 && this.scroller != null && this.touchState == 3 && this.touchState != 4) {
                    this.snapToPage();
                }
                break;
            default:
        }

        // Consuming every event keeps the whole down-move-up sequence flowing to the detector.
        return true;
    }

    /**
     * Chooses the next, previous or same page from how far the scroll target sits inside the
     * current page.
     */
    private void snapToPage() {
        int currentX = this.getCurScrollerX();
        LogUtils.logError("msg", "xxx" + currentX);
        this.touchState = 0;
        if (this.curPage >= 0 && this.curPage < this.pageCount) {
            // Distance from the scroll target to the right edge of curPage. With width 1000 and
            // curPage 1: x 1600 gives 400, so next page; x 700 gives 1300, so stay; x 400 gives
            // 1600, so previous page.
            int remainder = (this.curPage) * this.viewWidth + this.viewWidth - currentX;
            if (remainder <= this.viewWidth / 2) {
                LogUtils.logError("msg", "xxx移动到下一页");
                this.scrollToPage(this.curPage + 1, 1);
            } else if (remainder >= this.viewWidth + this.viewWidth / 2) {
                LogUtils.logError("msg", "xxx移动到前一页");
                this.scrollToPage(this.curPage - 1, -1);
            } else {
                LogUtils.logError("msg", "xxx复原当前页");
                this.scrollToPage(this.curPage, 0);
            }
        }

    }

    /**
     * Moves to page when it is in range, loading and releasing drawers in the given direction;
     * otherwise it scrolls back to the current page.
     */
    private void scrollToPage(int page, int direction) {
        if (page >= 0 && page < this.pageCount) {
            this.curPage = page;
            preloadPages(direction);
            releasePages(direction);
        }
        LogUtils.logError("msg", "xxxtopage=" + page + "cp" + this.curPage);
        // Uses curPage rather than page, so an out-of-range request settles on the page already
        // shown.
        int pageLeft = this.curPage * this.viewWidth;
        int currentX = this.getCurScrollerX();
        int dsPx = currentX - pageLeft;
        LogUtils.logError("msg", "xxxtopage=" + page + "pl" + pageLeft + "x" + currentX + "ds" + dsPx);
        // Shifting by the negative offset from the scroll target lands exactly on the page's left
        // edge.
        this.scrollByPx(-dsPx, 0);

    }

    /**
     * Direction 1 loads the next page, -1 the previous page, and any other value loads the
     * previous, current and next pages.
     */
    private void preloadPages(int direction) {
        try {
            BarImageDrawer drawer;
            if (direction == 1) {
                if (this.curPage + 1 < this.pageCount) {//预加载下一页
                    drawer = this.pages.get(this.curPage + 1);
                    drawer.load();
                }
            } else if (direction == -1) {
                if (this.curPage - 1 >= 0) {
                    drawer = this.pages.get(this.curPage - 1);//预加载前一页
                    drawer.load();
                }
            } else {
                if (this.curPage + 1 < this.pageCount) {
                    drawer = this.pages.get(this.curPage + 1);//预加载下一页
                    drawer.load();
                }
                if (this.curPage >= 0 && this.curPage < this.pageCount) {
                    drawer = this.pages.get(this.curPage);//预加载当前页
                    drawer.load();
                }

                if (this.curPage - 1 >= 0) {
                    drawer = this.pages.get(this.curPage - 1);//预加载前一页
                    drawer.load();
                }
            }

            this.postInvalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Clears the page two steps behind the direction of travel; direction 0 clears both sides.
     */
    private void releasePages(int direction) {
        try {
            BarImageDrawer drawer;
            if (direction == 1) {
                if (this.curPage - 2 >= 0) {
                    drawer = this.pages.get(this.curPage - 2);
                    drawer.clearMemory();//释放前前一页
                }
            } else if (direction == -1) {
                if (this.curPage + 2 < this.pageCount) {
                    drawer = this.pages.get(this.curPage + 2);
                    drawer.clearMemory();//释放下下一页
                }
            } else {
                if (this.curPage - 2 >= 0) {
                    drawer = this.pages.get(this.curPage - 2);
                    drawer.clearMemory();//释放前前一页
                }

                if (this.curPage + 2 < this.pageCount) {
                    drawer = this.pages.get(this.curPage + 2);
                    drawer.clearMemory();//释放下下一页
                }
            }

            this.postInvalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Re-derives curPage from the scroll target at touch-down, so paging decisions start from
     * where the content really is.
     */
    private void syncCurPage() {
        int page = this.getCurPage();
        if (page != this.curPage) {
            this.curPage = page;
        }

    }

    protected void scrollByPx(int dx, int dy) {
        // Starts from the scroll target rather than the current position, so deltas given
        // mid-animation add up: a target of 800 with dx 100 becomes 900 even if the view is still
        // at 600.
        this.scroller.startScroll(this.scroller.getFinalX(), this.scroller.getFinalY(), dx, dy);
        this.invalidate();
    }


    @Override
    public void computeScroll() {
        // True while the animation runs; each frame applies the position and schedules another
        // frame, which calls this method again.
        if (this.scroller.computeScrollOffset()) {
            this.scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
            this.postInvalidate();
        }

        super.computeScroll();
    }

    public void setGenPaiZView(FollowTimePractiseMetronomeView metronomeView) {
        this.metronomeView = metronomeView;
    }

    /**
     * Feeds the selected bar's time and its DsDst value (cut to a whole number) into the tick
     * ratio; an out-of-range barIndex leaves the ratio unchanged.
     */
    private void updateCurrentBar() {
        if (this.bars != null && this.bars.size() > this.barIndex) {
            MusicBarModel bar = this.bars.get(this.barIndex);
            long dsDst = (long) bar.getDsDst();
            this.updateTick(bar.gettTime(), dsDst);
        }
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /**
     * Resets the ratio to 1/1, then takes the computed pair; the numerator is truncated to a whole
     * number.
     */
    private void updateTick(long gametime, long currentMillis) {
        long originTime = (long) (gametime * speed);
        PointF pointF = this.computeTickRatio(currentMillis, originTime);
        this.tickNum = 1L;
        this.tickDen = 1.0F;
        if (pointF != null) {
            this.tickNum = (int) pointF.x;
            this.tickDen = pointF.y;
        }

    }

    private void handleTap(float x, float y) {
        int curX = this.getCurScrollerX();
        // Page under the tap, taken from the scroll target and made non-negative.
        int scrollPage = curX / this.viewWidth;
        int page = Math.abs(scrollPage);
        float curMaxX = this.maxX;
        float curMinX = this.minX;
        LogUtils.logError("msgmsg", "p" + page + "sx" + curX + "curMaxX" + curMaxX + "curMinX" + curMinX + "xxx" + x);
        int line = -1;

        for (int i = 0; this.lineRanges != null && i < this.lineRanges.length; ++i) {
            float startY = this.lineRanges[i][0];
            float endY = this.lineRanges[i][1];
            if (y >= startY && y <= endY) {
                line = i;
                break;
            }
        }
        if (line >= 0) {
            // Bar number counted across pages: with barsPerRow 4, page 2 and row 1, it is 1 + 1 +
            // 8 = 10.
            int lineNum = line + 1 + this.barsPerRow * page;
            if (lineNum >= 0 && lineNum <= this.barCount) {
                // The first bar uses startX as its left bound and the last bar uses rightX as its
                // right bound; other bars use minX and maxX.
                if (lineNum == 0) {
                    curMinX = this.startX;
                } else if (lineNum == this.barCount) {
                    curMaxX = this.rightX;
                }

                if (x > curMinX && x < curMaxX) { //x/touchX在控制点内
                    this.pageIndex = page;
                    this.lineIndex = line;
                    this.lineScreenX = (int) ((float) (this.viewWidth * page) + x);

                    this.lineScreenY = (int) this.lineRanges[line][0];
                    // Also sets cursorX, which the bar search below depends on.
                    this.cursorTime = this.getTimeFromLineX();

                    if (this.bars != null) {
                        for (int i = 0; i < this.bars.size(); ++i) {
                            MusicBarModel bar = this.bars.get(i);
                            if (bar != null) {
                                float sX = bar.getsX();
                                float eX = bar.geteX();
                                float pauseDs = bar.getPauseDs();
                                int ft = bar.getFt();
                                // A bar owns the range (sX, eX], so a cursor on a shared boundary
                                // belongs to the earlier bar; the search stops at the first match.
                                if (this.cursorX <= eX && cursorX > sX) {//光标所在的小节
                                    this.barIndex = i;
                                    if (this.metronomeView != null) {
                                        float offsetInBar = this.cursorX - sX;
                                        // The metronome receives the cursor's offset from the bar
                                        // start together with the bar's pause value and ft.
                                        this.metronomeView.playTick(offsetInBar, pauseDs, ft, true);
                                    }
                                    break;
                                }
                            }
                        }
                    }

                    // If no bar matched, the previous barIndex is reused here.
                    this.updateCurrentBar();
                    this.invalidate();
                } else {
                    LogUtils.logError("msgmsg", "触摸点乐谱X轴外");
                }
            } else {
                LogUtils.logError("msgmsg", "触摸点乐谱Y轴外");
            }
        } else {
            LogUtils.logError("msgmsg", "触摸Y轴外面");
        }

    }

    /**
     * Turns lineScreenX back into a position along the whole score and then into a time, storing
     * that position in cursorX.
     */
    private long getTimeFromLineX() {
        int currentBar = this.lineIndex + 1 + this.pageIndex * this.barsPerRow;
        float dx;
        if (this.barCount == 1) {
            dx = (float) this.lineScreenX - this.startX;
        } else if (this.barCount == 2) {
            if (currentBar == 0) {
                dx = (float) this.lineScreenX - this.startX;
            } else {
                dx = (float) this.lineScreenX - this.rightX - (float) (this.pageIndex * this.viewWidth) + this.offsetX;
            }
        } else if (currentBar == 0) {
            dx = (float) this.lineScreenX - this.startX;
        } else if (currentBar == this.barCount) {
            // Removes the page offset and left bound, then adds offsetX and one stepX for each
            // earlier bar: 2300 - 100 - 2000 + 0 + 8 * 200 = 1800 for bar 10 on page 2 with width
            // 1000, minX 100 and stepX 200.
            dx = (float) this.lineScreenX - this.minX - (float) (this.pageIndex * this.viewWidth) + this.offsetX + (float) (currentBar - 2) * this.stepX;
        } else {
            dx = (float) this.lineScreenX - this.minX - (float) (this.pageIndex * this.viewWidth) + this.offsetX + (float) (currentBar - 2) * this.stepX;
        }
        this.cursorX = dx;//光标在整个乐谱中的横向位置
        // Time grows in proportion to position and is capped at totalTime.
        long time = (long) (dx / (float) this.totalWidth * (float) this.totalTime);
        if (time > this.totalTime) {
            time = this.totalTime;
        }

        return time;
    }

    /**
     * Returns (gametime / currentMillis, 1) when that ratio is at least 5; otherwise den rises
     * until den / ratio reaches 5. For 500 and 1000 the ratio is 0.5, so den 2 gives 4 and den 3
     * gives 6, returning (6, 3).
     */
    private PointF computeTickRatio(long currentMillis, long gametime) {
        float den = 1.0F;
        PointF pf = new PointF();
        pf.x = 1.0F;
        pf.y = 1.0F;
        float ratio = (float) currentMillis / (float) gametime;
        float invRatio = 1.0F / ratio;
        if (invRatio < 5.0F) {
            den = 1.0F;

            // A currentMillis of 0 makes ratio 0 and invRatio infinite, so the loop is skipped and
            // (infinity, 1) is returned.
            for (; invRatio < 5.0F; invRatio = den / ratio) {
                ++den;
            }
        }
        pf.x = invRatio;
        pf.y = den;
        return pf;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.drawPages(canvas);
        // The canvas is already shifted by the view's scroll, so content coordinates place the
        // line on the right page.
        int x = this.lineScreenX;
        int y = this.lineScreenY;
        int endX = x;
        // The line hangs lineLength down from the top of the tapped row.
        int endY = (int) ((float) y + this.lineLength);
        canvas.drawLine(x, y, endX, endY, this.paint);
    }

    /**
     * Draws only the current page and its neighbours, passing each one a label with the cursor
     * time and bar index.
     */
    private void drawPages(Canvas canvas) {
        BarImageDrawer drawer;
        if (this.curPage - 1 >= 0 && this.curPage - 1 < this.pageCount) {
            drawer = this.pages.get(this.curPage - 1);
            drawer.draw(canvas, "" + this.cursorTime + "小结=" + this.barIndex);
        }

        if (this.curPage >= 0 && this.curPage < this.pageCount) {
            drawer = this.pages.get(this.curPage);
            drawer.draw(canvas, "" + this.cursorTime + "小结=" + this.barIndex);
        }

        if (this.curPage + 1 >= 0 && this.curPage + 1 < this.pageCount) {
            drawer = this.pages.get(this.curPage + 1);
            drawer.draw(canvas, "" + this.cursorTime + "小结=" + this.barIndex);
        }

    }

    /**
     * Page from the scroll target, clamped to [0, pageCount - 1]; with pageCount 0 the first clamp
     * gives -1 and the second raises it to 0.
     */
    private int getCurPage() {
        int scrollPage = 0;
        if (this.scroller != null && this.viewWidth != 0) {
            scrollPage = this.scroller.getFinalX() / this.viewWidth;
        }

        if (scrollPage >= this.pageCount) {
            scrollPage = this.pageCount - 1;
        }

        if (scrollPage < 0) {
            scrollPage = 0;
        }

        return scrollPage;
    }

    /**
     * Uses the animation target, not the on-screen position, so snapping and tap mapping see where
     * scrolling will end.
     */
    private int getCurScrollerX() {
        return this.scroller != null ? this.scroller.getFinalX() : 0;
    }

    /**
     * Builds 17 sample bars with the same DsSrc and bt; bar 2 has ft 2 and the rest have ft 4.
     */
    private List<MusicBarModel> getMusicBarModels() {
        List<MusicBarModel> modes = new ArrayList();

        for (int i = 0; i < 17; ++i) {
            MusicBarModel model = new MusicBarModel();
            if (i == 2) {
                model.setDsSrc(247.0F);
                model.setFt(2);
                model.setBt(4);
            } else {
                model.setDsSrc(247.0F);
                model.setFt(4);
                model.setBt(4);
            }

            model.setPosition(i);
            modes.add(model);
        }

        return modes;
    }

    public void setClipViewListener(ClipViewListener clipViewListener) {
        this.clipListener = clipViewListener;
    }

    /**
     * Turns detector callbacks into taps, clamped drags and page snaps on the enclosing view.
     */
    class GestureHandler extends GestureDetector.SimpleOnGestureListener {
        GestureHandler() {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            LogUtils.logError("msg", "onSingleTapUp");
            float ys = event.getY();
            float xs = event.getX();
            LogUtils.logError("msg", "onSingleTapUp" + ys);
            FollowTimePractiseView.this.handleTap(xs, ys);
            return super.onSingleTapUp(event);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            LogUtils.logError("msg", "onLongPress");
            super.onLongPress(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceX is positive when the finger moves left. The target is kept within [0,
            // maxScrollX]: from sx 50, a distanceX of -80 would reach -30, so the view scrolls by
            // -50 to 0.
            FollowTimePractiseView.this.touchState = 3;
            int sx = FollowTimePractiseView.this.getCurScrollerX();
            float sumX = (float) sx + distanceX;
            if (sumX <= 0.0F) {
                if (sx > 0) {
                    FollowTimePractiseView.this.scrollByPx(-sx, 0);
                } else {
                    FollowTimePractiseView.this.scrollByPx(0, 0);
                }
            } else if (sumX > (float) FollowTimePractiseView.this.maxScrollX) {
                distanceX = (float) (FollowTimePractiseView.this.maxScrollX - sx);
                if (distanceX > 0.0F) {
                    FollowTimePractiseView.this.scrollByPx((int) distanceX, 0);
                } else {
                    FollowTimePractiseView.this.scrollByPx(0, 0);
                }
            } else {
                FollowTimePractiseView.this.scrollByPx((int) distanceX, 0);
            }

            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            LogUtils.logError("msg", "onFling" + velocityX + "cupage" + FollowTimePractiseView.this.curPage);
            FollowTimePractiseView.this.touchState = 4;
            // Slow flings snap by position; faster ones turn one page, leftward (negative
            // velocity) to the next and rightward to the previous.
            if (Math.abs(velocityX) < (float) FollowTimePractiseView.this.flingThreshold) {
                FollowTimePractiseView.this.snapToPage();
            } else if (velocityX < 0.0F) {
                FollowTimePractiseView.this.scrollToPage(FollowTimePractiseView.this.curPage + 1, 1);
            } else {
                FollowTimePractiseView.this.scrollToPage(FollowTimePractiseView.this.curPage - 1, -1);
            }

            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public void onShowPress(MotionEvent e) {
            LogUtils.logError("msg", "onShowPress");
            super.onShowPress(e);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            LogUtils.logError("msg", "onDown");
            // Starts a new gesture and aligns curPage with the scroll target before any drag or
            // fling uses it.
            FollowTimePractiseView.this.touchState = 1;
            FollowTimePractiseView.this.syncCurPage();
            return super.onDown(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            LogUtils.logError("msg", "onDoubleTap");
            return super.onDoubleTap(e);
        }
    }

}
