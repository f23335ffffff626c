/*
 * Builds the settings screen: two on/off switches, a list of rows that each open another screen
 * through ActivityLauncher, and an exit action. bindListeners finds the views and sets the
 * switches' starting state, and initView makes this activity the click listener for every row.
 * loadData fills in the stored phone number. onClick dispatches by view id, and each action runs
 * only when CommonUtil.isClickThrottled(500) returns false.
 */
package seldarix.m.seldarix.common.activitys;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import seldarix.m.seldarix.bases.BaseNActivity;
import seldarix.mobile.seldarix.utils.ActivityLauncher;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.UserInfoManager;
import seldarix.mobile.seldarix.utils.ViewUtils;

/**
 * 此Activity为设置界面
 */
public class SettingActivity extends BaseNActivity implements View.OnClickListener {

	/**
	 * Held only in memory: it starts true on each launch and is never saved, unlike liuliangOn.
	 */
	private boolean wifiOn = true;//wifi开关状态
	/**
	 * Mirrors UserInfoManager's net-check flag; it is read in bindListeners and written back on
	 * every toggle.
	 */
	private boolean liuliangOn = false;//流量开关状态

	private LinearLayout rootLayout;
	private LinearLayout titleRoot;
	private View statusBar;
	private RelativeLayout titleRelative;
	private ImageView leftIcon;
	private TextView leftText;
	private ImageView rightIcon;
	private TextView rightText;
	private TextView titleText;
	private ImageView wifiSwitch;
	private ImageView liuliangSwitch;
	private RelativeLayout msgCueRow;
	private RelativeLayout blacklistRow;
	private RelativeLayout bindPhoneRow;
	private TextView phoneNumText;
	private RelativeLayout resetPasswordRow;
	private RelativeLayout resetIdRow;
	private TextView idNumText;
	private RelativeLayout clearCacheRow;
	private TextView cacheNumText;
	private RelativeLayout helpRow;
	private RelativeLayout statementRow;
	private TextView aboutText;
	private RelativeLayout aboutRow;
	private TextView exitText;


	@Override
	public void initData() {

	}

	@Override
	public int getLayoutResId() {
		return R.layout.activity_setting;
	}

	@Override
	public View createContentView() {
		return null;
	}

	@Override
	public void bindListeners() {
		rootLayout = (LinearLayout) findViewById(R.id.activity_setting);
		titleRoot = (LinearLayout) findViewById(R.id.ll_title_root);
		statusBar = findViewById(R.id.v_statusbar);
		titleRelative = (RelativeLayout) findViewById(R.id.rl_title_root);
		leftIcon = (ImageView) findViewById(R.id.iv_left);
		leftText = (TextView) findViewById(R.id.tv_left);
		rightIcon = (ImageView) findViewById(R.id.iv_right);
		rightText = (TextView) findViewById(R.id.tv_right);
		titleText = (TextView) findViewById(R.id.tv_title);

		wifiSwitch = (ImageView) findViewById(R.id.switch_wifi);
		liuliangSwitch = (ImageView) findViewById(R.id.switch_liuliang);
		msgCueRow = (RelativeLayout) findViewById(R.id.rl_msg_cue);
		blacklistRow = (RelativeLayout) findViewById(R.id.rl_blacklist_manager);
		bindPhoneRow = (RelativeLayout) findViewById(R.id.rl_bind_phone);
		phoneNumText = (TextView) findViewById(R.id.tv_phone_num);
		resetPasswordRow = (RelativeLayout) findViewById(R.id.rl_reset_password);
		resetIdRow = (RelativeLayout) findViewById(R.id.rl_reset_id);
		idNumText = (TextView) findViewById(R.id.tv_id_num);
		clearCacheRow = (RelativeLayout) findViewById(R.id.rl_clear_cache);
		cacheNumText = (TextView) findViewById(R.id.tv_cache_num);
		helpRow = (RelativeLayout) findViewById(R.id.rl_help);
		statementRow = (RelativeLayout) findViewById(R.id.rl_statement);
		aboutText = (TextView) findViewById(R.id.textView);
		aboutRow = (RelativeLayout) findViewById(R.id.rl_about);
		exitText = (TextView) findViewById(R.id.tv_exit);

		ViewUtils.bindViews(leftText, null, leftIcon, R.drawable.fanhuijiantou, titleText, "设置", rightText, null, rightIcon, 0, statusBar, ViewUtils.navBarHeight);

		// The stored flag replaces the field's false default before the switch is drawn, so the
		// switch shows the saved value.
		liuliangOn = UserInfoManager.getInstance().getNetCheck();

		// The selected state is what shows a switch as on; the click handler flips the boolean and
		// applies it again.
		wifiSwitch.setSelected(wifiOn);
		liuliangSwitch.setSelected(liuliangOn);
	}

