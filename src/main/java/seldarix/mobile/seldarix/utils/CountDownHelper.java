/*
 * Wraps an Android CountDownTimer so one listener hears start, tick and finish events, with
 * isStarted guarding against a second start while a countdown runs.
 */
package seldarix.mobile.seldarix.utils;

import android.os.CountDownTimer;

public class CountDownHelper {
	private CountDownTimer timer;
	private boolean isStarted;
	private CountDownListener listener;

	/**
	 * 参数都以毫秒为单位
	 */
	public CountDownHelper(long millisInFuture, long countDownInterval) {
		if (timer == null){
		timer = new CountDownTimer(millisInFuture, countDownInterval) {

			@Override
			public void onTick(long millisUntilFinished) {
				// The listener field is read at each callback, so a listener set after start, or
				// cleared by release, takes effect on the next tick.
				if (listener != null) {
					listener.onTick2(millisUntilFinished);
				}
			}

			@Override
			public void onFinish() {
				isStarted=false;
				if (listener != null) {
					listener.onFinish2();
				}
			}
		};
		}
	}

	public void start() {
		LogUtils.logInfo("msgmsg", "isCountDownTimerStarted"+isStarted);
		// Repeated calls while running are ignored; once onFinish or cancel clears the flag, start
		// runs the timer again from the full duration.
		if(!isStarted){
			isStarted=true;
			if (listener != null) {
				listener.onStart();
			}
			timer.start();
		}

	}

	public void cancel() {
		if (timer != null) {
			timer.cancel();
		}
		isStarted=false;
	}

	// 停止计时并清除监听
	public void release() {
		if (timer != null) {
			timer.cancel();
		}
		listener = null;
	}

	public void setListener(CountDownListener listener) {
		this.listener = listener;
	}

	public interface CountDownListener {
		public void onStart();

		public void onTick2(long millisUntilFinished);

		public void onFinish2();
	}
}
