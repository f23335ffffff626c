/*
 * Wraps an OptionsPicker in a full-screen dialog for picking a province and a city. Callers give
 * it data with setPicker, may set cyclic columns and starting indices, and register a
 * CitySelectListener. The confirm button reports the picker's first two current indices, and every
 * click, on the background too, closes the dialog.
 */
package seldarix.common.views.wheelviews;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.seldarix.jiupaiteacher.R;

import java.util.ArrayList;

/**
 * 省市选择: 两列联动滚轮(OptionsPicker), 确定时回调选中的省、市下标。
 */
public class CityPickerDialog<T> extends Dialog implements View.OnClickListener {

	public interface CitySelectListener {
		void onCitySelected(int stateIndex, int cityIndex);
	}

	private final OptionsPicker<T> optionsPicker;
	private CitySelectListener listener;

	public CityPickerDialog(Context context) {
		super(context, R.style.MyDialogbg);
		setContentView(R.layout.dlg_city_picker);
		optionsPicker = new OptionsPicker<T>(findViewById(R.id.ll_optionspicker_cp));
		findViewById(R.id.rl_root_cp).setOnClickListener(this);
		findViewById(R.id.tv_cancel_cp).setOnClickListener(this);
		findViewById(R.id.tv_sure_cp).setOnClickListener(this);
	}

	@Override
	public void show() {
		super.show();
		Window window = getWindow();
		if (window != null) {
			// Applied after super.show() so the window covers the whole screen and the root view,
			// which dismisses on click, spans it.
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
	}

	/** 省列表与各省的市列表(下标对齐), linked 为是否联动 */
	public void setPicker(ArrayList<T> states, ArrayList<ArrayList<T>> cities, boolean linked) {
		// No third-column data is given, so only two columns are filled.
		optionsPicker.setData(states, cities, null, linked);
	}

	public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
		optionsPicker.setCyclic(cyclic1, cyclic2, cyclic3);
	}

	public void setSelectOptions(int state, int city) {
		// The third index is fixed at 0 because only two columns are used.
		optionsPicker.setCurrentItems(state, city, 0);
	}

	public void setOnCitySelectListener(CitySelectListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_sure_cp && listener != null) {
			int[] items = optionsPicker.getCurrentItems();
			// Only confirm reports a choice: items[0] is the state index and items[1] the city
			// index.
			listener.onCitySelected(items[0], items[1]);
		}
		dismiss();
	}
}
