/*
 * Lets the user type a message for one class, whose id comes from the "classId" extra. The message
 * is sent through ClassNoticeManager when the title bar's right-hand "发送" text is tapped. The
 * manager is created in bindListeners before initView registers its callback, which closes the
 * screen on success and shows a toast on failure. onDestroy cancels any request still pending.
 */
package seldarix.m.seldarix.common.activitys;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import seldarix.m.seldarix.bases.BaseNActivity;
import seldarix.mobile.seldarix.common.managers.ClassNoticeManager;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.ToastUtil;
import seldarix.mobile.seldarix.utils.ViewUtils;

public class SendMsgActivity extends BaseNActivity implements View.OnClickListener {

	private LinearLayout rootLayout;
	private LinearLayout titleRoot;
	private View statusBar;
	private RelativeLayout titleRelative;
	private ImageView leftIcon;
	private TextView leftText;
	private ImageView rightIcon;
	private TextView rightText;
	private TextView titleText;
	private EditText contentEdit;
	private String classId;//班级id
	private ClassNoticeManager msgManager;

	@Override
	public void initData() {

		Intent intent = getIntent();
		if (null != intent) {

			// Stays null when the extra is missing; sendNotice then receives the text "null"
			// because of the "" + concatenation.
			classId = intent.getStringExtra("classId");
		}
	}

	@Override
	public int getLayoutResId() {
		return R.layout.activity_send_msg;
	}

	@Override
	public View createContentView() {
		return null;
	}

	@Override
	public void bindListeners() {
		//初始化消息管理器
		msgManager = new ClassNoticeManager();

		rootLayout = (LinearLayout) findViewById(R.id.activity_send_msg);
		titleRoot = (LinearLayout) findViewById(R.id.ll_title_root);
		statusBar = findViewById(R.id.v_statusbar);
		titleRelative = (RelativeLayout) findViewById(R.id.rl_title_root);
		leftIcon = (ImageView) findViewById(R.id.iv_left);
		leftText = (TextView) findViewById(R.id.tv_left);
		rightIcon = (ImageView) findViewById(R.id.iv_right);
		rightText = (TextView) findViewById(R.id.tv_right);
		titleText = (TextView) findViewById(R.id.tv_title);

		contentEdit = (EditText) findViewById(R.id.et_content);

		ViewUtils.bindViews(leftText, null, leftIcon, R.drawable.fanhuijiantou, titleText, "发送消息", rightText, "发送", rightIcon, 0, statusBar, ViewUtils.navBarHeight);
	}

	@Override
	public void initView() {
		leftIcon.setOnClickListener(this);
		rightText.setOnClickListener(this);

		//设置发送消息是否成功的回调
		msgManager.setListener(new ClassNoticeManager.NoticeCallback() {

			@Override
			public void onSuccess() {
				// Closing the screen is the only sign of success; no toast is shown.
				finish();
			}

			@Override
			public void onFailure() {
				ToastUtil.showToast("消息发送失败！");
			}
		});
	}

	@Override
	public void loadData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_left:
				if (!CommonUtil.isClickThrottled(500))
					finish();
				break;
			case R.id.tv_right:
				// The text is not trimmed, so only a truly empty box is rejected and
				// whitespace-only text is sent as typed. Unlike the back button, this tap is not
				// throttled, and each tap that passes the check starts a new send.
				final String content = contentEdit.getText().toString();

				if(!TextUtils.isEmpty(content)){
					msgManager.sendNotice(classId + "", content);
				}else{
					ToastUtil.showToast("发送的消息不能为空！");
				}
		}
	}


	@Override
	protected void onDestroy() {
		if(msgManager !=null){
			msgManager.cancelRequest();
		}
		super.onDestroy();
	}

}
