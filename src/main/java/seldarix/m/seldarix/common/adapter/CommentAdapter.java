/*
 * Lists comments with avatar, user name, time and text, and hides the divider under the last row.
 * Tapping a comment's content area passes that comment's text to OnCommentClickListener.
 * setComments replaces the list and rebinds everything. addComments appends a further page into
 * that same list object, so that list must be mutable, and it then updates only the changed range.
 */
package seldarix.m.seldarix.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import java.util.List;

import seldarix.m.seldarix.models.ShowCmtModel;
import com.talletia.zgtclive.utils.ImageLoader2;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {

    private Context context;
    private List<ShowCmtModel.DataBean> comments;
    private OnCommentClickListener listener;

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public CommentViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new CommentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_weekstard_data_item, parent, false));
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(CommentViewHolder holder, int position) {
        bindComment(holder, position);
    }

    public CommentAdapter(Context context) {
        this.context = context;
    }

    private void bindComment(CommentViewHolder holder, int position) {
        // Both branches set the divider because holders are reused. INVISIBLE keeps the divider's
        // space in the layout, so the last row has the same height as the others.
        if (position == getItemCount() - 1) {
            // last divider
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // Position-dependent divider handling runs first; row data is bound only when a non-empty
        // list is present.
        if (comments != null && comments.size() > 0) {
            final ShowCmtModel.DataBean dataBean = comments.get(position);
            String userName = dataBean.getUsername();
            userName = TextUtils.isEmpty(userName) ? "" : userName;
            holder.userName.setText(userName);
            String dateName = dataBean.getComment_time();
            dateName = TextUtils.isEmpty(dateName) ? "" : dateName;
            holder.timeText.setText(dateName);
            String contentString = dataBean.getContent();
            contentString = TextUtils.isEmpty(contentString) ? "" : contentString;
            holder.contentText.setText(contentString);

            // 加载头像
            String avatar = dataBean.getHeadimg();
            // With an empty avatar URL the image view is cleared. getWidth() is 0 until the
            // view has been laid out.
            if (!TextUtils.isEmpty(avatar)) {
                // The current view width is used as the size argument and is 0 until the avatar
                // has been laid out.
                ImageLoader2.loadSquareUrl(context, holder.avatar, avatar, holder.avatar.getWidth());
            } else {
                // Clearing the drawable keeps a reused holder from showing the previous row's
                // avatar.
                holder.avatar.setImageDrawable(null);
            }

            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Passes the raw content, which may be null or empty, not the text shown
                        // in the row.
                        listener.onCommentClick(dataBean.getContent());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the list given to setComments; a null list gives no rows.
        return comments == null ? 0 : comments.size();
    }

    public void setComments(List<ShowCmtModel.DataBean> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    /**
     * 新数据刷新
     * @param moreComments
     */
    public void addComments(List<ShowCmtModel.DataBean> moreComments) {
        // A further page is dropped when no first page is present, so addComments only ever
        // extends a list set before with setComments.
        if (comments == null || comments.size() == 0) {
            return;
        }

        int oldIndex = comments.size();          // 添加前
        // Appends into the caller's list object given to setComments, not into a copy.
        comments.addAll(moreComments);
        // The old last row is rebound so its divider, hidden while it was last, becomes visible.
        // Example: 10 rows plus 5 new rebinds row 9 and inserts rows 10 to 14.
        this.notifyItemChanged(oldIndex - 1);
        this.notifyItemRangeInserted(oldIndex, moreComments.size());
    }

    public void setListener(OnCommentClickListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the views of one comment row; the "more" text is hidden for every row when the holder
     * is created.
     */
    class CommentViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout contentLayout;
        private ImageView avatar;
        private TextView userName;
        private TextView timeText;
        private TextView zanCount;
        private TextView contentText;
        private TextView moreText;
        private View divider;

        public CommentViewHolder(View itemView) {
            super(itemView);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_content);
            avatar = (ImageView) itemView.findViewById(R.id.iv_user_icon);
            userName = (TextView) itemView.findViewById(R.id.tv_user_name);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            zanCount = (TextView) itemView.findViewById(R.id.tv_zan_num);
            contentText = (TextView) itemView.findViewById(R.id.tv_cmt_c);
            divider = itemView.findViewById(R.id.v_bml);
            moreText = (TextView) itemView.findViewById(R.id.tv_cmt_more);
            // 不显示"更多"
            moreText.setVisibility(View.GONE);
        }
    }

    /**
     * 评论点击监听
     */
    public interface OnCommentClickListener {
        /**
         * Receives the tapped comment's content text.
         */
        void onCommentClick(String comment);
    }
}
