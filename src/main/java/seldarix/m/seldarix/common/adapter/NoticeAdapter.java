/*
 * Shows class notices in a RecyclerView. Each row carries the teacher's circular avatar, an
 * expandable notice text, the notice time, and a status line giving how many recipients have not
 * yet received it. setNotices stores the list and refreshes, and onBindViewHolder goes through
 * bindItem to bindNotice, which fills the row. Only the status area is clickable, and a tap passes
 * the notice's unread count and id to the NoticeClickListener.
 */
package seldarix.m.seldarix.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import java.util.List;

import seldarix.m.seldarix.common.views.ExpandableTextView;
import seldarix.m.seldarix.models.NoticeListModel;
import com.talletia.zgtclive.utils.ImageLoader2;

/**
 * @::    0. 设置div分割线
 * @::    1. 设置点击事件
 * @::    2. 设置数据
 */
public class NoticeAdapter extends RecyclerView.Adapter {
    class NoticeViewHolder extends RecyclerView.ViewHolder {
        private ImageView userIcon;
        private ExpandableTextView content;
        private TextView sourceText;
        private TextView expandText;
        private TextView date;
        private LinearLayout statusLayout;
        private TextView statusText;
        private ImageView statusTag;
        private View divider;

        public NoticeViewHolder(View view) {
            super(view);
            userIcon = (ImageView) view.findViewById(R.id.iv_user_icon);
            content = (ExpandableTextView) view.findViewById(R.id.etv_c);
            sourceText = (TextView) view.findViewById(R.id.id_source_textview);
            expandText = (TextView) view.findViewById(R.id.id_expand_textview);
            date = (TextView) view.findViewById(R.id.tv_msg_date);
            statusLayout = (LinearLayout) view.findViewById(R.id.ll_msg_status);
            statusText = (TextView) view.findViewById(R.id.tv_msg_status);
            statusTag = (ImageView) view.findViewById(R.id.iv_msg_status_tag);
            divider = view.findViewById(R.id.v_line);
        }
    }

    private Context context;
    private NoticeClickListener listener;
    private List<NoticeListModel.DataBean.NoticeListBean> notices;

    public NoticeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((NoticeViewHolder) holder, position);
    }

    public NoticeViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new NoticeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_class_detail_msg, parent, false));
    }

    public void bindItem(NoticeViewHolder holder, final int position) {
        bindNotice(holder, position);
    }

    private void bindNotice(NoticeViewHolder holder, final int position) {
        // Set before the empty check. Both branches are needed because holders are recycled.
        if (position == getItemCount() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        if (notices == null || notices.size() <= 0) return;
        final NoticeListModel.DataBean.NoticeListBean notice = notices.get(position);
        String content = notice.getContent();
        // Null or empty content shows as empty text, which clears what a recycled row held.
        if (TextUtils.isEmpty(content)) content = "";
        holder.content.setText(content);
        String date = notice.getTime();
        if (TextUtils.isEmpty(date)) date = "";
        holder.date.setText(date);
        String userIconUrl = notice.getTeacher_headimg();
        // With no avatar URL the image is cleared, so a previous row's avatar does not remain.
        if (!TextUtils.isEmpty(userIconUrl)) {
            ImageLoader2.loadCircleUrl(context, holder.userIcon, userIconUrl, holder.userIcon.getWidth());
        } else {
            holder.userIcon.setImageDrawable(null);
        }

        int unreadNum = notice.getNoread_number();
        // Any positive count shows the number: 3 gives "3人未查收" (3 not yet received), one color and
        // an unselected tag. A count of 0 or less shows "全部收到" (all received), the other color and
        // a selected tag.
        if (unreadNum > 0) {
            holder.statusText.setText(unreadNum + "人未查收");
            // Colors are packed ARGB ints passed straight to setTextColor.
            holder.statusText.setTextColor(-11955998);
            holder.statusTag.setSelected(false);
        } else {
            holder.statusText.setText("全部收到");
            holder.statusText.setTextColor(-2464154);
            holder.statusTag.setSelected(true);
        }

        holder.statusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is read from the bound bean at tap time, so it matches the text shown
                // unless the bean changes after binding.
                if (listener != null) listener.onNoticeClick(notice.getNoread_number(), notice.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return notices == null ? 0 : notices.size();
    }

    public void setNotices(List<NoticeListModel.DataBean.NoticeListBean> notices) {
        this.notices = notices;
        notifyDataSetChanged();
    }

    public void setOnNoticeClickListener(NoticeClickListener listener) {
        this.listener = listener;
    }

    public interface NoticeClickListener {
        void onNoticeClick(int unreadNum, String noticeId);
    }
}
