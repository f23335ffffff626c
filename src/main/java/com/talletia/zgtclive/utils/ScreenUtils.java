/*
 * Reads the screen width and height in pixels from the window manager's default display, and reads
 * the status bar height from the platform's internal dimension resources.
 */
package com.talletia.zgtclive.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtils {

    public static int getScreenWidth(Context ctx) {
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // These are the application-area metrics, which can leave out system decorations such as a
        // navigation bar.
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context ctx) {
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 获取状态栏的高度
     * @return 状态栏的高度
     */
    public static int getStatusBarHeight(Context ctx){
        Class<?> c = null;
        Object obj = null;
        java.lang.reflect.Field field = null;
        int statusBarHeightResId = 0, statusBarHeight = -1;
        try {
            // The internal R$dimen field holds a resource id, which is read reflectively and
            // converted to pixels for this context's density; any failure leaves the result at -1.
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            statusBarHeightResId = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = ctx.getResources().getDimensionPixelSize(statusBarHeightResId);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }
}
