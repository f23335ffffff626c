/*
 * Wraps android.util.Log so each message carries the calling class, method, file and line. It does
 * nothing unless the static enabled flag is set, and that flag starts false. Each public method
 * captures a stack trace and stores the caller frame in shared static fields through
 * captureCaller. It then formats the message with buildMessage, so those two calls must run in
 * that order.
 */
package com.talletia.zgtclive.utils;

import android.util.Log;

public class Logger {

    /**
     * It is public and mutable, so assigning it at runtime switches all logging on or off.
     */
    public static boolean enabled = false;
    private static String lastClassName;
    private static String lastFileName;
    private static String lastMethodName;
    private static int lastLineNumber;

    public static boolean isEnabled() {
        return enabled;
    }

    private static String buildMessage(String msg) {
        // Returns an empty string when logging is disabled.
        StringBuffer buffer = new StringBuffer();

        if (isEnabled()){
            buffer.append(msg + "\n");
            // The appended line reads like "at Foo.bar(Foo.java:42)", the same form as a stack
            // trace line.
            buffer.append("at " + lastClassName + "." + lastMethodName);
            buffer.append("(").append(lastFileName).append(":").append(lastLineNumber).append(")");
        }

        return buffer.toString();
    }

    private static void captureCaller(StackTraceElement[] elements) {
        if (isEnabled()) {
            // Index 0 is the public log method that created the Throwable, so index 1 is its
            // caller; calling captureCaller from any other depth would record the wrong frame.
            lastClassName = elements[1].getClassName();
            lastFileName = elements[1].getFileName();
            lastMethodName = elements[1].getMethodName();
            lastLineNumber = elements[1].getLineNumber();
        }
    }

    public static void logError(String msg) {
        if (isEnabled()) {
            StackTraceElement[] element = new Throwable().getStackTrace();
            captureCaller(element);
            Log.e("Log", buildMessage(msg));
        }
    }

    public static void logError(String tag, String msg) {
        if (isEnabled()) {
            StackTraceElement[] element = new Throwable().getStackTrace();
            captureCaller(element);
            Log.e(tag, buildMessage(msg));
        }
    }

    public static void logInfo(String msg) {
        if (isEnabled()) {
            StackTraceElement[] element = new Throwable().getStackTrace();
            captureCaller(element);
            Log.i("Log", buildMessage(msg));
        }
    }

    public static void logErrorWithTag(String tag, String msg) {
        if (isEnabled()) {
            StackTraceElement[] element = new Throwable().getStackTrace();
            captureCaller(element);
            Log.e(tag, buildMessage(msg));
        }
    }

    public static void logInfoWithTag(String tag, String msg) {
        if (isEnabled()) {
            StackTraceElement[] element = new Throwable().getStackTrace();
            captureCaller(element);
            Log.i(tag, buildMessage(msg));
        }
    }

    public static void logDebugWithTag(String tag, String msg) {
        if (isEnabled()) {
            StackTraceElement[] element = new Throwable().getStackTrace();
            captureCaller(element);
            Log.d(tag, buildMessage(msg));
        }
    }

    public static void logErrorWithThrowable(String tag, String msg, Throwable throwable) {
        if (isEnabled()) {
            StackTraceElement[] element = new Throwable().getStackTrace();
            captureCaller(element);
            Log.e(tag, buildMessage(msg), throwable);
        }
    }
}
