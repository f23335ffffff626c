/*
 * Runs the teacher app's login screen and a step-by-step registration wizard inside one activity.
 * bindListeners builds the four managers, finds the views and creates every login and registration
 * layout up front; initView then attaches the manager callbacks that move the wizard forward. Each
 * step saves its input into activity fields such as phone, realName, region and teacherType. The
 * review step reads those fields back to submit either a campus-head certification or a
 * campus-teacher certification through AuthManager. goToStep opens a step by number, and the back
 * key and hideRegisterLayouts close steps in reverse order. After a login or a submission,
 * checkLoginState reads the stored verify value and either finishes the activity or shows the
 * review status.
 */
package seldarix.m.seldarix.common.login;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.seldarix.jiupaiteacher.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import seldarix.m.seldarix.bases.BaseNActivity;
import seldarix.mobile.seldarix.common.managers.AuthManager;
import seldarix.mobile.seldarix.common.managers.BookManager;
import seldarix.mobile.seldarix.common.managers.ImageUploadManager;
import seldarix.mobile.seldarix.common.managers.SmsManager;
import seldarix.common.views.wheelviews.CityPickerDialog;
import seldarix.common.views.wheelviews.SelectTime3DDialog;
import seldarix.m.seldarix.models.City;
import seldarix.m.seldarix.models.CityBean;
import seldarix.m.seldarix.models.LoginCheckInfoModel;
import seldarix.m.seldarix.models.QCModel;
import seldarix.m.seldarix.models.SchoolQCModel;
import seldarix.mobile.seldarix.utils.ActivityLauncher;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.DensityUtils;
import seldarix.mobile.seldarix.utils.ToastUtil;
import seldarix.mobile.seldarix.utils.UserInfoManager;

public class LoginActivity extends BaseNActivity {

    /**
     * Set to this in initData. The layouts and SmsManager built in bindListeners receive it, so
     * initData has to run before bindListeners.
     */
    private Context context;

    /**
     * Subject picked in the subject step. It is sent with the teacher certification and shown on
     * the review list, and that step's back action clears it to an empty string.
     */
    private String teachSubject = "";

    /**
     * The "from" intent extra. The value "SP_Vic" makes bindListeners check the stored login and
     * review state at once, and finishWithResult compares it with "SP".
     */
    private String fromSource;

    /**
     * Top margins in pixels for review-list rows, computed in initCheckInfo from 40dp and 10dp.
     * The larger value goes on the row that opens a new group, such as the school name or the
     * review status, and every other row gets the smaller one.
     */
    private int schoolTop;
    private int normalTop;
    /**
     * Last phone number the user submitted. onCodeVerified reuses it for loginByCode, and the
     * password step passes it with the password to register, so it must be set before those calls
     * run.
     */
    private String phone;
    private String password;
    private String realName;
    private String idCard;
    /**
     * Path of the uploaded ID photo, handed over by the picture step and sent unchanged with
     * either certification.
     */
    private String idPicPath;
    /**
     * Identity string chosen in the type step. It decides which step follows the type step, which
     * review list goToStep(6) builds, which certification the review submit sends, and which
     * layout receives a date the user picks.
     */
    private String teacherType = "";
    /**
     * Text in the form "state city" from the school step. It is split on a space only when the
     * review step submits.
     */
    private String region = "";
    private String schoolName = "";
    private String buildDate = "";
    private String schoolArea = "";
    private String address = "";
    /**
     * Join date text from the QR scan step, in the padded yyyy-MM-dd form that the date picker
     * produces.
     */
    private String joinSeldarix = "";
    private String graduateSchool = "";

    /**
     * Created on the thread that builds the activity, so posts run on the main looper. SMS and
     * upload callbacks post through it before touching views, and onDestroy drops any posts still
     * pending.
     */
    private final Handler handler = new Handler();

    /**
     * Sends and checks SMS codes for both the code-login tab and the phone step of registration.
     * Results arrive through the VerifyListener set in initView.
     */
    private SmsManager accountManager;

    /**
     * Handles password login, code login, session verification, account registration and both
     * certification submissions. Every result comes back through the AuthCallback set in initView.
     */
    private AuthManager registerManager;

    /**
     * Shows the photo-source dialog, uploads the chosen ID photo and reports scan results.
     * onActivityResult hands it every activity result.
     */
    private ImageUploadManager imageUploadManager;

    /**
     * Loads the subject categories for the subject step. Its other callbacks are left empty in
     * this activity.
     */
    private BookManager teacherListManager;

    // 基础容器与标签
    private RelativeLayout rootLayout;
    private ImageView logoImage;
    private TextView registerText;
    private TextView forgetPasswordText;
    private TextView passwordLoginText;

    /**
     * loginContainer holds the two login layouts, placed 107dp down. otherContainer holds the
     * registration steps: each fills the container, starts hidden, and sits above the steps added
     * before it.
     */
    private FrameLayout loginContainer;
    private FrameLayout otherContainer;
    //城市选择器
    private CityPickerDialog cityPicker;
    //时间选择器
    private SelectTime3DDialog datePicker;

    /**
     * Parses the JSON text from QR scans in onScanResult. loadCityData uses its own Gson instance.
     */
    private Gson gson = new Gson();

    // 登录视图
    private LoginWithPassWLayout passwordLoginLayout;
    private LoginWithPhoneNLayout phoneLoginLayout;

    // 注册流程视图
    private LoginWithRPhoneLayout registerPhoneLayout;
    private LoginWithRPassLayout registerPassLayout;
    private LoginWithRTeacherNameLayout registerNameLayout;
    private LoginWithRTeacherPicLayout registerPicLayout;
    private LoginWithRTeacherTypeLayout registerTypeLayout;
    private LoginWithRTeacherSchoolLayout registerSchoolLayout;
    private LoginWithRTeacherSchoolScanLayout schoolScanLayout;
    /**
     * Campus bound through a QR scan. It stays null until the scan step submits, its back action
     * sets it back to null, and buildSchoolInfoList and the teacher certification both read it.
     */
    private SchoolQCModel schoolQcModel;
    private LoginWithRTeacherStuLayout teacherStuLayout;
    private LoginWithRCheckInfoLayout checkInfoLayout;

