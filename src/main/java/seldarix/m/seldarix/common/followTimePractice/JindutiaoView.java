/*
 * A View that fills its area with a light grey rectangle and then draws a darker band one third of
 * the view's height tall on top of it. pType chooses whether the band sits at the top, middle or
 * bottom. When setCW has given a positive content width, both rectangles shrink to that width,
 * centred. Both setters call invalidate, so a change is redrawn on the next frame.
 */
package seldarix.m.seldarix.common.followTimePractice;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class JindutiaoView extends View {

    private Paint progressPaint;
    private RectF progressRect = new RectF();
    private int progressColor = 0xff999999;
    private int backgroundColor = 0xffd2d2d2;
    private Paint backgroundPaint;
    private RectF backgroundRect = new RectF();
    /**
     * Defaults to 0, so the band starts at the top. A value other than 0, 1 or 2 matches no case,
     * and the band keeps whatever bounds it last had, which are empty at first.
     */
    private int pType;
    public final int POSITION_TOP = 0;
    public final int POSITION_CENTER = 1;
    public final int POSITION_BOTTOM = 2;
    /**
     * Zero or less means no padding, so both rectangles span the full width.
     */
    private float contentWidth;

    public JindutiaoView(Context context) {
        super(context);
        initPaints();
    }

    public JindutiaoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(backgroundColor);

    }

    public int getPType() {
        return pType;
    }

    public void setPType(int pType) {
        this.pType = pType;
        this.invalidate();
    }

    public void setCW(float contentWidth) {
        this.contentWidth = contentWidth;
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // For example, a height of 90 gives a band 30 tall, and the centre case draws it from 30
        // to 60.
        float bandHeight = height / 3.0f;
        if (width > 0 && height > 0) {
            float padding = 0;
            if(contentWidth>0){
                // The leftover width is split evenly between the two sides, e.g. width 300 and
                // content width 200 give 50 on each side, so the rectangles run from 50 to 250.
                padding  = (width-contentWidth)/2;
            }
            switch (pType) {

                case POSITION_TOP:
                    progressRect.set(padding, 0, width-padding, bandHeight);
                    break;
                case POSITION_CENTER:
                    progressRect.set(padding, bandHeight, width-padding, bandHeight + bandHeight);
                    break;
                case POSITION_BOTTOM:
                    progressRect.set(padding, height-bandHeight, width-padding, height);
                    break;
            }
            backgroundRect.set(padding, 0, width-padding, height);
            // The background is drawn first so that the band paints over it.
            canvas.drawRect(backgroundRect, backgroundPaint);
            canvas.drawRect(progressRect, progressPaint);

        }
    }
}
