/*
 * Provides an account and password form whose login button is enabled only while both fields hold
 * text, and passes both values to a registered listener when that button is clicked. Text watchers
 * on each field copy the text into account or password and then recompute the button state, so the
 * stored values follow the fields.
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

public class LoginWithPassWLayout extends LinearLayout {
    private Context context;
    private LinearLayout rootView;
    private EditText phoneEdit;
    private EditText passwordEdit;
    private TextView loginButton;

    /**
     * Both stay null until their field first changes; TextUtils.isEmpty treats null as empty, so
     * the button stays disabled until then.
     */
    String account;
    String password;

    private OnLoginListener listener;

    public LoginWithPassWLayout(Context context) {
        super(context);
        initView(context);
    }

    public LoginWithPassWLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;
        // With attachToRoot true the inflater returns this layout itself, which is why the cast to
        // LinearLayout holds.
        rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_login_pass, this, true);
        phoneEdit = (EditText) rootView.findViewById(R.id.et_p_phone);
        passwordEdit = (EditText) rootView.findViewById(R.id.et_p_passdword);
        loginButton = (TextView) rootView.findViewById(R.id.tv_p_login);

        loginButton.setEnabled(false);
        bindListeners();
    }

    private void bindListeners(){
        // An empty listener makes this layout clickable, so taps on blank areas are consumed here
        // rather than reaching views underneath.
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
                    account = s.toString();
                }else{
                    account = "";
                }
                updateLoginButton();
            }
        });

        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s != null){
                    password = s.toString();
                }else{
                    password = "";
                }
                updateLoginButton();
            }
        });

        loginButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the click does nothing. The values are sent as last copied
                // and are not checked again here; the button's disabled state is what keeps empty
                // input out.
                if(listener != null){
                    listener.onLogin(account, password);
                }
            }
        });
    }

    private void updateLoginButton(){
        // Example: with account "a" and password "" the button is disabled, and typing "1" into
        // the password enables it. The isEnabled checks only skip setEnabled calls that would
        // change nothing.
        if((!TextUtils.isEmpty(account)) && (!TextUtils.isEmpty(password))){
            if(!loginButton.isEnabled()){
                loginButton.setEnabled(true);
            }
        }else{
            if(loginButton.isEnabled()){
                loginButton.setEnabled(false);
            }
        }
    }

    public void setItemEventListener(OnLoginListener listener){
        this.listener = listener;
    }

    public interface OnLoginListener{
        void onLogin(String account, String password);
    }
}
