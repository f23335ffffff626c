/*
 * Static helpers that read this app's package version from PackageManager and read screen size and
 * density from the window or resources.
 */
package seldarix.mobile.seldarix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

public class AppInfoUtils {
	// 获取版本名称
	public static String getVersionName(Context context) {
		String versionName = "";
		String packageName = context.getPackageName();
		try {
			// Looks up this app's own package; if that throws NameNotFoundException, the initial
			// empty string is returned.
			versionName = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionName;
	}

	// 获取版本号
	public static int getVersionCode(Context context) {
		int versionCode = -1;
		String packageName = context.getPackageName();
		try {
			// If the lookup throws NameNotFoundException, the caller gets the initial -1.
			versionCode = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionCode;
	}

	// 获取屏幕宽度（px）
	public static int getScreenWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		// Fills dm from the activity's default display, so the result is in pixels and follows the
		// current orientation.
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	// 获取屏幕高度（px）
	public static int getScreenHeight(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	public static float getDensity(Context context) {
		// Ratio to the 160 dpi baseline, e.g. 2.0 on a 320 dpi screen; scaledDensity below also
		// folds in the user's font-size setting.
		return context.getResources().getDisplayMetrics().density;
	}

	public static float getScaledDensity(Context context) {
		return context.getResources().getDisplayMetrics().scaledDensity;
	}

}
