/*
 * Contract a wheel widget uses to get one View per item, and empty filler Views, and to hear
 * through a DataSetObserver when the items change.
 */
package seldarix.m.seldarix.common.views.wheelcustomviews;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮的视图适配器: 每一项是一个 View。
 */
public interface WheelViewAdapter {

	int getItemsCount();

	/** 第 index 项的视图, convertView 为可复用的旧视图 */
	View getItem(int index, View convertView, ViewGroup parent);

	/** 首尾之外的空白项视图, 可为 null */
	View getView(View convertView, ViewGroup parent);

	void registerDataSetObserver(DataSetObserver observer);

	void unregisterDataSetObserver(DataSetObserver observer);
}
