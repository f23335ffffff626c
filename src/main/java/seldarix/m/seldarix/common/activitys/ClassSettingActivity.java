/*
 * Shows and edits the details of one class whose id comes from the launching Intent. bindListeners
 * finds the views and creates the two managers and the member adapter. initView then wires the
 * clicks, the adapter's member actions, and the manager and uploader callbacks, so it must run
 * after bindListeners. Each onResume asks ClassDetailManager to load the class, and its
 * onDetailLoaded callback reads the detail back so showClassDetail can fill the member grid and
 * the info rows. Member deletion, avatar upload and class deletion go out through the managers and
 * return through their callbacks; a successful avatar update triggers a fresh load so the new
 * cover appears.
 */
package seldarix.m.seldarix.common.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import java.util.List;

import seldarix.m.seldarix.bases.BaseNActivity;
import seldarix.m.seldarix.common.adapter.ClassUserAdapter;
import seldarix.mobile.seldarix.common.managers.ClassDetailManager;
import seldarix.mobile.seldarix.common.managers.ImageUploadManager;
import seldarix.m.seldarix.common.views.NoScrollGridView;
import seldarix.m.seldarix.models.ClassDetailModel;
import seldarix.mobile.seldarix.utils.ActivityLauncher;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.ToastUtil;
import seldarix.mobile.seldarix.utils.ViewUtils;
import com.talletia.zgtclive.utils.ImageLoader2;

public class ClassSettingActivity extends BaseNActivity implements View.OnClickListener {

    /**
     * Holds this activity so the anonymous listeners can pass it to ActivityLauncher.
     */
    private Context context;
    private String classId; //班级id
    private boolean memberSelectMode =false; //成员删除模式
    /**
     * Raw current-period text from the last loaded detail, normalised to "" when missing. onClick
     * parses it to lock the number and start-date rows.
     */
    private String currentPeriods;
    /**
     * Set by showClassDetail and handed to the class-time screen; null until a detail has been
     * shown once.
     */
    private List<ClassDetailModel.DataBean.WeekPeriodsListBean> weekPeriodsList;
    private ImageUploadManager imageUploader;
    private ClassDetailManager classDetailManager;
    private ClassUserAdapter memberAdapter;

    private LinearLayout rootLayout;
    private LinearLayout titleRootLayout;
    private View statusBarView;
    private RelativeLayout titleBarLayout;
    private ImageView leftIcon;
    private TextView leftText;
    private ImageView rightIcon;
    private TextView rightText;
    private TextView titleText;

    private LinearLayout noMemberLayout; //暂无成员的时候
    private ImageView addMemberIcon;
    private LinearLayout haveMemberLayout; //有成员的时候
    private TextView classMemberCountText;
    private NoScrollGridView memberGrid;
    private RelativeLayout classIconLayout;
    private ImageView classIcon;
    private RelativeLayout classNameLayout;
    private TextView classNameText;
    private RelativeLayout classIdLayout;
    private TextView classIdText;
    private RelativeLayout classPnumLayout;
    private TextView classPnumText;
    private RelativeLayout classDateLayout;
    private TextView classDateText;
    private RelativeLayout lessonDateLayout;
    private TextView lessonDateText;
    private RelativeLayout msgSwitchLayout;
    private ImageView msgSwitchIcon;
    private RelativeLayout classProgressLayout;
    private TextView classProgressText;
    private RelativeLayout lessonLayout;
    private TextView lessonText;
    private RelativeLayout classTypeLayout;
    private TextView classTypeText;
    private RelativeLayout classTermLayout;
    private TextView classTermText;
    private RelativeLayout schoolAddressLayout;
    private TextView schoolAddressText;
    private TextView deleteClassText;

    /**
     * A Handler built without a Looper binds to the thread constructing the activity. The upload
     * callbacks post their UI work through it.
     */
    private final Handler mainHandler =new Handler();


