/*
 * Shows one of four account-change screens, chosen by the int extra "changeType": bind a new phone
 * number, set a new password, set a new ID, or a notice that the ID cannot be changed. Text
 * watchers copy each input field into a string field. submit checks those strings and asks
 * SmsManager to verify the phone number and SMS code. When SmsManager reports the code as
 * verified, the matching AccountManager change runs on the main thread, and AccountCallback shows
 * the result and finishes the activity on success. The methods must run in order: bindListeners
 * reads changeType set by initData, and initView uses the views and managers that bindListeners
 * creates.
 */
package seldarix.m.seldarix.common.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import seldarix.m.seldarix.bases.BaseNActivity;
import seldarix.mobile.seldarix.common.managers.AccountManager;
import seldarix.mobile.seldarix.common.managers.SmsManager;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.CountDownHelper;
import seldarix.mobile.seldarix.utils.DensityUtils;
import seldarix.mobile.seldarix.utils.ToastUtil;
import seldarix.mobile.seldarix.utils.UserInfoManager;
import seldarix.mobile.seldarix.utils.ViewUtils;

// 设置修改页面
public class SettingChangeActivity extends BaseNActivity
    implements View.OnClickListener {

    private Context context;

    // 状态栏背景
    private View statusBarView;
    /**
     * Spacer at the top of the form; bindListeners sets its height to the small or large margin
     * depending on the mode.
     */
    private View topView;

    private RelativeLayout titleBarLayout;
    private LinearLayout titleRootLayout;
    private LinearLayout rootLayout;

    // 导航条
    private TextView leftText;
    private TextView titleText;
    private ImageView leftIcon;
    private ImageView rightIcon;
    private TextView rightText;

    private EditText newPassEdit;
    private EditText smsPhoneEdit;
    private EditText smsCodeEdit;
    private EditText newIdEdit;
    private EditText oldPhoneEdit;

    /**
     * Performs the actual phone, password or ID change, and only after SmsManager has verified the
     * code. Its result callbacks are registered in initView.
     */
    private AccountManager settingManager;

    /**
     * The text watchers keep these in step with the edit fields. They stay null until the first
     * edit, which is why every check uses TextUtils.isEmpty, since it treats null and "" alike.
     */
    String  phone;
    String smsCode;
    String newId;
    String newPass;
    String oldPhone;
    /**
     * Stays null until the first code request. startCountDown replaces it on each request, after
     * cancelling the previous one.
     */
    CountDownHelper countDownTimer = null;

    /**
     * 0 binds a phone, 1 sets a new password, 2 sets a new ID and 3 shows the "cannot change ID"
     * notice. Any other value builds no form and submit does nothing.
     */
    private int changeType;
    /**
     * Pixel heights for topView, converted from 30dp and 17dp in initData.
     */
    private int largeTopMargin;
    private int smallTopMargin;

    private LinearLayout contentLayout;
    private LinearLayout newIdLayout;
    private RelativeLayout cannotReviseIdLayout;
    private TextView getSmsView;
    private TextView doView;
    private LinearLayout helpLayout;

    /**
     * Sends SMS codes and verifies them. Its VerifyListener decides which AccountManager change
     * runs.
     */
    private SmsManager accountManager;

    /**
     * Created while the activity is constructed on the main thread, so posted runnables run on the
     * UI thread. onDestroy clears it so that no queued callback touches a finished activity.
     */
    private final Handler handler = new Handler();

    /**
     * 可以通过实现该 BaseActivity 初始化一些基本参数
     */
    @Override
    public void initData() {
        context = this;
        smallTopMargin = DensityUtils.dip2px(this, 17.0F);
        largeTopMargin = DensityUtils.dip2px(this, 30.0F);

        Intent extraIntent = getIntent();
        if (extraIntent != null) {
            // If the extra is missing, changeType stays 0 and the activity opens in phone-binding
            // mode.
            changeType = extraIntent.getIntExtra("changeType", 0);
        }
    }

    /**
     * 该方法可以设置 contentView
     *
     * @return contentView 的 id
     */
    @Override
    public int getLayoutResId() {
        return R.layout.activity_setting_change;
    }

    /**
     * 该方法可以设置 contentView
     *
     * @return contentView
     */
    @Override
    public View createContentView() {
        return null;
    }

    /**
     * 该方法中可以初始化 view
     */
    @Override
    public void bindListeners() {
        // Both managers are created here rather than in initView, because initView registers
        // listeners on them and would fail on null fields.
        settingManager = new AccountManager();
        accountManager = new SmsManager(this);
        accountManager.init(); // SmsManager 初始化方法
        rootLayout = (LinearLayout) findViewById(R.id.activity_setting_change);
        titleRootLayout = (LinearLayout) findViewById(R.id.ll_title_root);
        statusBarView = findViewById(R.id.v_statusbar);
        titleBarLayout = (RelativeLayout) findViewById(R.id.rl_title_root);
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        leftText = (TextView) findViewById(R.id.tv_left);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        rightText = (TextView) findViewById(R.id.tv_right);
        titleText = (TextView) findViewById(R.id.tv_title);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        oldPhoneEdit = (EditText) findViewById(R.id.et_old_phone);
        topView = findViewById(R.id.v_top);
        smsPhoneEdit = (EditText) findViewById(R.id.et_sms_phone);
        smsCodeEdit = (EditText) findViewById(R.id.et_sms_passdword);
        getSmsView = (TextView) findViewById(R.id.tv_get_sms);
        // The button stays disabled until the phone field holds text; updateSmsButton enables it.
        getSmsView.setEnabled(false);
        newPassEdit = (EditText) findViewById(R.id.et_new_pass);
        newIdLayout = (LinearLayout) findViewById(R.id.ll_new_id);
        newIdEdit = (EditText) findViewById(R.id.et_new_id);
        doView = (TextView) findViewById(R.id.tv_do);
        cannotReviseIdLayout = (RelativeLayout) findViewById(R.id.rl_cannot_revise_id);
        helpLayout = (LinearLayout) findViewById(R.id.ll_help);

        // If changeType is outside 0–3, the title stays empty and every field keeps the visibility
        // it has in the layout.
        String titleString = "";
        contentLayout.setVisibility(View.VISIBLE);
        cannotReviseIdLayout.setVisibility(View.GONE);

        switch (changeType) {
            case 0:
                titleString = "手机绑定";
                oldPhoneEdit.setVisibility(View.VISIBLE);
                // Phone binding shows the extra old-phone field and uses the smaller top spacer.
                // The other form modes hide that field and use the larger one.
                CommonUtil.setLinearSize(topView, ViewGroup.LayoutParams.MATCH_PARENT, smallTopMargin);
                newPassEdit.setVisibility(View.GONE);
                newIdLayout.setVisibility(View.GONE);
                doView.setText("绑定");
                break;
            case 1:
                titleString = "设置新密码";
                oldPhoneEdit.setVisibility(View.GONE);
                CommonUtil.setLinearSize(topView, ViewGroup.LayoutParams.MATCH_PARENT, largeTopMargin);
                newPassEdit.setVisibility(View.VISIBLE);
                newIdLayout.setVisibility(View.GONE);
                doView.setText("修改");
                break;
            case 2:
                titleString = "修改ID";
                oldPhoneEdit.setVisibility(View.GONE);
                CommonUtil.setLinearSize(topView, ViewGroup.LayoutParams.MATCH_PARENT, largeTopMargin);
                newPassEdit.setVisibility(View.GONE);
                newIdLayout.setVisibility(View.VISIBLE);
                doView.setText("修改");
                break;
            case 3:
                titleString = "修改ID";
                // Hides the whole form and shows only the notice, so doView keeps its layout text.
                contentLayout.setVisibility(View.GONE);
                cannotReviseIdLayout.setVisibility(View.VISIBLE);
                break;
        }

        // Sets the back arrow and the title, and passes null or 0 for the right-side text and
        // icon.
        ViewUtils.bindViews(leftText, null, leftIcon, R.drawable.fanhuijiantou,
                titleText, titleString, rightText, null, rightIcon, 0, statusBarView, ViewUtils.navBarHeight);
    }

    /**
     * 该方法中可以注册 listener
     */
    @Override
    public void initView() {
        leftIcon.setOnClickListener(this);
        doView.setOnClickListener(this);
        getSmsView.setOnClickListener(this);
        helpLayout.setOnClickListener(this);

        // Each watcher stores the text only in afterTextChanged and stores "" for a null Editable.
        // Only the phone watcher also refreshes the SMS button.
        oldPhoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null) {
                    oldPhone = editable.toString();
                } else {
                    oldPhone = "";
                }
            }
        });
        smsPhoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @SuppressWarnings("ConstantConditions")
            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    phone = s.toString();
                } else {
                    phone = "";
                }
                // 更新发送短信验证按钮状态
                updateSmsButton();
            }
        });
        smsCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @SuppressWarnings("ConstantConditions")
            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    smsCode = s.toString();
                } else {
                    smsCode = "";
                }
            }
        });
        newPassEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @SuppressWarnings("ConstantConditions")
            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    newPass = s.toString();
                } else {
                    newPass = "";
                }
            }
        });
        newIdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @SuppressWarnings("ConstantConditions")
            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    newId = s.toString();
                } else {
                    newId = "";
                }
            }
        });

        accountManager.setListener(new SmsManager.VerifyListener() {

            @Override
            public void onCodeVerified(final String action) {
                // The result is posted to the UI thread whatever thread SmsManager reports from.
                // The change reads oldPhone, phone, newPass and newId when it runs, so it sends
                // the current field contents.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The action string selects which change to perform. An action that
                        // matches none of these cases performs no change, but the SMS button is
                        // still refreshed.
                        switch (action) {
                            case "bindPhone":
                                // 绑定手机
                                settingManager.changePhone(oldPhone, phone);
                                break;
                            case "resetPass":
                                // 重置密码
                                settingManager.changePassword(newPass);
                                break;
                            case "resetId":
                                // 重置ID
                                settingManager.changeUserId(newId);
                                break;
                        }
                        // Re-enables the code button after verification so that the user can
                        // request a new code if the change fails.
                        updateSmsButton();
                    }
                });

            }

            @Override
            public void onVerifyError(final String message) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(message);
                        dismissProgress();
                        updateSmsButton();
                    }
                });
            }
        });

        // The phone, password and ID success callbacks finish the activity. Each failure callback
        // dismisses the progress dialog and shows a toast, adding the server message on a new line
        // when it is not empty.
        settingManager.setListener(new AccountManager.AccountCallback() {
            @Override
            public void onPhoneChanged() {
                ToastUtil.showToast("手机绑定成功！");
                // The new number is stored locally before finishing, so other screens read the
                // updated phone number.
                UserInfoManager.getInstance().setPhone(phone);

                finish();
            }

            @Override
            public void onPhoneChangeFailed(String string) {
                dismissProgress();
                if (TextUtils.isEmpty(string)) {
                    ToastUtil.showToast("手机绑定失败！");
                } else {
                    ToastUtil.showToast("手机绑定失败！\n" + string);
                }
            }

            @Override
            public void onPasswordChanged() {
                ToastUtil.showToast("密码修改成功！");
                finish();
            }

            @Override
            public void onPasswordChangeFailed() {
                dismissProgress();
                ToastUtil.showToast("密码修改失败！");
            }

            @Override
            public void onIdChanged() {
                dismissProgress();
                ToastUtil.showToast("ID修改成功！");
                finish();
            }

            @Override
            public void onIdChangeFailed(String errormsg) {
                dismissProgress();
                ToastUtil.showToast(TextUtils.isEmpty(errormsg) ? "ID修改失败！" : "ID修改失败！\n" + errormsg);
            }
        });
    }



    /**
     * With a non-empty phone, the button is reset and enabled only if it is currently disabled, so
     * an enabled button is left alone. With an empty phone, any countdown is cancelled and the
     * button is disabled.
     */
    private void updateSmsButton() {
        if (!TextUtils.isEmpty(phone)) {
            if (!getSmsView.isEnabled()) {
                resetSmsButton();
                getSmsView.setEnabled(true);
            }
        } else {
            resetSmsButton();
            getSmsView.setEnabled(false);
        }
    }

    /**
     * Cancels any earlier timer first so that two countdowns never write to the button at once.
     * The timer lasts 60000 ms and ticks every 1000 ms. For example, 42000 ms remaining shows 42,
     * because of integer division.
     */
    private void startCountDown() {
        resetSmsButton();
        countDownTimer = new CountDownHelper(60 * 1000, 1000);
        countDownTimer.setListener(new CountDownHelper.CountDownListener() {

            @Override
            public void onStart() {
                if (getSmsView != null) {
                    if (getSmsView.isEnabled()) {
                        getSmsView.setEnabled(false);
                    }
                }
            }

            @Override
            public void onTick2(long millisUntilFinished) {
                if (getSmsView != null) {
                    getSmsView.setText(millisUntilFinished / 1000 + "秒后重发");
                }
            }

            // The label and enabled state are restored only if the button is still disabled,
            // because updateSmsButton may already have reset it.
            @Override
            public void onFinish2() {
                if (getSmsView != null) {
                    if (!getSmsView.isEnabled()) {
                        getSmsView.setText("获取验证码");
                        getSmsView.setEnabled(true);
                    }
                }
            }
        });
        countDownTimer.start();
    }

    /**
     * 点击事件
     *
     * @param view 被点击的 view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                // Goes back only when CommonUtil.isClickThrottled(500) returns false, so repeated
                // taps within the throttle window are ignored.
                if (CommonUtil.isClickThrottled(500)) {

                } else {
                    finish();
                }
                break;
            case R.id.tv_get_sms:
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast("手机号码不能为空");
                } else {
                    requestSmsCode(); // 发送验证码
                }
                break;
            case R.id.tv_do:
                submit();
                break;
        }
    }

    @Override
    public void loadData() {
    }

    /**
     * The countdown starts even if accountManager is null, because sendCode has no result to wait
     * for here.
     */
    private void requestSmsCode() {
        if (accountManager != null) {
            accountManager.sendCode(phone);
        }

        startCountDown();
    }

    /**
     * Checks the fields in order and stops at the first empty one, showing one toast. When all are
     * filled, it shows progress and starts verification. The change itself happens only in
     * onCodeVerified, so the progress dialog stays up until a callback dismisses it.
     */
    private void submit() {
        switch (changeType) {
            case 0:
                if (TextUtils.isEmpty(oldPhone)) {
                    ToastUtil.showToast("之前绑定的手机号码不能为空");
                } else if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast("手机号码不能为空");
                } else if (TextUtils.isEmpty(smsCode)) {
                    ToastUtil.showToast("验证码不能为空");
                } else {
                    showProgress("绑定中。。。");
                    accountManager.bindPhone(phone, smsCode); // 验证
                }
                break;
            case 1:
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast("手机号码不能为空");
                } else if (TextUtils.isEmpty(smsCode)) {
                    ToastUtil.showToast("验证码不能为空");
                } else if (TextUtils.isEmpty(newPass)) {
                    ToastUtil.showToast("新密码不能为空");
                } else {
                    showProgress("修改中。。。");
                    // Password and ID changes also need a phone number and SMS code, but they do
                    // not check oldPhone.
                    accountManager.resetPassword(phone, smsCode); // 验证
                }
                break;
            case 2:
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast("手机号码不能为空");
                } else if (TextUtils.isEmpty(smsCode)) {
                    ToastUtil.showToast("验证码不能为空");
                } else if (TextUtils.isEmpty(newId)) {
                    ToastUtil.showToast("新的ID不能为空");
                } else {
                    showProgress("修改中。。。");
                    accountManager.resetId(phone, smsCode);
                }
                break;
            default:
                break;
        }
    }

    // 取消倒计时并重置按钮文字
    public void resetSmsButton() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        if (getSmsView != null) {
            getSmsView.setText("获取验证码");
        }
    }

    /**
     * Calls release rather than cancel. It is used only during onDestroy.
     */
    public void pauseCountDown() {
        if (countDownTimer != null) {
            countDownTimer.release();
        }
    }

    /**
     * Stops the timer, shuts down SmsManager, cancels any pending account request and drops queued
     * runnables before the base class tears down the activity. This keeps late callbacks from
     * touching views or calling finish on a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        pauseCountDown();

        if (accountManager != null) {
            accountManager.destroy();
        }
        if (settingManager != null) {
            settingManager.cancelRequest();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        super.onDestroy();
    }
}
