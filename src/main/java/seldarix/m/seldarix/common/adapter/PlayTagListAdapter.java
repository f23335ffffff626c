/*
 * Shows one tag button per video and tracks which one is selected. The selection lives in each
 * video bean's select flag, not in the adapter. Clicking a tag first notifies the optional
 * listener with the position and video URL, then selectItem sets the flag on that bean only and
 * refreshes every row, so each tag redraws its selected state from the beans. Divider visibility
 * depends on the position relative to the second and last items.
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

import seldarix.m.seldarix.models.CoursePlayModel;

/**
 * 视频切换按钮列表Adapter
 */
public class PlayTagListAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Stored by reference. selectItem writes select flags straight into these beans.
     */
    private List<CoursePlayModel.DataBean.VideoListBean> videoList;

    private OnVideoTagClickListener listener;

    public PlayTagListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPlayTagViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPlayTagViewHolder((PlayTagViewHolder) holder, position);
    }

    /**
     * 创建ViewHolder
     *
     * @param parent
     * @param viewType
     * @return
     */
    public PlayTagViewHolder createPlayTagViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_course_playtag, parent, false);
        return new PlayTagViewHolder(view);
    }

    /**
     * 绑定ViewHolder
     *
     * @param holder
     * @param position
     */
    public void bindPlayTagViewHolder(PlayTagViewHolder holder, int position) {
        // Position 1 is checked before the last position. With 4 tags: position 0 shows both
        // dividers, position 1 only the left, position 2 both, and position 3 only the right. With
        // 2 tags, position 1 matches the first case, so it shows the left divider only.
        if (position == 1) {
            holder.leftDivider.setVisibility(View.VISIBLE);
            holder.rightDivider.setVisibility(View.GONE);
        } else if (position == getItemCount() - 1) {
            holder.leftDivider.setVisibility(View.GONE);
            holder.rightDivider.setVisibility(View.VISIBLE);
        } else {
            holder.leftDivider.setVisibility(View.VISIBLE);
            holder.rightDivider.setVisibility(View.VISIBLE);
        }
        bindPlayTagItem(holder, position);
    }

    /**
     * 绑定视频切换条目内容
     *
     * @param holder
     * @param position
     */
    private void bindPlayTagItem(final PlayTagViewHolder holder, final int position) {
        if (videoList != null && videoList.size() > 0) {
            final CoursePlayModel.DataBean.VideoListBean videoBean = videoList.get(position);
            // The selected look comes from the bean's flag, so it survives recycling and full
            // refreshes.
            holder.tagText.setSelected(videoBean.isSelect());
            String tag = videoBean.getTag();
            // An empty or null tag becomes an empty string, which clears any recycled text.
            if (TextUtils.isEmpty(tag)) {
                tag = "";
            }
            holder.tagText.setText(tag);
            holder.tagText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The listener runs before selectItem, so during the callback the beans
                        // still hold the previous selection.
                        listener.onVideoTagClick(position, videoBean.getVideo());
                    }
                    // Selecting here means the adapter updates its own highlight, whatever the
                    // listener does.
                    selectItem(position);
                }
            });
        }
    }

    /**
     * 根据position选中指定项
     *
     * @param position
     */
    public void selectItem(int position) {
        // Each bean is set to true or false, so at most one stays selected. A position outside the
        // list, such as -1, clears every selection.
        if (videoList != null && videoList.size() > 0) {
            for (int i = 0; i < videoList.size(); i++) {
                CoursePlayModel.DataBean.VideoListBean videoBean = videoList.get(i);
                if (i == position) {
                    videoBean.setSelect(true);
                } else {
                    videoBean.setSelect(false);
                }
            }
            // A full refresh is needed because both the newly and the previously selected tags
            // change.
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields 0 tags.
        return videoList == null ? 0 : videoList.size();
    }

    /**
     * 设置视频切换按钮列表数据
     *
     * @param videoList
     */
    public void setVideoList(List<CoursePlayModel.DataBean.VideoListBean> videoList) {
        // Whatever select flags the new beans already carry decide the initial highlight.
        this.videoList = videoList;
        notifyDataSetChanged();
    }

    public void setListener(OnVideoTagClickListener listener) {
        this.listener = listener;
    }

    /**
     * 视频切换按钮Item的操作回调
     */
    public interface OnVideoTagClickListener {

        void onVideoTagClick(int position, String videoUrl);

    }

    /**
     * Caches the tag text and the two side dividers of one tag row.
     */
    class PlayTagViewHolder extends RecyclerView.ViewHolder {

        private View leftDivider;
        private TextView tagText;
        private View rightDivider;

        public PlayTagViewHolder(View itemView) {
            super(itemView);
            leftDivider = itemView.findViewById(R.id.v_left);
            tagText = (TextView) itemView.findViewById(R.id.tv_playtag);
            rightDivider = itemView.findViewById(R.id.v_right);
        }
    }
}
