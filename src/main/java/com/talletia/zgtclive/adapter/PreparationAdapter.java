/*
 * Lists upcoming broadcasts inside the herald row of LiveListAdapter, which supplies items through
 * setItems and receives taps through OnPreparationClickListener. Each row shows a cover loaded by
 * ImageLoader2.loadSquareUrl, the title and, when present, a start-time line, and the whole row is
 * tappable. Each holder sizes its content block once, from itemWidth, which equals the screen
 * width.
 */
package com.talletia.zgtclive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.zgtclive.R;
import com.talletia.zgtclive.models.ZgTcLiveMsgBean;
import com.talletia.zgtclive.utils.ImageLoader2;
import com.talletia.zgtclive.utils.ScreenUtils;
import com.talletia.zgtclive.utils.UiUtils;

import java.util.List;

public class PreparationAdapter extends RecyclerView.Adapter {

    private int screenWidth;
    private Context context;
    private List<ZgTcLiveMsgBean.PreparationBean> items;

    private OnPreparationClickListener clickListener;

    /**
     * Set to the screen width in the constructor; PreparationHolder reads it to size the content
     * block.
     */
    private int itemWidth;

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindHolder((PreparationHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return createHolder(parent, viewType);
    }

    public PreparationAdapter(final Context context) {
        this.context = context;
        screenWidth = ScreenUtils.getScreenWidth(context);
        itemWidth = screenWidth;
    }


    public PreparationHolder createHolder(final ViewGroup parent, final int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.zgtc_item_livelist_preparation_d, parent, false);
        return new PreparationHolder(view);
    }

    public void bindHolder(final PreparationHolder holder, final int position) {
        bindItem(holder, position);
    }

    private void bindItem(final PreparationHolder holder, final int position) {
        // A null or empty list binds nothing. An empty cover clears the icon, so a recycled row
        // shows no earlier image.
        if (items != null && items.size() > 0) {
            final ZgTcLiveMsgBean.PreparationBean item = items.get(position);
            String cover = item.getCover();
            if (!TextUtils.isEmpty(cover)) {
                ImageLoader2.loadSquareUrl(context, holder.icon, cover, holder.icon.getWidth());
            } else {
                holder.icon.setImageDrawable(null);
            }
            String title = item.getTitle();
            if (TextUtils.isEmpty(title)) {
                title = "";
            }
            holder.nameText.setText(title);
            // The time line is written only when pre_time is non-empty; otherwise it keeps its
            // current text.
            String date = item.getPre_time();
            if (!TextUtils.isEmpty(date)) {
                holder.dateText.setText("直播时间 " + date + " 开始");
            }

            // Each bind installs a new listener that captures this item, so a recycled row reports
            // the item it now shows, passing all six fields.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(item.getId(), item.getType(), item.getPlayurl(),
                                item.getStreamid(),
                                item.getTitle(),item.getPre_time());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * The list is stored as given and every row is rebound; null gives zero rows.
     */
    public void setItems(final List<ZgTcLiveMsgBean.PreparationBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setClickListener(final OnPreparationClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnPreparationClickListener {
        void onItemClick(final int id, final String type, final String playurl,
                         final String streamid, final String title,final String pre_time);
    }

    class PreparationHolder extends RecyclerView.ViewHolder {

        private RelativeLayout contentLayout;
        private ImageView icon;
        private TextView nameText;
        private TextView dateText;

        public PreparationHolder(final View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.rl_content);
            icon = itemView.findViewById(R.id.iv_icon);
            nameText = itemView.findViewById(R.id.tv_name);
            dateText = itemView.findViewById(R.id.tv_date);
            // The height is 0.37536 of itemWidth, so a 1080 px width gives a 405 px block.
            final int contentHeight = (int) (itemWidth * 0.37536);
            UiUtils.setRelativeSize(contentLayout, itemWidth, contentHeight);
        }
    }
}
