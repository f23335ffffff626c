/*
 * Entry points for the live module. initSdks stores the application context and configures the IM
 * SDK. init2 runs initSdks once, then prepares preferences and visitor login. The open methods
 * start the room, replay, VOD replay and trailer screens, passing ids and URLs as intent extras.
 * All open methods except openTrailerPage skip the launch when UiUtils.isRepeatedRefresh(500)
 * returns true, and they add FLAG_ACTIVITY_NEW_TASK.
 */
package com.talletia.zgtclive.app;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.tencent.imsdk.TIMLogLevel;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.rtmp.TXLivePusher;
import com.talletia.zgtclive.data.LiveDataManager;
import com.talletia.zgtclive.ui.ZgTcLivePlayerBackActivity;
import com.talletia.zgtclive.ui.ZgTcLivePlayerOutActivity;
import com.talletia.zgtclive.ui.ZgTcLiveVPlayerBackActivity;
import com.talletia.zgtclive.ui.ZgTcTrailerActivity;
import com.talletia.zgtclive.utils.Logger;
import com.talletia.zgtclive.utils.PreferenceHelper;
import com.talletia.zgtclive.utils.UiUtils;

public class LivePageLauncher {
    // Tencent IM SDK app id
    private static final int IM_SDK_APP_ID = 0;

    /**
     * Set by initSdks; init2 treats null here as "not yet initialised" and runs initSdks.
     */
    public static Context appContext;
    public static int launchCount = 0;
    /**
     * All steps sit in one try, so an exception prints and skips the remaining steps. appContext
     * may then be set while the IM SDK is not initialised. The IM config turns crash reporting,
     * log printing and logging off, and points the log path at a folder under external storage.
     */
    public static void initSdks(Context context) {
        try {
            // Keeping the application context avoids holding a caller's activity in a static
            // field.
            appContext = context.getApplicationContext();
            LiveDataManager.getInstance().setContext(context);
            int[] versionInfo = TXLivePusher.getSDKVersion();
            // The push SDK version is only logged; the length check guards the three indexes read.
            if (versionInfo != null && versionInfo.length >= 3) {
                Logger.logErrorWithTag("rtmpsdk", "rtmp sdk version is:" + versionInfo[0] + "." + versionInfo[1] +
                        "." + versionInfo[2]);
            } else {
                Logger.logErrorWithTag("rtmpsdk", "rtmp sdk null");
            }
            // 初始化 SDK 基本配置
            TIMSdkConfig config = new TIMSdkConfig(IM_SDK_APP_ID)
                    .enableCrashReport(false)
                    .enableLogPrint(false)
                    .setLogLevel(TIMLogLevel.OFF)
                    .setLogPath(Environment.getExternalStorageDirectory().getPath() + "/justfortest/");
            // 初始化 SDK
            TIMManager.getInstance().init(context, config);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the live room page for the given live id and page type.
     */
    public static void openPlayerOutPage(Context mContext, int liveId, int pageType) {
        // Nothing is started while UiUtils.isRepeatedRefresh(500) returns true.
        if (!UiUtils.isRepeatedRefresh(500)) {
            Intent intent = new Intent(mContext, ZgTcLivePlayerOutActivity.class);
            intent.putExtra("zg_tc_livepage_id_key", liveId);
            intent.putExtra("zg_tc_livepage_type_key", pageType);
            // NEW_TASK lets a non-activity context, such as the application context, start the
            // activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    /**
     * imGroupId and url are unused; like openLiveRoom, this opens the room page with type 1.
     */
    public static void openLivePage(Context mContext, String imGroupId, int liveId, String url) {
        openPlayerOutPage(mContext, liveId, 1);
    }

    public static void openLiveRoom(Context mContext, String imGroupId, int liveId, String url) {
        openPlayerOutPage(mContext, liveId, 1);
    }

    /**
     * initSdks runs only while appContext is null. Every call then creates the preference helper
     * with the stored application context and asks LiveDataManager for a visitor login.
     */
    public static void init2(Context mContext) {
        if (appContext == null) {
            initSdks(mContext);
        }
        // Depends on appContext, which is why initSdks has to run first.
        PreferenceHelper.getInstance(appContext);
        LiveDataManager.getInstance().ensureVisitorLogin();
    }
    /**
     * Passes type 2 with the group id, live id and url; openPlayerVodBackPage below does the same
     * for the VOD replay screen.
     */
    public static void openPlayerBackPage(Context mContext, String imGroupId, int liveId, String url) {
        if (!UiUtils.isRepeatedRefresh(500)) {
            Intent intent = new Intent(mContext, ZgTcLivePlayerBackActivity.class);
            intent.putExtra("zg_tc_livepage_type_key", 2);
            intent.putExtra("zg_tc_livepage_imgroup_key", imGroupId);
            intent.putExtra("zg_tc_livepage_id_key", liveId);
            intent.putExtra("zg_tc_livepage_url_key", url);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    public static void openPlayerVodBackPage(Context mContext, String imGroupId, int liveId, String url) {
        if (!UiUtils.isRepeatedRefresh(500)) {
            Intent intent = new Intent(mContext, ZgTcLiveVPlayerBackActivity.class);
            intent.putExtra("zg_tc_livepage_type_key", 2);
            intent.putExtra("zg_tc_livepage_imgroup_key", imGroupId);
            intent.putExtra("zg_tc_livepage_id_key", liveId);
            intent.putExtra("zg_tc_livepage_url_key", url);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    /**
     * Has no repeat-launch check and sets no NEW_TASK flag, so it relies on mContext being an
     * activity.
     */
    public static void openTrailerPage(Context mContext, int live_id, String live_type, String live_playurl,String live_stream_id, String live_title, String live_datetext) {
        Intent intent = new Intent(mContext, ZgTcTrailerActivity.class);
        intent.putExtra("zg_tc_preparation_live_id", live_id);
        intent.putExtra("zg_tc_preparation_live_type", live_type);
        intent.putExtra("zg_tc_preparation_live_playurl", live_playurl);
        intent.putExtra("zg_tc_preparation_live_stream_id", live_stream_id);
        intent.putExtra("zg_tc_preparation_live_title", live_title);
        intent.putExtra("zg_tc_preparation_live_datetext", live_datetext);
        mContext.startActivity(intent);
    }
}
