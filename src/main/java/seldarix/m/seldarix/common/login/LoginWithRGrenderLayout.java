/*
 * Shows a gender-choice step inside the reused password-page layout, where the text field is a
 * display rather than a typing target. Tapping the field hands its current text to the listener.
 * Text later written through setSexToView fires the watcher, which stores it in sex. Both the jump
 * button and the bottom button turn sex into a code and report it through onSexSelected. The back
 * icon reports to the listener, then clears and hides the panel.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

public class LoginWithRGrenderLayout extends RelativeLayout {

	private Context context;
	private RelativeLayout rootLayout;
	private EditText sexInput;
	private TextView smsLoginView;
	private ImageView backIcon;
	private TextView jumpView;
	private TextView titleView;
	private TextView infoView;

	/**
	 * Holds the last text the watcher saw. It is null until the watcher first fires, and the
	 * TextUtils.isEmpty checks treat that the same as empty.
	 */
	String sex;
	private ItemEventListener listener;

	public LoginWithRGrenderLayout(Context context) {
		super(context);
		initView(context);
	}

	public LoginWithRGrenderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * Both constructors call this before any listener can be set, so every handler bound here
	 * checks listener for null at click time.
	 */
	public void initView(Context mContext) {
		context = mContext;
		rootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_login_r_pass, this, true);

		sexInput = (EditText) rootLayout.findViewById(R.id.et_pass);
		// TYPE_NULL keeps the soft keyboard from offering text entry, so the field only changes
		// through setSexToView or reset.
		sexInput.setInputType(InputType.TYPE_NULL);
		sexInput.setHint("选择性别");

		smsLoginView = (TextView) rootLayout.findViewById(R.id.tv_sms_login);

		backIcon = (ImageView) rootLayout.findViewById(R.id.iv_fanhui);

		jumpView = (TextView) rootLayout.findViewById(R.id.tv_jump);

		titleView = (TextView) rootLayout.findViewById(R.id.tv_title);
		titleView.setText("请选择性别" );

		infoView = (TextView) rootLayout.findViewById(R.id.tv_info);
		infoView.setText("你可以稍后在个人主页中更改" );

		bindListeners();
	}

	private void bindListeners() {

		// An empty listener still makes the whole panel clickable, so taps on its blank area are
		// consumed instead of reaching views underneath.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		jumpView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// "0" for male or nothing chosen, "1" otherwise
				String code;
				if(TextUtils.isEmpty(sex)){
					code ="0";
				} else if(TextUtils.equals(sex,"男")){
					code ="0";
				} else {
					code ="1";
				}
				if (listener != null) {
					listener.onSexSelected(code);
				}
			}
		});

		backIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onBackClick();
				}
				// The callback fires before reset. Reset's setText then also fires the watcher,
				// which sets sex to empty.
				reset();
			}
		});

		sexInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				if (s != null) {
					// Holds the raw label such as "男"; the buttons map it to a code when sending.
					sex = s.toString();
				} else {
					sex = "";
				}
				refreshSexState();
			}
		});

		smsLoginView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// This mirrors the jump button's mapping so both buttons report the same code for
				// the same field text; a change to one must be copied to the other.
				String code;
				if (TextUtils.isEmpty(sex)) {
					code ="0";
				} else if(TextUtils.equals(sex,"男")){
					code ="0";
				}else {
					code ="1";
				}
				if (listener != null) {
					listener.onSexSelected(code);
				}
			}
		});

		sexInput.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					// Passes the field's current text, which is empty until a choice has been
					// written into it.
					listener.onSexInputClick(sexInput.getText().toString());
				}
			}
		});

	}

	private void refreshSexState() {
	}

	/**
	 * Setting the text triggers afterTextChanged, which updates sex; no other path changes sex.
	 */
	public void setSexToView(String sex){
		if (sexInput != null) {
			sexInput.setText(sex);
		}
	}

	/**
	 * Clearing first resets sex through the watcher. GONE then removes the panel from layout
	 * space.
	 */
	public void reset() {
		sexInput.setText("");
		setVisibility(View.GONE);
	}

	public void setItemEventListener(ItemEventListener listener) {
		this.listener = listener;
	}

	public interface ItemEventListener {

		public void onBackClick();

		public void onSexSelected(String sex);

		public void onSexInputClick(String sex);

	}

}
