/*
 * Animates a fling on a WheelView as a timer task. Each run moves the wheel's scroll offset by a
 * tenth of the remaining velocity and posts a redraw through the wheel's handler. Once the speed
 * is spent, or a non-looping wheel reaches an end, it cancels the future runs and asks the wheel
 * to settle on an item.
 */
package seldarix.common.views.wheelviews;

import java.util.TimerTask;

/**
 * 惯性滚动任务
 */
final class InertiaTimerTask extends TimerTask {

	final WheelView wheelView;

	int velocity;
	int step;
	int startVelocity;

	InertiaTimerTask(WheelView wheelView, int velocity) {
		super();
		this.wheelView = wheelView;
		this.startVelocity = velocity;
		this.velocity = Integer.MAX_VALUE;
		this.step = 0;
	}

	@Override
	public final void run() {
		if (velocity == Integer.MAX_VALUE) {
			velocity = startVelocity;
		}

		// Example: velocity 25 gives step 2 and leaves 23. Below 10 the step is forced to ±1, so
		// the velocity still reaches ±1 and the fling ends.
		step = (int) (velocity * 0.1F);
		if (step == 0) {
			if (velocity < 0) {
				step = -1;
			} else {
				step = 1;
			}
		}
		if (Math.abs(velocity) <= 1) {
			wheelView.cancelFuture();// 取消
			// 平滑滚动到选中项
			wheelView.handler.sendEmptyMessage(WheelView.MSG_SETTLE);
			return;
		}
		wheelView.totalScrollY += step;
		if (!wheelView.isLoop) {
			float itemHeight = wheelView.itemHeight;
			// 是否超出顶部或底部边界
			if (wheelView.totalScrollY <= -wheelView.initPosition * itemHeight
					|| wheelView.totalScrollY >= itemHeight
							* (wheelView.getItemsCount() - 1 - wheelView.initPosition)) {
				wheelView.totalScrollY -= step;// 恢复状态
				wheelView.cancelFuture();
				wheelView.handler.sendEmptyMessage(WheelView.MSG_SETTLE);
				return;
			}
		}
		// 刷新视图
		wheelView.handler.sendEmptyMessage(WheelView.MSG_INVALIDATE);
		velocity -= step;
	}

}
