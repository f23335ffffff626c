/*
 * Shows five fixed rows, each switching between a checked layout and a not-checked label. Binding
 * puts row 2 in the checked state and every other row in the not-checked state. Tapping a row
 * swaps which of its two views is visible.
 */
package seldarix.m.seldarix.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

public class CourseCheckAdapter extends RecyclerView.Adapter<CourseCheckAdapter.ViewHolder> {
    private Context context;

    public CourseCheckAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_course_calendar_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        bindItem(holder, position);
    }

    private void bindItem(final ViewHolder holder, final int position) {
        // Only the third row (position 2) starts checked. This runs on every bind, so a tapped row
        // goes back to this default whenever it is rebound or reused.
        if (position == 2) {
            holder.checkLayout.setVisibility(View.VISIBLE);
            holder.noCheckView.setVisibility(View.GONE);
        } else {
            holder.checkLayout.setVisibility(View.GONE);
            holder.noCheckView.setVisibility(View.VISIBLE);
        }

        //视图的点击
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShown is true only when the label and all its ancestors are visible. For a row
                // being tapped, that reduces to the label's own visibility, so the tap flips
                // whichever view is showing.
                if (holder.noCheckView.isShown()) {
                    holder.checkLayout.setVisibility(View.VISIBLE);
                    holder.noCheckView.setVisibility(View.GONE);
                } else {
                    holder.checkLayout.setVisibility(View.GONE);
                    holder.noCheckView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return 5;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout checkLayout;
        private TextView dateView;
        private TextView detailView;
        private TextView noCheckView;

        public ViewHolder(View itemView) {
            super(itemView);
            checkLayout = itemView.findViewById(R.id.ll_check);
            dateView = itemView.findViewById(R.id.tv_check_date);
            detailView = itemView.findViewById(R.id.tv_check_detail);
            noCheckView = itemView.findViewById(R.id.tv_no_check);
        }
    }
}
