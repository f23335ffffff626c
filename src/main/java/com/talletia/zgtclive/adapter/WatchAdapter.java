/*
 * Always shows exactly three rows: shop, coupon and information. Each row hosts a nested vertical
 * RecyclerView with its own child adapter, created once per holder. setData stores the three lists
 * and rebinds. A section whose list is null or empty hides its container and its list instead of
 * being removed. largePadding is passed to the shop adapter as its style and used as horizontal
 * padding for the other two lists. Shop clicks are forwarded through WatchClickListener, and
 * getNonstopByLink finds the same JSON for a goods link.
 */
package com.talletia.zgtclive.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.talletia.zgtclive.R;
import com.talletia.zgtclive.models.ZgTcLiveRoomInfoModel;
import seldarix.mobile.seldarix.utils.DensityUtils;
import com.talletia.zgtclive.utils.UiUtils;

import java.util.List;

public class WatchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row types map to fixed positions: 0 is shop, 1 is coupon, and any other position is
     * information.
     */
    private final int viewTypeShop = 10;
    private final int viewTypeCoupon = 11;
    private final int viewTypeInformation = 12;

    private Context context;
    private LayoutInflater inflater;

    private List<ZgTcLiveRoomInfoModel.DataBean.GoodsBean> goods;
    private List<ZgTcLiveRoomInfoModel.DataBean.CouponBean> coupons;
    private List<ZgTcLiveRoomInfoModel.DataBean.ArticleBean> articles;
    private boolean largePadding;

    private int paddingLarge;
    private int paddingSmall;

    private WatchClickListener clickListener;

    public interface WatchClickListener {
        void onSelected(String nonstopJson);
    }

    public WatchAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        paddingLarge = DensityUtils.dip2px(context, 15);
        paddingSmall = DensityUtils.dip2px(context, 8);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than shop or coupon gets the information layout.
        return (viewTypeShop == viewType) ? new WatchShopViewHolder(inflater.inflate(R.layout.zgtc_item_watch_shop, parent, false))
                : (viewTypeCoupon == viewType) ? new WatchCouponViewHolder(inflater.inflate(R.layout.zgtc_item_watch_coupon, parent, false))
                : new WatchInformationViewHolder(inflater.inflate(R.layout.zgtc_item_watch_information, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The switch uses getItemViewType so that each branch matches the holder type that
        // onCreateViewHolder produced for this position.
        switch (getItemViewType(position)) {
            case viewTypeShop: {
                WatchShopViewHolder shopHolder = (WatchShopViewHolder) holder;
                if (goods != null && goods.size() > 0) {
                    shopHolder.container.setVisibility(View.VISIBLE);
                    shopHolder.list.setVisibility(View.VISIBLE);
                    // Both setLargeStyle and setGoods call notifyDataSetChanged on the shop
                    // adapter, so it redraws twice per bind. Each bind installs a new forwarding
                    // listener. That listener reads clickListener at click time, so a later
                    // setOnWatchClickListener still takes effect.
                    shopHolder.adapter.setLargeStyle(largePadding);
                    shopHolder.adapter.setGoods(goods);
                    shopHolder.adapter.setOnShopClickListener(new ShopAdapter.ShopClickListener() {
                        @Override
                        public void onSelected(String nonstopJson) {
                            if (clickListener != null) {
                                clickListener.onSelected(nonstopJson);
                            }
                        }
                    });
                } else {
                    shopHolder.container.setVisibility(View.GONE);
                    shopHolder.list.setVisibility(View.GONE);
                }
            }
            break;
            case viewTypeCoupon: {
                WatchCouponViewHolder couponHolder = (WatchCouponViewHolder) holder;
                // Padding is applied on every bind, even when the section ends up hidden.
                if (largePadding) {
                    couponHolder.list.setPadding(paddingLarge, 0, paddingLarge, 0);
                } else {
                    couponHolder.list.setPadding(paddingSmall, 0, paddingSmall, 0);
                }
                if (coupons != null && coupons.size() > 0) {
                    couponHolder.container.setVisibility(View.VISIBLE);
                    couponHolder.list.setVisibility(View.VISIBLE);
                    couponHolder.adapter.setCoupons(coupons);
                } else {
                    couponHolder.container.setVisibility(View.GONE);
                    couponHolder.list.setVisibility(View.GONE);
                }
            }
            break;
            case viewTypeInformation: {
                WatchInformationViewHolder informationHolder = (WatchInformationViewHolder) holder;
                if (largePadding) {
                    informationHolder.list.setPadding(paddingLarge, 0, paddingLarge, 0);
                } else {
                    informationHolder.list.setPadding(paddingSmall, 0, paddingSmall, 0);
                }
                if (articles != null && articles.size() > 0) {
                    informationHolder.container.setVisibility(View.VISIBLE);
                    informationHolder.list.setVisibility(View.VISIBLE);
                    informationHolder.adapter.setArticles(articles);
                } else {
                    informationHolder.container.setVisibility(View.GONE);
                    informationHolder.list.setVisibility(View.GONE);
                }
            }
            break;
        }
    }

    @Override
    public int getItemCount() {
        // The count is fixed at three. Empty sections are collapsed with GONE instead of being
        // left out of the count.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return (position == 0) ? viewTypeShop : (position == 1) ? viewTypeCoupon : viewTypeInformation;
    }

    public void setLargePadding(boolean largePadding) {
        this.largePadding = largePadding;
        notifyDataSetChanged();
    }

    public void setData(List<ZgTcLiveRoomInfoModel.DataBean.GoodsBean> goods, List<ZgTcLiveRoomInfoModel.DataBean.CouponBean> coupons, List<ZgTcLiveRoomInfoModel.DataBean.ArticleBean> articles) {
        this.goods = goods;
        this.coupons = coupons;
        this.articles = articles;
        notifyDataSetChanged();
    }

    /**
     * Searches the goods in order and returns the first match's nonstop object as JSON, comparing
     * links with UiUtils.equalsOrBothEmpty. It returns null when goods is null or empty, or when
     * no link matches. The loop variable shadows the field, which is why the field is read as
     * this.goods.
     */
    public String getNonstopByLink(String link) {
        String result = null;
        if (goods != null && goods.size() > 0) {
            int count = goods.size();
            for (int index = 0; index < count; index++) {
                ZgTcLiveRoomInfoModel.DataBean.GoodsBean goods = this.goods.get(index);
                if (UiUtils.equalsOrBothEmpty(link, goods.getLink())) {
                    result = new Gson().toJson(goods.getNonstop());
                    break;
                }
            }
        }
        return result;
    }

    public void setOnWatchClickListener(WatchClickListener listener) {
        this.clickListener = listener;
    }

    class WatchShopViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout container;
        private RecyclerView list;
        private ShopAdapter adapter;

        public WatchShopViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.zgtc_ll_shop);
            list = (RecyclerView) itemView.findViewById(R.id.zgtc_rv_shop);
            // Vertical scrolling is turned off so that the inner list does not take vertical
            // scroll gestures from the outer list.
            list.setLayoutManager(new LinearLayoutManager(context) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            // One child adapter per holder. Each bind only feeds it new data and settings.
            adapter = new ShopAdapter(context);
            list.setAdapter(adapter);
        }
    }

    class WatchCouponViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout container;
        private RecyclerView list;
        private CouponAdapter adapter;

        public WatchCouponViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.zgtc_ll_coupon);
            list = (RecyclerView) itemView.findViewById(R.id.zgtc_rv_coupon);
            list.setLayoutManager(new LinearLayoutManager(context) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            adapter = new CouponAdapter(context);
            list.setAdapter(adapter);
        }
    }

    class WatchInformationViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout container;
        private RecyclerView list;
        private ArticleAdapter adapter;

        public WatchInformationViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.zgtc_ll_information);
            list = (RecyclerView) itemView.findViewById(R.id.zgtc_rv_information);
            list.setLayoutManager(new LinearLayoutManager(context) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            adapter = new ArticleAdapter(context);
            list.setAdapter(adapter);
        }
    }
}
