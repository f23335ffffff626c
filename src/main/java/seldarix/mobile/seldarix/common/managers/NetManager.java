/*
 * Watches connectivity broadcasts and tells a NetStateListener whether the active network is
 * Wi-Fi, mobile or unavailable. registerReceiver creates and registers one NetChangeReceiver on
 * the stored context, unregisterReceiver removes it, and the receiver reads the listener on every
 * broadcast. Each registerReceiver should be paired with unregisterReceiver on the same context.
 */
package seldarix.mobile.seldarix.common.managers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**

 * 用途：检测网络
 */

public class NetManager {
    private NetStateListener listener;
    /**
     * Non-null while registered; the null check in registerReceiver stops a second call from
     * registering a duplicate receiver.
     */
    private NetChangeReceiver receiver;

    public Context context;

    public NetManager(Context context){
        this.context = context;
    }

    public void clearListener(){
        listener = null;
    }

    public void  setListener(NetStateListener l){
        this.listener = l;
    }

    public void registerReceiver(){
        try {
            //注册广播接收者
            if(receiver == null){
                IntentFilter mFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
                receiver = new NetChangeReceiver();
                context.registerReceiver(receiver, mFilter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void unregisterReceiver(){
        try {
            if(receiver != null){
                context.unregisterReceiver(receiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Reset even when unregistering throws, so a later registerReceiver creates and
            // registers a fresh receiver.
            receiver = null;
        }
    }


    //网络改变接收器
    public class NetChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Without a listener the broadcast is ignored and the network is not queried.
            if(listener!= null) {
                ConnectivityManager mConnetivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mNetworkInfo = mConnetivityManager.getActiveNetworkInfo();
                // A null active network, or one that is not available, is reported as unavailable.
                if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {

                    if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        listener.onWifiConnected();
                    } else if (mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        listener.onMobileConnected();
                    } else {
                        // Any other connected type is only logged; no callback fires.
                        Log.i("TAG", "其他网络");
                    }

                } else {
                    listener.onNetworkUnavailable();
                }
            }
        }
    }


    //设函数接口
    public  interface NetStateListener{
        void onWifiConnected();
        void onMobileConnected();
        void onNetworkUnavailable();
    }

}
