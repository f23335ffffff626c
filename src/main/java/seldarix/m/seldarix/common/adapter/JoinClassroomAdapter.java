/*
 * Shows a fixed count of three joined-classroom rows from one layout. Binding only hides the
 * divider on the last row, and the adapter has no listener or data source.
 */
package seldarix.m.seldarix.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

/**
 * 我加入的教室列表Adapter
 */
public class JoinClassroomAdapter extends RecyclerView.Adapter {

    /**
     * Used only to inflate the row layout.
     */
    private Context context;

    public JoinClassroomAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createJoinClassroomViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindJoinClassroomViewHolder((JoinClassroomViewHolder) holder, position);
    }

    /**
     * 创建ViewHolder
     *
     * @param parent
     * @param viewType
     * @return
     */
    public JoinClassroomViewHolder createJoinClassroomViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_join_classroom, parent, false);
        return new JoinClassroomViewHolder(view);
    }

    /**
     * 绑定ViewHolder
     *
     * @param holder
     * @param position
     */
    public void bindJoinClassroomViewHolder(JoinClassroomViewHolder holder, int position) {
        // With the fixed count of 3, position 2 is the last row and hides its divider.
        if (position == getItemCount() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // The row count is fixed at 3.
        return 3;
    }

    /**
     * Caches the icon, text and divider views of one classroom row. Binding changes only the
     * divider.
     */
    class JoinClassroomViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView nameText;
        private TextView descText;
        private TextView joinNumText;

        private View divider;

        public JoinClassroomViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            descText = (TextView) itemView.findViewById(R.id.tv_desc);
            joinNumText = (TextView) itemView.findViewById(R.id.tv_join_num);
            divider = itemView.findViewById(R.id.v_line);
        }
    }
}
