/*
 * Shows a class's homework entries as RecyclerView rows and reports taps by homework id. setItems
 * keeps the given list and triggers a full rebind. onBindViewHolder then fills one row per entry
 * with a title, the teacher's avatar, content, time and a completion status. It also wires a row
 * click that passes the entry's id to the listener set through setOnItemClickListener. Until
 * setItems is called, getItemCount returns 0, so no row is bound.
 */
package seldarix.m.seldarix.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import java.util.List;

import seldarix.m.seldarix.common.views.ExpandableTextView;
import seldarix.m.seldarix.models.ClassDetailHwModel;
import com.talletia.zgtclive.utils.ImageLoader2;

public class ClassHomeworkAdapter extends RecyclerView.Adapter<ClassHomeworkAdapter.ViewHolder> {
    private Context context;
    private List<ClassDetailHwModel.DataBean> items;
    private OnItemClickListener itemClickListener;

    public ClassHomeworkAdapter(Context context){
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_class_detail_shw,parent,false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The last row hides its divider with INVISIBLE, so the divider still takes its space.
        // Rows are reused, so the other rows must get VISIBLE back explicitly.
        if (position == getItemCount() - 1){
            holder.dividerView.setVisibility(View.INVISIBLE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        if (items != null && items.size() > 0){
            ClassDetailHwModel.DataBean bean = items.get(position);
            String class_number = bean.getClass_number();
            if(TextUtils.isEmpty(class_number)){
                class_number = "";
            } else {
                // A non-empty class number gets a trailing space before the suffix, so "3" gives
                // "3 作业". A null or empty one gives just "作业".
                class_number = class_number + " ";
            }
            String title = class_number + "作业";
            holder.titleView.setText(title);
            //头像
            String icon = bean.getTeacher_headimg();
            // With no URL no load is issued, and the ImageView is cleared.
            if(!TextUtils.isEmpty(icon)){
                ImageLoader2.loadSquareUrl(context,holder.avatarView,icon,holder.avatarView.getWidth());
            } else {
                holder.avatarView.setImageDrawable(null);
            }

            String content = bean.getContent();
            if(TextUtils.isEmpty(content)){
                content = "";
            }
            holder.contentView.setText(content);

            String time  = bean.getTime();
            if(TextUtils.isEmpty(time)){
                time = "";
            }
            holder.dateView.setText(time);
            int noFinish = bean.getNo_finish();
            // Status depends on the unfinished count. For example, 3 gives "3人未完成" in one text
            // color with the tag unselected. A count of 0 or below gives "全部完成" in another color
            // with the tag selected.
            if (noFinish > 0){
                holder.statusView.setText(noFinish+"人未完成");
                holder.statusView.setTextColor(0xff4990e2);
                holder.statusTagView.setSelected(false);
            } else{
                holder.statusView.setText("全部完成");
                holder.statusView.setTextColor(0xffda6666);
                holder.statusTagView.setSelected(true);
            }

            // Each bind sets a new anonymous listener that captures this row's bean, so a reused
            // view reports the id of the entry it now shows. itemClickListener is read at click
            // time, so it can be set after binding.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null){
                        itemClickListener.onItemClick(bean.getId());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView avatarView;
        private TextView titleView;
        private ExpandableTextView contentView;
        private TextView sourceView;
        private TextView expandView;
        private TextView dateView;
        private LinearLayout statusLayout;
        private TextView statusView;
        private ImageView statusTagView;
        private View dividerView;
        public ViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_user_icon);
            titleView = itemView.findViewById(R.id.tv_hw_title);
            contentView = itemView.findViewById(R.id.etv_c);
            sourceView = itemView.findViewById(R.id.id_source_textview);
            expandView = itemView.findViewById(R.id.id_expand_textview);
            dateView = itemView.findViewById(R.id.tv_hw_date);
            statusLayout = itemView.findViewById(R.id.ll_hw_status);
            statusView = itemView.findViewById(R.id.tv_hw_status);
            statusTagView = itemView.findViewById(R.id.iv_hw_status_tag);
            dividerView = itemView.findViewById(R.id.v_line);
        }
    }

    /**
     * The caller's list is stored as is. Later changes the caller makes to it show only after
     * another setItems or a notify call.
     */
    public void setItems(List<ClassDetailHwModel.DataBean> items){
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.itemClickListener = listener;
    }

    /**
     * hwId is the bound entry's getId() value.
     */
    public interface OnItemClickListener{
        void  onItemClick(String hwId);
    }
}
