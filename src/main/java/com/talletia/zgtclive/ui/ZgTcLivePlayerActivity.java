/*
 * Opens a live room whose id and play URL arrive as intent extras. parseIntent stores them in
 * LiveDataManager and ZgTcLiveRootManager. initView builds a full-screen root layout in mode 0,
 * registers it and the handler with the root manager, and starts the player. From then on the
 * shared root manager does the work: lifecycle callbacks, the back key and every handler message
 * are forwarded to it, and loadData only wires up the keyboard monitor.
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
import com.talletia.zgtclive.utils.KeyboardVisibilityMonitor;
import com.talletia.zgtclive.views.ZgTcLiveRootLayout;

import java.lang.ref.WeakReference;

public class ZgTcLivePlayerActivity extends ZgTcBaseActivity {
    /**
     * Created along with the activity so that initView can hand it to attach; each message it
     * receives is passed to the root manager.
     */
    private ActivityHandler handler = new ActivityHandler(this);

    private int pageType;

    private ZgTcLiveRootLayout rootLayout;
    private Context context;
    private String imGroupId;

    /**
     * Missing int extras default to 0, and missing string extras are passed on as null. The URL
     * extra goes to the root manager's setPlayUrl, while the numeric id goes to LiveDataManager.
     */
    @Override
    public void parseIntent() {
        // initView builds the layout from this field, so parseIntent has to run before it.
        context = this;

        Intent intent = this.getIntent();
        this.pageType = intent.getIntExtra("zg_tc_livepage_type_key", 0);
        this.imGroupId = intent.getStringExtra("zg_tc_livepage_imgroup_key");
        int roomId = intent.getIntExtra("zg_tc_livepage_id_key", 0);
        String roomUrl = intent.getStringExtra("zg_tc_livepage_url_key");
        LiveDataManager.getInstance().setRoomId(roomId);
        ZgTcLiveRootManager.getInstance().setPlayUrl(roomUrl);
    }

    @Override
    public void initView() {
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.rootLayout = new ZgTcLiveRootLayout(context, 0);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.rootLayout.setLayoutParams(layoutParams);
        this.setContentView(rootLayout);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ZgTcLiveRootManager.getInstance().attach(handler, rootLayout);
        ZgTcLiveRootManager.getInstance().startPlayer(this.pageType, this.imGroupId, this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // For the back key, super.onKeyDown is skipped, and the manager's return value alone
            // reports whether the key was handled.
            return ZgTcLiveRootManager.getInstance().onBackPressed(true);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void loadData() {
        KeyboardVisibilityMonitor monitor = new KeyboardVisibilityMonitor(rootLayout);
        monitor.addListener(new KeyboardVisibilityMonitor.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {

            }

            @Override
            public void onKeyboardHidden() {
                // Closing the soft keyboard also hides the root layout's edit dialog, so the input
                // box does not stay on screen without a keyboard.
                rootLayout.hideEditDialog();
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        ZgTcLiveRootManager.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The manager's onPause and onStop both run here, so the activity's own onStop only calls
        // super.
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
        // super.onDestroy runs before the shared manager is torn down.
        ZgTcLiveRootManager.getInstance().onDestroy();
    }
    private static class ActivityHandler extends Handler {
        /**
         * Held weakly so a queued message does not keep a finished activity reachable.
         */
        WeakReference<ZgTcLivePlayerActivity> activityRef;
        ActivityHandler (ZgTcLivePlayerActivity activity) {
            activityRef = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            ZgTcLiveRootManager.getInstance().handleMessage(msg);

        }
    }


}
