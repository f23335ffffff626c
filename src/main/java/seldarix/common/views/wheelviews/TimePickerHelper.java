/*
 * Builds five numeric wheels (year, month, day, hour, minute) in a given view and reads the chosen
 * date and time back from them. setTime() binds every wheel and sizes the day wheel from the month
 * and the leap-year rule. It also installs year and month listeners that rebuild the day wheel and
 * pull the day back when it no longer exists. The type given at construction hides wheels and sets
 * one text size for all five. The getters read the wheels that setTime() assigns, so setTime()
 * must run first.
 */
package seldarix.common.views.wheelviews;

import android.content.Context;
import android.view.View;

import com.seldarix.jiupaiteacher.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

public class TimePickerHelper {
	public static DateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");
	private View view;
	private WheelView yearWheel;
	private WheelView monthWheel;
	private WheelView dayWheel;
	private WheelView hourWheel;
	private WheelView minuteWheel;

	/**
	 * The year wheel covers 1900 to 2100, and a year maps to row year - startYear, so 2024 is row
	 * 124.
	 */
	private int startYear = 1900;
	private int endYear = 2100;

	// 当前加载内容 的模式
	private SelectTime3DDialog.Type type;

	public TimePickerHelper(View view, SelectTime3DDialog.Type type) {
		super();
		this.view = view;
		this.type = type;
		setView(view);
	}

