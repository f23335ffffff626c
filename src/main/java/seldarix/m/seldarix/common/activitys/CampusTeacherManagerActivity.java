/*
 * Shows one teacher's profile, either as an auth-result view (dataType 0) or as a management view
 * (dataType 1) that can remove the teacher from a campus. initData reads the user id, the mode and
 * the campus id from the intent. bindListeners then picks the title by mode, setupAuthTip chooses
 * which buttons and tips are visible, and loadData asks UserProfileManager for the profile. The
 * load callback fills the screen and stores teacherUserId, which the delete button sends along
 * with schoolDistrict. A successful delete closes the screen; a failed one shows a toast.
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
import seldarix.mobile.seldarix.common.managers.UserProfileManager;
import seldarix.m.seldarix.models.AppUserInfoModel;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.ToastUtil;
import seldarix.mobile.seldarix.utils.ViewUtils;

/**
 * 校区教师管理或认证结果
 * <p/>
 *     校区管理 的数据类型：0，校区申请认证结果  1，校区教师管理
 */

public class CampusTeacherManagerActivity extends BaseNActivity implements View.OnClickListener{

    /**
     * This activity itself.
     */
    private Context context;

    /**
     * Id of the profile to load, read from "mUserid". It is null when the extra is absent and is
     * passed as is to loadUserInfo.
     */
    private String userId;

    /**
     * Mode of the screen: 0 is the auth result, 1 is teacher management. bindListeners and
     * setupAuthTip both branch on it.
     */
    private int dataType;

    //获取数据的管理类
    private UserProfileManager teacherManager;

    /**
     * Filled from the loaded profile. This, not userId, is what deleteTeacher receives.
     */
    private String teacherUserId;

    /**
     * Campus id kept as a string for deleteTeacher. A missing extra gives "0".
     */
    private String schoolDistrict;

    private LinearLayout activityRoot;

    private LinearLayout titleRoot;

    private View statusBar;

    private RelativeLayout titleBar;

    private ImageView leftIcon;

    private TextView leftText;

    private ImageView rightIcon;

    private TextView rightText;

    private TextView titleText;

    private TextView teacherName;
    private TextView teacherStatus;
    private TextView teacherTime;
    private TextView userType;
    private TextView certNumber;
    private TextView userSchool;
    private TextView joinTime;
    private TextView deleteTeacherButton;
    private TextView reAuthButton;
    private TextView deleteTip;
    private TextView authTip;

    @Override
    public void initData() {
        context = this;

        Intent intent = getIntent();
        if (intent != null){
            // 开启类型 0，查看校区教师审核结果  1，校区教师管理
            userId = intent.getStringExtra("mUserid");
            // A missing extra defaults to 0, which means auth-result mode.
            dataType = intent.getIntExtra("dataType",0);
            // 移除教师所在的校区：打开此页的校区教师列表的校区
            schoolDistrict = intent.getIntExtra("schoolId",0) + "";
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_campus_teacher_manager;
    }

    @Override
    public View createContentView() {
        return null;
    }

    @Override
    public void bindListeners() {
        teacherManager = new UserProfileManager();
        activityRoot = (LinearLayout) findViewById(R.id.activity_campus_teacher_manager);
        titleRoot = (LinearLayout) findViewById(R.id.ll_title_root);
        statusBar = findViewById(R.id.v_statusbar);
        titleBar = (RelativeLayout) findViewById(R.id.rl_title_root);
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        leftText = (TextView) findViewById(R.id.tv_left);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        rightText = (TextView) findViewById(R.id.tv_right);
        titleText = (TextView) findViewById(R.id.tv_title);
        teacherName = (TextView) findViewById(R.id.tv_teacher_name);
        teacherStatus = (TextView) findViewById(R.id.tv_teacher_status);
        teacherTime = (TextView) findViewById(R.id.tv_teacher_time);
        userType = (TextView) findViewById(R.id.tv_user_type);
        certNumber = (TextView) findViewById(R.id.tv_cert_num);
        userSchool = (TextView) findViewById(R.id.tv_user_school);
        joinTime = (TextView) findViewById(R.id.tv_join_time);
        deleteTeacherButton = (TextView) findViewById(R.id.tv_del_teacher);
        reAuthButton = (TextView) findViewById(R.id.tv_re_authentication);
        deleteTip = (TextView) findViewById(R.id.tv_del_cue);
        authTip = (TextView) findViewById(R.id.tv_auth_cue);

        String title ;
        String rightTxt;
        // Mode 0 shows "认证详情" with "历史记录" as the right text; any other mode shows "教师管理" with
        // empty right text.
        if (dataType == 0){
            title = "认证详情";
            rightTxt = "历史记录";
        }else {
            title = "教师管理";
            rightTxt = "";
        }
        ViewUtils.bindViews(leftText, null, leftIcon, R.drawable.fanhuijiantou, titleText, title, rightText, rightTxt, rightIcon, 0, statusBar, ViewUtils.navBarHeight);
        // INVISIBLE keeps the right text's space in the title bar but does not draw it.
        rightText.setVisibility(View.INVISIBLE);
        // Reads dataType, so initData must already have run.
        setupAuthTip();
    }

    /**
     * 设置重新认证提示文字，并按数据类型显示或隐藏操作按钮
     */
    private void setupAuthTip(){
        // Builds the same text-plus-underlined-grey-span layout as the campus screens, here for
        // the re-auth tip.
        String authHint = getResources().getString(R.string.re_auth_txt);
        String hintFill = getResources().getString(R.string.campus_auditing_norm);
        SpannableString spannableString = new SpannableString(hintFill);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(0xff9b9b9b);
            }
        }, 0, hintFill.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        authTip.setText(authHint + " ");
        // Appending keeps the span; concatenating it into the String would lose the styling.
        authTip.append(spannableString);

