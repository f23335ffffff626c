/*
 * Binds an editable list of lessons with a one-based index, title and description, and supports
 * reordering. The stored list is shared by reference: setLessons installs it, getLessons returns
 * it, and swapLessons, insertLesson and removeLesson change it in place before a full refresh.
 * getIdsString joins the lesson ids in their current order. Row clicks report the position and raw
 * title to an optional OnLessonClickListener.
 */
package seldarix.m.seldarix.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import java.util.List;

import seldarix.m.seldarix.models.PrepareLessonsModel;

/**
 * 备课课程列表Adapter
 */
public class PrepareLessonsAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<PrepareLessonsModel.DataBean.ItemsBean> lessons;

    private OnLessonClickListener listener;

    public PrepareLessonsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createLessonViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindLessonViewHolder((PrepareLessonViewHolder) holder, position);
    }

    /**
     * 创建ViewHolder
     *
     * @param parent
     * @param viewType
     * @return
     */
    public PrepareLessonViewHolder createLessonViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_prepare_lessons, parent, false);
        return new PrepareLessonViewHolder(view);
    }

    /**
     * 绑定ViewHolder
     *
     * @param holder
     * @param position
     */
    public void bindLessonViewHolder(PrepareLessonViewHolder holder, int position) {
        bindLessonItem(holder, position);
    }

    /**
     * 绑定课程条目内容
     *
     * @param holder
     * @param position
     */
    private void bindLessonItem(PrepareLessonViewHolder holder, final int position) {
        if (lessons != null && lessons.size() > 0) {
            // Shows a one-based index, so position 0 displays "1". After a reorder, the full
            // refresh renumbers every row.
            holder.indexText.setText("" + (position + 1));
            final PrepareLessonsModel.DataBean.ItemsBean lesson = lessons.get(position);
            String lessonName = lesson.getTitle();
            // An empty or null title is shown as an empty string. The click callback still passes
            // the raw getTitle() value.
            if (TextUtils.isEmpty(lessonName)) {
                lessonName = "";
            }
            holder.nameText.setText(lessonName);
            String lessonDesc = lesson.getDesc();
            if (TextUtils.isEmpty(lessonDesc)) {
                lessonDesc = "";
            }
            holder.descText.setText(lessonDesc);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onLessonClick(position, lesson.getTitle());
                    }
                }
            });
        }
    }

    /**
     * Returns the same list the adapter holds, so changes made through it are not shown until a
     * notify is called.
     */
    public List<PrepareLessonsModel.DataBean.ItemsBean> getLessons() {
        return lessons;
    }

    @Override
    public int getItemCount() {
        // A null list yields 0 rows.
        return lessons == null ? 0 : lessons.size();
    }

    /**
     * 设置备课课程数据
     *
     * @param lessons
     */
    public void setLessons(List<PrepareLessonsModel.DataBean.ItemsBean> lessons) {
        this.lessons = lessons;
        notifyDataSetChanged();
    }

    /**
     * 交换两节课的位置
     *
     * @param fromPosition 原位置
     * @param toPosition   目标位置
     */
    public void swapLessons(int fromPosition, int toPosition) {
        // Both positions must be valid indexes of a non-null list. For example, swapping 0 and 2
        // in [A, B, C] gives [C, B, A].
        PrepareLessonsModel.DataBean.ItemsBean fromBean = lessons.get(fromPosition);
        lessons.set(fromPosition, lessons.get(toPosition));
        lessons.set(toPosition, fromBean);
        notifyDataSetChanged();
    }

    /**
     * 插入新课至指定位置操作
     *
     * @param toPosition
     * @param lesson
     */
    public void insertLesson(int toPosition, PrepareLessonsModel.DataBean.ItemsBean lesson) {
        // Later lessons shift up by one. A toPosition equal to the size appends, and the stored
        // list must support add.
        lessons.add(toPosition, lesson);
        notifyDataSetChanged();
    }

    public void removeLesson(int fromPosition) {
        // Removes by index because the argument is an int, and later lessons shift down by one.
        lessons.remove(fromPosition);
        notifyDataSetChanged();
    }

    public String getIdsString() {
        // Ids are joined with commas in list order. For example, ids 5, 8 and 9 give "5,8,9", and
        // an empty list gives an empty string. lessons must not be null.
        String ids = "";
        for (int i = 0; i < lessons.size(); i++) {
            if (i == 0) {
                ids = lessons.get(0).getId();
            } else {
                ids += "," + lessons.get(i).getId();
            }
        }
        return ids;
    }

    public void setListener(OnLessonClickListener listener) {
        this.listener = listener;
    }

    /**
     * 课程列表项Item的操作回调
     */
    public interface OnLessonClickListener {

        /**
         * position is the row index at bind time, and title may be null or empty.
         */
        void onLessonClick(int position, String title);

    }

    /**
     * Caches the index, title and description views of one lesson row.
     */
    class PrepareLessonViewHolder extends RecyclerView.ViewHolder {

        private TextView indexText;
        private TextView nameText;
        private TextView descText;

        public PrepareLessonViewHolder(View itemView) {
            super(itemView);
            indexText = (TextView) itemView.findViewById(R.id.tv_p);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            descText = (TextView) itemView.findViewById(R.id.tv_desc);
        }
    }
}
