/*
 * Callbacks marking the start and end of one wheel scroll, from the first drag through the final
 * snap.
 */
package seldarix.m.seldarix.common.views.wheelcustomviews;

/**
 * 滚轮开始/结束滚动的回调
 */
public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
