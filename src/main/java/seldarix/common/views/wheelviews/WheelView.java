/*
 * Draws a vertical wheel of adapter items and lets the user drag, fling or tap it. Dragging
 * changes totalScrollY directly, and a fling schedules InertiaTimerTask on a single background
 * executor. Letting go sends MSG_SETTLE, which eases totalScrollY on the main thread to the
 * nearest whole item and then reports the selection. onDraw renders the rows around the centre
 * from initPosition and totalScrollY, wrapping indices when looping and skipping them otherwise.
 * The executor is shut down on detach and created again on attach.
 */
package seldarix.common.views.wheelviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 滚轮选择视图: 中间一行为选中项, 拖动/惯性滚动后停在最近的一项并回调 OnItemSelectedListener。
 * totalScrollY 是相对 initPosition 的滚动像素, 当前项 = initPosition + round(totalScrollY / itemHeight)。
 */
public class WheelView extends View {

	/**
	 * Both messages are handled on the main thread because the handler uses the main looper:
	 * MSG_INVALIDATE redraws, and MSG_SETTLE starts the snap to the nearest item.
	 */
	static final int MSG_INVALIDATE = 1000;
	static final int MSG_SETTLE = 3000;

	/**
	 * Rows that fit in the measured height; onDraw also draws one extra row above and below (i
	 * from -4 to 4) so partly scrolled rows fill the edges.
	 */
	private static final int VISIBLE_COUNT = 7;

