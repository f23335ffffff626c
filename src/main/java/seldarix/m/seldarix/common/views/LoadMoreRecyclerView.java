/*
 * RecyclerView that notifies a listener whenever scrolling settles at a point where the list
 * cannot move any further down.
 */
package seldarix.m.seldarix.common.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewConfiguration;

public class LoadMoreRecyclerView extends RecyclerView {
    private OnScrollAtBottomListener listener;
    private int touchSlop;
    public LoadMoreRecyclerView(Context context) {
        this(context,null);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context.getApplicationContext()).getScaledTouchSlop();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // The check runs only when scrolling stops, so each scroll that ends at the bottom fires
        // once. A list too short to scroll reports the bottom every time it settles.
        if (state==SCROLL_STATE_IDLE){
            if (!canScrollVertically(1)){
                if (listener != null){
                    listener.onReachBottom();
                }
            }
        }
    }

    public void setOnScrollAtBottomListener(OnScrollAtBottomListener listener){
        this.listener = listener;
    }
    public interface OnScrollAtBottomListener{
        void onReachBottom();
    }
}
