/*
 * Backs a grid of gifts. getView inflates a cell when none is recycled and sizes its parts from
 * the grid height; bindGift then fills in the name, price and icon. Tapping a cell dispatches
 * event 3120 with the gift and a flag, stores the gift's id as selected and redraws, so the chosen
 * cell gets the highlighted background and the previous one loses it. selectedId is the state
 * shared between taps and binding; setSelectedId sets it from outside.
 */
package com.talletia.zgtclive.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.zgtclive.R;
import com.talletia.zgtclive.data.LiveEventDispatcher;
import com.talletia.zgtclive.models.ZgTcNewGiftListBean;
import seldarix.mobile.seldarix.utils.DensityUtils;
import com.talletia.zgtclive.utils.ImageLoader2;
import com.talletia.zgtclive.utils.UiUtils;

import java.util.List;

/**
 * Gift grid; gridHeight is the grid's full height in pixels, split into 2 or 3 rows of items.
 */
public class GiftAdapter extends BaseAdapter {

    private Context context;
    private boolean twoRows;
    private List<ZgTcNewGiftListBean.DataBean> gifts;
    /**
     * Id of the highlighted gift, or -1 for none. It is matched against gift ids, not positions.
     */
    private int selectedId = -1;
    private int smallSizePx;
    private int largeSizePx;
    private int margin;
    /**
     * Recomputed from gridHeight each time a new cell is inflated. The margin and size fields
     * below are derived from it and are overwritten the same way.
     */
    private int itemHeight;
    private int titleSize;
    private int priceSize;
    private int iconSize;
    private int gridHeight;

    public GiftAdapter(Context context, int gridHeight, boolean twoRows, List<ZgTcNewGiftListBean.DataBean> gifts) {
        this.context = context;
        this.twoRows = twoRows;
        this.gridHeight = gridHeight;
        smallSizePx = DensityUtils.dip2px(context, 46.0F);
        largeSizePx = DensityUtils.dip2px(context, 56.0F);
        this.gifts = gifts;
    }

