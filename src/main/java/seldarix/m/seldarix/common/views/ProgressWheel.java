/*
 * Draws a three-quarter circle arc that keeps turning while the view is visible. Each frame draws
 * at the current start angle, advances it, and schedules the next redraw about 16 ms later.
 */
package seldarix.m.seldarix.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 缓冲中的转圈: 一段圆弧不停旋转(可见时)。
 */
public class ProgressWheel extends View {

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float angle;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(0xffffffff);
        arcPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Preferred size is a 40 dp square; resolveSize still honours an exact or smaller size
        // from the parent.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by the stroke width keeps the thick outline from being clipped at the view
        // edges.
        float inset = arcPaint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, angle, 270, false, arcPaint);
        // The loop runs only while visible; when hidden no next frame is posted.
        if (getVisibility() == VISIBLE) {
            // 8 degrees per 16 ms frame is 45 frames, about 0.7 s, per full turn.
            angle = (angle + 8) % 360;
            postInvalidateDelayed(16);
        }
    }
}
