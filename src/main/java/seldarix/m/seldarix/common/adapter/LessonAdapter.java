/*
 * Lists a book's lessons as one line each, showing the lesson number followed by its title.
 * Tapping a line's layout reports that lesson's id to OnLessonClickListener. setLessons replaces
 * the list and rebinds every row.
 */
package seldarix.m.seldarix.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import java.util.List;

import seldarix.m.seldarix.models.BookDetailListModel;

public class LessonAdapter extends RecyclerView.Adapter<LessonAdapter.LessonViewHolder> {
    private List<BookDetailListModel.DataBean.LessonsBean.ListBean> lessons;
    private Context context;
    private OnLessonClickListener listener;

    @Override
    public LessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public LessonViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Each row is inflated from item_sdpa; LessonViewHolder finds its views once.
        return new LessonViewHolder(LayoutInflater.from(context).inflate(R.layout.item_sdpa, parent, false));
    }

    @Override
    public void onBindViewHolder(LessonViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(LessonViewHolder holder, int position) {
        bindLesson(holder, position);
    }

    public LessonAdapter(Context context) {
        this.context = context;
    }

    public void setLessons(List<BookDetailListModel.DataBean.LessonsBean.ListBean> lessons) {
        this.lessons = lessons;
        notifyDataSetChanged();
    }

    private void bindLesson(LessonViewHolder holder, int position) {
        if (lessons != null && lessons.size() > 0) {
            final BookDetailListModel.DataBean.LessonsBean.ListBean lesson = lessons.get(position);
            String title = lesson.getTitle();
            // Null or empty parts become "", so with both parts missing the row shows a single
            // space.
            title = TextUtils.isEmpty(title) ? "" : title;
            String no = lesson.getNo();
            no = TextUtils.isEmpty(no) ? "" : no;
            // Example: number "1-2" and title "Intro" give "1-2 Intro".
            holder.nameText.setText(no + " " + title);

            holder.lineLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Reads the id from the lesson captured when the row was bound, so a tap
                        // reports the lesson shown in that row.
                        listener.onLessonClick(lesson.getId());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the list given to setLessons; a null list gives no rows.
        return lessons == null ? 0 : lessons.size();
    }

    public void setListener(OnLessonClickListener listener) {
        this.listener = listener;
    }

    class LessonViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout lineLayout;
        private TextView nameText;
        private ImageView playTag;

        public LessonViewHolder(View itemView) {
            super(itemView);
            lineLayout = (RelativeLayout) itemView.findViewById(R.id.rl_c_line);
            nameText = (TextView) itemView.findViewById(R.id.tv_c_name);
            playTag = (ImageView) itemView.findViewById(R.id.iv_play_tag);
        }
    }

    /**
     * 课程点击监听器
     */
    public interface OnLessonClickListener {
        void onLessonClick(int lessonId);
    }
}
