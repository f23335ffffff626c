/*
 * Stand-in for the JPush client SDK's notification style (cn.jpush.android.api.BasicPushNotificationBuilder):
 * a plain holder of the fields the app sets.
 */
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {
    public int statusBarDrawable;
    public int notificationFlags;
    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
    }
}
