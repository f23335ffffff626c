/*
 * Slides up a panel offering camera, album or cancel as the source of a picture. initSizes derives
 * every size from ViewUtils.titleBarHeight, so one unit drives row height, text size, gap and
 * slide distance. onCreate sizes the views and starts slideIn. slideOut animates the panel down
 * and dismisses in the animation's end callback, with the animating flag blocking a second start.
 * The listener receives a fixed label string for the chosen row and always an empty directPath.
 */
package seldarix.m.seldarix.common.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.ViewUtils;

public class PhotoSourceDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView titleText;
    private TextView cameraText;
    private TextView albumText;
    private TextView cancelText;
    private RelativeLayout rootLayout;
    private LinearLayout contentLayout;

    private String title;
    private int unitSize = 0;
    private boolean animating;
    private int contentHeight = 0;
    private int slideDistance = 0;
    private OnSourceSelectedListener listener;

    public PhotoSourceDialog(Context context) {
        super(context, R.style.MyDialogbg);
        this.context = context;
        initSizes();
    }

    public PhotoSourceDialog(Context context, String title) {
        super(context, R.style.MyDialogbg);
        this.context = context;
        this.title = title;
        initSizes();
    }

    private void initSizes() {
        // Example: titleBarHeight 1800 gives unitSize 126, slideDistance 630 and contentHeight
        // 1170.
        unitSize = (int) (ViewUtils.titleBarHeight * 0.07);
        slideDistance = unitSize * 5;
        contentHeight = ViewUtils.titleBarHeight - slideDistance;
    }

    private void setupWindow() {
        int currentVersion = android.os.Build.VERSION.SDK_INT;
        // From API 19 the window becomes a full-screen application panel; showFullWidth makes the
        // same version split when choosing the window height.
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
        setupWindow();
        setContentView(R.layout.dlg_select);

        rootLayout = (RelativeLayout) findViewById(R.id.rl_root_ds);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content_ds);
        // The top margin of contentHeight leaves a band of slideDistance below it for the panel,
        // the same distance the slide animations travel.
        CommonUtil.setRelativeMargins(contentLayout, 10000, contentHeight, 10000, 10000);

        titleText = (TextView) findViewById(R.id.tv_title_ds);
        CommonUtil.setLinearSize(titleText, -1, unitSize);

        cameraText = (TextView) findViewById(R.id.tv_camera_ds);
        CommonUtil.setLinearSize(cameraText, -1, unitSize);
        albumText = (TextView) findViewById(R.id.tv_ablum_ds);
        CommonUtil.setLinearSize(albumText, -1, unitSize);

        cancelText = (TextView) findViewById(R.id.tv_cancel_ds);
        CommonUtil.setRelativeSize(cancelText, -1, unitSize);
        // The cancel row sits a quarter unit below the others, e.g. 31 px when unitSize is 126.
        CommonUtil.setRelativeMargins(cancelText, 10000, unitSize / 4, 10000, 10000);

        // Integer division: unitSize 126 gives 42 px for all four texts.
        int textSize = unitSize / 3;
        albumText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        cameraText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        cancelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        } else {
            // Used when the constructor received no title, or an empty one.
            titleText.setText("更换头像图片,请选择图片来源");
        }

        rootLayout.setOnClickListener(this);
        albumText.setOnClickListener(this);
        cameraText.setOnClickListener(this);
        cancelText.setOnClickListener(this);

        // Runs once per creation, so the slide-in plays on the first show.
        slideIn();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always slides out, with no cancelable check, and skips Dialog's default back
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            slideOut();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * show dialog full width
     */
    public void showFullWidth() {
        show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Below KITKAT the window is not full screen, so it is sized to titleBarHeight; otherwise
        // it covers the full screenHeight.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            params.height = ViewUtils.titleBarHeight;
        } else {
            params.height = ViewUtils.screenHeight;
        }
        params.width = ViewUtils.screenWidth;
        getWindow().setAttributes(params);
    }

    /**
     * slide in the dialog
     */
    public void slideIn() {
        // Moves the root from slideDistance below its place back to 0 over 400 ms. It ends at
        // rest, so no fill-after is needed.
        TranslateAnimation ta = new TranslateAnimation(0, 0, slideDistance, 0);
        ta.setDuration(400);
        rootLayout.startAnimation(ta);
    }

    /**
     * slide out the dialog
     */
    public void slideOut() {
        // Ignores calls while an exit animation runs, so repeated taps or back presses do not
        // restart it.
        if (animating) {
            return;
        }
        TranslateAnimation ta = new TranslateAnimation(0, 0, 0, slideDistance);
        ta.setDuration(400);
        rootLayout.startAnimation(ta);
        // The listener is attached after startAnimation; the animation only begins on a later
        // frame, so its start callback is still received.
        ta.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
                // The dismissal waits for the animation to finish, so the panel is seen leaving.
                dismissDialog();
            }
        });
    }

    public void setOnItemSelectListener(OnSourceSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_root_ds:
                slideOut();
                break;
            case R.id.tv_camera_ds:
                if (listener != null) {
                    // Camera and album close at once without the exit animation, whereas cancel
                    // below slides out.
                    listener.onSourceSelected("拍照", "");
                }
                dismiss();
                break;
            case R.id.tv_ablum_ds:
                if (listener != null) {
                    listener.onSourceSelected("从相册中选择", "");
                }
                dismiss();
                break;
            case R.id.tv_cancel_ds:
                if (listener != null) {
                    listener.onSourceSelected("取消", "");
                }
                slideOut();
                break;
            default:
                break;
        }
    }

    public interface OnSourceSelectedListener {
        void onSourceSelected(String source, String directPath);
    }

    public void dismissDialog() {
        // Used by the animation end callback. Camera and album call dismiss() directly.
        dismiss();
    }
}
