/*
 * Edits one attribute of a class, chosen by the "type" intent extra. A name change is sent
 * straight to ClassInfoManager. The class size and the start date instead need a phone number and
 * an SMS code. Submitting asks SmsManager to verify the code; its onCodeVerified callback, posted
 * to the UI thread, then sends the picked value through ClassInfoManager, whose success closes the
 * screen. A 60-second countdown on the get-code button runs alongside, and updateSmsButton keeps
 * the button's enabled state tied to whether a phone number is entered.
 */
package seldarix.m.seldarix.common.activitys;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import seldarix.m.seldarix.bases.BaseNActivity;
import seldarix.mobile.seldarix.common.managers.ClassInfoManager;
import seldarix.mobile.seldarix.common.managers.SmsManager;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.CountDownHelper;
import seldarix.mobile.seldarix.utils.ToastUtil;
import seldarix.mobile.seldarix.utils.ViewUtils;

/**
 * 修改班级信息
 * 班级名称  直接修改
 * 计划班级人数 / 开班日期  验证码
 */
public class ClassInfoReviseActivity extends BaseNActivity implements View.OnClickListener {

    /**
     * Read from the "classId" intent extra and passed unchanged to every update call.
     */
    private String classId;//班级id
    private String reviseType;//修改类型

    /**
     * Sends and checks SMS codes; its verify callbacks trigger the number or date update.
     */
    private SmsManager reviseManager;//验证短信
    /**
     * Performs the actual edits and shows the number and date pickers; it reports back through
     * ClassEditCallback.
     */
    private ClassInfoManager classReviseManager;

    private LinearLayout titleLayout;

    private LinearLayout titleRootLayout;
    private View statusBarView;
    private RelativeLayout titleBar;
    private ImageView leftIcon;
    private TextView leftText;
    private ImageView rightIcon;
    private TextView rightText;
    private TextView titleText;

    private LinearLayout reviseNameLayout;

    private EditText newNameInput;//输入名称
    private TextView reviseNameButton;//修改名称

    private LinearLayout reviseNumLayout;
    private EditText smsPhoneInput;
    private EditText smsPasswordInput;
    private TextView getSmsButton;//验证码
    private RelativeLayout reviseContentLayout;
    private EditText reviseContentInput;
    private View reviseContentView;
    private TextView reviseHintText;
    private TextView reviseSubmitButton;

