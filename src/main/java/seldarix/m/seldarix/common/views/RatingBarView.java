/*
 * Five-star rating bar: its width is split into five equal cells, and touching or dragging lights
 * the stars up to the cell under the finger. Touch handling updates starCount, which onDraw reads
 * to pick the lit or grey paint for each star. Lifting the finger reports the final count to the
 * listener along with the view's tag.
 */
package seldarix.m.seldarix.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 五星评分: 点击或滑过第 n 颗星即评 n 星, 回调 OnRatingListener(绑定对象为视图的 tag, n 为星数)。
 */
public class RatingBarView extends View {

    public interface OnRatingListener {
        void onRating(Object tag, int starCount);
    }

    private static final int STAR_COUNT = 5;

    private final Paint onPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint offPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    /**
     * Number of lit stars: 0 until the first touch, afterwards always between 1 and 5.
     */
    private int starCount;
    private OnRatingListener onRatingListener;

    public RatingBarView(Context context) {
        this(context, null);
    }

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onPaint.setColor(0xffffb400);
        offPaint.setColor(0xffd7d7d7);
    }

    public void setOnRatingListener(OnRatingListener listener) {
        this.onRatingListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each star takes a 28 dp square, so the preferred width holds five of them side by side.
        int star = (int) (28 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(star * STAR_COUNT, widthMeasureSpec), resolveSize(star, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float cell = getWidth() / (float) STAR_COUNT;
            // ceil maps x to a 1-based cell: with a cell width of 56, x = 60 gives ceil(1.07) = 2
            // stars; x at or left of 0 gives 0, which the next line raises to 1. A zero-width view
            // skips the division entirely.
            int count = cell > 0 ? (int) Math.ceil(event.getX() / cell) : 0;
            count = Math.max(1, Math.min(STAR_COUNT, count));
            // UP always passes so the listener fires once per gesture even when the count is
            // unchanged; DOWN and MOVE redraw only when the count changes.
            if (count != starCount || action == MotionEvent.ACTION_UP) {
                starCount = count;
                invalidate();
                if (action == MotionEvent.ACTION_UP && onRatingListener != null) {
                    onRatingListener.onRating(getTag(), starCount);
                }
            }
        }
        // Consuming every event keeps the gesture here, so later MOVE and UP events still arrive.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) STAR_COUNT;
        // Outer radius is 45% of the smaller of cell width and height, which leaves a gap between
        // neighbouring stars.
        float radius = Math.min(cell, getHeight()) * 0.45f;
        for (int i = 0; i < STAR_COUNT; i++) {
            float cx = cell * i + cell / 2;
            float cy = getHeight() / 2f;
            starPath.reset();
            for (int p = 0; p < 10; p++) {
                // Ten points alternate outer and inner radius every 36 degrees, starting straight
                // up at -90 degrees, which traces a five-pointed star; inner points use 40% of the
                // radius.
                double a = Math.PI / 5 * p - Math.PI / 2;
                float r = p % 2 == 0 ? radius : radius * 0.4f;
                float x = cx + (float) (r * Math.cos(a));
                float y = cy + (float) (r * Math.sin(a));
                if (p == 0) {
                    starPath.moveTo(x, y);
                } else {
                    starPath.lineTo(x, y);
                }
            }
            starPath.close();
            // Stars with an index below starCount are lit.
            canvas.drawPath(starPath, i < starCount ? onPaint : offPaint);
        }
    }
}
