/*
 * Lists goods as rows with an image, title, price, an expandable summary and a buy button. Spacing
 * is converted from dp to pixels once in the constructor, and each bind applies either the large
 * or the small set depending on largeStyle before filling in the data. Tapping the row or the buy
 * button reports an analytics viewpoint, then passes the item's nonstop object, serialised to JSON
 * with Gson, to the ShopClickListener. The arrow toggles the summary and flips the item's open
 * flag, so the expanded state is kept in the model and survives rebinding.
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

import com.google.gson.Gson;
import com.talletia.zgtclive.R;
import com.talletia.zgtclive.data.ZgTcLiveRootManager;
import com.talletia.zgtclive.models.ZgTcLiveRoomInfoModel;
import seldarix.mobile.seldarix.utils.DensityUtils;
import com.talletia.zgtclive.utils.ImageLoader2;
import com.talletia.zgtclive.utils.LiveAnalytics;
import com.talletia.zgtclive.utils.Logger;
import com.talletia.zgtclive.utils.UiUtils;
import com.talletia.zgtclive.utils.ZgTcRdCTransformation;

import java.util.List;

/**
 * This is a raw Adapter, so onBindViewHolder casts every holder to ShopViewHolder, the only row
 * type it creates.
 */
public class ShopAdapter extends RecyclerView.Adapter {

    private Context context;
    private int paddingLarge;
    private int paddingMedium;
    private int paddingSmall;
    private int paddingTiny;
    private int paddingMini;
    private int strokeWidth;
    private int imageSizeLarge;
    private int imageSizeMedium;
    private int imageSizeSmall;
    private int imageSizeMini;
    /**
     * Chooses between the two spacing sets. Changing it through setLargeStyle rebinds every row.
     */
    private boolean largeStyle;

    private List<ZgTcLiveRoomInfoModel.DataBean.GoodsBean> goods;

    private ShopClickListener clickListener;

    /**
     * Receives the clicked item's nonstop object as a JSON string.
     */
    public interface ShopClickListener {
        void onSelected(String nonstopJson);
    }

    class ShopViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView buyButton;
        private TextView nameText;
        private TextView priceText;
        private ImageView moreArrow;
        private TextView descText;
        private RelativeLayout contentLayout;
        private View divider;
        private View rootView;

