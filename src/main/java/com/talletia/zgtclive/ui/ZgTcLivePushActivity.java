/*
 * Host page for broadcasting. parseIntent reads the group id and author data extras. initView
 * builds the layout, starts the pusher through the shared root manager, and starts
 * ZgTcLiveHeartService, whose loop sends a request only while the manager reports isHost.
 * Lifecycle callbacks and the back key go to the root manager, and every handler message is
 * forwarded to it. onDestroy tears the manager down and stops the service, which clears the
 * heartbeat thread's running flag.
 */
package com.talletia.zgtclive.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.talletia.zgtclive.data.ZgTcLiveRootManager;
import com.talletia.zgtclive.services.ZgTcLiveHeartService;
import com.talletia.zgtclive.utils.Logger;
import com.talletia.zgtclive.views.ZgTcLiveRootLayout;

import java.lang.ref.WeakReference;

/**
 * Host push screen. The layout is built in mode 1, and the manager is started with startPusher
 * using the fixed value 3 and the author data extra.
 */
public class ZgTcLivePushActivity extends ZgTcBaseActivity {

    /**
     * Created along with the activity so that attach in initView can register it.
     */
    private ActivityHandler handler = new ActivityHandler(this);

    private ZgTcLiveRootLayout rootLayout;
    private Context context;
    private int pageType;
    private String imGroupId;
    private String authorData;

    @Override
    public void parseIntent() {
        // Has to be set before initView, which builds the layout from this context.
        this.context = this;
        Intent intent = this.getIntent();
        this.pageType = intent.getIntExtra("zg_tc_livepage_type_key", 0);
        this.imGroupId = intent.getStringExtra("zg_tc_livepage_imgroup_key");
        // A missing extra is passed on to startPusher as null.
        this.authorData = intent.getStringExtra("zg_tc_author_livepage_data_key");
    }

    @Override
    public void initView() {
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.rootLayout = new ZgTcLiveRootLayout(context, 1);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.rootLayout.setLayoutParams(layoutParams);
        this.setContentView(rootLayout);
        this.rootLayout.setBackgroundColor(Color.WHITE);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // attach runs before startPusher, so the handler and layout are registered first.
        ZgTcLiveRootManager.getInstance().attach(handler, rootLayout);
        ZgTcLiveRootManager.getInstance().startPusher(3, this.imGroupId, this.authorData, this);
        // the host's heartbeat runs while the push page lives
        startService(new Intent(this, ZgTcLiveHeartService.class));

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // For the back key, super is skipped and the manager's return value alone reports
            // whether the key was handled.
            return ZgTcLiveRootManager.getInstance().onBackPressed(true);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void loadData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only logs the request code; the result is not passed on to the manager.
        Logger.logErrorWithTag("msgmsg", "requestCode"+requestCode);

    }

    @Override
    protected void onResume() {
        super.onResume();
        ZgTcLiveRootManager.getInstance().onResume();
    }

    /**
     * The manager's onPause runs here, while its onStop runs in onStop. The player pages call
     * both in onPause.
     */
    @Override
    protected void onPause() {
        super.onPause();
        ZgTcLiveRootManager.getInstance().onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();
        ZgTcLiveRootManager.getInstance().onStop();

    }

    @Override
    protected void onDestroy() {
        ZgTcLiveRootManager.getInstance().onDestroy();
        // startService does not call onCreate again while the service is running, so one heartbeat
        // thread serves the page. Stopping the service clears that thread's flag, and the thread
        // exits after its current sleep.
        stopService(new Intent(this, ZgTcLiveHeartService.class));
        super.onDestroy();
    }

    private static class ActivityHandler extends Handler {
        WeakReference<ZgTcLivePushActivity> activityRef;

        ActivityHandler (ZgTcLivePushActivity activity) {
            // Weak so that queued messages do not keep a finished page reachable.
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ZgTcLiveRootManager.getInstance().handleMessage(msg);
        }
    }
}
