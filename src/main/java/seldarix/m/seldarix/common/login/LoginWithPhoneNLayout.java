/*
 * Provides a phone number and SMS code login form: one button asks the listener to send a code and
 * starts a resend countdown, and the other passes phone and code to the listener. Watchers on both
 * fields copy their text into phone and code and call updateButtons, which decides which buttons
 * are enabled. The counting flag is set by startCountDown and cleared by resetSmsButton,
 * stopCountDown or the countdown's finish. While it is set, updateButtons does not re-enable the
 * send button.
 */
package seldarix.m.seldarix.common.login;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import seldarix.mobile.seldarix.utils.CountDownHelper;
import seldarix.mobile.seldarix.utils.ToastUtil;

public class LoginWithPhoneNLayout extends LinearLayout {

    private Context context;
    private LinearLayout rootView;
    private EditText phoneEdit;
    private TextView getSmsButton;
    private EditText codeEdit;
    private TextView loginButton;

    String phone;
    String code;

    private OnPhoneLoginListener listener;
    CountDownHelper timer;
    private boolean counting;

    public LoginWithPhoneNLayout(Context context) {
        super(context);

        initView(context);
    }

    public LoginWithPhoneNLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public void initView(Context context){
        this.context = context;
        rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_login_phone, this, true);
        phoneEdit = (EditText) rootView.findViewById(R.id.et_sms_phone);
        // Looked up on this layout rather than rootView; the inflater returned this layout, so
        // both searches cover the same children.
        getSmsButton = (TextView) findViewById(R.id.tv_get_sms);
        codeEdit = (EditText) rootView.findViewById(R.id.et_sms_passdword);
        loginButton = (TextView) rootView.findViewById(R.id.tv_sms_login);

        // Both buttons start disabled and are first enabled by updateButtons once text is entered.
        getSmsButton.setEnabled(false);
        loginButton.setEnabled(false);
        bindListeners();
    }

    private void bindListeners(){
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s != null){
                    phone = s.toString();
                }else{
                    phone = "";
                }
                updateButtons();
            }
        });

        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s != null){
                    code = s.toString();
                }else{
                    code = "";
                }
                updateButtons();
            }
        });

        loginButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are checked again here, and an empty one shows a toast instead of
                // calling the listener.
                if(TextUtils.isEmpty(phone)){
                    ToastUtil.showToast("手机号码不能为空");
                    return;
                }
                if(TextUtils.isEmpty(code)){
                    ToastUtil.showToast("验证码不能为空");
                    return;
                }
                if(listener != null){
                    listener.onLogin(phone, code);
                }
            }
        });

        getSmsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(phone)){
                    ToastUtil.showToast("手机号码不能为空");
                    return;
                }

                // The countdown starts only when a listener exists to send the code, so without
                // one the button neither sends nor counts down.
                if(listener != null){
                    listener.onSendCode(phone);
                    startCountDown();
                }
            }
        });
    }

    /**
     * Picks one of four cases from which fields are empty. Example: phone "138" and code ""
     * disables login and, unless counting, enables the send button with its label reset; phone ""
     * and code "1" disables login and leaves the send button as it was.
     */
    private void updateButtons(){
        if((!TextUtils.isEmpty(phone)) && (!TextUtils.isEmpty(code))){
            if(!loginButton.isEnabled()){
                loginButton.setEnabled(true);
            }
            // Outside a running countdown, enabling the SMS button through resetSmsButton also
            // restores the "获取验证码" label.
            if(!getSmsButton.isEnabled() && !counting){
                getSmsButton.setEnabled(true);
                resetSmsButton();
            }
        }else if(TextUtils.isEmpty(phone) && TextUtils.isEmpty(code)){
            if(loginButton.isEnabled()){
                loginButton.setEnabled(false);
            }
            if(getSmsButton.isEnabled()){
                getSmsButton.setEnabled(false);
            }
        }else if((!TextUtils.isEmpty(phone)) && TextUtils.isEmpty(code)){
            if(loginButton.isEnabled()){
                loginButton.setEnabled(false);
            }
            if(!getSmsButton.isEnabled() && !counting){
                getSmsButton.setEnabled(true);
                resetSmsButton();
            }
        }else{
            if(loginButton.isEnabled()){
                loginButton.setEnabled(false);
            }
            if(!getSmsButton.isEnabled()){
                getSmsButton.setEnabled(false);
            }
        }
    }

    /**
     * resetSmsButton cancels any earlier timer and restores the label first, so a repeated request
     * starts one fresh countdown; counting is then set to true again after resetSmsButton cleared
     * it.
     */
    private void startCountDown(){
        resetSmsButton();
        counting = true;
        // The countdown is built with 60 000 and 1 000. Each tick label divides the remaining
        // milliseconds by 1000 with integer division, so 59 500 ms shows as 59.
        timer = new CountDownHelper(1000 * 60, 1000);
        timer.setListener(new CountDownHelper.CountDownListener() {
            @Override
            public void onStart() {
                if(getSmsButton != null && getSmsButton.isEnabled()){
                    getSmsButton.setEnabled(false);
                }
            }

            @Override
            public void onTick2(long millisUntilFinished) {
                if(getSmsButton != null){
                    getSmsButton.setText(millisUntilFinished / 1000 + "秒后重发");
                }
            }

            @Override
            public void onFinish2() {
                // Clearing counting lets later text changes enable the button again; the label is
                // reset here only if the button is still disabled.
                counting = false;
                if(getSmsButton != null && !getSmsButton.isEnabled()){
                    getSmsButton.setText("获取验证码");
                    getSmsButton.setEnabled(true);
                }
            }
        });
        timer.start();
    }

    /**
     * Public so callers can cancel the countdown and return the button to its label and enabled
     * state; updateButtons also calls it each time it enables the button outside a countdown.
     */
    public void resetSmsButton(){
        if(timer != null){
            timer.cancel();
        }
        counting = false;

        if(getSmsButton != null){
            getSmsButton.setText("获取验证码");
            if(!getSmsButton.isEnabled()){
                getSmsButton.setEnabled(true);
            }
        }
    }

    /**
     * Unlike resetSmsButton, this calls release on the timer instead of cancel and leaves the
     * button's label and enabled state untouched.
     */
    public void stopCountDown(){
        if(timer != null){
            timer.release();
        }
        counting = false;
    }

    public void setItemEventListener(OnPhoneLoginListener listener){
        this.listener = listener;
    }

    /**
     * onSendCode receives the phone only, and onLogin receives both values after the empty checks
     * pass.
     */
    public interface OnPhoneLoginListener{
        void onSendCode(String phone);
        void onLogin(String phone, String code);
    }
}
