/*
 * Vertical picker that draws adapter-supplied item views stacked around a centre slot, with the
 * current item between two divider lines. Dragging feeds pixel deltas into doScroll, which moves
 * currentItem each time scrollingOffset passes about half an item height and notifies change
 * listeners. On release, a fling drives a Scroller stepped by the posted scrollStep runnable; once
 * the fling stops, the same runnable eases scrollingOffset back to zero and then reports the
 * scroll finished. All items are built when the adapter is set or changes, and they are measured
 * and drawn by hand, never added as children.
 */
package seldarix.m.seldarix.common.views.wheelcustomviews;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 视图滚轮: 适配器给出每一项的 View, 中间一项为当前项。拖动时当前项随之改变(OnWheelChangedListener),
 * 松手后惯性滚动并对齐到一项, 开始和结束时回调 OnWheelScrollListener。
 */
public class WheelView extends View {

	private static final int DEFAULT_ITEM_HEIGHT = 40;

	private WheelViewAdapter viewAdapter;
	private int currentItem;
	private int visibleItems = 5;
	/**
	 * Pixel shift of the items from their aligned position; positive moves them down, toward
	 * earlier items.
	 */
	private int scrollingOffset;
	private boolean scrolling;
	private float lastTouchY;
	/**
	 * Scroller Y at the previous fling step, so each step scrolls only the difference.
	 */
	private int lastFlingY;

	/** 每一项的视图(设置适配器时一次生成), 下标即项的下标 */
	private final List<View> items = new ArrayList<View>();
	/**
	 * Used only as the inflation parent for items; it is never attached or drawn.
	 */
	private final LinearLayout itemsParent;
	private final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();
	private final Scroller scroller;
	private final GestureDetector gestureDetector;
	private final Paint linePaint = new Paint();

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			buildItems();
		}

		@Override
		public void onInvalidated() {
			buildItems();
		}
	};

	private final Runnable scrollStep = new Runnable() {
		@Override
		public void run() {
			// During a fling each run applies the scroller's movement since the last run and
			// reposts itself; reaching either end cuts the fling short.
			if (!scroller.isFinished() && scroller.computeScrollOffset()) {
				int y = scroller.getCurrY();
				doScroll(y - lastFlingY);
				lastFlingY = y;
				if (scroller.isFinished() || isAtEnd()) {
					scroller.forceFinished(true);
				}
				post(this);
				return;
			}
			// 对齐到当前项
			if (scrollingOffset != 0) {
				// Snapping removes a third of the remaining offset per frame, at least one pixel:
				// 30 px goes 30, 20, 14, 10, 7, 5, 4, 3, 2, 1, 0.
				int step = scrollingOffset / 3;
				if (step == 0) {
					step = scrollingOffset > 0 ? 1 : -1;
				}
				scrollingOffset -= step;
				invalidate();
				post(this);
				return;
			}
			finishScrolling();
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemsParent = new LinearLayout(context);
		itemsParent.setOrientation(LinearLayout.VERTICAL);
		scroller = new Scroller(context);
		linePaint.setColor(0x66ffffff);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastFlingY = 0;
				// The fling starts at 0 with effectively unlimited bounds; only the velocity
				// matters, because scrollStep reads the distance as deltas.
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
				// Removing before posting keeps a single scrollStep loop running.
				removeCallbacks(scrollStep);
				post(scrollStep);
				return true;
			}
		});
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		if (viewAdapter != null) {
			viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		viewAdapter = adapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		buildItems();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		if (count == 0) {
			return;
		}
		// Out-of-range indexes are clamped, and listeners fire only when the index actually
		// changes; with no items the call is ignored.
		index = Math.max(0, Math.min(count - 1, index));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private void buildItems() {
		items.clear();
		int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		for (int i = 0; i < count; i++) {
			// Passing null as the reuse view makes the adapter produce a separate view for each
			// index.
			items.add(viewAdapter.getItem(i, null, itemsParent));
		}
		// Clamps currentItem to the new last index, or to 0 when empty, without notifying change
		// listeners.
		if (currentItem > count - 1) {
			currentItem = Math.max(0, count - 1);
		}
		requestLayout();
		invalidate();
	}

	private int measureItem(View item) {
		// Before the first layout the width is 0, so the screen width is used instead.
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		item.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// Items are not children of this view, so they are laid out here to be ready for draw.
		item.layout(0, 0, item.getMeasuredWidth(), item.getMeasuredHeight());
		return item.getMeasuredHeight();
	}

	private int getItemHeight() {
		// Item height comes from the first item that measures above zero; with none, it falls back
		// to 40 dp.
		for (View item : items) {
			if (item != null) {
				int height = measureItem(item);
				if (height > 0) {
					return height;
				}
			}
		}
		return (int) (DEFAULT_ITEM_HEIGHT * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With 5 visible items of 40 dp the wheel asks for 200 dp.
		int height = getItemHeight() * visibleItems;
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int itemHeight = getItemHeight();
		// centerTop is the top of the middle slot: a height of 500 with items of 100 gives 200.
		int centerTop = (getHeight() - itemHeight) / 2;
		// One extra item past each half of the visible count is drawn, so items sliding in at the
		// edges appear during a drag.
		int half = visibleItems / 2 + 1;
		for (int i = currentItem - half; i <= currentItem + half; i++) {
			if (i < 0 || i >= items.size() || items.get(i) == null) {
				continue;
			}
			View item = items.get(i);
			measureItem(item);
			canvas.save();
			canvas.translate(0, centerTop + (i - currentItem) * itemHeight + scrollingOffset);
			item.draw(canvas);
			canvas.restore();
		}
		canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
		canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || viewAdapter == null) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			// A new touch stops any fling or snap in progress.
			scroller.forceFinished(true);
			removeCallbacks(scrollStep);
			break;
		case MotionEvent.ACTION_MOVE:
			startScrolling();
			doScroll((int) (event.getY() - lastTouchY));
			lastTouchY = event.getY();
			break;
		}
		// A release that is not a fling starts the snap directly; startScrolling covers a tap that
		// never moved, so the finished callback is still paired with a start.
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			startScrolling();
			removeCallbacks(scrollStep);
			post(scrollStep);
		}
		return true;
	}

	private void startScrolling() {
		if (!scrolling) {
			scrolling = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		if (scrolling) {
			scrolling = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
	}

	private boolean isAtEnd() {
		// True when the first item is current and offset toward before it, or the last item is
		// current and offset toward after it.
		return (currentItem == 0 && scrollingOffset >= 0)
				|| (currentItem == items.size() - 1 && scrollingOffset <= 0);
	}

	/** 手指向下(delta > 0)移向前面的项 */
	private void doScroll(int delta) {
		int itemHeight = getItemHeight();
		scrollingOffset += delta;
		// Converts the offset into whole items: with an item height of 100, an offset of 160
		// rounds to 2, so the current item moves two back and 160 - 200 = -40 remains.
		int count = Math.round((float) scrollingOffset / itemHeight);
		int position = Math.max(0, Math.min(items.size() - 1, currentItem - count));
		count = currentItem - position;
		scrollingOffset -= count * itemHeight;
		// At the first or last item, any offset past the end is dropped, so the wheel cannot
		// scroll beyond it.
		if ((position == 0 && scrollingOffset > 0) || (position == items.size() - 1 && scrollingOffset < 0)) {
			scrollingOffset = 0;
		}
		setCurrentItem(position);
		invalidate();
	}
}
