/*
 * Lists course time slots as swipeable rows that reveal a delete button, followed by one trailing
 * "add" row. The slots live in timeSlots, and the add row sits at index timeSlots.size(), so
 * getItemViewType recognises it by being last. The adapter registers itself on every
 * SlidingButtonView it binds and keeps the row whose menu opened in openMenu. It closes that menu
 * when a different row starts sliding or when a row's content is tapped. Taps, deletes and add
 * presses reach OnTimeActionListener with the position read at click time, while insertTime and
 * removeTime notify only the changed row.
 */
package seldarix.m.seldarix.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import java.util.ArrayList;
import java.util.List;

import seldarix.m.seldarix.common.views.SlidingButtonView;
import seldarix.m.seldarix.models.CreateCourseTimeModel;
import seldarix.mobile.seldarix.utils.ViewUtils;

public class CourseTimeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SlidingButtonView.SlidingStateListener {

    /**
     * Holds the views of the trailing add row; only addContent gets a click handler.
     */
    class AddTimeViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rootLayout;
        private LinearLayout addContent;
        private TextView addText;

        public AddTimeViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_root);
            addContent = (LinearLayout) itemView.findViewById(R.id.ll_add_content);
            addText = (TextView) itemView.findViewById(R.id.tv_add);
        }
    }

    /**
     * rootView is the item view itself, and bindTimeHolder casts it to SlidingButtonView.
     * deleteText and contentLayout are the swipe-revealed action and the tappable body.
     */
    class TimeViewHolder extends RecyclerView.ViewHolder {
        private TextView startTimeText;
        private TextView endTimeText;
        private TextView weekText;
        public TextView deleteText;
        public ViewGroup contentLayout;
        public View rootView;

        public TimeViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            deleteText = (TextView) itemView.findViewById(R.id.tv_delete);
            startTimeText = (TextView) itemView.findViewById(R.id.tv_stime);
            endTimeText = (TextView) itemView.findViewById(R.id.tv_dtime);
            weekText = (TextView) itemView.findViewById(R.id.tv_week);
            contentLayout = (ViewGroup) itemView.findViewById(R.id.layout_content);
        }
    }

    public void setOnTimeActionListener(OnTimeActionListener listener) {
        this.listener = listener;
    }

    private Context context;
    private List<CreateCourseTimeModel> timeSlots = new ArrayList<>();
    private OnTimeActionListener listener;
    /**
     * The row whose sliding menu is open, or null when no menu is open.
     */
    private SlidingButtonView openMenu = null;
    /**
     * TYPE_ADD marks the trailing add row and TYPE_NORMAL marks every slot row.
     */
    private final int TYPE_ADD = 1;
    private final int TYPE_NORMAL = 3;

    public CourseTimeAdapter(Context context) {
        this.context = context;
    }

    /**
     * With 3 slots the count is 4, and position 3 is the add row.
     */
    @Override
    public int getItemCount() {
        //最后一项为添加按钮
        return timeSlots == null ? 1 : timeSlots.size() + 1;
    }

    public void setTimeSlots(List<CreateCourseTimeModel> timeSlots) {
        // A null argument is ignored and the current list is kept. The caller's list is stored as
        // the same reference, so insertTime and removeTime change it in place.
        if (timeSlots != null) {
            this.timeSlots = timeSlots;
            notifyDataSetChanged();
        }
    }


    public CreateCourseTimeModel getTime(int position) {
        // The position must be below timeSlots.size(). The add row's position is not a slot.
        return timeSlots.get(position);
    }

    public List<CreateCourseTimeModel> getTimeSlots() {
        return timeSlots;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View itemView;
        if (TYPE_ADD == viewType) {
            itemView = LayoutInflater.from(context).inflate(R.layout.layout_sliding_item_add, parent, false);
            holder = new AddTimeViewHolder(itemView);
        } else {
            itemView = LayoutInflater.from(context).inflate(R.layout.layout_sliding_item_n, parent, false);
            holder = new TimeViewHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only the last position is an add row; every other position is cast to TimeViewHolder.
        if (getItemViewType(position) == TYPE_ADD) {
            bindAddHolder((AddTimeViewHolder) holder, position);
        } else {
            bindTimeHolder((TimeViewHolder) holder, position);
        }
    }

    private void bindTimeHolder(final TimeViewHolder holder, final int position) {
        // The whole bind is wrapped in a catch, so a failed cast or bad index is printed and the
        // row keeps its previous contents instead of crashing the list.
        try {
            ((SlidingButtonView) holder.rootView).setSlidingButtonListener(this);
            // Sets the content's layout width to ViewUtils.screenWidth, so within the sliding row
            // the body takes that full width.
            holder.contentLayout.getLayoutParams().width = ViewUtils.screenWidth;
            CreateCourseTimeModel time = timeSlots.get(position);
            if (time != null) {
                holder.startTimeText.setText(time.getBeginTime());
                // The duration gets a minutes suffix, so 45 is shown as "45分钟".
                holder.endTimeText.setText(time.getDuration() + "分钟");
                holder.weekText.setText(time.getWeek());
                holder.deleteText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getLayoutPosition is read at click time, so after insertTime or
                        // removeTime shift the rows the reported index is still the row's current
                        // one, not the one captured at bind.
                        int n = holder.getLayoutPosition();
                        if (listener != null) {
                            listener.onDeleteClick(v, n);
                        }
                    }
                });
            }
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While any menu is open, a tap on a row body only closes that menu and
                    // reports no click.
                    if (hasOpenMenu()) {
                        closeOpenMenu();
                    } else {
                        int n = holder.getLayoutPosition();
                        if (listener != null) {
                            listener.onItemClick(v, n);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires the add row's content area; this row shows no slot data.
     */
    private void bindAddHolder(final AddTimeViewHolder holder, final int position) {
        try {
            holder.addContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Passes the position read at click time, which for this row equals the
                        // current slot count.
                        listener.onAddClick(holder.getLayoutPosition());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The position may range from 0 to size. For example, with 2 slots insertTime(2, t) places t
     * just before the add row, which moves from position 2 to 3.
     */
    public void insertTime(int position, CreateCourseTimeModel time) {
        timeSlots.add(position, time);
        notifyItemInserted(position);
    }

    /**
     * The later rows, including the add row, shift up by one. Click handlers still report the
     * right index because they read the layout position.
     */
    public void removeTime(int position) {
        timeSlots.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void onMenuOpened(View v) {
        // Called by a SlidingButtonView when its menu opens, and records that row as the open one.
        openMenu = (SlidingButtonView) v;
    }

    @Override
    public void onSlidingStarted(SlidingButtonView v) {
        // Sliding the row that is already open leaves it alone. Sliding any other row first closes
        // the open one.
        if (hasOpenMenu()) {
            if (openMenu == v) {
            } else {
                closeOpenMenu();
            }
        }
    }

    /**
     * Requires openMenu to be non-null, otherwise closeMenu throws a NullPointerException. Callers
     * in this class check hasOpenMenu first.
     */
    public void closeOpenMenu() {
        openMenu.closeMenu();
        openMenu = null;
    }

    /**
     * Returns a boxed Boolean that unboxes in the if checks, and logs when no menu is open.
     */
    public Boolean hasOpenMenu() {
        if (openMenu != null) {
            return true;
        } else {
            Log.i("asd", "mMenuΪnull");
            return false;
        }
    }


    /**
     * Positions passed to every callback are layout positions read when the click happens.
     */
    public interface OnTimeActionListener {
        /**
         * 点击事件
         */
        void onItemClick(View v, int position);

        /**
         * 删除按钮点击事件
         *
         * @param v
         * @param position
         */
        void onDeleteClick(View v, int position);

        void onAddClick(int position);

    }

    @Override
    public int getItemViewType(int position) {
        // With no slots the count is 1, so position 0 is the add row.
        return position == getItemCount() - 1 ? TYPE_ADD : TYPE_NORMAL;
    }
}
