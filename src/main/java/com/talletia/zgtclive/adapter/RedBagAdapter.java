/*
 * Shows one red bag record in a RecyclerView: position 0 is a header summarising the bag, and
 * every later position is one entry of the bag's list, shifted down by one to make room for the
 * header. setRedBag stores the bean and redraws all rows. setStatus decides which header views are
 * visible and whether the first three entries get rank tags, but it does not trigger a redraw
 * itself. A new status therefore shows only after the next bind, for example after a setRedBag
 * call.
 */
package com.talletia.zgtclive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.zgtclive.R;
import com.talletia.zgtclive.data.ZgTcLiveRootManager;
import com.talletia.zgtclive.models.ZgTcLiveRedBagModel;
import com.talletia.zgtclive.utils.ImageLoader2;
import com.talletia.zgtclive.utils.UiUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RedBagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row types: getItemViewType returns the head type only for position 0, and onCreateViewHolder
     * picks the layout from it.
     */
    private final int viewTypeHead = 1;
    private final int viewTypeItem = 2;

    private Context context;
    private LayoutInflater inflater;

    private ZgTcLiveRedBagModel.DataBean redBag;
    /**
     * The default 1102 falls into the last branch of the header binding, as does any value other
     * than 1101 and 1103.
     */
    private int status = 1102;

    public RedBagAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The header is always first, so getItemCount adds one to the list size for it.
        return position == 0 ? viewTypeHead : viewTypeItem;
    }

    public void setStatus(int st) {
        status = st;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row view itself.
        return (viewType == viewTypeHead) ? new RedBagHeadViewHolder(inflater.inflate(R.layout.zgtc_item_red_bag_head, parent, false))
                : new RedBagUserViewHolder(inflater.inflate(R.layout.zgtc_item_red_bag, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            RedBagHeadViewHolder headHolder = (RedBagHeadViewHolder) holder;
            // There are three header layouts. Status 1101 shows the content text, the amount row
            // and the progress row. Status 1103 shows otherText, msg3Text and the second row. Any
            // other status shows otherText, msg2Text and the progress row. Each branch sets every
            // view explicitly so that a recycled header keeps nothing from an earlier status.
            if (status == 1101) {
                headHolder.contentText.setVisibility(View.VISIBLE);
                headHolder.numLayout.setVisibility(View.VISIBLE);
                headHolder.msgLayout.setVisibility(View.VISIBLE);
                headHolder.otherText.setVisibility(View.INVISIBLE);
                headHolder.msg2Text.setVisibility(View.INVISIBLE);
                headHolder.msg3Text.setVisibility(View.INVISIBLE);
                headHolder.msg2Layout.setVisibility(View.INVISIBLE);
            } else if (status == 1103) {
                headHolder.otherText.setVisibility(View.VISIBLE);
                headHolder.msg3Text.setVisibility(View.VISIBLE);
                headHolder.msg2Layout.setVisibility(View.VISIBLE);
                headHolder.msg2Text.setVisibility(View.INVISIBLE);
                headHolder.numLayout.setVisibility(View.INVISIBLE);
                headHolder.msgLayout.setVisibility(View.INVISIBLE);
                headHolder.contentText.setVisibility(View.INVISIBLE);
                headHolder.otherText.setText("\u624b\u6162\u4e86~");
            } else {
                headHolder.otherText.setVisibility(View.VISIBLE);
                headHolder.msg2Text.setVisibility(View.VISIBLE);
                headHolder.msgLayout.setVisibility(View.VISIBLE);
                headHolder.msg3Text.setVisibility(View.INVISIBLE);
                headHolder.numLayout.setVisibility(View.INVISIBLE);
                headHolder.msg2Layout.setVisibility(View.INVISIBLE);
                headHolder.contentText.setVisibility(View.INVISIBLE);
                headHolder.otherText.setText("\u672c\u8f6e\u7ea2\u5305\u5df2\u5f00\u542f");
            }
            // The numbers are filled in only once a bean has been set with setRedBag.
            if (redBag != null) {
                int gold = redBag.getSell_money();
                headHolder.numText.setText(gold + "");
                int got = redBag.getGeted();
                int all = redBag.getTotal_red();
                headHolder.msgNum1.setText(got + "/" + all);
                // The duration string is parsed through parseIntSafe and shown in the largest
                // fitting unit, using integer division. For example, 7500 gives 2 with the first
                // suffix, 150 gives 2 with the second suffix, 45 gives 45 with the third, and 0 or
                // a negative value gives the fixed ended text.
                int time = UiUtils.parseIntSafe(redBag.getDuration());
                String t;
                if (time > 3600) {
                    t = (time / 3600) + "\u5c0f\u65f6\u88ab\u62a2\u5149";
                } else if (time > 60) {
                    t = (time / 60) + "\u5206\u949f\u88ab\u62a2\u5149";
                } else if (time > 0) {
                    t = time + "\u79d2\u88ab\u62a2\u5149";
                } else {
                    t = "\u5df2\u7ed3\u675f";
                }
                headHolder.msg2Num2.setText(t);

                int sum = redBag.getRed_money();
                int could = redBag.getTotal_money();
                // msg2Num1 repeats the total count. msgNum2 puts total_money first and red_money
                // second.
                headHolder.msg2Num1.setText(all + "");
                headHolder.msgNum2.setText(could + "/" + sum);
            }
            // When op_follow is 1, every bind of the header shows the toast again and reports
            // follow result 304 to the root manager, including the bind after each setRedBag.
            if (redBag.getOp_follow() == 1) {
                UiUtils.showCustomToast(context, 0, "\u5df2\u4e3a\u4f60\u5173\u6ce8\u4e3b\u64ad\uff0c\u798f\u5229\u53ca\u65f6\u62a2~");
                ZgTcLiveRootManager.getInstance().onFollowResult(304, true);
            }
        } else if (redBag != null && getItemCount() > 1) {
            // Converts the adapter position back to a list index: position 1 is list entry 0.
            int realPosition = position - 1;
            bindUserItem((RedBagUserViewHolder) holder, realPosition);
        }
    }

    private void bindUserItem(RedBagUserViewHolder holder, int realPosition) {
        ZgTcLiveRedBagModel.DataBean.ListBean item = redBag.getList().get(realPosition);
        // 隐藏最后一条分割线
        if (realPosition == getItemCount() - 2) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // Under status 1103 the first three entries get tags 1 to 3 with their own backgrounds,
        // and squareDivider appears only under the third. Other statuses hide both. Visibility is
        // always set because holders are recycled between positions.
        if (status == 1103) {
            if (realPosition == 0) {
                holder.tagText.setVisibility(View.VISIBLE);
                holder.tagText.setBackgroundResource(R.drawable.zgtc_tag_1);
                holder.tagText.setText("1");
            } else if (realPosition == 1) {
                holder.tagText.setVisibility(View.VISIBLE);
                holder.tagText.setBackgroundResource(R.drawable.zgtc_tag_2);
                holder.tagText.setText("2");
            } else if (realPosition == 2) {
                holder.tagText.setVisibility(View.VISIBLE);
                holder.tagText.setBackgroundResource(R.drawable.zgtc_tag_3);
                holder.tagText.setText("3");
            } else {
                holder.tagText.setVisibility(View.GONE);
            }
            if (realPosition == 2) {
                holder.squareDivider.setVisibility(View.VISIBLE);
            } else {
                holder.squareDivider.setVisibility(View.GONE);
            }
        } else {
            holder.tagText.setVisibility(View.GONE);
            holder.squareDivider.setVisibility(View.GONE);
        }
        String name = item.getUsername();
        // A null or empty name becomes an empty string.
        if (TextUtils.isEmpty(name)) name = "";
        holder.userName.setText(name);
        String icon = item.getHeadimg();
        // Without an avatar URL the drawable is cleared, so a recycled row does not keep the
        // previous user's image.
        if (!TextUtils.isEmpty(icon)) {
            ImageLoader2.loadCircleUrl(context, holder.userIcon, icon, holder.userIcon.getWidth());
        } else {
            holder.userIcon.setImageDrawable(null);
        }
        int amount = item.getMoney();
        holder.amountText.setText(amount + "");
        // The entry time is in seconds, so it is multiplied by 1000L to get milliseconds. The long
        // literal avoids int overflow, since 1,600,000,000 * 1000 exceeds the int range. The text
        // is formatted as HH:mm in the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.CHINA);
        long time = item.getTime() * 1000L;
        Date date = new Date(time);
        String timeString = format.format(date);
        holder.timeText.setText(timeString);
    }

    @Override
    public int getItemCount() {
        // Zero rows until a bean is set, otherwise the list size plus the header row.
        return redBag == null ? 0 : redBag.getList().size() + 1;
    }

    /**
     * Stores the bean and redraws every row, including the header, which also applies any status
     * set earlier.
     */
    public void setRedBag(ZgTcLiveRedBagModel.DataBean bean) {
        redBag = bean;
        notifyDataSetChanged();
    }

    /**
     * Looks up the header views once so that later binds only toggle and fill them.
     */
    class RedBagHeadViewHolder extends RecyclerView.ViewHolder {

        private TextView contentText;
        private TextView otherText;
        private TextView msg2Text;
        private TextView msg3Text;
        private LinearLayout numLayout;
        private TextView numText;

        private LinearLayout msg2Layout;
        private TextView msg2Num1;
        private TextView msg2Num2;
        private LinearLayout msgLayout;
        private TextView msgNum1;
        private TextView msgNum2;
        private TextView tagText;

        public RedBagHeadViewHolder(View itemView) {
            super(itemView);
            contentText = (TextView) itemView.findViewById(R.id.zgtc_rb_con_txt);
            otherText = (TextView) itemView.findViewById(R.id.zgtc_rb_con_txtother);
            msg2Text = (TextView) itemView.findViewById(R.id.zgtc_rb_con_msg2);
            msg3Text = (TextView) itemView.findViewById(R.id.zgtc_rb_con_msg3);
            numLayout = (LinearLayout) itemView.findViewById(R.id.zgtc_rb_ll_num);
            numText = (TextView) itemView.findViewById(R.id.zgtc_rb_tv_num);
            msg2Layout = (LinearLayout) itemView.findViewById(R.id.zgtc_rb_msg2);
            msg2Num1 = (TextView) itemView.findViewById(R.id.zgtc_rb_msg2_num1);
            msg2Num2 = (TextView) itemView.findViewById(R.id.zgtc_rb_msg2_num2);
            msgLayout = (LinearLayout) itemView.findViewById(R.id.zgtc_rb_msg);
            msgNum1 = (TextView) itemView.findViewById(R.id.zgtc_rb_msg_num1);
            msgNum2 = (TextView) itemView.findViewById(R.id.zgtc_rb_msg_num2);
            tagText = (TextView) itemView.findViewById(R.id.zgtc_rb_tv_tag);
        }
    }

    /**
     * Caches one entry row's views. tagText and squareDivider are shown or hidden only under
     * status 1103.
     */
    class RedBagUserViewHolder extends RecyclerView.ViewHolder {

        private ImageView userIcon;
        private TextView userName;
        private TextView timeText;
        private TextView amountText;
        private TextView tagText;
        private View divider;
        private View squareDivider;

        public RedBagUserViewHolder(View itemView) {
            super(itemView);
            userIcon = (ImageView) itemView.findViewById(R.id.zgtc_rb_user_icon);
            userName = (TextView) itemView.findViewById(R.id.zgtc_rb_user_name);
            timeText = (TextView) itemView.findViewById(R.id.zgtc_rb_time);
            amountText = (TextView) itemView.findViewById(R.id.zgtc_rb_user_num);
            divider = itemView.findViewById(R.id.zgtc_rb_v_line);
            tagText = (TextView) itemView.findViewById(R.id.zgtc_rb_user_tag);
            squareDivider = itemView.findViewById(R.id.zgtc_rb_v_linesqure);
        }
    }
}
