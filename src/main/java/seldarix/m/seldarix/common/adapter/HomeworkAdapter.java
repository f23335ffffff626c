/*
 * Lists uploaded student homework with the student's name, description, date, avatar and cover,
 * plus a red dot on entries that have not been commented on. Tapping anywhere on a row passes that
 * entry to OnHomeworkClickListener. setHomeworks replaces the whole list and rebinds every row,
 * and the divider is hidden under the last row.
 */
package seldarix.m.seldarix.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import java.util.List;

import seldarix.m.seldarix.models.StudentHWUpedModel;
import seldarix.mobile.seldarix.utils.DensityUtils;
import com.talletia.zgtclive.utils.ImageLoader2;

/**
 * 作业适配器
 */

public class HomeworkAdapter extends RecyclerView.Adapter<HomeworkAdapter.HomeworkViewHolder> {

    private List<StudentHWUpedModel.DataBean> homeworks;
    private Context context;
    private OnHomeworkClickListener listener;

    @Override
    public HomeworkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public HomeworkViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new HomeworkViewHolder(LayoutInflater.from(context).inflate(R.layout.item_stu_hw, parent, false));
    }

    @Override
    public void onBindViewHolder(HomeworkViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(HomeworkViewHolder holder, int position) {
        bindHomework(holder, position);
    }

    public HomeworkAdapter(Context context) {
        this.context = context;
    }

    private void bindHomework(HomeworkViewHolder holder, int position) {
        // Both branches set the divider because holders are reused. INVISIBLE keeps its space, so
        // the last row's height is unchanged.
        if (position == getItemCount() - 1) {
            // last item
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        if (homeworks != null && homeworks.size() > 0) {
            final StudentHWUpedModel.DataBean dataBean = homeworks.get(position);
            // Null entries are skipped after the divider is set, so only the divider is updated
            // for them.
            if (dataBean != null) {
                String userName = dataBean.getNick_name();
                holder.userName.setText(userName);
                String descString = dataBean.getDescription();
                holder.descText.setText(descString);
                String dateString = dataBean.getCreate_time();
                holder.dateText.setText(dateString);

                // 头像
                String avatar = dataBean.getHeadimg();
                // The avatar passes 0 as the size argument, while the cover below passes 55dp
                // converted to pixels by DensityUtils.
                if (!TextUtils.isEmpty(avatar)) {
                    ImageLoader2.loadSquareUrl(context, holder.avatar, avatar, 0);
                } else {
                    // Clearing the drawable keeps a reused holder from showing the previous row's
                    // image; the same applies to the cover.
                    holder.avatar.setImageDrawable(null);
                }

                String cover = dataBean.getCover();
                if (!TextUtils.isEmpty(cover)) {
                    ImageLoader2.loadSquareUrl(context, holder.cover, cover, DensityUtils.dip2px(context, 55.0F));
                } else {
                    holder.cover.setImageDrawable(null);
                }

                // 未点评时显示红点
                if (dataBean.getIs_comment() == 0) {
                    holder.tagView.setVisibility(View.VISIBLE);
                } else {
                    holder.tagView.setVisibility(View.GONE);
                }

                holder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Passes the whole entry captured at bind time, not just an id.
                            listener.onHomeworkClick(dataBean);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the list given to setHomeworks; a null list gives no rows.
        return homeworks == null ? 0 : homeworks.size();
    }

    public void setHomeworks(List<StudentHWUpedModel.DataBean> homeworks) {
        this.homeworks = homeworks;
        notifyDataSetChanged();
    }

    public void setListener(OnHomeworkClickListener listener) {
        this.listener = listener;
    }

    class HomeworkViewHolder extends RecyclerView.ViewHolder {

        private ImageView cover;
        private ImageView avatar;
        private TextView userName;
        private View tagView;
        private TextView descText;
        private TextView dateText;
        private View divider;
        private View root;

        public HomeworkViewHolder(View itemView) {
            super(itemView);

            // The whole row view is kept so the click listener covers the entire item.
            this.root = itemView;

            cover = (ImageView) itemView.findViewById(R.id.iv_hw_icon);
            avatar = (ImageView) itemView.findViewById(R.id.iv_user_icon);
            userName = (TextView) itemView.findViewById(R.id.tv_user_name);
            tagView = itemView.findViewById(R.id.v_user_tag);
            descText = (TextView) itemView.findViewById(R.id.tv_msg_content);
            dateText = (TextView) itemView.findViewById(R.id.tv_msg_date);
            divider = itemView.findViewById(R.id.v_line);
        }
    }

    /**
     * 作业点击监听器
     */
    public interface OnHomeworkClickListener {
        void onHomeworkClick(StudentHWUpedModel.DataBean homework);
    }
}
