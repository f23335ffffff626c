/*
 * Fills the static screen metrics in ViewUtils from an Activity: width and height, density,
 * status, navigation and title bar heights, and a base unit scaled to the height. The steps must
 * run in this order because the bar and unit calculations read ViewUtils.screenHeight, which the
 * first step sets. An exception stops the remaining steps.
 */
package seldarix.mobile.seldarix.utils;

import android.app.Activity;
import android.os.Build;

import java.lang.reflect.Field;

public class ScreenUtils {

    /**
     * 重新计算屏幕尺寸
     */
    public static void initScreenSize(Activity activity) {
        try {
            computeScreenSize(activity);
            readStatusBarHeight(activity);
            computeScaleRatio();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 计算屏幕的尺寸大小(横版默认高大)
     */
    private static void computeScreenSize(Activity activity) {
        int sw = AppInfoUtils.getScreenWidth(activity);
        int sh = AppInfoUtils.getScreenHeight(activity);
        // The shorter side is always stored as the width, so a 2208x1080 landscape reading becomes
        // width 1080 and height 2208.
        if (sw > sh) {
            ViewUtils.screenWidth = sh;
            ViewUtils.screenHeight = sw;
        } else {
            ViewUtils.screenWidth = sw;
            ViewUtils.screenHeight = sh;
        }
        ViewUtils.density = AppInfoUtils.getDensity(activity);
        LogUtils.logInfo("msgmsg", "w=" + sw + "h=" + sh + "d" + ViewUtils.density + "fd" + AppInfoUtils.getScaledDensity(activity));
    }

    /**
     * 计算StatusBar的高度
     */
    private static void readStatusBarHeight(Activity activity) {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int statusBarResId = 0, sbar = 0;
        try {
            // Gets the platform's internal status_bar_height resource id through reflection; if
            // that fails, sbar stays 0 and the status and navigation bar heights are left
            // unchanged.
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            statusBarResId = Integer.parseInt(field.get(obj).toString());
            sbar = activity.getResources().getDimensionPixelSize(statusBarResId);
        } catch (Exception err) {
            LogUtils.logError("msgmsg", "状态栏获取高度错误");
        }
        if (sbar > 0) {
            ViewUtils.statusBarHeight = sbar;
            if (Build.VERSION.SDK_INT < 19) {
                ViewUtils.navBarHeight = 0;
            } else {
                ViewUtils.navBarHeight = sbar;
            }
        } else {
            sbar = 0;
        }
        // Height 2208 with a 72 px status bar gives 2136; with no status bar height found, the
        // title bar height equals the full screen height.
        if (ViewUtils.screenHeight > 0 && ViewUtils.screenHeight > sbar) {
            ViewUtils.titleBarHeight = ViewUtils.screenHeight - sbar;
        }
    }


    private static void computeScaleRatio() {
        // Integer arithmetic: a height of 2208 gives 132 and 1920 gives 114.
        ViewUtils.baseUnit = ViewUtils.screenHeight * 132 / 2208;
    }
}