	/**
	 * 设置时间
	 */
	public void setTime(int year, int month, int day, int hours, int mins) {
		// Month numbers with 31 and 30 days, held as strings and matched against String.valueOf of
		// a 1-based month. A month in neither list is February.
		String[] months_big = { "1", "3", "5", "7", "8", "10", "12" };
		String[] months_little = { "4", "6", "9", "11" };

		final List<String> list_big = Arrays.asList(months_big);
		final List<String> list_little = Arrays.asList(months_little);
		Context context = view.getContext();
		// 年
		yearWheel = (WheelView) view.findViewById(R.id.year);
		yearWheel.setAdapter(new NumericWheelAdapter(startYear, endYear));// 设置"年"的显示数据
		yearWheel.setLabel(context.getString(R.string.pickerview_year));// 添加文字
		yearWheel.setCurrentItem(year - startYear);

		// 月
		monthWheel = (WheelView) view.findViewById(R.id.month);
		monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
		monthWheel.setLabel(context.getString(R.string.pickerview_month));
		// month is 0-based here: the wheel shows 1 to 12 and the day lookup below uses month + 1,
		// while getMonth() returns it 1-based. day is 1-based and becomes row day - 1.
		monthWheel.setCurrentItem(month);

		// 日
		dayWheel = (WheelView) view.findViewById(R.id.day);

		if (list_big.contains(String.valueOf(month + 1))) {
			dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
		} else if (list_little.contains(String.valueOf(month + 1))) {
			dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
		} else {
			// Gregorian leap rule: 2000 and 2024 give 29 days, 1900 and 2023 give 28.
			if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
				dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
			else
				dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
		}
		dayWheel.setLabel(context.getString(R.string.pickerview_day));
		dayWheel.setCurrentItem(day - 1);

		// 时
		hourWheel = (WheelView) view.findViewById(R.id.hour);
		hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
		hourWheel.setLabel(context.getString(R.string.pickerview_hours));
		hourWheel.setCurrentItem(hours);

		// 分
		minuteWheel = (WheelView) view.findViewById(R.id.min);
		minuteWheel.setAdapter(new NumericWheelAdapter(0, 59));
		minuteWheel.setLabel(context.getString(R.string.pickerview_minutes));
		minuteWheel.setCurrentItem(mins);

		// 添加"年"监听
		OnItemSelectedListener yearListener = new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				// The year comes from this event's row, because the year wheel is the one
				// changing; the month comes from the month wheel's current row.
				int year_num = index + startYear;
				// 判断大小月及是否闰年,用来确定"日"的数据
				int maxItem = 30;
				if (list_big.contains(String.valueOf(monthWheel
						.getCurrentItem() + 1))) {
					dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
					maxItem = 31;
				} else if (list_little.contains(String.valueOf(monthWheel
						.getCurrentItem() + 1))) {
					dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
					maxItem = 30;
				} else {
					if ((year_num % 4 == 0 && year_num % 100 != 0)
							|| year_num % 400 == 0) {
						dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
						maxItem = 29;
					} else {
						dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
						maxItem = 28;
					}
				}
				// Pulls the day back when February shrinks. Example: 29 February (row 28) with the
				// year changed from 2024 to 2023 becomes row 27, the 28th.
				if (dayWheel.getCurrentItem() > maxItem - 1) {
					dayWheel.setCurrentItem(maxItem - 1);
				}
			}
		};
		// 添加"月"监听
		OnItemSelectedListener monthListener = new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				int month_num = index + 1;
				// 判断大小月及是否闰年,用来确定"日"的数据
				int maxItem = 30;
				if (list_big.contains(String.valueOf(month_num))) {
					dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
					maxItem = 31;
				} else if (list_little.contains(String.valueOf(month_num))) {
					dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
					maxItem = 30;
				} else {
					// The year is recovered from the year wheel's row plus startYear.
					if (((yearWheel.getCurrentItem() + startYear) % 4 == 0 && (yearWheel
							.getCurrentItem() + startYear) % 100 != 0)
							|| (yearWheel.getCurrentItem() + startYear) % 400 == 0) {
						dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
						maxItem = 29;
					} else {
						dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
						maxItem = 28;
					}
				}
				// Example: the 31st (row 30) after switching to April becomes row 29, the 30th.
				if (dayWheel.getCurrentItem() > maxItem - 1) {
					dayWheel.setCurrentItem(maxItem - 1);
				}
			}
		};
		yearWheel.setOnItemSelectedListener(yearListener);
		monthWheel.setOnItemSelectedListener(monthListener);
		// Stays 6 if type matches none of the cases below. The two layouts showing four or five
		// wheels use 18; the others use 24.
		int textSize = 6;
		switch (type) {
		case ALL:
			textSize = 3 * 6;
			break;
		case YEAR_MONTH_DAY:
			textSize = 24;
			hourWheel.setVisibility(View.GONE);
			minuteWheel.setVisibility(View.GONE);
			break;
		case HOURS_MINS:
			textSize = 24;
			yearWheel.setVisibility(View.GONE);
			monthWheel.setVisibility(View.GONE);
			dayWheel.setVisibility(View.GONE);
			break;
		case MONTH_DAY_HOUR_MIN:
			textSize = 3 * 6;
			yearWheel.setVisibility(View.GONE);
			break;
		case YEAR_MONTH:
			textSize = 24;
			dayWheel.setVisibility(View.GONE);
			hourWheel.setVisibility(View.GONE);
			minuteWheel.setVisibility(View.GONE);
			break;
		}
		dayWheel.setTextSize(textSize);
		monthWheel.setTextSize(textSize);
		yearWheel.setTextSize(textSize);
		hourWheel.setTextSize(textSize);
		minuteWheel.setTextSize(textSize);
	}

	// 返回选择的日期
	public int getYear() {
		// Hidden wheels still hold what setTime() gave them, so getYear() under HOURS_MINS returns
		// the year passed in.
		return yearWheel.getCurrentItem() + startYear;
	}

	public int getMonth() {
		// Returned 1-based, unlike the 0-based month that setTime() takes.
		return monthWheel.getCurrentItem() + 1;
	}

	public int getDay() {
		return dayWheel.getCurrentItem() + 1;
	}

	public int getHour() {
		return hourWheel.getCurrentItem();
	}

	public int getMinute() {
		return minuteWheel.getCurrentItem();
	}

	public void setView(View view) {
		this.view = view;
	}

}
