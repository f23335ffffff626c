/*
 * Lists lessons with a name and a period text per row and a divider under every row but the last,
 * and passes taps to an optional LessonClickListener. setData replaces the list by reference and
 * redraws all rows. The listener is read at tap time, so it can be set before or after the data.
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

import seldarix.m.seldarix.models.CurrentLearnLesson;

public class LessonAdapter2 extends RecyclerView.Adapter<LessonAdapter2.LessonViewHolder>{

    private Context context;
    private List<CurrentLearnLesson.DataBean> items;
    private LessonClickListener listener;

    @Override
    public LessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(LessonViewHolder holder, int position) {
        bindHolder(holder,position);
    }

    public LessonAdapter2(Context context) {
        this.context = context;
    }

    public LessonViewHolder createHolder(ViewGroup parent, int viewType) {
        return new LessonViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_learnc_lesson,parent,false));
    }

    public void bindHolder(LessonViewHolder holder, int position) {
        bindItem(holder,position);
    }

    private void bindItem(LessonViewHolder holder, final int position) {
        // Set before the data check. With 3 lessons only position 2 hides its divider, and
        // INVISIBLE keeps the row height unchanged.
        int visibility = (position == getItemCount() - 1) ? View.INVISIBLE : View.VISIBLE;
        holder.divider.setVisibility(visibility);

        if (items!=null&&items.size()>0){
            final CurrentLearnLesson.DataBean item = items.get(position);

            String title = item.getTitle();
            title = TextUtils.isEmpty(title) ? "" : title;
            holder.lessonNameText.setText(title);

            // The period string fills the completion field. Null or empty becomes "" so a recycled
            // row is cleared rather than keeping its old text.
            String completionText = item.getPeriod();
            completionText = TextUtils.isEmpty(completionText) ? "" : completionText;
            holder.completionText.setText(completionText);

            // A fresh handler on each bind ties the click to this row's item, reporting its id as
            // text and its lesson_id as a number.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener!=null){
                        listener.onLessonClick(item.getId(),item.getLesson_id());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setData(List<CurrentLearnLesson.DataBean> items){
        this.items = items;
        notifyDataSetChanged();
    }

    public void setItemClickListener(LessonClickListener listener){
        this.listener = listener;
    }

    /**
     * Receives both identifiers of the tapped lesson: the string id first, then the integer lesson
     * id.
     */
    public interface LessonClickListener{
        void onLessonClick(String mLessonId, int oLessonId);
    }

    class LessonViewHolder extends RecyclerView.ViewHolder{

        private TextView lessonNameText;
        private TextView completionText;

        private View divider;

        public LessonViewHolder(View itemView) {
            super(itemView);
            lessonNameText = (TextView) itemView.findViewById(R.id.tv_lesson_name);
            completionText = (TextView) itemView.findViewById(R.id.tv_completion);
            divider = itemView.findViewById(R.id.v_bml);
        }
    }
}
