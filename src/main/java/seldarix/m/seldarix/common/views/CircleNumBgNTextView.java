/*
 * Text view that paints a pill-shaped background: a filled rounded rectangle, optionally framed by
 * a stroked border. Setters change the colors or the border width and then invalidate. onDraw
 * recomputes all geometry from the current size on every pass.
 */
package seldarix.m.seldarix.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

public class CircleNumBgNTextView extends TextView {

	private Paint fillPaint;//内部填充的paint
	private Paint boundPaint;//边界paint
	private int paintColor;
	private int boundColor;
	private float radius;
	private float cornerRadius;//圆角半径
	private RectF innerRect;
	private RectF outerRect;
	private float boundWidth;//边界宽度

	public CircleNumBgNTextView(Context context) {
		super(context);
		initPaints();
	}

	public CircleNumBgNTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public CircleNumBgNTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}

	private void initPaints() {
		this.paintColor = 0xffda6666;
		this.boundColor = 0xffffffff;
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setColor(paintColor);
		fillPaint.setStyle(Paint.Style.FILL);
		innerRect = new RectF();
		outerRect = new RectF();

		boundPaint = new Paint();
		boundPaint.setAntiAlias(true);
		boundPaint.setColor(boundColor);
		boundPaint.setStyle(Paint.Style.STROKE);
		// boundWidth is still 0 here, which makes a hairline stroke. onDraw draws no border at all
		// until setBoundWidth sets a positive width.
		boundPaint.setStrokeWidth(boundWidth);

	}

	/**
	 *
	 * @param paintColor 设置内部填充的color
	 */
	public void setPaintColor(int paintColor) {
		this.paintColor = paintColor;
		fillPaint.setColor(paintColor);
		invalidate();
	}

	public void setBoundColor(int boundColor) {
		this.boundColor = boundColor;
		boundPaint.setColor(boundColor);
		invalidate();
	}

	public void setBoundWidth(float boundWidth) {
		this.boundWidth = boundWidth;
		boundPaint.setStrokeWidth(boundWidth);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {
			int width = getWidth();
			int height = getHeight();
			// Integer division, so height 31 gives radius 15. A height of 0 or 1 gives 0, and then
			// nothing is drawn.
			radius = height /2;
			if (radius > 0) {
				if (boundWidth > 0) {
					// Example: height 40 and boundWidth 2 give a fill radius of 18 and a border
					// corner radius of 19. The border rectangle is inset by 1 so the centred
					// stroke stays inside the view, and the fill rectangle is inset by 2.
					radius = (height - boundWidth * 2) /2f;//设置显示半径
					cornerRadius = (height - boundWidth)/2;//设置圆角
					outerRect.set(boundWidth/2, boundWidth/2, width - boundWidth/2, height - boundWidth/2);//设置边界
					canvas.drawRoundRect(outerRect, cornerRadius, cornerRadius, boundPaint);
					innerRect.set(boundWidth, boundWidth, width - boundWidth, height-boundWidth);//设置矩形位置
					canvas.drawRoundRect(innerRect, radius, radius, fillPaint);
				} else {
					innerRect.set(0, 0, width, height);
					canvas.drawRoundRect(innerRect, radius, radius, fillPaint);
				}


			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs after the background, even if drawing threw, so the text is always painted over it.
		super.onDraw(canvas);
	}
}
