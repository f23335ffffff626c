/*
 * Shows a full-screen dialog around a TimePickerHelper built for the chosen Type, starting at the
 * current date and time. setDate moves the wheels to a given Date. On confirm, each registered
 * listener, for date and for time, is called with the helper's current values, and every click
 * closes the dialog.
 */
package seldarix.common.views.wheelviews;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.seldarix.jiupaiteacher.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 3D日期/时间选择: 年月日时分五个滚轮(按 Type 显示其中几个), 确定时回调选中的日期或时间。
 */
public class SelectTime3DDialog extends Dialog implements View.OnClickListener {

	public enum Type {
		ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN, YEAR_MONTH
	}

	public interface DateSelectListener {
		/** month 为 1-12 */
		void onDateSelected(int year, int month, int day);
	}

	public interface TimeSelectListener {
		void onTimeSelected(int hour, int minute);
	}

	private final TimePickerHelper timePicker;
	private DateSelectListener dateSelectListener;
	private TimeSelectListener timeSelectListener;

	public SelectTime3DDialog(Context context, Type type) {
		super(context, R.style.MyDialogbg);
		setContentView(R.layout.dlg_select_time_3d);
		timePicker = new TimePickerHelper(findViewById(R.id.ll_timepicker_st3d), type);
		// The wheels start at the current moment; a caller that wants another start calls setDate
		// after construction.
		setDate(new Date());
		findViewById(R.id.rl_root_st3d).setOnClickListener(this);
		findViewById(R.id.tv_cancel_st3d).setOnClickListener(this);
		findViewById(R.id.tv_sure_st3d).setOnClickListener(this);
	}

	@Override
	public void show() {
		super.show();
		Window window = getWindow();
		if (window != null) {
			// Set after super.show() so the window covers the whole screen and its background view
			// can catch the dismissing taps.
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
	}

	/** 滚轮定位到给定的日期和时间 */
	public void setDate(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Calendar.MONTH is 0-based, with January as 0, and is passed to setTime unchanged.
		timePicker.setTime(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY),
				calendar.get(Calendar.MINUTE));
	}

	public void setDateSelectListener(DateSelectListener listener) {
		this.dateSelectListener = listener;
	}

	public void setTimeSelectListener(TimeSelectListener listener) {
		this.timeSelectListener = listener;
	}

	@Override
	public void onClick(View v) {
		// If both listeners are set, both fire on one confirm, each reading the helper's current
		// values.
		if (v.getId() == R.id.tv_sure_st3d) {
			if (dateSelectListener != null) {
				dateSelectListener.onDateSelected(timePicker.getYear(), timePicker.getMonth(), timePicker.getDay());
			}
			if (timeSelectListener != null) {
				timeSelectListener.onTimeSelected(timePicker.getHour(), timePicker.getMinute());
			}
		}
		// 确定、取消或点空白处都关闭
		dismiss();
	}
}
