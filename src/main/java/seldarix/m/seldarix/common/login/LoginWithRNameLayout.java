/*
 * Collects a nickname as one step of the sign-up flow, reusing the password layout with a plain
 * text field and a hidden jump button. A text watcher copies the field into nickname and toggles
 * whether the next button is enabled. Tapping next rejects an empty name with a toast; otherwise
 * it hides the keyboard and hands the name to the listener. The back icon reports to the listener,
 * then clears and hides the panel.
 */
package seldarix.m.seldarix.common.login;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import seldarix.mobile.seldarix.utils.ToastUtil;

public class LoginWithRNameLayout extends RelativeLayout {

	private Context context;
	private RelativeLayout rootLayout;
	private EditText nicknameInput;
	private TextView nextView;
	private ImageView backIcon;
	private TextView jumpView;
	private TextView titleView;
	private TextView infoView;

	/**
	 * Mirrors the field's text and is null until the first edit. TextUtils.isEmpty treats null and
	 * "" alike, so both block submission.
	 */
	String nickname;
	private ItemEventListener listener;

	public LoginWithRNameLayout(Context context) {
		super(context);
		initView(context);
	}

	public LoginWithRNameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public void initView(Context mContext) {
		context = mContext;
		rootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_login_r_pass, this, true);

		nicknameInput = (EditText) rootLayout.findViewById(R.id.et_pass);
		nicknameInput.setInputType(InputType.TYPE_CLASS_TEXT);
		nicknameInput.setHint("昵称");

		nextView = (TextView) rootLayout.findViewById(R.id.tv_sms_login);

		backIcon = (ImageView) rootLayout.findViewById(R.id.iv_fanhui);

		jumpView = (TextView) rootLayout.findViewById(R.id.tv_jump);
		// INVISIBLE keeps the jump button's space in the layout, unlike GONE, so the views around
		// it keep their positions.
		jumpView.setVisibility(View.INVISIBLE);

		titleView = (TextView) rootLayout.findViewById(R.id.tv_title);
		titleView.setText("请输入昵称" );

		infoView = (TextView) rootLayout.findViewById(R.id.tv_info);
		infoView.setText("使用真实姓名可以方便好友更快找到你" );

		bindListeners();
	}

	private void bindListeners() {

		// The empty listener makes the panel clickable so touches on its background do not fall
		// through to views behind it.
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
				reset();
			}
		});

		nicknameInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				if (s != null) {
					nickname = s.toString();
				} else {
					nickname = "";
				}
				refreshNextButton();
			}
		});

		nextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The check is repeated here because the next button keeps the layout's initial
				// enabled state until the first edit runs refreshNextButton.
				if (TextUtils.isEmpty(nickname)) {
					ToastUtil.showToast("昵称不能为空");
				} else {
					hideKeyboard();
					if (listener != null) {
						listener.onNameSubmit(nickname);
					}
				}
			}
		});

	}

	/**
	 * Calls setEnabled only when the state actually flips. For example, typing "a" into an empty
	 * field enables next, and deleting it disables next again.
	 */
	private void refreshNextButton() {
		if (!TextUtils.isEmpty(nickname)) {
			if (!nextView.isEnabled()) {
				nextView.setEnabled(true);
			}
		} else if (nextView.isEnabled()) {
			nextView.setEnabled(false);
		}
	}

	/**
	 * Clearing the field fires the watcher, which disables next before the panel becomes GONE.
	 */
	public void reset() {
		nicknameInput.setText("");
		setVisibility(View.GONE);
	}

	private void hideKeyboard() {
		// Uses the context stored by initView and the nickname field's window token to close the
		// keyboard opened for that field.
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(nicknameInput.getWindowToken(), 0);
	}

	public void setItemEventListener(ItemEventListener listener) {
		this.listener = listener;
	}

	public interface ItemEventListener {

		public void onBackClick();

		public void onNameSubmit(String nickname);

	}

}
