/*
 * Sets up a fragment-hosting screen so its content is drawn beneath a see-through status bar, and
 * measures the screen size the first time any such screen opens. Later screens reuse the stored
 * size.
 */
package seldarix.m.seldarix.bases;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import seldarix.mobile.seldarix.utils.ScreenUtils;
import seldarix.mobile.seldarix.utils.ViewUtils;

/**
 * Base of the screens that page support fragments (getSupportFragmentManager). It has no hooks:
 * each subclass sets its own content view in onCreate. Like BaseNActivity it draws under a
 * transparent status bar and measures the screen once, since the title bars reserve
 * ViewUtils.navBarHeight.
 */
public class BaseFActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate and before the subclass sets its content view, so the
        // window flags are already set when the content is laid out.
        setStatusBarTransparent();
        // ViewUtils.screenWidth stays 0 until the first measurement, so the measurement runs only
        // once per process.
        if (ViewUtils.screenWidth == 0) {
            ScreenUtils.initScreenSize(this);
        }
    }

    //设置状态栏透明
    private void setStatusBarTransparent() {
        // On API 21 and up, the two layout flags let content extend under the status bar.
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for setStatusBarColor to take effect.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
