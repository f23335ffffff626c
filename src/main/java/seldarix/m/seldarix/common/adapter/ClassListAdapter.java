/*
 * Binds the user's class list to RecyclerView rows showing a rounded cover, the class name and the
 * school name. setClassList stores the list and refreshes all rows. Each bind hides the divider on
 * the last row, fills the text with empty strings in place of missing values, and loads the cover
 * or falls back to a placeholder. Row clicks pass the class id to an optional
 * OnClassClickListener.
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

import seldarix.m.seldarix.models.ClassListModel;
import seldarix.mobile.seldarix.utils.DensityUtils;
import com.talletia.zgtclive.utils.ImageLoader2;
import com.talletia.zgtclive.utils.ZgTcRdCTransformation;

/**
 * 我的班级列表Adapter
 */
public class ClassListAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<ClassListModel.DataBean> classList;

    private OnClassClickListener listener;

    /**
     * Corner radius in pixels for the cover, converted once from 4dp. For example, at a density of
     * 2.0 this is 8px.
     */
    private int coverRadius;

    public ClassListAdapter(Context context) {
        this.context = context;
        coverRadius = DensityUtils.dip2px(context, 4.0F);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createClassViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindClassViewHolder((ClassViewHolder) holder, position);
    }

    /**
     * 创建ViewHolder
     *
     * @param parent
     * @param viewType
     * @return
     */
    public ClassViewHolder createClassViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_class, parent, false);
        return new ClassViewHolder(view);
    }

    /**
     * 绑定ViewHolder
     *
     * @param holder
     * @param position
     */
    public void bindClassViewHolder(ClassViewHolder holder, int position) {
        bindClassItem(holder, position);
    }

    /**
     * 绑定班级条目内容
     *
     * @param holder
     * @param position
     */
    private void bindClassItem(final ClassViewHolder holder, final int position) {
        // The last row has no divider below it. With 5 classes, only position 4 hides it.
        if (position == getItemCount() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // getItemCount is 0 for a null list, so this guard only matters if the list is emptied
        // without a refresh.
        if (classList != null && classList.size() > 0) {
            final ClassListModel.DataBean classBean = classList.get(position);
            String className = classBean.getName();
            // A missing name becomes an empty string, so a recycled row never keeps the previous
            // class's name.
            if (TextUtils.isEmpty(className)) {
                className = "";
            }
            holder.nameText.setText(className);
            String schoolName = classBean.getSchool_name();
            if (TextUtils.isEmpty(schoolName)) {
                schoolName = "";
            }
            holder.descText.setText(schoolName);
            String avatar = classBean.getCover();
            // The cover is only loaded for a non-empty URL. With no URL the image view shows the
            // placeholder. getWidth() is 0 until the view has been laid out.
            if (!TextUtils.isEmpty(avatar)) {
                ImageLoader2.loadRoundedUrlWithPlaceholder(context, holder.coverIcon, avatar,
                        coverRadius, ZgTcRdCTransformation.CornerType.ALL, R.drawable.zhanwei_fang, holder.coverIcon.getWidth());
            } else {
                holder.coverIcon.setImageResource(R.drawable.zhanwei_fang);
            }
            // classBean is final, so the click reports the class_id of the item bound to this row.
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
        // A null list yields 0 rows, not an error.
        return classList == null ? 0 : classList.size();
    }

    /**
     * 设置班级列表数据
     *
     * @param classList
     */
    public void setClassList(List<ClassListModel.DataBean> classList) {
        // The caller's list is kept by reference. Later changes to it need another call or a
        // notify.
        this.classList = classList;
        notifyDataSetChanged();
    }

    public void setListener(OnClassClickListener listener) {
        this.listener = listener;
    }

    /**
     * 班级列表项Item的操作回调
     */
    public interface OnClassClickListener {

        void onClassClick(int classId);
    }

    /**
     * Caches the cover, name, description and divider views of one class row.
     */
    class ClassViewHolder extends RecyclerView.ViewHolder {

        private ImageView coverIcon;
        private TextView nameText;
        private TextView descText;

        private View divider;

        public ClassViewHolder(View itemView) {
            super(itemView);
            coverIcon = (ImageView) itemView.findViewById(R.id.iv_class_icon);
            nameText = (TextView) itemView.findViewById(R.id.tv_class_name);
            descText = (TextView) itemView.findViewById(R.id.tv_class_desc);
            divider = itemView.findViewById(R.id.v_line);
        }
    }
}