	@Override
	public void initView() {
		leftIcon.setOnClickListener(this);
		wifiSwitch.setOnClickListener(this);
		liuliangSwitch.setOnClickListener(this);
		msgCueRow.setOnClickListener(this);
		blacklistRow.setOnClickListener(this);
		bindPhoneRow.setOnClickListener(this);
		resetPasswordRow.setOnClickListener(this);
		resetIdRow.setOnClickListener(this);
		clearCacheRow.setOnClickListener(this);
		helpRow.setOnClickListener(this);
		statementRow.setOnClickListener(this);
		aboutRow.setOnClickListener(this);
		exitText.setOnClickListener(this);
	}

	@Override
	public void loadData() {
		String phoneNum = UserInfoManager.getInstance().getPhone();
		// With no stored phone number, the text view keeps whatever the layout sets.
		if (!TextUtils.isEmpty(phoneNum)) {
			phoneNumText.setText(phoneNum);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.switch_wifi:
				if (!CommonUtil.isClickThrottled(500)) {
					// Toggles only the on-screen state; nothing else here reads wifiOn.
					wifiOn = wifiOn ? false : true;
					wifiSwitch.setSelected(wifiOn);
				}
				break;
			case R.id.switch_liuliang:
				if (!CommonUtil.isClickThrottled(500)) {
					liuliangOn = liuliangOn ? false : true;
					liuliangSwitch.setSelected(liuliangOn);
					// Saved right away, and bindListeners reads it back, so the switch shows this
					// choice when the screen is next opened.
					UserInfoManager.getInstance().setNetCheck(liuliangOn);
				}
				break;
			case R.id.rl_msg_cue://消息提醒:
				if (!CommonUtil.isClickThrottled(500))
					ActivityLauncher.openMsgRemindSettingActivity(this, "setting", 0);
				break;
			case R.id.rl_blacklist_manager://黑名单管理:
				if (!CommonUtil.isClickThrottled(500))
					ActivityLauncher.openBlackListManagerActivity(this, "setting", 0);
				break;
			case R.id.rl_bind_phone://绑定手机:
				// The bind-phone, password and id rows all call openSettingChangeActivity and
				// differ only in the last argument: 0, 1 and 2.
				if (!CommonUtil.isClickThrottled(500))
					ActivityLauncher.openSettingChangeActivity(this, "setting", 0, 0);
				break;
			case R.id.rl_reset_password:
				if (!CommonUtil.isClickThrottled(500))
					ActivityLauncher.openSettingChangeActivity(this, "setting", 0, 1);
				break;
			case R.id.rl_reset_id:
				if (!CommonUtil.isClickThrottled(500))
					ActivityLauncher.openSettingChangeActivity(this, "setting", 0, 2);
				break;
			case R.id.rl_clear_cache:
				if (!CommonUtil.isClickThrottled(500)) {
					// The clear-cache, help, statement and about rows all call
					// openSettingFunctionActivity with last argument 0 to 3; the cache is not
					// cleared on this screen itself.
					ActivityLauncher.openSettingFunctionActivity(this, "setting", 0, 0);
				}
				break;
			case R.id.rl_help:
				if (!CommonUtil.isClickThrottled(500))
					ActivityLauncher.openSettingFunctionActivity(this, "setting", 0, 1);
				break;
			case R.id.rl_statement://协议声明:
				if (!CommonUtil.isClickThrottled(500))
					ActivityLauncher.openSettingFunctionActivity(this, "setting", 0, 2);
				break;
			case R.id.rl_about://关于我们:
				if (!CommonUtil.isClickThrottled(500))
					ActivityLauncher.openSettingFunctionActivity(this, "setting", 0, 3);
				break;
			case R.id.tv_exit:
				if (!CommonUtil.isClickThrottled(500)) {
					// User data is cleared before the splash screen is launched, and then this
					// screen finishes.
					UserInfoManager.getInstance().clearAll();
					ActivityLauncher.openSplashActivity("setting","ss");
					finish();
				}
				break;
			case R.id.iv_left:
				if (!CommonUtil.isClickThrottled(500))
					finish();
				break;
		}
	}
}
