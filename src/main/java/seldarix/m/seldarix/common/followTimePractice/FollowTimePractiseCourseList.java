/*
 * Shows the lesson items in a vertical RecyclerView through a CourseDetailAdapter, with a count
 * line and a close button. setDataToList fills the adapter, marks the given position and scrolls
 * to it. Row taps and the close button are forwarded to one Listener, which the control panel sets
 * and later clears on release.
 */
package seldarix.m.seldarix.common.followTimePractice;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import java.util.List;

import seldarix.m.seldarix.common.adapter.CourseDetailAdapter;
import seldarix.m.seldarix.models.PrepareLessonsModel;

/**
 * 跟时训练目录控制页面
 */

public class FollowTimePractiseCourseList extends RelativeLayout {

    private CourseDetailAdapter adapter;
    private RecyclerView recyclerView;
    private Context context;
    private RelativeLayout titleLayout;
    private TextView titleText;
    private TextView infoText;
    private ImageView closeButton;
    private Listener listener;

    public FollowTimePractiseCourseList(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public FollowTimePractiseCourseList(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * Uses the context field, so both constructors assign it before calling this.
     */
    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_ftp_courselist, this, true);
        titleLayout = (RelativeLayout) view.findViewById(R.id.ll_title);
        titleText = (TextView) view.findViewById(R.id.tv_title);
        infoText = (TextView) view.findViewById(R.id.tv_title_info);
        closeButton = (ImageView) view.findViewById(R.id.iv_menu_close);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_ftp_cl);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CourseDetailAdapter(context);
        recyclerView.setAdapter(adapter);
        bindListeners();
    }

    public void bindListeners() {
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                if (listener != null) {
                    listener.onClose();
                }
            }
        });

        adapter.setOnItemClickListener(new CourseDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (listener != null) {
                    // The list is read back from the adapter, so the callback gets the items
                    // actually displayed.
                    List<PrepareLessonsModel.DataBean.ItemsBean> items = adapter.getItems();
                    listener.onItemSelected(position, items);
                }
            }
        });
    }

    public void setDataToList(List<PrepareLessonsModel.DataBean.ItemsBean> items, final int position) {
        // A null list changes nothing, keeping the previous count and rows.
        if (items != null) {
            // For example 12 items read "共(12)条".
            infoText.setText("共(" + items.size() + ")条");
            adapter.setItemsAndSelect(items, position);
            // Scrolls only for positions 1 to size minus 1: position 0 is already at the top, and
            // -1 or an out-of-range value is skipped.
            if (position > 0 && position < items.size()) {
                recyclerView.scrollToPosition(position);
            }
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void clearListener() {
        listener = null;
    }

    public void setFollowTimePractiseCourseListListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onClose();

        void onItemSelected(int position, List<PrepareLessonsModel.DataBean.ItemsBean> items);
    }
}
