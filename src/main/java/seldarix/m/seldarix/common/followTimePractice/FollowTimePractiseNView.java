/*
 * Shows a multi-page score as horizontally scrolled page images and moves a vertical cursor across
 * its bars in time. setData must run after layout: it sizes the pages, then on two background
 * threads parses the JSON config and builds one page drawer per image URL. Parsing yields bar
 * rectangles, a play queue with repeat sequences spliced in, and a start and end time for each
 * queue position. A 10 ms Timer tick moves the cursor by elapsed time times pixels per
 * millisecond, steps to the next queue position at each bar end, and nudges the cursor toward the
 * main player's position. Taps pick a bar to seek to or, in repeat mode, set the repeat start and
 * end markers that bound looping; swipes and flings snap between pages.
 */
package seldarix.m.seldarix.common.followTimePractice;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;
import android.widget.Toast;

import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import seldarix.mobile.seldarix.utils.LogUtils;

/**
 * 分页显示乐谱，并按节拍时间移动游标
 */
public class FollowTimePractiseNView extends View implements View.OnTouchListener {
    /**
     * setData draws each page image at 90% of the view width and derives its height from this
     * width-to-height ratio of 1.78.
     */
    private static float PAGE_WIDTH_RATIO = 0.9f;
    private static float PAGE_ASPECT_RATIO = 1.78f;
    private GestureDetector gestureDetector;
    private Scroller scroller;
    /**
     * A fling velocity in pixels per second. onFling compares the absolute velocityX against it to
     * choose between snapping and turning a whole page.
     */
    private int flingThreshold;
    private Context context;
    private Timer timer;

    /**
     * pageWidth and pageHeight are the scaled size of a page image, and offsetX and offsetY centre
     * it inside one view-sized slot. setData sets them before parsing starts, because
     * setBaseCoordinateInDrow scales every source-image coordinate by them.
     */
    private int offsetX, pageWidth, offsetY, pageHeight;
    int viewWidth, viewHeight;
    private boolean loading;
    /**
     * Gesture state: onDown sets 1, onScroll sets 3, onFling sets 4 and snapToNearestPage resets
     * it to 0. onTouch reads it on ACTION_UP to decide whether a drag still needs snapping.
     */
    private int touchMode;
    /**
     * Synchronized because buildPages adds to it on a worker thread while drawPages, preloadAround
     * and releasePages read it on the UI thread.
     */
    private List<BarImageDrawer> pages = Collections.synchronizedList(new ArrayList<>());
    /**
     * Right scroll limit, (itemCount - 1) * viewWidth, so the last page can sit fully in view and
     * no further.
     */
    private int maxScrollX = 0;
    private int itemCount = 0;
    /**
     * Index of the page the scroller is at or heading to. It selects which three page drawers are
     * drawn and which neighbours are loaded or freed.
     */
    private int curPage;
    private Handler handler = new Handler();
    private List<String> items = new ArrayList<>();
    private final String TAG = "FollowTimePractiseNView";


    private Paint cursorPaint;
    private float gapWidth;
    private Paint startRepeatPaint;
    private RectF startRepeatBox;
    private RectF startRepeatBar;
    private Paint endRepeatPaint;
    private RectF endRepeatBox;
    private RectF endRepeatBar;
    private boolean repeatMode;


    // 基础固定坐标
    /**
     * 一个小结的宽度和高度
     */
    private float barWidth, barHeight;

    /**
     * 第一行的小结X轴左点，每行的X轴右点
     */
    private float firstBarX, maxBarX;

    /**
     * 每行的小结X轴起点
     */
    private float minBarX;

    /**
     * 行间的间隙
     */
    private float rowSpacing;

    /**
     * 第一行Y轴起点
     */
    private float firstRowY, startBarX, lastBarMaxX;
    /**
     * rowsPerPage and totalRows come from the config. totalRows is the number of lists groupRows
     * builds in barRows.
     */
    private int rowsPerPage;
    private int totalRows;
    private int pageCount;
    private long maxTimeMs = 1000 * 68L;
    /**
     * One [top, bottom] Y range per row of a page, in view coordinates. Every page shares the same
     * layout, so row i of any page uses rowBounds[i].
     */
    private float[][] rowBounds;

    /**
     * The bar model at the current queue position. It is only read to show its bar id in the text
     * passed to the page drawers.
     */
    private MusicBarSigleModel curBarModel;

    /**
     * Content coordinates of the start bar's left edge and top, where drawRepeatMarks places the
     * start marker.
     */
    private float repeatStartX;
    private float repeatStartY;
    private float repeatEndX;
    private float repeatEndY;
    private boolean hasRepeatStart;
    private boolean hasRepeatEnd;

    private Paint debugPaint;
    private float dotRadius;//圆球半径
    private float boxWidth;
    private float bracketWidth;
    private float repeatMargin;

    /**
     * Queue positions bounding repeat playback. getNextQuePos wraps from past repeatEndIndex back
     * to repeatStartIndex.
     */
    private int repeatStartIndex;
    private int repeatEndIndex;
    private int tappedRow;
    public boolean firstRun = true;
    /**
     * Cursor top-left in content coordinates, where X already includes the page offset (pageNo -
     * 1) * viewWidth. The view's scroll shifts it onto the screen. The timer thread and tap
     * handling write it, and onDraw reads it.
     */
    private float cursorX;
    private float cursorY;
    private long lastTickTime = 0;
    /**
     * Pixels the cursor should advance on the current tick, set from the elapsed milliseconds
     * before calibrateMusicPosition runs.
     */
    private float tickDs;
    /**
     * Music time in ms matching the cursor position, as computed by updateProgress from the queue
     * position's start and end times.
     */
    private long musicTime;
    /**
     * Cursor speed in pixels per millisecond. calcScrollSpeed recalculates it whenever the applied
     * bar timing changes.
     */
    private float pxPerMs;
    private boolean playing;
    /**
     * False until the first play(). play() then starts without checking repeat markers, and taps
     * made while it is false set needsSeek.
     */
    private boolean started;

    private long durtionMusicF, progressMusicF, durtionMusicS, progressMusicS;//两个音乐的总时长和进度

    private float progress;


    private boolean parsing;

    private int tappedPage;
    private long lastTouchTime;

    private long leadTimeMs = 1000 * 4320 / 1000;

    /**
     * Running cursor X in content coordinates. calibrateMusicPosition adds tickDs to it on each
     * tick and compares it with the current bar's sX and eX.
     */
    private float curMusicDs;
    /**
     * Set by a tap before the first play. The first playing tick then clears rewind after firstRun
     * has set it, so playback starts at the tapped bar and not at queue position 0.
     */
    private boolean needsSeek;
    private float speed = 1.0f;


    private CountDownTimer countDownTimer;
    private int tickCount = 0;

    private ClipViewListener listener;
    private volatile boolean busy;
    public boolean rewind;
    private Gson gson = new Gson();
    DecimalFormat barIdFormat = new DecimalFormat("00000"); // 五位数小结编号格式，例如 00001
    /**
     * Number of 7-character tokens in barQueue, and so the number of queue positions.
     */
    private int queueLength = 0;
    /**
     * One model per bar in bar-id order, so the bar with id n is at index n - 1. computeTimeline,
     * updateProgress and getBarModel all index it that way.
     */
    private List<MusicBarSigleModel> barModels = new ArrayList<>();
    /**
     * Bars grouped by global row, so index = global row - 1. handleTap reaches a row here by
     * rowsPerPage * page + targetRow.
     */
    private List<List<MusicBarSigleModel>> barRows = new ArrayList<>();
    /**
     * For each queue position, the summed width of all earlier positions. With three 100 px
     * positions it holds [0, 100, 200].
     */
    private List<Float> queueDs = new ArrayList<>();
    /**
     * A long, so adding a float overflow to it truncates the sum to whole pixels.
     */
    private long overrunAccum = 0;
    /**
     * Current index into the play queue. A bar played twice in the queue has two positions but one
     * model.
     */
    private int curBarQuePosition;
    private float totalDs;
    private long totalMusicTime;
    /**
     * The timing last given to calcScrollSpeed. applyPauseSegment compares against these values to
     * skip recomputing pxPerMs when nothing changed.
     */
    private long pauseTime;
    private float pauseDs;
    private int beatCount;
    /**
     * Set by setSpeed so that the next applyPauseSegment recomputes pxPerMs even when the bar
     * timing is the same.
     */
    private boolean speedDirty;
    /**
     * getBarModel and getNextQuePos only do their work while this equals MODE_OFF. Otherwise they
     * return null and 0.
     */
    private int stopped;
    public final int MODE_OFF = 0, MODE_ON = MODE_OFF + 1;
    private List<Float> linePoints = new ArrayList<>();
    /**
     * Flat x0, y0, x1, y1 quadruples, one per beat line, built by buildLinePoints.
     */
    private float[] linePointArray;


