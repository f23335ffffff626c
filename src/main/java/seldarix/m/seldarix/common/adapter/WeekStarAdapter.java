/*
 * Shows a fixed list of five item_week_star rows whose views are looked up but not filled with
 * data. The only behaviour bound to a row is a click that calls WeekStarClickListener.onItemClick.
 * That callback does not say which row was tapped.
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

public class WeekStarAdapter extends RecyclerView.Adapter<WeekStarAdapter.WeekStarViewHolder> {

    private Context context;
    private WeekStarClickListener listener;

    public WeekStarAdapter(Context context) {
        this.context = context;
    }

    @Override
    public WeekStarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WeekStarViewHolder(LayoutInflater
                .from(context).inflate(R.layout.item_week_star,parent,false));
    }

    /**
     * The click handler is set again on every bind; with no listener set, taps do nothing.
     */
    @Override
    public void onBindViewHolder(WeekStarViewHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemClick();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A constant count of five, independent of any data.
        return 5;
    }

    class WeekStarViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatar;
        private TextView name;
        private ImageView followIcon;
        private ImageView zanIcon;
        private TextView zanCount;
        private ImageView shareIcon;
        private ImageView commentIcon;
        private ImageView collectIcon;

        private TextView finishText; // 完成作业
        private TextView descText; // 备注

        public WeekStarViewHolder(View view) {
            super(view);
            avatar = (ImageView) view.findViewById(R.id.iv_user_icon);
            name = (TextView) view.findViewById(R.id.tv_user_name);
            followIcon = (ImageView) view.findViewById(R.id.iv_follow_btn);
            zanIcon = (ImageView) view.findViewById(R.id.iv_zan);
            zanCount = (TextView) view.findViewById(R.id.tv_zan_num);
            shareIcon = (ImageView) view.findViewById(R.id.iv_share);
            commentIcon = (ImageView) view.findViewById(R.id.iv_comment);
            collectIcon = (ImageView) view.findViewById(R.id.iv_collection);
            finishText = ((TextView) view.findViewById(R.id.tv_finish_hw));
            descText = ((TextView) view.findViewById(R.id.tv_desc));
        }
    }

    /**
     * Rows read the field when clicked, so a replacement listener also applies to rows that are
     * already bound.
     */
    public void setListener(WeekStarClickListener listener) {
        this.listener = listener;
    }

    /**
     * A single callback with no arguments, so a handler cannot tell the rows apart.
     */
    public interface WeekStarClickListener{
        void onItemClick();
    }
}
