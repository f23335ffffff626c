package seldarix.m.seldarix.common.activitys;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import java.util.ArrayList;
import java.util.List;

import seldarix.m.seldarix.bases.BaseNActivity;
import seldarix.mobile.seldarix.common.managers.ProfileManager;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.ToastUtil;
import seldarix.mobile.seldarix.utils.UserInfoManager;
import seldarix.mobile.seldarix.utils.ViewUtils;

/**
 * 编辑个人资料: gender, birthday and description of the stored profile. "保存" sends each changed
 * field through ProfileManager (app_change_profile, type = the profile's field name), one after
 * the other, stores it in UserInfoManager once the server accepts it, and closes when all are sent.
 */
public class EditPersonalDataActivity extends BaseNActivity implements View.OnClickListener {

    private ImageView leftIcon;
    private TextView leftText;
    private ImageView rightIcon;
    private TextView rightText;
    private TextView titleText;
    private View statusBar;
    private EditText genderEdit;
    private EditText birthdayEdit;
    private EditText descEdit;

    private ProfileManager profileManager;
    private final List<String[]> pending = new ArrayList<>();//待提交的 {type, value}

    @Override
    public void initData() {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_edit_personal_data;
    }

    @Override
    public View createContentView() {
        return null;
    }

    @Override
    public void bindListeners() {
        profileManager = new ProfileManager();
        statusBar = findViewById(R.id.v_statusbar);
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        leftText = (TextView) findViewById(R.id.tv_left);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        rightText = (TextView) findViewById(R.id.tv_right);
        titleText = (TextView) findViewById(R.id.tv_title);
        genderEdit = (EditText) findViewById(R.id.et_gender);
        birthdayEdit = (EditText) findViewById(R.id.et_birthday);
        descEdit = (EditText) findViewById(R.id.et_desc);

        ViewUtils.bindViews(leftText, null, leftIcon, R.drawable.fanhuijiantou, titleText, "编辑资料",
                rightText, "保存", rightIcon, 0, statusBar, ViewUtils.navBarHeight);

        UserInfoManager user = UserInfoManager.getInstance();
        genderEdit.setText(user.getGender());
        birthdayEdit.setText(user.getBirthday());
        descEdit.setText(user.getDescription());
    }

    @Override
    public void initView() {
        leftIcon.setOnClickListener(this);
        rightText.setOnClickListener(this);
        profileManager.setListener(new ProfileManager.ProfileListener() {
            @Override
            public void onSuccess(String key) {
                String[] sent = pending.remove(0);
                if ("gender".equals(key)) {
                    UserInfoManager.getInstance().setGender(sent[1]);
                } else if ("birthday".equals(key)) {
                    UserInfoManager.getInstance().setBirthday(sent[1]);
                } else if ("description".equals(key)) {
                    UserInfoManager.getInstance().setDescription(sent[1]);
                }
                sendNext();
            }

            @Override
            public void onFailure(String key, String message) {
                pending.clear();
                dismissProgress();
                ToastUtil.showToast(TextUtils.isEmpty(message) ? "修改失败！" : message);
            }
        });
    }

    @Override
    public void loadData() {
    }

    private void addIfChanged(String type, EditText edit, String old) {
        String value = edit.getText().toString().trim();
        if (!value.equals(old)) {
            pending.add(new String[]{type, value});
        }
    }

    private void sendNext() {
        if (pending.isEmpty()) {
            dismissProgress();
            ToastUtil.showToast("修改成功");
            setResult(RESULT_OK);
            finish();
        } else {
            String[] next = pending.get(0);
            profileManager.updateProfile(next[0], next[0], next[1]);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                if (!CommonUtil.isClickThrottled(500))
                    finish();
                break;
            case R.id.tv_right:
                if (CommonUtil.isClickThrottled(500) || !pending.isEmpty()) return;
                UserInfoManager user = UserInfoManager.getInstance();
                addIfChanged("gender", genderEdit, user.getGender());
                addIfChanged("birthday", birthdayEdit, user.getBirthday());
                addIfChanged("description", descEdit, user.getDescription());
                if (pending.isEmpty()) {
                    finish();
                } else {
                    showProgress("正在保存..");
                    sendNext();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (profileManager != null) {
            profileManager.release();
        }
        super.onDestroy();
    }
}
