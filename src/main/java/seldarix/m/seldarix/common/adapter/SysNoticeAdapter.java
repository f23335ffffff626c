/*
 * Backs the notice page's system-message list with three fixed rows inflated from
 * item_sysnotice_sys. onCreateViewHolder delegates to createSysHolder. onBindViewHolder casts to
 * SysViewHolder and hands it to updateSysItem, which only chooses whether the bottom line is
 * visible.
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
 * @desc 通知页面系统消息adapter
 */
public class SysNoticeAdapter extends RecyclerView.Adapter {
    /**
     * Used solely to obtain the LayoutInflater in createSysHolder.
     */
    private Context context;

    public SysNoticeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSysHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The single view type guarantees the holder was built by createSysHolder, so this cast
        // holds.
        SysViewHolder customerHolder = (SysViewHolder) holder;
        updateSysItem(customerHolder, position);
    }

    /**
     * 创建系统消息holder
     *
     * @param parent
     * @param viewType
     * @return
     */
    public SysViewHolder createSysHolder(ViewGroup parent, int viewType) {
        return new SysViewHolder(LayoutInflater.from(context).inflate(R.layout.item_sysnotice_sys, parent, false));
    }

    public void updateSysItem(SysViewHolder holder, int position) {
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
     * 系统消息holder
     */
    class SysViewHolder extends RecyclerView.ViewHolder {
        private ImageView userIcon;
        private TextView nameText;
        private ImageView officialIcon;
        private ImageView unreadTag;
        private TextView contentText;
        private TextView dateText;
        private ImageView sysIcon;
        private View bottomLine;

        public SysViewHolder(View itemView) {
            super(itemView);
            userIcon = (ImageView) itemView.findViewById(R.id.iv_user_icon);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            officialIcon = (ImageView) itemView.findViewById(R.id.iv_guanfang);
            unreadTag = (ImageView) itemView.findViewById(R.id.iv_read_tag);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            dateText = (TextView) itemView.findViewById(R.id.tv_date);
            sysIcon = (ImageView) itemView.findViewById(R.id.iv_sys_icon);
            bottomLine = itemView.findViewById(R.id.v_bml);
        }
    }
}