        public ShopViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.zgtc_shop_content);
            icon = (ImageView) itemView.findViewById(R.id.zgtc_shop_icon);
            buyButton = (TextView) itemView.findViewById(R.id.zgtc_shop_buy);
            nameText = (TextView) itemView.findViewById(R.id.zgtc_shop_name);
            priceText = (TextView) itemView.findViewById(R.id.zgtc_shop_price);
            moreArrow = (ImageView) itemView.findViewById(R.id.zgtc_shop_more);
            descText = (TextView) itemView.findViewById(R.id.zgtc_shop_desc);
            divider = itemView.findViewById(R.id.zgtc_v_line);
            // The summary starts hidden. Binding then shows or hides it from the item's open flag.
            descText.setVisibility(View.GONE);
        }
    }

    /**
     * dip2px turns dp values into pixels for this context's density. They are computed once so
     * that binds only apply them.
     */
    public ShopAdapter(Context context) {
        this.context = context;
        paddingLarge = DensityUtils.dip2px(context, 15);
        paddingMedium = DensityUtils.dip2px(context, 12);
        paddingSmall = DensityUtils.dip2px(context, 8);
        paddingTiny = DensityUtils.dip2px(context, 6);
        paddingMini = DensityUtils.dip2px(context, 7);
        strokeWidth = DensityUtils.dip2px(context, 2);
        imageSizeLarge = DensityUtils.dip2px(context, 45);
        imageSizeMedium = DensityUtils.dip2px(context, 39);
        imageSizeSmall = DensityUtils.dip2px(context, 31);
        imageSizeMini = DensityUtils.dip2px(context, 33);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createShopViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindShopViewHolder((ShopViewHolder) holder, position);
    }

    /**
     * Inflates one row without attaching it. viewType is ignored because there is only one row
     * type.
     */
    public ShopViewHolder createShopViewHolder(ViewGroup parent, int viewType) {
        return new ShopViewHolder(LayoutInflater.from(context).inflate(R.layout.zgtc_liv_adp_shop, parent, false));
    }

    public void bindShopViewHolder(final ShopViewHolder holder, final int position) {
        bindShopItem(holder, position);
    }

    private void bindShopItem(final ShopViewHolder holder, final int position) {
        // Both branches set every margin, size and padding, so a recycled row never keeps the
        // other style. In the large style the arrow is sized from 45+12 dp and 39+8 dp, padded
        // 15+6 dp and 15+2*2 dp, and given negative margins equal to the content's 15 dp margins.
        // The small style uses the 8 dp and 12 dp values in the same way.
        if (largeStyle) {
            UiUtils.setRelativeMargins(holder.contentLayout, paddingLarge, paddingLarge, paddingLarge, paddingLarge);
            UiUtils.setLinearMargins(holder.descText, paddingLarge, 10000, paddingLarge, paddingMini);
            UiUtils.setLinearMargins(holder.divider, paddingLarge, 10000, paddingLarge, 10000);
            UiUtils.setRelativeSize(holder.moreArrow, imageSizeLarge + paddingMedium, imageSizeMedium + paddingSmall);
            holder.moreArrow.setPadding(paddingLarge + paddingTiny, paddingLarge + strokeWidth * 2, paddingLarge + paddingTiny, paddingLarge + strokeWidth * 2);
            UiUtils.setRelativeMargins(holder.moreArrow, 0, 0, -paddingLarge, -paddingLarge);
        } else {
            UiUtils.setRelativeMargins(holder.contentLayout, paddingSmall, paddingMedium, paddingSmall, paddingMedium);
            UiUtils.setLinearMargins(holder.descText, paddingSmall, 10000, paddingSmall, paddingTiny);
            UiUtils.setLinearMargins(holder.divider, paddingSmall, 10000, paddingSmall, 10000);
            UiUtils.setRelativeSize(holder.moreArrow, imageSizeSmall + paddingMedium, imageSizeMini + paddingSmall);
            holder.moreArrow.setPadding(paddingSmall + paddingTiny, paddingMedium + strokeWidth * 2, paddingSmall + paddingTiny, paddingMedium + strokeWidth * 2);
            UiUtils.setRelativeMargins(holder.moreArrow, 0, 0, -paddingSmall, -paddingMedium);
        }
        // No rows are filled while goods is null or empty. getItemCount returns 0 in that case
        // anyway.
        if (goods != null && goods.size() > 0) {
            final ZgTcLiveRoomInfoModel.DataBean.GoodsBean item = goods.get(position);
            if (item.isOpen()) {
                holder.descText.setVisibility(View.VISIBLE);
                holder.moreArrow.setImageResource(R.drawable.zgtc_arrows_up);
            } else {
                holder.descText.setVisibility(View.GONE);
                holder.moreArrow.setImageResource(R.drawable.zgtc_arrows_down);
            }
            // An empty image URL shows the placeholder directly. Otherwise the image loads with
            // strokeWidth (2 dp) as the rounding value and the same placeholder.
            if (!TextUtils.isEmpty(item.getImg())) {
                ImageLoader2.loadRoundedUrlWithPlaceholder(context, holder.icon, item.getImg(), strokeWidth,
                        ZgTcRdCTransformation.CornerType.ALL, R.drawable.zgtc_zhanwei_fang, -1);
            } else {
                holder.icon.setImageResource(R.drawable.zgtc_zhanwei_fang);
            }
            holder.nameText.setText(item.getTitle());
            holder.priceText.setText(item.getPrice());
            final String desc = item.getSummry();
            // Without a summary the arrow becomes INVISIBLE rather than GONE, so it still takes
            // its space, and the old summary text is cleared.
            if (TextUtils.isEmpty(desc)) {
                holder.moreArrow.setVisibility(View.INVISIBLE);
                holder.descText.setText("");
            } else {
                holder.moreArrow.setVisibility(View.VISIBLE);
                holder.descText.setText(desc);
            }
            Logger.logErrorWithTag("test", "link1:" + item);
            Logger.logErrorWithTag("test", "link2:" + new Gson().toJson(item.getNonstop()));
            // The buy button passes 1 as the second argument and the row click passes 0. Whether
            // the ad or the detail viewpoint is reported depends on whether the root manager
            // currently has a root layout.
            holder.buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ZgTcLiveRootManager.getInstance().getRootLayout() == null) {
                        LiveAnalytics.reportAdViewpoint(0, 1);
                    } else {
                        LiveAnalytics.reportDetailViewpoint(0, 1);
                    }
                    if (clickListener != null) {
                        clickListener.onSelected(new Gson().toJson(item.getNonstop()));
                    }
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ZgTcLiveRootManager.getInstance().getRootLayout() == null) {
                        LiveAnalytics.reportAdViewpoint(0, 0);
                    } else {
                        LiveAnalytics.reportDetailViewpoint(0, 0);
                    }
                    if (clickListener != null) {
                        clickListener.onSelected(new Gson().toJson(item.getNonstop()));
                    }
                }
            });
            // The arrow changes the views directly instead of notifying the adapter, then flips
            // the model flag so that later binds show the same state. It reads goods at the
            // position captured when the row was bound.
            holder.moreArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ZgTcLiveRoomInfoModel.DataBean.GoodsBean thisItem = goods.get(position);
                    if (thisItem.isOpen()) {
                        holder.descText.setVisibility(View.GONE);
                        holder.moreArrow.setImageResource(R.drawable.zgtc_arrows_down);
                    } else {
                        holder.descText.setVisibility(View.VISIBLE);
                        holder.moreArrow.setImageResource(R.drawable.zgtc_arrows_up);
                    }
                    thisItem.setOpen(!thisItem.isOpen());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the goods list exactly, with 0 when none is set.
        return goods == null ? 0 : goods.size();
    }

    public void setLargeStyle(boolean largeStyle) {
        this.largeStyle = largeStyle;
        notifyDataSetChanged();
    }

    /**
     * Keeps the given list reference and redraws every row.
     */
    public void setGoods(List<ZgTcLiveRoomInfoModel.DataBean.GoodsBean> bean) {
        goods = bean;
        notifyDataSetChanged();
    }

    /**
     * The listener may stay null. Both click handlers check for it before calling it.
     */
    public void setOnShopClickListener(ShopClickListener listener) {
        this.clickListener = listener;
    }
}
