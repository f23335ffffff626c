package seldarix.mobile.seldarix.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import seldarix.m.seldarix.common.activitys.NoOpenActivity;

/** Push routing reads the foreground flag: on while a screen is started, off once every screen has stopped. */
@RunWith(RobolectricTestRunner.class)
public class ActivityTrackerTest {

    @Test
    public void backgroundOnceEveryScreenStops() {
        ActivityController<NoOpenActivity> screen = Robolectric.buildActivity(NoOpenActivity.class).setup();
        assertTrue(ActivityTracker.getInstance().isForeground());
        screen.pause().stop();
        assertFalse(ActivityTracker.getInstance().isForeground());
        screen.start().resume();
        assertTrue(ActivityTracker.getInstance().isForeground());
    }
}
