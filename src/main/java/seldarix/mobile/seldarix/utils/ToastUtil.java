/*
 * Shows system toasts on the application context held by BaseApplication, and does nothing while
 * it is null.
 */
package seldarix.mobile.seldarix.utils;

import android.widget.Toast;

import seldarix.m.seldarix.bases.BaseApplication;

public class ToastUtil {

    /**
     * 默认显示时长2s
     */
    public static void showToast(String text) {
        if (BaseApplication.appContext != null) {
            Toast.makeText(BaseApplication.appContext, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToastWithDuration(String text, int millis) {
        if (BaseApplication.appContext != null) {
            // Durations above 2000 ms choose LENGTH_LONG; anything else, negatives included,
            // chooses LENGTH_SHORT.
            Toast.makeText(BaseApplication.appContext, text, millis > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }
    }
}
