/*
 * Bottom action panel for one course: the title shows the course name, and taps on detail,
 * download, stop, reset or cancel are reported to a ClassAdjustListener. onCreate measures the
 * content panel so hideWithAnimation knows how far to slide it down before dismissing. Action
 * items dismiss at once after their callback, while cancel and the back key slide out. The
 * cancelable flag here is separate from Dialog's own and gates only back-key and root-tap closing.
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

public class ClassAdjustDialog extends Dialog implements View.OnClickListener {
    private RelativeLayout rootLayout;
    private LinearLayout contentLayout;
    private TextView titleView;
    private LinearLayout lookDetailLayout;
    private LinearLayout downloadLayout;
    private LinearLayout stopClassLayout;
    private LinearLayout resetClassLayout;
    private TextView cancelView;

    private Context context;
    /**
     * Pixel height of the content panel, fixed once in onCreate and used as the slide distance in
     * hideWithAnimation.
     */
    private int contentHeight;
    private String courseName;

    private ClassAdjustListener listener;
    private boolean cancelable = true;

    public ClassAdjustDialog(Context context) {
        super(context, R.style.MyDialogbg);
        this.context = context;
    }

    private void configureWindow() {
        // Only on KITKAT and later is the window turned into a full-screen application panel; this
        // runs inside onCreate, before show adds the window to the screen.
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
        setContentView(R.layout.dialog_class_adjust);

        rootLayout = (RelativeLayout) findViewById(R.id.ll_root);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        titleView = (TextView) findViewById(R.id.tv_title);
        lookDetailLayout = (LinearLayout) findViewById(R.id.ll_look_detail);
        downloadLayout = (LinearLayout) findViewById(R.id.ll_download);
        stopClassLayout = (LinearLayout) findViewById(R.id.ll_stop_class);
        resetClassLayout = (LinearLayout) findViewById(R.id.ll_reset_class);
        cancelView = (TextView) findViewById(R.id.tv_cancel);

        // The panel is measured here because no layout pass has happened yet; getMeasuredHeight
        // would otherwise be 0 and the slide-out would not move.
        CommonUtil.measureView(contentLayout);
        contentHeight = contentLayout.getMeasuredHeight();

        // A null or empty name becomes "" so the concatenation below never prints "null".
        if (TextUtils.isEmpty(courseName)) {
            courseName = "";
        }
        titleView.setText("课程：" + courseName);

        lookDetailLayout.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);
        resetClassLayout.setOnClickListener(this);
        stopClassLayout.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never goes to Dialog's own handling: it slides out only when cancelable is true and
        // is otherwise ignored; every other key goes to the superclass.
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

    public void hideWithAnimation() {
        // Slides translationY from 0 to contentHeight over 300 ms, e.g. a 480 px panel ends 480 px
        // lower, and dismisses only in onAnimationEnd, which Android also calls after a cancel.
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
        // Does not call super, so the flag lives only in this field and is read by the back-key
        // and root-tap paths; the cancel button closes regardless.
        this.cancelable = flag;
    }

    @Override
    public void onClick(View view) {
        // Each action calls its listener first and then dismisses with no slide; a missing
        // listener still closes the dialog.
        switch (view.getId()) {
            case R.id.ll_root:
                if (cancelable) {
                    hideWithAnimation();
                }
                break;
            case R.id.ll_look_detail:
                if (listener != null) {
                    listener.onLookDetail();
                }
                dismiss();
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

    public void setListener(ClassAdjustListener listener) {
        this.listener = listener;
    }

    /**
     * Read when the dialog is first shown.
     */
    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    /**
     * Each callback runs before the dialog starts closing.
     */
    public interface ClassAdjustListener {
        void onLookDetail();

        void onDownload();

        void onStopClass();

        void onResetClass();

        void onCancel();
    }
}
