/*
 * Defines a RecyclerView adapter for course rows, each with a name, a play tag and a divider,
 * where a tap reports the row position to an ItemClickListener. The adapter holds no data list.
 * getItemCount returns 0, so a RecyclerView using it shows no rows and does not call the create or
 * bind paths. bindItem, when called, only sets the divider and the click listener.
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

public class CoursePlayAdapter extends RecyclerView.Adapter {
    class CoursePlayViewHolder extends RecyclerView.ViewHolder {
        private TextView courseName;
        private ImageView playTag;
        private View divider;

        public CoursePlayViewHolder(View view) {
            super(view);
            courseName = (TextView) view.findViewById(R.id.tv_c_name);
            playTag = (ImageView) view.findViewById(R.id.iv_play_tag);
            divider = view.findViewById(R.id.v_line);
        }
    }

    private Context context;
    private ItemClickListener clickListener;

    public CoursePlayAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CoursePlayViewHolder) holder, position);
    }

    public CoursePlayViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new CoursePlayViewHolder(LayoutInflater.from(context).inflate(R.layout.item_courseplay_p_d, parent, false));
    }

    public void bindItem(CoursePlayViewHolder holder, final int position) {
        // Hides the divider only when the position equals getItemCount() - 1. Both states are set
        // because holders are recycled.
        if (position == getItemCount() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        setItemClick(holder, position);
    }

    private void setItemClick(CoursePlayViewHolder holder, final int position) {
        // The position is captured when the row is bound, so the callback reports the position at
        // bind time, not the current one after items move.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) clickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    public void setOnItemClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
