/*
 * Lays out recharge packages as equally sized cells for a grid-style AdapterView, each showing a
 * coin amount and a price, and lets a tap select a single package. The constructor computes the
 * cell size once from the screen width. getView reuses rows through the ChargeViewHolder kept in
 * the view's tag, sizes the container and calls bindItem. A tap goes to selectItem, which rewrites
 * every model's checked flag and refreshes, so the selection is stored in the ChargeListItemModel
 * objects rather than in the adapter.
 */
package seldarix.m.seldarix.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import java.util.List;

import seldarix.m.seldarix.models.ChargeListItemModel;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.DensityUtils;
import seldarix.mobile.seldarix.utils.ViewUtils;

public class ChargeListAdapter extends BaseAdapter {
    class ChargeViewHolder {
        LinearLayout container;
        TextView coinText;
        TextView priceText;
    }

    private Context context;
    private int screenWidth;
    private int itemWidth;
    private int itemHeight;
    private List<ChargeListItemModel> charges;

    public ChargeListAdapter(Context pContext) {
        this.context = pContext;
        // The screen width is read from a static field once, at construction; a later change to it
        // does not resize the cells.
        screenWidth = ViewUtils.screenWidth;
        // three items per row
        itemWidth = (screenWidth - DensityUtils.dip2px(pContext, 50.0F)) / 3;
        // Cell height is a fixed fraction of the width. With screenWidth 1080 and 50dp = 150px,
        // the width is (1080 - 150) / 3 = 310 and the height is (int)(310 * 0.5324) = 165.
        itemHeight = (int) (itemWidth * 0.5324);
    }

    @Override
    public int getCount() {
        return charges == null ? 0 : charges.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ChargeViewHolder holder;
        if (convertView == null) {
            holder = new ChargeViewHolder();
            // Inflated with no parent, so the root's XML layout params are dropped; the
            // container's height is set in code on every call below.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_charge_list, null);
            holder.container = (LinearLayout) convertView.findViewById(R.id.ll_c);
            holder.coinText = (TextView) convertView.findViewById(R.id.tv_coin);
            holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
            convertView.setTag(holder);
        } else {
            holder = (ChargeViewHolder) convertView.getTag();
        }

        // Applied to new and recycled cells alike, so each cell gets the precomputed height.
        CommonUtil.setRelativeSize(holder.container, -1, itemHeight);
        bindItem(position, holder);
        return convertView;
    }

    private void bindItem(final int position, ChargeViewHolder holder) {
        if (charges == null || charges.size() <= 0) return;
        ChargeListItemModel model = charges.get(position);
        // The container and both texts mirror the model's checked flag. Both branches are set
        // because recycled cells keep the previous state.
        if (model.isChecked()) {
            holder.container.setSelected(true);
            holder.coinText.setSelected(true);
            holder.priceText.setSelected(true);
        } else {
            holder.container.setSelected(false);
            holder.coinText.setSelected(false);
            holder.priceText.setSelected(false);
        }
        // The price is the coin count with ".00" appended: num 50 shows "50 金币" and "￥ 50.00".
        holder.coinText.setText(model.getNum() + " 金币");
        holder.priceText.setText("￥ " + model.getNum() + ".00");
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem(position);
            }
        });
    }

    /**
     * Checks only the tapped position and unchecks all others, then notifies so every visible cell
     * rebinds with its new state. Tapping position 2 of 4 leaves only item 2 checked.
     */
    private void selectItem(int position) {
        if (charges == null || charges.size() <= 0) return;
        for (int i = 0; i < charges.size(); i++) {
            ChargeListItemModel item = charges.get(i);
            if (position == i) {
                item.setChecked(true);
            } else {
                item.setChecked(false);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Does not notify; the grid picks up the new list the next time it asks for views.
     */
    public void setCharges(List<ChargeListItemModel> charges) {
        this.charges = charges;
    }

}
