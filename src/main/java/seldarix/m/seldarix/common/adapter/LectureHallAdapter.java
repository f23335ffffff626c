/*
 * Renders a fixed number of rows from one layout without any bound data, so bindHolder only
 * decides which decorations each row shows. The first row shows the tag text and the separator
 * line, middle rows hide the tag, and the last row hides both while keeping the line's space.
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
 * description: 讲堂adapter
 */
public class LectureHallAdapter extends RecyclerView.Adapter<LectureHallAdapter.LectureHallViewHolder>{

    private Context context;

    @Override
    public LectureHallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(LectureHallViewHolder holder, int position) {
        bindHolder(holder,position);
    }

    public LectureHallAdapter(Context context) {
        this.context = context;
    }

    public LectureHallViewHolder createHolder(ViewGroup parent, int viewType) {
        return new LectureHallViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_lecture_hall_data,parent,false));
    }

    public void bindHolder(LectureHallViewHolder holder, int position) {
        // The first-row check comes first, so if the count were 1 that row would keep its tag and
        // line. With six rows, position 0 gets both, positions 1 to 4 only the line, and position
        // 5 neither. GONE removes the tag's space, while INVISIBLE keeps the line's.
        if (position == 0){
            holder.tagText.setVisibility(View.VISIBLE);
            holder.lineView.setVisibility(View.VISIBLE);
        }else if (position == getItemCount()-1){
            holder.tagText.setVisibility(View.GONE);
            holder.lineView.setVisibility(View.INVISIBLE);
        }else {
            holder.tagText.setVisibility(View.GONE);
            holder.lineView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // The row count is a constant and does not depend on any list, so every row is inflated
        // and bound even though no data is filled in.
        return 6;
    }

    class LectureHallViewHolder extends RecyclerView.ViewHolder{

        private TextView tagText;
        private ImageView iconImage;
        private TextView titleText;
        private TextView descText;
        private TextView numText;
        private ImageView tagIcon;
        private View lineView;

        public LectureHallViewHolder(View itemView) {
            super(itemView);
            tagText = (TextView) itemView.findViewById(R.id.tv_tag);
            iconImage = (ImageView) itemView.findViewById(R.id.iv_icon);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            descText = (TextView) itemView.findViewById(R.id.tv_desc);
            numText = (TextView) itemView.findViewById(R.id.tv_num);
            tagIcon = (ImageView) itemView.findViewById(R.id.iv_tag);
            lineView = itemView.findViewById(R.id.v_line);
        }
    }
}
