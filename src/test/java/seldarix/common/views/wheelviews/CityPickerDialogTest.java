package seldarix.common.views.wheelviews;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.google.gson.Gson;
import com.seldarix.jiupaiteacher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;

import seldarix.m.seldarix.models.City;
import seldarix.m.seldarix.models.CityBean;

/** The campus region picker, fed from assets/citychina.json and driven the way SchoolManager drives it. */
@RunWith(RobolectricTestRunner.class)
public class CityPickerDialogTest {

    @Test
    public void turningTheWheelsPicksProvinceAndCityFromTheAsset() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        City city = new Gson().fromJson(new InputStreamReader(getClass().getClassLoader()
                .getResourceAsStream("assets/citychina.json"), "UTF-8"), City.class);
        ArrayList<City.StateBean> states = (ArrayList<City.StateBean>) city.getState();
        ArrayList<ArrayList<CityBean>> cities = new ArrayList<>();
        for (City.StateBean state : states) {
            cities.add((ArrayList<CityBean>) state.getCity());
        }
        final int[] picked = new int[2];
        CityPickerDialog dialog = new CityPickerDialog<>(activity);
        dialog.show();
        dialog.setPicker(states, cities, true);
        dialog.setCyclic(false, false, false);
        dialog.setSelectOptions(0, 0);
        dialog.setOnCitySelectListener((CityPickerDialog.CitySelectListener) (state, cityIndex) -> {
            picked[0] = state;
            picked[1] = cityIndex;
        });

        // drag the province wheel up by two rows: the city wheel follows the new province
        WheelView provinces = (WheelView) dialog.findViewById(R.id.options1);
        float row = provinces.itemHeight;
        long t = SystemClock.uptimeMillis();
        provinces.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        provinces.onTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 10, 300 - row, 0));
        provinces.onTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, 300 - 2 * row, 0));
        provinces.onTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, 10, 300 - 2 * row, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        WheelView cityWheel = (WheelView) dialog.findViewById(R.id.options2);
        cityWheel.setCurrentItem(1);
        dialog.findViewById(R.id.tv_sure_cp).performClick();

        assertEquals("广东省", states.get(picked[0]).getName());
        assertEquals("深圳市", cities.get(picked[0]).get(picked[1]).getName());
        assertEquals("深圳市", cityWheel.getAdapter().getItem(1).toString());
    }
}