    /**
     * -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The callback saves the account and password
     * before loginByPassword, and the result comes back as onLoginSuccess or onLoginFailure.
     */
    private void initPasswordLogin() {
        passwordLoginLayout = new LoginWithPassWLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
        params.topMargin = DensityUtils.dip2px(context, 107.0F);
        passwordLoginLayout.setLayoutParams(params);
        loginContainer.addView(passwordLoginLayout);
        passwordLoginLayout.setItemEventListener(new LoginWithPassWLayout.OnLoginListener() {
            @Override
            public void onLogin(String account, String password) {
                if (registerManager != null) {
                    phone = account;
                    LoginActivity.this.password = password;
                    showProgress("正在登录中。。。");
                    registerManager.loginByPassword(phone, LoginActivity.this.password);
                }
            }
        });

    }

    private void initPhoneLogin() {
        phoneLoginLayout = new LoginWithPhoneNLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
        params.topMargin = DensityUtils.dip2px(context, 107.0F);
        phoneLoginLayout.setLayoutParams(params);
        loginContainer.addView(phoneLoginLayout);

        // Sending a code and logging in are separate calls. The phone is saved at login so that
        // onCodeVerified can pass the same number to loginByCode once SMS verification succeeds
        // with type "login".
        phoneLoginLayout.setItemEventListener(new LoginWithPhoneNLayout.OnPhoneLoginListener() {
            @Override
            public void onSendCode(String phoneNumber) {
                if (accountManager != null) {
                    accountManager.sendCode(phoneNumber);
                }
            }

            @Override
            public void onLogin(final String phone, String code) {
                if (accountManager != null) {
                    LoginActivity.this.phone = phone;
                    showProgress("正在登录中。。。");
                    accountManager.login(phone, code);
                }
            }
        });
    }

    /**
     * Step 0 of registration. The code is checked through SmsManager.register, and a success comes
     * back as onCodeVerified with type "regist", which opens step 1.
     */
    private void initRegisterPhone() {
        registerPhoneLayout = new LoginWithRPhoneLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        registerPhoneLayout.setLayoutParams(params);
        otherContainer.addView(registerPhoneLayout);
        registerPhoneLayout.setVisibility(View.GONE);

        registerPhoneLayout.setItemEventListener(new LoginWithRPhoneLayout.ItemEventListener() {

            @Override
            public void onBackClick() {
                //不需要做处理
            }

            @Override
            public void onPhoneSubmit(String phone) {
                if (accountManager != null) {
                    accountManager.sendCode(phone);
                }
            }

            @Override
            public void onLoginSubmit(String phone, String code) {
                if (accountManager != null) {
                    LoginActivity.this.phone = phone;
                    showProgress("验证中。。。");
                    accountManager.register(phone, code);
                }
            }
        });

    }

    /**
     * Step 1. It registers the phone saved in step 0 together with this password, and
     * onRegisterSuccess opens step 2 only when the server data is "first". The back action clears
     * the password.
     */
    private void initRegisterPass() {
        registerPassLayout = new LoginWithRPassLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        registerPassLayout.setLayoutParams(params);
        otherContainer.addView(registerPassLayout);
        registerPassLayout.setVisibility(View.GONE);

        registerPassLayout.setItemEventListener(new LoginWithRPassLayout.ItemEventListener() {

            @Override
            public void onBackClick() {
                password = "";
            }

            @Override
            public void onPasswordSubmit(String pass) {
                password = pass;
                if (registerManager != null) {
                    showProgress("正在注册中");
                    registerManager.register(phone, password);
                }
            }
        });
    }

    /**
     * Step 2 collects the real name and ID number, then opens step 3. The back action clears both
     * fields.
     */
    private void initRegisterName() {
        registerNameLayout = new LoginWithRTeacherNameLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        registerNameLayout.setLayoutParams(params);
        otherContainer.addView(registerNameLayout);
        registerNameLayout.setVisibility(View.GONE);

        registerNameLayout.setItemEventListener(new LoginWithRTeacherNameLayout.NameEventListener() {

            @Override
            public void onBackClick() {
                idCard = "";
                realName = "";
            }

            @Override
            public void onSubmit(String name, String idCardNum) {
                realName = name;
                idCard = idCardNum;
                goToStep(3);
            }
        });
    }

    /**
     * Step 3. A click opens the photo-source dialog, and a successful upload hands the new path to
     * this layout through setNewPath. Submitting stores the path and opens step 4.
     */
    private void initRegisterPic() {
        registerPicLayout = new LoginWithRTeacherPicLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        registerPicLayout.setLayoutParams(params);
        otherContainer.addView(registerPicLayout);
        registerPicLayout.setVisibility(View.GONE);
        registerPicLayout.setItemEventListener(new LoginWithRTeacherPicLayout.PicEventListener() {
            @Override
            public void onPicClick() {
                if (imageUploadManager != null) {
                    imageUploadManager.showImageSourceDialog(LoginActivity.this);
                }
            }

            @Override
            public void onBackClick() {
                idPicPath = "";
            }

            @Override
            public void onLogin(String path) {
                idPicPath = path;
                goToStep(4);
            }
        });
    }

    private void initRegisterType() {
        registerTypeLayout = new LoginWithRTeacherTypeLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        registerTypeLayout.setLayoutParams(params);
        otherContainer.addView(registerTypeLayout);
        registerTypeLayout.setVisibility(View.GONE);
        // Step 4 branches on the chosen identity. "校区负责人" goes to the school form (step 5) and
        // "校区教师" goes to the QR scan (step 8). Any other value is stored but opens no step.
        registerTypeLayout.setItemEventListener(new LoginWithRTeacherTypeLayout.TypeEventListener() {
            @Override
            public void onBackClicked() {
                teacherType = "";
            }

            @Override
            public void onSubmit(String type) {
                teacherType = type;
                if (CommonUtil.stringsEqual(type, "校区负责人")) {
                    goToStep(5);
                } else if (CommonUtil.stringsEqual(type, "校区教师")) {
                    //老师还是扫描二维码
                    goToStep(8);
                }
            }
        });
    }

