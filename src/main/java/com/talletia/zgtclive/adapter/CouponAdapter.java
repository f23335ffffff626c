/*
 * Lists coupons in a RecyclerView. setCoupons stores the list and redraws, onCreateViewHolder
 * builds a row via buildHolder, and onBindViewHolder fills it via bindCoupon. Each row shows the
 * discount text with two marker characters recolored, the title, and a rounded mall logo or a
 * placeholder. Only the row's detail text is clickable; tapping it sends an analytics event and
 * opens the coupon link in a TrailerWebDialog.
 */
package com.talletia.zgtclive.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.zgtclive.R;
import com.talletia.zgtclive.models.ZgTcLiveRoomInfoModel;
import seldarix.mobile.seldarix.utils.DensityUtils;
import com.talletia.zgtclive.utils.ImageLoader2;
import com.talletia.zgtclive.utils.LiveAnalytics;
import com.talletia.zgtclive.utils.UiUtils;
import com.talletia.zgtclive.utils.ZgTcRdCTransformation;
import com.talletia.zgtclive.views.TrailerWebDialog;

import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<ZgTcLiveRoomInfoModel.DataBean.CouponBean> coupons;
    private int cornerPx;

    public CouponAdapter(Context context) {
        this.context = context;
        cornerPx = DensityUtils.dip2px(context, 2.0F);
    }

    public CouponAdapter.CouponViewHolder buildHolder(ViewGroup parent, int viewType) {
        return new CouponAdapter.CouponViewHolder(LayoutInflater.from(context).inflate(R.layout.zgtc_item_coupon, parent, false));
    }

    /**
     * Binds one row. The divider is set before the data check so a recycled row loses its stale
     * state, and only the last position hides it.
     */
    public void bindCoupon(CouponAdapter.CouponViewHolder couponViewHolder, int position) {
        if (position == getItemCount() - 1) {
            couponViewHolder.dividerView.setVisibility(View.GONE);
        } else {
            couponViewHolder.dividerView.setVisibility(View.VISIBLE);
        }
        if (null != coupons && coupons.size() > 0) {
            final ZgTcLiveRoomInfoModel.DataBean.CouponBean coupon = coupons.get(position);
            // Null or empty discount text becomes an empty string, so indexOf and span building
            // never see null.
            String preferValue = coupon.getFav_price();
            if (TextUtils.isEmpty(preferValue)) {
                preferValue = "";
            }
            // Finds the first occurrence of each marker character; either index is -1 when that
            // character is missing.
            int preferAndIndex = preferValue.indexOf("满");
            int preferMinusIndex = preferValue.indexOf("减");

            // Colors one character at each marker index with #333333, and the second call works on
            // the result of the first. Example: with markers at 0 and 3, the ranges are 0 to 1 and
            // 3 to 4. A missing marker gives the range -1 to 0.
            SpannableStringBuilder nameStyledText = UiUtils.applyColorSpan(preferValue, Color.parseColor("#333333"), preferAndIndex, (preferAndIndex + 1));
            nameStyledText = UiUtils.applyColorSpan(nameStyledText, Color.parseColor("#333333"), preferMinusIndex, (preferMinusIndex + 1));
            couponViewHolder.nameText.setText(nameStyledText);
            String title = coupon.getTitle();
            // A null title is replaced by an empty string, so a recycled row never keeps an old
            // title.
            if (TextUtils.isEmpty(title)) {
                title = "";
            }
            couponViewHolder.descText.setText(title);
            String imgUrl = coupon.getMall_logo_url();
            // Without a logo URL, the rectangular placeholder is set directly. Otherwise the
            // placeholder shows while the URL loads, with every corner rounded by cornerPx.
            if (!TextUtils.isEmpty(imgUrl)) {
                ImageLoader2.loadRoundedUrlWithPlaceholder(context, couponViewHolder.iconView, imgUrl, cornerPx, ZgTcRdCTransformation.CornerType.ALL, R.drawable.zgtc_zhanwei_juxing, -1);
            } else {
                couponViewHolder.iconView.setImageResource(R.drawable.zgtc_zhanwei_juxing);
            }
            // Only detailText gets the listener, unlike the article list, where the whole row is
            // tappable. The coupon is captured so the tap opens this row's link.
            couponViewHolder.detailText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Always reports 2 and 0, without the root layout check that the article list
                    // makes.
                    LiveAnalytics.reportAdViewpoint(2, 0);
                    final TrailerWebDialog dialog = new TrailerWebDialog(context, true, coupon.getLink());
                    dialog.displayDialog();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return (null == coupons) ? 0 : coupons.size();
    }

    /**
     * Stores the given reference without copying it and redraws all rows; null gives zero items.
     */
    public void setCoupons(List<ZgTcLiveRoomInfoModel.DataBean.CouponBean> coupons) {
        this.coupons = coupons;
        notifyDataSetChanged();
    }

    class CouponViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout contentLayout;
        private ImageView iconView;
        private TextView detailText;
        private TextView nameText;
        private TextView descText;
        private View dividerView;

        public CouponViewHolder(View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.zgtc_coupon_content);
            iconView = itemView.findViewById(R.id.zgtc_coupon_icon);
            detailText = itemView.findViewById(R.id.zgtc_coupon_detail);
            nameText = itemView.findViewById(R.id.zgtc_coupon_name);
            descText = itemView.findViewById(R.id.zgtc_coupon_desc);
            dividerView = itemView.findViewById(R.id.zgtc_coupon_v);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns CouponViewHolder instances.
        bindCoupon((CouponAdapter.CouponViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildHolder(parent, viewType);
    }
}
