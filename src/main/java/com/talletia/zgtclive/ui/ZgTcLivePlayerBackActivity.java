/*
 * Playback counterpart of the player page: the same extras go into LiveDataManager and the root
 * manager. The root layout's mode comes from getLiveMode, which returns 2 here and can be
 * overridden by a subclass. Lifecycle calls, the back key and handler messages are all passed to
 * ZgTcLiveRootManager. No keyboard monitor is set up, so loadData does nothing.
 */
package com.talletia.zgtclive.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.talletia.zgtclive.data.LiveDataManager;
import com.talletia.zgtclive.data.ZgTcLiveRootManager;
import com.talletia.zgtclive.views.ZgTcLiveRootLayout;

import java.lang.ref.WeakReference;

public class ZgTcLivePlayerBackActivity extends ZgTcBaseActivity {

    private ActivityHandler handler = new ActivityHandler(this);

    private int pageType;
    private Context context;
    private String imGroupId;

    private ZgTcLiveRootLayout rootLayout;

    @Override
    public void parseIntent() {
        // Assigned here because initView reads it when it builds the layout.
        context = this;
        Intent intent = this.getIntent();
        pageType = intent.getIntExtra("zg_tc_livepage_type_key", 0);
        this.imGroupId = intent.getStringExtra("zg_tc_livepage_imgroup_key");
        int roomId = intent.getIntExtra("zg_tc_livepage_id_key", 0);
        String roomUrl = intent.getStringExtra("zg_tc_livepage_url_key");
        LiveDataManager.getInstance().setRoomId(roomId);
        ZgTcLiveRootManager.getInstance().setPlayUrl(roomUrl);

    }

    @Override
    public void initView() {
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Calling the overridable getLiveMode here lets a subclass change the layout mode without
        // replacing initView.
        this.rootLayout = new ZgTcLiveRootLayout(context, getLiveMode());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.rootLayout.setLayoutParams(layoutParams);
        this.setContentView(rootLayout);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ZgTcLiveRootManager.getInstance().attach(handler, rootLayout);
        // startPlayer receives the page type parsed from the intent, which is 0 when that extra is
        // absent.
        ZgTcLiveRootManager.getInstance().startPlayer(pageType, this.imGroupId, this);

    }

    /** 回放横屏视频为 2，ZgTcLiveVPlayerBackActivity 的竖屏视频为 3 */
    protected int getLiveMode() {
        return 2;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back bypasses super.onKeyDown; whatever the manager returns is reported as whether
            // the key was handled.
            return ZgTcLiveRootManager.getInstance().onBackPressed(true);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void loadData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        ZgTcLiveRootManager.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The manager's onStop is called at pause time, so the activity's onStop only calls super.
        ZgTcLiveRootManager.getInstance().onPause();
        ZgTcLiveRootManager.getInstance().onStop();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The manager is destroyed after super.onDestroy.
        ZgTcLiveRootManager.getInstance().onDestroy();
    }

    private static class ActivityHandler extends Handler {
        /**
         * Weak so that pending messages do not keep the activity reachable after it finishes.
         */
        WeakReference<ZgTcLivePlayerBackActivity> activityRef;

        ActivityHandler(ZgTcLivePlayerBackActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ZgTcLiveRootManager.getInstance().handleMessage(msg);

        }
    }
}
