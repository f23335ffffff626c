package cn.smssdk.utils;

import android.util.Log;

/**
 * Stand-in for the Mob SMS SDK's logger (the SDK can't be had): writes to the Android log.
 */
public class SMSLog {

    private static final SMSLog instance = new SMSLog();

    public static SMSLog getInstance() {
        return instance;
    }

    public void w(Throwable t) {
        Log.w("SMSSDK", t);
    }
}