    /**
     * Created along with the activity on the main thread, so the runnables posted from the SMS
     * callbacks run on the UI thread; onDestroy clears it.
     */
    private final Handler handler = new Handler();

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            this.classId = intent.getStringExtra("classId");
            // "type" is expected to be "name", "num" or "date" and selects the layout in
            // bindListeners.
            this.reviseType = intent.getStringExtra("type");
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_class_info_revise;
    }

    @Override
    public View createContentView() {
        return null;
    }

    @Override
    public void bindListeners() {
        classReviseManager = new ClassInfoManager(this);
        reviseManager = new SmsManager(this);
        // The SMS manager is initialised right after it is built, before initView registers its
        // listener.
        reviseManager.init();

        titleLayout = (LinearLayout) findViewById(R.id.activity_class_info_revise);

        titleRootLayout = (LinearLayout) findViewById(R.id.ll_title_root);
        statusBarView = findViewById(R.id.v_statusbar);
        titleBar = (RelativeLayout) findViewById(R.id.rl_title_root);
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        leftText = (TextView) findViewById(R.id.tv_left);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        rightText = (TextView) findViewById(R.id.tv_right);
        this.titleText = (TextView) findViewById(R.id.tv_title);

        reviseNameLayout = (LinearLayout) findViewById(R.id.rl_revise_classname);
        newNameInput = (EditText) findViewById(R.id.et_new_name);
        reviseNameButton = (TextView) findViewById(R.id.tv_revise_name);

        reviseNumLayout = (LinearLayout) findViewById(R.id.rl_revise_classnum);

        smsPhoneInput = (EditText) findViewById(R.id.et_sms_phone);
        smsPasswordInput = (EditText) findViewById(R.id.et_sms_passdword);
        getSmsButton = (TextView) findViewById(R.id.tv_get_sms);

        reviseContentLayout = (RelativeLayout) findViewById(R.id.rl_revise_c);
        reviseContentInput = (EditText) findViewById(R.id.et_revise_c);
        reviseContentView = findViewById(R.id.v_revise_c);
        reviseHintText = (TextView) findViewById(R.id.tv_d_info);

        reviseSubmitButton = (TextView) findViewById(R.id.tv_revise_nd);

        String title = "修改";
        // Needs reviseType set by initData. It picks which layout shows and, for num and date, the
        // input hint and the message submit uses when no value is chosen. Any other value keeps
        // the generic title and leaves both layouts as the layout file defines them.
        switch (this.reviseType) {
            case "name":
                title = "修改班级名称";
                reviseNameLayout.setVisibility(View.VISIBLE);
                reviseNumLayout.setVisibility(View.GONE);
                break;
            case "num":
                title = "修改计划班级人数";
                reviseNameLayout.setVisibility(View.GONE);
                reviseNumLayout.setVisibility(View.VISIBLE);
                reviseContentInput.setHint("选择班级人数");
                reviseHintText.setHint(getResources().getString(R.string.revise_class_num));
                emptyInputMessage = "人数不能为空";
                break;
            case "date":
                title = "修改开班日期";
                reviseNameLayout.setVisibility(View.GONE);
                reviseNumLayout.setVisibility(View.VISIBLE);
                reviseContentInput.setHint("选择日期");
                reviseHintText.setHint(getResources().getString(R.string.revise_class_date));
                emptyInputMessage = "日期不能为空";
                break;
        }

        ViewUtils.bindViews(leftText, null, leftIcon, R.drawable.fanhuijiantou,
                titleText, title, rightText, null, rightIcon, 0, statusBarView, ViewUtils.navBarHeight);

    }

    @Override
    public void initView() {
        leftIcon.setOnClickListener(this);
        reviseNameButton.setOnClickListener(this);
        getSmsButton.setOnClickListener(this);
        reviseSubmitButton.setOnClickListener(this);
        reviseContentView.setOnClickListener(this);

        // Copies the phone text into the phone field on every edit and re-evaluates whether the
        // get-code button may be pressed.
        smsPhoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    phone = s.toString();
                } else {
                    phone = "";
                }

                updateSmsButton();
            }
        });

        // Keeps smsCode in step with the input, so the submit check sees the current code.
        smsPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    smsCode = s.toString();
                } else {
                    smsCode = "";
                }
            }
        });

        reviseManager.setListener(new SmsManager.VerifyListener() {
            @Override
            public void onCodeVerified(final String code) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The code string decides which update runs, and the value is read from
                        // the content field at the moment of verification. Any other string only
                        // refreshes the button.
                        switch (code) {
                            case "reviseClassNum":
                                //请求修改人数 reviseContentInput
                                classReviseManager.updateClassPnum(classId, reviseContentInput.getText().toString());
                                break;
                            case "reviseClassDate":
                                //请求修改日期 reviseContentInput
                                classReviseManager.updateClassDate(classId, reviseContentInput.getText().toString());
                                break;
                        }
                        updateSmsButton();
                    }
                });
            }

            @Override
            public void onVerifyError(final String code) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Shows the error text from the SMS manager, hides the progress shown by
                        // submit and resets the get-code button.
                        ToastUtil.showToast(code);
                        dismissProgress();
                        updateSmsButton();
                    }
                });
            }
        });

        classReviseManager.setCallback(new ClassInfoManager.ClassEditCallback() {
            @Override
            public void onSuccess() {
                ToastUtil.showToast("修改完成！");
                // A successful edit closes the screen; a failure keeps it open and hides the
                // progress so the user can retry.
                finish();
            }

            @Override
            public void onFailure(String info) {
                ToastUtil.showToast("修改失败！");
                dismissProgress();
            }

            @Override
            public void onDateSelected(String date) {
                // Both picker results go into the same content field that submit checks and
                // onCodeVerified reads.
                reviseContentInput.setText(date);
            }

            @Override
            public void onNumberSelected(String num) {
                reviseContentInput.setText(num);
            }
        });
    }

    CountDownHelper countDownTimer;
    /**
     * Null until the first edit; TextUtils.isEmpty treats null as empty, so the checks below work
     * before any typing.
     */
    String phone;
    String smsCode;
    /**
     * Stays empty unless reviseType is num or date, where bindListeners sets the matching message.
     */
    private String emptyInputMessage = "";

    /**
     * With a phone number, the button is reset and enabled only if it is currently disabled, and
     * that reset also cancels a running countdown. For example, during the 60-second wait the next
     * phone edit restores the label and enables the button at once. With no phone number the
     * countdown is cancelled and the button disabled.
     */
    private void updateSmsButton() {
        if (!TextUtils.isEmpty(phone)) {
            if (!getSmsButton.isEnabled()) {
                resetSmsButton();
                getSmsButton.setEnabled(true);
            }
        } else {
            resetSmsButton();
            getSmsButton.setEnabled(false);
        }
    }

    private void requestSms() {
        if (reviseManager != null) {
            reviseManager.sendCode(phone);
        }
        // The countdown starts right after the send call, whatever the send's outcome.
        startCountDown();

    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_revise_name:
                //直接修改
                String name = newNameInput.getText().toString();
                // Name edits skip SMS verification, go straight to the manager and show no
                // progress.
                if (!TextUtils.isEmpty(name)) {
                    classReviseManager.updateClassName(classId, name);
                } else {
                    //提示名称不能空
                    ToastUtil.showToast("班级名称不能为空！");
                }
                break;
            case R.id.tv_get_sms:
                //发送验证码
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast("手机号码不能为空");
                    return;
                }
                if (CommonUtil.isClickThrottled(500)) return;
                requestSms();
                break;
            case R.id.v_revise_c:
                //选择班级人数或者开班日期
                String pnum = reviseContentInput.getText().toString();
                pnum = TextUtils.isEmpty(pnum) ? "" : pnum;
                if (CommonUtil.stringsEqual(reviseType, "num")) {
                    classReviseManager.showNumberPicker(pnum);
                } else if (CommonUtil.stringsEqual(reviseType, "date")) {
                    classReviseManager.showDatePicker(pnum);
                }
                break;
            case R.id.tv_revise_nd:
                //提交修改
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast("手机号码不能为空");
                    return;
                } else if (TextUtils.isEmpty(smsCode)) {
                    ToastUtil.showToast("验证码不能为空");
                    return;
                } else if (TextUtils.isEmpty(reviseContentInput.getText().toString())) {
                    ToastUtil.showToast(emptyInputMessage);
                    return;
                }
                showProgress("修改中。。。");
                if (CommonUtil.stringsEqual(reviseType, "num")) {
                    reviseManager.reviseClassNum(phone, smsCode);
                } else if (CommonUtil.stringsEqual(reviseType, "date")) {
                    reviseManager.reviseClassDate(phone, smsCode);
                }

                break;
            case R.id.iv_left:
                if (CommonUtil.isClickThrottled(500)) return;
                finish();
                break;
        }
    }

    private void startCountDown() {
        // Cancels any earlier timer first, so only one countdown ever drives the button.
        resetSmsButton();
        // A 60-second total with one tick per second.
        countDownTimer = new CountDownHelper(60 * 1000, 1000);
        countDownTimer.setListener(new CountDownHelper.CountDownListener() {
            @Override
            public void onStart() {
                if (getSmsButton != null && getSmsButton.isEnabled()) getSmsButton.setEnabled(false);
            }

            @Override
            public void onTick2(long millisUntilFinished) {
                if (getSmsButton != null)
                    getSmsButton.setText(millisUntilFinished / 1000 + "秒后重发");
            }

            @Override
            public void onFinish2() {
                // Restores the button only if it is still disabled, so one that updateSmsButton
                // already re-enabled is left alone.
                if (getSmsButton != null && !getSmsButton.isEnabled()) {
                    getSmsButton.setText("获取验证码");
                    getSmsButton.setEnabled(true);
                }
            }
        });
        countDownTimer.start();
    }

    /**
     * 取消倒计时并恢复获取验证码按钮文字
     */
    public void resetSmsButton() {
        if (countDownTimer != null) countDownTimer.cancel();
        if (getSmsButton != null) {
            getSmsButton.setText("获取验证码");
        }
    }

    public void stopCountDown() {
        if (countDownTimer != null) {
            // Called only from onDestroy; unlike resetSmsButton it releases the timer instead of
            // cancelling it.
            countDownTimer.release();
        }
    }

    @Override
    protected void onDestroy() {
        stopCountDown();
        if (reviseManager != null) {
            reviseManager.destroy();
        }

        if (classReviseManager != null) {
            classReviseManager.release();
        }

        if (handler != null) {
            // Drops any runnables still queued from the SMS callbacks, so none reach the views
            // after the screen is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
