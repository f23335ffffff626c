/*
 * Lists live streams inside row 0 of LiveListAdapter, which supplies them through setItems and
 * receives cover taps through OnLiveClickListener. Each row shows the title, user name, a viewer
 * count formatted by UiUtils.formatCount, a cover with a placeholder drawable and a round avatar.
 * The last row hides its divider. setItems keeps the given list and rebinds every row.
 */
package com.talletia.zgtclive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.zgtclive.R;
import com.talletia.zgtclive.models.ZgTcLiveMsgBean;
import com.talletia.zgtclive.utils.ImageLoader2;
import com.talletia.zgtclive.utils.LiveAnalytics;
import com.talletia.zgtclive.utils.ScreenUtils;
import com.talletia.zgtclive.utils.UiUtils;

import java.util.List;

public class LiveOneAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<ZgTcLiveMsgBean.LiveingBean> items;
    private OnLiveClickListener listener;

    private int screenWidth;

    public LiveOneAdapter(final Context context) {
        this.context = context;
        screenWidth = ScreenUtils.getScreenWidth(context);
    }

    public LiveOneItemHolder createHolder(final ViewGroup parent, final int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.zgtc_item_live_one, parent, false);
        return new LiveOneItemHolder(view);
    }

    /**
     * The divider is set on every bind, so recycled holders stay correct, and it is hidden only on
     * the last row: with 3 items, position 2 has none.
     */
    public void bindHolder(final LiveOneItemHolder holder, final int position) {
        if (position == getItemCount()- 1) {
            holder.divider.setVisibility(View.GONE);
        }else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        bindItem(holder,  position);
    }

    private void bindItem(final LiveOneItemHolder holder,final int position) {
        // A null or empty list binds nothing; getItemCount is zero in that case.
        if (items != null && items.size() > 0) {
            final ZgTcLiveMsgBean.LiveingBean item = items.get(position);
            holder.titleText.setText(item.getTitle());
            holder.userNameText.setText(item.getUser_name());

            // The formatted count is followed by a fixed text suffix.
            holder.viewerCountText.setText(UiUtils.formatCount(item.getP_number()) + "人正在看");

            String poster = item.getCover();
            if(!TextUtils.isEmpty(poster)) {
                // The placeholder load runs only for a non-empty cover. The avatar below has
                // the same check.
                ImageLoader2.loadUrlWithPlaceholder(context, holder.coverImage, poster, holder.coverImage.getWidth(), R.drawable.zgtc_zhanwei_juxing);
            } else {
                holder.coverImage.setImageResource(R.drawable.zgtc_zhanwei_juxing);
            }

            if (!TextUtils.isEmpty(item.getUser_headimg())) {
                ImageLoader2.loadCircleUrl(context, holder.avatarImage, item.getUser_headimg(), holder.avatarImage.getWidth());
            } else {
                // A missing avatar clears the image, so a reused row shows no earlier avatar.
                holder.avatarImage.setImageDrawable(null);
            }

            // Only the cover responds to taps. A tap reports the position and title to analytics,
            // then forwards type, id, stream id and play url.
            holder.coverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    LiveAnalytics.reportBannerClick(position, item.getTitle());
                    if (listener != null) {
                        listener.onLiveClick(item.getType(), item.getId(), item.getStreamid(),
                                item.getPlayurl());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setItems(final List<ZgTcLiveMsgBean.LiveingBean> items) {
        // The list is stored as given and every row is rebound; null gives zero rows.
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(final OnLiveClickListener listener) {
        this.listener = listener;
    }

    public interface OnLiveClickListener {
        void onLiveClick(final String type, final int id, final String streamid, final String playurl);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindHolder((LiveOneItemHolder) holder, position);
    }

    class LiveOneItemHolder extends RecyclerView.ViewHolder {

        private ImageView coverImage;
        private TextView tagText;
        private TextView titleText;
        private ImageView avatarImage;
        private TextView userNameText;
        private TextView viewerCountText;
        private View divider;

        public LiveOneItemHolder(final View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.zgtc_live_icon);
            tagText = itemView.findViewById(R.id.zgtc_live_tag);
            titleText = itemView.findViewById(R.id.zgtc_live_title);
            avatarImage = itemView.findViewById(R.id.zgtc_live_user_icon);
            userNameText = itemView.findViewById(R.id.zgtc_live_user_name);
            viewerCountText = itemView.findViewById(R.id.zgtc_live_look_num);
            divider = itemView.findViewById(R.id.zgtc_live_oneline);

            // The cover is 0.561 of the screen width tall, so a 1080 px screen gives 605 px, and
            // CENTER_CROP fills that box.
            int coverHeight = (int) (screenWidth * 0.561);
            UiUtils.setRelativeSize(coverImage, screenWidth, coverHeight);
            coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }
}