        // Mode 0 hides both buttons and both tips. Mode 1 shows only the delete button and its
        // tip. The re-auth button and auth tip are hidden in both modes, so the text built above
        // is not visible.
        if (dataType == 0){ // 查看认证结果
            reAuthButton.setVisibility(View.GONE);
            deleteTeacherButton.setVisibility(View.GONE);

            authTip.setVisibility(View.GONE);
            deleteTip.setVisibility(View.GONE);
        }else{              // 教师管理
            reAuthButton.setVisibility(View.GONE);
            deleteTeacherButton.setVisibility(View.VISIBLE);

            authTip.setVisibility(View.GONE);
            deleteTip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initView() {
        leftIcon.setOnClickListener(this);
        rightText.setOnClickListener(this);
        deleteTeacherButton.setOnClickListener(this);
        reAuthButton.setOnClickListener(this);

        teacherManager.setListener(new UserProfileManager.UserInfoListener() {
            @Override
            public void onUserInfoLoaded() {
                AppUserInfoModel.DataBean teacherInfo = teacherManager.getUserInfo();
                // The profile may be null; showTeacherInfo ignores null and leaves the screen
                // unchanged.
                showTeacherInfo(teacherInfo);
            }

            @Override
            public void onUserInfoError() {

            }

            // When the campus teacher list opened this screen, its onResume reloads the list after
            // this finish.
            @Override
            public void onTeacherDeleted() {
                // 删除成功，关闭页面
                finish();
            }

            @Override
            public void onTeacherDeleteError() {
                // The screen stays open, so the delete can be tried again.
                ToastUtil.showToast("移除教师失败！");

            }
        });
    }

    /**
     * 显示用户信息
     * @param teacherInfo
     */
    private void showTeacherInfo(AppUserInfoModel.DataBean teacherInfo){
        if(teacherInfo != null){
            String name = teacherInfo.getName();
            if (TextUtils.isEmpty(name)){
                name = "";
            }
            teacherName.setText(name);
            int verifyInt = teacherInfo.getVerify();
            String verify = "状态：";
            // 0, 1 and 2 append a status word. Any other value leaves only "状态：".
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
            teacherStatus.setText(verify);
            // The time line is hidden whenever a profile is shown.
            teacherTime.setVisibility(View.GONE);

            // 1 maps to "校区教师" and 2 to "校区负责人"; any other value shows an empty role.
            int usertype = teacherInfo.getUsertype();
            String role = "";
            if (usertype == 1){
                role = "校区教师";
            }else if (usertype == 2){
                role = "校区负责人";
            }
            userType.setText(role);
            String cardnum = teacherInfo.getCert_number();
            if (TextUtils.isEmpty(cardnum)){
                cardnum = "";
            }
            certNumber.setText(cardnum);

            String graduatedSchool = teacherInfo.getGraduated();
            if (TextUtils.isEmpty(graduatedSchool)){
                graduatedSchool = "";
            }
            userSchool.setText(graduatedSchool);

            String joinDate = teacherInfo.getJoin_date();
            if (TextUtils.isEmpty(joinDate)){
                joinDate = "";
            }
            joinTime.setText(joinDate);

            // The teacher id for deleteTeacher. It stays null until a non-null user record has
            // been shown.
            teacherUserId = teacherInfo.getUserid();
        }
    }

    @Override
    public void loadData() {
        // Issued from loadData rather than onResume, so unlike the two campus screens this profile
        // is not refetched when the user returns to it.
        teacherManager.loadUserInfo(userId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_del_teacher:   // 移除教师
                // The request is skipped whenever CommonUtil.isClickThrottled(500) returns true.
                if (!CommonUtil.isClickThrottled(500)){
                    // Sends the list's campus and whatever teacherUserId holds at click time,
                    // which may be null if loading has not finished.
                    teacherManager.deleteTeacher(schoolDistrict, teacherUserId);
                }
                break;
            case R.id.iv_left:      // 返回
                if (!CommonUtil.isClickThrottled(500)){
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (teacherManager != null){
            // Pending requests are cleared before super.onDestroy.
            teacherManager.clearRequests();
        }
        super.onDestroy();
    }
}
