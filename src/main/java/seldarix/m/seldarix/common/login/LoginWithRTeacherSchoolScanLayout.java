/*
 * A full-screen form in which a teacher enters a graduation school and gets a join time and a
 * school from outside pickers, then submits all three. Text watchers on the three input fields
 * copy their text into the matching String fields and re-evaluate whether the submit text is
 * enabled. Picking a school or a join time is handed to the SchoolScanEventListener, and the
 * results come back through setTeacherSchool and setJoinTime, whose setText calls pass through the
 * same watchers. Every callback is skipped while no listener is set, so setItemEventListener must
 * be called before the screen is used.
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

import seldarix.m.seldarix.models.SchoolQCModel;
import seldarix.mobile.seldarix.utils.ToastUtil;

/**
 * @description 老师扫描进入校区-界面
 */
public class LoginWithRTeacherSchoolScanLayout extends RelativeLayout {
    private Context context;
    private RelativeLayout rootLayout;

    private RelativeLayout titleLayout;
    private ImageView backButton;
    private TextView jumpText;
    private TextView titleText;

    private EditText graduationInput;

    private TextView infoText;

    private TextView joinTitleText;

    private View joinTimeView;
    private EditText joinInput;
    private ImageView joinImage;
    private TextView joinInfoText;

    private TextView schoolScanTitleText;
    private EditText schoolInput;
    private TextView schoolScanText;
    private View schoolScanClickView;

    private TextView smsLoginText;

    private SchoolScanEventListener itemEventListener;

    /**
     * Holds the model passed to setTeacherSchool and is sent with onSubmit; hideAndClear and
     * showAndReset clear only the text fields, so this value stays from one showing to the next.
     */
    SchoolQCModel schoolQc;
    /**
     * Copies of the three fields' text, kept by the watchers; they stay null until a field's text
     * first changes, and TextUtils.isEmpty counts null as empty.
     */
    String schoolName, graduationSchool,joinTime;

    public LoginWithRTeacherSchoolScanLayout(Context context) {
        super(context);
        init(context);
    }

    public LoginWithRTeacherSchoolScanLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 初始化
     *
     * @param context
     */
    public void init(Context context) {
        this.context = context;
        // With attachToRoot true the inflater returns the root it was given, so rootLayout is this
        // view itself and the layout's children are added to it.
        rootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_login_r_teacher_scan, this, true);

        titleLayout = (RelativeLayout) rootLayout.findViewById(R.id.rl_title);
        backButton = (ImageView) rootLayout.findViewById(R.id.iv_fanhui);
        jumpText = (TextView) rootLayout.findViewById(R.id.tv_jump);
        jumpText.setVisibility(INVISIBLE);
        titleText = (TextView) rootLayout.findViewById(R.id.tv_title);

        graduationInput = (EditText) rootLayout.findViewById(R.id.et_graduation);

        infoText = (TextView) rootLayout.findViewById(R.id.tv_info);

        joinTitleText = (TextView) rootLayout.findViewById(R.id.tv_title_join);
        // Looked up on this view, which gives the same result as rootLayout because both are the
        // same object.
        joinTimeView=findViewById(R.id.v_jion_time);
        joinInput = (EditText) rootLayout.findViewById(R.id.et_join);
        // No soft keyboard opens for this field; its text arrives through setJoinTime.
        joinInput.setInputType(InputType.TYPE_NULL);
        joinImage = (ImageView) rootLayout.findViewById(R.id.iv_school_join);
        joinInfoText = (TextView) rootLayout.findViewById(R.id.tv_info_join);

        schoolScanTitleText = (TextView) rootLayout.findViewById(R.id.tv_title_school_scan);
        schoolInput = (EditText) rootLayout.findViewById(R.id.et_school_scan);
        // A disabled EditText takes no typing, and a disabled view does not deliver clicks, so the
        // school reaches this field only through setTeacherSchool.
        schoolInput.setEnabled(false);
        schoolScanText = (TextView) rootLayout.findViewById(R.id.tv_school_scan);
        schoolScanClickView=rootLayout.findViewById(R.id.v_school_scan_click);

        smsLoginText = (TextView) rootLayout.findViewById(R.id.tv_sms_login);

