/*
 * Shows a full-screen dialog with one wheel for picking a string. The choices come from a
 * caller-supplied array or, when none is given, from the two fixed labels "男" and "女". onCreate
 * fills the item list and picks the starting row by matching the preselected string. confirm()
 * hands the row under the wheel to the listener and dismisses. A tap on the root layout and the
 * back key both end in confirm().
 */
package seldarix.common.views.wheelviews;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.seldarix.jiupaiteacher.R;

import java.util.ArrayList;

import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.ViewUtils;

/**
 * 3D性别选择
 */

public class GenderSelectDialog extends Dialog implements View.OnClickListener {

	private RelativeLayout rootLayout;
	private LinearLayout contentLayout;
	private Context context;

	private WheelView wheelView;
	/**
	 * Null or empty means the fixed two-item list is used instead.
	 */
	private String[] options;
	private OnStringSelectedListener listener;

	/**
	 * Filled only inside findSelectedIndex() during onCreate. confirm() reads it by the wheel's
	 * row index, so its order must match the adapter's.
	 */
	ArrayList<String> items = new ArrayList<String>();
	private String selected;

	public GenderSelectDialog(Context context, String selected) {
		super(context, R.style.MyDialogbg);
		this.context = context;
		this.options = null;
		this.selected = selected;
		init();
	}

	public GenderSelectDialog(Context context, String[] options, String selected) {
		super(context, R.style.MyDialogbg);
		this.context = context;
		this.selected = selected;
		this.options = options;
		init();
	}

	private void init() {

	}

	/**
	 * 设置窗口类型并全屏显示
	 */
	private void setupWindow() {
		// Below KitKat the window keeps its default type and flags, and only showFullScreen()
		// resizes it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			final Window window = getWindow();
			if (window != null) {
				window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
				window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupWindow();

		setContentView(R.layout.dlg_grender_select_3d);

		rootLayout = (RelativeLayout) findViewById(R.id.rl_root_das);
		contentLayout = (LinearLayout) findViewById(R.id.ll_content_das);
		wheelView = (WheelView) findViewById(R.id.wheelview_grender);

		// Must run before the adapter is built, because this call is what fills items.
		int selectedItem = findSelectedIndex();

		wheelView.setAdapter(new ArrayWheelAdapter<String>(items));
		wheelView.setCurrentItem(selectedItem);

		rootLayout.setOnClickListener(this);
	}

	/**
	 * Fills items and returns the row to show first. With no options, "女" maps to row 1 and
	 * anything else to row 0. With options, the first index whose entry equals selected wins, and
	 * no match falls back to 0. Example: options {"A","B","B"} with selected "B" returns 1, so the
	 * later duplicate is never chosen.
	 */
	private int findSelectedIndex() {
		if (options == null || options.length <= 0) {
			items.add("男");
			items.add("女");
			if (CommonUtil.stringsEqual("女", selected)) {
				return 1;
			}
		} else {
			for (String optionItem : options) {
				items.add(optionItem);
			}
			for (int i = 0; i < options.length; i++) {
				if (CommonUtil.stringsEqual(options[i], selected)) {
					return i;
				}
			}
		}
		return 0; // 默认选中第一项
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key confirms the current pick and closes the dialog rather than cancelling it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirm();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * show() comes first so the window exists before its attributes are overwritten. The new width
	 * and height are taken from the sizes held in ViewUtils.
	 */
	public void showFullScreen() {
		show();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			params.height = ViewUtils.titleBarHeight;
		} else {
			params.height = ViewUtils.screenHeight;
		}
		params.width = ViewUtils.screenWidth;
		getWindow().setAttributes(params);
	}

	public void setListener(OnStringSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * 返回选中值
	 */
	public static interface OnStringSelectedListener {
		void onValueSelected(String value);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_root_das:
			confirm();
			break;
		}
	}

	/**
	 * 确认并关闭弹框
	 */
	public void confirm() {
		// The bounds check keeps a stale index from reading past the list. With no listener, or
		// before onCreate has set wheelView, the dialog still closes without a callback.
		if (listener != null && wheelView != null && items != null) {
			int position = wheelView.getCurrentItem();
			if (position < items.size()) {
				listener.onValueSelected(items.get(position));
			}
		}
		dismiss();
	}
}
