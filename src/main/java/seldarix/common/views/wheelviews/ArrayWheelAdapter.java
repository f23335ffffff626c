/*
 * Exposes a List to a wheel through WheelAdapter, treating a null list as empty and out-of-range
 * positions as missing items.
 */
package seldarix.common.views.wheelviews;

import java.util.List;

/**
 * 列表数据的滚轮适配器
 */
public class ArrayWheelAdapter<T> implements WheelAdapter<T> {

	/** 默认显示长度 */
	public static final int DEFAULT_LENGTH = 4;

	private List<T> items;
	private int length;

	public ArrayWheelAdapter(List<T> items) {
		this(items, DEFAULT_LENGTH);
	}

	/**
	 * @param length 显示长度(OptionsPicker 按列数给 4、8 或 12)
	 */
	public ArrayWheelAdapter(List<T> items, int length) {
		this.items = items;
		this.length = length;
	}

	@Override
	public T getItem(int position) {
		// Returns null for a null list and for any position outside 0..size-1, such as -1 or size.
		if (items != null && position >= 0 && position < items.size()) {
			return items.get(position);
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public int indexOf(T o) {
		// Gives -1 when the list is null or does not hold o; matching uses List.indexOf's equals
		// comparison.
		return items == null ? -1 : items.indexOf(o);
	}
}
