/*
 * Feeds a RecyclerView with the user's campuses plus one extra trailing row that acts as the "add
 * campus" entry. getItemCount reports the list size plus one, so the last position always binds
 * the add row and every earlier position binds a campus. Both row kinds share one layout and one
 * holder, and binding switches between them by toggling the visibility of the add section and the
 * content section. Labels depend on the user type read from UserInfoManager and compared with two
 * fixed role strings. Clicks go to an optional OnCampusActionListener, and setCampusList replaces
 * the data and refreshes the whole list.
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

import seldarix.m.seldarix.models.MyCampusListModel;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.UserInfoManager;

/**
 * 我的校区列表Adapter
 */
public class CampusListAdapter extends RecyclerView.Adapter {

    /**
     * Used only to get a LayoutInflater when rows are created.
     */
    private Context context;
    /**
     * Null until setCampusList is called. The caller's list is stored by reference, not copied.
     */
    private List<MyCampusListModel.DataBean> campusList;

    /**
     * Optional. While it is null, clicks on either row kind do nothing.
     */
    private OnCampusActionListener listener;

    public CampusListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCampusViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCampusViewHolder((CampusViewHolder) holder, position);
    }

    /**
     * 创建ViewHolder
     *
     * @param parent
     * @param viewType
     * @return
     */
    public CampusViewHolder createCampusViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_campus, parent, false);
        return new CampusViewHolder(view);
    }

    /**
     * 绑定ViewHolder
     *
     * @param holder
     * @param position
     */
    public void bindCampusViewHolder(CampusViewHolder holder, int position) {
        // The extra row always sits at the end. For example, 3 campuses give a count of 4:
        // positions 0 to 2 are campuses and position 3 is the add row. With a null list the count
        // is 1, so position 0 is the add row.
        if (position == getItemCount() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
            holder.addNewLayout.setVisibility(View.VISIBLE);
            holder.contentLayout.setVisibility(View.GONE);
            // The add label is set only for the two known role strings. For any other user type
            // the text view keeps whatever it already showed.
            String userType = UserInfoManager.getInstance().getUserType();
            if (CommonUtil.stringsEqual("校区负责人", userType)) {
                holder.addSchoolText.setText("新建校区");
            } else if (CommonUtil.stringsEqual("校区教师", userType)) {
                holder.addSchoolText.setText("绑定新校区");
            }
            // The listener is read when the click happens, not when the row is bound, so a
            // listener set after binding still gets the event.
            holder.addNewLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAddCampusClick();
                    }
                }
            });
        } else {
            // A recycled holder may last have shown the add row, so all three visibilities are
            // reset here before the campus content is bound.
            holder.divider.setVisibility(View.VISIBLE);
            holder.addNewLayout.setVisibility(View.GONE);
            holder.contentLayout.setVisibility(View.VISIBLE);
            bindCampusItem(holder, position);
        }
    }

    /**
     * 绑定校区条目内容
     *
     * @param holder
     * @param position
     */
    private void bindCampusItem(CampusViewHolder holder, int position) {
        // Positions reaching this method are always below the list size, because the only other
        // position is the add row.
        if (campusList != null && campusList.size() > 0) {
            final MyCampusListModel.DataBean campus = campusList.get(position);
            holder.campusNameText.setText(campus.getName());
            // The tag image is hidden on every campus row.
            holder.campusTagImage.setVisibility(View.GONE);
            String userType = UserInfoManager.getInstance().getUserType();
            if (CommonUtil.stringsEqual("校区负责人", userType)) {
                String create_date = campus.getCreate_date();
                // The time text is set only when the date is non-empty.
                if (!TextUtils.isEmpty(create_date)) {
                    holder.campusTimeText.setText(create_date + "创建");
                }
                int verify = campus.getVerify();
                String status = "状态：";
                // Verify values 0, 1 and 2 map to pending, approved and rejected. For example,
                // verify 1 shows the prefix followed by the approved text. Any other value leaves
                // only the prefix.
                switch (verify) {
                    case 0:
                        status += "审核中";
                        break;
                    case 1:
                        status += "已通过审核";
                        break;
                    case 2:
                        status += "未通过审核";
                        break;
                }
                holder.campusStatusText.setText(status);
            } else if (CommonUtil.stringsEqual("校区教师", userType)) {
                String join_date = campus.getJoin_date();
                if (!TextUtils.isEmpty(join_date)) {
                    holder.campusTimeText.setText(join_date + "加入");
                }
                String create_user_name = campus.getCreate_user_name();
                if (!TextUtils.isEmpty(create_user_name)) {
                    holder.campusStatusText.setText("负责人：" + create_user_name);
                }
            }

            // campus is captured as final, so the click reports the id of the campus bound to this
            // holder at the time.
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCampusClick(campus.getId());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Always one more than the list size, so the add row shows even when there are no
        // campuses.
        return campusList == null ? 1 : campusList.size() + 1;
    }

    /**
     * 设置校区列表数据
     *
     * @param campusList
     */
    public void setCampusList(List<MyCampusListModel.DataBean> campusList) {
        // A full refresh rebinds every row, including the add row at its new last position.
        this.campusList = campusList;
        notifyDataSetChanged();
    }

    public void setListener(OnCampusActionListener listener) {
        this.listener = listener;
    }

    /**
     * 校区列表项Item的操作回调
     */
    public interface OnCampusActionListener {

        void onAddCampusClick();

        void onCampusClick(int campusId);

    }

    /**
     * Holds the views of both the add section and the campus section of the item layout.
     */
    class CampusViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout addNewLayout;
        private TextView addSchoolText;

        private LinearLayout contentLayout;
        private TextView campusNameText;
        private ImageView campusTagImage;
        private TextView campusStatusText;
        private TextView campusTimeText;

        private View divider;

        public CampusViewHolder(View itemView) {
            super(itemView);
            addNewLayout = (LinearLayout) itemView.findViewById(R.id.ll_add_new);
            addSchoolText = (TextView) itemView.findViewById(R.id.tv_add_school);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_content);
            campusNameText = (TextView) itemView.findViewById(R.id.tv_campus_name);
            campusTagImage = (ImageView) itemView.findViewById(R.id.iv_campus_tag);
            campusStatusText = (TextView) itemView.findViewById(R.id.tv_campus_status);
            campusTimeText = (TextView) itemView.findViewById(R.id.tv_campus_time);
            divider = itemView.findViewById(R.id.v_line);
        }
    }
}
