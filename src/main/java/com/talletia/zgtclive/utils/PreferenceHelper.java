/*
 * Wraps one private SharedPreferences file behind an eagerly created singleton. The preferences
 * are loaded from the first Context passed to getInstance and reused on later calls, so
 * getInstance must run before any put or get.
 */
package com.talletia.zgtclive.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreference帮助类
 */
public class PreferenceHelper {

    private static PreferenceHelper instance = new PreferenceHelper();
    private static SharedPreferences preferences = null;

    public static PreferenceHelper getInstance(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("zgtvjpteacherlive", Context.MODE_PRIVATE);
        }

        return instance;
    }

    /**
     * Only String, Boolean and Integer values are stored, each with a synchronous commit; any
     * other type, or null, is ignored without error.
     */
    public void putValue(String key, Object value) {
        if (value instanceof String) {
            preferences.edit().putString(key, (String) value).commit();
        } else if (value instanceof Boolean) {
            preferences.edit().putBoolean(key, (Boolean) value).commit();
        } else if (value instanceof Integer) {
            preferences.edit().putInt(key, (int) value).commit();
        }
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }
}
