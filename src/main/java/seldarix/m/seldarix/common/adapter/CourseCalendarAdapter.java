/*
 * Renders a fixed list of ten calendar rows. Binding only sets each row's divider: hidden on the
 * last row, shown on the rest. Binding sets nothing else.
 */
package seldarix.m.seldarix.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

public class CourseCalendarAdapter extends RecyclerView.Adapter<CourseCalendarAdapter.ViewHolder> {
    private Context context;

    public CourseCalendarAdapter(Context context){
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_course_calendar_c,parent,false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Position 9, the last of the ten, gets an INVISIBLE divider, which still keeps its space.
        if (position == getItemCount() - 1){
            holder.dividerView.setVisibility(View.INVISIBLE);
        } else{
            holder.dividerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // The count is a constant, so the list does not depend on any data.
        return 10;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView dayView;
        private TextView numView;
        private View dividerView;
        public ViewHolder(View itemView) {
            super(itemView);
            dayView = itemView.findViewById(R.id.tv_day);
            numView = itemView.findViewById(R.id.tv_num);
            dividerView = itemView.findViewById(R.id.v_line);
        }
    }
}