    /**
     * Step 5, the campus-head school form. Region comes from the city picker as "state city",
     * dates come from showDatePicker, and submitting stores five fields and opens the review (step
     * 6).
     */
    private void initRegisterSchool() {
        registerSchoolLayout = new LoginWithRTeacherSchoolLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        registerSchoolLayout.setLayoutParams(params);
        otherContainer.addView(registerSchoolLayout);
        registerSchoolLayout.setVisibility(View.GONE);
        registerSchoolLayout.setItemEventListener(new LoginWithRTeacherSchoolLayout.SchoolEventListener() {
            @Override
            public void onBackClick() {
                address = "";
                schoolName = "";
                buildDate = "";
                schoolArea = "";
                region = "";
            }

            @Override
            public void onAddressClick(String originText) {
                showCityPicker();
            }

            @Override
            public void onDateClick(String originText) {
                showDatePicker(originText);
            }

            @Override
            public void onSubmit(String regionText, String schoolNameText, String buildDateText, String schoolAreaText, String addressText) {
                region = regionText;
                address = addressText;
                schoolName = schoolNameText;
                buildDate = buildDateText;
                schoolArea = schoolAreaText;
                goToStep(6);
            }
        });
    }

    /**
     * Step 8, the campus-teacher form. A QR scan binds the campus, the join date comes from
     * showDatePicker, and submitting opens the subject step (step 9).
     */
    private void initSchoolScan() {
        schoolScanLayout = new LoginWithRTeacherSchoolScanLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        schoolScanLayout.setLayoutParams(params);
        otherContainer.addView(schoolScanLayout);
        schoolScanLayout.setVisibility(View.GONE);
        schoolScanLayout.setItemEventListener(new LoginWithRTeacherSchoolScanLayout.SchoolScanEventListener() {
            @Override
            public void onBackClicked() {
                LoginActivity.this.graduateSchool = "";
                LoginActivity.this.joinSeldarix = "";
                LoginActivity.this.schoolQcModel = null;
            }

            @Override
            public void onSchoolClicked() {
                onSchoolScanClicked();
            }

            @Override
            public void onJoinTimeClicked(String originText) {
                showDatePicker(originText);
            }

            @Override
            public void onSchoolScanClicked() {
                if (imageUploadManager != null) {
                    // Opens the capture screen tagged "school" with a request code. Its result
                    // returns through onActivityResult to imageUploadManager, and onScanResult
                    // reads it as JSON.
                    ActivityLauncher.openCaptureActivity(context, "school", 10113);
                }
            }

            @Override
            public void onSubmit(SchoolQCModel qcModel, String graduateSchool, String joinTime) {
                LoginActivity.this.graduateSchool = graduateSchool;
                LoginActivity.this.joinSeldarix = joinTime;
                LoginActivity.this.schoolQcModel = qcModel;
                goToStep(9);
            }
        });
    }

    /**
     * Step 9. Each time it is shown it asks BookManager for categories, and onCategoriesLoaded
     * fills the list. Submitting the chosen subject opens the review (step 6).
     */
    private void initTeacherStu() {
        teacherStuLayout = new LoginWithRTeacherStuLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        teacherStuLayout.setLayoutParams(params);
        otherContainer.addView(teacherStuLayout);
        teacherStuLayout.setVisibility(View.GONE);
        teacherStuLayout.setItemEventListener(new LoginWithRTeacherStuLayout.StuEventListener() {
            @Override
            public void onShown() {
                if (teacherListManager != null) {
                    teacherListManager.loadBookCategories();
                }
            }

            @Override
            public void onBackClicked() {
                LoginActivity.this.teachSubject = "";
            }

            @Override
            public void onSubmit(String subject) {
                LoginActivity.this.teachSubject = subject;
                goToStep(6);
            }
        });
    }

    /**
     * The margins are computed here, before any review list is built, because every builder reads
     * them. The action flag "3" submits the data gathered in the wizard. The flag "2" closes all
     * registration layouts and reopens the name step so the details can be entered again.
     */
    private void initCheckInfo() {
        normalTop = DensityUtils.dip2px(context, 10.0F);
        schoolTop = DensityUtils.dip2px(context, 40.0F);
        checkInfoLayout = new LoginWithRCheckInfoLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        checkInfoLayout.setLayoutParams(params);
        otherContainer.addView(checkInfoLayout);
        checkInfoLayout.setVisibility(View.GONE);

        checkInfoLayout.setItemEventListener(new LoginWithRCheckInfoLayout.OnCheckInfoListener() {
            @Override
            public void onAction(String typeFlag) {
                if (CommonUtil.stringsEqual(typeFlag, "3")) {
                    if (registerManager != null) {
                        showProgress("正在提交数据中。。。");
                        if (CommonUtil.stringsEqual(teacherType, "校区负责人")) {
                            String province = "";
                            String city = "";
                            if (!TextUtils.isEmpty(region)) {
                                // Example: "StateA CityB" gives province "StateA" and city
                                // "CityB". A single word gives only the province, and an empty
                                // region leaves both as empty strings.
                                String[] regionArray = CommonUtil.splitText(region.trim(), " ");
                                if (regionArray != null) {
                                    if (regionArray.length > 1) {
                                        province = regionArray[0];
                                        city = regionArray[1];
                                    } else if (regionArray.length > 0) {
                                        province = regionArray[0];
                                    }
                                }
                            }
                            registerManager.submitSchoolCert(realName, idCard, idPicPath, schoolName,
                                    province, city, buildDate, schoolArea, address);
                        } else {
                            // Any identity other than "校区负责人" takes this path, sending the
                            // graduate school, subject, join date and the scanned campus model.
                            registerManager.submitTeacherCert(realName, idCard, idPicPath, graduateSchool, teachSubject, joinSeldarix, schoolQcModel);
                        }
                    }
                } else if (CommonUtil.stringsEqual(typeFlag, "2")) {
                    hideRegisterLayouts();
                    goToStep(2);
                }
            }
        });
    }

