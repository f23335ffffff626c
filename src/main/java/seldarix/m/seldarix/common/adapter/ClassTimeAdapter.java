/*
 * Lists a class's weekly time slots in a RecyclerView, one row per entry showing its duration,
 * weekday and start time. setItems keeps the list and rebinds everything. onBindViewHolder sets
 * the row's divider, then hands the text to bindItem. With no list set there are no rows.
 */
package seldarix.m.seldarix.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import java.util.List;

import seldarix.m.seldarix.models.ClassDetailModel;

public class ClassTimeAdapter extends RecyclerView.Adapter<ClassTimeAdapter.ViewHolder> {
    private Context context;
    private List<ClassDetailModel.DataBean.WeekPeriodsListBean> items;

    public ClassTimeAdapter(Context context){
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_class_time,parent,false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the last row hides its divider, with INVISIBLE so it keeps its space. Reused rows
        // must get VISIBLE back explicitly.
        if (position == getItemCount() - 1){
            holder.dividerView.setVisibility(View.INVISIBLE);
        } else{
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        bindItem(holder,position);
    }

    private void bindItem(ViewHolder holder,int position){
        // Null or empty fields are shown as empty strings, so a reused row does not keep the
        // previous slot's text.
        if(items != null && items.size() > 0){
            ClassDetailModel.DataBean.WeekPeriodsListBean bean = items.get(position);
            String duration = bean.getDuration();
            if(TextUtils.isEmpty(duration)){
                duration = "";
            }
            holder.durationView.setText(duration);
            String week = bean.getWeek();
            if(TextUtils.isEmpty(week)){
                week = "";
            }
            holder.weekView.setText(week);
            String time = bean.getBeginTime();
            if(TextUtils.isEmpty(time)){
                time = "";
            }
            holder.beginTimeView.setText(time);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Views are looked up once per inflated row and reused on every later bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView durationView;
        private TextView weekView;
        private TextView beginTimeView;
        private View dividerView;
        public ViewHolder(View itemView) {
            super(itemView);
            durationView = itemView.findViewById(R.id.tv_duration);
            weekView = itemView.findViewById(R.id.tv_week);
            beginTimeView = itemView.findViewById(R.id.tv_time);
            dividerView = itemView.findViewById(R.id.v_bml);
        }
    }

    /**
     * The caller's list itself is held. Changes made to it later need another setItems before they
     * show.
     */
    public void setItems(List<ClassDetailModel.DataBean.WeekPeriodsListBean> items){
        this.items = items;
        notifyDataSetChanged();
    }
}
