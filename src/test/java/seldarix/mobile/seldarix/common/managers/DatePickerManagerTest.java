/*
 * Drives the picker under Robolectric: the dialog it shows is taken from the shadow, its wheels
 * are read and moved directly, and one click on the confirm view must both deliver the date and
 * close the dialog.
 */
package seldarix.mobile.seldarix.common.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;

import com.seldarix.jiupaiteacher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import seldarix.common.views.wheelviews.WheelView;

/** The adjust-class-time screens' date picker: opens on the shown date, hands back the chosen one. */
@RunWith(RobolectricTestRunner.class)
public class DatePickerManagerTest {

    @Test
    public void chosenDateReachesTheCaller() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the lambda store the date while the variable stays effectively
        // final.
        final String[] picked = new String[1];
        DatePickerManager presenter = new DatePickerManager(activity);
        presenter.setListener(date -> picked[0] = date);

        presenter.showDatePicker("2026/3/5");
        // The latest dialog is the one showDatePicker just opened, since nothing else in this test
        // shows one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        WheelView year = dialog.findViewById(R.id.year);
        WheelView month = dialog.findViewById(R.id.month);
        WheelView day = dialog.findViewById(R.id.day);
        // The year wheel counts from 1900, so 2026 sits at index 126; the month and day wheels
        // count from zero, so March is 2 and the 5th is 4.
        assertEquals(2026, 1900 + year.getCurrentItem());
        assertEquals(2, month.getCurrentItem());
        assertEquals(4, day.getCurrentItem());

        // Index 19 is the 20th, and the listener gets month and day padded to two digits:
        // 2026/03/20.
        day.setCurrentItem(19);
        dialog.findViewById(R.id.tv_sure_st3d).performClick();
        assertEquals("2026/03/20", picked[0]);
        assertFalse(dialog.isShowing());
    }
}
