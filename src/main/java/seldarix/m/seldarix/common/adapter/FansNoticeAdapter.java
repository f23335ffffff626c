/*
 * Shows the notice page's new-follower list as three fixed rows from item_sysnotice_fans.
 * onCreateViewHolder goes through createFansHolder. onBindViewHolder casts to FansViewHolder and
 * uses updateFansItem, which toggles only the bottom line.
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
 * @desc 通知页面粉丝adapter
 */
public class FansNoticeAdapter extends RecyclerView.Adapter {
    /**
     * Kept for inflating rows in createFansHolder and for nothing else.
     */
    private Context context;

    public FansNoticeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFansHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // One view type means createFansHolder made this holder, so the cast cannot fail.
        FansViewHolder fansHolder = (FansViewHolder) holder;
        updateFansItem(fansHolder, position);
    }

    /**
     * 创建新增粉丝holder
     *
     * @param parent
     * @param viewType
     * @return
     */
    public FansViewHolder createFansHolder(ViewGroup parent, int viewType) {
        return new FansViewHolder(LayoutInflater.from(context).inflate(R.layout.item_sysnotice_fans, parent, false));
    }

    public void updateFansItem(FansViewHolder holder, int position) {
        //底部的分割线
        if (position == getItemCount() - 1) {
            holder.bottomLine.setVisibility(View.GONE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return 3;
    }

    /**
     * 新增粉丝holder
     */
    class FansViewHolder extends RecyclerView.ViewHolder {
        private ImageView userIcon;
        private TextView nameText;
        private TextView dateText;
        private ImageView focusIcon;
        private View bottomLine;

        public FansViewHolder(View itemView) {
            super(itemView);
            userIcon = (ImageView) itemView.findViewById(R.id.iv_user_icon);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            dateText = (TextView) itemView.findViewById(R.id.tv_date);
            focusIcon = (ImageView) itemView.findViewById(R.id.iv_focus);
            bottomLine = itemView.findViewById(R.id.v_bml);
        }
    }
}
