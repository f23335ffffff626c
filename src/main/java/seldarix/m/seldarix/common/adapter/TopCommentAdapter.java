/*
 * Shows a plain list of comments, one item_weekstard_top_item row per CommentListBean, with no
 * trailing row and no click handling. In this package it backs the header's teacher comment list
 * in HomeWorkVideoAdapter. Each row shows a circular avatar, the name, the time and the content,
 * and setComments swaps in a list and redraws.
 */
package seldarix.m.seldarix.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import java.util.List;

import seldarix.m.seldarix.models.HomeWorkVideoDetailModel;
import com.talletia.zgtclive.utils.ImageLoader2;

public class TopCommentAdapter extends RecyclerView.Adapter<TopCommentAdapter.TopCommentViewHolder> {

    private Context context;
    private List<HomeWorkVideoDetailModel.DataBean.CommentListBean> comments;

    public TopCommentAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list object; HomeWorkVideoAdapter passes its own comments list, so
     * entries added there appear after the next setComments call.
     */
    public void setComments(List<HomeWorkVideoDetailModel.DataBean.CommentListBean> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    @Override
    public TopCommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TopCommentViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_weekstard_top_item,parent,false));
    }

    @Override
    public void onBindViewHolder(TopCommentViewHolder holder, int position) {
        if (comments!= null && comments.size()>0){
            final HomeWorkVideoDetailModel.DataBean.CommentListBean comment = comments.get(position);
            // A null entry skips binding, so that holder keeps whatever it showed before.
            if (comment!=null){
                String username = comment.getUsername();  // 用户名
                String heading = comment.getHeading();   // 用户头像
                String comment_time = comment.getComment_time(); // 评论时间
                String content = comment.getContent();   // 评论内容
                comment.getUsername();
                // Clearing the avatar when there is no URL keeps a recycled row from showing
                // another user's picture.
                if (!TextUtils.isEmpty(heading)) {
                    ImageLoader2.loadCircleUrl(context,holder.avatar,heading,0);
                } else {
                    holder.avatar.setImageDrawable(null);
                }
                holder.content.setText(content);
                holder.name.setText(username);
                holder.time.setText(comment_time);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Unlike CommentListAdapter there is no extra row: the count equals the list size, and 0
        // for null.
        return comments != null ? comments.size() : 0;
    }

    class TopCommentViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatar;
        private TextView name;
        private TextView time;

        private TextView likeCount;
        private TextView content;

        public TopCommentViewHolder(View view) {
            super(view);
            avatar = (ImageView) view.findViewById(R.id.iv_user_icon);
            name = (TextView) view.findViewById(R.id.tv_user_name);
            time = ((TextView) view.findViewById(R.id.tv_time));
            likeCount = ((TextView) view.findViewById(R.id.tv_zan_num));
            content = ((TextView) view.findViewById(R.id.tv_cmt_c));
        }
    }
}
