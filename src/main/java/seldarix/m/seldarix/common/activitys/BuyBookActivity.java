/*
 * Shows a book's details from intent extras and lets the user unlock it by scanning a QR code. The
 * bottom bar starts the scanner with request code 61680. onActivityResult passes a non-empty scan
 * result to unlockByQrCode, which sends it with the user id through RequestUtils. The response
 * switches the page among three states: book info, unlock success and unlock failure. Each state
 * sets which layouts show, the title and the unlocked flag. When unlocked is true the same bottom
 * bar opens the study detail screen instead and closes this one.
 */
package seldarix.m.seldarix.common.activitys;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.seldarix.jiupaiteacher.R;

import java.util.HashMap;
import java.util.Map;

import seldarix.m.seldarix.bases.BaseNActivity;
import seldarix.m.seldarix.models.NetBaseModel;
import com.talletia.zgtclive.utils.ImageLoader2;
import seldarix.mobile.seldarix.utils.ActivityLauncher;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.LogUtils;
import seldarix.mobile.seldarix.utils.RequestUtils;
import seldarix.mobile.seldarix.utils.ToastUtil;
import seldarix.mobile.seldarix.utils.UserInfoManager;
import seldarix.mobile.seldarix.utils.ViewUtils;

public class BuyBookActivity extends BaseNActivity implements View.OnClickListener {

    private LinearLayout rootLayout;
    private LinearLayout titleRoot;
    private View statusBar;
    private RelativeLayout titleBar;
    private ImageView leftIcon;
    private TextView leftText;
    private ImageView rightIcon;
    private TextView rightText;
    private TextView titleText;

    private LinearLayout bookInfoLayout;
    private ImageView bookImage;
    private TextView bookTitle;
    private TextView bookDesc;

    //解锁成功：
    private LinearLayout successLayout;
    private TextView successName;

    // 解锁失败：
    private LinearLayout failLayout;
    private TextView failName;

    private LinearLayout failHelpLayout;
    private RelativeLayout bottomLayout;
    private LinearLayout openLockLayout;
    private TextView studyButton;

