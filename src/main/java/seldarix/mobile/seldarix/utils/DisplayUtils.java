package seldarix.mobile.seldarix.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Locale;

/**
 * Network state, screen size and play-time text for the video screens.
 */
public class DisplayUtils {

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtil.isNetworkConnected(context);
    }

    /** true when the active network is a mobile (cellular) one */
    public static boolean isMobileNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static int getScreenWidth(Activity activity) {
        return AppInfoUtils.getScreenWidth(activity);
    }

    public static int getScreenHeight(Activity activity) {
        return AppInfoUtils.getScreenHeight(activity);
    }

    /** a play position in milliseconds as "mm:ss" (or "h:mm:ss" from one hour on) */
    public static String formatTime(int millis) {
        int total = Math.max(millis, 0) / 1000;
        int h = total / 3600;
        int m = total / 60 % 60;
        int s = total % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }
}
