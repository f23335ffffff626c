/*
 * Password step of the sign-up flow. The reused layout's field collects a password, and a watcher
 * keeps password in step with it, enabling next only while it is non-empty. Next checks for
 * emptiness and a length of 6 to 20 characters before calling onPasswordSubmit. show and hide are
 * the entry and exit points: show clears and focuses the field with next disabled, and hide clears
 * the field and collapses the panel. Back reports to the listener, then hides.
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

import seldarix.mobile.seldarix.utils.ToastUtil;

public class LoginWithRPassLayout extends RelativeLayout {

	private Context context;
	private RelativeLayout rootLayout;
	private EditText passwordInput;
	private TextView nextView;
	private ImageView backIcon;
	private TextView jumpView;
	private TextView titleView;

	/**
	 * Null until the first edit; the isEmpty checks treat that as empty.
	 */
	String password;
	private ItemEventListener listener;

	public LoginWithRPassLayout(Context context) {
		super(context);
		initView(context);
	}

	public LoginWithRPassLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public void initView(Context mContext) {
		context = mContext;
		rootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_login_r_pass, this, true);
		passwordInput = (EditText) rootLayout.findViewById(R.id.et_pass);
		nextView = (TextView) rootLayout.findViewById(R.id.tv_sms_login);

		backIcon = (ImageView) rootLayout.findViewById(R.id.iv_fanhui);

		jumpView = (TextView) rootLayout.findViewById(R.id.tv_jump);
		jumpView.setVisibility(View.GONE);

		titleView = (TextView) rootLayout.findViewById(R.id.tv_title);
		bindListeners();
	}

	private void bindListeners() {

		// Consumes taps on the panel's background so they do not reach views underneath.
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

		passwordInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				if (s != null) {
					password = s.toString();
				} else {
					password = "";
				}
				refreshNextButton();
			}
		});

		nextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(password)) {
					ToastUtil.showToast("密码不能为空");
				} else if (password.length() < 6 || password.length() > 20) {
					ToastUtil.showToast("密码长度不正确，请重新输入！");
				} else {
					if (listener != null) {
						listener.onPasswordSubmit(password);
					}
				}
			}
		});

	}

	private void refreshNextButton() {
		if (!TextUtils.isEmpty(password)) {
			if (!nextView.isEnabled()) {
				nextView.setEnabled(true);
			}
		} else if (nextView.isEnabled()) {
			nextView.setEnabled(false);
		}
	}

	/**
	 * Clearing the field disables next through the watcher, then the panel collapses.
	 */
	public void hide() {
		passwordInput.setText("");
		setVisibility(View.GONE);
	}

	public void show() {
		// Next starts disabled. The setText below fires the watcher, and since the text is empty,
		// refreshNextButton leaves next disabled.
		nextView.setEnabled(false);
		passwordInput.setText("");
		passwordInput.requestFocus();
		passwordInput.setFocusable(true);
		setVisibility(View.VISIBLE);
	}

	public void setItemEventListener(ItemEventListener listener) {
		this.listener = listener;
	}

	public interface ItemEventListener {

		public void onBackClick();

		public void onPasswordSubmit(String password);

	}

}
