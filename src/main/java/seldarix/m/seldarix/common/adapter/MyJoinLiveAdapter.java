/*
 * Shows a fixed list of five item_mine_join_live rows; binding only updates the separator line,
 * which is hidden on the last row.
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

public class MyJoinLiveAdapter extends RecyclerView.Adapter{
    private Context context;

    public MyJoinLiveAdapter(Context context){
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createLiveHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createLiveHolder only returns LiveViewHolder instances.
        updateLineVisibility((LiveViewHolder) holder,position);
    }

    @Override
    public int getItemCount() {
        // The count is fixed at 5, and updateLineVisibility uses it, so the last row is position
        // 4.
        return 5;
    }

    public LiveViewHolder createLiveHolder(ViewGroup parent, int viewType){
        return new LiveViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mine_join_live,parent,false));
    }

    public void updateLineVisibility(LiveViewHolder holder,int position){
        // INVISIBLE keeps the line's layout space, and the VISIBLE branch resets holders recycled
        // from the last row.
        if(position == getItemCount() - 1){
            holder.line.setVisibility(View.INVISIBLE);
        }else{
            holder.line.setVisibility(View.VISIBLE);
        }
    }


    class LiveViewHolder extends RecyclerView.ViewHolder{
        private ImageView coverView;
        private TextView titleView,authorView,dateView;
        private View line;

        public LiveViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.iv_live_icon);
            titleView = (TextView) itemView.findViewById(R.id.tv_live_title);
            authorView = (TextView) itemView.findViewById(R.id.tv_author);
            dateView = (TextView) itemView.findViewById(R.id.tv_live_date);
            line = itemView.findViewById(R.id.v_line);
        }
    }
}