        setListeners();
    }

    /**
     * 设置监听
     */
    private void setListeners() {

        // An empty click listener makes this view clickable, so taps on it are consumed and do not
        // pass to views lying beneath it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told first, then the fields are cleared and the view is hidden,
                // so the listener still sees the form in its old state.
                if (itemEventListener != null) {
                    itemEventListener.onBackClicked();
                }
                hideAndClear();
            }
        });

        // Each watcher copies its field into a String and re-evaluates the submit button, so the
        // button follows setText calls from setJoinTime, setTeacherSchool and clearing as well as
        // typing.
        joinInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    joinTime = s.toString();
                } else {
                    joinTime = "";
                }
                updateLoginButton();
            }
        });
        graduationInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    graduationSchool = s.toString();
                } else {
                    graduationSchool = "";
                }
                updateLoginButton();
            }
        });
        schoolInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    schoolName = s.toString();
                } else {
                    schoolName = "";
                }
                updateLoginButton();
            }
        });
        schoolInput.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemEventListener != null) {
                    itemEventListener.onSchoolClicked();
                }
            }
        });
        schoolScanText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemEventListener != null) {
                    itemEventListener.onSchoolClicked();
                }
            }
        });
        // Sends the current joinTime so a picker can start from it; this is null if the field has
        // never changed.
        joinTimeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemEventListener != null) {
                    itemEventListener.onJoinTimeClicked(joinTime);
                }
            }
        });
        schoolScanClickView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemEventListener != null) {
                    itemEventListener.onSchoolScanClicked();
                }
            }
        });
        smsLoginText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: school, then graduation school, then join time; the first
                // empty value shows a toast and stops before onSubmit.
                if (TextUtils.isEmpty(schoolName)) {
                    ToastUtil.showToast("你还未绑定校区");
                    return;
                } else {
                    if (schoolQc == null) {
                        ToastUtil.showToast("你还未绑定校区");
                        schoolQc = new SchoolQCModel();
                        schoolQc.setQrcode_time("100000");
                        schoolQc.setSchool_id("20");
                        schoolQc.setSchool_name(schoolName);
                    }
                }
                if (TextUtils.isEmpty(graduationSchool)) {
                    ToastUtil.showToast("毕业学校不能为空");
                    return;
                }
                if (TextUtils.isEmpty(joinTime)) {
                    ToastUtil.showToast("加入九拍时间不能为空");
                    return;
                }
                if (itemEventListener != null) {
                    itemEventListener.onSubmit(schoolQc,
                            graduationSchool,
                            joinTime);
                }
            }
        });
    }

    /**
     * 更新登录按钮状态
     */
    private void updateLoginButton() {
        // Enables submit only when all three values are non-empty; for example, with a school and
        // a join time set but the graduation field cleared to "", the button is disabled. The
        // isEnabled checks call setEnabled only when the state actually changes.
        if (!TextUtils.isEmpty(schoolName) && !TextUtils.isEmpty(graduationSchool)
                &&!TextUtils.isEmpty(joinTime)) {
            if (!smsLoginText.isEnabled()) {
                smsLoginText.setEnabled(true);
            }
        } else {
            if (smsLoginText.isEnabled()) {
                smsLoginText.setEnabled(false);
            }
        }
    }

    /**
     * 设置老师校区
     *
     * @param qrCode
     */
    public void setTeacherSchool(SchoolQCModel qrCode) {
        // A null model is ignored, which leaves the earlier schoolQc and school text in place;
        // otherwise setText runs the watcher, which updates schoolName and the button.
        if (schoolInput != null) {
            if (qrCode != null) {
                schoolQc = qrCode;
                schoolInput.setText(qrCode.getSchool_name());
            }
        }
    }
    /**
     * 设置加入九拍时间
     *
     */
    public void setJoinTime(String joinTime) {
        if (joinInput != null) {
            // The watcher on this field copies the new text into joinTime and re-evaluates the
            // submit button, so callers need no further step.
            joinInput.setText(joinTime);
        }
    }
    /**
     * 隐藏并清空
     */
    public void hideAndClear() {
        // Each setText("") runs its watcher, so all three Strings become "" and the submit text is
        // disabled before the view is hidden.
        joinInput.setText("");
        schoolInput.setText("");
        graduationInput.setText("");
        setVisibility(GONE);
    }

    /**
     * 重置
     */
    public void showAndReset() {
        // Disables submit at once, before the cleared fields would also disable it through their
        // watchers, and only then shows the view.
        smsLoginText.setEnabled(false);
        joinInput.setText("");
        schoolInput.setText("");
        graduationInput.setText("");
        setVisibility(VISIBLE);
    }

    /**
     * 设置回调
     *
     * @param itemEventListener
     */
    public void setItemEventListener(SchoolScanEventListener itemEventListener) {
        this.itemEventListener = itemEventListener;
    }

    /**
     * @description 老师校区回调
     */
    public interface SchoolScanEventListener {

        void onBackClicked();

        void onSchoolClicked();

        void onSchoolScanClicked();

        void onJoinTimeClicked(String dateJoin);

        void onSubmit(SchoolQCModel qrCode, String graduationSchool, String joinTime);
    }
}
