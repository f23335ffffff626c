/*
 * Shows a modal message with a title, a body and two buttons, opened through showSafely. onCreate
 * copies title and message into the layout's views, then applies any label, color or body text
 * size whose field is set. Button taps notify the optional MessageButtonListener and then close
 * the dialog. Background taps and the back key close it only while the cancelable flag is true.
 */
package seldarix.m.seldarix.common.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import seldarix.mobile.seldarix.utils.ViewUtils;

public class MessageDialog extends Dialog implements View.OnClickListener{
    private TextView cancelText;
    private TextView sureText;
    private TextView titleText;
    private TextView contentText;
    private LinearLayout rootLayout;
    private View bottomSplit;
    private int screenWidth;
    private int screenHeight;
    /**
     * Kept separately from Dialog's own cancelable state. Only the back key and background-tap
     * paths in this class read it.
     */
    private boolean cancelable = true;
    private boolean landscape = false;
    private String sureLabel;
    private String cancelLabel;
    private String title;
    private String message;
    private Context context;
    /**
     * Zero means "not set" for both colors and the text size, so a color whose int value is 0 can
     * never be applied.
     */
    private int cancelColor = 0;
    private int sureColor = 0;
    private float contentTextSize = 0;
    private MessageButtonListener listener;

    public MessageDialog(Context context, String title, String message) {
        super(context,R.style.MyDialogbg);
        this.context = context;
        this.title=title;
        this.message = message;
        initSizes();
    }

    private void initSizes() {
        screenHeight = ViewUtils.screenHeight;
        screenWidth = ViewUtils.screenWidth;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_show_toast);

        rootLayout = (LinearLayout) findViewById(R.id.ll_root_report);
        cancelText = (TextView) findViewById(R.id.tv_report_cancel);
        sureText = (TextView) findViewById(R.id.tv_report_sure);
        titleText = (TextView) findViewById(R.id.tv_msg_title);
        contentText = (TextView) findViewById(R.id.tv_msg_content);
        bottomSplit = findViewById(R.id.v_bottom_split);

        rootLayout.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        sureText.setOnClickListener(this);

        titleText.setText(title);
        contentText.setText(message);

        // A color is applied only together with a non-empty label of the same button; a color set
        // without a label is ignored.
        if (!TextUtils.isEmpty(cancelLabel)) {
            cancelText.setText(cancelLabel);
            if(cancelColor!=0){
                cancelText.setTextColor(cancelColor);
            }
        }
        if (!TextUtils.isEmpty(sureLabel)) {
            sureText.setText(sureLabel);
            if(sureColor!=0){
                sureText.setTextColor(sureColor);
            }
        }

        if(contentTextSize!=0){
            // The size is in raw pixels, so it does not scale with the user's font setting.
            contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX,contentTextSize);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // super.onKeyDown is skipped for BACK, so the key closes the dialog only through this
            // flag and never through Dialog's default back handling.
            if(cancelable){
                dismissDialog();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * set landscape attribute; swaps width and height when shown
     */
    public void setLandscape(boolean landscape) {
        this.landscape = landscape;

    }
    /**
     * show dialog safely, ignoring exceptions thrown while showing
     */
    public void showSafely() {
        try {
            // show() runs first so the window is attached before its size is changed.
            show();
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // In landscape the stored sizes are swapped: for a 1080x1920 screen, the window
            // becomes 1920 wide and 1080 high.
            if (landscape) {
                params.height = ViewUtils.screenWidth;
                params.width = ViewUtils.screenHeight;
            } else {
                params.height = ViewUtils.screenHeight;
                params.width = ViewUtils.screenWidth;
            }
            Window window=getWindow();
            if(window!=null){
                window.setAttributes(params);
            }
        } catch (Exception e) {
            // Any exception from showing or resizing is printed and swallowed, so the caller gets
            // no signal that the dialog may not be visible.
            e.printStackTrace();
        }
    }

    public void dismissDialog() {
        dismiss();
    }
    @Override
    public void setCancelable(boolean flag) {
        // Stores the flag only, without calling super.
        cancelable = flag;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_root_report:
                if(cancelable) {
                    // A tap on the root layout lands here, and it closes the dialog only when
                    // cancelable.
                    dismissDialog();
                }
                break;
            case R.id.tv_report_cancel:
                // Both buttons notify the listener before dismissing and close the dialog even
                // when cancelable is false.
                if (listener != null) {
                    listener.onCancel();
                }
                dismissDialog();
                break;
            case R.id.tv_report_sure:
                if (listener != null) {
                    listener.onSure();
                }
                dismissDialog();
                break;
            default:
                break;
        }
    }

    public void setButtonListener(MessageButtonListener listener) {
        this.listener = listener;
    }

    public interface MessageButtonListener {
        void onSure();

        void onCancel();
    }
}
