/*
 * Opens a year-month-day wheel dialog and hands the chosen date to a DatePickerListener as
 * slash-separated text. The listener field is read only when a date is picked, so setListener may
 * come before or after showDatePicker.
 */
package seldarix.mobile.seldarix.common.managers;

import android.app.Activity;

import java.util.Date;
import java.util.GregorianCalendar;

import seldarix.common.views.wheelviews.SelectTime3DDialog;
import seldarix.mobile.seldarix.utils.CommonUtil;

public class DatePickerManager {

    private DatePickerListener listener;

    private SelectTime3DDialog dialog;
    private Activity activity;



    public DatePickerManager(Activity activity) {
        this.activity = activity;
    }

    public void setListener(DatePickerListener listener) {
        this.listener = listener;
    }

    public void showDatePicker(String selectedDate) {

        // These defaults stay unless containsText finds a slash and the split gives exactly three
        // parts; a part that is not a plain integer makes parseInt throw NumberFormatException.
        int startYear=2000;
        int startMonth=1;
        int startDay=1;
        if (CommonUtil.containsText("/", selectedDate)) {
            String[] parts = selectedDate.split("/");
            if (parts.length == 3) {
                startYear = Integer.parseInt(parts[0]);
                startMonth = Integer.parseInt(parts[1]);
                startDay = Integer.parseInt(parts[2]);
            }
        }

        dialog = new SelectTime3DDialog(activity, SelectTime3DDialog.Type.YEAR_MONTH_DAY);
        dialog.show();
        GregorianCalendar cal = new GregorianCalendar();
        // Calendar months count from zero, so month 3 is set as 2.
        cal.set(startYear, startMonth - 1, startDay);
        dialog.setDate(new Date(cal.getTimeInMillis()));
        dialog.setDateSelectListener(new SelectTime3DDialog.DateSelectListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                // Pads month 3 to 03 and the year to four digits, in the same order the parser
                // above reads.
                String timeString = String.format("%04d", year) + "/" + String.format("%02d", month) + "/" + String.format("%02d", day);
                if(listener!=null){
                    listener.onDateSelected(timeString);
                }
            }
        });
    }



    public interface DatePickerListener {
        void onDateSelected(String date);
    }
}
