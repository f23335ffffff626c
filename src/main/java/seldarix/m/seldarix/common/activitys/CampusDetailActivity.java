/*
 * Shows one campus's details. The campus id arrives as the "mSchoolId" extra in initData, and
 * bindListeners creates the manager and finds the views. initView then registers the click
 * handlers and the manager callback, and onResume asks the manager for the detail. On success the
 * callback reads the loaded DataBean and showSchoolInfo fills the screen and records campusId. The
 * add-teacher and teacher-list clicks pass campusId on, not schoolId, so they carry 0 until a
 * detail has been shown.
 */
package seldarix.m.seldarix.common.activitys;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import seldarix.m.seldarix.bases.BaseNActivity;
import seldarix.mobile.seldarix.common.managers.SchoolDetailManager;
import seldarix.m.seldarix.models.SchoolInfoModel;
import seldarix.mobile.seldarix.utils.ActivityLauncher;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.ViewUtils;

/**
 * 校区详情
 */

public class CampusDetailActivity extends BaseNActivity implements View.OnClickListener{

    /**
     * This activity itself, kept so the click handlers can pass it to ActivityLauncher.
     */
    private Context context;

    //获取数据的管理类
    private SchoolDetailManager schoolInfoManager;
    //校区ID，用于获取校区详情
    private int schoolId;
    //校区详情返回的ID
    private int campusId;

    private LinearLayout activityRoot;

    private LinearLayout titleRoot;

    private View statusBar;

    private RelativeLayout titleBar;

    private ImageView leftIcon;

    private TextView leftText;

    private ImageView rightIcon;

    private TextView rightText;

    private TextView titleText;

    /**
     * Filled only by showSchoolInfo; until a detail loads they keep whatever the layout defines.
     */
    private TextView campusName;
    private TextView campusStatus;
    private TextView campusTime;
    private TextView operationAnomaly;
    private LinearLayout teacherInfo;
    private RelativeLayout addTeacher;
    private RelativeLayout teacherNumLayout;
    private TextView teacherCount;
    private TextView contactPerson;
    private TextView idNumber;
    private TextView area;
    private TextView createTime;
    private TextView acreage;
    private TextView address;

    /**
     * The reset tip receives the reset text followed by the underlined auditing-norm span in
     * setupHintTexts.
     */
    private TextView resetButton;
    private TextView resetTip;

    @Override
    public void initData() {
        // Set before any click can arrive, because onClick hands it to ActivityLauncher.
        context = this;
        Intent intent = getIntent();
        // With no extra, or no intent, schoolId stays 0 and onResume sends it as "0".
        if (intent != null){
            // 传递过来的校区ID
            schoolId = intent.getIntExtra("mSchoolId",0);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_campus_detail;
    }

    @Override
    public View createContentView() {
        return null;
    }

    @Override
    public void bindListeners() {
        schoolInfoManager = new SchoolDetailManager();
        // initView and setupHintTexts dereference these fields, so the lookups must happen here,
        // before either runs.
        activityRoot = (LinearLayout) findViewById(R.id.activity_campus_detail);
        titleRoot = (LinearLayout) findViewById(R.id.ll_title_root);
        statusBar = findViewById(R.id.v_statusbar);
        titleBar = (RelativeLayout) findViewById(R.id.rl_title_root);
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        leftText = (TextView) findViewById(R.id.tv_left);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        rightText = (TextView) findViewById(R.id.tv_right);
        titleText = (TextView) findViewById(R.id.tv_title);
        campusName = (TextView) findViewById(R.id.tv_campus_name);
        campusStatus = (TextView) findViewById(R.id.tv_campus_status);
        campusTime = (TextView) findViewById(R.id.tv_campus_time);
        operationAnomaly = (TextView) findViewById(R.id.tv_operation_anomaly);
        teacherInfo = (LinearLayout) findViewById(R.id.ll_teacher_info);
        addTeacher = (RelativeLayout) findViewById(R.id.rl_add_teacher);
        teacherNumLayout = (RelativeLayout) findViewById(R.id.rl_teacher_num);
        teacherCount = (TextView) findViewById(R.id.tv_teacher_num);
        contactPerson = (TextView) findViewById(R.id.tv_contact_person);
        idNumber = (TextView) findViewById(R.id.tv_id_number);
        area = (TextView) findViewById(R.id.tv_area);
        createTime = (TextView) findViewById(R.id.tv_create_campus_time);
        acreage = (TextView) findViewById(R.id.tv_acreage);
        address = (TextView) findViewById(R.id.tv_address);
        resetButton = (TextView) findViewById(R.id.tv_reset);
        resetTip = (TextView) findViewById(R.id.tv_reset_tip);

        // Hidden on entry even though setupHintTexts still fills it, so showing it later would
        // display text that is already prepared.
        operationAnomaly.setVisibility(View.GONE);


        // Title bar gets the back arrow and the "校区详情" title, with no right text and no right
        // icon.
        ViewUtils.bindViews(leftText, null, leftIcon, R.drawable.fanhuijiantou, titleText, "校区详情", rightText, null, rightIcon, 0, statusBar, ViewUtils.navBarHeight);
        // Must come after the lookups above, since it writes into operationAnomaly and resetTip.
        setupHintTexts();
    }

    /**
     * 设置提示文字，并在其后追加带下划线的规范说明
     */
    private void setupHintTexts(){
        // The resulting text is the plain hint, one space, and then the norm string as a styled
        // span.
        String signinHint = getResources().getString(R.string.operation_anomaly);
        String hintFill = getResources().getString(R.string.campus_manager_norm);
        SpannableString spannableString = new SpannableString(hintFill);
        // The span covers the whole norm string, from 0 to its length.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super is called first to get the default link styling; the two lines after it
                // then force an underline and an opaque grey, overriding the link color.
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(0xff9b9b9b);
            }
        }, 0, hintFill.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        operationAnomaly.setText(signinHint + " ");
        // Appending the SpannableString keeps the span. Concatenating it into the String above
        // would call toString and drop the styling.
        operationAnomaly.append(spannableString);

