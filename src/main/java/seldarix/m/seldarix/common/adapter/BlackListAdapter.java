/*
 * Feeds a RecyclerView a fixed list of three blocked-user rows, each inflated from
 * item_black_list_manager. onCreateViewHolder hands off to createBlackListHolder. onBindViewHolder
 * casts the holder and passes it to updateBlackListItem, whose only work is to set the divider's
 * visibility by position.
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
 * @desc 黑名单页面适配器
 */
public class BlackListAdapter extends RecyclerView.Adapter {
    /**
     * Used only to get a LayoutInflater when rows are created.
     */
    private Context context;

    public BlackListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBlackListHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because the adapter has a single view type and createBlackListHolder
        // builds every holder.
        BlackListViewHolder blackListHolder = (BlackListViewHolder) holder;
        updateBlackListItem(blackListHolder, position);
    }

    /**
     * 创建要屏蔽的用户holder
     *
     * @param parent
     * @param viewType
     * @return
     */
    public BlackListViewHolder createBlackListHolder(ViewGroup parent, int viewType) {
        return new BlackListViewHolder(LayoutInflater.from(context).inflate(R.layout.item_black_list_manager, parent, false));
    }

    public void updateBlackListItem(BlackListViewHolder holder, int position) {
        //分割线逻辑
        if (position == getItemCount() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return 3;
    }

    /**
     * 要屏蔽的用户holder
     */
    class BlackListViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView nameText;
        private TextView descText;
        private ImageView deleteIcon;
        private View divider;

        public BlackListViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            descText = (TextView) itemView.findViewById(R.id.tv_desc);
            deleteIcon = (ImageView) itemView.findViewById(R.id.iv_del);
            divider = itemView.findViewById(R.id.v_line);
        }
    }
}
