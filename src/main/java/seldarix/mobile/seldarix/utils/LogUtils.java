/*
 * Wraps android.util.Log so that messages are written only while the public flag debugEnabled is
 * true, which it is not by default. Each public method first records its caller's class, file,
 * method and line into shared static fields through captureCaller. buildLogMessage then appends
 * that location to the text, so the two calls must run in that order within each log call.
 * Overloads without a tag use "Log".
 */
package seldarix.mobile.seldarix.utils;

import android.util.Log;

/**
 * 日志
 */
public class LogUtils {

    /**
     * Caller location from the most recent log call; shared across all callers and overwritten on
     * every call.
     */
    private static String logClassName;
    private static String logMethodName;
    private static int logLineNumber;
    private static String logFileName;

    public static boolean debugEnabled = false;

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * Produces text such as "disk full\nat com.app.Foo.save(Foo.java:42)"; returns "" when
     * debugging is off.
     */
    private static String buildLogMessage(String message) {
        StringBuffer sb = new StringBuffer();
        if (isDebugEnabled()) {
            sb.append(message + "\n");
            sb.append("at " + logClassName + "." + logMethodName);
            sb.append("(").append(logFileName).append(":").append(logLineNumber).append(")");
        }
        return sb.toString();
    }

    /**
     * The Throwable is created inside a public log method, so ste[0] is that method and ste[1] is
     * the code that called it.
     */
    private static void captureCaller(StackTraceElement[] ste) {
        if (isDebugEnabled()) {
            logClassName = ste[1].getClassName();
            logFileName = ste[1].getFileName();
            logMethodName = ste[1].getMethodName();
            logLineNumber = ste[1].getLineNumber();
        }
    }

    /**
     * 打印错误日志
     */
    public static void logError(String message) {
        if (isDebugEnabled()) {
            captureCaller(new Throwable().getStackTrace());
            Log.e("Log", buildLogMessage(message));
        }
    }

    /**
     * 打印提示日志
     */
    public static void logInfo(String message) {
        if (isDebugEnabled()) {
            captureCaller(new Throwable().getStackTrace());
            Log.i("Log", buildLogMessage(message));
        }
    }

    /**
     * 打印日志 (error)
     */
    public static void logError(String tag, String message) {
        if (isDebugEnabled()) {
            captureCaller(new Throwable().getStackTrace());

            Log.e(tag, buildLogMessage(message));
        }
    }

    /**
     * 打印日志 (warn)
     */
    public static void logWarn(String tag, String message) {
        if (isDebugEnabled()) {
            captureCaller(new Throwable().getStackTrace());
            Log.w(tag, buildLogMessage(message));
        }
    }

    /**
     * 打印日志 (info)
     */
    public static void logInfo(String tag, String message) {
        if (isDebugEnabled()) {
            captureCaller(new Throwable().getStackTrace());
            Log.i(tag, buildLogMessage(message));
        }
    }

    /**
     * 打印日志 (Debug)
     */
    public static void logDebug(String tag, String message) {
        if (isDebugEnabled()) {
            captureCaller(new Throwable().getStackTrace());

            Log.d(tag, buildLogMessage(message));
        }
    }

    /**
     * 打印日志 (error)
     */
    public static void logError(String tag, String message, Throwable t) {
        if (isDebugEnabled()) {
            captureCaller(new Throwable().getStackTrace());

            Log.e(tag, buildLogMessage(message), t);
        }
    }

    /**
     * 打印日志 (Debug, tag "Log")
     */
    public static void logDebug(String message) {
        if (isDebugEnabled()) {
            captureCaller(new Throwable().getStackTrace());
            Log.d("Log", buildLogMessage(message));
        }
    }
}
