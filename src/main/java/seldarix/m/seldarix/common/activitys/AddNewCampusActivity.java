/*
 * Collects a new campus's region, name, address, founding date and floor area on a form, then
 * shows a review panel that mirrors those values next to the signed-in user's name and certificate
 * number, and submits them through SchoolManager. Text watchers on the five inputs copy each value
 * into a String field and, for the name, address and area, into the matching review TextView. The
 * city and date pickers reach the form only through the AddSchoolListener callbacks, which fill
 * both the input and the review text. The Next button's enabled state and the Next click both
 * require region, name and date. bindListeners must run before initView, because initView
 * registers click targets and the listener on the views and presenter that bindListeners creates.
 */
package seldarix.m.seldarix.common.activitys;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import seldarix.m.seldarix.bases.BaseNActivity;
import seldarix.mobile.seldarix.common.managers.SchoolManager;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.ToastUtil;
import seldarix.mobile.seldarix.utils.UserInfoManager;
import seldarix.mobile.seldarix.utils.ViewUtils;

public class AddNewCampusActivity extends BaseNActivity implements View.OnClickListener {


    private Context context;


    //根布局

    private LinearLayout rootLayout;
    private LinearLayout titleRootLayout;
    private View statusBarView;
    private RelativeLayout titleBarLayout;
    private ImageView leftIcon;
    private TextView leftText;
    private ImageView rightIcon;
    private TextView rightText;
    private TextView titleText;

    private ScrollView registScroll;


    private EditText addressEdit;
    private EditText campusNameEdit;
    private EditText campusAddressEdit;
    private EditText dateEdit;
    private EditText areaEdit;

    private TextView nextText;


    //等待校区审核布局UI

    private RelativeLayout authLayout;
    private TextView bottomInfoText;
    private TextView userNameText;
    private TextView certNumText;
    private TextView areaText;
    private TextView campusNameText;
    private TextView createTimeText;
    private TextView campusSizeText;
    private TextView campusAddressText;
    private TextView pushAuthText;


    /**
     * Latest text of each input, assigned only by the watchers in bindCampusWatchers. They stay
     * null until the first change, which TextUtils.isEmpty treats the same as empty.
     */
    String address;
    String campusName;
    String campusAddress;
    String date;
    String area;


    /**
     * Created in bindListeners with this activity and detached in onDestroy. It shows the pickers,
     * holds the picked city and date that the callbacks read back, and performs the submit.
     */
    private SchoolManager presenter;


    @Override
    public void initData() {

        context = this;

    }


    @Override
    public int getLayoutResId() {
        return R.layout.activity_add_new_campus;


    }

    @Override
    public View createContentView() {

        return null;
    }

    /**
     * Looks up every view, creates the presenter and fills the fixed parts of both panels. The
     * review panel starts hidden, so the form is shown first.
     */
    @Override
    public void bindListeners() {

        presenter = new SchoolManager(this);

        rootLayout = (LinearLayout) findViewById(R.id.activity_add_new_campus);

        titleRootLayout = (LinearLayout) findViewById(R.id.ll_title_root);
        statusBarView = findViewById(R.id.v_statusbar);
        titleBarLayout = (RelativeLayout) findViewById(R.id.rl_title_root);
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        leftText = (TextView) findViewById(R.id.tv_left);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        rightText = (TextView) findViewById(R.id.tv_right);
        titleText = (TextView) findViewById(R.id.tv_title);

        registScroll = (ScrollView) findViewById(R.id.sv_regist);
        addressEdit = (EditText) findViewById(R.id.et_address);
        // TYPE_NULL keeps the keyboard from editing the region field, so its text comes from the
        // city picker callback. The date field below is set up the same way for the date picker.
        addressEdit.setInputType(InputType.TYPE_NULL);
        campusNameEdit = (EditText) findViewById(R.id.et_school);
        campusAddressEdit = (EditText) findViewById(R.id.et_school_adress);
        dateEdit = (EditText) findViewById(R.id.et_school_date);
        dateEdit.setInputType(InputType.TYPE_NULL);
        areaEdit = (EditText) findViewById(R.id.et_school_area);

        nextText = (TextView) findViewById(R.id.tv_next);

        authLayout = (RelativeLayout) findViewById(R.id.rl_auth);
        bottomInfoText = (TextView) findViewById(R.id.btm_info);
        userNameText = (TextView) findViewById(R.id.tv_user_name);
        certNumText = (TextView) findViewById(R.id.tv_cert_num);
        areaText = (TextView) findViewById(R.id.tv_area);
        campusNameText = (TextView) findViewById(R.id.tv_campus_name);
        createTimeText = (TextView) findViewById(R.id.tv_create_campus_time);
        campusSizeText = (TextView) findViewById(R.id.tv_campus_size);
        campusAddressText = (TextView) findViewById(R.id.tv_campus_address);
        pushAuthText = (TextView) findViewById(R.id.tv_push_auth);

        // The review panel's user name and certificate number are read once here and are not
        // refreshed while the screen stays open.
        userNameText.setText(UserInfoManager.getInstance().getName());
        certNumText.setText(UserInfoManager.getInstance().getCertNumber());
        ViewUtils.bindViews(
                leftText, null,
                leftIcon, R.drawable.fanhuijiantou,
                titleText, "新建校区",
                rightText, null,
                rightIcon, 0,
                statusBarView, ViewUtils.navBarHeight);

        setAuthPanelVisible(false);
        setupBottomInfoText();

    }

