/*
 * Overlay with previous and next buttons that reports their clicks to a NextPreListener. Unless
 * set to stay visible, it hides the buttons five seconds after they are shown. Click handlers are
 * attached only in setKeepVisible, so no tap does anything until that is called. Tapping the
 * surrounding left or right area shows the buttons and restarts a CountDownHelper, and its finish
 * callback hides them.
 */
package seldarix.m.seldarix.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import seldarix.mobile.seldarix.utils.CountDownHelper;
import seldarix.mobile.seldarix.utils.LogUtils;

public class CourseNextAndPreLayout extends RelativeLayout {

	private View rootView;

	private RelativeLayout leftLayout; //左边按钮布局
	private TextView leftText;  //左边按钮

	private RelativeLayout rightLayout;  //右边布局
	private TextView rightText;    //右边按钮

	private Context context;

	private NextPreListener listener;//监听

	private boolean keepVisible;//是否常驻显示，不自动隐藏

	public CourseNextAndPreLayout(Context context) {
		super(context);
		initViews(context);
	}

	public CourseNextAndPreLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}


	private void initViews(Context context) {
		this.context = context;

		rootView = LayoutInflater.from(context).inflate(R.layout.layout_course_next_pre, this, true);

		//左边图标
		leftLayout = (RelativeLayout) rootView.findViewById(R.id.rl_left);
		leftText = (TextView) rootView.findViewById(R.id.tv_lefts);

		//右边图标
		rightLayout = (RelativeLayout) rootView.findViewById(R.id.rl_right);
		rightText = (TextView) rootView.findViewById(R.id.tv_rights);
	}

	/**
	 * Runs on each setKeepVisible call and replaces the listeners rather than adding more. With
	 * keepVisible true, the area listeners are not set, so ones from an earlier false call remain.
	 */
	private void setClickListeners() {
		//左右按钮布局添加点击事件
		if (!keepVisible) {
			leftLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					showButtons();
				}
			});

			rightLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					showButtons();
				}
			});
		}

		//左边事件
		leftText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// listener is null before it is set and after release; clicks are then ignored.
				if (listener != null) {
					listener.onPreClick();
				}
			}
		});

		//右边事件
		rightText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.onNextClick();
				}


			}
		});
	}

	/**
	 * 左右icon显示
	 */
	public void setStatus(boolean left, boolean right) {
		LogUtils.logInfo("nextP left" + left + "right" + right);
		// On each side, true shows the red drawable and false the gray one.
		if (left) {
			leftText.setBackground(getResources().getDrawable(R.drawable.circle_red_a99));
		} else {
			leftText.setBackground(getResources().getDrawable(R.drawable.circle_gray_a99));
		}

		if (right) {
			rightText.setBackground(getResources().getDrawable(R.drawable.circle_red_r_a99));
		} else {
			rightText.setBackground(getResources().getDrawable(R.drawable.circle_gray_r_a99));
		}
	}

	/**
	 * 设置是否长时间显示
	 *
	 * @param keep
	 */
	public void setKeepVisible(boolean keep) {
		this.keepVisible = keep;
		setClickListeners();
	}

	public void showButtons() {
		leftText.setVisibility(View.VISIBLE);
		rightText.setVisibility(View.VISIBLE);
		// Each call restarts the five-second timer, so repeated taps keep the buttons up.
		if (!keepVisible) {
			startCountdown();
		}
	}

	public void hideButtons() {
		leftText.setVisibility(View.GONE);
		rightText.setVisibility(View.GONE);
	}

	private void startCountdown() {
		// Cancelling first keeps only one timer running, so an older timer cannot hide buttons
		// that were just shown again.
		cancelCountdown();
		// 5000 ms in total with 1000 ms ticks. Only the finish callback does anything.
		countDownHelper = new CountDownHelper(5000, 1000);
		countDownHelper.setListener(new CountDownHelper.CountDownListener() {
			@Override
			public void onStart() {

			}

			@Override
			public void onTick2(long millisUntilFinished) {

			}

			@Override
			public void onFinish2() {
				CourseNextAndPreLayout.this.hideButtons();
			}
		});
		countDownHelper.start();
	}

	CountDownHelper countDownHelper;

	public void cancelCountdown() {
		if (countDownHelper != null) {
			countDownHelper.cancel();
		}
	}

	public void pauseCountdown() {
		if (countDownHelper != null) {
			countDownHelper.release();
		}
	}

	//上一个/下一个按钮的点击监听
	public interface NextPreListener {
		void onPreClick();

		void onNextClick();
	}

	public void setCourseNextAndPreLayoutLinstener(NextPreListener listener) {
		this.listener = listener;
	}

	/**
	 * Stops the timer through pauseCountdown and drops the listener, so later button clicks reach
	 * nothing.
	 */
	public void release() {
		pauseCountdown();
		listener = null;
	}
}
