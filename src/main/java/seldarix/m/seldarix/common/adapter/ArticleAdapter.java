/*
 * Supplies a RecyclerView with five rows inflated from one item layout, whatever data the host
 * has. Each holder caches its row's child views once when created, and binding only decides
 * whether that row's divider shows.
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

public class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.ArticleViewHolder> {

    /**
     * Looks up each child view once when the row is inflated, so binding a recycled row needs no
     * further findViewById calls.
     */
    class ArticleViewHolder extends RecyclerView.ViewHolder {

        private ImageView coverImage;//封面图标
        private TextView titleText; //文章标题
        private TextView descText; //文章描述
        private ImageView userAvatar; //用户头像
        private TextView userNameText; //用户昵称
        private View divider;//分割线

        public ArticleViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_ar_icon);
            titleText = (TextView) itemView.findViewById(R.id.tv_ar_title);
            descText = (TextView) itemView.findViewById(R.id.tv_ar_desc);
            userAvatar = (ImageView) itemView.findViewById(R.id.iv_ar_user_icon);
            userNameText = (TextView) itemView.findViewById(R.id.tv_ar_user_name);
            divider = itemView.findViewById(R.id.v_line);
        }
    }

    private Context context;

    public ArticleAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ArticleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the XML layout params resolve against
        // the list while leaving the RecyclerView to add the view itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_frag_article, parent, false);
        return new ArticleViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ArticleViewHolder holder, int position) {
        // With a count of 5, only position 4 hides its divider. The else branch is needed because
        // a recycled holder keeps whatever visibility it was last given.
        if (position == getItemCount() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public int getItemCount() {
        // The row count is fixed, so positions always run from 0 to 4.
        return 5;
    }
}
