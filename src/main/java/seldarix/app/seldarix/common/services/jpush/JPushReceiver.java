/*
 * Receives JPush broadcasts, logs most of them, and starts a screen when the user opens a
 * notification. formatExtras runs first on every broadcast to build the debug log. As a side
 * effect, it copies the id and type fields of the JSON extra into static fields, which the
 * notification-opened branch then reads. In the foreground with a user logged in, type homework
 * opens the comment screen and type live opens the live player. A logged-out foreground without a
 * login screen, and every background case, go to the splash screen. Any exception is caught and
 * dropped.
 */
package seldarix.app.seldarix.common.services.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.talletia.zgtclive.ui.ZgTcLivePlayerOutActivity;
import com.talletia.zgtclive.utils.UiUtils;

import java.util.Iterator;

import seldarix.m.seldarix.common.activitys.SplashAcitivity;
import seldarix.m.seldarix.common.activitys.TeacherCmtActivity;
import seldarix.mobile.seldarix.utils.ActivityTracker;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.LogUtils;
import seldarix.mobile.seldarix.utils.UserInfoManager;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";
    /**
     * Written by formatExtras only when a broadcast's JSON extra has id or type keys, and read
     * when a notification is opened. They are static so they outlive the receiver instance. A
     * broadcast without those keys leaves the earlier values in place.
     */
    private static String pendingId;
    private static String pendingType;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            // This call must come before the branches below because formatExtras fills pendingId
            // and pendingType. A null bundle throws inside formatExtras, and the outer catch
            // swallows it, so that broadcast is ignored.
            LogUtils.logDebug(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + formatExtras(bundle));
            if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
                LogUtils.logDebug(TAG, "[MyReceiver] 接收Registration Id : " + regId);
            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                LogUtils.logDebug(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
                handleCustomMessage(context, bundle);
            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                LogUtils.logDebug(TAG, "[MyReceiver] 接收到推送下来的通知");
                int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
                LogUtils.logDebug(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                LogUtils.logDebug(TAG, "[MyReceiver] 用户点击打开了通知");
                // Opening any one notification clears every JPush notification still shown.
                JPushInterface.clearAllNotifications(context.getApplicationContext());
                boolean isForeground = ActivityTracker.getInstance().isForeground();

                Intent jumpIntent = null;

                // Example: app in the foreground, user logged in, extras
                // {"type":"live","id":"42"}. The live player opens with course id 42 from
                // parseIntSafe. Any other type while logged in leaves jumpIntent null, and nothing
                // starts.
                if(isForeground) {
                    if(UserInfoManager.getInstance().isLoggedIn()) {
                        if(CommonUtil.stringsEqual("homework",pendingType))
                        {
                            jumpIntent = new Intent(context, TeacherCmtActivity.class);
                            jumpIntent.putExtra("homeid",pendingId);
                            // NEW_TASK is required because a receiver's context is not an
                            // activity. CLEAR_TOP brings back an existing instance in the task
                            // instead of stacking a new one.
                            jumpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        }
                        else if(CommonUtil.stringsEqual("live",pendingType))
                        {
                            int courseid = UiUtils.parseIntSafe(pendingId);
                            jumpIntent = new Intent(context, ZgTcLivePlayerOutActivity.class);
                            jumpIntent.putExtra("zg_tc_livepage_id_key", courseid);
                            jumpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        }
                    } else {
                        // Logged out in the foreground, the splash launch is skipped while a login
                        // screen is already showing.
                        if(!ActivityTracker.getInstance().isLoginShowing()) {
                            jumpIntent = new Intent(context, SplashAcitivity.class);
                            jumpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        }
                    }
                } else {
                    // From the background, every opened notification goes to the splash screen,
                    // whatever the pending type and id.
                    jumpIntent = new Intent(context, SplashAcitivity.class);
                    jumpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }

                if(jumpIntent != null) {
                    context.startActivity(jumpIntent);
                }
            } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
                LogUtils.logDebug(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
            } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
                boolean connected =  intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
                LogUtils.logWarn(TAG,"[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
            } else {
                LogUtils.logDebug(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds one log line per extra and reads each known key with its typed getter. The JSON extra
     * is expanded into one line per field, and its id and type fields are copied into pendingId
     * and pendingType. An empty JSON extra is skipped, and a malformed one only logs an error.
     */
    private static String formatExtras(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                    LogUtils.logInfo(TAG, "This message has no Extra data");
                    continue;
                }
                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it =  json.keys();
                    while (it.hasNext()) {
                        String extraKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" + extraKey + " - " + json.optString(extraKey) + "]");

                        if(!TextUtils.isEmpty(extraKey)) {
                            if(extraKey.equals("id")) {
                                pendingId = json.optString(extraKey);
                            }
                            if(extraKey.equals("type")) {
                                pendingType = json.optString(extraKey);
                            }
                        }
                    }
                } catch (JSONException e) {
                    LogUtils.logError(TAG, "Get message extra JSON error!");
                }
            } else {
                // Any other key is read as a string; a value of another type reads back as null.
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    private void handleCustomMessage(Context context, Bundle bundle) {

    }
}