    int seekListenerIndex = 0;
    int repeatTime = 0;
    /**
     * Play order as concatenated 7-character tokens such as "[00001]". Queue position n occupies
     * characters 7n to 7n + 7, which is why indexes are multiplied or divided by 7 throughout.
     */
    private String barQueue = "";
    /**
     * 主音乐播放器
     */
    ExoAudioPlayer mainPlayer;

    public FollowTimePractiseNView(Context context) {
        super(context);
        initView(context);
    }

    public FollowTimePractiseNView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Creates the paints and marker rectangles, hooks gesture handling, and starts the 10 ms
     * ticker. The ticker keeps running until release(), whether or not playback is on.
     */
    private void initView(Context context) {
        this.context = context;
        flingThreshold = 1000; // 设置滑动速度阈值
        cursorPaint = new Paint();
        cursorPaint.setAntiAlias(true);
        cursorPaint.setColor(Color.CYAN);
        cursorPaint.setStrokeWidth(5.0f); // 线宽
        // 初始化画笔
        startRepeatPaint = new Paint();
        startRepeatPaint.setAntiAlias(true);
        startRepeatPaint.setColor(0xFFDA6666);

        endRepeatPaint = new Paint();
        endRepeatPaint.setAntiAlias(true);
        endRepeatPaint.setColor(0xFFDA6666);

        // 初始化矩形区域
        startRepeatBox = new RectF();
        startRepeatBar = new RectF();
        endRepeatBox = new RectF();
        endRepeatBar = new RectF();

        debugPaint = new Paint();
        debugPaint.setAntiAlias(true);
        debugPaint.setColor(Color.RED);
        debugPaint.setStrokeWidth(1f);

        // Pixel sizes of the repeat-marker pieces used by drawRepeatMarks: dot radius, box width,
        // bracket width and the gaps between them.
        dotRadius = 5f; // 设置圆点半径
        boxWidth = 10f; // 设置框的宽度
        bracketWidth = 3f; // “【”和“】”的宽度
        gapWidth = 5f; // “【”与方框之间的间隙
        repeatMargin = 2f; // 圆点和“【”之间的边距

        scroller = new Scroller(context);
        // onTouch feeds every event to this detector first. Its callbacks set touchMode before
        // onTouch itself inspects ACTION_UP.
        gestureDetector = new GestureDetector(context.getApplicationContext(), new TapGestureListener());
        setOnTouchListener(this);
        timer = new Timer();
        // 每隔10ms定时器触发一次
        startTicker();
    }

