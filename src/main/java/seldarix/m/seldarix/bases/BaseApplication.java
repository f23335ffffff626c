/*
 * Sets up process-wide state when the application starts. It stores itself in the static
 * appContext, starts activity tracking, configures push notifications, initializes the
 * live-streaming SDKs and registers a LiveHost with CacheCleaner. Other classes read appContext
 * directly or through getAppHelper, so they depend on onCreate having run first.
 */
package seldarix.m.seldarix.bases;

import android.app.Notification;
import android.content.Context;
import android.support.multidex.MultiDexApplication;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.seldarix.jiupaiteacher.R;
import com.hostapp.bridge.api.CacheCleaner;
import com.talletia.zgtclive.app.LivePageLauncher;

import seldarix.mobile.seldarix.utils.ActivityTracker;
import seldarix.mobile.seldarix.utils.PreferenceHelper;

public class BaseApplication extends MultiDexApplication {
    public static Context appContext;


    @Override
    public void onCreate() {
        super.onCreate();
        // Any exception from these steps is printed and onCreate returns normally, so the later
        // steps are skipped but startup goes on. appContext is assigned first so it is set even
        // then.
        try {
            appContext = this;
            ActivityTracker.init(this);
            initJPush(appContext);//初始化推送SDK
            LivePageLauncher.initSdks(appContext);//初始化直播
            CacheCleaner.setHost(new LiveHost());//直播模块的宿主功能
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //初始化极光推送
    private void initJPush(Context context) {
        try {
            JPushInterface.setDebugMode(true);           // 设置开启日志,
            JPushInterface.init(appContext);             // 初始化 JPush
            //设置消息到达时自定义风格
            BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(appContext);
            builder.statusBarDrawable = R.drawable.jpush_notification_icon;
            builder.notificationFlags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;  //设置为点击后自动消失，并显示指示灯
            builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;  //设置为铃声、震动、呼吸灯闪烁都要
            // The builder is registered with JPush under id 1, and notifications shown with that
            // builder id get the icon, flags and defaults set above.
            int builderId = 1;
            JPushInterface.setPushNotificationBuilder(builderId, builder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取配置项帮助类
    public static PreferenceHelper getAppHelper() {
        // Reads appContext, so calling this before BaseApplication.onCreate has run throws a
        // NullPointerException.
        return PreferenceHelper.getInstance(appContext.getApplicationContext());
    }
}
