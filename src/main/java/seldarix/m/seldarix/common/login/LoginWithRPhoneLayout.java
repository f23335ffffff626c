/*
 * Phone-number and verification-code step. Two watchers copy the fields into phone and code and
 * call refreshButtons, which sets whether send-code and next are enabled from which fields are
 * filled and whether a countdown runs. Send-code reports the number and starts a 60-second
 * countdown that disables the button and shows the remaining seconds. Next reports phone and code
 * together. countingDown is the shared flag that stops edits from re-enabling send mid-countdown;
 * show, hide, resetCountdown and pauseCountdown manage the state from outside.
 */
package seldarix.m.seldarix.common.login;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import seldarix.mobile.seldarix.utils.CountDownHelper;
import seldarix.mobile.seldarix.utils.ToastUtil;

public class LoginWithRPhoneLayout extends RelativeLayout {

	private Context context;
	private RelativeLayout rootLayout;
	private EditText phoneInput;
	private EditText codeInput;
	private TextView sendCodeView;
	private TextView nextView;
	private ImageView backIcon;
	private TextView jumpView;

	String phone;
	String code;
	CountDownHelper countdownTimer;
	/**
	 * True from startCountdown until the timer finishes, is reset or is paused. refreshButtons
	 * reads it so edits leave send disabled while the timer runs.
	 */
	private boolean countingDown;

	private ItemEventListener listener;

	public LoginWithRPhoneLayout(Context context) {
		super(context);
		initView(context);
	}

	public LoginWithRPhoneLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public void initView(Context mContext) {
		context = mContext;
		rootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_login_r_phone, this, true);

		phoneInput = (EditText) rootLayout.findViewById(R.id.et_sms_phone);
		codeInput = (EditText) rootLayout.findViewById(R.id.et_sms_passdword);
		sendCodeView = (TextView) rootLayout.findViewById(R.id.tv_get_sms);
		nextView = (TextView) rootLayout.findViewById(R.id.tv_next);

		backIcon = (ImageView) rootLayout.findViewById(R.id.iv_fanhui);

		jumpView = (TextView) rootLayout.findViewById(R.id.tv_jump);
		jumpView.setVisibility(View.GONE);
		bindListeners();
	}

	private void bindListeners() {

		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		backIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onBackClick();
				}
				hide();
			}
		});

		phoneInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				if (s != null) {
					phone = s.toString();
				} else {
					phone = "";
				}
				refreshButtons();
			}
		});

		codeInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				if (s != null) {
					code = s.toString();
				} else {
					code = "";
				}
				refreshButtons();
			}
		});

		nextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The fields are checked in order, phone before code, so only the first missing
				// one gets a toast.
				if (TextUtils.isEmpty(phone)) {
					ToastUtil.showToast("手机号码不能为空");
				} else if (TextUtils.isEmpty(code)) {
					ToastUtil.showToast("验证码不能为空");
				} else {
					if (listener != null) {
						listener.onLoginSubmit(phone, code);
					}
				}
			}
		});

		sendCodeView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(phone)) {
					ToastUtil.showToast("手机号码不能为空");
				} else {
					if (listener != null) {
						listener.onPhoneSubmit(phone);
						// The countdown starts only when a listener exists. Without one, the
						// button stays enabled and no timer runs.
						startCountdown();
					}
				}
			}
		});

	}

	/**
	 * Picks one of four cases by which of phone and code are empty. Both filled enables next, both
	 * empty disables both buttons, phone only disables next, and code only enables next. The first
	 * and third cases re-enable send only when no countdown is running.
	 */
	private void refreshButtons() {
		if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code)) {
			if (!nextView.isEnabled()) {
				nextView.setEnabled(true);
			}
			// If send is disabled and no countdown is running, editing a field in this state
			// re-enables send; a running countdown is left to finish.
			if (!sendCodeView.isEnabled() && !countingDown) {
				sendCodeView.setEnabled(true);
				// resetCountdown also restores the default label, replacing any leftover seconds
				// text from a stopped countdown.
				resetCountdown();
			}
		} else if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(code)) {
			if (nextView.isEnabled()) {
				nextView.setEnabled(false);
			}
			if (sendCodeView.isEnabled()) {
				sendCodeView.setEnabled(false);
			}
		} else if (!TextUtils.isEmpty(phone) && TextUtils.isEmpty(code)) {
			if (nextView.isEnabled()) {
				nextView.setEnabled(false);
			}
			if (!sendCodeView.isEnabled() && !countingDown) {
				sendCodeView.setEnabled(true);
				resetCountdown();
			}
		} else {
			if (!nextView.isEnabled()) {
				nextView.setEnabled(true);
			}
			if (!sendCodeView.isEnabled()) {
				sendCodeView.setEnabled(false);
			}
		}
	}

	public void hide() {
		codeInput.setText("");
		phoneInput.setText("");
		setVisibility(View.GONE);
	}

	public void show() {
		// Both buttons start disabled. The setText calls below fire the watchers, and
		// refreshButtons' both-empty case keeps them disabled.
		sendCodeView.setEnabled(false);
		nextView.setEnabled(false);
		codeInput.setText("");
		phoneInput.setText("");
		setVisibility(View.VISIBLE);
	}

	private void startCountdown() {
		// Cancels any previous timer first so two countdowns never write the label at once.
		resetCountdown();
		// 60000 ms in total with 1000 ms steps. onTick2 divides by 1000 with integer truncation,
		// so 42500 ms left shows 42 seconds.
		countdownTimer = new CountDownHelper(60000L, 1000L);
		countdownTimer.setListener(new CountDownHelper.CountDownListener() {

			@Override
			public void onStart() {
				if (sendCodeView != null) {
					if (sendCodeView.isEnabled()) {
						sendCodeView.setEnabled(false);
					}
				}
			}

			@Override
			public void onTick2(long millisUntilFinished) {
				if (sendCodeView != null) {
					sendCodeView.setText(millisUntilFinished / 1000 + "秒后重发");
				}
			}

			@Override
			public void onFinish2() {
				// Clears the flag so later edits may re-enable send. The label and enabled state
				// are restored only if the button is still disabled.
				countingDown = false;
				if (sendCodeView != null) {
					if (!sendCodeView.isEnabled()) {
						sendCodeView.setText("获取验证码");
						sendCodeView.setEnabled(true);
					}
				}
			}
		});
		// Set before start so any refresh triggered while the countdown runs sees it as running.
		countingDown = true;
		countdownTimer.start();
	}

	/**
	 * The flag is cleared only when a timer exists, but send is always re-enabled with the default
	 * label whenever the view exists.
	 */
	public void resetCountdown() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countingDown = false;
		}
		if (sendCodeView != null) {
			sendCodeView.setText("获取验证码");
			if (!sendCodeView.isEnabled()) {
				sendCodeView.setEnabled(true);
			}
		}
	}

	/**
	 * Releases the helper and clears the flag, but leaves the button's label and enabled state as
	 * they are.
	 */
	public void pauseCountdown() {
		if (countdownTimer != null) {
			countdownTimer.release();
			countingDown = false;
		}
	}

	public void setItemEventListener(ItemEventListener listener) {
		this.listener = listener;
	}

	public interface ItemEventListener {

		public void onBackClick();

		public void onPhoneSubmit(String phone);

		public void onLoginSubmit(String phone, String code);

	}

}