    /**
     * Runs on the Timer's own thread after a 1 s delay, then every 10 ms. Every listener callback
     * and field write made from here happens off the UI thread, and redraws are requested with
     * postInvalidate.
     */
    private void startTicker() {
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // The monotonic clock the players run on: the wall clock can be set or jump.
                long now = android.os.SystemClock.uptimeMillis();
                // On the first tick dt becomes 0 instead of the whole uptime.
                if (lastTickTime == 0) lastTickTime = now;
                long dt = now - lastTickTime;
                if (playing) {
                    // For example, a 10 ms tick at 0.1 px/ms gives tickDs = 1 px.
                    tickDs = dt * pxPerMs; // 距离 = 时间 * 像素/ms
                    if (listener != null) {
                        //回调进度给外层
                        listener.onProgress(progress);
                    }
                    // The first tick after playback begins sets rewind, so calibrateMusicPosition
                    // restarts from queue position 0 unless the needsSeek check just below clears
                    // it again.
                    if (firstRun) {
                        firstRun = false;
                        rewind = true;
                    }
                    if (needsSeek) {
                        needsSeek = false;
                        rewind = false;
                    }
                    calibrateMusicPosition();
                }
                // Updated on every tick, playing or not, so dt after resuming covers one tick and
                // not the whole pause.
                lastTickTime = now; // 更新上次时间戳
            }
        }, 1000, 10);
    }

    /**
     * Records the laid-out size. setData reads viewWidth and viewHeight, so it only sizes pages
     * correctly once layout has given the view a nonzero size.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w = getWidth();
        int h = getHeight();
        // The size is recorded whenever the width or height changes.
        if (w != viewWidth || h != viewHeight) {
            viewWidth = w;
            viewHeight = h;
        }
    }

    /**
     * 设置主音乐播放器
     */
    public void setMainPlayer(ExoAudioPlayer player) {
        mainPlayer = player;
    }

    /**
     * 外部放数据
     */
    public void setData(List<String> items, String config) {
        // A null or empty list changes nothing, and the config is then not parsed either.
        if (items != null && items.size() > 0) {
            this.items = items;
            itemCount = items.size();
            // For example, 4 pages on a 1000 px wide view give maxScrollX = 3000.
            maxScrollX = (itemCount - 1) * viewWidth;
            pages.clear();
            // With a view of 1000 x 700: pageWidth 900, offsetX 50, pageHeight (int)(505.6 + 0.5)
            // = 506, offsetY 97.
            pageWidth = (int) (viewWidth * PAGE_WIDTH_RATIO);
            offsetX = (viewWidth - pageWidth) / 2;

            pageHeight = (int) (pageWidth / PAGE_ASPECT_RATIO + 0.5f);
            offsetY = (viewHeight - pageHeight) / 2;
            // Both calls return at once and do their work on separate threads, so page drawing can
            // begin before bar data exists.
            loadMusicData(config);
            buildPages();
        }
    }

    private void buildPages() {
        // While a build is running, further calls do nothing, so a second setData during loading
        // builds no new pages.
        if (!loading) {
            loading = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        for (int i = 0; i < itemCount; i++) {
                            String url = items.get(i);
                            String nextUrl = "";
                            if (i + 1 < itemCount) {
                                nextUrl = items.get(i + 1);
                            }
                            // Page i sits at content X i * viewWidth, one view width per page,
                            // which matches curPage * viewWidth in scrollToPage.
                            BarImageDrawer page = new BarImageDrawer(context, i, url, nextUrl, viewWidth, viewHeight, i * viewWidth, 0, offsetX, offsetY, pageWidth, pageHeight);
                            pages.add(page);
                        }
                        // Once every drawer exists, scrolling to page 0 on the UI thread loads the
                        // first two pages through preloadAround.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollToPage(0, 0);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        loading = false;
                    }
                }
            }).start();
        }
    }

    /**
     * 开始
     */
    public void play() {
        // The first call always starts playback, even in repeat mode without markers. Later calls
        // toggle: resume when paused, pause when playing.
        if (!started) {
            started = true;
            // 第一个小结，从0开始播放
            playing = true;
            if (listener != null) {
                listener.onStart();
            }
        } else {
            if (!playing) {
                // 继续开始播放
                if (isRepeatMode()) {
                    if (!hasRepeatStart) {
                        Toast.makeText(context, "你还未设置需要重复的起点标记", Toast.LENGTH_SHORT).show();
                    } else if (!hasRepeatEnd) {
                        Toast.makeText(context, "你还未设置需要重复的终点标记", Toast.LENGTH_SHORT).show();
                    } else {
                        playing = true;
                        if (listener != null) {
                            listener.onStart();
                        }
                    }
                } else {
                    playing = true;
                    if (listener != null) {
                        listener.onStart();
                    }
                }
            } else {
                pause();
            }
        }
    }

    /**
     * 暂停
     */
    public void pause() {
        // Only notifies onStop when playback was actually running.
        if (playing) {
            stopPlayback();
        }
    }

    /**
     * Moves the cursor back to the first bar's origin and sets rewind, so the next playing tick
     * restarts the queue from position 0.
     */
    public void reset() {
        started = false;
        tappedPage = 0;
        tappedRow = 0;
        lastTouchTime = 0;
        cursorY = (int) firstRowY;
        cursorX = (int) firstBarX;
        curBarQuePosition = 0;
        needsSeek = false;
        rewind = true;
        stopPlayback();
        invalidate();
    }

    /**
     * 触摸事件判断
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector runs first, so an onFling on the same ACTION_UP has already set touchMode
        // to 4 and handled the page change. The snap below then only follows plain drags.
        gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // 手指抬起时吸附
                if (viewWidth != 0) {
                    if (scroller != null && touchMode == 3 && touchMode != 4) {
                        snapToNearestPage();
                    }
                }

                break;
        }
        return true;
    }

    // ✅ 自动吸附到最近的一页
    private void snapToNearestPage() {
        // Takes the scroller's final X, relative to where curPage starts, and turns to the next or
        // previous page once the drag has covered half a view width.
        int curScrollerX = getCurScrollerX();
        LogUtils.logError("msg", "xxx" + curScrollerX);
        touchMode = 0;
        if (curPage < 0 || curPage >= itemCount) return;
        int curPagePos = viewWidth * curPage;
        // With viewWidth 1000 and curPage 2: scroll 2600 gives deltaX 400, so page 3; scroll 1400
        // gives 1600, so page 1; scroll 2200 gives 800, so it stays on page 2.
        int deltaX = curPagePos + viewWidth - curScrollerX;
        if (deltaX <= viewWidth / 2) {
            //移动到下一页
            LogUtils.logError("msg", "xxx移动到下一页");
            scrollToPage(curPage + 1, 1);
        } else if (deltaX >= viewWidth + viewWidth / 2) {
            //移动到前一页
            LogUtils.logError("msg", "xxx移动到前一页");
            scrollToPage(curPage - 1, -1);
        } else {
            //复原当前
            LogUtils.logError("msg", "xxx复原当前页");
            scrollToPage(curPage, 0);
        }
    }

    /**
     * 移动到指定页
     */
    public void scrollToPage(int page, int dir) {//左-1
        // dir is +1 moving right, -1 moving left and 0 for a jump. An out-of-range page leaves
        // curPage unchanged and only re-aligns the scroll to the current page.
        if (page >= 0 && page < itemCount) {
            //更新页码
            curPage = page;
            preloadAround(dir);
            releasePages(dir);
        }
        LogUtils.logError("msg", "xxxtopage=" + page + "cp" + curPage);
        // Animates by the difference between the scroller's target and curPage * viewWidth, so
        // repeated calls while an animation is running do not overshoot.
        int shouldPositionX = curPage * viewWidth;
        int curPostionX = getCurScrollerX();
        int deltaX = curPostionX - shouldPositionX;
        LogUtils.logError("msg", "xxxtopage=" + page + "pl" + shouldPositionX + "x" + curPostionX + "ds" + deltaX);
        scrollByAnimated(-deltaX, 0);
        postInvalidate();
    }

    /**
     * Loads the page drawer ahead in the direction of travel, or the current page and both
     * neighbours when dir is 0. Failures are printed and ignored.
     */
    private void preloadAround(int dir) {
        try {
            if (dir == 1) {
                if (curPage + 1 < itemCount) {
                    pages.get(curPage + 1).load();
                }
            } else if (dir == -1) {
                if (curPage - 1 >= 0) {
                    pages.get(curPage - 1).load();
                }
            } else {
                if (curPage + 1 < itemCount) {
                    pages.get(curPage + 1).load();
                }
                if (curPage >= 0 && curPage < itemCount) {
                    pages.get(curPage).load();
                }
                // 上一页预加载
                if (curPage - 1 >= 0) {
                    pages.get(curPage - 1).load();
                }
            }
            postInvalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放资源
     */
    private void releasePages(int dir) {
        // Frees the drawer two pages behind the direction of travel, or both drawers two pages
        // away when dir is 0. Together with preloadAround this keeps roughly three pages loaded.
        try {
            if (dir == 1) {
                if (curPage - 2 >= 0) {
                    pages.get(curPage - 2).clearMemory();
                }
            } else if (dir == -1) {
                if (curPage + 2 < itemCount) {
                    pages.get(curPage + 2).clearMemory();
                }
            } else {
                // 释放距离当前页两页的资源
                if (curPage - 2 >= 0) {
                    pages.get(curPage - 2).clearMemory();
                }
                if (curPage + 2 < itemCount) {
                    pages.get(curPage + 2).clearMemory();
                }
            }
            postInvalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取并更新当前页索引
     */
    private void updateCurPage() {
        int posPage = getCurPage();
        if (posPage != curPage) {
            curPage = posPage;
        }
    }

    protected void scrollByAnimated(int deltaX, int deltaY) {
        // Starts from the scroller's final position, not its current one, so a delta issued
        // mid-animation adds onto the pending target.
        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), deltaX, deltaY);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Scroller animations only advance inside computeScroll. Each step scrolls the view and
        // asks for another frame until the animation finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    // ✅ 手势识别器（负责滑动、单击、长按等动作）
    class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * A tap is ignored while the listener reports locked. With no listener set, taps are
         * always handled.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e1) {
            LogUtils.logError("msg", "onSingleTapUp");
            float ey = e1.getY();
            float ex = e1.getX();
            LogUtils.logError("msg", "onSingleTapUp" + ey);
            if (listener != null) {
                if (listener.isLocked()) {
                    return super.onSingleTapUp(e1);
                } else {
                    handleTap(ex, ey);
                }
            } else {
                handleTap(ex, ey);
            }
            return super.onSingleTapUp(e1);
        }

        @Override
        public void onLongPress(MotionEvent e1) {
            LogUtils.logError("msg", "onLongPress");
            super.onLongPress(e1);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceX is positive when the finger moves left, which scrolls further right. The
            // target is clamped to 0 and maxScrollX: for example, at scroll 100 a drag of -300
            // animates by -100 to 0.
            touchMode = 3;
            int curScrollerX = getCurScrollerX();
            float sf = curScrollerX + distanceX;
            if (sf <= 0) {
                //位于左边
                if (curScrollerX > 0) {
                    scrollByAnimated(-curScrollerX, 0);
                } else {
                    scrollByAnimated(0, 0);
                }
            } else if (sf > maxScrollX) {
                //位于右边
                float f = maxScrollX - curScrollerX;
                if (f > 0) {
                    scrollByAnimated((int) f, 0);
                } else {
                    scrollByAnimated(0, 0);
                }
            } else {
                scrollByAnimated((int) distanceX, 0);
            }
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            LogUtils.logError(TAG, "onFling" + velocityX + "cupage" + curPage);
            touchMode = 4;
            // A fling with negative velocityX, the finger moving left, goes to the next page.
            // scrollToPage then keeps curPage when the target is past either end.
            if (Math.abs(velocityX) < flingThreshold) {
                snapToNearestPage();
            } else {
                if (velocityX < 0) {
                    //滑动到下一个
                    scrollToPage(curPage + 1, 1);
                } else {
                    //滑动到前一个
                    scrollToPage(curPage - 1, -1);
                }
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public void onShowPress(MotionEvent e) {
            LogUtils.logError(TAG, "onShowPress");
            super.onShowPress(e);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            LogUtils.logError(TAG, "onDown");
            // Refreshes curPage from the scroller so that later snaps and flings measure from the
            // page actually shown.
            touchMode = 1;
            updateCurPage();
            return super.onDown(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            LogUtils.logError(TAG, "onDoubleTap");
            return super.onDoubleTap(e);
        }
    }

    public void stopPlayback() {
        // Playback stops at the next tick because the ticker checks playing. The cursor position
        // and queue position are kept.
        playing = false;
        if (listener != null) {
            listener.onStop();
        }
    }

    /**
     * Applies on the next applyPauseSegment, which recomputes pxPerMs as bar time divided by
     * speed.
     */
    public void setSpeed(float speed) {
        this.speed = speed;
        speedDirty = true;
    }

    public boolean isRepeatMode() {
        return repeatMode;
    }

    /**
     * Both branches clear the markers and their queue positions. Entering repeat mode also stops
     * playback, so play() then insists on new markers.
     */
    public void setOutRepeatStatus(boolean repeatMode) {
        this.repeatMode = repeatMode;
        if (repeatMode) {
            hasRepeatStart = false;
            hasRepeatEnd = false;
            repeatStartIndex = 0;
            repeatEndIndex = 0;
            stopPlayback();
        } else {
            hasRepeatStart = false;
            hasRepeatEnd = false;
            repeatStartIndex = 0;
            repeatEndIndex = 0;
            invalidate();
        }
    }

    /**
     * 点击处理
     */
    private void handleTap(float x, float y) {
        // Before the config is parsed there are no rows to hit.
        if (rowBounds == null || viewWidth == 0) return;
        // The tap is in view coordinates. The page is the one the scroller's final X points at.
        int curScrollerX = getCurScrollerX();
        // page is the one the scroller is heading to, taken from its final X.
        int page = Math.abs(curScrollerX / viewWidth);
        float curMaxX = this.maxBarX;
        float curMinX = this.minBarX;
        LogUtils.logError("msgmsg", "page" + page + "sx" + curScrollerX + "curMaxX" + curMaxX + "curMinX" + curMinX + "xxx" + x);
        int targetRow = -1;
        // Finds the row whose Y range contains the tap. A tap in a gap between rows matches none
        // and is ignored below.
        for (int i = 0; i < rowBounds.length; i++) {
            float s = rowBounds[i][0];
            float e = rowBounds[i][1];
            if (y >= s && y <= e) {
                targetRow = i;
                break;
            }
        }
        if (targetRow >= 0) {
            //防止越界 算出行数
            int targetPageRowId = page * rowsPerPage + 1 + targetRow;
            if (targetPageRowId < 0 || targetPageRowId > totalRows) {
                LogUtils.logError("msgmsg", "触摸点乐谱Y轴外");
                return;
            }
            // The first row starts at firstBarX and the last row ends at lastBarMaxX. Every other
            // row spans minBarX to maxBarX.
            if (targetPageRowId == 1) {
                curMinX = firstBarX;
            } else if (targetPageRowId == totalRows) {
                curMaxX = lastBarMaxX;
            }
            if (!(x > curMinX && x < curMaxX)) {
                LogUtils.logError("msgmsg", "触摸点乐谱X轴外");
                return;
            }
            // In repeat mode the first valid tap sets the start marker and moves the cursor. After
            // that, taps only set or replace the end marker, until setOutRepeatStatus clears both.
            if (isRepeatMode()) {
                if (!hasRepeatStart) {
                    tappedPage = page;
                    tappedRow = targetRow;
                    // Converts the tap to content coordinates, matching bar sX and eX, which
                    // include (pageNo - 1) * viewWidth.
                    float px = (int) (viewWidth * page + x);
                    float py = rowBounds[targetRow][0];
                    int index = rowsPerPage * page + targetRow;
                    // barRows is indexed by global row - 1, which equals rowsPerPage * page +
                    // targetRow.
                    List<MusicBarSigleModel> musicBarSigleModels = barRows.get(index);
                    if (musicBarSigleModels != null) {
                        for (int i = 0; i < musicBarSigleModels.size(); i++) {
                            MusicBarSigleModel musicBarSigleModel = musicBarSigleModels.get(i);
                            float sx = musicBarSigleModel.getsX();
                            float ex = musicBarSigleModel.geteX();
                            float sy = musicBarSigleModel.getsY();
                            if (px >= sx && px <= ex) {
                                // Exact float comparison works because both the bar's sY and py
                                // were copied from the same rowBounds entry.
                                if (py == sy) {
                                    // The cursor jumps to the bar's first occurrence in the queue
                                    // and to its left edge. updateProgress then gets relDs 0, and
                                    // musicTime becomes that position's start time.
                                    repeatStartIndex = curBarQuePosition = musicBarSigleModel.getFstQuePosition();
                                    cursorX = curMusicDs = musicBarSigleModel.getsX();
                                    cursorY = musicBarSigleModel.getsY();
                                    repeatStartX = musicBarSigleModel.getsX();
                                    repeatStartY = musicBarSigleModel.getsY();
                                    hasRepeatStart = true;
                                    if (!started) {
                                        needsSeek = true;
                                    }
                                    rewind = false;
                                    int ft = musicBarSigleModel.getFt();
                                    long tTime = musicBarSigleModel.gettTime();
                                    float dsDst = musicBarSigleModel.getDsDst();
                                    // Sets pxPerMs for this bar now, so the cursor moves at the
                                    // right rate as soon as playback resumes.
                                    applyPauseSegment(tTime, dsDst, ft);
                                    updateProgress(cursorX, curBarQuePosition);
                                    if (listener != null) {
                                        listener.onCursorMoved(progress, musicTime);
                                    }
                                }
                            }
                        }
                    } else {
                        LogUtils.logError(TAG, "rowNum" + index + "null");
                    }
                } else {
                    float px = (int) (viewWidth * page + x);
                    float py = rowBounds[targetRow][0];
                    int index = rowsPerPage * page + targetRow;
                    List<MusicBarSigleModel> musicBarSigleModels = barRows.get(index);
                    if (musicBarSigleModels != null) {
                        for (int i = 0; i < musicBarSigleModels.size(); i++) {
                            MusicBarSigleModel musicBarSigleModel = musicBarSigleModels.get(i);
                            float sx = musicBarSigleModel.getsX();
                            float ex = musicBarSigleModel.geteX();
                            float sy = musicBarSigleModel.getsY();
                            if (px >= sx && px <= ex) {
                                if (py == sy) {
                                    int fstQuePosition = musicBarSigleModel.getFstQuePosition();
                                    // An end bar whose first queue position comes before the start
                                    // position is refused with a toast.
                                    if (fstQuePosition < repeatStartIndex) {
                                        Toast.makeText(context, "不要超出左侧重复标记", Toast.LENGTH_SHORT).show();
                                    } else {
                                        repeatEndIndex = fstQuePosition;
                                        repeatEndX = musicBarSigleModel.geteX();
                                        repeatEndY = musicBarSigleModel.getsY();
                                        hasRepeatEnd = true;
                                    }
                                }
                            }
                        }
                    } else {
                        LogUtils.logError(TAG, "rowNum" + index + "null");
                    }
                }
            } else {
                // Outside repeat mode a blocked listener cancels the seek before any state
                // changes.
                if (listener != null) {
                    if (listener.isBlocked()) {
                        return;
                    }
                }
                tappedPage = page;
                tappedRow = targetRow;
                float px = (int) (viewWidth * page + x);
                float py = rowBounds[targetRow][0];
                int index = rowsPerPage * page + targetRow;
                List<MusicBarSigleModel> musicBarSigleModels = barRows.get(index);
                if (musicBarSigleModels != null) {
                    for (int i = 0; i < musicBarSigleModels.size(); i++) {
                        MusicBarSigleModel musicBarSigleModel = musicBarSigleModels.get(i);
                        float sx = musicBarSigleModel.getsX();
                        float ex = musicBarSigleModel.geteX();
                        float sy = musicBarSigleModel.getsY();
                        if (px >= sx && px <= ex) {
                            if (py == sy) {
                                curBarQuePosition = musicBarSigleModel.getFstQuePosition();
                                cursorX = curMusicDs = musicBarSigleModel.getsX();
                                cursorY = musicBarSigleModel.getsY();
                                int ft = musicBarSigleModel.getFt();
                                long tTime = musicBarSigleModel.gettTime();
                                float dsDst = musicBarSigleModel.getDsDst();
                                if (!started) {
                                    needsSeek = true;
                                }
                                rewind = false;
                                applyPauseSegment(tTime, dsDst, ft);
                                updateProgress(cursorX, curBarQuePosition);
                                if (listener != null) {
                                    listener.onCursorMoved(progress, musicTime);
                                }
                            }
                        }
                    }
                } else {
                    LogUtils.logError(TAG, "rowNum" + index + "null");
                }
            }
            // Every tap that reaches a row stops playback, so seeking or setting a marker leaves
            // the view paused.
            stopPlayback();
            invalidate();
        } else {
            LogUtils.logError("msgmsg", "触摸Y轴外面");
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawPages(canvas);
        // The cursor is a vertical line one bar high, drawn in content coordinates. The scroll
        // applied in computeScroll puts it on the right page.
        float curCursorX = cursorX;
        float curCursorY = this.cursorY;
        float curMaxY = curCursorY + barHeight;
        if (linePointArray != null && linePointArray.length > 0) {
        }
        canvas.drawLine(curCursorX, curCursorY, curCursorX, curMaxY, cursorPaint);
        if (isRepeatMode()) {
            drawRepeatMarks(canvas);
        }
    }

    /**
     * 绘制重复标记
     */
    private void drawRepeatMarks(Canvas canvas) {
        if (hasRepeatStart) {
            // 绘制重复起点的两个圆点
            float dotSpacing = (barHeight - 4 * dotRadius) / 3; // 圆点之间的间距
            float startDotX = repeatStartX - dotRadius; // X坐标
            float topDotY = repeatStartY + dotSpacing + dotRadius; // 上方圆点Y坐标
            float bottomDotY = repeatStartY + 2 * (dotSpacing + dotRadius); // 下方圆点Y坐标
            canvas.drawCircle(startDotX, topDotY, dotRadius, startRepeatPaint);
            canvas.drawCircle(startDotX, bottomDotY, dotRadius, startRepeatPaint);

            // 绘制左侧的“【”
            float leftBarX = repeatStartX - 2 * dotRadius - repeatMargin - bracketWidth; // 左侧“【”的X坐标
            // With repeatStartX 300 the dots are centred at 295, the bracket spans 285 to 288 and
            // the box 270 to 280. Each piece is one bar high and extends left of the bar.
            startRepeatBar.set(leftBarX, repeatStartY, leftBarX + bracketWidth, repeatStartY + barHeight);

            // 绘制左侧的方框
            float leftBoxX = leftBarX - gapWidth - boxWidth; // 左侧方框的X坐标
            startRepeatBox.set(leftBoxX, repeatStartY, leftBoxX + boxWidth, repeatStartY + barHeight);

            canvas.drawRect(startRepeatBar, startRepeatPaint);
            canvas.drawRect(startRepeatBox, startRepeatPaint);


        }
        if (hasRepeatEnd) {
            // 绘制结束重复标记的两个圆点
            float dotSpacing = (barHeight - 4 * dotRadius) / 3; // 圆点之间的间距
            // The mirror of the start marker: with repeatEndX 500 the dots are at 505, the bracket
            // spans 512 to 515 and the box 520 to 530.
            float rightDotX = repeatEndX + dotRadius; // X坐标
            float topDotY = repeatEndY + dotSpacing + dotRadius;
            float bottomDotY = repeatEndY + 2 * (dotSpacing + dotRadius);
            canvas.drawCircle(rightDotX, topDotY, dotRadius, endRepeatPaint);
            canvas.drawCircle(rightDotX, bottomDotY, dotRadius, endRepeatPaint);

            // 绘制结束重复标记的“】”
            float rightBarX = repeatEndX + 2 * dotRadius + repeatMargin; // “】”的X坐标
            endRepeatBar.set(rightBarX, repeatEndY, rightBarX + bracketWidth, repeatEndY + barHeight);

            // 绘制结束重复标记的方框
            float boxX = rightBarX + bracketWidth + gapWidth; // 方框的X坐标
            endRepeatBox.set(boxX, repeatEndY, boxX + boxWidth, repeatEndY + barHeight);
            canvas.drawRect(endRepeatBar, endRepeatPaint);
            canvas.drawRect(endRepeatBox, endRepeatPaint);
        }
    }

    /**
     * These player times are set from outside, and their only use here is the status text that
     * drawPages passes to the page drawers.
     */
    public long getProgressMusicF() {
        return progressMusicF;
    }

    public void setProgressMusicF(long progressMusicF) {
        this.progressMusicF = progressMusicF;
    }

    public long getDurtionMusicF() {
        return durtionMusicF;
    }

    public void setDurtionMusicF(long durtionMusicF) {
        this.durtionMusicF = durtionMusicF;
    }

    public long getProgressMusicS() {
        return progressMusicS;
    }

    public void setProgressMusicS(long progressMusicS) {
        this.progressMusicS = progressMusicS;
    }

    public long getDurtionMusicS() {
        return durtionMusicS;
    }

    public void setDurtionMusicS(long durtionMusicS) {
        this.durtionMusicS = durtionMusicS;
    }

    /**
     * 绘制前一页、当前页和后一页
     */
    private void drawPages(Canvas canvas) {
        // Draws only the previous, current and next pages. The rest lie outside the visible scroll
        // range.
        if (pages != null && pages.size() > 0) {
            int prevIndex = curPage - 1;
            int curBarId = curBarModel != null ? curBarModel.getBarId() : 0;
            String appendMsg = "游标时间=" + musicTime + "小结=" + curBarId + "progress=" + progress + "\n" + "计算后的音乐总时长=" + totalMusicTime + "第一个音乐总时长=" + durtionMusicF + "第一个音乐进度=" + progressMusicF + "第二个音乐总时长=" + durtionMusicS + "第二个音乐进度=" + progressMusicS;
            // While buildPages is still adding drawers, only indexes already present are drawn.
            int filled = Math.min(itemCount, pages.size());
            if (prevIndex >= 0 && prevIndex < filled) {
                pages.get(prevIndex).draw(canvas, appendMsg);
            }
            if (curPage >= 0 && curPage < filled) {
                pages.get(curPage).draw(canvas, appendMsg);
            }
            int nextIndex = curPage + 1;
            if (nextIndex >= 0 && nextIndex < filled) {
                pages.get(nextIndex).draw(canvas, appendMsg);
            }
        }
    }

    // 获取当前页码
    private int getCurPage() {
        int nowPage = 0;
        if (scroller != null && viewWidth != 0) {
            // The page the scroller is at or heading to, clamped to 0 to itemCount - 1.
            nowPage = scroller.getFinalX() / viewWidth;
        }
        if (nowPage >= itemCount) nowPage = itemCount - 1;
        if (nowPage < 0) nowPage = 0;
        return nowPage;
    }

    /**
     * 当前滚动x
     */
    private int getCurScrollerX() {
        // Returns the target of the last scroll, not the animated position. Page math elsewhere
        // therefore sees where the view will settle.
        if (scroller != null) {
            return scroller.getFinalX();
        }
        return 0;
    }


    /**
     * 拆分字符串
     */
    public String[] splitCommaList(String value) {
        // "3,4,5" gives three strings, "7" gives a one-element array and an empty or null value
        // gives an empty array. The parts are not trimmed.
        String[] strings = null;
        try {
            if (!TextUtils.isEmpty(value) && value.contains(",")) {
                strings = value.split(",");
                if (strings == null || strings.length <= 0) return null;
            } else {
                if (!TextUtils.isEmpty(value)) {
                    strings = new String[]{value};
                } else {
                    strings = new String[]{};
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logError(TAG, "配置解析有问题" + value);
        }
        return strings;
    }

    /**
     * 加载并解析乐谱内容
     */
    private void loadMusicData(String config) {
        // Only one parse runs at a time, and a config arriving during a parse is dropped. Each
        // step depends on the one before it: coordinates, then row bounds, then bar rectangles and
        // the plain queue, then spliced repeats, then positions, rows, timeline and beat lines.
        if (!parsing) {
            parsing = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Cleared first because the models and the queue are rebuilt from scratch
                        // on each load. computeTimeline relies on fresh models with endTime 0.
                        barModels.clear();
                        barRows.clear();
                        barQueue = "";
                        LogUtils.logInfo(TAG, "外部数据" + config);
                        MusicBarOutModel model = gson.fromJson(config, MusicBarOutModel.class);
                        LogUtils.logInfo(TAG, "外部数据模型" + model.toString());
                        setBaseCoordinateInDrow(model);
                        computeRowBounds();
                        List<MusicBarSpcicalModel> barSpcicals = model.getMusicBarSpcicalModels();
                        buildBarModels(barSpcicals, model);
                        setBarQue(model);
                        assignQuePositions();
                        groupRows();
                        // Counted after setBarQue, because splicing repeats can make the queue
                        // longer than the number of bars.
                        queueLength = barQueue.length() / 7;
                        computeTimeline();
                        buildLinePoints();
                        if (listener != null) {
                            listener.onLoaded();
                        }
                        LogUtils.logInfo(TAG, "最后的小结序列结果" + barModels.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (listener != null) {
                            listener.onLoadError();
                        }
                    } finally {
                        parsing = false;
                    }
                }
            }).start();
        }
    }


    /**
     * 计算绘制用的基础坐标
     */
    public void setBaseCoordinateInDrow(MusicBarOutModel model) {//算坐标点
        //按原图尺寸换算到实际绘制宽高
        float ml = model.getNomalStartBarL() + model.getNomalStartBarLM();//普通行左边的偏移量
        float f_ml = model.getNomalStartBarL() + model.getFstStartBarLM();//第一行左边的偏移量
        float mr = model.getSrcPicW() - model.getNomalEndBarRM();
        float f_le = model.getSrcPicW() - model.getLastEndBarRM();//结尾的偏移量
        rowsPerPage = model.getPageRowNum();//每页总行数
        totalRows = model.getTotoalRowNum();//总行数
        pageCount = (int) Math.ceil((double) pageCount / rowsPerPage);
        // Each source-image length is scaled by pageWidth / srcPicW, or by pageHeight / srcPicH
        // for heights. X positions then get offsetX added: with srcPicW 1800, pageWidth 900 and
        // offsetX 50, a source X of 200 maps to 150.
        barWidth = model.getNomalBarW() / model.getSrcPicW() * pageWidth;
        barHeight = model.getPdH() / model.getSrcPicH() * pageHeight;
        minBarX = ml / model.getSrcPicW() * pageWidth + offsetX;//缩放比例乘以实际宽度再+x轴偏移量
        firstBarX = f_ml / model.getSrcPicW() * pageWidth + offsetX;//首行
        maxBarX = mr / model.getSrcPicW() * pageWidth + offsetX;
        rowSpacing = model.getNomalBarVSpacing() / model.getSrcPicH() * pageHeight;
        firstRowY = model.getFirstBarT() / model.getSrcPicH() * pageHeight + offsetY;
        startBarX = model.getNomalStartBarL() / model.getSrcPicW() * pageWidth + offsetX;
        lastBarMaxX = (f_le / model.getSrcPicW()) * pageWidth + offsetX;
    }

    /**
     * Bar 12 becomes "[00012]". Every token is 7 characters, which the divide-by-7 indexing relies
     * on.
     */
    private String formatBarId(int barId) {
        return "[" + barIdFormat.format(barId) + "]";
    }

    /**
     * Rows stack down from firstRowY, with rowSpacing between one row's bottom and the next row's
     * top. With firstRowY 100, barHeight 40 and rowSpacing 20 the bounds are [100, 140], [160,
     * 200], [220, 260].
     */
    private void computeRowBounds() {
        rowBounds = new float[rowsPerPage][2];
        float firstStartY = 0;
        for (int i = 0; i < rowsPerPage; i++) {
            float startY;
            if (i == 0) {
                startY = firstRowY;
            } else {
                startY = firstStartY + rowSpacing;
            }
            float endY = startY + barHeight;
            firstStartY = endY;
            LogUtils.logError(TAG, "postion" + i + "s" + startY + "e" + endY + "mfh" + pageHeight);
            rowBounds[i][0] = startY;
            rowBounds[i][1] = endY;
        }
    }

    /**
     * Returns the first override whose position equals the 1-based barId, or null when there is
     * none.
     */
    private MusicBarSpcicalModel findSpecialModel(int i, int barId, List<MusicBarSpcicalModel> spcicalModels) {
        MusicBarSpcicalModel musicBarSpcicalModel = null;
        try {
            if (spcicalModels != null) {
                for (int j = 0; j < spcicalModels.size(); j++) {
                    MusicBarSpcicalModel m = spcicalModels.get(j);
                    if (m != null) {
                        int position = m.getPosition();
                        if (barId == position) {
                            musicBarSpcicalModel = m;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return musicBarSpcicalModel;
    }

    /**
     * Lays bars left to right in content coordinates, starting at firstBarX on page 1, and appends
     * each bar's token to barQueue in bar order. A bar wraps to the next row when its midpoint
     * would pass the current page's maxBarX.
     */
    private void buildBarModels(List<MusicBarSpcicalModel> spcicalModels, MusicBarOutModel baseModel) {
        int rowId = 0, pageNo = 0, globalRowId = 0;
        float curBarMinX = 0;
        for (int i = 0; i < baseModel.getTotalBarNum(); i++) {
            MusicBarSigleModel barSigleModel = new MusicBarSigleModel();
            int barId = i + 1;
            barSigleModel.setBarId(barId);
            String formatBarStr = formatBarId(barId);
            barSigleModel.setBarStrId(formatBarStr);
            barQueue += formatBarStr;
            MusicBarSpcicalModel musicBarSpcicalModel = findSpecialModel(i, barId, spcicalModels);
            float barWidth;
            if (musicBarSpcicalModel == null) {
                barWidth = this.barWidth;
            } else {
                // An override supplies its own source width, scaled like the default bar width.
                barWidth = musicBarSpcicalModel.getDsSrc() / baseModel.getSrcPicW() * pageWidth;
            }
            barSigleModel.setDsDst(barWidth);
            boolean isJumpePage = false;
            boolean isJumpeRow = false;
            if (i == 0) {
                globalRowId = 1;
                pageNo = 1;
                rowId = 1;
                //首页第一小结
                curBarMinX = firstBarX;
            } else {
                // For example, with maxBarX 900 on page 1, a 150 px bar starting at 850 has its
                // midpoint at 925 and wraps. A bar starting at 800 has its midpoint at 875, stays,
                // and ends at 950, past maxBarX.
                float barMidX = barWidth / 2 + curBarMinX;
                float maxRowX = maxBarX + (pageNo - 1) * viewWidth;
                if (barMidX > maxRowX) {
                    //需要换行
                    if (rowId + 1 > rowsPerPage) {
                        pageNo++; //超出了行数 页号+1
                        isJumpePage = true;
                        rowId = 1;  //重置当前页行数 从第一行开始
                    } else {
                        rowId++;
                        isJumpePage = false;
                    }
                    globalRowId += 1;
                    isJumpeRow = true;//换行标志
                    curBarMinX = minBarX + (pageNo - 1) * viewWidth;
                }
            }
            barSigleModel.setsX(curBarMinX);
            float curBarMaxX = curBarMinX + barWidth;
            barSigleModel.seteX(curBarMaxX);
            // sY and eY are copied from rowBounds, which handleTap's exact equality test depends
            // on.
            barSigleModel.setsY(rowBounds[rowId - 1][0]);
            barSigleModel.seteY(rowBounds[rowId - 1][1]);
            // pageNo is the page number and globalRowId the global 1-based row number. They are
            // stored through setPageId and setRowId respectively, and groupRows and
            // calibrateMusicPosition read them that way.
            barSigleModel.setPageId(pageNo);
            barSigleModel.setRowId(globalRowId);
            curBarMinX = curBarMaxX;
            applyBarParams(barSigleModel, musicBarSpcicalModel, baseModel);
            barSigleModel.setJumpePage(isJumpePage);
            barSigleModel.setJumpeRow(isJumpeRow);
            barModels.add(barSigleModel);
        }
        LogUtils.logError(TAG, "total music first" + barModels.toString());
    }

    /**
     * Starts from the config's defaults and lets an override replace the beat count, beat type,
     * tempo and fixed duration. tTime stores the milliseconds of one beat.
     */
    private void applyBarParams(MusicBarSigleModel barModel, MusicBarSpcicalModel musicBarSpcicalModel, MusicBarOutModel baseModel) {
        int ft = baseModel.getNomalft(), bt = baseModel.getNomalbt(), jipType = 0, spcType = 0, speed = baseModel.getNomalSpeed();
        long barDuration = 0;
        float pauseDs = 0;
        if (musicBarSpcicalModel != null) {
            ft = musicBarSpcicalModel.getFt();
            bt = musicBarSpcicalModel.getBt();
            jipType = musicBarSpcicalModel.getJipType();
            spcType = musicBarSpcicalModel.getSpcType();
            barDuration = musicBarSpcicalModel.getsTime();
            speed = musicBarSpcicalModel.getSpeed();
        }
        // pauseDs is the width of one beat, bar width / ft: 200 px with 4 beats gives 50 px. It
        // stays 0 when ft is 0.
        if (ft != 0) {
            pauseDs = barModel.getDsDst() / ft;
        }
        int beatDuration = calcBeatMs(bt, speed);
        barModel.settTime(beatDuration);
        barModel.setPauseDs(pauseDs);
        barModel.setFt(ft);
        barModel.setBt(bt);
        barModel.setJipType(jipType);
        barModel.setSpcType(spcType);
        barModel.setsTime(barDuration);
    }

    /**
     * Tempo 120 in 4 gives 120 * 1.0 = 120 beats per minute, so 500 ms. Tempo 120 in 3 gives 90
     * beats per minute, so 666 ms.
     */
    public int calcBeatMs(int ts, int speed) {
        // 每分钟节拍数 = speed * (ts / 4)
        // 每拍毫秒数 = 60,000 ms / 每分钟节拍数
        float beatsPerMinute = speed * (ts / 4f);
        return (int) (60f / beatsPerMinute * 1000);
    }

    // 根据重复配置合成小结播放序列 barQueue
    private void setBarQue(MusicBarOutModel model) {
        // Each entry, such as "2,3,2,3", replaces the span of bars from its lowest to its highest
        // id with the listed sequence.
        List<String> list = model.getSpMusicSquTxts();
        List<String> repeatQueue = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                String repeat = list.get(i);
                if (!TextUtils.isEmpty(repeat)) {
                    // 解析重复标记
                    MusicBarRepeatModel repeatModel = parseRepeatModel(repeat);
                    if (repeatModel == null) continue;
                    // 完全合成成一个序列barQueue
                    String queTxt = repeatModel.getBarQueTxt();
                    int minBar = repeatModel.getMinBar();
                    int maxBar = repeatModel.getMaxBar();
                    String minBarStr = formatBarId(minBar);
                    String maxBarStr = barIdFormat.format(maxBar);
                    // With queue [00001][00002][00003][00004] and entry "2,3,2,3": the min index
                    // is 7, and the max index is 15 + 6 = 21, just past "[00003]". The result is
                    // [00001][00002][00003][00002][00003][00004].
                    int barQueIndexMin = barQueue.indexOf(minBarStr);
                    int barQueIndexMax = barQueue.indexOf(maxBarStr) + 6;
                    //第一个位置
                    String s1 = "";
                    // When the span starts the queue, at index 0, the prefix stays empty.
                    if (barQueIndexMin > 0) {
                        s1 = barQueue.substring(0, barQueIndexMin);
                    }
                    String padEnd = "";
                    if (barQueIndexMax < barQueue.length()) {
                        padEnd = barQueue.substring(barQueIndexMax);
                    }
                    //第二份
                    barQueue = s1 + queTxt + padEnd;
                    repeatQueue.add(queTxt);
                }
            }
        }
        if (list != null) {
            LogUtils.logError(TAG, "total music1 BarQue=" + list.toString());
            LogUtils.logError(TAG, "total music2 BarQue=" + repeatQueue.toString());
            LogUtils.logError(TAG, "total music3 BarQue=" + barQueue);
        }
    }

    /**
     * Tracks the lowest and highest bar id and rebuilds the entry as bar tokens: "4,3,4" gives min
     * 3, max 4 and "[00004][00003][00004]".
     */
    private MusicBarRepeatModel parseRepeatModel(String repeatStr) {
        MusicBarRepeatModel newRepeatModel = null;
        if (!TextUtils.isEmpty(repeatStr)) {
            newRepeatModel = new MusicBarRepeatModel();
            String[] repeats = splitCommaList(repeatStr);
            String sqTxt = "";
            int maxBar = 0, minBar = 0;
            for (int j = 0; j < repeats.length; j++) {
                // A non-numeric part throws here, and the exception ends the whole load in
                // loadMusicData.
                int curBar = Integer.parseInt(repeats[j]);
                if (j == 0) {
                    maxBar = minBar = curBar;
                } else {
                    if (curBar < minBar) minBar = curBar;
                    if (curBar > maxBar) maxBar = curBar;
                }
                //合成新的序列 通过model 返回
                sqTxt += formatBarId(curBar);
            }
            newRepeatModel.setMinBar(minBar);
            newRepeatModel.setMaxBar(maxBar);
            newRepeatModel.setBarQueTxt(sqTxt);
        }
        return newRepeatModel;
    }

    // 赋值 queue 位置
    private void assignQuePositions() {
        if (barModels != null && barModels.size() > 0) {
            for (int i = 0; i < barModels.size(); i++) {
                MusicBarSigleModel m = barModels.get(i);
                // Stores the bar's first queue position. Taps seek there, and repeat markers
                // compare these values.
                int pos = indexOfBarStr(m.getBarStrId());
                if (pos < 0) {
                    LogUtils.logError("参数序列存在问题");
                    break;
                } else {
                    m.setFstQuePosition(pos);
                }
            }
        }
    }

    private void groupRows() {
        // Builds one list per global row, including rows with no bars, so barRows always has
        // totalRows entries.
        for (int i = 0; i < totalRows; i++) {
            List<MusicBarSigleModel> musicBarSigleModels = new ArrayList<>();
            for (int j = 0; j < barModels.size(); j++) {
                MusicBarSigleModel m = barModels.get(j);
                if (m.getRowId() - 1 == i) {
                    musicBarSigleModels.add(m);
                }
            }
            barRows.add(musicBarSigleModels);
        }
    }


    private int indexOfBarStr(String barStr) {
        // The first character index of the token divided by 7. A token that is absent gives -1 / 7
        // = 0, not a negative number.
        return (!TextUtils.isEmpty(barStr)) ? barQueue.indexOf(barStr) / 7 : -1;
    }

    private int barIdAt(int index) {
        // Reads the five digits inside the token at a queue position: position 1 in
        // "[00001][00002]" yields 2.
        String seg = barQueue.substring(index * 7, index * 7 + 7);
        String idStr = seg.substring(1, 6);
        return Integer.parseInt(idStr);
    }

    private void applyPauseSegment(long pauseTime, float pauseDs, int beatCount) {
        if (pauseTime <= 0) LogUtils.logError(TAG, "暂停时间错误");
        // The scroll speed is only recomputed when the bar timing differs from the one last
        // applied, or when setSpeed marked it stale.
        boolean changed = pauseTime != this.pauseTime || pauseDs != this.pauseDs || beatCount != this.beatCount || speedDirty;
        if (changed) {
            this.pauseTime = pauseTime;
            this.pauseDs = pauseDs;
            this.beatCount = beatCount;
            speedDirty = false;
            // Callers pass the bar's width as pauseDs and its beat count as beatCount, so this is
            // the bar's total duration: 4 beats of 500 ms give 2000 ms.
            long spTotalTime = beatCount * pauseTime;
            calcScrollSpeed(pauseDs, spTotalTime);

        }
    }

    private PointF calcScrollSpeed(float ds, long spTotalTime) {
        float sleepYuzhi = 2.0f; // 阈值，2ms
        if (speed <= 0f) speed = 1f;
        float curTime = spTotalTime / speed;
        PointF pointF = new PointF();
        pointF.x = 1;
        pointF.y = 1;
        //每毫秒走的像素值
        pxPerMs = ds / curTime;
        float curMstime = 2.0f / pxPerMs;
        LogUtils.logError(TAG, "调整前:ds" + 2.0f + "sleep" + curMstime + "msp" + pxPerMs + "spTotalTime" + spTotalTime + "totalPx" + ds);
        if (curMstime < 2.0f) {
            //时间过短 逐步加大步长直到间隔不小于2ms
            sleepYuzhi = 2.0f;
            // Raises the step in 0.1 px increments until moving it takes at least 2 ms. At 1.5
            // px/ms, 2 px take 1.33 ms, so the step grows to about 3 px, or 2 ms.
            while (curMstime < 2.0f) {
                sleepYuzhi += 0.1f;
                curMstime = sleepYuzhi / pxPerMs;
            }
        }
        LogUtils.logError(TAG, "调整后:ds" + sleepYuzhi + "sleep" + curMstime);
        pointF.x = curMstime;
        pointF.y = sleepYuzhi;
        return pointF;
    }

    // 计算并存储每小节累积距离，以及总距离
    private void computeTimeline() {
        // Walks the queue in order and adds up distance and time. A bar lasts ft * beat ms unless
        // its spcType is 2, in which case its fixed sTime is used.
        float curCursorDs = 0;
        totalDs = 0;
        totalMusicTime = 0;
        queueDs.clear();
        for (int i = 0; i < queueLength; i++) {
            int barId = barIdAt(i);
            MusicBarSigleModel barModel = barModels.get(barId - 1);
            float barDs = barModel.getDsDst();
            int spcType = barModel.getSpcType();
            long barDuration = barModel.getsTime();
            long pauseTime = barModel.gettTime();
            int ft = barModel.getFt();
            if (spcType != 2) {
                //不一致的走补齐时间
                barDuration = ft * pauseTime;
            }
            // Only the first occurrence of a bar writes its start and end times onto the model.
            // Every occurrence, first or repeated, gets its own entry in queBarTimes, keyed by
            // queue position.
            long endTime = barModel.getEndTime();
            QueBarTimeModel queBarTimeModel = new QueBarTimeModel();
            if (endTime == 0) {
                //首次进入 记录小结自身的起止时间
                barModel.setStartTime(totalMusicTime);
                queBarTimeModel.setPostion(i);//一次取值position
                queBarTimeModel.setStartTime(totalMusicTime);
                totalMusicTime = barDuration + totalMusicTime;
                barModel.setEndTime(totalMusicTime);
                queBarTimeModel.setEndTime(totalMusicTime);
            } else {
                //重复的走同一份
                queBarTimeModel.setPostion(i);//一次取值position
                queBarTimeModel.setStartTime(totalMusicTime);
                totalMusicTime = barDuration + totalMusicTime;
                queBarTimeModel.setEndTime(totalMusicTime);
            }
            if (barModel != null && barModel.getQueBarTimes() != null) {
                barModel.getQueBarTimes().put(i, queBarTimeModel);
            }
            // Records the distance before this position, so queueDs.get(i) is where position i
            // begins along the whole queue.
            queueDs.add(curCursorDs);
            curCursorDs += barDs;
            totalDs = curCursorDs;
        }
        LogUtils.logError(TAG, "queDs=" + queueDs.toString());
        LogUtils.logError(TAG, "calculateTotalCursorDs=" + barModels);
    }

    private void updateProgress(float cursorX, int position) {
        //游标当前 获取当前位置 取值的小结id
        int barId = barIdAt(position);
        MusicBarSigleModel musicBarSigleModel = barModels.get(barId - 1);
        if (musicBarSigleModel != null) {
            float relDs = cursorX - musicBarSigleModel.getsX();
            if (relDs < 0) {
                relDs = 0;
            }
            //累计+当前节拍
            progress = (queueDs.get(position) + relDs) / totalDs;
            long startTime = musicBarSigleModel.getStartTime();
            long endTime = musicBarSigleModel.getEndTime();
            if (musicBarSigleModel.getQueBarTimes() != null) {
                QueBarTimeModel queBarTimeModel = musicBarSigleModel.getQueBarTimes().get(position);
                if (queBarTimeModel != null) {
                    startTime = queBarTimeModel.getStartTime();
                    endTime = queBarTimeModel.getEndTime();
                }
            }
            LogUtils.logError("音乐1=" + startTime + "barId" + barId);
            // With the position spanning 2000 to 4000 ms and the cursor 50 px into a 100 px bar,
            // musicTime = 0.5 * 2000 + 2000 = 3000.
            float relMusicTime = relDs / musicBarSigleModel.getDsDst() * (endTime - startTime); //时间比例相同
            musicTime = (long) relMusicTime + startTime;
            LogUtils.logError("音乐6=" + musicTime);
        }
    }

    /**
     * Stops the ticker and clears pending posts. After this, handler is null.
     */
    public void release() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    // 游标移动逻辑（Ticker，每10ms）
    private void calibrateMusicPosition() {
        // Called on each playing tick. It moves the cursor within the current bar or steps to the
        // next queue position, and keeps it near the main player's position. Exceptions are
        // printed, and a redraw is always requested.
        try {
            busy = false;
            MusicBarSigleModel preModel = getBarModel(curBarQuePosition);
            float preMusicBarSx = preModel.getsX();
            float preMusicBarEx = preModel.geteX();
            float preMusicBarY = preModel.getsY();
            boolean preIsJumpRow = preModel.isJumpeRow();
            boolean preIsJumpPage = preModel.isJumpePage();
            int preFt = preModel.getFt();
            float preSegmentDs = preModel.getPauseDs();
            int curMusicPageIndex = preModel.getPageId() - 1;
            LogUtils.logError("音乐校准1=" + rewind + "curMusicBarQuePosition" + curBarQuePosition);
            // Restarts at queue position 0 and asks the listener for page 0 if another page is
            // showing. The view does not scroll itself here.
            if (rewind) {
                curBarQuePosition = 0;
                curMusicDs = 0;
                overrunAccum = 0;
                MusicBarSigleModel musicBarModel = getBarModel(curBarQuePosition);
                float sx = musicBarModel.getsX();
                float ex = musicBarModel.geteX();
                float sy = musicBarModel.getsY();
                boolean isJumpeRow = musicBarModel.isJumpeRow();
                boolean isJumpePage = musicBarModel.isJumpePage();
                curMusicDs = sx;
                cursorX = sx;
                cursorY = sy;
                int ft = musicBarModel.getFt();
                long tTime = musicBarModel.gettTime();
                float barWidth = musicBarModel.getDsDst();
                applyPauseSegment(tTime, barWidth, ft);
                rewind = false;
                curBarModel = musicBarModel;
                updateProgress(cursorX, curBarQuePosition);
                if (curPage != 0) {
                    if (listener != null) {
                        listener.onPageChanged(0);
                    }
                }
            } else {
                float oldDs = curMusicDs;
                // tickDs is the distance the elapsed time covers at the current bar's pxPerMs.
                curMusicDs += tickDs;
                LogUtils.logError("音乐校准1" + preMusicBarSx + "curMu" + curMusicDs + "ex" + preMusicBarEx);
                // The cursor is still inside the current bar, so it moves there and the time stays
                // bar-relative.
                if (curMusicDs >= preMusicBarSx && curMusicDs <= preMusicBarEx) {
                    cursorX = curMusicDs;
                    cursorY = preMusicBarY;
                    int ft = preModel.getFt();
                    long tTime = preModel.gettTime();
                    float barWidth = preModel.getDsDst();
                    applyPauseSegment(tTime, barWidth, ft);
                    updateProgress(cursorX, curBarQuePosition);
                    LogUtils.logError("音乐校准2" + (mainPlayer != null));
                    if (mainPlayer != null) {
                        long curPlayerTime = mainPlayer.getCurrentPosition();
                        // A positive gap means the cursor's time is ahead of the player. Between
                        // 50 and 500 ms, this tick's advance becomes exactly 1 px from the
                        // previous position: at 2 px per tick that halves the step.
                        long wucha = musicTime - (curPlayerTime);
                        LogUtils.logError("音乐校准前:" + curPlayerTime + "sttime=" + preModel.getStartTime() + "outs=0误差=" + wucha + "curTime=" + musicTime);
                        if (wucha > 50 && wucha < 500) {
                            LogUtils.logError("音乐慢了校准前:" + cursorX + "wucha=" + wucha + "msp=" + pxPerMs + "curMusicBarDs=" + curMusicDs + "sx=" + preMusicBarSx + "ex=" + preMusicBarEx + "curMusicTime=" + musicTime + "curMusicP" + curPlayerTime);
                            float newDs = oldDs + 1;
                            if (newDs > preMusicBarSx && newDs < preMusicBarEx) {
                                curMusicDs = newDs;
                                //正常 直接赋值 更新进度
                                cursorX = newDs;
                                updateProgress(cursorX, curBarQuePosition);
                                wucha = musicTime - (curPlayerTime);
                            }
                            LogUtils.logError("音乐慢了校准后:" + newDs + "sx=" + preMusicBarSx + "ex=" + preMusicBarEx + "wucha=" + wucha);
                        }
                    }
                } else {
                    //超出当前小结了 记录多出的距离
                    float overflow = curMusicDs - preMusicBarEx;
                    overrunAccum += overflow;
                    // overrunAccum keeps only whole pixels. Once the carried pixels add up to 2 or
                    // more, this carry is dropped and the sum resets.
                    if (overrunAccum > 1.2) {
                        overflow = 0;
                        overrunAccum = 0;
                    }
                    LogUtils.logError(TAG, "需要换" + preIsJumpPage + "页了" + preModel.getBarId() + "多出部分=" + overflow + "cuiji=" + overrunAccum);
                    //取下一个小结 预测移动
                    int nextPos = getNextQuePos(curBarQuePosition);
                    // -1 comes only outside repeat mode, at the queue end. Playback then stops and
                    // rewind is set, so the next play starts from the top.
                    if (nextPos == -1) {
                        //没有了 走完了
                        LogUtils.logError(TAG, "当前再无下个小结了");
                        //回调给外部
                        if (listener != null) {
                            listener.onPlaybackEnd();
                        }
                        playing = false;
                        //重置
                        curBarQuePosition = 0;
                        rewind = true;
                    } else {
                        curBarQuePosition = nextPos;
                        //走新位置
                        MusicBarSigleModel nextModel = getBarModel(curBarQuePosition);
                        float sx = nextModel.getsX();
                        float ex = nextModel.geteX();
                        float sy = nextModel.getsY();
                        boolean isJumpeRow = nextModel.isJumpeRow();
                        boolean isJumpePage = nextModel.isJumpePage();
                        int nextMusicPageIndex = nextModel.getPageId() - 1;
                        long diff = 0;
                        // The cursor starts the next bar at its left edge plus the carried
                        // overflow. The player check below can replace this with a larger jump.
                        float newRenderX = sx + overflow;
                        if (mainPlayer != null) {
                            //新的修正
                            long curPlayerTime = mainPlayer.getCurrentPosition();
                            long shouldStartTime = nextModel.getStartTime();
                            // Compares the next bar's first-occurrence start time with the player.
                            // If the player is 50 to 500 ms ahead, the cursor starts |diff| *
                            // pxPerMs into the bar, at the previous bar's rate: -100 ms at 0.1
                            // px/ms puts it 10 px in.
                            diff = (shouldStartTime - curPlayerTime);
                            LogUtils.logError("音乐快了校准前:" + curPlayerTime + "sttime=" + nextModel.getStartTime() + "outs=0误差=" + diff + "curTime=" + musicTime);
                            if (diff < -50 && (curPlayerTime > 0 && diff > -500)) {
                                //游标落后于播放器 向前补偿
                                float newDiff = diff * pxPerMs;//需要往前移动的距离
                                newRenderX = sx + Math.abs(newDiff);
                            }
                        }
                        cursorX = curMusicDs = newRenderX;
                        cursorY = sy;
                        //处理外部页面操作
                        if (curMusicPageIndex == curPage && nextMusicPageIndex != curPage) {
                            if (listener != null) {
                                listener.onPageChanged(nextMusicPageIndex);
                            }
                        }
                        int ft = nextModel.getFt();
                        long tTime = nextModel.gettTime();
                        float barWidth = nextModel.getDsDst();
                        applyPauseSegment(tTime, barWidth, ft);
                        curBarModel = nextModel;
                        updateProgress(cursorX, curBarQuePosition);
                        // Wrapping back to the repeat start reports the new cursor time, so the
                        // listener learns of the jump backwards.
                        if (isRepeatMode()) {
                            if (nextPos == repeatStartIndex) {
                                if (listener != null) {
                                    listener.onCursorMoved(progress, musicTime);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            postInvalidate();
        }
    }

    private MusicBarSigleModel getBarModel(int curBarQuePosition) {
        MusicBarSigleModel musicBarModel = null;
        // Maps a queue position to its bar model through the bar id in its token.
        if (stopped == MODE_OFF) {
            int barId = barIdAt(curBarQuePosition);
            int curBarModelIndex = barId - 1;
            musicBarModel = barModels.get(curBarModelIndex);
        }
        return musicBarModel;
    }

    private int getNextQuePos(int curBarQuePosition) {
        int nextPos = 0;
        if (stopped == MODE_OFF) {
            // In repeat mode, positions past repeatEndIndex wrap to repeatStartIndex, so this
            // never returns -1 there. Otherwise, with queueLength 6, position 5 gives -1.
            nextPos = curBarQuePosition + 1;
            if (isRepeatMode()) {
                if (nextPos > repeatEndIndex) {
                    nextPos = repeatStartIndex;
                }
            } else {
                if (nextPos >= queueLength)
                    nextPos = -1;
            }
        }
        return nextPos;
    }

    private void buildLinePoints() {
        linePoints.clear();
        for (int i = 0; i < barModels.size(); i++) {
            MusicBarSigleModel musicBarModel = barModels.get(i);
            float sx = musicBarModel.getsX();
            float sy = musicBarModel.getsY();
            float ex = musicBarModel.geteX();
            float ey = musicBarModel.geteY();
            int ft = musicBarModel.getFt();
            float dsMax = ey - sy;
            float pauseDs = musicBarModel.getPauseDs();
            // Adds one vertical line per beat at sx + j * pauseDs, from the row top to the bottom:
            // a 200 px bar with 4 beats gets lines at sx, sx+50, sx+100 and sx+150.
            for (int j = 0; j < ft; j++) {
                float curX = sx + pauseDs * j;
                linePoints.add(curX);
                linePoints.add(sy);
                linePoints.add(curX);
                linePoints.add(ey);
            }
        }
        if (linePoints != null && linePoints.size() > 0) {
            // The flat array is only replaced when at least one line exists. With no beats, the
            // previous array stays.
            linePointArray = new float[linePoints.size()];
            for (int i = 0; i < linePoints.size(); i++) {
                linePointArray[i] = linePoints.get(i);
            }
        }
    }

    /**
     * The listener receives callbacks from both the UI thread and the ticker thread.
     */
    public void setClipViewListener(ClipViewListener listener) {
        this.listener = listener;
    }
}
