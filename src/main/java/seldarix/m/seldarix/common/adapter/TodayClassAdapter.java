/*
 * Lists today's classes from TodayClassModel.DataBean.ListBean items using rows from
 * item_teach_course_list. setClasses replaces the list and calls notifyDataSetChanged, and
 * getItemCount follows its size. Each bind runs bindClassHolder, then updateClassItem.
 * updateClassItem sets the name, a description assembled from category, type, term and period
 * counts, and the time. It then hands the tapped bean to the listener set through
 * setOnClassClickListener.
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

import seldarix.m.seldarix.models.TodayClassModel;

/**
 * @desc 今日课程适配器
 */
public class TodayClassAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Kept by reference; the same bean objects are later passed to the click listener.
     */
    private List<TodayClassModel.DataBean.ListBean> classes;//数据源
    /**
     * Read at tap time; while null, taps are ignored.
     */
    private OnClassClickListener classClickListener;//条目被点击事件监听器

    public TodayClassAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createClassHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ClassViewHolder classHolder = (ClassViewHolder) holder;
        bindClassHolder(classHolder, position);
    }

    /**
     * 创建今日课程ViewHolder
     *
     * @param parent
     * @param viewType
     * @return
     */
    public ClassViewHolder createClassHolder(ViewGroup parent, int viewType) {
        return new ClassViewHolder(LayoutInflater.from(context).inflate(R.layout.item_teach_course_list, parent, false));
    }

    /**
     * 填充今日课程holder内容
     *
     * @param holder
     * @param position
     */
    public void bindClassHolder(ClassViewHolder holder, int position) {
        updateClassItem(holder, position);
    }

    /**
     * 填充今日课程条目内容
     *
     * @param holder   holder对象
     * @param position 当前索引
     */
    private void updateClassItem(ClassViewHolder holder, int position) {
        // Binding only happens with a non-zero count from this list, so the check is always met
        // during normal binds.
        if (classes != null && classes.size() > 0) {
            // Final so the click handler below delivers the bean bound at this position.
            final TodayClassModel.DataBean.ListBean classBean = classes.get(position);
            //课程名
            String name = classBean.getName();
            if (TextUtils.isEmpty(name)) {
                name = "";
            }
            holder.courseNameText.setText(name);

            //课程描述
            String category = classBean.getCategory();
            if (TextUtils.isEmpty(category)) {
                category = "";
            }
            // Type 0 gives "集体课"; any other value, including negatives, gives "1对1".
            String user_type = classBean.getType() == 0 ? "集体课" : "1对1";
            int periods = classBean.getPeriods();
            // Values at or below 0 become 0, so in practice only negatives change. term and
            // periods_current below follow the same rule.
            if (periods <= 0) {
                periods = 0;
            }
            int periods_current = classBean.getPeriods_current();
            if (periods_current <= 0) {
                periods_current = 0;
            }
            int term = classBean.getTerm();
            if (term <= 0) {
                term = 0;
            }
            // Category "Piano", type 0, term 2, current period 3 of 10 gives "Piano 集体课 第2期3/10".
            // A missing category leaves a leading space.
            holder.courseDescText.setText(category + " " + user_type + " 第" + term + "期" + periods_current + "/" + periods);

            //课程时间
            String time = classBean.getTime();
            if (TextUtils.isEmpty(time)) {
                time = "";
            }
            holder.timeText.setText(time);

            //处理条目被点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //调用点击事件监听器
                    if (classClickListener != null) {
                        // Passes the bean object from the list itself; changes the listener makes
                        // to it are seen by the adapter.
                        classClickListener.onClassClick(classBean);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Zero until setClasses is called with a non-null list.
        return classes == null ? 0 : classes.size();
    }

    /**
     * 今日课程holder
     */
    class ClassViewHolder extends RecyclerView.ViewHolder {
        private TextView timeText;
        private TextView courseNameText;
        private TextView courseDescText;

        public ClassViewHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            courseNameText = (TextView) itemView.findViewById(R.id.tv_course_name);
            courseDescText = (TextView) itemView.findViewById(R.id.tv_course_desc);
        }
    }

    /**
     * 条目被点击事件监听器
     */
    public interface OnClassClickListener {
        void onClassClick(TodayClassModel.DataBean.ListBean classBean);
    }

    /**
     * 设置今日课程点击事件监听器
     *
     * @param listener
     */
    public void setOnClassClickListener(OnClassClickListener listener) {
        classClickListener = listener;
    }

    /**
     * 设置今日课程数据
     *
     * @param classes
     */
    public void setClasses(List<TodayClassModel.DataBean.ListBean> classes) {
        // Passing null clears the list, since getItemCount then returns 0.
        this.classes = classes;
        notifyDataSetChanged();
    }
}
