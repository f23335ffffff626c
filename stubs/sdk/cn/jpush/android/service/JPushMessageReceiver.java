/*
 * Stand-in for the JPush client SDK's result receiver (cn.jpush.android.service.JPushMessageReceiver): a plain
 * BroadcastReceiver that turns the stand-in JPushInterface's ACTION_RECEIVE_MESSAGE broadcast into
 * onAliasOperatorResult.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Only alias results are dispatched here; the SDK's receiver also reports tag operations,
        // messages and notifications.
        if (JPushInterface.ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            onAliasOperatorResult(context, new JPushMessage(intent.getStringExtra("alias"),
                    intent.getIntExtra("errorCode", 0)));
        }
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
