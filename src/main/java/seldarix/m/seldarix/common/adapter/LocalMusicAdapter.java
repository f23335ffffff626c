/*
 * Shows a fixed list of five item_local_music rows; binding only sets the separator line, which is
 * hidden on the last row.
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

public class LocalMusicAdapter extends RecyclerView.Adapter{
    private Context context;

    public LocalMusicAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The count is fixed at 5, and setLineVisibility uses it to find the last row, position 4.
        return 5;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMusicHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createMusicHolder is the only holder factory.
        setLineVisibility((LocalMusicViewHolder) holder,position);
    }

    public LocalMusicViewHolder createMusicHolder(ViewGroup parent, int viewType){
        return new LocalMusicViewHolder(LayoutInflater.from(context).inflate(R.layout.item_local_music,parent,false));
    }

    public void setLineVisibility(LocalMusicViewHolder holder,int position){
        // INVISIBLE rather than GONE keeps the space the line takes in layout. The else branch is
        // needed because a recycled holder may come from the last row with its line hidden.
        if(position == getItemCount() - 1){
            holder.line.setVisibility(View.INVISIBLE);
        }else{
            holder.line.setVisibility(View.VISIBLE);
        }
    }


    class LocalMusicViewHolder extends RecyclerView.ViewHolder{
        private ImageView icon;
        private TextView nameView;
        private TextView descView;
        private View line;

        public LocalMusicViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            descView = (TextView) itemView.findViewById(R.id.tv_desc);
            line = itemView.findViewById(R.id.v_line);
        }
    }
}
