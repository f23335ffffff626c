/*
 * Supplies WheelViewAdapter defaults for subclasses: getView returns null, and data-set observers
 * are stored in a list.
 */
package seldarix.m.seldarix.common.views.wheelcustomviews;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public abstract class BaseWheelAdapter implements WheelViewAdapter {

	/**
	 * Created on the first register; the same observer can be added twice, and each remove drops
	 * one entry.
	 */
	private List<DataSetObserver> observers;

	@Override
	public View getView(View rowView, ViewGroup parent){
		return null;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		if (observers == null) {
			observers = new LinkedList<DataSetObserver>();
		}
		observers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (observers != null) {
			observers.remove(observer);
		}
	}

}
