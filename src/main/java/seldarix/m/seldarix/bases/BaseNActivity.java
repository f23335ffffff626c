/*
 * Template for activities in which onCreate runs a fixed sequence of hooks that subclasses fill
 * in, alongside a shared progress dialog and a Back-key hook. The order is handleBundle, status
 * bar setup, screen measurement, initData, content view, preference helper, progress dialog,
 * bindListeners, initView and loadData. Each hook may rely on everything set up before it but not
 * on anything after it.
 */
package seldarix.m.seldarix.bases;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import seldarix.mobile.seldarix.utils.PreferenceHelper;
import seldarix.mobile.seldarix.utils.ScreenUtils;
import seldarix.mobile.seldarix.utils.ViewUtils;

public abstract class BaseNActivity extends Activity {

    protected ProgressDialog progressDialog;

    //定义配置项操作帮助器
    protected PreferenceHelper appHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any exception in the sequence is printed and the remaining steps are skipped; the
        // activity stays open with whatever was set up so far.
        try {
            handleBundle(savedInstanceState);
//            底部导航与状态栏透明
            setStatusBarTransparent();//设置状态栏透明
            if (ViewUtils.screenWidth == 0) {
                ScreenUtils.initScreenSize(this);
            }
            //初始化变量
            initData();
            //设置视图
            int layoutResId = getLayoutResId();
            // A getLayoutResId of 0 means there is no layout resource, so createContentView must
            // supply the view; with a nonzero id createContentView is never called.
            if (layoutResId == 0) {
                setContentView(createContentView());
            } else {
                setContentView(layoutResId);
            }
            // A subclass may already have set appHelper, for example in initData, and that value
            // is kept.
            if (appHelper == null) {
                appHelper = PreferenceHelper.getInstance(BaseApplication.appContext);
            }
            // The dialog exists only from here on, so showProgress or dismissProgress called from
            // handleBundle or initData finds progressDialog null and does nothing.
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            //绑定监听器
            bindListeners();
            //初始化视图
            initView();
            //装载数据
            loadData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //设置状态栏透明
    private void setStatusBarTransparent() {
        // API 21 and above draw under a fully transparent status bar, API 19 and 20 get only the
        // translucent-status flag, and older versions keep the default bar.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            if (Build.VERSION.SDK_INT >= 21) {
                //透明状态栏
                View decorView = window.getDecorView();
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    public abstract void initData();

    public void handleBundle(Bundle savedInstanceState) {
    }

    public abstract int getLayoutResId();

    public abstract View createContentView();

    public abstract void bindListeners();

    public abstract void initView();

    public abstract void loadData();

    /**
     * 显示进度对话框
     *
     * @param msg 消息框内容
     */
    public void showProgress(String msg) {
        // Does nothing while the dialog is already showing, so a second call does not change the
        // title of the visible dialog.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.setTitle(msg);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
    }

    /**
     * 带返回键控制的进度框
     *
     * @param msg 消息框内容
     * @param needBack 是否可按返回键取消
     */
    public void showProgressCancelable(String msg, boolean needBack) {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.setTitle(msg);
            progressDialog.setCancelable(needBack);
            progressDialog.show();
        }
    }

    /**
     * 关闭进度对话框
     */
    public void dismissProgress() {
        // Guarded so that calling it when no dialog is showing has no effect.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //界面重新显示时
    @Override
    protected void onResume() {
        super.onResume();
    }

    //界面隐藏时
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When onBackKeyPressed returns true, Back is consumed here and does not go on to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK)//如果点击了返回按钮
        {
            if (onBackKeyPressed()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 点击了后退按钮
     *
     * @return 如果已处理，则返回true；否则返回false
     */
    public boolean onBackKeyPressed() {
        // The default leaves Back to the superclass; a subclass returns true to consume it.
        return false;
    }
}
