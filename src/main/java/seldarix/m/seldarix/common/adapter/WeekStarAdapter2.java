/*
 * Presents a fixed list of five week-star rows, each inflated from the same layout with an avatar,
 * a name, a follow button, a like count, share, comment and collection icons, and homework and
 * description texts. It takes no data: bindItem only attaches a row click listener, so each row
 * shows what the layout itself contains. A tap calls ItemClickListener.onItemClick with no
 * arguments, so the receiver cannot tell which of the five rows was tapped.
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

public class WeekStarAdapter2 extends RecyclerView.Adapter {
    /**
     * Holds the row's views, found once at inflation; binding touches only itemView.
     */
    class WeekStarViewHolder extends RecyclerView.ViewHolder {
        private ImageView userIcon;
        private TextView userName;
        private ImageView followButton;
        private ImageView zanIcon;
        private TextView zanNum;
        private ImageView shareIcon;
        private ImageView commentIcon;
        private ImageView collectionIcon;
        private TextView finishHomework;
        private TextView desc;

        public WeekStarViewHolder(View view) {
            super(view);
            userIcon = (ImageView) view.findViewById(R.id.iv_user_icon);
            userName = (TextView) view.findViewById(R.id.tv_user_name);
            followButton = (ImageView) view.findViewById(R.id.iv_follow_btn);
            zanIcon = (ImageView) view.findViewById(R.id.iv_zan);
            zanNum = (TextView) view.findViewById(R.id.tv_zan_num);
            shareIcon = (ImageView) view.findViewById(R.id.iv_share);
            commentIcon = (ImageView) view.findViewById(R.id.iv_comment);
            collectionIcon = (ImageView) view.findViewById(R.id.iv_collection);
            finishHomework = (TextView) view.findViewById(R.id.tv_finish_hw);
            desc = (TextView) view.findViewById(R.id.tv_desc);
        }
    }

    private Context context;
    private ItemClickListener clickListener;

    public WeekStarAdapter2(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((WeekStarViewHolder) holder, position);
    }

    public WeekStarViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new WeekStarViewHolder(LayoutInflater.from(context).inflate(R.layout.item_week_star, parent, false));
    }

    public void bindItem(WeekStarViewHolder holder, final int position) {
        // The listener is set on each bind, and the field is read at tap time. A listener
        // registered later still gets taps, and a null one makes taps do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) clickListener.onItemClick();
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is constant and does not depend on any data.
        return 5;
    }

    public void setOnItemClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ItemClickListener {
        void onItemClick();
    }
}
