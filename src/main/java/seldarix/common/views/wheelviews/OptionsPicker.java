/*
 * Drives up to three WheelViews found in a given view. It holds first-level items, second-level
 * lists indexed by the first choice, and third-level lists indexed by the first and second
 * choices. setData() binds the wheels, hides those without data and, when linked, wires listeners
 * so that a new first choice rebuilds the second wheel and, through it, the third. setCyclic() and
 * setCurrentItems() use the wheels that setData() finds, so setData() must come first;
 * getCurrentItems() can be called earlier.
 */
package seldarix.common.views.wheelviews;

import android.view.View;

import com.seldarix.jiupaiteacher.R;

import java.util.ArrayList;

/**
 * 选项选择器
 */
public class OptionsPicker<T> {
	private View view;
	private WheelView firstWheel;
	private WheelView secondWheel;
	private WheelView thirdWheel;

	private OnItemSelectedListener firstListener;
	private OnItemSelectedListener secondListener;

	/**
	 * Set only by setData() and read by setCurrentItems().
	 */
	private boolean linked = false;

	public OptionsPicker(View view) {
		super();
		this.view = view;
		setView(view);
	}

	public void setView(View view) {
		this.view = view;
	}

	/**
	 * 用于直接设置数据
	 * 
	 * @param options1Items
	 *            选项一的数据
	 * @param options2Items
	 *            选项二的数据
	 * @param options3Items
	 *            选项三的数据
	 * @param linked
	 *            是否联动
	 */
	public void setData(ArrayList<T> options1Items,
			ArrayList<ArrayList<T>> options2Items,
			ArrayList<ArrayList<ArrayList<T>>> options3Items, boolean linked) {
		this.linked = linked;
		this.options1Items = options1Items;
		this.options2Items = options2Items;
		this.options3Items = options3Items;

		// 根据要显示的选项个数确定第一个选项的显示长度
		int len = (this.options2Items == null ? 12
				: (this.options3Items == null ? 8 : 4));

		// 初始化第一个选项
		firstWheel = (WheelView) view.findViewById(R.id.options1);
		// The len passed here shrinks as more levels are shown: 12 for one level, 8 for two, 4 for
		// three.
		firstWheel.setAdapter(new ArrayWheelAdapter<T>(this.options1Items, len));
		firstWheel.setCurrentItem(0);// 初始化时显示的数据

		// 初始化第二个选项
		secondWheel = (WheelView) view.findViewById(R.id.options2);
		if (this.options2Items != null) {
			// 默认显示第一项
			secondWheel.setAdapter(new ArrayWheelAdapter<T>(this.options2Items
					.get(0)));
		}
		// firstWheel was just set to 0, so the second wheel also starts at row 0.
		secondWheel.setCurrentItem(firstWheel.getCurrentItem());// 初始化时显示的数据

		// 初始化第三个选项
		thirdWheel = (WheelView) view.findViewById(R.id.options3);
		if (options3Items != null) {

			thirdWheel.setAdapter(new ArrayWheelAdapter<T>(this.options3Items
					.get(0).get(0)));
		}
		thirdWheel.setCurrentItem(thirdWheel.getCurrentItem());// 初始化时显示的数据

		// 设置字体大小
		firstWheel.setTextSize(25);
		secondWheel.setTextSize(25);
		thirdWheel.setTextSize(25);

		// Wheels whose level is null are still looked up and given a text size; they are only
		// hidden.
		if (this.options2Items == null) {
			secondWheel.setVisibility(View.GONE);
		}
		if (this.options3Items == null) {
			thirdWheel.setVisibility(View.GONE);
		}

		// 联动监听器
		firstListener = new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				int opt2 = 0;
				// opt2 stays 0 if there is no second level. Otherwise the second wheel's old row
				// is kept but capped at the last row of the new sublist. Example: old row 5 with a
				// 3-entry sublist becomes row 2.
				if (OptionsPicker.this.options2Items != null) {
					// 三级联动效果
					opt2 = secondWheel.getCurrentItem();
					// 第二个选项的当前位置超出新数据范围时，取最后一项
					opt2 = opt2 >= OptionsPicker.this.options2Items.get(index).size() - 1 ? OptionsPicker.this.options2Items
							.get(index).size() - 1 : opt2;
					// 重置第二个选项的adapter
					secondWheel.setAdapter(new ArrayWheelAdapter<T>(
							OptionsPicker.this.options2Items.get(index)));
					secondWheel.setCurrentItem(opt2);
				}
				if (OptionsPicker.this.options3Items != null) {
					// Cascades to the third wheel with the capped opt2, so its list follows both
					// new choices.
					secondListener.onItemSelected(opt2);
				}
			}
		};

		secondListener = new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int opt2) {
				if (OptionsPicker.this.options3Items != null) {
					int opt1 = firstWheel.getCurrentItem();
					// Each index is capped to its list's last row before use, so the third wheel
					// keeps its previous row wherever that row still fits.
					opt1 = opt1 >= OptionsPicker.this.options3Items.size() - 1 ? OptionsPicker.this.options3Items
							.size() - 1 : opt1;
					opt2 = opt2 >= OptionsPicker.this.options2Items.get(opt1).size() - 1 ? OptionsPicker.this.options2Items
							.get(opt1).size() - 1 : opt2;
					int opt3 = thirdWheel.getCurrentItem();
					opt3 = opt3 >= OptionsPicker.this.options3Items.get(opt1).get(opt2).size() - 1 ? OptionsPicker.this.options3Items
							.get(opt1).get(opt2).size() - 1
							: opt3;
					thirdWheel.setAdapter(new ArrayWheelAdapter<T>(OptionsPicker.this.options3Items
							.get(firstWheel.getCurrentItem()).get(opt2)));
					thirdWheel.setCurrentItem(opt3);
				}
			}
		};
		// 选项1的联动
		if (this.options2Items != null && linked) {
			// 实现三级联动
			firstWheel.setOnItemSelectedListener(firstListener);
		}

		// 选项2的联动
		if (options3Items != null && linked) {
			// 实现三级联动效果
			secondWheel.setOnItemSelectedListener(secondListener);
		}
	}

	/**
	 * 设置是否循环
	 */
	public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
		firstWheel.setCyclic(cyclic1);
		secondWheel.setCyclic(cyclic2);
		thirdWheel.setCyclic(cyclic3);
	}

	/**
	 * 返回当前选中的结果对应的位置数组 因为支持三级联动效果，分三个级别索引，0，1，2。
	 */
	public int[] getCurrentItems() {
		// Always three entries. A wheel not yet found by setData() reports 0. If a wheel throws,
		// the stack trace is printed and the entries filled so far are returned, with zeros after
		// them.
		int[] currentItems = new int[3];
		try {
			if (firstWheel != null) {
				currentItems[0] = firstWheel.getCurrentItem();
			} else {
				currentItems[0] = 0;
			}

			if (secondWheel != null) {
				currentItems[1] = secondWheel.getCurrentItem();
			} else {
				currentItems[1] = 0;
			}

			if (thirdWheel != null) {
				currentItems[2] = thirdWheel.getCurrentItem();
			} else {
				currentItems[2] = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return currentItems;
	}

	/**
	 * 设置选项的默认选中项
	 */
	public void setCurrentItems(int option1, int option2, int option3) {
		// Adapters are swapped before the rows are set, so option2 and option3 index the sublists
		// chosen by option1 rather than the ones shown before.
		if (linked) {
			updateLinked(option1, option2, option3);
		}
		firstWheel.setCurrentItem(option1);
		secondWheel.setCurrentItem(option2);
		thirdWheel.setCurrentItem(option3);
	}

	// 如果联动，需要重新更新第二、第三选项中的内容
	private void updateLinked(int opt1, int opt2, int opt3) {
		// Indexes are used as given, without capping, so opt1 and opt2 must be valid for the
		// nested lists.
		if (options2Items != null) {
			secondWheel
					.setAdapter(new ArrayWheelAdapter<T>(options2Items
							.get(opt1)));
			secondWheel.setCurrentItem(opt2);
		}
		if (options3Items != null) {
			thirdWheel.setAdapter(new ArrayWheelAdapter<T>(options3Items.get(
					opt1).get(opt2)));
			thirdWheel.setCurrentItem(opt3);
		}
	}

	/***** 以下是全局变量 *****/
	/**
	 * 第一级选项的集合
	 */
	private ArrayList<T> options1Items;
	/**
	 * 第二级选项的集合
	 */
	private ArrayList<ArrayList<T>> options2Items;
	/**
	 * 第三级选项的集合
	 */
	private ArrayList<ArrayList<ArrayList<T>>> options3Items;
}
