/*
 * Builds the live list as a RecyclerView. Position 0 holds a nested list of live streams, position
 * 1 a nested list of preparation items, and each position from 2 on holds one playback entry.
 * setData replaces all sections and rebinds everything, while appendPlayback adds playback rows
 * after the existing ones. The nested lists run on LiveOneAdapter and PreparationAdapter, whose
 * clicks are forwarded to the single LiveListListener. The count is always two plus the playback
 * count, so the first two rows exist even with no data and hide themselves when their list is
 * empty.
 */
package com.talletia.zgtclive.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.zgtclive.R;
import com.talletia.zgtclive.data.ZgTcLiveRootManager;
import com.talletia.zgtclive.models.ZgTcLiveMsgBean;
import seldarix.mobile.seldarix.utils.DensityUtils;
import com.talletia.zgtclive.utils.ImageLoader2;
import com.talletia.zgtclive.utils.LiveAnalytics;
import com.talletia.zgtclive.utils.ScreenUtils;
import com.talletia.zgtclive.utils.UiUtils;
import com.talletia.zgtclive.views.DividerDecoration;

import java.util.ArrayList;
import java.util.List;

public class LiveListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private int screenWidth;
    private int contentWidth;
    private int gutter;

    /**
     * Section data from the last setData call; it is null before then or after setData(null).
     */
    private List<ZgTcLiveMsgBean.LiveingBean> liveItems;
    private List<ZgTcLiveMsgBean.PreparationBean> preparationItems;
    private List<ZgTcLiveMsgBean.PlaybackBean> playbackItems;
    private ZgTcLiveMsgBean.AdDataBean adData;

    /**
     * View types are tied to fixed positions; getItemViewType never looks at the data.
     */
    private final int typeLive = 1;
    private final int typeHerald = 2;
    private final int typePlayback = 3;

    private LiveListListener listener;

    public LiveListAdapter(final Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        screenWidth = ScreenUtils.getScreenWidth(context);
        contentWidth = (int) (screenWidth * 0.92);
        gutter = DensityUtils.dip2px(context, 2.0F);
    }


    @Override
    public int getItemViewType(final int position) {
        // Only the position decides the type: 0 is live, 1 is herald and anything else is
        // playback, so position 5 is playback item 3.
        if (position == 0) {
            return typeLive;
        }else if (position == 1) {
            return typeHerald;
        }else {
            return typePlayback;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        if (typeLive == viewType) {
            return new LiveOneHolder(inflater.inflate(R.layout.zgtc_item_one, parent, false));
        }else if (typeHerald == viewType) {
            return  new HeraldHolder(inflater.inflate(R.layout.zgtc_item_two, parent, false));
        }
        return  new PlaybackHolder(inflater.inflate(R.layout.zgtc_item_data, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == typeLive) {
            LiveOneHolder oneHolder = (LiveOneHolder) holder;
            oneHolder.refresh();
        }else if (getItemViewType(position) == typeHerald){
            bindHerald((HeraldHolder) holder);
        }else {
            // the first two rows are the live and herald sections
            bindPlayback((PlaybackHolder) holder,  position - 2);
        }

    }


    /**
     * Shows the herald row only when preparation items exist, passing them to the nested adapter
     * and installing a forwarding click listener on each bind. With no items, the nested adapter
     * is cleared and the root, title and list are all set to GONE.
     */
    private void bindHerald(final HeraldHolder holder) {
        if (preparationItems != null && preparationItems.size() > 0) {
            holder.root.setVisibility(View.VISIBLE);
            holder.titleLayout.setVisibility(View.VISIBLE);
            holder.recyclerView.setVisibility(View.VISIBLE);

            holder.adapter.setItems(preparationItems);
            holder.adapter.setClickListener(new PreparationAdapter.OnPreparationClickListener() {
                @Override
                public void onItemClick(final int id, final String type, final String playurl,
                                        final String streamid, final String title,final String pre_time) {
                    if (listener != null) {
                        listener.onPreparationClick(id, type, playurl, streamid, title,pre_time);
                    }
                }
            });
        }else {
            holder.adapter.setItems(null);
            holder.root.setVisibility(View.GONE);
            holder.titleLayout.setVisibility(View.GONE);
            holder.recyclerView.setVisibility(View.GONE);
        }
    }

    class HeraldHolder extends RecyclerView.ViewHolder {
        private LinearLayout root;
        private LinearLayout titleLayout;
        private RecyclerView recyclerView;
        private PreparationAdapter adapter;

        public HeraldHolder(final View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.zgtc_root_list_two);

            titleLayout = itemView.findViewById(R.id.zgtc_live_preparation_txt);
            recyclerView = itemView.findViewById(R.id.zgtc_rv_herald);
            // Vertical scrolling is off for the nested list, so only the outer list scrolls.
            recyclerView.setLayoutManager(new LinearLayoutManager(context) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            adapter = new PreparationAdapter(context);
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new DividerDecoration(context, 8, 0xFFFFFFFF));
        }
    }

    /**
     * position is already an index into playbackItems, because onBindViewHolder subtracts the two
     * fixed rows. Only index 0 shows the section header, so the header appears once above the
     * first entry.
     */
    private void bindPlayback(final PlaybackHolder holder, final int position) {
        if (playbackItems != null && playbackItems.size() > 0) {
            holder.itemView.setVisibility(View.VISIBLE);
            if (position == 0) {
                holder.textContainer.setVisibility(View.VISIBLE);
            }else {
                holder.textContainer.setVisibility(View.GONE);
            }
            final ZgTcLiveMsgBean.PlaybackBean data = playbackItems.get(position);
            String title = data.getTitle();
            // An empty title or date is shown as an empty string. The anchor line is written only
            // when a user name is present and otherwise keeps its current text.
            if (TextUtils.isEmpty(title)) {
                title = "";
            }
            holder.titleText.setText(title);
            String user = data.getUser_name();
            if (!TextUtils.isEmpty(user)) {
                holder.anchorText.setText("by " + user);
            }
            String date = data.getReal_time();
            if (TextUtils.isEmpty(date)) {
                date = "";
            }
            holder.dateText.setText(date);
            String poster = data.getCover();
            if (!TextUtils.isEmpty(poster)) {
                // The cover is loaded at the image view's current width. An empty cover clears the
                // image, so a recycled row shows no earlier cover.
                ImageLoader2.loadSquareUrl(context, holder.coverImage, poster, holder.coverImage.getWidth());
            }else {
                holder.coverImage.setImageDrawable(null);
            }
            // A tap reports the title to analytics, then passes type, id, stream id and play url
            // to the listener if one is set.
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    LiveAnalytics.reportHighlightReplay(data.getTitle());
                    if (listener != null) {
                        listener.onPlaybackClick(data.getType(), data.getId(), data.getStreamid(),
                                data.getPlayurl());
                    }
                }
            });
        }else {
            holder.itemView.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        // Two fixed rows plus one per playback item, so 5 playback items give 7 rows and no data
        // gives 2.
        int plCount = (playbackItems == null ? 0 : playbackItems.size());
        return 2 + plCount ;
    }


    /**
     * Non-null data replaces all four sections, reports to analytics, and passes the ad value to
     * ZgTcLiveRootManager when an Android one exists. Null clears every section. Both cases rebind
     * the whole list, so the nested adapters receive the new data on their next bind.
     */
    public void setData(final ZgTcLiveMsgBean data) {
        if (data != null) {
            LiveAnalytics.reportLiveRoot();
            liveItems = data.getLiveing();
            preparationItems = data.getPreparation();
            playbackItems = data.getPlayback();
            adData = data.getAd_data();
            if (null != adData && adData.getAndroid_live_tp() != null) {
                ZgTcLiveRootManager.getInstance().setAdData(adData.getAndroid_live_tp());
            }
        }else {
            liveItems = null;
            preparationItems = null;
            playbackItems = null;
            adData = null;
        }
        notifyDataSetChanged();
    }

    /**
     * Adds items after the current playback rows and notifies only the inserted range, offset by
     * the two fixed rows: with 3 existing items, 4 new ones go to positions 5 to 8. A null or
     * empty list is replaced by a new list, and insertion starts at 2.
     */
    public void appendPlayback(final List<ZgTcLiveMsgBean.PlaybackBean> datas) {
        int start;
        if (playbackItems == null || playbackItems.size() <= 0) {
            start = 2;
            playbackItems = new ArrayList<>();
        } else {
            start = playbackItems.size() + 2;
        }
        playbackItems.addAll(datas);
        notifyItemRangeInserted(start, datas.size());
    }

    public void setListener(final LiveListListener listener) {
        this.listener = listener;
    }

    /**
     * Single sink for clicks from all three sections; nested adapters relay through it, and
     * nothing is called while it is null.
     */
    public interface LiveListListener {
        void onLiveClick(final String type, final int id, final String streamid, final String playurl);

        void onPreparationClick(final int id, final String type, final String playurl,
                                final String streamid, final String title,final String pre_time);

        void onPlaybackClick(final String type, final int id, final String streamid,
                             final String playurl);
    }


    class PlaybackHolder extends RecyclerView.ViewHolder {

        private LinearLayout contentLayout;
        private ImageView coverImage;
        private TextView titleText;
        private TextView dateText;
        private TextView anchorText;
        private View divider;
        private RelativeLayout textContainer;

        public PlaybackHolder(final View itemView) {
            super(itemView);
            textContainer = itemView.findViewById(R.id.zgtc_live_playback_txt);
            contentLayout = itemView.findViewById(R.id.zgtc_ll_content);
            coverImage = itemView.findViewById(R.id.zgtc_iv_icon);
            titleText = itemView.findViewById(R.id.zgtc_tv_name);
            dateText = itemView.findViewById(R.id.zgtc_tv_date);
            anchorText = itemView.findViewById(R.id.zgtc_tv_anchor);
            divider = itemView.findViewById(R.id.zgtc_data_line);
            UiUtils.setLinearSize(contentLayout, screenWidth, -1);

            // The cover spans the screen width at 0.5043 of it in height, so a 1080 px screen
            // gives a 544 px cover.
            int iconHeight = (int) (screenWidth * 0.5043);
            UiUtils.setLinearSize(coverImage, screenWidth, iconHeight);
        }
    }

    /**
     * Holds the nested live list. Its adapter is created once per holder, and its click listener
     * forwards to the outer listener.
     */
    class LiveOneHolder extends RecyclerView.ViewHolder {

        private View root;
        private LinearLayout container;
        private RecyclerView recyclerView;
        private LiveOneAdapter adapter;

        public LiveOneHolder(final View itemView) {
            super(itemView);
            root = itemView;
            container = itemView.findViewById(R.id.zgtc_root_list_one);
            recyclerView = itemView.findViewById(R.id.zgtc_live_one_rv);
            recyclerView.setLayoutManager(new LinearLayoutManager(context) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            adapter = new LiveOneAdapter(context);
            recyclerView.setAdapter(adapter);
            adapter.setListener(new LiveOneAdapter.OnLiveClickListener() {
                @Override
                public void onLiveClick(final String type, final int id, final String streamid,
                                        final String playurl) {
                    if (listener != null) {
                        listener.onLiveClick(type, id, streamid, playurl);
                    }
                }
            });
        }

        /**
         * Called on each bind of row 0. With live items it shows the container and hands the items
         * to the nested adapter; otherwise it clears the nested adapter and hides the container.
         */
        public void refresh() {
            if (adapter != null && liveItems != null && liveItems.size() > 0) {
                container.setVisibility(View.VISIBLE);
                adapter.setItems(liveItems);
            }else {
                adapter.setItems(null);
                container.setVisibility(View.GONE);
            }
        }
    }

}
