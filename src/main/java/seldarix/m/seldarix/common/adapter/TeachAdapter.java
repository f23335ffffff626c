/*
 * Lays out the teaching page as one header row followed by three data rows, four in all.
 * getItemViewType marks position 0 with topViewType and all others with dataViewType, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder either wires the header's two
 * tap areas or shifts the position down by one before setting a data row's bottom line. Each data
 * row holds its own horizontal RecyclerView with a LessonListAdapter created with the holder.
 */
package seldarix.m.seldarix.common.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import seldarix.mobile.seldarix.utils.ActivityLauncher;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.ViewUtils;

/**
 * @desc 教学页面adapter
 */
public class TeachAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Copied once from ViewUtils.screenWidth in the constructor; later changes to that field do
     * not reach this adapter.
     */
    private int screenWidth;
    /**
     * onCreateViewHolder treats any type other than topViewType as a data row, so only the
     * distinctness of the two values matters.
     */
    private final int topViewType = 11;
    private final int dataViewType = 12;

    public TeachAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        screenWidth = ViewUtils.screenWidth;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == topViewType ? new TopViewHolder(inflater.inflate(R.layout.item_study_teach_top, parent, false)) :
                new DataViewHolder(inflater.inflate(R.layout.item_study_teach_data, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (topViewType == type) {
            bindTopClicks((TopViewHolder) holder);
        } else {
            DataViewHolder dataHolder = (DataViewHolder) holder;
            // Subtracting 1 makes the first data row index 0, so adapter positions 1 to 3 become 0
            // to 2.
            updateDataItem(dataHolder, position - 1);
        }
    }

    /**
     * 给底部区域设置分割线
     *
     * @param holder
     * @param position 当前位置
     */
    private void updateDataItem(DataViewHolder holder, int position) {
        // With four rows, getItemCount() - 2 is 2, the shifted index of the last data row. Only
        // that row hides its bottom line, keeping the space since INVISIBLE is used. Other rows
        // are reset to VISIBLE for recycled holders.
        if (position == getItemCount() - 2) {
            holder.bottomLine.setVisibility(View.INVISIBLE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 给顶部控件设置点击事件
     *
     * @param topHolder
     */
    private void bindTopClicks(TopViewHolder topHolder) {
        topHolder.leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When CommonUtil.isClickThrottled(500) returns true, the tap is dropped before
                // any activity is opened.
                if (CommonUtil.isClickThrottled(500)) {
                    return;
                }
                ActivityLauncher.openMasterChannelActivity(context, "activityTeach", 0);
            }
        });

        topHolder.rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtil.isClickThrottled(500)) {
                    return;
                }
                // Both areas pass the same "activityTeach" and 0 arguments and differ only in the
                // ActivityLauncher method called.
                ActivityLauncher.openAllCoursesActivity(context, "activityTeach", 0);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One header plus three data rows; getItemViewType and the "- 2" in updateDataItem both
        // depend on this count.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? topViewType : dataViewType;
    }

    /**
     * 顶部的holder
     */
    class TopViewHolder extends RecyclerView.ViewHolder {
        private ImageView topIcon;
        private LinearLayout leftLayout;
        private LinearLayout rightLayout;

        public TopViewHolder(View itemView) {
            super(itemView);
            topIcon = (ImageView) itemView.findViewById(R.id.iv_top_icon);
            leftLayout = (LinearLayout) itemView.findViewById(R.id.ll_mc);
            rightLayout = (LinearLayout) itemView.findViewById(R.id.ll_ac);

            // Header image height is 0.453 of the screen width, truncated by the int cast. A
            // 1080-pixel screen gives 489.
            CommonUtil.setLinearSize(topIcon, ViewGroup.LayoutParams.MATCH_PARENT, (int) (screenWidth * 0.453));
        }
    }

    /**
     * 底部的holder
     */
    class DataViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout titleLayout;
        private TextView titleText;
        private RecyclerView contentList;
        private View bottomLine;

        public DataViewHolder(View itemView) {
            super(itemView);
            titleLayout = (RelativeLayout) itemView.findViewById(R.id.rl_title);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            contentList = (RecyclerView) itemView.findViewById(R.id.rv_content);
            bottomLine = itemView.findViewById(R.id.v_bm);

            //构建横向RecycleView
            contentList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            LessonListAdapter adapter = new LessonListAdapter(context);
            contentList.setAdapter(adapter);
        }
    }
}
