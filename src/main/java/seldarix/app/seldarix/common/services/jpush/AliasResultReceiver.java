/*
 * Forwards every JPush alias-operation result, with its context, to the AliasManager singleton.
 * The receiver keeps no state and makes no decisions.
 */
package seldarix.app.seldarix.common.services.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

/**
 * 接收极光设置别名的结果（清单中注册），交给AliasManager处理，失败时由它重试。
 */
public class AliasResultReceiver extends JPushMessageReceiver {
    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        AliasManager.getInstance().onAliasResult(context, jPushMessage);
    }
}
