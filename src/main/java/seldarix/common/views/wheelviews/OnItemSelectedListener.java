/*
 * WheelView calls it with the settled item index once the wheel comes to rest.
 */
package seldarix.common.views.wheelviews;

/**
 * 滚轮停在某一项时的回调
 */
public interface OnItemSelectedListener {
	void onItemSelected(int index);
}