    private String title;
    private String desc;
    private String cover;
    /**
     * Read from the "id" extra as an int, 0 when absent, and passed to the study detail screen
     * after unlocking.
     */
    private int bookId;
    /**
     * Written only by the three show methods; it is true only after a successful unlock and
     * decides what a bottom-bar tap does.
     */
    private boolean unlocked;

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title");
            desc = intent.getStringExtra("desc");
            cover = intent.getStringExtra("cover");
            bookId = intent.getIntExtra("id", 0);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_buy_book;
    }

    @Override
    public View createContentView() {
        return null;
    }

    @Override
    public void bindListeners() {
        rootLayout = (LinearLayout) findViewById(R.id.activity_buy_book);
        titleRoot = (LinearLayout) findViewById(R.id.ll_title_root);
        statusBar = (View) findViewById(R.id.v_statusbar);
        titleBar = (RelativeLayout) findViewById(R.id.rl_title_root);
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        leftText = (TextView) findViewById(R.id.tv_left);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        rightText = (TextView) findViewById(R.id.tv_right);
        titleText = (TextView) findViewById(R.id.tv_title);

        bookInfoLayout = (LinearLayout) findViewById(R.id.ll_book_msg);
        bookImage = (ImageView) findViewById(R.id.iv_book);
        bookTitle = (TextView) findViewById(R.id.tv_book_title);
        bookDesc = (TextView) findViewById(R.id.tv_book_desc);

        successLayout = (LinearLayout) findViewById(R.id.ll_success);
        successName = (TextView) findViewById(R.id.tv_success_name);

        failLayout = (LinearLayout) findViewById(R.id.ll_fail);
        failName = (TextView) findViewById(R.id.tv_fail_name);
        failHelpLayout = (LinearLayout) findViewById(R.id.ll_fail_help);

        bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom_content);
        openLockLayout = (LinearLayout) findViewById(R.id.ll_open_lock);
        studyButton = (TextView) findViewById(R.id.tv_to_study);

        ViewUtils.bindViews(leftText, null, leftIcon, R.drawable.fanhuijiantou, titleText, "商品详情",
                rightText, null, rightIcon, 0, statusBar, ViewUtils.navBarHeight);

        // A missing title or description becomes an empty string before it is set on the book
        // info, success and failure views.
        if (TextUtils.isEmpty(title)) {
            title = "";
        }

        if (TextUtils.isEmpty(desc)) {
            desc = "";
        }

        bookTitle.setText(title);
        successName.setText(title);
        failName.setText(title);
        bookDesc.setText(desc);

        // The cover is loaded only when a URL was passed, with the placeholder drawable and the
        // view's width at this point.
        if (!TextUtils.isEmpty(cover)) {

            ImageLoader2.loadUrlWithPlaceholder(this, bookImage, cover, bookImage.getWidth(), R.drawable.zhanwei_juxingv);
        }

        // The page starts in the book-info state, with unlocked false and the scan prompt visible.
        showBookInfo();
    }

    @Override
    public void initView() {
        leftIcon.setOnClickListener(this);
        failHelpLayout.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);

    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_fail_help:
                if (!CommonUtil.isClickThrottled(500)) {

                }
                break;
            case R.id.rl_bottom_content:
                if (!CommonUtil.isClickThrottled(500)) {
                    // Example: after a response with ret 0, unlocked is true, so a tap opens study
                    // detail for bookId and title and finishes; before that, a tap opens the
                    // scanner.
                    if (unlocked) {
                        ActivityLauncher.openStudyDetailActivity(this, "typebooks", 0, title, bookId);
                        finish();
                    } else {
                        // onActivityResult matches this same request code to pick up the scan
                        // result.
                        ActivityLauncher.openCaptureActivity(this, "buybook", 61680);
                    }
                }
                break;
            case R.id.iv_left:
                if (!CommonUtil.isClickThrottled(500)) {
                    finish();
                }
                break;

        }
    }

    /**
     * 显示解锁成功
     */
    private void showUnlockSuccess() {
        unlocked = true;
        bookInfoLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);
        failLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);
        openLockLayout.setVisibility(View.GONE);
        studyButton.setVisibility(View.VISIBLE);
        titleText.setText("解锁成功");
    }

    /**
     * 显示解锁失败
     */
    private void showUnlockFailure() {
        // Failure hides the bottom bar, so this state offers no further scan or study action;
        // openLockLayout and studyButton keep their previous visibility.
        unlocked = false;
        bookInfoLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.GONE);
        failLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.GONE);
        titleText.setText("解锁失败");
    }

    /**
     * 显示商品详情
     */
    private void showBookInfo() {
        unlocked = false;
        bookInfoLayout.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);
        failLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);
        openLockLayout.setVisibility(View.VISIBLE);
        studyButton.setVisibility(View.GONE);
        titleText.setText("商品详情");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when the result is RESULT_OK, data is present and its "SCAN_RESULT" extra is
        // non-empty; otherwise the page stays in its current state.
        if (requestCode == 61680) {

            // 二维码扫描结果
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String qrCode = data.getStringExtra("SCAN_RESULT");
                    if (!TextUtils.isEmpty(qrCode)) {
                        unlockByQrCode(qrCode);
                    }
                }
            }
        }
    }

    /**
     * Sends the scanned code with the current user id. A response with ret 0 shows the success
     * state; any other ret, a null response or a Volley error shows the failure state with a
     * toast.
     */
    public void unlockByQrCode(String qrCode) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("userid", UserInfoManager.getInstance().getUserId());
        param.put("qrcode", qrCode);
        RequestUtils.scanUnlockTextbook(
                param,
                new Response.Listener<NetBaseModel>() {
                    @Override
                    public void onResponse(NetBaseModel response) {
                        handleModel(response);
                    }

                    public void handleModel(NetBaseModel response) {
                        if (response != null) {
                            if (response.getRet() == 0) {
                                showUnlockSuccess();
                            } else {
                                LogUtils.logError("tag", "加入班级失败:" + response.getMessage());
                                // A non-empty server message is shown after a leading "\n"; an
                                // empty one falls back to the fixed failure text.
                                ToastUtil.showToast(!TextUtils.isEmpty(response.getMessage()) ? "\n" + response.getMessage() : "解锁失败！");
                                showUnlockFailure();
                            }
                        } else {
                            LogUtils.logError("tag", "加入班级失败！");
                            ToastUtil.showToast("解锁失败！");
                            showUnlockFailure();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        LogUtils.logError("tag", "加入班级失败 volleyError:" + volleyError);
                        ToastUtil.showToast("解锁失败！");
                        showUnlockFailure();
                    }
                });
    }
}