        // The same pattern is used for resetTip: the reset hint, a space, then the auditing norm
        // as an underlined grey span.
        String resetHint = getResources().getString(R.string.reset_txt);
        String auditingHint = getResources().getString(R.string.campus_auditing_norm);
        SpannableString auditingFill = new SpannableString(auditingHint);
        auditingFill.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(0xff9b9b9b);
            }
        },0,auditingHint.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        resetTip.setText(resetHint + " ");
        resetTip.append(auditingFill);
    }

    @Override
    public void initView() {
        // All four views share onClick, which tells them apart by view id.
        leftIcon.setOnClickListener(this);
        addTeacher.setOnClickListener(this);
        teacherNumLayout.setOnClickListener(this);
        resetButton.setOnClickListener(this);

        // The callback receives no data; it pulls the result with getSchoolDetail, and a null
        // result leaves the screen unchanged.
        schoolInfoManager.setListener(new SchoolDetailManager.SchoolDetailCallback() {

            @Override
            public void onSchoolDetailLoaded() {
                SchoolInfoModel.DataBean schoolInfo = schoolInfoManager.getSchoolDetail();
                if (schoolInfo != null){
                    showSchoolInfo(schoolInfo);
                }
            }

            @Override
            public void onSchoolDetailFailed() {

            }
        });
    }

    /**
     * 展示校区信息
     * @param schoolInfo
     */
    private void showSchoolInfo(SchoolInfoModel.DataBean schoolInfo){
        if (schoolInfo != null){
            // Recorded first because the add-teacher and teacher-list clicks depend on it.
            campusId = schoolInfo.getId();
            String name = schoolInfo.getName();
            // TextUtils.isEmpty is true for both null and "", so a null name is shown as an empty
            // text.
            if (TextUtils.isEmpty(name)){
                name = "";
            }
            campusName.setText(name);
            int verifyInt = schoolInfo.getVerify();
            String verify = "状态：";
            // 0, 1 and 2 append a status word, for example 1 gives "状态：已通过审核". Any other value
            // leaves only "状态：".
            switch (verifyInt){
                case 0:
                    verify += "审核中";
                    break;
                case 1:
                    verify += "已通过审核";
                    break;
                case 2:
                    verify += "未通过审核";
                    break;
            }
            campusStatus.setText(verify);
            String create = schoolInfo.getCreate_date();
            if (TextUtils.isEmpty(create)){
                create = "";
            }
            // A missing creation date shows just "创建".
            campusTime.setText(create + "创建");
            int teacherNum = schoolInfo.getTeacher_num();
            // Negative counts are clamped, so -1 is shown as "0名".
            if (teacherNum < 0){
                teacherNum = 0;
            }
            teacherCount.setText(teacherNum + "名");
            String user = schoolInfo.getUserName();
            if (TextUtils.isEmpty(user)){
                user = "";
            }
            contactPerson.setText(user);
            String idcard = schoolInfo.getCert_number();
            if (TextUtils.isEmpty(idcard)){
                idcard = "";
            }
            idNumber.setText(idcard);
            String province = schoolInfo.getProvince();
            String city = schoolInfo.getCity();
            if (TextUtils.isEmpty(province)){
                province = "";
            }
            if (TextUtils.isEmpty(city)){
                city = "";
            }
            // Province and city are joined with no separator. If both are empty the area shows
            // blank.
            area.setText(province + city);
            // Reuses the normalised creation date, this time without the "创建" suffix.
            createTime.setText(create);
            String proportion = schoolInfo.getProportion();
            if (TextUtils.isEmpty(proportion)){
                // A missing area is shown as "0 ㎡".
                proportion = "0";
            }
            acreage.setText(proportion + " ㎡");
            String addr = schoolInfo.getAddress();
            if (TextUtils.isEmpty(addr)){
                addr = "";
            }
            address.setText(addr);
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the QR-code or teacher-list screen issues a
        // fresh request. The id is sent as a string, for example 12 becomes "12".
        schoolInfoManager.loadSchoolDetail(schoolId + "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_add_teacher:   // 添加教师
               // The launch is skipped whenever CommonUtil.isClickThrottled(500) returns true.
               if (!CommonUtil.isClickThrottled(500)){
                   // campusId is passed as a string here, together with the "校区" label and the
                   // "campusDetail" source tag.
                   ActivityLauncher.openQRCodeActivity(context, "campusDetail", 0, "校区", campusId + "");
               }
                break;
            case R.id.rl_teacher_num:   // 校区教师列表
                // Unlike the add-teacher branch, this passes campusId as an int.
                if (!CommonUtil.isClickThrottled(500)){
                    // 开启校区教师列表
                    ActivityLauncher.openCampusTeacherListActivity(context, "campusDetail", 0, campusId);
                }
                break;
            case R.id.iv_left:      // 返回 
                if (!CommonUtil.isClickThrottled(500)){
                    // Closing the screen is throttled the same way as the launches.
                    finish();
                }
                break;
        }
    }
}
