/*
 * Presents each integer from minValue to maxValue inclusive as a wheel item without storing a
 * list.
 */
package seldarix.common.views.wheelviews;

/**
 * 数字区间 [min, max] 的滚轮适配器
 */
public class NumericWheelAdapter implements WheelAdapter<Integer> {

	private int minValue;
	private int maxValue;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public Integer getItem(int position) {
		if (position >= 0 && position < getItemsCount()) {
			// Position 0 maps to minValue; with min 2020, position 3 gives 2023.
			return minValue + position;
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		// The count is inclusive: 1 to 12 gives 12 items.
		return maxValue - minValue + 1;
	}

	@Override
	public int indexOf(Integer o) {
		return o == null ? -1 : o - minValue;
	}
}
