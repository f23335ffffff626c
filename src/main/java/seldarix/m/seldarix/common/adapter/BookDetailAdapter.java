/*
 * Shows a list of lessons, each a header row with a title and an arrow above a nested list of
 * child entries. Tapping a header rewrites the check and expand flags on every lesson bean in the
 * list and then rebinds all rows. Those flags in the model beans are the only selection state, and
 * every bind redraws the views from them. Taps on a child entry are passed up as an int id through
 * OnChildClickListener.
 */
package seldarix.m.seldarix.common.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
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

public class BookDetailAdapter extends RecyclerView.Adapter<BookDetailAdapter.LessonViewHolder> {
    private Context context;
    /**
     * Held by reference, so toggleExpand writes its flags into the same beans the caller passed to
     * setLessons.
     */
    private List<BookDetailListModel.DataBean.LessonsBean> lessons;
    private OnChildClickListener listener;

    public BookDetailAdapter(Context context) {
        this.context = context;
    }

    @Override
    public LessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LessonViewHolder(LayoutInflater.from(context).inflate(R.layout.item_sdetail_p, parent, false));
    }

    @Override
    public void onBindViewHolder(LessonViewHolder holder, final int position) {
        // Protects binds that happen before setLessons, or after it is given an empty list.
        if (null != lessons && lessons.size() > 0) {
            final BookDetailListModel.DataBean.LessonsBean lessonsBean = lessons.get(position);
            String title = lessonsBean.getTitle();
            // A null title becomes empty text, so setText always gets a string.
            if (TextUtils.isEmpty(title)) {
                title = "";
            }
            holder.name.setText(title);

            final boolean isCheck = lessonsBean.isCheck();
            final boolean isExpand = lessonsBean.isExpand();

            updateTitleColor(isCheck, holder);
            updateArrow(isExpand, holder);

            List<BookDetailListModel.DataBean.LessonsBean.ListBean> list = lessonsBean.getList();
            // A lesson with no children always hides the child list, whatever its expand flag is.
            // Otherwise the expand flag alone decides visibility.
            if (null == list || list.size() <= 0) {
                holder.childRecycler.setVisibility(View.GONE);
            } else {
                // Child data is set even while the row is collapsed, so expanding only has to
                // change visibility on the next bind.
                holder.childAdapter.setLessons(list);
                if (isExpand) {
                    holder.childRecycler.setVisibility(View.VISIBLE);
                } else {
                    holder.childRecycler.setVisibility(View.GONE);
                }
            }

            // position and isExpand are fixed when the row is bound. They stay correct because
            // every toggle ends in notifyDataSetChanged, which rebinds all rows with fresh values.
            holder.lineLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleExpand(position,isExpand);
                }
            });

            // A new child listener is set on each bind and replaces the one from the lesson this
            // holder showed before. It reads listener at tap time, so setListener may be called
            // after binding.
            holder.childAdapter.setListener(new LessonAdapter.OnLessonClickListener() {
                @Override
                public void onLessonClick(int id) {
                    if (null != listener) {
                        listener.onChildClick(id);
                    }
                }
            });
        }
    }

    /**
     * The tapped lesson becomes checked and its expand flag flips, while every other lesson is
     * unchecked and collapsed. Example with A, B, C and B expanded: tapping B (position 1,
     * isExpand true) leaves B checked but collapsed. Tapping C instead checks and expands C and
     * collapses B.
     */
    private void toggleExpand(int position, boolean isExpand) {
        if (null != lessons && lessons.size() > 0) {
            for (int i = 0; i < lessons.size(); i++) {
                BookDetailListModel.DataBean.LessonsBean lessonsBean = lessons.get(i);
                if (position == i) {
                    lessonsBean.setCheck(true);
                    lessonsBean.setExpand(!isExpand);
                } else {
                    lessonsBean.setCheck(false);
                    lessonsBean.setExpand(false);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Checked lessons get one ARGB title color and all others get another. Both are set explicitly
     * so recycled rows never keep the wrong one.
     */
    private void updateTitleColor(boolean isCheck, LessonViewHolder holder) {
        if (isCheck) {
            holder.name.setTextColor(0xffda6666);
        } else {
            holder.name.setTextColor(0xff383838);
        }
    }

    /**
     * Picks one arrow drawable for the expanded state and the other for the collapsed state.
     */
    private void updateArrow(boolean isExpand, LessonViewHolder holder) {
        if (isExpand) {
            holder.arrow.setImageResource(R.drawable.xiangshangjiantou);
        } else {
            holder.arrow.setImageResource(R.drawable.xialajiantou);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return null == lessons ? 0 : lessons.size();
    }

    public void setLessons(List<BookDetailListModel.DataBean.LessonsBean> lessons) {
        this.lessons = lessons;
        notifyDataSetChanged();
    }

    class LessonViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout lineLayout;
        private TextView name;
        private ImageView arrow;
        private RecyclerView childRecycler;
        private LessonAdapter childAdapter;

        public LessonViewHolder(View itemView) {
            super(itemView);
            lineLayout = (RelativeLayout) itemView.findViewById(R.id.rl_p_line);
            name = (TextView) itemView.findViewById(R.id.tv_p_name);
            arrow = (ImageView) itemView.findViewById(R.id.iv_expand_tag);
            childRecycler = (RecyclerView) itemView.findViewById(R.id.rv_child);
            // Vertical scrolling is turned off for the child list, so vertical drags are left to
            // the outer list.
            childRecycler.setLayoutManager(new LinearLayoutManager(context) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            // Each holder owns one child adapter, which is reused for whichever lesson the holder
            // is bound to.
            childAdapter = new LessonAdapter(context);
            childRecycler.setAdapter(childAdapter);
        }
    }

    public void setListener(OnChildClickListener listener) {
        this.listener = listener;
    }

    public interface OnChildClickListener {
        public void onChildClick(int id);
    }
}