    /**
     * Opens a year-month-day picker seeded from text such as "2015-06-09", which gives 2015, 6 and
     * 9. Text without a "-", or text that does not split into exactly three parts, keeps the
     * default of 2000-01-01. The picked date goes to the school form or the scan form depending on
     * teacherType.
     */
    public void showDatePicker(String dateText) {
        //先解析日期，然后初始化时间选择器
        int year = 2000;
        int month = 1;
        int day = 1;
        if(CommonUtil.containsText("-",dateText)){
            String[] dateTextArray = dateText.split("-");
            if(dateTextArray.length==3) {
                year = Integer.parseInt(dateTextArray[0]);
                month = Integer.parseInt(dateTextArray[1]);
                day = Integer.parseInt(dateTextArray[2]);
            }
        }
        datePicker = new SelectTime3DDialog(LoginActivity.this, SelectTime3DDialog.Type.YEAR_MONTH_DAY);
        datePicker.show();
        GregorianCalendar calendar = new GregorianCalendar();
        // GregorianCalendar counts months from 0, so June (6) is set as 5. The time of day keeps
        // the current clock value.
        calendar.set(year,month-1,day);
        datePicker.setDate(calendar.getTime());
        datePicker.setDateSelectListener(new SelectTime3DDialog.DateSelectListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                // Pads the parts, so 2015, 6, 9 becomes "2015-06-09". This matches the format the
                // parser above splits on the next time the picker opens.
                String calendarDate = String.format("%04d", year) + "-" + String.format("%02d", month) + "-" + String.format("%02d", day);
                if (CommonUtil.stringsEqual(teacherType, "校区负责人")) {
                    if (registerSchoolLayout != null)
                        registerSchoolLayout.setSchoolDate(calendarDate);
                } else if (CommonUtil.stringsEqual(teacherType, "校区教师")) {
                    if (schoolScanLayout != null)
                        schoolScanLayout.setJoinTime(calendarDate);
                }
            }
        });
    }

    /**
     * Index 0 shows the password form and the forgot-password link. Any other index shows the
     * SMS-code form and the link back to password login, so "forgot password" leads to logging in
     * by code.
     */
    private void switchTab(int index) {
        if (index == 0) {
            phoneLoginLayout.setVisibility(View.GONE);
            passwordLoginLayout.setVisibility(View.VISIBLE);
            forgetPasswordText.setVisibility(View.VISIBLE);
            passwordLoginText.setVisibility(View.GONE);
        } else {
            phoneLoginLayout.setVisibility(View.VISIBLE);
            passwordLoginLayout.setVisibility(View.GONE);
            forgetPasswordText.setVisibility(View.GONE);
            passwordLoginText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        context = this;
        fromSource = getIntent().getStringExtra("from");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    public View createContentView() {
        return null;
    }

    /**
     * The managers are built first because the init methods and initView use them. The init calls
     * run in wizard order, so each later step is added above the earlier ones in otherContainer
     * and the review layout ends up on top.
     */
    @Override
    public void bindListeners() {
        // 初始化管理器
        accountManager = new SmsManager(context);
        accountManager.init();
        imageUploadManager = new ImageUploadManager();
        registerManager = new AuthManager();
        teacherListManager = new BookManager();

        // 查找基础视图控件引用
        rootLayout = (RelativeLayout) findViewById(R.id.activity_login);
        logoImage = (ImageView) findViewById(R.id.iv_logo);
        registerText = (TextView) findViewById(R.id.tv_register);
        forgetPasswordText = (TextView) findViewById(R.id.tv_forget_password);
        passwordLoginText = (TextView) findViewById(R.id.tv_password_login);
        loginContainer = (FrameLayout) findViewById(R.id.fl_login);
        otherContainer = (FrameLayout) findViewById(R.id.fl_other);

        initPasswordLogin();
        initPhoneLogin();
        initRegisterPhone();
        initRegisterPass();
        initRegisterName();
        initRegisterPic();
        initRegisterType();
        initRegisterSchool();
        initSchoolScan();
        initTeacherStu();
        initCheckInfo();
        switchTab(0);
        // Loads the city data early so that the school step's picker usually has it ready.
        loadCityData();
        //来源为SP_Vic时先检测用户的登录与审核状态
        if (CommonUtil.stringsEqual(fromSource, "SP_Vic")) {
            checkLoginState();
        }

    }

    @Override
    public void loadData() {

    }

    /**
     * Uses registerText and the managers set in bindListeners, so bindListeners has to run first.
     */
    @Override
    public void initView() {

        registerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToStep(0);
            }
        });

        forgetPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(1);
            }
        });

        passwordLoginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(0);
            }
        });

        // SMS results are posted to the handler before they touch views. A "login" result keeps
        // the progress dialog open until the auth callbacks close it. A "regist" result closes it
        // and opens the password step. Both results reset the countdown buttons.
        accountManager.setListener(new SmsManager.VerifyListener() {
            @Override
            public void onCodeVerified(final String type) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.equals(type, "login")) {
                            ToastUtil.showToast("验证成功,开始登录");
                            if (registerManager != null) {
                                registerManager.loginByCode(phone);
                            }
                        } else if (TextUtils.equals(type, "regist")) {
                            dismissProgress();
                            goToStep(1);
                        }
                        if (registerPhoneLayout != null)
                            registerPhoneLayout.resetCountdown();
                        if (phoneLoginLayout != null)
                            phoneLoginLayout.resetSmsButton();
                    }
                });
            }

            @Override
            public void onVerifyError(final String msg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(msg);
                        dismissProgress();
                        if (registerPhoneLayout != null)
                            registerPhoneLayout.resetCountdown();
                        if (phoneLoginLayout != null)
                            phoneLoginLayout.resetSmsButton();
                    }
                });
            }
        });

        // A successful login leads to verifySession, and a successful verification leads to
        // checkLoginState. Both certification successes close the wizard and then run
        // checkLoginState, which may finish the activity.
        registerManager.setListener(new AuthManager.AuthCallback() {
            @Override
            public void onRegisterSuccess(String data) {
                dismissProgress();
                if (registerManager != null) {
                    // Any data other than "first" closes the progress dialog but keeps the user on
                    // the password step.
                    if (CommonUtil.stringsEqual(data, "first")) {
                        ToastUtil.showToast("账号密码注册成功");
                        goToStep(2);
                    }
                }
            }

            @Override
            public void onRegisterFailure(String message) {
                dismissProgress();
                ToastUtil.showToast(message);
            }

            @Override
            public void onTeacherRegisterSuccess() {
                dismissProgress();
                ToastUtil.showToast("提交成功");
                hideRegisterLayouts();
                checkLoginState();
            }

            @Override
            public void onTeacherRegisterFailure(String message) {
                dismissProgress();
                ToastUtil.showToast(message);
            }

            @Override
            public void onSchoolRegisterSuccess() {
                dismissProgress();
                ToastUtil.showToast("提交成功");
                hideRegisterLayouts();
                checkLoginState();
            }

            @Override
            public void onSchoolRegisterFailure(String message) {
                dismissProgress();
                ToastUtil.showToast(message);
            }

            @Override
            public void onLoginSuccess() {
                if (registerManager != null) {
                    registerManager.verifySession();
                }
            }

            @Override
            public void onVerifySuccess() {
                dismissProgress();
                checkLoginState();
            }

            @Override
            public void onLoginFailure(String message) {
                dismissProgress();
                ToastUtil.showToast(message);
            }

            @Override
            public void onVerifyFailure(String message) {
                dismissProgress();
                ToastUtil.showToast(message);
            }
        });

        teacherListManager.setListener(new BookManager.BookCallback() {
            @Override
            public void onCategoriesLoaded() {
                List<String> categories = teacherListManager.getCategories();
                if (teacherStuLayout != null) {
                    teacherStuLayout.setData(categories);
                }
            }

            @Override
            public void onCategoriesFailed() {
                ToastUtil.showToast("加载失败");
            }

            @Override
            public void onBooksLoaded() {

            }

            @Override
            public void onBooksFailed() {

            }

            @Override
            public void onJoinSucceeded() {

            }

            @Override
            public void onJoinFailed(String message) {

            }
        });

        // Upload callbacks are posted to the handler. A success with an empty path is reported as
        // a failure and leaves the picture step unchanged.
        imageUploadManager.setListener(new ImageUploadManager.ImageUploadCallback() {
            @Override
            public void onUploadStart() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showProgress("正在上传图片中");
                    }
                });
            }

            @Override
            public void onUploadSuccess(final String path) {
                //显示所选图片
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        if (!TextUtils.isEmpty(path) && registerPicLayout != null) {
                            registerPicLayout.setNewPath(path);
                        } else {
                            ToastUtil.showToast("上传图片失败,名称为空");
                        }
                    }
                });
            }

            @Override
            public void onUploadFailed() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        ToastUtil.showToast("上传图片失败");
                    }
                });
            }

            // Only payloads whose type is "school" are used. The school name and id are copied,
            // and the QR time is stored as qrcode_time. Text that is not valid JSON is caught and
            // logged.
            @Override
            public void onScanResult(String result) {
                if (result != null) {
                    try {
                        QCModel qcModel = gson.fromJson(result, QCModel.class);
                        if (qcModel != null) {
                            if (CommonUtil.stringsEqual(qcModel.getType(), "school")) {
                                if (schoolScanLayout != null) {
                                    SchoolQCModel schoolQCModel = new SchoolQCModel();
                                    schoolQCModel.setSchool_name(qcModel.getSchool_name());
                                    schoolQCModel.setSchool_id(qcModel.getSchool_id());
                                    schoolQCModel.setQrcode_time(qcModel.getTime());
                                    schoolScanLayout.setTeacherSchool(schoolQCModel);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * A verify value of "1" ends the activity with result 200. Otherwise the stored user type
     * picks the review list built from session data. An unknown type opens the name step so a new
     * account can start its certification.
     */
    private void checkLoginState() {
        final String verify = UserInfoManager.getInstance().getVerify();
        if (CommonUtil.stringsEqual(verify, "1")) {
            //审核通过,进入app
            finishWithResult(200);
        } else {
            //直接查询用户信息
            String userType = UserInfoManager.getInstance().getUserType();
            if (CommonUtil.stringsEqual(userType, "校区教师")) {
                //展示session中校区教师用户信息
                if (checkInfoLayout != null)
                    checkInfoLayout.showCheckInfo(buildSessionSchoolInfoList(), verify);
            } else if (CommonUtil.stringsEqual(userType, "校区负责人")) {
                //展示session中校区管理员信息
                if (checkInfoLayout != null)
                    checkInfoLayout.showCheckInfo(buildSessionInfoList(), verify);
            } else {
                //展示注册完成之后的界面
                if (checkInfoLayout != null)
                    registerNameLayout.show();
                //填写基本信息
            }
        }
    }

    /**
     * Builds the review rows for a campus head from the wizard fields. schoolTop on the
     * school-name row sets the school block apart from the personal rows above it.
     */
    private List<LoginCheckInfoModel> buildRegisterInfoList() {
        List<LoginCheckInfoModel> infoList = new ArrayList<>();
        //注册身份
        LoginCheckInfoModel tItem1 = new LoginCheckInfoModel();
        tItem1.setTitle("注册身份");
        tItem1.setName(teacherType);
        tItem1.setNameColor(0);
        tItem1.setTitleColor(0);
        tItem1.setTop(normalTop);
        infoList.add(tItem1);
        LoginCheckInfoModel tItem2 = new LoginCheckInfoModel();
        tItem2.setTitle("姓名");
        tItem2.setName(realName);
        tItem2.setNameColor(0);
        tItem2.setTitleColor(0);
        tItem2.setTop(normalTop);
        infoList.add(tItem2);
        LoginCheckInfoModel tItem3 = new LoginCheckInfoModel();
        tItem3.setTitle("身份证号");
        tItem3.setName(idCard);
        tItem3.setNameColor(0);
        tItem3.setTitleColor(0);
        tItem3.setTop(normalTop);
        infoList.add(tItem3);
        LoginCheckInfoModel tItem4 = new LoginCheckInfoModel();
        tItem4.setTitle("地区");
        tItem4.setName(region);
        tItem4.setNameColor(0);
        tItem4.setTitleColor(0);
        tItem4.setTop(normalTop);
        infoList.add(tItem4);
        LoginCheckInfoModel tItem5 = new LoginCheckInfoModel();
        tItem5.setTitle("校区名称");
        tItem5.setName(schoolName);
        tItem5.setNameColor(0);
        tItem5.setTitleColor(0);
        tItem5.setTop(schoolTop);
        infoList.add(tItem5);
        LoginCheckInfoModel tItem6 = new LoginCheckInfoModel();
        tItem6.setTitle("建校日期");
        tItem6.setName(buildDate);
        tItem6.setNameColor(0);
        tItem6.setTitleColor(0);
        tItem6.setTop(normalTop);
        infoList.add(tItem6);
        LoginCheckInfoModel tItem7 = new LoginCheckInfoModel();
        tItem7.setTitle("校区面积");
        tItem7.setName(schoolArea);
        tItem7.setNameColor(0);
        tItem7.setTitleColor(0);
        tItem7.setTop(normalTop);
        infoList.add(tItem7);
        LoginCheckInfoModel tItem8 = new LoginCheckInfoModel();
        tItem8.setTitle("地址");
        tItem8.setName(address);
        tItem8.setNameColor(0);
        tItem8.setTitleColor(0);
        tItem8.setTop(normalTop);
        infoList.add(tItem8);
        return infoList;
    }

    /**
     * Builds the same rows from session data and joins the stored province and city with a space.
     * The last row shows the review result: a verify value of "2" shows "未通过" in red, and any
     * other value shows "审核中".
     */
    private List<LoginCheckInfoModel> buildSessionInfoList() {
        List<LoginCheckInfoModel> infoList = new ArrayList<>();
        //注册身份
        LoginCheckInfoModel tItem1 = new LoginCheckInfoModel();
        tItem1.setTitle("注册身份");
        tItem1.setName(UserInfoManager.getInstance().getUserType());
        tItem1.setNameColor(0);
        tItem1.setTitleColor(0);
        tItem1.setTop(normalTop);
        infoList.add(tItem1);
        LoginCheckInfoModel tItem2 = new LoginCheckInfoModel();
        tItem2.setTitle("姓名");
        tItem2.setName(UserInfoManager.getInstance().getName());
        tItem2.setNameColor(0);
        tItem2.setTitleColor(0);
        tItem2.setTop(normalTop);
        infoList.add(tItem2);
        LoginCheckInfoModel tItem3 = new LoginCheckInfoModel();
        tItem3.setTitle("身份证号");
        tItem3.setName(UserInfoManager.getInstance().getCertNumber());
        tItem3.setNameColor(0);
        tItem3.setTitleColor(0);
        tItem3.setTop(normalTop);
        infoList.add(tItem3);
        LoginCheckInfoModel tItem4 = new LoginCheckInfoModel();
        tItem4.setTitle("地区");
        tItem4.setName(UserInfoManager.getInstance().getLschoolProvince() + " " + UserInfoManager.getInstance().getLschoolCity());
        tItem4.setNameColor(0);
        tItem4.setTitleColor(0);
        tItem4.setTop(normalTop);
        infoList.add(tItem4);
        LoginCheckInfoModel tItem5 = new LoginCheckInfoModel();
        tItem5.setTitle("校区名称");
        tItem5.setName(UserInfoManager.getInstance().getLschoolName());
        tItem5.setNameColor(0);
        tItem5.setTitleColor(0);
        tItem5.setTop(schoolTop);
        infoList.add(tItem5);
        LoginCheckInfoModel tItem6 = new LoginCheckInfoModel();
        tItem6.setTitle("建校日期");
        tItem6.setName(UserInfoManager.getInstance().getLschoolCreateDate());
        tItem6.setNameColor(0);
        tItem6.setTitleColor(0);
        tItem6.setTop(normalTop);
        infoList.add(tItem6);
        LoginCheckInfoModel tItem7 = new LoginCheckInfoModel();
        tItem7.setTitle("校区面积");
        tItem7.setName(UserInfoManager.getInstance().getLschoolProportion());
        tItem7.setNameColor(0);
        tItem7.setTitleColor(0);
        tItem7.setTop(normalTop);
        infoList.add(tItem7);
        LoginCheckInfoModel tItem8 = new LoginCheckInfoModel();
        tItem8.setTitle("地址");
        tItem8.setName(UserInfoManager.getInstance().getLschoolAddress());
        tItem8.setNameColor(0);
        tItem8.setTitleColor(0);
        tItem8.setTop(normalTop);
        infoList.add(tItem8);
        //审核状态，非2就是审核中
        final String verify = UserInfoManager.getInstance().getVerify();
        LoginCheckInfoModel tItem20 = new LoginCheckInfoModel();
        tItem20.setTitle("审核状态");
        if (CommonUtil.stringsEqual(verify, "2")) {
            tItem20.setNameColor(getResources().getColor(R.color.red_da6666));
            tItem20.setName("未通过");
        } else {
            tItem20.setNameColor(0);
            tItem20.setName("审核中");
        }
        tItem20.setTitleColor(0);
        tItem20.setTop(schoolTop);
        infoList.add(tItem20);
        return infoList;
    }

    /**
     * Builds the review rows for a campus teacher from the wizard fields. It reads the school name
     * from schoolQcModel, so it needs the scan step to have submitted a model first.
     */
    private List<LoginCheckInfoModel> buildSchoolInfoList() {
        List<LoginCheckInfoModel> infoList = new ArrayList<>();
        //注册身份
        LoginCheckInfoModel tItem1 = new LoginCheckInfoModel();
        tItem1.setTitle("注册身份");
        tItem1.setName(teacherType);
        tItem1.setNameColor(0);
        tItem1.setTitleColor(0);
        tItem1.setTop(normalTop);
        infoList.add(tItem1);
        LoginCheckInfoModel tItem2 = new LoginCheckInfoModel();
        tItem2.setTitle("姓名");
        tItem2.setName(realName);
        tItem2.setNameColor(0);
        tItem2.setTitleColor(0);
        tItem2.setTop(normalTop);
        infoList.add(tItem2);
        LoginCheckInfoModel tItem3 = new LoginCheckInfoModel();
        tItem3.setTitle("身份证号");
        tItem3.setName(idCard);
        tItem3.setNameColor(0);
        tItem3.setTitleColor(0);
        tItem3.setTop(normalTop);
        infoList.add(tItem3);
        LoginCheckInfoModel tItem4 = new LoginCheckInfoModel();
        tItem4.setTitle("毕业/在学院校");
        tItem4.setName(graduateSchool);
        tItem4.setNameColor(0);
        tItem4.setTitleColor(0);
        tItem4.setTop(normalTop);
        infoList.add(tItem4);
        LoginCheckInfoModel tItem5 = new LoginCheckInfoModel();
        tItem5.setTitle("加入九拍");
        tItem5.setName(joinSeldarix);
        tItem5.setNameColor(0);
        tItem5.setTitleColor(0);
        tItem5.setTop(schoolTop);
        infoList.add(tItem5);
        LoginCheckInfoModel tItem6 = new LoginCheckInfoModel();
        tItem6.setTitle("绑定校区");
        tItem6.setName(schoolQcModel.getSchool_name());
        tItem6.setNameColor(0);
        tItem6.setTitleColor(0);
        tItem6.setTop(normalTop);
        infoList.add(tItem6);
        LoginCheckInfoModel tItem7 = new LoginCheckInfoModel();
        tItem7.setTitle("教授科目");
        tItem7.setName(teachSubject);
        tItem7.setNameColor(0);
        tItem7.setTitleColor(0);
        tItem7.setTop(normalTop);
        infoList.add(tItem7);
        return infoList;
    }

    /**
     * The session-data version of the teacher rows. It uses the same review-status rule as
     * buildSessionInfoList.
     */
    private List<LoginCheckInfoModel> buildSessionSchoolInfoList() {
        List<LoginCheckInfoModel> infoList = new ArrayList<>();
        //注册身份
        LoginCheckInfoModel tItem1 = new LoginCheckInfoModel();
        tItem1.setTitle("注册身份");
        tItem1.setName(UserInfoManager.getInstance().getUserType());
        tItem1.setNameColor(0);
        tItem1.setTitleColor(0);
        tItem1.setTop(normalTop);
        infoList.add(tItem1);
        LoginCheckInfoModel tItem2 = new LoginCheckInfoModel();
        tItem2.setTitle("姓名");
        tItem2.setName(UserInfoManager.getInstance().getName());
        tItem2.setNameColor(0);
        tItem2.setTitleColor(0);
        tItem2.setTop(normalTop);
        infoList.add(tItem2);
        LoginCheckInfoModel tItem3 = new LoginCheckInfoModel();
        tItem3.setTitle("身份证号");
        tItem3.setName(UserInfoManager.getInstance().getCertNumber());
        tItem3.setNameColor(0);
        tItem3.setTitleColor(0);
        tItem3.setTop(normalTop);
        infoList.add(tItem3);
        LoginCheckInfoModel tItem4 = new LoginCheckInfoModel();
        tItem4.setTitle("毕业/在学院校");
        tItem4.setName(UserInfoManager.getInstance().getGraduated());
        tItem4.setNameColor(0);
        tItem4.setTitleColor(0);
        tItem4.setTop(normalTop);
        infoList.add(tItem4);
        LoginCheckInfoModel tItem5 = new LoginCheckInfoModel();
        tItem5.setTitle("加入九拍");
        tItem5.setName(UserInfoManager.getInstance().getJoinDate());
        tItem5.setNameColor(0);
        tItem5.setTitleColor(0);
        tItem5.setTop(schoolTop);
        infoList.add(tItem5);
        LoginCheckInfoModel tItem6 = new LoginCheckInfoModel();
        tItem6.setTitle("绑定校区");
        tItem6.setName(UserInfoManager.getInstance().getSchoolDistrict());
        tItem6.setNameColor(0);
        tItem6.setTitleColor(0);
        tItem6.setTop(normalTop);
        infoList.add(tItem6);
        LoginCheckInfoModel tItem7 = new LoginCheckInfoModel();
        tItem7.setTitle("教授科目");
        tItem7.setName(UserInfoManager.getInstance().getTechCategory());
        tItem7.setNameColor(0);
        tItem7.setTitleColor(0);
        tItem7.setTop(normalTop);
        infoList.add(tItem7);
        //审核状态，非2就是审核中
        final String verify = UserInfoManager.getInstance().getVerify();
        LoginCheckInfoModel tItem20 = new LoginCheckInfoModel();
        tItem20.setTitle("审核状态");
        if (CommonUtil.stringsEqual(verify, "2")) {
            tItem20.setNameColor(getResources().getColor(R.color.red_da6666));
            tItem20.setName("未通过");
        } else {
            tItem20.setNameColor(0);
            tItem20.setName("审核中");
        }
        tItem20.setTitleColor(0);
        tItem20.setTop(schoolTop);
        infoList.add(tItem20);
        return infoList;
    }

    /**
     * Any non-zero code sets result 200, whatever its value. The back key passes 0, which finishes
     * without setting a result.
     */
    public void finishWithResult(int responseCode) {
        if (responseCode != 0) {
            setResult(200);
        }
        if (!CommonUtil.stringsEqual(fromSource, "SP")) {
        }
        finish();
    }

    /**
     * Maps a step number to the layout to show. Earlier steps are not hidden here, so the steps
     * stack up and onKeyDown closes them from the newest down. Step 6 builds a review list only
     * for the two known identities.
     */
    private void goToStep(int step) {
        if (step == 0) {
            registerPhoneLayout.show();
        } else if (step == 1) {
            registerPassLayout.show();
        } else if (step == 2) {
            registerNameLayout.show();
        } else if (step == 3) {
            registerPicLayout.show();
        } else if (step == 4) {
            registerTypeLayout.show();
        } else if (step == 5) {
            registerSchoolLayout.show();
        } else if (step == 6) {
            if (CommonUtil.stringsEqual(teacherType, "校区负责人")) {
                checkInfoLayout.showCheckInfo(buildRegisterInfoList(), "3");
            } else if (CommonUtil.stringsEqual(teacherType, "校区教师")) {
                checkInfoLayout.showCheckInfo(buildSchoolInfoList(), "3");
            }
        } else if (step == 8) {
            schoolScanLayout.showAndReset();
        } else if (step == 9) {
            teacherStuLayout.show();
        }
    }

    /**
     * Back closes the topmost open step, checked from the review step down to the phone step. The
     * school, picture and name steps use clear and the scan step uses hideAndClear instead of
     * hide. With nothing open, the activity finishes with code 0. The back key is always consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (KeyEvent.KEYCODE_BACK == keyCode) {

            if (checkInfoLayout.isShown()) {
                checkInfoLayout.hide();
            } else if (teacherStuLayout.isShown()) {
                teacherStuLayout.hide();
            } else if (schoolScanLayout.isShown()) {
                schoolScanLayout.hideAndClear();
            } else if (registerSchoolLayout.isShown()) {
                registerSchoolLayout.clear();
            } else if (registerTypeLayout.isShown()) {
                registerTypeLayout.hide();
            } else if (registerPicLayout.isShown()) {
                registerPicLayout.clear();
            } else if (registerNameLayout.isShown()) {
                registerNameLayout.clear();
            } else if (registerPassLayout.isShown()) {
                registerPassLayout.hide();
            } else if (registerPhoneLayout.isShown()) {
                registerPhoneLayout.hide();
            } else {
                finishWithResult(0);
            }
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Closes every registration layout that is currently shown, all in one call. It is used before
     * restarting at the name step and after a successful submission.
     */
    public void hideRegisterLayouts() {
        if (checkInfoLayout.isShown()) {
            checkInfoLayout.hide();
        }
        if (teacherStuLayout.isShown()) {
            teacherStuLayout.hide();
        }
        if (schoolScanLayout.isShown()) {
            schoolScanLayout.hideAndClear();
        }
        if (registerSchoolLayout.isShown()) {
            registerSchoolLayout.clear();
        }
        if (registerTypeLayout.isShown()) {
            registerTypeLayout.hide();
        }
        if (registerPicLayout.isShown()) {
            registerPicLayout.clear();
        }
        if (registerNameLayout.isShown()) {
            registerNameLayout.clear();
        }
        if (registerPassLayout.isShown()) {
            registerPassLayout.hide();
        }
        if (registerPhoneLayout.isShown()) {
            registerPhoneLayout.hide();
        }
    }

    /**
     * Stops the managers and countdowns, then drops pending handler posts so no queued runnable
     * touches views after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (accountManager != null)
            accountManager.destroy();
        if (registerManager != null)
            registerManager.release();
        if (imageUploadManager != null)
            imageUploadManager.clearListener();
        if (teacherListManager != null)
            teacherListManager.reset();
        if (registerPhoneLayout != null)
            registerPhoneLayout.pauseCountdown();
        if (phoneLoginLayout != null)
            phoneLoginLayout.stopCountDown();
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Parallel lists: cityCities.get(i) holds the cities of cityStates.get(i). The picker's two
     * selection indexes are looked up through this pairing.
     */
    ArrayList<City.StateBean> cityStates = new ArrayList<>();
    private ArrayList<ArrayList<CityBean>> cityCities = new ArrayList<>();
    City cityData;

    /**
     * If the city data is already loaded the new dialog is filled at once. Otherwise the data is
     * loaded again, and the dialog is filled when loading ends. Out-of-range selections are
     * caught, and the text is set only when both lookups succeed.
     */
    public void showCityPicker() {


        cityPicker = new CityPickerDialog(this);
        cityPicker.show();
        if (cityStates.size() > 0) {
            refreshCityPicker();
        } else {
            loadCityData();
        }
        cityPicker.setOnCitySelectListener(new CityPickerDialog.CitySelectListener() {
            @Override
            public void onCitySelected(int stateSelect, int citySelect) {
                //一级地区
                //二级地区
                try {
                    String stateName = cityStates.get(stateSelect).getName();
                    String cityName = cityCities.get(stateSelect).get(citySelect).getName();
                    if (registerSchoolLayout != null)
                        registerSchoolLayout.setAddress(stateName + " " + cityName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads assets/citychina.json through the class loader and parses it on a background thread.
     * The per-state city lists are built on the UI thread, and then the picker is refreshed if one
     * is open.
     */
    private void loadCityData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //这里需要路径是assets/citychina.json,也就是assets中的路径
                InputStream inputStream = getClass().getClassLoader().getResourceAsStream("assets/citychina.json");
                try {

                    String json = readStream(inputStream);

                    Gson gson = new Gson();
                    cityData = gson.fromJson(json, City.class);


                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (inputStream != null)
                            inputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cityStates = (ArrayList<City.StateBean>) cityData.getState();
                        for (int i = 0; i < cityStates.size(); i++) {
                            ArrayList<CityBean> cityBeen = new ArrayList<>();
                            cityBeen = (ArrayList<CityBean>) cityStates.get(i).getCity();
                            cityCities.add(cityBeen);

                        }
                        refreshCityPicker();

                    }
                });
            }
        }).start();

    }

    /**
     * Does nothing until a dialog exists. Otherwise it loads both levels with non-cyclic wheels
     * and selects the first state and its first city.
     */
    private void refreshCityPicker() {
        if (cityPicker != null) {
            cityPicker.setPicker(cityStates, cityCities, true);
            cityPicker.setCyclic(false, false, false);
            cityPicker.setSelectOptions(0, 0);
        }
    }

    /**
     * Copies the stream one byte at a time until read returns -1. toString then decodes the bytes
     * with the platform's default charset.
     */
    public static String readStream(InputStream is) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        int i = is.read();
        while (i != -1) {
            bo.write(i);
            i = is.read();
        }
        return bo.toString();
    }

    /**
     * Passes every result to imageUploadManager, including photo picks and the scan requested with
     * code 10113.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (imageUploadManager != null) {
            imageUploadManager.onActivityResult(this, requestCode, resultCode, data);
        }
    }
}
