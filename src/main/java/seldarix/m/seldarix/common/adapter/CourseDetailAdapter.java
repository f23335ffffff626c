/*
 * Lists the lesson items of a prepared course, numbering rows from 1 and showing each item's title
 * and description, and can highlight one selected row. The host supplies data through setItems or
 * setItemsAndSelect, and both redraw every row. selectedPosition, -1 by default, chooses the text
 * colours in onBindViewHolder and also blocks clicks on the selected row. All other taps go out
 * through OnItemClickListener with the row's bound position.
 */
package seldarix.m.seldarix.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import java.util.List;

import seldarix.m.seldarix.models.PrepareLessonsModel;

public class CourseDetailAdapter extends RecyclerView.Adapter<CourseDetailAdapter.DetailViewHolder> {

    /**
     * Caches the number, title, description and "more" icon views once per inflated row.
     */
    class DetailViewHolder extends RecyclerView.ViewHolder {

        private TextView numberText; //编号
        private TextView titleText; //标题
        private TextView descText; //描述
        private ImageView moreImage;//更多图标

        public DetailViewHolder(View itemView) {
            super(itemView);
            numberText = (TextView) itemView.findViewById(R.id.tv_pnum);
            titleText = (TextView) itemView.findViewById(R.id.tv_name);
            descText = (TextView) itemView.findViewById(R.id.tv_desc);
            moreImage = (ImageView) itemView.findViewById(R.id.iv_more);
        }
    }

    private List<PrepareLessonsModel.DataBean.ItemsBean> items;
    private Context context;
    private OnItemClickListener listener;
    /**
     * -1 means nothing is selected. Any value of 0 or more switches binding into the coloured
     * mode, and it also stops that row's clicks from being reported.
     */
    private int selectedPosition = -1;

    public CourseDetailAdapter(Context context) {
        this.context = context;
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_course_detail, parent, false);
        return new DetailViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final DetailViewHolder holder, final int position) {
        // With a null or empty list the count is 0, so neither the texts nor the click listener
        // are bound.
        if (getItemCount() > 0) {
            if (items!=null&&items.size()>0){
                // Shows a 1-based number, for example "1" for position 0.
                holder.numberText.setText((position + 1) + "");
                PrepareLessonsModel.DataBean.ItemsBean item = items.get(position);
                String title=item.getTitle();
                // TextUtils.isEmpty is true for both null and "", so a missing title is shown as
                // an empty string.
                if (TextUtils.isEmpty(title)){
                    title="";
                }
                holder.titleText.setText(title);
                String desc=item.getDesc();
                if (TextUtils.isEmpty(desc)){
                    desc="";
                }
                holder.descText.setText(desc);
                // With a selection set, the selected row gets red on all three texts and every
                // other row gets a white title with gray number and description. Both branches set
                // colours because recycled holders keep the colours from their last bind. The more
                // icon is hidden in every case.
                if (selectedPosition >= 0) {
                    holder.moreImage.setVisibility(View.GONE);
                    if (selectedPosition == position) {
                        holder.titleText.setTextColor(context.getResources().getColor(R.color.red_da6666));
                        holder.descText.setTextColor(context.getResources().getColor(R.color.red_da6666));
                        holder.numberText.setTextColor(context.getResources().getColor(R.color.red_da6666));
                    } else {
                        holder.titleText.setTextColor(context.getResources().getColor(R.color.app_white));
                        holder.descText.setTextColor(context.getResources().getColor(R.color.gray_9b));
                        holder.numberText.setTextColor(context.getResources().getColor(R.color.gray_9b));
                    }
                } else {
                    holder.moreImage.setVisibility(View.GONE);
                }
            }
            // The click handler captures the position at bind time. With selectedPosition 2,
            // tapping row 2 does nothing and tapping row 3 calls onItemClick(3). The listener
            // field is read at click time, so a listener set after binding still receives clicks.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null&&(position!=selectedPosition)) {
                        listener.onItemClick(position);
                    }
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never called for it.
        return items == null ? 0 : items.size();
    }

    public void setItems(List<PrepareLessonsModel.DataBean.ItemsBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Both fields are assigned before the single notifyDataSetChanged, so the redraw already sees
     * the new list and the new selection together.
     */
    public void setItemsAndSelect(List<PrepareLessonsModel.DataBean.ItemsBean> items, int selectedPosition) {
        this.items = items;
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public PrepareLessonsModel.DataBean.ItemsBean getItem(int position) {
        // Returns null when no list is set or the position is at or past the end, for example
        // position 3 with 3 items.
        return items != null && position < items.size() ? items.get(position) : null;
    }

    public List<PrepareLessonsModel.DataBean.ItemsBean> getItems() {
        return items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the adapter position captured when the tapped row was bound.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
