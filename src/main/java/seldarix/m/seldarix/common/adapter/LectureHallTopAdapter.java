/*
 * Shows a fixed row of three items inflated from item_lecture_hall_top. Binding only sets the
 * divider views, so the first item shows its left divider, the last its right divider and the
 * middle item neither.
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

public class LectureHallTopAdapter extends RecyclerView.Adapter{
    private Context context;

    public LectureHallTopAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The count is fixed at 3 regardless of any data, and setDividerVisibility uses it to find
        // the last position.
        return 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTopHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a TopViewHolder.
        setDividerVisibility((TopViewHolder) holder,position);
    }

    public TopViewHolder createTopHolder(ViewGroup parent, int viewType){
        return new TopViewHolder(LayoutInflater.from(context).inflate(R.layout.item_lecture_hall_top,parent,false));
    }

    public void setDividerVisibility(TopViewHolder holder,int position){
        // Both dividers are set in every branch because a recycled holder keeps the visibility
        // from its previous position. With 3 items, position 0 shows only the left divider, 2
        // shows only the right and 1 shows none; with a count of 1, position 0 would take this
        // first branch.
        if(position == 0){
            holder.leftDivider.setVisibility(View.VISIBLE);
            holder.rightDivider.setVisibility(View.GONE);
        }else if(position == getItemCount() -1){
            holder.leftDivider.setVisibility(View.GONE);
            holder.rightDivider.setVisibility(View.VISIBLE);
        }else{
            holder.leftDivider.setVisibility(View.GONE);
            holder.rightDivider.setVisibility(View.GONE);
        }
    }

    class TopViewHolder extends RecyclerView.ViewHolder{
        private View leftDivider,rightDivider;
        private ImageView icon;
        private TextView titleView;

        public TopViewHolder(View itemView) {
            super(itemView);
            leftDivider = itemView.findViewById(R.id.v_left);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            rightDivider = itemView.findViewById(R.id.v_right);
        }
    }
}
