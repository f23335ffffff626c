/*
 * Pushes a brightness level on the 0–255 scale into both the system setting and the given
 * activity's window, and reads the system value back; a refused system write is logged and the
 * window level is still applied.
 */
package seldarix.m.seldarix.common.views;

import android.app.Activity;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;

public class BrightnessUtils {
    public static void setScreenBrightness(Activity context, int brightness) {
        try {
            try {
                Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
            } catch (Exception e) {
                Log.w("BrightnessUtils", "Could not write system brightness setting", e);
            }
            WindowManager.LayoutParams wl = context.getWindow().getAttributes();
            // Levels of 0 or below become 1 before scaling, so 0 maps to 1/255 ≈ 0.004 and 255
            // maps to 1.0.
            wl.screenBrightness = (brightness > 0 ? brightness : 1) / 255f;
            context.getWindow().setAttributes(wl);
        } catch (Exception e) {
        }
    }

    public static int getScreenBrightness(Activity context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
    }
}
