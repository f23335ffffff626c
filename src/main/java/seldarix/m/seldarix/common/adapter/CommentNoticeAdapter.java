/*
 * Fills the notice page's comment list with a fixed three rows inflated from item_sysnotice_cmt.
 * Creation goes from onCreateViewHolder to createCommentHolder. Binding casts to CommentViewHolder
 * and calls updateCommentItem, which only decides whether the row's bottom line is shown.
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
 * @desc 通知页面的评论adapter
 */
public class CommentNoticeAdapter extends RecyclerView.Adapter {
    /**
     * Needed only for LayoutInflater.from when a comment row is inflated.
     */
    private Context context;

    public CommentNoticeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCommentHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Safe to cast because every holder this adapter returns comes from createCommentHolder,
        // there being one view type.
        CommentViewHolder commentHolder = (CommentViewHolder) holder;
        updateCommentItem(commentHolder, position);
    }

    /**
     * 创建评论holder
     *
     * @param parent
     * @param viewType
     * @return
     */
    public CommentViewHolder createCommentHolder(ViewGroup parent, int viewType) {
        return new CommentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_sysnotice_cmt, parent, false));
    }

    public void updateCommentItem(CommentViewHolder holder, int position) {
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
     * 评论holder
     */
    class CommentViewHolder extends RecyclerView.ViewHolder {
        private ImageView userIcon;
        private TextView nameText;
        private ImageView unreadTag;
        private TextView contentText;
        private TextView dateText;
        private ImageView sysIcon;
        private View bottomLine;

        public CommentViewHolder(View itemView) {
            super(itemView);
            userIcon = (ImageView) itemView.findViewById(R.id.iv_user_icon);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            unreadTag = (ImageView) itemView.findViewById(R.id.iv_read_tag);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            dateText = (TextView) itemView.findViewById(R.id.tv_date);
            sysIcon = (ImageView) itemView.findViewById(R.id.iv_sys_icon);
            bottomLine = itemView.findViewById(R.id.v_bml);
        }
    }
}