    @Override
    public void initData() {
        this.context =this;
        Intent intent =getIntent();
        if(intent !=null) {
            // If the extra is missing, classId stays null and every later classId+"" sends the
            // text "null" to the managers and launchers.
            this.classId =intent.getStringExtra("classId");
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_class_setting;
    }

    @Override
    public View createContentView() {
        return null;
    }

    /**
     * initView dereferences both managers and memberAdapter, so all three must exist before
     * it runs.
     */
    @Override
    public void bindListeners() {
        this.imageUploader =new ImageUploadManager();
        this.classDetailManager =new ClassDetailManager();

        this.rootLayout =(LinearLayout) findViewById(R.id.activity_class_setting);
        this.titleRootLayout =(LinearLayout) findViewById(R.id.ll_title_root);
        this.statusBarView =findViewById(R.id.v_statusbar);
        this.titleBarLayout =(RelativeLayout) findViewById(R.id.rl_title_root);
        this.leftIcon =(ImageView) findViewById(R.id.iv_left);
        this.leftText =(TextView) findViewById(R.id.tv_left);
        this.rightIcon =(ImageView) findViewById(R.id.iv_right);
        this.rightText =(TextView) findViewById(R.id.tv_right);
        this.titleText =(TextView) findViewById(R.id.tv_title);
        this.noMemberLayout =(LinearLayout) findViewById(R.id.ll_no_p);
        addMemberIcon =(ImageView) findViewById(R.id.iv_add_no_p);
        this.haveMemberLayout =(LinearLayout) findViewById(R.id.ll_have_p);
        classMemberCountText =(TextView) findViewById(R.id.tv_class_unum);
        memberGrid =(NoScrollGridView) findViewById(R.id.gv_p);
        classIconLayout =(RelativeLayout) findViewById(R.id.rl_class_icon);
        this.classIcon =(ImageView) findViewById(R.id.iv_class_icon);
        classNameLayout =(RelativeLayout) findViewById(R.id.rl_class_name);
        this.classNameText =(TextView) findViewById(R.id.tv_class_name);
        classIdLayout =(RelativeLayout) findViewById(R.id.rl_class_id);
        classIdText =(TextView) findViewById(R.id.tv_class_id);
        this.classPnumLayout =(RelativeLayout) findViewById(R.id.rl_class_pnum);
        this.classPnumText =(TextView) findViewById(R.id.tv_class_pnum);
        this.classDateLayout =(RelativeLayout) findViewById(R.id.rl_class_date);
        this.classDateText =(TextView) findViewById(R.id.tv_class_date);
        lessonDateLayout =(RelativeLayout) findViewById(R.id.rl_lesson_date);
        lessonDateText =(TextView) findViewById(R.id.tv_lesson_date);
        this.msgSwitchLayout =(RelativeLayout) findViewById(R.id.rl_msg_switch);
        this.msgSwitchIcon =(ImageView) findViewById(R.id.iv_msg_switch);
        classProgressLayout =(RelativeLayout) findViewById(R.id.rl_class_jindu);
        classProgressText =(TextView) findViewById(R.id.tv_class_jindu);
        this.lessonLayout =(RelativeLayout) findViewById(R.id.rl_lesson);
        lessonText =(TextView) findViewById(R.id.tv_lesson);
        this.classTypeLayout =(RelativeLayout) findViewById(R.id.rl_class_type);
        this.classTypeText =(TextView) findViewById(R.id.tv_class_type);
        this.classTermLayout =(RelativeLayout) findViewById(R.id.rl_class_xueqi);
        this.classTermText =(TextView) findViewById(R.id.tv_class_xueqi);
        this.schoolAddressLayout =(RelativeLayout) findViewById(R.id.rl_school_address);
        this.schoolAddressText =(TextView) findViewById(R.id.tv_school_address);
        deleteClassText =(TextView) findViewById(R.id.tv_del_class);

        //设置标题栏
        ViewUtils.bindViews(leftText,null,leftIcon,R.drawable.fanhuijiantou,
                titleText,"详情与设置",rightText,null,
                rightIcon,0,statusBarView,ViewUtils.navBarHeight);

        // The adapter is attached while still empty; showClassDetail fills it once the manager
        // reports a loaded detail.
        this.memberAdapter =new ClassUserAdapter(ClassSettingActivity.this);
        this.memberGrid.setAdapter(memberAdapter); //设置班级成员的adapter
    }

    @Override
    public void initView() {
        this.leftIcon.setOnClickListener(this);
        this.addMemberIcon.setOnClickListener(this);
        this.classIcon.setOnClickListener(this);
        this.classNameLayout.setOnClickListener(this);
        this.classPnumLayout.setOnClickListener(this);
        this.classDateLayout.setOnClickListener(this);
        this.deleteClassText.setOnClickListener(this);
        this.lessonDateLayout.setOnClickListener(this);
        this.memberAdapter.setListener(new ClassUserAdapter.OnUserActionListener() {
            @Override
            public void onAddClick() {
                // Same QR-code launch as the empty-state add icon in onClick, so both entry points
                // open an identical screen.
                if(!CommonUtil.isClickThrottled(500)) {
                    ActivityLauncher.openQRCodeActivity(context,"campusDetail",
                            0,"班级",classId+"");
                }
            }

            @Override
            public void onDelTagToggle(boolean isShowTag) {
                if(memberAdapter !=null) {
                    // Inverted on purpose: a toggle with isShowTag true hides the delete marks, and
                    // false shows them.
                    memberSelectMode =!isShowTag;
                    memberAdapter.setAllShowDelTag(memberSelectMode);
                }
            }

            @Override
            public void onDeleteUser(int position, String userId) {
                //删除班级成员
                if(classDetailManager !=null) {
                    // Only the request goes out here. The grid row is removed later in
                    // onUserDeleted, using the position the manager reports back.
                    classDetailManager.deleteClassUser(position,classId+"",userId);
                }
            }

            @Override
            public void onUserClick(String userId) {
            }
        });
        this.classDetailManager.setCallback(new ClassDetailManager.ClassDetailCallback() {
            @Override
            public void onDetailLoaded() {
                // The callback carries no data, so the detail is pulled from the manager;
                // showClassDetail ignores a null result.
                ClassDetailModel.DataBean dataBean =classDetailManager.getClassDetail();
                showClassDetail(dataBean);
            }

            @Override
            public void onDetailFailed() {

            }

            @Override
            public void onUserDeleted(int position) {
                if(memberAdapter !=null) {
                    // Removes the row first, then re-reads the adapter's list to set the header
                    // and the empty state. For example, with three members, deleting one shows a
                    // count of 2; deleting the last one switches to the no-member layout.
                    memberAdapter.removeUser(position);
                    List<ClassDetailModel.DataBean.UsersBean> users =memberAdapter.getUsers();
                    if(users !=null && users.size()>0) {
                        haveMemberLayout.setVisibility(View.VISIBLE);
                        noMemberLayout.setVisibility(View.GONE);
                        classMemberCountText.setText("班级成员（"+users.size()+"人）");
                    }else {
                        haveMemberLayout.setVisibility(View.GONE);
                        noMemberLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onUserDeleteFailed() {
            }

            // The new cover reaches the screen only through this reload: loadClassDetail, then
            // onDetailLoaded, then showClassDetail.
            @Override
            public void onAvatarUpdated() {
                //重新获取班级信息
                classDetailManager.loadClassDetail(classId+"");
            }

            @Override
            public void onAvatarUpdateFailed() {

            }

            @Override
            public void onClassDeleted() {
                //班级删除成功,也就退出该班级
                finishWithResult(1);
            }

            @Override
            public void onClassDeleteFailed() {
                ToastUtil.showToast("删除班级失败！");
            }
        });
        this.imageUploader.setListener(new ImageUploadManager.ImageUploadCallback() {
            @Override
            public void onScanResult(String scanResult) {

            }

            // All three upload callbacks post to mainHandler, so the progress dialog, toasts and
            // manager calls run on the handler's thread whatever thread the uploader reports from.
            @Override
            public void onUploadStart() {
                //图片开始上传
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showProgress("正在上传图片中");
                    }
                });
            }

            @Override
            public void onUploadSuccess(final String displayUrl) {
                //图片上传成功
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        // An empty URL ends with a toast and no avatar update; the progress dialog
                        // has already been dismissed above.
                        if(!TextUtils.isEmpty(displayUrl)) {
                            String icon =displayUrl;
                            if (!CommonUtil.startsWith("http://", displayUrl)
                                    && !CommonUtil.startsWith("https://", displayUrl)) {
                                icon = "http://images.example/" + displayUrl;
                            }
                            if(classDetailManager !=null) {
                                classDetailManager.updateAvatar(classId+"",icon);
                            }
                        }else {
                            ToastUtil.showToast("上传图片失败,名称为空");
                        }
                    }
                });
            }

            @Override
            public void onUploadFailed() {
                //图片上传失败
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        ToastUtil.showToast("上传图片失败");
                    }
                });
            }
        });
    }

    @Override
    public void loadData() {

    }

    /**
     * Any positive code sets RESULT_OK before finishing, so 1 reports success to the caller. Zero
     * or a negative code finishes without calling setResult.
     */
    private void finishWithResult(int resultCode) {
        if(resultCode>0) {
            setResult(RESULT_OK);
        }
        finish();
    }

    /**
     * A null dataBean leaves the whole screen as it was. Otherwise every row is rewritten from the
     * new detail.
     */
    private void showClassDetail(ClassDetailModel.DataBean dataBean) {
        if(dataBean !=null) {
            List<ClassDetailModel.DataBean.UsersBean> users =dataBean.getUsers();
            if(users !=null && users.size()>0) {
                haveMemberLayout.setVisibility(View.VISIBLE);
                noMemberLayout.setVisibility(View.GONE);
                classMemberCountText.setText("班级成员（"+users.size()+"人）");
                memberAdapter.setUsers(users);
            }else {
                haveMemberLayout.setVisibility(View.GONE);
                noMemberLayout.setVisibility(View.VISIBLE);
                classMemberCountText.setText("");
                // An empty or null member list clears the count text and gives the adapter null,
                // so no previous members stay visible.
                memberAdapter.setUsers(null);
            }
            String icon =dataBean.getCover();
            // An empty cover skips the image load, so the icon keeps whatever it showed before.
            if(!TextUtils.isEmpty(icon)) {
                ImageLoader2.loadSquareUrl(this,classIcon,icon,classIcon.getWidth());
            }
            String className =dataBean.getName();
            // Missing strings become "" so the TextViews never show "null"; the number row instead
            // falls back to "0".
            className =TextUtils.isEmpty(className)?"":className;
            classNameText.setText(className);
            // This local int shadows the String field classId. The field is not changed, and the
            // row shows the id from the loaded detail.
            int classId =dataBean.getClass_id();
            classIdText.setText(classId+"");
            String pNum =dataBean.getP_number();
            pNum =TextUtils.isEmpty(pNum)?"0":pNum;
            classPnumText.setText(pNum);
            String classDate =dataBean.getStart_date();
            classDate =TextUtils.isEmpty(classDate)?"":classDate;
            classDateText.setText(classDate);
            dataBean.getWeek_periods_list();
            String totalPeriods =dataBean.getPeriods();
            this.currentPeriods =dataBean.getPeriods_current();
            totalPeriods =TextUtils.isEmpty(totalPeriods)?"":totalPeriods;
            currentPeriods =TextUtils.isEmpty(currentPeriods)?"":currentPeriods;
            // For example, current "3" and total "12" show "3/12". A missing value leaves one side
            // empty, as in "/12".
            classProgressText.setText(currentPeriods +"/"+totalPeriods);
            classProgressText.setTextColor(0xffda6666);
            String lesson =dataBean.getCategory();
            lesson =TextUtils.isEmpty(lesson)?"":lesson;
            lessonText.setText(lesson);
            // Only the exact type "0" shows the 集体课 label. Any other value, including null, shows
            // 1对1.
            if(CommonUtil.stringsEqual("0",dataBean.getType())) {
                classTypeText.setText("集体课");
            }else {
                classTypeText.setText("1对1");
            }
            String term =dataBean.getTerm();
            term =TextUtils.isEmpty(term)?"":term;
            classTermText.setText(term);
            String schoolAddress =dataBean.getSchool_name();
            schoolAddress =TextUtils.isEmpty(schoolAddress)?"":schoolAddress;
            schoolAddressText.setText(schoolAddress);
            // Stored for the rl_lesson_date click, which passes this list to the class-time
            // screen.
            this.weekPeriodsList =dataBean.getWeek_periods_list();
        }
    }

    /**
     * Loading on every resume refreshes the page after returning from the revise, QR or time
     * screens. The request is sent before super.onResume runs.
     */
    @Override
    protected void onResume() {
        //获取班级信息
        classDetailManager.loadClassDetail(classId+"");
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left: {
                if(!CommonUtil.isClickThrottled(500)) {
                    finish();
                }
            }
            break;
            case R.id.iv_add_no_p: {
                if(!CommonUtil.isClickThrottled(500)) {
                    ActivityLauncher.openQRCodeActivity(context,"campusDetail",
                            0,"班级",classId+"");
                }
            }
            break;
            case R.id.iv_class_icon: {
                //更换班级头像
                if(this.imageUploader !=null) {
                    // Unlike the other rows, the icon click is not throttled, so each tap opens
                    // the image-source dialog.
                    this.imageUploader.showImageSourceDialog(this);
                }
            }
            break;
            case R.id.rl_class_name: {
                //班级名称
                if(!CommonUtil.isClickThrottled(500)) {
                    ActivityLauncher.openClassInfoReviseActivity(context,"classSetting",0,classId,"name");
                }
            }
            break;
            // The number row is ignored once currentPeriods parses above 1. For example, "2"
            // returns at once without throttling, while "1" or "" opens the editor.
            case R.id.rl_class_pnum: //班级人数
            {
                //班级人数
				if(CommonUtil.parseIntOrZero(currentPeriods)>1) {
					return;
				}
                if(!CommonUtil.isClickThrottled(500)) {
                    ActivityLauncher.openClassInfoReviseActivity(context,"classSetting",0,classId,"num");
                }
            }
            break;
            case R.id.rl_class_date: {
				// Same lock as the number row: the start date is editable only while the parsed
				// current period is 1 or less.
				if(CommonUtil.parseIntOrZero(currentPeriods)>1) {
					return;
				}
                if(!CommonUtil.isClickThrottled(500)) {
                    ActivityLauncher.openClassInfoReviseActivity(context,"classSetting",0,classId,"date");
                }
            }
            break;
            case R.id.rl_lesson_date: {
                if(!CommonUtil.isClickThrottled(500)) {
                    // Passes the list from the last load, which is still null if no detail has
                    // been shown yet.
                    ActivityLauncher.openClassTimeActivity(context,"classSetting",0,weekPeriodsList);
                }
            }
            break;
			case R.id.tv_del_class: {
				// 删除班级
				if (!CommonUtil.isClickThrottled(500)) {
					// Sends the raw classId rather than classId+"". On success, onClassDeleted
					// finishes this screen with RESULT_OK.
					classDetailManager.deleteClass(classId);
				}
			}
			break;
		}
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In member-select mode, Back only leaves that mode and consumes the event so the activity
        // stays open. In normal mode, Back and all other keys go to the superclass.
        if(keyCode==KeyEvent.KEYCODE_BACK) {
            if(memberSelectMode) {
                memberSelectMode =false;
                if(memberAdapter !=null) {
                    memberAdapter.setAllShowDelTag(memberSelectMode);
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if(classDetailManager !=null) {
            // The manager is released before super.onDestroy, and no further loads are started
            // after this point.
            classDetailManager.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(this.imageUploader !=null) {
            // Every result, whatever its requestCode, is passed to imageUploader after the base
            // class has handled it.
            this.imageUploader.onActivityResult(this,requestCode,resultCode,data);
        }
    }
}