	final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_INVALIDATE) {
				invalidate();
			} else if (msg.what == MSG_SETTLE) {
				smoothScrollTo(nearestOffset());
			}
		}
	};

	/**
	 * Positive values bring later items to the centre, because an upward drag adds to it.
	 */
	int totalScrollY;
	boolean isLoop = true;
	/**
	 * Set to twice the scaled text size; the constructor's 18 sp at scaledDensity 3 gives 54 px
	 * text and 108 px rows.
	 */
	float itemHeight;
	int initPosition;

	private WheelAdapter adapter;
	private OnItemSelectedListener onItemSelectedListener;
	private String label;
	private float textSize;
	private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private final GestureDetector gestureDetector;
	/**
	 * Replaced in onAttachedToWindow after a detach has shut it down.
	 */
	private ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
	private ScheduledFuture<?> future;
	private float downY, lastY;
	private final int touchSlop;

	private final Runnable settleStep = new Runnable() {
		@Override
		public void run() {
			// Once the target is reached, the selection is reported and no further step is posted.
			if (settleTarget == totalScrollY) {
				notifySelected();
				return;
			}
			// Moves a fifth of the remaining distance every 10 ms, and at least 1 px so integer
			// division cannot stall. From 100 px away the steps are 20, 16, 12, 10 and so on,
			// ending in 1 px steps.
			int step = (settleTarget - totalScrollY) / 5;
			if (step == 0) {
				step = settleTarget > totalScrollY ? 1 : -1;
			}
			totalScrollY += step;
			invalidate();
			handler.postDelayed(this, 10);
		}
	};
	private int settleTarget;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		outerPaint.setColor(0xffa8a8a8);
		outerPaint.setTextAlign(Paint.Align.CENTER);
		centerPaint.setColor(0xff2a2a2a);
		centerPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(0xffd5d5d5);
		setTextSize(18);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				cancelFuture();
				// Starts a new inertia task every 5 ms with a quarter of the fling velocity,
				// negated so that an upward fling (negative velocityY) heads towards later items,
				// as a drag does.
				future = executor.scheduleWithFixedDelay(new InertiaTimerTask(WheelView.this, (int) -velocityY / 4),
						0, 5, TimeUnit.MILLISECONDS);
				return true;
			}
		});
	}

	public final void setAdapter(WheelAdapter adapter) {
		// Reads the current index before the adapter changes, so the new adapter starts at the
		// same index, clamped to its size; index 9 on a 5-item adapter becomes 4.
		int current = getCurrentItem();
		this.adapter = adapter;
		cancelFuture();
		totalScrollY = 0;
		initPosition = clamp(current);
		requestLayout();
		invalidate();
	}

	public final WheelAdapter getAdapter() {
		return adapter;
	}

	public final void setCurrentItem(int currentItem) {
		cancelFuture();
		// Stops both the fling task and any pending snap, so neither can move the wheel off the
		// new item.
		handler.removeCallbacks(settleStep);
		// With items the index is clamped to range. With no adapter or no items it is stored as
		// given, and setAdapter clamps it later through getCurrentItem.
		initPosition = getItemsCount() > 0 ? clamp(currentItem) : currentItem;
		totalScrollY = 0;
		invalidate();
	}

	/** 当前选中项的下标 */
	public final int getCurrentItem() {
		int count = getItemsCount();
		if (count <= 0) {
			// With no items there is nothing to scroll, so the stored position, never below 0, is
			// returned.
			return Math.max(initPosition, 0);
		}
		// Rounds the scroll to whole items: with 100 px rows, initPosition 2 and totalScrollY 260,
		// change is 3 and index is 5. Looping wraps with a non-negative modulo (-1 in 10 items
		// gives 9); otherwise the index is clamped.
		int change = itemHeight > 0 ? Math.round(totalScrollY / itemHeight) : 0;
		int index = initPosition + change;
		if (isLoop) {
			index %= count;
			return index < 0 ? index + count : index;
		}
		return clamp(index);
	}

	public final void setCyclic(boolean cyclic) {
		isLoop = cyclic;
	}

	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public final void setTextSize(float size) {
		if (size > 0) {
			// The size is in sp and scaled by the display's scaledDensity; sizes of 0 or less are
			// ignored.
			textSize = getResources().getDisplayMetrics().scaledDensity * size;
			outerPaint.setTextSize(textSize);
			centerPaint.setTextSize(textSize);
			itemHeight = textSize * 2f;
			requestLayout();
			invalidate();
		}
	}

	public void setCenterTextColor(int color) {
		centerPaint.setColor(color);
		invalidate();
	}

	public final void setOnItemSelectedListener(OnItemSelectedListener listener) {
		this.onItemSelectedListener = listener;
	}

	int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	void cancelFuture() {
		if (future != null && !future.isCancelled()) {
			future.cancel(true);
			future = null;
		}
	}

	private int clamp(int index) {
		int count = getItemsCount();
		// With no items, count - 1 is -1, so the result ends as 0.
		if (index > count - 1) {
			index = count - 1;
		}
		return index < 0 ? 0 : index;
	}

	/** 停到最近一项时 totalScrollY 应有的值(非循环时不越过首尾项) */
	private int nearestOffset() {
		int steps = itemHeight > 0 ? Math.round(totalScrollY / itemHeight) : 0;
		if (!isLoop) {
			// Without looping, the target is pulled back to the first or last item: initPosition 1
			// with steps -20 gives clamp(-19) - 1, which is -1.
			steps = clamp(initPosition + steps) - initPosition;
		}
		// Returns a whole number of rows in pixels, truncated: steps 3 with 100.5 px rows gives
		// 301.
		return (int) (steps * itemHeight);
	}

	private void smoothScrollTo(int target) {
		handler.removeCallbacks(settleStep);
		settleTarget = target;
		handler.post(settleStep);
	}

	private void notifySelected() {
		// Skipped when there is no listener or no items; the reported index is the final
		// getCurrentItem.
		if (onItemSelectedListener != null && getItemsCount() > 0) {
			onItemSelectedListener.onItemSelected(getCurrentItem());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for seven rows of height, such as 756 px with 108 px rows, limited by the parent's
		// spec.
		int height = (int) (itemHeight * VISIBLE_COUNT);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A fling consumes the event, so its ACTION_UP skips the settle branch below and the
		// scheduled inertia task is left to move the wheel.
		if (gestureDetector.onTouchEvent(event)) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			cancelFuture();
			// A touch stops both fling and snap, so the finger takes over at the current offset.
			handler.removeCallbacks(settleStep);
			downY = lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			totalScrollY += (int) (lastY - event.getY());
			lastY = event.getY();
			// Without looping, the scroll is held between the first and last item: with
			// initPosition 2, 10 items and 100 px rows it stays within -200..700.
			if (!isLoop) {
				float top = -initPosition * itemHeight;
				float bottom = (getItemsCount() - 1 - initPosition) * itemHeight;
				totalScrollY = (int) Math.max(top, Math.min(bottom, totalScrollY));
			}
			invalidate();
			break;
		default:
			// Every other action, UP and CANCEL included, ends the gesture. Movement under the
			// touch slop counts as a tap, and rows are counted from the centre to the touch point:
			// 250 px below centre with 100 px rows rounds to 3 rows.
			if (Math.abs(event.getY() - downY) < touchSlop && itemHeight > 0) {
				// 点击: 滚到被点的那一项
				int steps = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
				totalScrollY += (int) (steps * itemHeight);
			}
			handler.sendEmptyMessage(MSG_SETTLE);
			break;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = getItemsCount();
		if (count <= 0 || itemHeight <= 0) {
			return;
		}
		float centerY = getHeight() / 2f;
		float centerX = getWidth() / 2f;
		// Uses floor rather than round so offset stays within 0..itemHeight even for negative
		// scroll: totalScrollY -30 with 100 px rows gives change -1 and offset 70.
		int change = (int) Math.floor(totalScrollY / itemHeight);
		float offset = totalScrollY - change * itemHeight;
		int center = initPosition + change;
		int half = VISIBLE_COUNT / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = center + i;
			if (isLoop) {
				// The double modulo keeps negative indices in 0..count-1; -2 in 10 items gives 8.
				index = ((index % count) + count) % count;
			} else if (index < 0 || index > count - 1) {
				continue;
			}
			float y = centerY + i * itemHeight - offset;
			Object item = adapter.getItem(index);
			String text = item == null ? "" : item.toString();
			// Only the row within half a row of the centre gets the centre paint and the label.
			boolean inCenter = Math.abs(y - centerY) < itemHeight / 2;
			Paint paint = inCenter ? centerPaint : outerPaint;
			// The baseline sits a third of the text size below the row centre, which roughly
			// centres the glyphs vertically.
			float baseline = y + textSize / 3;
			canvas.drawText(text, centerX, baseline, paint);
			if (inCenter && label != null) {
				// Because the label is drawn centred, its left edge lands a quarter text size to
				// the right of the centred text's right edge.
				float labelX = centerX + paint.measureText(text) / 2 + paint.measureText(label) / 2 + textSize / 4;
				canvas.drawText(label, labelX, baseline, paint);
			}
		}
		canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The executor was shut down on detach, so a new one is created before a fling can
		// schedule on it.
		if (executor.isShutdown()) {
			executor = Executors.newSingleThreadScheduledExecutor();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		cancelFuture();
		// shutdownNow interrupts any running task, and removing settleStep stops the main-thread
		// snap from changing a detached view.
		executor.shutdownNow();
		handler.removeCallbacks(settleStep);
	}
}