    @Override
    public int getCount() {
        return (null == gifts) ? 0 : gifts.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the gift; gift data comes from the list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GiftViewHolder holder;
        // Sizing happens only when a cell is first inflated. Recycled cells keep the sizes set
        // then and are only rebound.
        if (null == convertView) {
            holder = new GiftViewHolder();
            // Inflated without a parent, so the root's layout params from XML are not applied; the
            // sizes are set in code below.
            View view = LayoutInflater.from(context).inflate(R.layout.zgtc_item_giftlist, null);
            holder.contentLayout = view.findViewById(R.id.zgtc_gift_item_content);
            holder.iconView = view.findViewById(R.id.zgtc_gift_icon);
            holder.sendTag = view.findViewById(R.id.zgtc_gift_send_tag);
            holder.nameText = view.findViewById(R.id.zgtc_tv_gift_name);
            holder.priceLayout = view.findViewById(R.id.zgtc_ll_gift_price);
            holder.priceText = view.findViewById(R.id.zgtc_tv_gift_price);
            holder.priceTag = view.findViewById(R.id.zgtc_gift_price_tag);
            if (twoRows) {
                // Integer division: a gridHeight of 1081 with two rows gives 540.
                itemHeight = gridHeight / 2;
                UiUtils.setViewSize(holder.contentLayout, 10000, itemHeight);
            } else {
                itemHeight = gridHeight / 3;
                UiUtils.setViewSize(holder.contentLayout, 10000, itemHeight);
            }
            // All sizes follow itemHeight. Example: gridHeight 1080, not twoRows: itemHeight 360,
            // margin 16, icon 180, title box 57 with 38 px text, price box 48 with 32 px text,
            // price tag 22.
            margin = (int) (itemHeight * 0.045);
            iconSize = (int) (itemHeight * 0.5);
            UiUtils.setViewSize(holder.iconView, iconSize, iconSize);
            UiUtils.setViewMargins(holder.iconView, 10000, margin, 10000, 10000);
            titleSize = (int) (itemHeight * 0.16);
            UiUtils.setViewSize(holder.nameText, ViewGroup.LayoutParams.MATCH_PARENT, titleSize);
            UiUtils.setViewMargins(holder.nameText, 10000, margin, 10000, 10000);
            // Sets the text size in raw pixels as two thirds of the box height, so the box height
            // alone decides it.
            holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize * 2 / 3f);
            priceSize = (int) (itemHeight * 0.136);
            UiUtils.setViewSize(holder.priceLayout, ViewGroup.LayoutParams.MATCH_PARENT, priceSize);
            UiUtils.setViewMargins(holder.priceLayout, 10000, margin, 10000, 10000);
            holder.priceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, priceSize * 2 / 3f);
            UiUtils.setViewSize(holder.priceTag, ViewGroup.LayoutParams.MATCH_PARENT, (int) (itemHeight * 0.06364));
            // The holder is stored on the view so the else branch can take it back when the view
            // is recycled.
            view.setTag(holder);
            convertView = view;
        } else {
            holder = (GiftViewHolder) convertView.getTag();
        }
        bindGift(position, holder);
        return convertView;
    }

    /**
     * Fills one cell. A null list, an empty list or a null entry leaves the recycled cell showing
     * its previous content.
     */
    private void bindGift(final int position, GiftAdapter.GiftViewHolder holder) {
        if (null != gifts && gifts.size() > 0) {
            ZgTcNewGiftListBean.DataBean gift = gifts.get(position);
            if (gift != null) {
                final int giftId = gift.getId();
                final String giftName = gift.getName();
                final int giftPrice = gift.getPrice();
                String iconUrl = gift.getThumbimg();
                String hZipUrl = gift.getH_zip();
                String vZipUrl = gift.getV_zip();
                holder.nameText.setText(giftName);
                // The concatenation turns the int price into text; setText with an int would be
                // read as a resource id.
                holder.priceText.setText("" + giftPrice);
                if (!TextUtils.isEmpty(iconUrl)) {
                    ImageLoader2.loadSquareUrl(context, holder.iconView, iconUrl, -1);
                } else {
                    // Clears the icon so a recycled cell does not keep another gift's image.
                    holder.iconView.setImageDrawable(null);
                }
                boolean canCarom = false;
                // A gift with neither zip URL shows the send tag and is flagged as able to carom.
                // A gift with either URL hides the tag, which keeps its space.
                if (TextUtils.isEmpty(hZipUrl) && TextUtils.isEmpty(vZipUrl)) {
                    holder.sendTag.setVisibility(View.VISIBLE);
                    canCarom = true;
                } else {
                    holder.sendTag.setVisibility(View.INVISIBLE);
                }
                // Set on every bind so recycled cells drop an old highlight.
                if (giftId == selectedId) {
                    holder.contentLayout.setBackgroundResource(R.drawable.zgtc_gift_item_bg);
                } else {
                    holder.contentLayout.setBackgroundColor(Color.TRANSPARENT);
                }
                // Copied into a final local so the anonymous listener can capture it.
                final boolean finalCanCarom = canCarom;
                holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the gift at the captured position at tap time, so the bundle
                        // carries whatever the list holds then.
                        ZgTcNewGiftListBean.DataBean gift = gifts.get(position);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isCanCarom", finalCanCarom);
                        bundle.putSerializable("gift_key", gift);
                        // The event carries the gift id as text and a bundle under the keys
                        // isCanCarom and gift_key.
                        LiveEventDispatcher.getInstance().dispatchEvent(3120, "" + giftId, bundle);
                        // The selection updates after the event is dispatched. The whole grid then
                        // redraws, so the tapped gift is highlighted and the other cells are
                        // cleared.
                        selectedId = giftId;
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }

    /**
     * Only stores the id; cells show the change on their next bind, so a redraw is needed to see
     * it at once.
     */
    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    class GiftViewHolder {
        RelativeLayout contentLayout;
        ImageView iconView;
        TextView sendTag;
        TextView nameText;
        LinearLayout priceLayout;
        TextView priceText;
        ImageView priceTag;
    }

}
