/*
 * Confirm-or-cancel dialog that hands a preset comment string back to a CommentListener. onCreate
 * sizes the content panel to 70% of the screen width, and showFullScreen shows the dialog and then
 * stretches its window to the screen. Every close path goes through dismissDialog and happens at
 * once, with no animation.
 */
package seldarix.m.seldarix.common.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.ViewUtils;

public class CommentDialog extends Dialog implements View.OnClickListener {
    private RelativeLayout rootLayout;
    private LinearLayout contentLayout;
    private TextView cancelView;
    private View splitView;
    private TextView sureView;

    private Context context;
    /**
     * Stored as given, null included, and passed unchanged to onSure; this class never shows it.
     */
    private String commentText;

    private CommentListener listener;
    private boolean cancelable = true;

    public CommentDialog(Context context) {
        super(context, R.style.MyDialogbg);
        this.context = context;
    }

    private void configureWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            if (window != null) {
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureWindow();
        setContentView(R.layout.dialog_deal_cmt);

        rootLayout = (RelativeLayout) findViewById(R.id.ll_root);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        splitView = findViewById(R.id.v_bottom_split);
        sureView = (TextView) findViewById(R.id.tv_sure);

        // Width is screenWidth × 0.7 truncated, so a 1080 px screen gives a 756 px panel; height
        // matches the parent.
        CommonUtil.setRelativeSize(contentLayout, (int) (ViewUtils.screenWidth * 0.7), ViewGroup.LayoutParams.MATCH_PARENT);

        // Taps on the root that no child consumes reach the ll_root case and close the dialog when
        // cancelable.
        rootLayout.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        sureView.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back skips Dialog's default handling and closes only when cancelable; other keys go to
        // the superclass.
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (cancelable) {
                dismissDialog();
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    private void dismissDialog() {
        dismiss();
    }

    public void setCommentText(String commentText) {
        this.commentText = commentText;
    }

    public void showFullScreen() {
        try {
            show();

            // The size is changed after show(), which runs onCreate and its window setup first;
            // below KITKAT the height comes from titleBarHeight, otherwise from screenHeight.
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                attributes.height = ViewUtils.titleBarHeight;
            } else {
                attributes.height = ViewUtils.screenHeight;
            }
            attributes.width = ViewUtils.screenWidth;

            Window window = getWindow();
            if (window != null) {
                window.setAttributes(attributes);
            }
        } catch (Exception ex) {
            // Any failure, including one from show(), is printed and swallowed, so the caller gets
            // no signal.
            ex.printStackTrace();
        }
    }

    @Override
    public void setCancelable(boolean flag) {
        // Stored only here without calling super; read by the back-key and root-tap checks, not by
        // the cancel button.
        this.cancelable = flag;
    }

    @Override
    public void onClick(View view) {
        // Cancel and confirm call the listener before closing, and close even when no listener is
        // set.
        switch (view.getId()) {
            case R.id.ll_root:
                if (cancelable) {
                    dismissDialog();
                }
                break;
            case R.id.tv_cancel:
                if (listener != null) {
                    listener.onCancel();
                }
                dismissDialog();
                break;
            case R.id.tv_sure:
                if (listener != null) {
                    listener.onSure(commentText);
                }
                dismissDialog();
                break;
        }
    }

    public void setListener(CommentListener listener) {
        this.listener = listener;
    }

    public interface CommentListener {
        void onCancel();

        void onSure(String commentText);
    }
}
