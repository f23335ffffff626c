/*
 * Entry screen that sets up the local course-ware tables, deletes a cache directory on a
 * background thread and then routes the user. A launch with from equal to main goes straight to
 * login; otherwise a 2-second countdown ends either by verifying a saved session through
 * AuthManager or by opening login. Verify results are posted to the main-thread handler; a stored
 * verify flag of "1" opens the main page, and anything else opens login. Login is always started
 * with requestCode, and any result for that code finishes this page, opening the main page first
 * when resultCode is 200.
 */
package seldarix.m.seldarix.common.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.seldarix.jiupaiteacher.R;

import seldarix.m.seldarix.bases.BaseApplication;
import seldarix.m.seldarix.bases.BaseNActivity;
import seldarix.mobile.seldarix.common.managers.AuthManager;
import seldarix.m.seldarix.database.CourseWareDao;
import seldarix.m.seldarix.database.CourseWareDbManager;
import seldarix.mobile.seldarix.utils.ActivityLauncher;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.CountDownHelper;
import seldarix.mobile.seldarix.utils.FileUtils;
import seldarix.mobile.seldarix.utils.ToastUtil;
import seldarix.mobile.seldarix.utils.UserInfoManager;

public class SplashAcitivity extends BaseNActivity {

    private Context context;
    /**
     * Created with the activity on the main thread, so the runnables posted from AuthManager
     * callbacks run there before they touch UI or start activities.
     */
    private Handler handler = new Handler();
    /**
     * Value of the from extra; only "main" skips the countdown and the session check.
     */
    private String fromPage;

    @Override
    public void bindListeners() {
    }

    @Override
    public void initData() {
        context = this;
        fromPage = getIntent().getStringExtra("from");

        // Both table helpers are set up here, before any routing happens in initView.
        CourseWareDao.getInstance(BaseApplication.appContext).createTable();
        CourseWareDbManager.getInstance(BaseApplication.appContext).createTable();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.act_splash;
    }

    @Override
    public View createContentView() {
        return null;
    }

    private LinearLayout splashLayout;

    @Override // 初始化UI
    public void initView() {
        splashLayout = (LinearLayout) findViewById(R.id.act_splash);
        // authManager must exist before startCountdown, because the countdown's finish calls
        // verifySession on it.
        authManager = new AuthManager();
        authManager.setListener(new AuthManager.AuthCallback() {
            @Override
            public void onLoginSuccess() {

            }

            @Override
            public void onVerifySuccess() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        openNextPage();
                    }
                });
            }

            @Override
            public void onTeacherRegisterSuccess() {

            }

            @Override
            public void onSchoolRegisterSuccess() {

            }

            @Override
            public void onVerifyFailure(String message) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(message);
                        // Shows the failure message and opens login with requestCode, the value
                        // onActivityResult matches.
                        ActivityLauncher.openLoginActivity(context, "SP", requestCode);
                    }
                });
            }

            @Override
            public void onLoginFailure(String message) {

            }

            @Override
            public void onRegisterFailure(String message) {

            }

            @Override
            public void onTeacherRegisterFailure(String message) {

            }

            @Override
            public void onSchoolRegisterFailure(String message) {

            }

            @Override
            public void onRegisterSuccess(String message) {

            }
        });

        preloadAppData();

        // Only a from value equal to main opens login at once; every other launch runs the
        // countdown first.
        if (CommonUtil.stringsEqual(fromPage, "main")) {
            ActivityLauncher.openLoginActivity(context, "SP", requestCode);
        } else {
            startCountdown();
        }
    }

    // 根据认证结果跳转页面
    private void openNextPage() {
        // Only a verify flag of "1" opens the main page and closes the splash; otherwise login
        // opens with "SP_Vic" as its second argument, and this page stays until onActivityResult.
        if (CommonUtil.stringsEqual(UserInfoManager.getInstance().getVerify(), "1")) {
            // 成功则进入首页
            ActivityLauncher.openMainActivity(context, "", 0);
            closePage();
        } else {
            // 进入登录界面
            ActivityLauncher.openLoginActivity(context, "SP_Vic", requestCode);
        }
    }

    // 后台清理缓存目录
    private void preloadAppData() {
        // Deletion runs off the main thread so it does not hold up the countdown; any exception is
        // printed and does not stop startup.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    FileUtils.deleteRecursive(FileUtils.getGptrainDir());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();

    }

    CountDownHelper countDown;

    private void startCountdown() {
        // 默认定时
        countDown = new CountDownHelper(2000L, 1000L);
        countDown.setListener(new CountDownHelper.CountDownListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onTick2(long millisUntilFinished) {

            }

            @Override
            public void onFinish2() {
                // 查看是否登陆过
                if (UserInfoManager.getInstance().isLoggedIn()) {
                    // A logged-in user is checked through verifySession, whose result arrives in
                    // onVerifySuccess or onVerifyFailure.
                    authManager.verifySession();
                } else {
                    // 若没有登陆则跳转到登陆界面
                    ActivityLauncher.openLoginActivity(context, "SP", requestCode);
                }
            }
        });
        countDown.start();
    }

    @Override
    public void loadData() {

    }

    private AuthManager authManager;
    /**
     * Every openLoginActivity call here passes this code, so onActivityResult can tell the login
     * result apart.
     */
    private final int requestCode = 100;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are ignored. For code 100, a resultCode of 200 opens the
        // main page, and every result, including a cancel, then finishes the splash.
        if (requestCode == this.requestCode) {
            switch (resultCode) {
                case 200:
                    // 成功, 跳入首页
                    ActivityLauncher.openMainActivity(context, "", 0);
                    break;
            }
            closePage();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void closePage() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // countDown is set only when startCountdown ran, which a launch from main skips, hence the
        // null check.
        if (countDown != null) {
            countDown.release();
        }
    }
}
