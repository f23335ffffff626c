/*
 * Lists a book's lessons as number-and-title lines, drawing the lesson whose id matches userKey in
 * COLOR_SELECTED and all other lessons in COLOR_NORMAL. A tap only reports the lesson id to
 * OnLessonSelectListener. The highlight moves only when setLessonsWithKey is called with a new
 * key.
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
import seldarix.mobile.seldarix.utils.CommonUtil;

public class LessonCheckAdapter extends RecyclerView.Adapter<LessonCheckAdapter.LessonCheckViewHolder> {

    private List<BookDetailListModel.DataBean.LessonsBean.ListBean> lessons;
    /**
     * Holds a lesson id as text; it is compared against each row's id when binding.
     */
    private String userKey;     // 已选择的课程
    private Context context;
    private OnLessonSelectListener listener;

    @Override
    public LessonCheckViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public LessonCheckViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new LessonCheckViewHolder(LayoutInflater.from(context).inflate(R.layout.item_sdva, parent, false));
    }

    @Override
    public void onBindViewHolder(LessonCheckViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(LessonCheckViewHolder holder, int position) {
        bindLesson(holder, position);
    }

    public LessonCheckAdapter(Context context) {
        this.context = context;
    }

    public void setLessons(List<BookDetailListModel.DataBean.LessonsBean.ListBean> lessons) {
        // Unlike setLessonsWithKey, this stores the list without notifying, so the rows shown
        // change only on a later notify call.
        this.lessons = lessons;
    }

    public void setLessonsWithKey(List<BookDetailListModel.DataBean.LessonsBean.ListBean> lessons, String userKey) {
        this.lessons = lessons;
        this.userKey = userKey;
        // One full rebind applies both the new list and the new highlight key.
        notifyDataSetChanged();
    }

    private void bindLesson(LessonCheckViewHolder holder, int position) {
         if (lessons != null && lessons.size() > 0) {
            BookDetailListModel.DataBean.LessonsBean.ListBean lessonBean = lessons.get(position);
            String title = lessonBean.getTitle();
            title = TextUtils.isEmpty(title) ? "" : title;
            String no = lessonBean.getNo();
            no = TextUtils.isEmpty(no) ? "" : no;
            // Null or empty parts become "", as in LessonAdapter, giving for example "1-2 Intro".
            holder.nameText.setText(no + " " + title);

             // 匹配
             final int id = lessonBean.getId();
             // Compares userKey with the id written as decimal text, so id 42 is highlighted when
             // userKey is "42".
             if (CommonUtil.stringsEqual(userKey, "" + id)) {
                 // Both colors are set explicitly because holders are reused; otherwise a recycled
                 // row could keep the highlight color.
                 holder.nameText.setTextColor(COLOR_SELECTED);
             } else {
                 holder.nameText.setTextColor(COLOR_NORMAL);
             }

            holder.lineLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onLessonSelect(id);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the list last stored; a null list gives no rows.
        return lessons == null ? 0 : lessons.size();
    }

    public void setListener(OnLessonSelectListener listener) {
        this.listener = listener;
    }

    class LessonCheckViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout lineLayout;
        private TextView nameText;
        private ImageView playTag;

        public LessonCheckViewHolder(View itemView) {
            super(itemView);
            lineLayout = (RelativeLayout) itemView.findViewById(R.id.rl_c_line);
            nameText = (TextView) itemView.findViewById(R.id.tv_c_name);
            playTag = (ImageView) itemView.findViewById(R.id.iv_play_tag);
        }
    }

    /**
     * ARGB text colors for the matched lesson and for every other lesson.
     */
    private final static int COLOR_SELECTED = 0xFFDA6666;
    private final static int COLOR_NORMAL = 0xFF383838;


    /**
     * 课程点击监听器
     */
    public interface OnLessonSelectListener {
        void onLessonSelect(int lessonId);
    }
}
