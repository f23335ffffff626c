/*
 * Binds the logged-in user's id as the JPush alias, and retries the binding after certain
 * failures. A lazily created singleton holds the application context. onAliasResult stores that
 * context through init. On error codes 6002 or 6014 it posts message 110 to a handler, which calls
 * applyAlias again sixty seconds later. applyAlias sends nothing when the user id is empty, so a
 * retry then ends without a call.
 */
package seldarix.app.seldarix.common.services.jpush;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

import seldarix.mobile.seldarix.utils.LogUtils;
import seldarix.mobile.seldarix.utils.NetworkUtil;
import seldarix.mobile.seldarix.utils.ToastUtil;
import seldarix.mobile.seldarix.utils.UserInfoManager;

/**
 * 管理别名
 */
public class AliasManager {
    private static AliasManager sInstance;
    /**
     * Passed unchanged to every setAlias call; nothing in this class increments it.
     */
    public static int sequenceNumber = 1;
    private Context appContext;
    private AliasManager(){
    }

    public static AliasManager getInstance(){
        if(sInstance==null){
            synchronized (AliasManager.class){
                if(sInstance==null){
                    sInstance=new AliasManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that first creates the singleton.
     * Its message 110 is the retry signal posted from onAliasResult.
     */
    private Handler retryHandler = new Handler(){
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 110:
                    if(appContext!=null){
                        applyAlias(appContext);
                    }else{
                        LogUtils.logError("tags","#unexcepted - context was null");
                    }
                    break;
            }
        }
        ;
    };

    public void init(Context context){
        if(context!=null){
            if(context!=null){
                // Stores the application context rather than the caller's context, so the
                // singleton never keeps a reference to an activity.
                this.appContext=context.getApplicationContext();
            }
        }
    }

    public void applyAlias(Context context){
        String alias = UserInfoManager.getInstance().getUserId();
        if (!TextUtils.isEmpty(alias)) {
            JPushInterface.setAlias(context, sequenceNumber, alias);
        }
    }

    public void onAliasResult(Context context,JPushMessage jPushMessage){
        init(context);
        if(jPushMessage.getErrorCode()==0){
            LogUtils.logInfo("tags","Set alias success  alias:" + jPushMessage.getAlias());
        }else{
            if(!NetworkUtil.isNetworkConnected(context)){
                ToastUtil.showToast("请检查网络！");
            }

            switch (jPushMessage.getErrorCode()){
                case 6002:
                case 6014:
                    // One-minute delay. Several failures in a row each queue their own retry
                    // message, and each of those later calls applyAlias.
                    retryHandler.sendEmptyMessageDelayed(110,60*1000);
                    break;
            }
        }
    }
}
