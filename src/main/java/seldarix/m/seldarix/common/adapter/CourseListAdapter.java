/*
 * Shows a fixed count of six identical course rows with no data bound. Binding only toggles each
 * row's divider and attaches a click listener that calls OnCourseClickListener with no argument,
 * so the listener cannot tell which row was tapped.
 */
package seldarix.m.seldarix.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

/**
 * 我的教材列表Adapter
 */
public class CourseListAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * Optional. A null listener makes clicks do nothing.
     */
    private OnCourseClickListener listener;

    public CourseListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCourseViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCourseViewHolder((CourseViewHolder) holder, position);
    }

    /**
     * 创建ViewHolder
     *
     * @param parent
     * @param viewType
     * @return
     */
    public CourseViewHolder createCourseViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_course, parent, false);
        return new CourseViewHolder(view);
    }

    /**
     * 绑定ViewHolder
     *
     * @param holder
     * @param position
     */
    public void bindCourseViewHolder(CourseViewHolder holder, final int position) {
        // With the fixed count of 6, only position 5 hides its divider.
        if (position == getItemCount() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // The callback carries no position or id.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCourseClick();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is fixed at 6 and does not depend on any data.
        return 6;
    }

    public void setListener(OnCourseClickListener listener) {
        this.listener = listener;
    }

    /**
     * 我的教材列表项Item的操作回调
     */
    public interface OnCourseClickListener {

        void onCourseClick();

    }

    /**
     * Caches the name, message and divider views of a course row. Only the divider is touched
     * during binding.
     */
    class CourseViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private TextView learnMsgText;
        private TextView courseMsgText;

        private View divider;

        public CourseViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            learnMsgText = (TextView) itemView.findViewById(R.id.tv_learn_msg);
            courseMsgText = (TextView) itemView.findViewById(R.id.tv_course_msg);
            divider = itemView.findViewById(R.id.v_line);
        }
    }
}
