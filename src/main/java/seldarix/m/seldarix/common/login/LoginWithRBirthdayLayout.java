/*
 * Shows a birthday step whose text field can't be typed into: a tap asks the listener for a date,
 * and the caller writes it back through setTimeToView. A watcher copies the field into birthday,
 * and both the register and skip buttons report that value, falling back to 1990-01-01 when it is
 * empty. The back button notifies the listener and then hides and clears the step.
 */
package seldarix.m.seldarix.common.login;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import seldarix.mobile.seldarix.utils.CommonUtil;

public class LoginWithRBirthdayLayout extends RelativeLayout{
    private Context context;
    private RelativeLayout rootView;
    private EditText birthdayEdit;
    private TextView registerButton;
    private ImageView backButton;
    private TextView skipButton;
    private TextView titleView;
    private TextView infoView;

    private OnBirthdayListener listener;

    /**
     * Starts at the fallback date, so reporting before any date is set sends 1990-01-01.
     */
    String birthday = "1990-01-01";

    public LoginWithRBirthdayLayout(Context context) {
        super(context);
        initView(context);
    }

    public LoginWithRBirthdayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context){
        this.context = context;
        // Views are found by the ids in layout_login_r_pass and then given fixed hint, button,
        // title and info texts below.
        rootView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_login_r_pass, this, true);
        birthdayEdit = (EditText) rootView.findViewById(R.id.et_pass);
        // TYPE_NULL keeps the soft keyboard from editing the field, so its text is set from code
        // through setTimeToView and hide.
        birthdayEdit.setInputType(InputType.TYPE_NULL);
        birthdayEdit.setHint("请输入生日");
        registerButton = (TextView) rootView.findViewById(R.id.tv_sms_login);
        registerButton.setText("注册");
        backButton = (ImageView) rootView.findViewById(R.id.iv_fanhui);
        skipButton = (TextView) rootView.findViewById(R.id.tv_jump);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        titleView.setText("选择日期");
        infoView = (TextView) rootView.findViewById(R.id.tv_info);
        infoView.setText("你可以在个人主页中修改，并设置此信息是否可见\n为什么要提供生日信息？");

        bindListeners();
    }

    private void bindListeners(){
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Skip and register send the same value to onBirthdaySelected, and neither hides the step.
        skipButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(birthday)){
                    birthday = "1990-01-01";
                }
                if(listener != null){
                    listener.onBirthdaySelected(birthday);
                }
            }
        });

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onClose();
                }
                hide();
            }
        });

        birthdayEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs for text set from code too, so setTimeToView updates birthday; a null
                // Editable is stored as empty.
                if(s != null){
                    birthday = s.toString();
                }else{
                    birthday = "";
                }
                updateState();
            }
        });

        registerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(birthday)){
                    birthday = "1990-01-01";
                }
                if(listener != null){
                    listener.onBirthdaySelected(birthday);
                }
            }
        });

        birthdayEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When CommonUtil.isClickThrottled(500) returns true the tap is ignored; otherwise
                // the listener gets the field's current text, for example 1995-06-15.
                if(CommonUtil.isClickThrottled(500)){
                    return;
                }
                if(listener != null){
                    listener.onBirthdayClick(birthdayEdit.getText().toString());
                }
            }
        });
    }

    /**
     * Does nothing until initView has set the field. Setting text here fires the watcher, which
     * copies the value into birthday.
     */
    public void setTimeToView(String time){
        if(birthdayEdit != null){
            birthdayEdit.setText(time);
        }
    }

    private void updateState(){

    }

    /**
     * Clearing the field sets birthday to empty through the watcher, so a later register or skip
     * falls back to 1990-01-01 unless a new date is set.
     */
    public void hide(){
        birthdayEdit.setText("");
        setVisibility(GONE);
    }

    public void setItemEventListener(OnBirthdayListener listener){
        this.listener = listener;
    }

    /**
     * onBirthdayClick carries the field's current text; onBirthdaySelected carries the stored
     * value or the fallback.
     */
    public interface OnBirthdayListener{
        void onClose();
        void onBirthdaySelected(String birthday);
        void onBirthdayClick(String birthday);
    }
}
