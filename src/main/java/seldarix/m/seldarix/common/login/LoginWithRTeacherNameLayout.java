/*
 * Collects a person's name and ID number for real-name verification in a full-screen panel and
 * passes them to a NameEventListener. Each input's TextWatcher copies its text into name or
 * idNumber and then re-evaluates the submit button, so those fields follow the inputs. Submit
 * re-checks both values, hides the keyboard and calls onSubmit. Back calls onBackClick and then
 * clear, which empties both inputs and hides the panel. show resets the inputs and disables the
 * button before making the panel visible.
 */
package seldarix.m.seldarix.common.login;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import seldarix.mobile.seldarix.utils.ToastUtil;

/**
 *
 * 实名认证界面 姓名与身份证号
 *
 */
public class LoginWithRTeacherNameLayout extends RelativeLayout {

    /**
     * Kept so hideKeyboard can look up the input method system service.
     */
    private Context context;

    private RelativeLayout root;

    private TextView titleNameView;

    private EditText nameInput;

    private TextView infoNameView;

    private TextView titleIdView;

    private EditText idInput;

    private TextView infoIdView;

    private TextView loginButton;

    private ImageView backIcon;

    private TextView jumpView;

    // 姓名
    String name;

    // 身份证号
    String idNumber;

    /**
     * May be null; every callback site checks it, so taps before setItemEventListener only
     * validate or clear.
     */
    private NameEventListener listener;

    public LoginWithRTeacherNameLayout(Context context) {
        super(context);
        init(context);
    }

    public LoginWithRTeacherNameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        // With attachToRoot true, inflate returns this layout itself, so the cast holds and every
        // findViewById below searches this view's children.
        root = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_login_r_personid, this, true);

        titleNameView = (TextView) root.findViewById(R.id.tv_title_name);
        nameInput = (EditText) root.findViewById(R.id.et_pass_name);
        infoNameView = (TextView) root.findViewById(R.id.tv_info_name);

        titleIdView = (TextView) root.findViewById(R.id.tv_title_pid);
        idInput = (EditText) root.findViewById(R.id.et_pass_pid);
        infoIdView = (TextView) root.findViewById(R.id.tv_info_pid);

        loginButton = (TextView) root.findViewById(R.id.tv_sms_login);
        backIcon = (ImageView) root.findViewById(R.id.iv_fanhui);
        jumpView = (TextView) root.findViewById(R.id.tv_jump);
        // INVISIBLE rather than GONE, so the jump view still takes up its space in the title row.
        jumpView.setVisibility(View.INVISIBLE);

        bindListeners();
    }

    private void bindListeners() {
        // An empty click listener makes the panel clickable, so taps on its blank areas are
        // consumed here instead of reaching views underneath.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        backIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBackClick();
                }

                // Runs after the callback; clear's setText("") fires both watchers, which reset
                // name and idNumber to "" and disable the button.
                clear();
            }
        });

        // 姓名 输入监听
        nameInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Null falls back to "", so the field never keeps stale text after a change.
                if (s != null) {
                    name = s.toString();
                } else {
                    name = "";
                }

                updateLoginButton();
            }
        });

        // 身份证号 输入监听
        idInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    idNumber = s.toString();
                } else {
                    idNumber = "";
                }

                updateLoginButton();
            }
        });

        // 登陆
        loginButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in order and only the first failure is shown: with name "张三" and
                // an empty ID, only the ID toast appears and onSubmit is not called.
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showToast("姓名不能为空");
                } else if (TextUtils.isEmpty(idNumber)) {
                    ToastUtil.showToast("身份证号不能为空");
                } else {
                    // The keyboard is hidden before onSubmit, so it is already down when the host
                    // reacts.
                    hideKeyboard();

                    if (listener != null) {
                        listener.onSubmit(name, idNumber);
                    }
                }
            }
        });

    }

    /**
     * The button is enabled only when both values are non-empty, and TextUtils.isEmpty treats null
     * as empty. The isEnabled checks skip setEnabled when the state would not change.
     */
    private void updateLoginButton() {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idNumber)) {
            if (loginButton.isEnabled()) {
                loginButton.setEnabled(false);
            }
        } else {
            if (!loginButton.isEnabled()) {
                loginButton.setEnabled(true);
            }
        }
    }

    /**
     * Clearing the text goes through the watchers, so name, idNumber and the button state are
     * reset as well.
     */
    public void clear() {
        nameInput.setText("");
        idInput.setText("");

        setVisibility(View.GONE);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The token identifies the whole window, so the keyboard is hidden even when the ID input
        // has focus.
        imm.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
    }

    public void show() {
        // Disabled first, so the button starts off even if a watcher has not run yet.
        loginButton.setEnabled(false);
        nameInput.setText("");
        // Focus starts on the name input, the first field the user fills in.
        nameInput.requestFocus();
        nameInput.setFocusable(true);
        idInput.setText("");

        setVisibility(View.VISIBLE);
    }


    /**
     * Replaces any earlier listener; passing null turns the callbacks off.
     */
    public void setItemEventListener(NameEventListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the host: onBackClick when leaving, and onSubmit with both non-empty values
     * once validation passes.
     */
    public interface NameEventListener {

        /**
         * 返回
         */
        void onBackClick();

        /**
         * 登陆
         */
        void onSubmit(String name, String idNumber);

    }
}