    // 底部说明文字：阅读提示 + 带下划线的审核规范
    private void setupBottomInfoText() {
        // Builds the footer from the read prompt string followed by the audit rules string. An
        // underlined, fixed-colour ClickableSpan covers the rules text from index 0 to its full
        // length.
        String read = getResources().getString(R.string.read_txt);
        String normText = getResources().getString(R.string.campus_auditing_norm);

        SpannableString tp = new SpannableString(normText);

        tp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {

            }


            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(0xff9b9b9b);

            }
        }, 0, normText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        // Calling setText first and then append keeps the prompt as plain text and puts the span
        // only on the rules part. For example, prompt P and rules R give "P R" with only R
        // underlined.
        bottomInfoText.setText(read + " ");

        bottomInfoText.append(tp);


    }


    /**
     * Exactly one of the two panels is visible at a time: true shows the review panel and hides
     * the scrolling form, and false does the reverse. Back navigation checks authLayout.isShown()
     * to tell which one is active.
     */
    private void setAuthPanelVisible(boolean isVisible) {
        if (isVisible) {
            registScroll.setVisibility(View.GONE);
            authLayout.setVisibility(View.VISIBLE);

        } else {
            registScroll.setVisibility(View.VISIBLE);
            authLayout.setVisibility(View.GONE);
        }

    }


    @Override
    public void initView() {
        leftIcon.setOnClickListener(this);
        addressEdit.setOnClickListener(this);
        dateEdit.setOnClickListener(this);

        nextText.setOnClickListener(this);
        pushAuthText.setOnClickListener(this);


        // Watchers are attached before any input, so every field change is mirrored and the Next
        // button state stays current.
        bindCampusWatchers();

        // The manager reports outcomes through this listener. A successful submit closes the
        // screen with result 200, and the picker callbacks read the chosen value back from the
        // presenter instead of receiving it as an argument.
        presenter.setListener(new SchoolManager.AddSchoolListener() {
            @Override
            public void onSubmitSuccess() {
                finishWithResult(200);
            }

            @Override
            public void onSubmitFailed() {

            }

            @Override
            public void onCityPicked() {
                // A null or empty city becomes "" so the region input and the review text are
                // cleared rather than set to null. Setting addressEdit fires its watcher, which
                // updates address and the Next button.
                String city = presenter.getProvinceCity();
                if (TextUtils.isEmpty(city)) {
                    city = "";
                }

                if (addressEdit != null) {
                    addressEdit.setText(city);
                }
                areaText.setText(city);

            }

            @Override
            public void onDatePicked() {
                // Follows the same pattern as the city. The date goes to the date input, whose
                // watcher refreshes date and the Next button, and to the review panel's
                // creation-time text.
                String createDate = presenter.getCreateDate();
                if (TextUtils.isEmpty(createDate)) {
                    createDate = "";
                }
                if (dateEdit != null) {
                    dateEdit.setText(createDate);
                }
                createTimeText.setText(createDate);
            }
        });


    }

    /**
     * Each watcher acts only in afterTextChanged: it stores the new text (or "" for null) in its
     * field and calls updateNextButton. Region and date get no review update here because their
     * picker callbacks set the review text directly.
     */
    private void bindCampusWatchers() {

        addressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s != null) {
                    address = s.toString();

                } else {

                    address = "";
                }

                updateNextButton();
            }
        });

        campusAddressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s != null) {
                    campusAddress = s.toString();
                } else {

                    campusAddress = "";
                }
                campusAddressText.setText(campusAddress);


                updateNextButton();
            }
        });

        campusNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s != null) {
                    campusName = s.toString();
                } else {

                    campusName = "";
                }
                campusNameText.setText(campusName);


                updateNextButton();
            }
        });

        dateEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s != null) {
                    date = s.toString();
                } else {

                    date = "";

                }


                updateNextButton();
            }
        });

        areaEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s != null) {
                    area = s.toString();
                } else {

                    area = "";
                }
                // Area is shown with a square-metre suffix, so "120" becomes "120 ㎡". An empty
                // area still shows " ㎡".
                campusSizeText.setText(area + " ㎡");

                updateNextButton();
            }
        });

    }

    /**
     * Enables Next only when address, campusName and date are all non-empty; campus address and
     * area are optional. For example, with region and name filled but no date, Next stays disabled
     * until the date picker fills dateEdit. The isEnabled checks skip redundant setEnabled calls.
     */
    private void updateNextButton() {


        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(campusName) || TextUtils.isEmpty(date)) {
            if (nextText.isEnabled()) {
                nextText.setEnabled(false);
            }

        } else {
            if (!nextText.isEnabled()) {
                nextText.setEnabled(true);
            }
        }

    }


    @Override
    public void loadData() {


    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // The back arrow is throttled first. If the review panel is showing, it steps back to
            // the form; only from the form does it leave with RESULT_CANCELED.
            case R.id.iv_left: {
                if (CommonUtil.isClickThrottled(500)) {
                    return;
                }

                if (authLayout.isShown()) {
                    setAuthPanelVisible(false);
                    return;
                }


                finishWithResult(RESULT_CANCELED);
                break;
            }


            case R.id.et_address: {

                presenter.showCityPicker();

                break;
            }
            case R.id.et_school_date: {


                // The current date value is handed to the picker; it is null before any date has
                // been chosen.
                presenter.showDatePicker(date);
                break;
            }

            // Repeats the three required-field checks from updateNextButton and shows a toast for
            // the first empty one, in the order region, name, date. When all pass, it only
            // switches to the review panel and makes no server call.
            case R.id.tv_next: {

                if (TextUtils.isEmpty(address)) {
                    ToastUtil.showToast("地址不能为空");
                    return;
                }

                if (TextUtils.isEmpty(campusName)) {
                    ToastUtil.showToast("校区名称不能为空");
                    return;
                }

                if (TextUtils.isEmpty(date)) {
                    ToastUtil.showToast("建校日期不能为空");
                    return;
                }

                setAuthPanelVisible(true);


                break;


            }
            // Passes only the name, area and campus address from the fields; region and date are
            // not passed as arguments. A successful submit arrives through onSubmitSuccess, which
            // finishes the activity.
            case R.id.tv_push_auth: {

                //发起校区审核

                presenter.submitSchool(campusName, area, campusAddress);


                break;
            }
            default:
                break;
        }


    }


    /**
     * The hardware back key mirrors the back arrow but without throttling. It returns from the
     * review panel to the form, and otherwise finishes without setting a result. It consumes the
     * key in both cases by returning true.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (KeyEvent.KEYCODE_BACK == keyCode) {

            if (authLayout.isShown()) {
                setAuthPanelVisible(false);
            } else
                finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Any value other than RESULT_CANCELED sets result code 200, whatever value was passed.
     * RESULT_CANCELED finishes without calling setResult.
     */
    public void finishWithResult(int result) {

        if (result != RESULT_CANCELED) {

            setResult(200);

        }
        finish();
    }

    /**
     * Clears the presenter's listener before destruction so no later callback reaches this
     * activity's views. presenter is null until bindListeners runs, hence the check.
     */
    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.clearListener();
        }
        super.onDestroy();
    }
}
