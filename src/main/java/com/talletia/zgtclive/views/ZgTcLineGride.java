/*
 * Draws a rectangle filling the view with a vertical gradient that runs from fully transparent at
 * the top to a faint black at the bottom; the gradient is rebuilt only when the laid-out size
 * changes.
 */
package com.talletia.zgtclive.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class ZgTcLineGride extends View {
	// 画笔
	private Paint paint;
	// 矩形
	private RectF rect;
	int viewWidth;
	int viewHeight;
	
	public ZgTcLineGride(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}
	
	public ZgTcLineGride(Context context) {
		super(context);
		initPaint();
	}

	private void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
		// With a shader set, the colors come from the shader; the opaque black color leaves its
		// alpha unchanged.
		paint.setColor(0xFF000000);
		rect = new RectF();
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		// The gradient endpoints depend on the height, so a new shader is built only when the
		// measured size differs from the last one.
		if(viewWidth != width || viewHeight != height){
			viewWidth = width;
			viewHeight = height;
			rect.set(0, 0, width, height);
			buildGradient(viewWidth, viewHeight);
		}
	}

	/**
	 * Runs along x = width / 2 from y = 0 to y = height, with alpha from 0x00 to 0x0A (10 of 255).
	 * Null positions spread the two colors evenly, and CLAMP holds the end colors outside the
	 * range.
	 */
	private void buildGradient(int width, int height){
		LinearGradient gradient = new LinearGradient(width / 2, 0, width / 2, height,
				new int[]{0x00000000,0x0A000000}, null, Shader.TileMode.CLAMP);
		paint.setShader(gradient);
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawRect(rect, paint);
	}
}
