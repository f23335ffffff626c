/*
 * Shows the course catalogue, one row per AllCoursesListModel.DataBean, with a status badge,
 * title, category, level, lesson count and cover image. setItems replaces the list and redraws
 * every row. onBindViewHolder maps each bean's fields onto the row and wires a click that passes
 * the course id and unlock price to OnCourseClickListener. Missing text is shown as empty, and
 * negative numbers are clamped to zero before display.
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

import seldarix.m.seldarix.models.AllCoursesListModel;
import com.talletia.zgtclive.utils.ImageLoader2;

public class CoursesAdapter extends RecyclerView.Adapter<CoursesAdapter.CoursesViewHolder> {

    /**
     * Caches the row's image and text views once per inflated row.
     */
    class CoursesViewHolder extends RecyclerView.ViewHolder {

        private ImageView coverImage; //封面图标
        private ImageView statusImage;//状态标签图标
        private TextView titleText; //课程名称标题
        private TextView studyNumText; //学习人数
        private TextView styleText; //所属分类
        private TextView gradeText; //难度
        private TextView periodText;//课时

        public CoursesViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_courses_icon);
            statusImage = (ImageView) itemView.findViewById(R.id.iv_status_tag);
            titleText = (TextView) itemView.findViewById(R.id.tv_courses_name);
            studyNumText = (TextView) itemView.findViewById(R.id.tv_study_num);
            styleText = (TextView) itemView.findViewById(R.id.tv_courses_style);
            gradeText = (TextView) itemView.findViewById(R.id.tv_courses_grade);
            periodText = (TextView) itemView.findViewById(R.id.tv_lesson_period);
        }
    }

    private List<AllCoursesListModel.DataBean> items;
    private Context context;
    private OnCourseClickListener listener;

    public CoursesAdapter(Context context) {
        this.context = context;
    }

    @Override
    public CoursesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_courses, parent, false);
        return new CoursesViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CoursesViewHolder holder, final int position) {
        if (items != null && items.size() > 0) {
            final AllCoursesListModel.DataBean item = items.get(position);
            int lock = item.getLock();
            int unlock = item.getUnlock();
            // When lock and unlock are both 1 the badge is yijiesuo. When lock is 1 and unlock is
            // anything else it is weijiesuo. Any lock other than 1 shows mianfei, whatever unlock
            // holds.
            if (lock == 1) {
                if (unlock == 1) {
                    holder.statusImage.setImageResource(R.drawable.yijiesuo);
                } else {
                    holder.statusImage.setImageResource(R.drawable.weijiesuo);
                }
            } else {
                holder.statusImage.setImageResource(R.drawable.mianfei);
            }
            String title = item.getTitle();
            if (TextUtils.isEmpty(title)) {
                title = "";
            }
            holder.titleText.setText(title);
            String category = item.getCategory();
            if (TextUtils.isEmpty(category)) {
                category = "";
            }
            holder.styleText.setText(category);
            int level = item.getLevel();
            int lessonPeriod = item.getLesson_period();
            // Negative values are clamped, so a level of -1 shows "LV 0 " and a period of -3 shows
            // "0课时".
            if (lessonPeriod < 0) {
                lessonPeriod = 0;
            }
            if (level < 0) {
                level = 0;
            }
            // The trailing space is part of the displayed text.
            holder.gradeText.setText("LV " + level + " ");
            holder.periodText.setText(lessonPeriod + "课时");
            String list_cover = item.getList_cover();
            // A non-empty URL loads through ImageLoader2 with a placeholder, passing the width the
            // view has when it is bound. An empty URL sets the placeholder directly, so a recycled
            // row does not keep a previous cover.
            if (!TextUtils.isEmpty(list_cover)) {
                ImageLoader2.loadUrlWithPlaceholder(context, holder.coverImage, list_cover, holder.coverImage.getWidth(), R.drawable.zhanwei_juxing);
            } else {
                holder.coverImage.setImageResource(R.drawable.zhanwei_juxing);
            }
            // The final item is captured, so a click reports the id and unlock price of the bean
            // bound here. The listener is checked at click time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCourseClick(item.getId(), item.getUnlock_price());
                    }
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return items == null ? 0 : items.size();
    }

    /**
     * Accepts null, which empties the list on the redraw.
     */
    public void setItems(List<AllCoursesListModel.DataBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnCourseClickListener(OnCourseClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the clicked course's id and unlock price, both taken from its bean.
     */
    public interface OnCourseClickListener {
        void onCourseClick(int courseId, int unlockPrice);
    }
}
