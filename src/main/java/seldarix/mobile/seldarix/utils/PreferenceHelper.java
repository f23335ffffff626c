/*
 * Wraps one app-wide SharedPreferences file behind an eagerly created singleton. The file is
 * opened on the first getInstance call and later contexts are ignored, so getInstance must run
 * before any get or put.
 */
package seldarix.mobile.seldarix.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {

    private static PreferenceHelper mInstance = new PreferenceHelper();
    private static SharedPreferences preferences = null;

    public static PreferenceHelper getInstance(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("jiupaitecher", Context.MODE_PRIVATE);
        }
        return mInstance;
    }

    /**
     * Only String, Boolean and Integer are written, each with a synchronous commit; other types
     * and null are ignored.
     */
    public void put(String key, Object value) {
        if (value instanceof String) {
            preferences.edit().putString(key, (String) value).commit();
        }

        if (value instanceof Boolean) {
            preferences.edit().putBoolean(key, (Boolean) value).commit();
        }

        if (value instanceof Integer) {
            preferences.edit().putInt(key, (Integer) value).commit();
        }
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }
}
