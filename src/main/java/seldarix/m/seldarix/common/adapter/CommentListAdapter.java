/*
 * Renders a video's comment list with one extra row at the end. Every position except the last
 * shows a comment with avatar, name, time and text, and the last position shows a "more" text.
 * With a null or empty list, the single row shows an empty-state prompt instead. Tapping a
 * comment's body sends its text to CommentActionListener.onReplyClick, and tapping the text row
 * calls onMoreClick. Both are dropped while no listener is set.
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

import seldarix.m.seldarix.models.HomeWorkVideoDetailModel;
import com.talletia.zgtclive.utils.ImageLoader2;

public class CommentListAdapter extends RecyclerView.Adapter<CommentListAdapter.CommentViewHolder> {

    private List<HomeWorkVideoDetailModel.DataBean.CommentListBean> comments;
    private Context context;
    private int viewType;

    public CommentListAdapter(Context context,int viewType) {
        this.context = context;
        this.viewType = viewType;
    }

    public void setComments(List<HomeWorkVideoDetailModel.DataBean.CommentListBean> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return new CommentViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_weekstard_data_item,parent,false));
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        // Non-empty case: 3 comments give 4 rows, where positions 0 to 2 bind comments and
        // position 3 becomes the "查看更多评论" row.
        if (comments!= null && comments.size()>0) {
            // 最后一项显示"查看更多"
            if (position == getItemCount() - 1 ){
                holder.moreText.setVisibility(View.VISIBLE);
                holder.contentLayout.setVisibility(View.GONE);
                holder.moreText.setText("查看更多评论");
            }else {
                holder.moreText.setVisibility(View.GONE);
                holder.contentLayout.setVisibility(View.VISIBLE);
                final HomeWorkVideoDetailModel.DataBean.CommentListBean comment = comments.get(position);
                if (comment!=null){
                    String username = comment.getUsername();  // 用户名
                    String heading = comment.getHeading();   // 用户头像
                    String comment_time = comment.getComment_time(); // 评论时间
                    String content = comment.getContent();   // 评论内容
                    comment.getUsername();
                    // Clearing the avatar when there is no image URL keeps a recycled row from
                    // showing an earlier commenter's picture.
                    if (!TextUtils.isEmpty(heading)) {
                        ImageLoader2.loadCircleUrl(context,holder.avatar,heading,0);
                    } else {
                        holder.avatar.setImageDrawable(null);
                    }
                    holder.content.setText(content);
                    holder.name.setText(username);
                    holder.time.setText(comment_time);
                    // Captures this row's comment and passes only its content text to the
                    // listener.
                    holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null)
                                listener.onReplyClick(comment.getContent());
                        }
                    });
                }
            }
        }else{
            // For a null or empty list, getItemCount gives 1, and that single row becomes the
            // empty-state prompt.
            holder.moreText.setVisibility(View.VISIBLE);
            holder.moreText.setText("还没评论呢,快去评论吧~");
            holder.contentLayout.setVisibility(View.GONE);
        }
        // Set on every row, but moreText is visible only on the trailing row or the empty-state
        // row, so only taps there reach onMoreClick.
        holder.moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onMoreClick();
            }
        });

    }

    @Override
    public int getItemCount() {
        // One more than the comment count, and 1 for null, so the trailing row or prompt row is
        // always present.
        return comments != null ? comments.size()+1 : 1;
    }

    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }

    /**
     * Package-visible and assigned through setListener; null means clicks are ignored.
     */
    CommentActionListener listener;
    public interface CommentActionListener{
        void onMoreClick();
        void onReplyClick(String content);
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatar;
        private TextView name;
        private TextView time;

        private TextView likeCount;
        private TextView content;
        private TextView moreText;
        private LinearLayout contentLayout;

        public CommentViewHolder(View view) {
            super(view);
            avatar = (ImageView) view.findViewById(R.id.iv_user_icon);
            name = (TextView) view.findViewById(R.id.tv_user_name);
            time = ((TextView) view.findViewById(R.id.tv_time));
            likeCount = ((TextView) view.findViewById(R.id.tv_zan_num));
            content = ((TextView) view.findViewById(R.id.tv_cmt_c));
            moreText = ((TextView) view.findViewById(R.id.tv_cmt_more));
            contentLayout = ((LinearLayout) view.findViewById(R.id.ll_content));
        }
    }
}
