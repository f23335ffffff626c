/*
 * Action panel for one item of a list: the title shows its label and value, and the seven buttons
 * are reported to a PrepareLessonListener, six of them with the item's label and position.
 * setItemData can be called before or after onCreate, which reapplies the stored data to the
 * title. showWithAnimation shows the dialog, fits its window to the screen and slides the panel
 * up; every button then slides it back down before dismissing. The cancelable flag is separate
 * from Dialog's own and gates only back-key and root-tap closing.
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

/**
 * 备课的功能对话框
 */

public class PrepareLessonDialog extends Dialog implements View.OnClickListener {
    private RelativeLayout rootLayout;
    private LinearLayout contentLayout;
    private TextView titleView;
    private LinearLayout lookDetailLayout;
    private LinearLayout moveTopLayout;
    private LinearLayout moveBottomLayout;
    private LinearLayout addTopLayout;
    private LinearLayout addBottomLayout;
    private LinearLayout deleteLayout;
    private TextView cancelView;

    private Context context;
    /**
     * Pixel height of the panel from onCreate; the slide-in and slide-out move by exactly this
     * much.
     */
    private int contentHeight;
    /**
     * Shown only in the title; the listener never receives it.
     */
    private String value;
    private String label;
    /**
     * Handed back to the listener untouched; this class never checks its range.
     */
    private int position;

    private PrepareLessonListener listener;
    private boolean cancelable = true;

    public PrepareLessonDialog(Context context) {
        super(context, R.style.MyDialogbg);
        this.context = context;
    }

    private void configureWindow() {
        // On KITKAT and later the window becomes a full-screen application panel; this runs in
        // onCreate, before show adds the window.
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
        setContentView(R.layout.dialog_prepare_lesson_function);

        rootLayout = (RelativeLayout) findViewById(R.id.ll_root);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        titleView = (TextView) findViewById(R.id.tv_title);
        lookDetailLayout = (LinearLayout) findViewById(R.id.ll_look_detail);
        moveTopLayout = (LinearLayout) findViewById(R.id.ll_move_top);
        moveBottomLayout = (LinearLayout) findViewById(R.id.ll_move_bottom);
        addTopLayout = (LinearLayout) findViewById(R.id.ll_add_top);
        addBottomLayout = (LinearLayout) findViewById(R.id.ll_add_bottom);
        deleteLayout = (LinearLayout) findViewById(R.id.ll_del);
        cancelView = (TextView) findViewById(R.id.tv_cancel);

        // Measured before any layout pass so contentHeight is non-zero when showWithAnimation
        // animates.
        CommonUtil.measureView(contentLayout);
        contentHeight = contentLayout.getMeasuredHeight();

        // A null or empty value becomes "", so label "A" with no value gives the title "A：".
        if (TextUtils.isEmpty(value)) {
            value = "";
        }
        // With an empty label the title is left as the layout defines it.
        if (!TextUtils.isEmpty(label)) {
            titleView.setText(label + "：" + value);
        }

        lookDetailLayout.setOnClickListener(this);
        moveTopLayout.setOnClickListener(this);
        moveBottomLayout.setOnClickListener(this);
        addTopLayout.setOnClickListener(this);
        addBottomLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    /**
     * The data is stored either way, and the title is refreshed at once only when onCreate has
     * bound it and label is non-empty.
     */
    public void setItemData(String label, String value, int position) {
        this.label = label;
        this.value = value;
        this.position = position;
        if (titleView != null) {
            if (!TextUtils.isEmpty(label)) {
                titleView.setText(label + "：" + value);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back skips Dialog's handling and slides out only when cancelable; other keys go to the
        // superclass.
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
            // show() runs onCreate first, which binds contentLayout and sets the contentHeight
            // used by the animator below.
            show();

            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            // Height is titleBarHeight below KITKAT and screenHeight otherwise; width is always
            // the screen width.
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

            // The panel starts contentHeight below its place and rises to 0 over 300 ms, e.g. 600
            // px to 0.
            ObjectAnimator animator = ObjectAnimator.ofFloat(contentLayout, "translationY", (float) contentHeight, 0f);
            animator.setDuration(300);
            animator.start();
        } catch (Exception ex) {
            // Any failure is printed and dropped without telling the caller.
            ex.printStackTrace();
        }
    }

    public void hideWithAnimation() {
        // Dismiss waits for onAnimationEnd, which also fires if the animator is cancelled, so the
        // panel is seen sliding away first.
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
        // Stored without calling super, so only the back-key and root-tap checks see it; cancel
        // and the actions close anyway.
        this.cancelable = flag;
    }

    @Override
    public void onClick(View view) {
        // Every button here slides out rather than dismissing at once; the listener is called
        // first, while the dialog is still showing, and a null listener still closes it.
        switch (view.getId()) {
            case R.id.ll_root:
                if (cancelable) {
                    hideWithAnimation();
                }
                break;
            case R.id.tv_cancel:
                if (listener != null) {
                    listener.onCancel();
                }
                hideWithAnimation();
                break;
            case R.id.ll_look_detail:
                if (listener != null) {
                    listener.onLookDetail(label,position);
                }
                hideWithAnimation();
                break;
            case R.id.ll_move_top:
                if (listener != null) {
                    listener.onMoveTop(label, position);
                }
                hideWithAnimation();
                break;
            case R.id.ll_move_bottom:
                if (listener != null) {
                    listener.onMoveBottom(label, position);
                }
                hideWithAnimation();
                break;
            case R.id.ll_add_top:
                if (listener != null) {
                    listener.onAddTop(label, position);
                }
                hideWithAnimation();
                break;
            case R.id.ll_add_bottom:
                if (listener != null) {
                    listener.onAddBottom(label, position);
                }
                hideWithAnimation();
                break;
            case R.id.ll_del:
                if (listener != null) {
                    listener.onDelete(label, position);
                }
                hideWithAnimation();
                break;
        }
    }

    public void setListener(PrepareLessonListener listener) {
        this.listener = listener;
    }

    /**
     * onCancel carries no data; the rest receive the label and position from setItemData, which
     * are null and 0 if it was never called.
     */
    public interface PrepareLessonListener {
        void onCancel();

        void onLookDetail(String label, int position);

        void onMoveTop(String label, int position);

        void onMoveBottom(String label, int position);

        void onAddTop(String label, int position);

        void onAddBottom(String label, int position);

        void onDelete(String label, int position);
    }
}
