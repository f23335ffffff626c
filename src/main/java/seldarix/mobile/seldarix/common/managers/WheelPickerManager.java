/*
 * Shows wheel dialogs for picking a date, a time of day or a number from 1 to 120, and sends the
 * choice as text to one WheelPickerListener. Each show method parses a starting value, creates a
 * new dialog, shows it and attaches a callback that formats the result. The listener is read when
 * the user picks, so it may be set after a dialog opens.
 */
package seldarix.mobile.seldarix.common.managers;

import android.app.Activity;

import java.util.Date;
import java.util.GregorianCalendar;

import seldarix.common.views.wheelviews.GenderSelectDialog;
import seldarix.common.views.wheelviews.SelectTime3DDialog;
import seldarix.mobile.seldarix.utils.CommonUtil;

public class WheelPickerManager {


    private WheelPickerListener listener;

    /**
     * Each show call replaces the reference with a new dialog; an earlier dialog is not closed
     * here.
     */
    private SelectTime3DDialog dateDialog;
    private SelectTime3DDialog timeDialog;
    private GenderSelectDialog wheelDialog;
    private Activity activity;

    /**
     * Built once in the constructor and reused by every number picker.
     */
    private String[] numberItems;

    public WheelPickerManager(Activity activity) {
        this.activity = activity;

        numberItems = new String[120];
        for (int i = 0; i < 120; i++) {
            // Index i holds i+1 as text, so index 0 is "1" and index 119 is "120".
            numberItems[i]="" + (i+1);
        }
    }

    public void setListener(WheelPickerListener listener) {
        this.listener = listener;
    }

    /**
     * Parses and formats dates as DatePickerManager does, defaulting to year 2000, month 1, day 1.
     */
    public void showDatePicker(String selectedDate) {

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

        dateDialog = new SelectTime3DDialog(activity, SelectTime3DDialog.Type.YEAR_MONTH_DAY);
        dateDialog.show();
        GregorianCalendar cal = new GregorianCalendar();
        cal.set(startYear, startMonth - 1, startDay);
        dateDialog.setDate(new Date(cal.getTimeInMillis()));
        dateDialog.setDateSelectListener(new SelectTime3DDialog.DateSelectListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                String timeString = String.format("%04d", year) + "/" + String.format("%02d", month) + "/" + String.format("%02d", day);
                if(listener!=null){
                    listener.onDateSelected(timeString);
                }
            }
        });
    }

    public void showTimePicker(String selectedTime) {
        int startHour=8;
        int startMinute=0;
        // The defaults of 8 and 0 stay unless containsText finds a colon and the split gives
        // exactly two parts; a non-numeric part makes parseInt throw.
        if (CommonUtil.containsText(":", selectedTime)) {
            String[] parts = selectedTime.split(":");
            if (parts.length == 2) {
                startHour = Integer.parseInt(parts[0]);
                startMinute = Integer.parseInt(parts[1]);
            }
        }

        timeDialog = new SelectTime3DDialog(activity, SelectTime3DDialog.Type.HOURS_MINS);
        timeDialog.show();
        GregorianCalendar cal = new GregorianCalendar();
        // Only hour and minute come from the input; the year, month and day here are fixed and are
        // not reported back.
        cal.set(2000, 1, 1, startHour, startMinute);
        timeDialog.setDate(new Date(cal.getTimeInMillis()));

        timeDialog.setTimeSelectListener(new SelectTime3DDialog.TimeSelectListener() {
            @Override
            public void onTimeSelected(int hour, int minute) {
                // Hour 7 and minute 5 become "07:05", the same form the parser above reads.
                String timeString = String.format("%02d", hour) + ":" + String.format("%02d", minute);
                if(listener!=null){
                    listener.onTimeSelected(timeString);
                }
            }
        });
    }

    public void showNumberPicker(String selectValue) {
        // selectValue is passed to the dialog with the shared item array, and the picked item's
        // text is forwarded unchanged.
        wheelDialog = new GenderSelectDialog(activity, numberItems, selectValue);
        wheelDialog.showFullScreen();
        wheelDialog.setListener(new GenderSelectDialog.OnStringSelectedListener() {
            @Override
            public void onValueSelected(String value) {
                if(listener!=null){
                    listener.onNumberSelected(value);
                }
            }
        });
    }



    public interface WheelPickerListener {
        void onDateSelected(String date);

        void onTimeSelected(String time);

        void onNumberSelected(String number);
    }
}
