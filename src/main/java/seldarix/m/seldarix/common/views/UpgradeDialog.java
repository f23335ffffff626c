/*
 * Shows an upgrade prompt with a title, a scrolling message and two buttons, all sized in pixels
 * from ViewUtils values. onCreate sets the window flags, inflates the layout, then findViews, then
 * layoutViews, and fills in the message; the layout step needs the views found first. No code path
 * here dismisses the dialog: taps and the back key only report an int action to
 * UpgradeActionListener, so the listener or caller must close it. Outside touches are disabled.
 */
package seldarix.m.seldarix.common.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.ViewUtils;

public class UpgradeDialog extends Dialog implements View.OnClickListener{
    private int screenWidth;
    private int screenHeight;
    private int screenFullHeight;
    private int dialogWidth;
    private int dialogHeight;
    private RelativeLayout rootLayout;
    private RelativeLayout contentLayout;
    private String message;
    private TextView messageText;
    private TextView titleText;
    private TextView upgradeText;
    private TextView cancelText;
    private Window dialogWindow = null;
    private int baseUnit, padding;
    private Context context;
    private UpgradeActionListener listener;

    public UpgradeDialog(Context context, String message) {
        super(context,R.style.MyDialogbg);
        this.context = context;
        this.message = message;
        initSizes();
    }

    /**
     * screenHeight holds titleBarHeight. baseUnit is the unit ScreenUtils derives from the screen
     * height (kept in ViewUtils.baseUnit). For example, screenWidth 1080 and a unit of 132 give
     * dialogWidth 810, padding 33 and dialogHeight 100.
     */
    private void initSizes() {
        screenWidth = ViewUtils.screenWidth;
        screenHeight = ViewUtils.titleBarHeight;
        screenFullHeight=ViewUtils.screenHeight;
        baseUnit = ViewUtils.baseUnit;
        padding = baseUnit / 4;
        dialogWidth = (int) (screenWidth * 0.75);
        dialogHeight = (int) (baseUnit / 1.32);
    }

    private void setupWindowFlags() {
        int currentVersion = Build.VERSION.SDK_INT;
        // From API 19 the window becomes a full-screen application panel.
        if (currentVersion >= 19) {
            Window window = getWindow();
            if (window != null) {
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindowFlags();
        setContentView(R.layout.upgrade_dialog_layout);

        findViews();
        layoutViews();
        messageText.setText(message);
    }

    /**
     * find views
     */
    private void findViews() {
        // Outside touches never close the dialog, so it goes away only when code dismisses it.
        setCanceledOnTouchOutside(false);

        rootLayout = (RelativeLayout) findViewById(R.id.rl_upgrade_dialog_id);

        titleText = (TextView) findViewById(R.id.tv_title_center_upgrade_id);

        contentLayout = (RelativeLayout) findViewById(R.id.rl_text_upgrade_dialog_id);
        messageText = (TextView) findViewById(R.id.tv_text_upgrade_dialog_id);
        // Lets a long message scroll inside its fixed-height box instead of being cut off.
        messageText.setMovementMethod(ScrollingMovementMethod.getInstance());
        upgradeText = (TextView) findViewById(R.id.tv_upgrade_upgrade_dialog_id);
        cancelText = (TextView) findViewById(R.id.tv_cancle_upgrade_dialog_id);

        upgradeText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
    }

    /**
     * layout views
     */
    private void layoutViews() {
        // The cast relies on rootLayout's parent supplying FrameLayout params, as the content
        // container from setContentView does.
        FrameLayout.LayoutParams rootParams = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
        // Example: titleBarHeight 1800 with the sizes from initSizes gives a 700 px tall, 810 px
        // wide root.
        rootParams.height = screenHeight/3+dialogHeight;
        rootParams.width = dialogWidth;
        rootLayout.setLayoutParams(rootParams);


        CommonUtil.setRelativeSize(titleText,dialogWidth,baseUnit);

        // Root height minus the title and button rows (two base units) and three paddings: 700 -
        // 264 - 99 = 337. Width 810 - 132 = 678, with 66 px side margins, fills the dialog.
        CommonUtil.setRelativeSize(contentLayout,dialogWidth - padding * 4, screenHeight/3+dialogHeight-baseUnit*2-padding*3);
        CommonUtil.setRelativeMargins(contentLayout,padding * 2,0,padding * 2,0);

        CommonUtil.setRelativeMargins(messageText,0,padding,0,padding);

        // Each button is 405 - 99 = 306 wide. Margins 66 + 33 for cancel and 33 + 66 for upgrade
        // make the two halves total exactly 810.
        CommonUtil.setRelativeSize(cancelText,dialogWidth/2-padding*3,baseUnit);
        CommonUtil.setRelativeMargins(cancelText,padding*2,padding*2,padding,padding);

        CommonUtil.setRelativeSize(upgradeText,dialogWidth/2-padding*3,baseUnit);
        CommonUtil.setRelativeMargins(upgradeText,padding,padding*2,padding*2,padding);

        // With baseUnit 132 the message text is 44 px and the other texts are 66 px.
        CommonUtil.setTextSizePx(messageText,baseUnit/3);
        CommonUtil.setTextSizePx(titleText,baseUnit/2);
        CommonUtil.setTextSizePx(upgradeText,baseUnit/2);
        CommonUtil.setTextSizePx(cancelText,baseUnit/2);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back reports action 2 but neither dismisses nor reaches Dialog's default back handling,
        // so the dialog stays until the listener closes it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            notifyCancel();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * show dialog safely
     */
    public void showSafely() {
        try {
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * notify cancel action
     */
    public void notifyCancel() {
        if (listener != null) {
            // Same code as a root tap, so the listener cannot tell back from a tap on the dialog
            // body.
            listener.onAction(2);
        }
    }

    @Override
    public void onClick(View v) {
        // actions: 1 upgrade, 2 cancel, 3 close
        switch (v.getId()) {
            // The root tap sends 2, the upgrade button 1 and the cancel button 3. None of them
            // dismisses.
            case R.id.rl_upgrade_dialog_id:
                if (listener != null) {
                    listener.onAction(2);
                }
                break;
            case R.id.tv_upgrade_upgrade_dialog_id:
                if (listener != null) {
                    listener.onAction(1);
                }
                break;
            case R.id.tv_cancle_upgrade_dialog_id:
                if (listener != null) {
                    listener.onAction(3);
                }
                break;
            default:
                break;
        }
    }

    public void setListener(UpgradeActionListener listener) {
        // A null listener is allowed; actions are then dropped and the dialog stays open.
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();

    }

    public interface UpgradeActionListener {
        void onAction(int action);
    }
}
