/*
 * Collects school details for real-name verification (region, school name, founding date, area and
 * street address) and submits them through a SchoolEventListener. Five TextWatchers copy each
 * input into its String field and re-evaluate the submit button. Only region, school name and date
 * are required. The region and date inputs open no keyboard. Tapping them calls onAddressClick or
 * onDateClick, and the host writes the result back through setAddress or setSchoolDate, which fire
 * the same watchers. Back notifies the listener and then clears. show resets every input before
 * making the panel visible.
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

import seldarix.mobile.seldarix.utils.ToastUtil;

/**
 *
 * 实名认证界面 学校信息
 *
 */
public class LoginWithRTeacherSchoolLayout extends RelativeLayout {

    private Context context;

    private RelativeLayout root;

    private RelativeLayout titleLayout;

    private ImageView backIcon;

    private TextView jumpView;

    private TextView titleView;

    private EditText addressInput;

    private TextView addressInfoView;

    private TextView schoolTitleView;

    private EditText schoolInput;

    private TextView schoolInfoView;

    private TextView schoolAddressTitleView;

    private EditText schoolAddressInput;

    private TextView schoolAddressInfoView;

    private TextView schoolDateTitleView;

    private EditText schoolDateInput;

    private TextView schoolDateInfoView;

    private TextView areaTitleView;

    private EditText areaInput;

    private TextView areaInfoView;

    private TextView loginButton;


    // 地区
    String address;

    // 学校详细地址
    String schoolAddressDetail;


    // 学校名字
    String schoolName;

    // 建校日期
    String schoolDate;

    // 所在地区
    String schoolArea;


    /**
     * May be null; every callback site checks it first.
     */
    private SchoolEventListener listener;

    public LoginWithRTeacherSchoolLayout(Context context) {
        super(context);
        init(context);
    }

    public LoginWithRTeacherSchoolLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        // attachToRoot is true, so the returned view is this layout and the cast to RelativeLayout
        // holds.
        root = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_login_r_school, this, true);

        titleLayout = (RelativeLayout) root.findViewById(R.id.rl_title);

        backIcon = (ImageView) root.findViewById(R.id.iv_fanhui);
        jumpView = (TextView) root.findViewById(R.id.tv_jump);
        // INVISIBLE keeps the jump view's space in the title row.
        jumpView.setVisibility(View.INVISIBLE);

        titleView = (TextView) root.findViewById(R.id.tv_title);

        addressInput = (EditText) root.findViewById(R.id.et_address);
        // TYPE_NULL stops the soft keyboard from opening, so the region is set only through
        // setAddress.
        addressInput.setInputType(InputType.TYPE_NULL);
        addressInfoView = (TextView) root.findViewById(R.id.tv_info);

        schoolTitleView = (TextView) root.findViewById(R.id.tv_title_school);
        schoolInput = (EditText) root.findViewById(R.id.et_school);
        schoolInfoView = (TextView) root.findViewById(R.id.tv_info_school);

        schoolAddressTitleView = (TextView) root.findViewById(R.id.tv_title_school_adress);
        schoolAddressInput = (EditText) root.findViewById(R.id.et_school_adress);
        schoolAddressInfoView = (TextView) root.findViewById(R.id.tv_info_school_adress);

        schoolDateTitleView = (TextView) root.findViewById(R.id.tv_title_school_date);
        schoolDateInput = (EditText) root.findViewById(R.id.et_school_date);
        // As with the address, no keyboard opens here. The date is filled in through
        // setSchoolDate, typically after onDateClick.
        schoolDateInput.setInputType(InputType.TYPE_NULL);
        schoolDateInfoView = (TextView) root.findViewById(R.id.tv_info_school_date);

        areaTitleView = (TextView) root.findViewById(R.id.tv_title_school_area);
        areaInput = (EditText) root.findViewById(R.id.et_school_area);
        areaInfoView = (TextView) root.findViewById(R.id.tv_info_school_area);

        loginButton = (TextView) root.findViewById(R.id.tv_sms_login);

        bindListeners();
    }

    private void bindListeners() {

        // Makes the panel consume taps on its blank areas so they do not reach views underneath.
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

                // Runs after onBackClick; clear's setText("") calls reset every field to ""
                // through the watchers.
                clear();
            }
        });

        // 地区 输入监听
        addressInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Also fires for setAddress and clear, because setText changes the Editable too.
                if (s != null) {
                    address = s.toString();
                } else {
                    address = "";
                }

                updateLoginButton();
            }
        });

        // 学校详细地址 输入监听
        schoolAddressInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Street address is stored but is not one of the three values that enable the
                // button.
                if (s != null) {
                    schoolAddressDetail = s.toString();
                } else {
                    schoolAddressDetail = "";
                }

                updateLoginButton();
            }
        });

        // 学校名字 输入监听
        schoolInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // School name is one of the three required values.
                if (s != null) {
                    schoolName = s.toString();
                } else {
                    schoolName = "";
                }

                updateLoginButton();
            }
        });

        // 建校日期 输入监听
        schoolDateInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Updated when the host calls setSchoolDate, because the input itself takes no
                // typing.
                if (s != null) {
                    schoolDate = s.toString();
                } else {
                    schoolDate = "";
                }

                updateLoginButton();
            }
        });

        // 所在地区 输入监听
        areaInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The area is stored and submitted but never required, so it may reach onSubmit as
                // null or "".
                if (s != null) {
                    schoolArea = s.toString();
                } else {
                    schoolArea = "";
                }

                updateLoginButton();
            }
        });

        // 建校日期 选择
        schoolDateInput.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current date, which is null until the date input's text first
                // changes.
                if (listener != null) {
                    listener.onDateClick(schoolDate);
                }
            }
        });

        addressInput.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current region, which is null until the region input's text first
                // changes.
                if (listener != null) {
                    listener.onAddressClick(address);
                }
            }
        });

        // 登陆
        loginButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order: region, then school name, then date, and only the first
                // failure is shown. With a region and a name but no date, only the date toast
                // appears.
                if (TextUtils.isEmpty(address)) {
                    ToastUtil.showToast("地址不能为空");
                } else if (TextUtils.isEmpty(schoolName)) {
                    ToastUtil.showToast("校区名称不能为空");
                } else if (TextUtils.isEmpty(schoolDate)) {
                    ToastUtil.showToast("建校日期不能为空");
                } else {
                    if (listener != null) {
                        // Argument order follows the interface: the date goes third, and the
                        // street address goes last as schoolAddress.
                        listener.onSubmit(address, schoolName, schoolDate, schoolArea, schoolAddressDetail);
                    }
                }
            }
        });

    }

    private void updateLoginButton() {
        // The button is on only when region, school name and date are all non-empty. Area and
        // street address do not affect it.
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(schoolName) || TextUtils.isEmpty(schoolDate)) {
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
     * 设置地址信息
     */
    public void setAddress(String address) {
        // The null check only matters if this runs before init. Setting the text fires the region
        // watcher, which updates address and the button.
        if (addressInput != null) {
            addressInput.setText(address);
        }
    }

    /**
     * 设置建校日期
     */
    public void setSchoolDate(String date) {
        if (schoolDateInput != null) {
            // Setting the text fires the date watcher, which stores schoolDate and re-checks the
            // button.
            schoolDateInput.setText(date);
        }
    }

    /**
     * Each setText("") fires its watcher, so all five fields become "" and the button turns off
     * before the panel is hidden.
     */
    public void clear() {
        addressInput.setText("");
        schoolInput.setText("");
        schoolDateInput.setText("");
        areaInput.setText("");
        schoolAddressInput.setText("");

        setVisibility(View.GONE);
    }

    public void show() {
        // Disabled first, so the button starts off even before any watcher has run.
        loginButton.setEnabled(false);
        addressInput.setText("");
        schoolInput.setText("");
        schoolDateInput.setText("");
        areaInput.setText("");
        schoolAddressInput.setText("");

        setVisibility(View.VISIBLE);
    }


    /**
     * Replaces any earlier listener; passing null turns the callbacks off.
     */
    public void setItemEventListener(SchoolEventListener listener) {
        this.listener = listener;
    }

    /**
     * Host callbacks: the two click methods receive the current values, and onSubmit is called
     * only after the required-field checks pass.
     */
    public interface SchoolEventListener {

        /**
         * 返回
         */
        void onBackClick();

        /**
         * 地址点击
         */
        void onAddressClick(String address);

        /**
         * 登陆
         */
        void onSubmit(String address, String schoolName, String date, String schoolArea, String schoolAddress);

        /**
         * 时间 日期点击
         */
        void onDateClick(String date);
    }
}
