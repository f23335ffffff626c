/*
 * Turns indexed text into wheel item views. Subclasses supply the text, and getItem inflates or
 * reuses a layout, fills its TextView, and uses the larger text size for the current index. Every
 * TextView it fills is remembered so callers can restyle them later.
 */
package seldarix.m.seldarix.common.views.wheelcustomviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 文字滚轮适配器: 每项由 itemResource 布局生成, 文字放进其中 id 为 itemTextResource 的 TextView;
 * 当前项用大字号, 其余用小字号。生成过的 TextView 可由 getItemViews 取得, 供调用方重设样式。
 */
public abstract class AbstractWheelAdapter extends BaseWheelAdapter {

	protected Context context;
	protected LayoutInflater inflater;
	protected int itemResourceId;
	protected int itemTextResourceId;
	/**
	 * Fixed at construction; only this index gets maxTextSize.
	 */
	private int currentIndex;
	private int maxTextSize;
	private int minTextSize;
	private final ArrayList<View> itemViews = new ArrayList<View>();

	protected AbstractWheelAdapter(Context context, int itemResource, int itemTextResource, int currentIndex,
								   int maxTextSize, int minTextSize) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.itemResourceId = itemResource;
		this.itemTextResourceId = itemTextResource;
		this.currentIndex = currentIndex;
		this.maxTextSize = maxTextSize;
		this.minTextSize = minTextSize;
	}

	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// Out-of-range indexes return null, and WheelView skips null items when drawing.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		if (convertView == null) {
			convertView = inflater.inflate(itemResourceId, parent, false);
		}
		TextView textView = (TextView) convertView.findViewById(itemTextResourceId);
		// The contains check keeps a reused view from being listed twice.
		if (!itemViews.contains(textView)) {
			itemViews.add(textView);
		}
		textView.setText(getItemText(index));
		// The single-argument setTextSize takes scaled-pixel units.
		textView.setTextSize(index == currentIndex ? maxTextSize : minTextSize);
		return convertView;
	}

	public ArrayList<View> getItemViews() {
		return itemViews;
	}
}
