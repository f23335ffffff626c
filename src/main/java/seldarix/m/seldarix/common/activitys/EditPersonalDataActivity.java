/*
 * Edits the stored profile and saves only the fields whose trimmed text differs from the stored
 * value. The pending list is the shared state of a save. It is filled in onClick, its head entry
 * is sent by sendNext, and it is popped by the ProfileListener on success. Only one field request
 * is ever in flight, and a non-empty list means a save is still running. A head-image change runs
 * apart from this queue: the upload result is stored in headUrl, and ProfileListener calls back
 * with the key "headimg".
 */
package seldarix.m.seldarix.common.activitys;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import java.util.ArrayList;
import java.util.List;

import seldarix.m.seldarix.bases.BaseNActivity;
import com.talletia.zgtclive.utils.ImageLoader2;

import seldarix.mobile.seldarix.common.managers.ImageUploadManager;
import seldarix.mobile.seldarix.common.managers.ProfileManager;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.ToastUtil;
import seldarix.mobile.seldarix.utils.UserInfoManager;
import seldarix.mobile.seldarix.utils.ViewUtils;

/**
 * 编辑个人资料: gender, birthday and description of the stored profile. "保存" sends each changed
 * field through ProfileManager (app_change_profile, type = the profile's field name), one after
 * the other, stores it in UserInfoManager once the server accepts it, and closes when all are sent.
 * A tap on the head image picks a picture (ImageUploadManager: camera or gallery, crop, upload) and
 * makes it the head image at once (ProfileManager.updateHeadImage, app_change_headimg).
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
    private ImageView headIcon;
    private ImageUploadManager imageUploader;

    private ProfileManager profileManager;
    /**
     * Only the front entry has been sent. It leaves the list when the server accepts it.
     */
    private final List<String[]> pending = new ArrayList<>();//待提交的 {type, value}
    /**
     * Set before updateHeadImage is called and read back when the "headimg" success arrives.
     */
    private String headUrl;//上传后待保存的头像地址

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
        // initView sets listeners on the views and managers created here, so it must run after
        // this method.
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
        headIcon = (ImageView) findViewById(R.id.iv_user_icon);
        imageUploader = new ImageUploadManager();

        ViewUtils.bindViews(leftText, null, leftIcon, R.drawable.fanhuijiantou, titleText, "编辑资料",
                rightText, "保存", rightIcon, 0, statusBar, ViewUtils.navBarHeight);

        // These stored values also serve as the baseline that addIfChanged compares against when
        // "保存" is tapped.
        UserInfoManager user = UserInfoManager.getInstance();
        genderEdit.setText(user.getGender());
        birthdayEdit.setText(user.getBirthday());
        descEdit.setText(user.getDescription());
        showHead(user.getHeadImg());
    }

    private void showHead(String url) {
        // A null or empty address leaves the current head image unchanged.
        if (!TextUtils.isEmpty(url)) {
            ImageLoader2.loadCircleUrl(this, headIcon, url, headIcon.getWidth());
        }
    }

    @Override
    public void initView() {
        leftIcon.setOnClickListener(this);
        rightText.setOnClickListener(this);
        headIcon.setOnClickListener(this);
        imageUploader.setListener(new ImageUploadManager.ImageUploadCallback() {
            @Override
            public void onUploadStart() {
                showProgress("正在上传图片中");
            }

            @Override
            public void onUploadSuccess(String url) {
                // The progress dialog from onUploadStart stays open until the "headimg" success or
                // failure closes it.
                headUrl = url;
                profileManager.updateHeadImage(url);
            }

            @Override
            public void onUploadFailed() {
                dismissProgress();
                ToastUtil.showToast("上传图片失败！");
            }

            @Override
            public void onScanResult(String result) {
            }
        });
        profileManager.setListener(new ProfileManager.ProfileListener() {
            @Override
            public void onSuccess(String key) {
                // The head-image reply never touches pending, so it can arrive in the middle of a
                // field save without disturbing the queue.
                if ("headimg".equals(key)) {
                    dismissProgress();
                    UserInfoManager.getInstance().setHeadImg(headUrl);
                    showHead(headUrl);
                    ToastUtil.showToast("头像修改成功");
                    return;
                }
                // Because sendNext sends only the front entry and waits for its reply, the front
                // entry is always the one this success answers.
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
                if (!"headimg".equals(key)) {
                    // Emptying the queue ends the save. Without this, onClick would reject every
                    // later "保存" tap because pending is not empty. Fields already accepted stay
                    // stored.
                    pending.clear();
                }
                dismissProgress();
                ToastUtil.showToast(TextUtils.isEmpty(message) ? "修改失败！" : message);
            }
        });
    }

    @Override
    public void loadData() {
    }

    private void addIfChanged(String type, EditText edit, String old) {
        // A stored value of null never equals the text, so that field is always queued. For
        // example, a stored gender "男" and a typed "男 " compare equal after trim, so nothing is
        // queued.
        String value = edit.getText().toString().trim();
        if (!value.equals(old)) {
            pending.add(new String[]{type, value});
        }
    }

    private void sendNext() {
        // The queue is empty only after every entry has succeeded, so RESULT_OK is set only when
        // all changed fields were saved.
        if (pending.isEmpty()) {
            dismissProgress();
            ToastUtil.showToast("修改成功");
            setResult(RESULT_OK);
            finish();
        } else {
            String[] next = pending.get(0);
            // The entry is not removed here. onSuccess removes it, so a failure leaves it for
            // onFailure to clear.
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
            case R.id.iv_user_icon:
                if (!CommonUtil.isClickThrottled(500))
                    imageUploader.showImageSourceDialog(this);
                break;
            case R.id.tv_right:
                // A tap is ignored when it is throttled or while an earlier save is still in
                // flight.
                if (CommonUtil.isClickThrottled(500) || !pending.isEmpty()) return;
                UserInfoManager user = UserInfoManager.getInstance();
                addIfChanged("gender", genderEdit, user.getGender());
                addIfChanged("birthday", birthdayEdit, user.getBirthday());
                addIfChanged("description", descEdit, user.getDescription());
                // With no changes, the screen closes without setting a result. For example, if
                // only the description changed, one entry is queued, sent, stored on success, and
                // then sendNext finishes with RESULT_OK.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on with its requestCode, so the camera, gallery and crop steps of
        // imageUploader can continue.
        imageUploader.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Both managers may be null if the activity is destroyed before bindListeners ran.
        if (imageUploader != null) {
            imageUploader.clearListener();
        }
        if (profileManager != null) {
            profileManager.release();
        }
        super.onDestroy();
    }
}
