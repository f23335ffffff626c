/*
 * Bottom action panel for a full day of classes: download, stop, reset and cancel are reported to
 * a FullDayListener, with the course name in the title. showWithAnimation shows the dialog,
 * stretches its window to the screen and slides the panel up from its measured height;
 * hideWithAnimation slides it back down and dismisses. Action items dismiss at once after their
 * callback, while cancel and the back key slide out. The cancelable flag is kept apart from
 * Dialog's own and gates only back-key and root-tap closing.
 */
package seldarix.m.seldarix.common.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.ViewUtils;

public class FullDayClassDialog extends Dialog implements View.OnClickListener {
    private RelativeLayout rootLayout;
    private LinearLayout contentLayout;
    private TextView titleView;
    private LinearLayout downloadLayout;
    private LinearLayout stopClassLayout;
    private LinearLayout resetClassLayout;
    private TextView cancelView;

    private Context context;
    /**
     * Panel height in pixels measured in onCreate; both slides move the panel by exactly this
     * distance.
     */
    private int contentHeight;
    private String courseName;

    private FullDayListener listener;
    private boolean cancelable = true;

    public FullDayClassDialog(Context context) {
        super(context, R.style.MyDialogbg);
        this.context = context;
    }

    private void configureWindow() {
        // Full-screen panel window on KITKAT and later only; set during onCreate, before show adds
        // the window.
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
        setContentView(R.layout.dialog_all_class_adjust);

        rootLayout = (RelativeLayout) findViewById(R.id.ll_root);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        titleView = (TextView) findViewById(R.id.tv_title);
        downloadLayout = (LinearLayout) findViewById(R.id.ll_download);
        stopClassLayout = (LinearLayout) findViewById(R.id.ll_stop_class);
        resetClassLayout = (LinearLayout) findViewById(R.id.ll_reset_class);
        cancelView = (TextView) findViewById(R.id.tv_cancel);

        // Measured now, before any layout pass, so contentHeight is not 0 when the first slide
        // starts.
        CommonUtil.measureView(contentLayout);
        contentHeight = contentLayout.getMeasuredHeight();

        // Null or empty becomes "" so the title never reads "null" on first show.
        if (TextUtils.isEmpty(courseName)) {
            courseName = "";
        }
        titleView.setText("全天课程：" + courseName);

        downloadLayout.setOnClickListener(this);
        resetClassLayout.setOnClickListener(this);
        stopClassLayout.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
        // Refreshes the title at once only if onCreate has run; earlier, the name waits for
        // onCreate.
        if (titleView != null) {
            titleView.setText("全天课程：" + courseName);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back bypasses Dialog's handling and slides out only when cancelable; other keys go to
        // the superclass.
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (cancelable) {
                hideWithAnimation();
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    public void showWithAnimation() {
        try {
            // show() must come first: it runs onCreate, which binds contentLayout and measures
            // contentHeight for the animation below.
            show();

            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            // Below KITKAT the height is titleBarHeight, otherwise screenHeight; width is the
            // screen width either way.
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

            // Slides from contentHeight to 0 over 300 ms, e.g. from 480 px below its resting place
            // up to it.
            ObjectAnimator animator = ObjectAnimator.ofFloat(contentLayout, "translationY", (float) contentHeight, 0f);
            animator.setDuration(300);
            animator.start();
        } catch (Exception ex) {
            // Any failure is printed and dropped, leaving the caller no signal.
            ex.printStackTrace();
        }
    }

    public void hideWithAnimation() {
        // Dismisses only in onAnimationEnd, which also fires after a cancel, so the panel is seen
        // moving before the dialog closes.
        ObjectAnimator animator = ObjectAnimator.ofFloat(contentLayout, "translationY", 0f, (float) contentHeight);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.setDuration(300);
        animator.start();
    }

    @Override
    public void setCancelable(boolean flag) {
        // Stored without calling super; the cancel button ignores it.
        this.cancelable = flag;
    }

    @Override
    public void onClick(View view) {
        // Actions call the listener before dismissing, and still dismiss when it is null.
        switch (view.getId()) {
            case R.id.ll_root:
                if (cancelable) {
                    hideWithAnimation();
                }
                break;
            case R.id.ll_download:
                if (listener != null) {
                    listener.onDownload();
                }
                dismiss();
                break;
            case R.id.ll_stop_class:
                if (listener != null) {
                    listener.onStopClass();
                }
                dismiss();
                break;
            case R.id.ll_reset_class:
                if (listener != null) {
                    listener.onResetClass();
                }
                dismiss();
                break;
            case R.id.tv_cancel:
                if (listener != null) {
                    listener.onCancel();
                }
                hideWithAnimation();
                break;
        }
    }

    public void setListener(FullDayListener listener) {
        this.listener = listener;
    }

    /**
     * Each callback runs before the dialog begins to close.
     */
    public interface FullDayListener {
        void onDownload();

        void onStopClass();

        void onResetClass();

        void onCancel();
    }
}
