package seldarix.common.views.wheelviews;

/**
 * 滚轮适配器
 */
public interface WheelAdapter<T> {

    // 获取数据源
	T getItem(int position);

    // 数据数量
	int getItemsCount();

    // 数据项的索引
	int indexOf(T o);
}
