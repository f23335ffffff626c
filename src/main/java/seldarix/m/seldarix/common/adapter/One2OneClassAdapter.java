/*
 * Binds one-to-one and group course entries to RecyclerView rows showing a square cover, a name
 * and a composed description line. setClassList stores the list and refreshes all rows. Each bind
 * builds the description from category, course type, term and period progress, hides the message
 * badge, and forwards clicks with the class id to an optional OnClassClickListener.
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

import seldarix.m.seldarix.common.views.CircleNumBgNTextView;
import seldarix.m.seldarix.models.ClassListModel;
import seldarix.mobile.seldarix.utils.CommonUtil;
import com.talletia.zgtclive.utils.ImageLoader2;

/**
 * 一对一课程Adapter
 */
public class One2OneClassAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<ClassListModel.DataBean> classList;

    private OnClassClickListener listener;

    public One2OneClassAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createOne2OneViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindOne2OneViewHolder((One2OneViewHolder) holder, position);
    }

    /**
     * 创建ViewHolder
     *
     * @param parent
     * @param viewType
     * @return
     */
    public One2OneViewHolder createOne2OneViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_class_one2one, parent, false);
        return new One2OneViewHolder(view);
    }

    /**
     * 绑定ViewHolder
     *
     * @param holder
     * @param position
     */
    public void bindOne2OneViewHolder(One2OneViewHolder holder, int position) {
        bindOne2OneItem(holder, position);
    }

    /**
     * 绑定一对一课程条目内容
     *
     * @param holder
     * @param position
     */
    private void bindOne2OneItem(final One2OneViewHolder holder, final int position) {
        // The last row has no divider. For example, with 4 entries position 3 hides it.
        if (position == getItemCount() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // getItemCount is 0 for a null list, so an empty or null list binds nothing here.
        if (classList != null && classList.size() > 0) {
            final ClassListModel.DataBean classBean = classList.get(position);
            String className = classBean.getName();
            if (TextUtils.isEmpty(className)) {
                className = "";
            }
            holder.nameText.setText(className);
            String category = classBean.getCategory();
            if (TextUtils.isEmpty(category)) {
                category = "";
            }
            // The one-to-one label is the default. Only a type equal to "0" switches it to the
            // group label.
            String type = "1对1";
            if (CommonUtil.stringsEqual("0", classBean.getType())) {
                type = "集体课";
            }
            // Missing period fields become empty strings, so the description never contains the
            // word null.
            String courseNum = classBean.getPeriods();
            if (TextUtils.isEmpty(courseNum)) {
                courseNum = "";
            }
            String currentCourseNum = classBean.getPeriods_current();
            if (TextUtils.isEmpty(currentCourseNum)) {
                currentCourseNum = "";
            }
            String currentPeriod = classBean.getTerm();
            if (TextUtils.isEmpty(currentPeriod)) {
                currentPeriod = "";
            }
            // For example, category Piano, type "1", term 2, current period 3 and total 10 give
            // "Piano 1对1 第2期3/10". With all fields empty it becomes " 1对1 第期/".
            String desc = category + " " + type + " 第" + currentPeriod + "期" + currentCourseNum + "/" + courseNum;
            holder.descText.setText(desc);
            String avatar = classBean.getCover();
            if (!TextUtils.isEmpty(avatar)) {
                // This is a plain load without rounded corners, unlike ClassListAdapter. It is
                // skipped for an empty URL, and the image is cleared instead.
                ImageLoader2.loadSquareUrl(context, holder.coverIcon, avatar, holder.coverIcon.getWidth());
            } else {
                // Clearing the drawable stops a recycled row from showing the previous course's
                // cover.
                holder.coverIcon.setImageDrawable(null);
            }
            // The badge is hidden on every bind.
            holder.msgNumBadge.setVisibility(View.GONE);
            // classBean is final, so the click reports the class_id of this row's entry.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClassClick(classBean.getClass_id());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields 0 rows.
        return classList == null ? 0 : classList.size();
    }

    /**
     * 设置一对一课程列表数据
     *
     * @param classList
     */
    public void setClassList(List<ClassListModel.DataBean> classList) {
        // The caller's list is stored by reference and all rows are rebound.
        this.classList = classList;
        notifyDataSetChanged();
    }

    public void setListener(OnClassClickListener listener) {
        this.listener = listener;
    }

    /**
     * 一对一课程列表项Item的操作回调
     */
    public interface OnClassClickListener {

        void onClassClick(int classId);
    }

    class One2OneViewHolder extends RecyclerView.ViewHolder {

        private ImageView coverIcon;
        private LinearLayout textContainer;
        private TextView nameText;
        private TextView descText;
        /**
         * The message count badge, always hidden by the current binding.
         */
        private CircleNumBgNTextView msgNumBadge;

        private View divider;

        public One2OneViewHolder(View itemView) {
            super(itemView);
            coverIcon = (ImageView) itemView.findViewById(R.id.iv_class_icon);
            textContainer = (LinearLayout) itemView.findViewById(R.id.ll_txt_content);
            nameText = (TextView) itemView.findViewById(R.id.tv_class_name);
            descText = (TextView) itemView.findViewById(R.id.tv_class_desc);
            msgNumBadge = (CircleNumBgNTextView) itemView.findViewById(R.id.tv_msg_num);
            // The divider here is found by the id v_bml, not by the v_line id used in the other
            // list layouts.
            divider = itemView.findViewById(R.id.v_bml);
        }
    }
}
