/*
 * Stand-in for the JPush client SDK (cn.jpush.android.api.JPushInterface), which no registry serves: a plain
 * replacement with the members and constants the app calls. There is no push server behind it; pushes reach the
 * app's receiver as broadcasts with the actions and extras below, and an alias result is broadcast to the app's
 * cn.jpush.android.service.JPushMessageReceiver (action ACTION_RECEIVE_MESSAGE).
 */
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    /** Where alias results go (the SDK's JPushMessageReceiver action). */
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    /** JPush's error code for a call that timed out (here: no network). */
    public static final int ERROR_TIMEOUT = 6002;

    private static final String TAG = "JPushInterface";
    private static boolean debugMode;
    private static Context appContext;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * Only the application context is kept here. The SDK's init also starts the push service and
     * registers the device, which this stub never does.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        if (debugMode) Log.d(TAG, "init " + appContext.getPackageName());
    }

    /**
     * Ignored in this stub, while the SDK keeps the builder and styles notifications of that
     * builder id with it.
     */
    public static void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder builder) {
    }

    /** Broadcasts the alias result (error 0, or ERROR_TIMEOUT when the device is offline). */
    public static void setAlias(Context context, int sequence, String newAlias) {
        Context ctx = context.getApplicationContext();
        // The sequence is ignored and no server is asked. The SDK registers the alias with JPush's
        // server and reports the sequence back in its JPushMessage.
        int error = isOnline(ctx) ? 0 : ERROR_TIMEOUT;
        if (debugMode) Log.d(TAG, "setAlias " + newAlias + " -> " + error);
        Intent result = new Intent(ACTION_RECEIVE_MESSAGE).setPackage(ctx.getPackageName());
        result.putExtra("alias", newAlias);
        result.putExtra("errorCode", error);
        ctx.sendBroadcast(result);
    }

    public static void clearAllNotifications(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) nm.cancelAll();
    }

    private static boolean isOnline(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
