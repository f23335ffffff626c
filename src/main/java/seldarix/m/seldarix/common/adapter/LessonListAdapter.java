/*
 * Binds a list of LearnFragLessonModel.DataBean items to lesson cards inflated from
 * item_study_md_rv. setLessons swaps the list reference and calls notifyDataSetChanged, so
 * getItemCount follows the list size and is 0 until a list is set. Each bind runs
 * onBindViewHolder, then bindLessonHolder, then updateLessonItem. updateLessonItem sets the edge
 * lines, fills text and the lock badge from the bean, and loads the cover. It also wires a click
 * that reports the lesson id to the listener given to setOnLessonClickListener.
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

import seldarix.m.seldarix.models.LearnFragLessonModel;
import com.talletia.zgtclive.utils.ImageLoader2;

/**
 * @desc 课程小模块适配器
 */

public class LessonListAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Held by reference, not copied: edits the caller makes to this list appear only on the next
     * bind or notifyDataSetChanged.
     */
    private List<LearnFragLessonModel.DataBean> lessons;
    /**
     * Read when a card is tapped, not when it is bound, so a listener set after binding still gets
     * clicks. While null, taps do nothing.
     */
    private OnLessonClickListener lessonClickListener;//课程点击监听器

    public LessonListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createLessonHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LessonViewHolder lessonHolder = (LessonViewHolder) holder;
        bindLessonHolder(lessonHolder, position);
    }

    /**
     * 创建课程小模块holder
     *
     * @param parent
     * @param viewType
     * @return
     */
    public LessonViewHolder createLessonHolder(ViewGroup parent, int viewType) {
        return new LessonViewHolder(LayoutInflater.from(context).inflate(R.layout.item_study_md_rv, parent, false));
    }

    /**
     * 填充holder内容
     *
     * @param holder
     * @param position
     */
    public void bindLessonHolder(LessonViewHolder holder, int position) {
        updateLessonItem(holder, position);
    }

    /**
     * 填充课程条目内容
     *
     * @param holder   holder对象
     * @param position 当前索引
     */
    private void updateLessonItem(LessonViewHolder holder, int position) {
        //添加分割线逻辑
        if (position == 0) {
            holder.leftLine.setVisibility(View.VISIBLE);
            holder.rightLine.setVisibility(View.GONE);
        } else if (position == getItemCount() - 1) {
            holder.leftLine.setVisibility(View.GONE);
            holder.rightLine.setVisibility(View.VISIBLE);
        } else {
            holder.leftLine.setVisibility(View.GONE);
            holder.rightLine.setVisibility(View.GONE);
        }

        // Bind only happens when getItemCount is above 0, and that count comes from this same
        // list, so the block runs on every bind RecyclerView makes.
        if (lessons != null && lessons.size() > 0) {
            // Final so the click handler below reports the lesson bound at this position, not
            // whatever a later bind puts in the holder.
            final LearnFragLessonModel.DataBean lesson = lessons.get(position);

            //标题
            String title = lesson.getTitle();
            if (TextUtils.isEmpty(title)) {
                title = "";
            }
            holder.nameText.setText(title);

            //已学习人数
            int master = lesson.getMaster();
            // Negative counts show as 0: a master value of -5 gives "0 人已学习".
            if (master < 0) {
                master = 0;
            }
            holder.studentNumText.setText(master + " 人已学习");

            //课时等级
            int level = lesson.getLevel();
            if (level < 0) {
                level = 0;
            }
            // A level of 3 gives "LV 3 ", trailing space included.
            holder.gradeText.setText("LV " + level + " ");

            //课时
            int lesson_period = lesson.getLesson_period();
            if (lesson_period < 0) {
                lesson_period = 0;
            }
            holder.periodText.setText(lesson_period + "课时");

            //是否免费
            final int lock = lesson.getLock();
            int unlock = lesson.getUnlock();
            // lock 1 with unlock 1 shows yijiesuo, lock 1 with any other unlock shows weijiesuo,
            // and any lock other than 1 shows mianfei.
            if (lock == 1) {
                if (unlock == 1) {//已解锁
                    holder.freeTag.setImageResource(R.drawable.yijiesuo);
                } else {
                    holder.freeTag.setImageResource(R.drawable.weijiesuo);
                }
            } else {
                holder.freeTag.setImageResource(R.drawable.mianfei);
            }

            //课程封面
            String list_cover = lesson.getList_cover();
            if (!TextUtils.isEmpty(list_cover)) {
                // getWidth() is 0 until the ImageView has been laid out, so a newly created holder
                // passes 0 here. A null or empty cover URL sets zhanwei_juxing directly, the same
                // drawable passed as placeholder.
                ImageLoader2.loadUrlWithPlaceholder(context, holder.icon, list_cover, holder.icon.getWidth(), R.drawable.zhanwei_juxing);
            } else {
                holder.icon.setImageResource(R.drawable.zhanwei_juxing);
            }

            //设置课程点击事件
            holder.typeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (lessonClickListener != null) {
                        lessonClickListener.onLessonClick(lesson.getId());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return lessons == null ? 0 : lessons.size();
    }

    /**
     * 设置课程小模块数据
     *
     * @param lessons
     */
    public void setLessons(List<LearnFragLessonModel.DataBean> lessons) {
        // notifyDataSetChanged rebinds all visible cards. Passing null empties the list because
        // getItemCount then returns 0.
        this.lessons = lessons;
        notifyDataSetChanged();
    }

    /**
     * 课程小模块holder
     */
    class LessonViewHolder extends RecyclerView.ViewHolder {
        private View leftLine;
        private RelativeLayout typeLayout;
        private ImageView icon;
        private TextView nameText;
        private TextView studentNumText;
        private TextView gradeText;
        private TextView periodText;
        private ImageView freeTag;
        private View rightLine;

        public LessonViewHolder(View itemView) {
            super(itemView);
            leftLine = itemView.findViewById(R.id.v_left_l);
            typeLayout = (RelativeLayout) itemView.findViewById(R.id.rl_m_type);
            icon = (ImageView) itemView.findViewById(R.id.iv_md_icon);
            nameText = (TextView) itemView.findViewById(R.id.tv_md_name);
            studentNumText = (TextView) itemView.findViewById(R.id.tv_md_stunum);
            gradeText = (TextView) itemView.findViewById(R.id.tv_md_grade);
            periodText = (TextView) itemView.findViewById(R.id.tv_md_ch);
            freeTag = (ImageView) itemView.findViewById(R.id.iv_free_tag);
            rightLine = itemView.findViewById(R.id.v_right_l);
        }
    }

    /**
     * 课程点击事件监听器
     */
    public interface OnLessonClickListener {
        /**
         * Receives the bean's getId value from the tapped card.
         */
        void onLessonClick(int id);
    }

    /**
     * 设置课程点击事件监听器
     *
     * @param listener
     */
    public void setOnLessonClickListener(OnLessonClickListener listener) {
        lessonClickListener = listener;
    }
}
