/*
 * Wraps two device queries: the ANDROID_ID setting, normalised so callers never get null, and a
 * connectivity check handed to NetworkUtil.
 */
package com.talletia.zgtclive.utils;

import android.content.Context;
import android.provider.Settings;

import seldarix.mobile.seldarix.utils.NetworkUtil;

/**
 * 网络状态与设备标识
 */
public class NetworkUtils {

    /**
     * 设备标识（ANDROID_ID），取不到时为 ""
     */
    public static String getDeviceId(Context context) {
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null result and a failed lookup both give "".
        return id == null ? "" : id;
    }

    /**
     * 当前是否有可用网络
     */
    public static boolean isConnected(Context context) {
        // Forwards to NetworkUtil.isNetworkConnected and adds no checks of its own.
        return NetworkUtil.isNetworkConnected(context);
    }
}
