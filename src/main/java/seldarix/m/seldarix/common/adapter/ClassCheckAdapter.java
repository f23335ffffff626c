/*
 * Shows today's classes with a check mark on each row and keeps an outside select-all bar (icon,
 * count text, button) in step with those marks. Check state lives in each item's noCheck flag
 * rather than in the adapter, and a row shows as checked when noCheck is false. A row click is
 * only reported to OnClassCheckListener. The caller changes rows with setItemChecked or
 * setAllNoCheck, and the bar changes only when updateSelectionState is called, because no other
 * method here calls it.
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

import seldarix.m.seldarix.models.TodayClassModel;

public class ClassCheckAdapter extends RecyclerView.Adapter<ClassCheckAdapter.ClassViewHolder> {

    private List<TodayClassModel.DataBean.ListBean> classes;
    private Context context;
    private OnClassCheckListener listener;
    private TextView selectAllButton;   // button
    private ImageView selectAllIcon;
    private TextView selectedText;

    @Override
    public ClassViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    /**
     * The three views belong to the select-all bar outside the list, and updateSelectionState is
     * the only method that writes them.
     */
    public ClassCheckAdapter(Context context, ImageView selectAllIcon, TextView selectedText, TextView selectAllButton) {
        this.context = context;
        this.selectAllIcon = selectAllIcon;
        this.selectedText = selectedText;
        this.selectAllButton = selectAllButton;
    }

    public ClassViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new ClassViewHolder(LayoutInflater.from(context).inflate(R.layout.item_stop_class, parent, false));
    }

    @Override
    public void onBindViewHolder(ClassViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(ClassViewHolder holder, int position) {
        bindClass(holder, position);
    }

    private void bindClass(ClassViewHolder holder, final int position) {
        // A null or empty list gives getItemCount 0, so binding normally never reaches a row
        // without data.
        if (classes != null && classes.size() > 0) {
            final TodayClassModel.DataBean.ListBean classBean = classes.get(position);
            String className = classBean.getName();
            className = TextUtils.isEmpty(className) ? "" : className;
            holder.nameText.setText(className);

            String typeString = classBean.getCategory();
            typeString = TextUtils.isEmpty(typeString) ? "" : typeString;
            // Type 0 gives the group-class label and any other value gives the one-to-one label.
            String lessonString = classBean.getType() == 0 ? "集体课" : "1对1";

            // 总课程数
            int totalLessons = classBean.getPeriods();
            // Zero or negative counts are clamped to 0, so the description never shows a negative
            // number.
            totalLessons = totalLessons <= 0 ? 0 : totalLessons;
            // 当前课程
            int currentLesson = classBean.getPeriods_current();
            currentLesson = currentLesson <= 0 ? 0 : currentLesson;
            // 期数
            int level = classBean.getTerm();
            level = level <= 0 ? 0 : level;
            // Example: category "Piano", type 0, term 3, current 5, periods 12 gives "Piano 集体课
            // 第3期5/12".
            holder.descText.setText(typeString + " " + lessonString + " 第" + level + "期" + currentLesson + "/" + totalLessons);

            String timeString = classBean.getTime();
            timeString = TextUtils.isEmpty(timeString) ? "" : timeString;
            holder.timeText.setText(timeString);

            // Both branches set the icon because holders are reused: noCheck true shows the
            // unchecked icon and false shows the checked one.
            if (classBean.isNoCheck()) {
                holder.checkIcon.setSelected(false);
            } else {
                holder.checkIcon.setSelected(true);
            }

            // Clicking changes nothing here. It reports the position captured at bind time and the
            // state before the click, and rows change only through setItemChecked or
            // setAllNoCheck.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClassCheck(position, classBean.isNoCheck());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the list given to setClasses; a null list gives no rows.
        return classes == null ? 0 : classes.size();
    }

    /**
     * Keeps the caller's list. setItemChecked and setAllNoCheck write into its items.
     */
    public void setClasses(List<TodayClassModel.DataBean.ListBean> classes) {
        this.classes = classes;
        notifyDataSetChanged();
    }

    /**
     * 修改某项状态
     *
     * @param position 第几个item
     * @param check checked
     */
    public void setItemChecked(int position, boolean check) {
        // Only a null or empty list is guarded, so position must be within the list or get throws.
        if (classes == null || classes.size() <= 0) {
            return;
        }

        // The stored flag is the inverse of check, so check true sets noCheck false and the row
        // shows as checked. Only that row is rebound.
        classes.get(position).setNoCheck(!check);
        notifyItemChanged(position);
    }

    /**
     * 修改所有页面选项状态
     * @param noCheck 是否全部不选
     */
    public void setAllNoCheck(boolean noCheck) {
        if (classes == null || classes.size() <= 0) {
            return;
        }

        // Every item gets the same flag, followed by one full rebind; updateSelectionState must
        // still be called for the bar.
        for (int i = 0; i < classes.size(); i++) {
            classes.get(i).setNoCheck(noCheck);
        }
        notifyDataSetChanged();
    }

    /**
     * 更新总的选项
     */
    public void updateSelectionState() {
        // With no list or an empty list the bar is left exactly as it was.
        if (classes == null || classes.size() <= 0) {
            return;
        }

        // 已选的item
        int checkedCount = 0;
        // Counts rows whose noCheck is false, which are the rows shown as checked.
        for (int i = 0; i < classes.size(); i++) {
            if (!classes.get(i).isNoCheck()) {
                checkedCount++;
            }
        }

        // 没有待选的
        if (checkedCount == classes.size()) {
            selectAllIcon.setSelected(true);
            selectedText.setText("已选（" + checkedCount + "）");
            selectAllButton.setEnabled(true);
        } else if (checkedCount == 0) {
            // 全部待选
            selectAllIcon.setSelected(false);
            selectedText.setText("全选");
            selectAllButton.setEnabled(false);
        } else {
            selectAllIcon.setSelected(false);
            selectedText.setText("已选（" + checkedCount + "）");
            selectAllButton.setEnabled(true);
        }
    }

    public void setListener(OnClassCheckListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the four views of one row, found once when the row is inflated.
     */
    class ClassViewHolder extends RecyclerView.ViewHolder {

        private ImageView checkIcon;
        private TextView timeText;
        private TextView nameText;
        private TextView descText;

        public ClassViewHolder(View itemView) {
            super(itemView);
            checkIcon = (ImageView) itemView.findViewById(R.id.iv_check_tag);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            nameText = (TextView) itemView.findViewById(R.id.tv_class_name);
            descText = (TextView) itemView.findViewById(R.id.tv_class_desc);
        }
    }

    /**
     * 课程选择监听器
     */
    public interface OnClassCheckListener {
        /**
         * 点击
         * @param position
         * @param isUnChecked 之前是不是待选状态
         */
        void onClassCheck(int position, boolean isUnChecked);
    }
}
