/*
 * Populates the notice page's likes list with a constant three rows from item_sysnotice_zan.
 * createZanHolder builds each holder for onCreateViewHolder. onBindViewHolder casts it and calls
 * updateZanItem, which only sets the bottom line's visibility.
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
 * @desc 通知页面的赞adapter
 */
public class ZanNoticeAdapter extends RecyclerView.Adapter {
    /**
     * Serves only to get a LayoutInflater in createZanHolder.
     */
    private Context context;

    public ZanNoticeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createZanHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // There is one view type, so every holder here is a ZanViewHolder and the cast holds.
        ZanViewHolder zanHolder = (ZanViewHolder) holder;
        updateZanItem(zanHolder, position);
    }

    /**
     * 创建赞holder
     *
     * @param parent
     * @param viewType
     * @return
     */
    public ZanViewHolder createZanHolder(ViewGroup parent, int viewType) {
        return new ZanViewHolder(LayoutInflater.from(context).inflate(R.layout.item_sysnotice_zan, parent, false));
    }

    public void updateZanItem(ZanViewHolder holder, int position) {
        //底部分割线逻辑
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
     * 赞holder
     */
    class ZanViewHolder extends RecyclerView.ViewHolder {
        private ImageView userIcon;
        private TextView nameText;
        private TextView dateText;
        private ImageView sysIcon;
        private View bottomLine;

        public ZanViewHolder(View itemView) {
            super(itemView);
            userIcon = (ImageView) itemView.findViewById(R.id.iv_user_icon);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            dateText = (TextView) itemView.findViewById(R.id.tv_date);
            sysIcon = (ImageView) itemView.findViewById(R.id.iv_sys_icon);
            bottomLine = itemView.findViewById(R.id.v_bml);
        }
    }
}
