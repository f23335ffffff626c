/*
 * Shows a full-screen dialog with one wheel of caller-supplied strings and reports the chosen
 * string with its index. The wheel view is found only in onCreate, so setItems() must be called
 * after the dialog is created, for example after showFullScreen(). setItems() also resets the
 * wheel to the first row. A tap on the root layout and the back key both go through confirm(),
 * which calls the listener and dismisses.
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

import seldarix.mobile.seldarix.utils.ViewUtils;

/**
 * 3D列表选择
 */

public class WheelSelectDialog extends Dialog implements View.OnClickListener {

	private RelativeLayout rootLayout;
	private LinearLayout contentLayout;
	private Context context;

	private WheelView wheelView;
	private OnStringIndexSelectedListener listener;

	/**
	 * Starts empty. setItems() replaces the reference, so confirm() reads the caller's own list.
	 */
	ArrayList<String> items = new ArrayList<String>();
	private String value;

	public WheelSelectDialog(Context context, String value) {
		super(context, R.style.MyDialogbg);
		this.context = context;
		this.value = value;
		init();
	}

	private void init() {

	}

	/**
	 * 设置窗口类型并全屏显示
	 */
	private void setupWindow() {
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

		// Uses the same layout and view ids as GenderSelectDialog.
		setContentView(R.layout.dlg_grender_select_3d);

		rootLayout = (RelativeLayout) findViewById(R.id.rl_root_das);
		contentLayout = (LinearLayout) findViewById(R.id.ll_content_das);
		wheelView = (WheelView) findViewById(R.id.wheelview_grender);

		rootLayout.setOnClickListener(this);
	}

	public void setItems(ArrayList<String> items) {
		this.items = items;
		// Throws if called before onCreate, because wheelView is still null then.
		wheelView.setAdapter(new ArrayWheelAdapter<String>(this.items));
		wheelView.setCurrentItem(0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key confirms the current pick rather than cancelling it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirm();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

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

	public void setListener(OnStringIndexSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * 返回选中值
	 */
	public static interface OnStringIndexSelectedListener {
		void onValueSelected(String value, int index);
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
		if (listener != null && wheelView != null && items != null) {
			int position = wheelView.getCurrentItem();
			// The index reported is the same row used to read the string. An out-of-range row
			// skips the callback, but the dialog still closes.
			if (position < items.size()) {
				listener.onValueSelected(items.get(position), position);
			}
		}
		dismiss();
	}
}
