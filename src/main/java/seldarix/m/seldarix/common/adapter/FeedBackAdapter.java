/*
 * Lists feedback entries as rows of user avatar and name, with a divider under every row except
 * the last. setItems swaps in a new list and redraws. onBindViewHolder sets the divider first,
 * then bindItem fills the name and avatar from the FeedBackListModel.DataBean at that position.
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

import seldarix.m.seldarix.models.FeedBackListModel;
import com.talletia.zgtclive.utils.ImageLoader2;

public class FeedBackAdapter extends RecyclerView.Adapter<FeedBackAdapter.FeedBackViewHolder> {

    /**
     * Caches the avatar, name and divider views once per inflated row.
     */
    class FeedBackViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatarImage; //用户头像
        private TextView nameText; //用户昵称
        private View divider;//分割线

        public FeedBackViewHolder(View itemView) {
            super(itemView);
            avatarImage = (ImageView) itemView.findViewById(R.id.iv_user_icon);
            nameText = (TextView) itemView.findViewById(R.id.tv_user_name);
            divider = itemView.findViewById(R.id.v_line);
        }
    }

    private Context context;
    private List<FeedBackListModel.DataBean> items;

    public FeedBackAdapter(Context context) {
        this.context = context;
    }

    @Override
    public FeedBackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_feedback_list, parent, false);
        return new FeedBackViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FeedBackViewHolder holder, int position) {
        // With 3 items only row 2 hides its divider. INVISIBLE keeps the divider's space, unlike
        // GONE, and the else branch restores recycled rows.
        if (position == getItemCount() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        bindItem(holder, position);
    }

    private void bindItem(FeedBackViewHolder holder, int position) {
        // With no list the count is 0 and this is never reached, so the guard only matters if
        // bindItem is called on its own.
        if (items != null && items.size() > 0) {
            FeedBackListModel.DataBean item = items.get(position);
            String username = item.getUsername();
            // A null or empty username is shown as an empty name.
            if (TextUtils.isEmpty(username)) {
                username = "";
            }
            holder.nameText.setText(username);
            String headimg = item.getHeadimg();
            // A non-empty URL loads as a square image at the view's width when it is bound.
            // Otherwise the drawable is cleared so a recycled row drops the previous avatar.
            if (!TextUtils.isEmpty(headimg)) {
                ImageLoader2.loadSquareUrl(context, holder.avatarImage, headimg, holder.avatarImage.getWidth());
            } else {
                holder.avatarImage.setImageDrawable(null);
            }
        }
    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return items == null ? 0 : items.size();
    }

    /**
     * The list reference is stored as given, and one full redraw follows.
     */
    public void setItems(List<FeedBackListModel.DataBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
