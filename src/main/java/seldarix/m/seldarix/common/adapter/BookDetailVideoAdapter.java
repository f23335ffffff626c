/*
 * Shows the same header-and-children lesson list as the plain book detail list, but its children
 * come from LessonCheckAdapter, which reports a picked id. The adapter can also run in an
 * exclusive mode. In that mode every lesson with children shows them at all times, header taps do
 * nothing, and each child adapter receives selectedId as its key. Outside it, a header tap updates
 * the check and expand flags on the model beans and rebinds every row. selectedId comes from the
 * three-argument constructor or setCurrentId, and is replaced when a child is picked while a
 * listener is set.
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
import android.widget.Toast;

import com.seldarix.jiupaiteacher.R;

import java.util.List;

import seldarix.m.seldarix.models.BookDetailListModel;
import seldarix.mobile.seldarix.utils.LogUtils;
import seldarix.mobile.seldarix.utils.ToastUtil;

public class BookDetailVideoAdapter extends RecyclerView.Adapter<BookDetailVideoAdapter.VideoLessonViewHolder> {
    private Context context;
    private List<BookDetailListModel.DataBean.LessonsBean> lessons;
    private OnVideoChildClickListener listener;
    /**
     * Fixed at construction. The one-argument constructor leaves it false.
     */
    private boolean exclusive;
    /**
     * String form of the current child id. It stays null unless set by the constructor,
     * setCurrentId or a child pick.
     */
    private String selectedId;

    public BookDetailVideoAdapter(Context context) {
        this.context = context;
    }

    public BookDetailVideoAdapter(Context context, boolean exclusive, String selectedId) {
        this.context = context;
        this.exclusive = exclusive;
        this.selectedId = selectedId;
    }

    @Override
    public VideoLessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoLessonViewHolder(LayoutInflater.from(context).inflate(R.layout.item_sdetail_v, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoLessonViewHolder holder, final int position) {
        LogUtils.logError("ceshiceshi=" + position);
        if (null != lessons && lessons.size() > 0) {
            final BookDetailListModel.DataBean.LessonsBean lessonsBean = lessons.get(position);
            String title = lessonsBean.getTitle();
            if (TextUtils.isEmpty(title)) {
                title = "";
            }
            holder.name.setText(title);

            final boolean isCheck = lessonsBean.isCheck();
            final boolean isExpand = lessonsBean.isExpand();

            updateTitleColor(isCheck, holder);
            updateArrow(isExpand, holder);

            List<BookDetailListModel.DataBean.LessonsBean.ListBean> list = lessonsBean.getList();
            // With no children the child list is hidden in both modes.
            if (null == list || list.size() <= 0) {
                holder.childRecycler.setVisibility(View.GONE);
            } else {
                // Non-exclusive rows follow the expand flag, just like the plain lesson list.
                if (!exclusive) {
                    holder.childAdapter.setLessons(list);
                    if (isExpand) {
                        holder.childRecycler.setVisibility(View.VISIBLE);
                    } else {
                        holder.childRecycler.setVisibility(View.GONE);
                    }
                } else {
                    // Exclusive mode ignores the expand flag and always shows the children,
                    // handing them the current key.
                    holder.childAdapter.setLessonsWithKey(list, selectedId);
                    holder.childRecycler.setVisibility(View.VISIBLE);
                }
            }

            holder.lineLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In exclusive mode the header does nothing. toggleExpand only edits flags, so
                    // the rebind has to be requested here.
                    if (!exclusive) {
                        toggleExpand(position, isExpand);
                        notifyDataSetChanged();
                    }
                }
            });

            holder.childAdapter.setListener(new LessonCheckAdapter.OnLessonSelectListener() {
                @Override
                public void onLessonSelect(int id) {
                    if (null != listener) {
                        // The id is stored as a decimal string, so id 42 becomes "42", and only
                        // when a listener is set. No rebind is started here; the new key reaches
                        // child adapters on their next bind.
                        selectedId = id + "";
                        listener.onChildClick(id);
                    }
                }
            });
        }
    }

    /**
     * Reached only from a header tap, so the list was non-empty when that row was bound. The
     * tapped lesson is checked and its expand flag flipped, and all other lessons are unchecked
     * and collapsed.
     */
    private void toggleExpand(int position, boolean isExpand) {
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
    }

    /**
     * Checked lessons get one ARGB title color and all others get another.
     */
    private void updateTitleColor(boolean isCheck, VideoLessonViewHolder holder) {
        if (isCheck) {
            holder.name.setTextColor(0xffda6666);
        } else {
            holder.name.setTextColor(0xff383838);
        }
    }

    private void updateArrow(boolean isExpand, VideoLessonViewHolder holder) {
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
        ToastUtil.showToastWithDuration("curid=" + selectedId, Toast.LENGTH_SHORT);
        notifyDataSetChanged();
    }

    class VideoLessonViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout lineLayout;
        private TextView name;
        private ImageView arrow;
        private RecyclerView childRecycler;
        private LessonCheckAdapter childAdapter;

        public VideoLessonViewHolder(View itemView) {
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
            // Each holder owns one child adapter, reused as the holder is rebound to other
            // lessons.
            childAdapter = new LessonCheckAdapter(context);
            childRecycler.setAdapter(childAdapter);
        }
    }

    /**
     * Replaces the key and rebinds every row, so in exclusive mode each child adapter receives the
     * new key right away.
     */
    public void setCurrentId(String selectedId) {
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    public void setListener(OnVideoChildClickListener listener) {
        this.listener = listener;
    }

    public interface OnVideoChildClickListener {
        public void onChildClick(int id);
    }
}
