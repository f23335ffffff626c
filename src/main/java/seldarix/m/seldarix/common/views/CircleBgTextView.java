/*
 * Text view that draws a circle behind its text, with the paint color and the fill or stroke style
 * set by callers.
 */
package seldarix.m.seldarix.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class CircleBgTextView extends TextView {

	private Paint paint;
	private int circleColor;
	private int radius;

	public CircleBgTextView(Context context) {
		super(context);
		initPaint();
	}

	public CircleBgTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public CircleBgTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	/**
	 * Each constructor calls this before any setter can run, so circleColor is still 0 and the
	 * paint always starts red.
	 */
	private void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
		if (circleColor != 0) {
			paint.setColor(circleColor);
		} else {
			paint.setColor(Color.RED);
		}
	}

	/**
	 * 空心
	 * 
	 */
	public void setHollowCircle() {
		paint.setStyle(Paint.Style.STROKE);
		invalidate();
	}

	/**
	 * 实心
	 * 
	 */
	public void setFillCircle() {
		paint.setStyle(Paint.Style.FILL);
	}

	public void setCircleColor(int backgroundcolor) {
		if (paint != null) {
			this.circleColor = backgroundcolor;
			paint.setColor(backgroundcolor);
			invalidate();
		}
	}

	public void setRedTextColor(int backgroundcolor, int radius) {
		this.radius = radius;
		paint.setColor(backgroundcolor);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();

		// The radius is always recomputed as half the width, replacing any value given to
		// setRedTextColor. Example: width 40 and height 30 give a circle centred at (20,15) with
		// radius 20.
		radius = width / 2;
		canvas.drawCircle(width / 2f, height / 2f, radius, paint);
		// The circle is drawn before super.onDraw, so the text is painted on top of it.
		super.onDraw(canvas);
	}
}
