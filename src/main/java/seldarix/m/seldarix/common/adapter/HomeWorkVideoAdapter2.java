/*
 * Lists homework videos as a feed of rows, each with author avatar and name, time, description, a
 * video player view, a like count and share and comment buttons, and forwards every user action to
 * one VideoActionListener. All rows share the single VideoMediaPlayer passed to the constructor.
 * bindItem gives each row's VideoControlView that player plus its own position, so the listener
 * can tell which row wants to play or go full screen. setData replaces the list, appendData grows
 * it in place, and updateLikeState edits a model item and its row's views together so the shown
 * count stays in step with the data.
 */
package seldarix.m.seldarix.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import java.util.List;

import seldarix.m.seldarix.common.views.mvideos.VideoControlView;
import seldarix.m.seldarix.common.views.mvideos.VideoMediaPlayer;
import seldarix.m.seldarix.models.HomeWorkVideoListModel;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.ViewUtils;
import com.talletia.zgtclive.utils.ImageLoader2;

public class HomeWorkVideoAdapter2 extends RecyclerView.Adapter<HomeWorkVideoAdapter2.VideoViewHolder>{

    private int itemMode;
    private LayoutInflater inflater;
    private Context context;
    private VideoActionListener listener;
    /**
     * One player handed to every row's video view; this adapter neither creates nor releases it.
     */
    private VideoMediaPlayer mediaPlayer;

    /**
     * Stored by reference from setData and extended in place by appendData.
     */
    private List<HomeWorkVideoListModel.DataBean> dataList;

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        bindHolder(holder,position);
    }

    public HomeWorkVideoAdapter2(Context context, VideoMediaPlayer mediaPlayer) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemMode = ViewUtils.screenWidth;
        this.mediaPlayer = mediaPlayer;
    }

    public VideoViewHolder createHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(inflater.inflate(R.layout.person_fragment_content, parent, false));
    }

    public void bindHolder(final VideoViewHolder holder, final int position) {
        bindItem(holder,position);
    }

    public void setData(List<HomeWorkVideoListModel.DataBean> items){
        this.dataList = items;
        notifyDataSetChanged();
    }

    /**
     * Only appends when a non-empty list is already held; with a null or empty list the call
     * changes nothing, so the first page has to go through setData. Items are added to the list
     * object given to setData, which therefore has to support addAll.
     */
    public void appendData(List<HomeWorkVideoListModel.DataBean> list){
        if (dataList!=null&&dataList.size()>0){
            // The old size is the first new index: with 10 rows and 5 new items, rows 10 to 14 are
            // announced as inserted, so existing rows are not rebound.
            int startPosition = dataList.size();
            dataList.addAll(list);
            notifyItemRangeInserted(startPosition, list.size());
        }
    }

    private void bindItem(final VideoViewHolder holder, final int position) {
        if (dataList != null && dataList.size() > 0) {
            final HomeWorkVideoListModel.DataBean item = dataList.get(position);
            // A null entry keeps its slot but is hidden; INVISIBLE rather than GONE leaves the
            // row's space in the layout.
            if (item!=null){
                // Visibility is reset here because a recycled view may have been hidden for a null
                // entry.
                holder.itemView.setVisibility(View.VISIBLE);
                String userName = item.getUser_name();
                // Concatenating with an empty string turns a null name or description into the
                // text "null" instead of clearing the field.
                holder.userName.setText(""+userName);

                String cover = item.getCover();

                final String desc = item.getDescription();
                holder.descText.setText(""+desc);

                String hwTitle = item.getTitle();
                holder.finishText.setText("完成作业:"+hwTitle);

                String user_headimg = item.getUser_headimg();
                // The avatar is cleared when there is no URL so a recycled row does not keep the
                // previous user's picture.
                if (!TextUtils.isEmpty(user_headimg)) {
                    ImageLoader2.loadCircleUrl(context,holder.userIcon,user_headimg,0);
                } else {
                    holder.userIcon.setImageDrawable(null);
                }

                String createTime = item.getCreate_time();
                holder.timeText.setText(createTime);

                // The position set here is the one the video view's callbacks pass back as
                // fromPosition.
                holder.videoView.setFromPosition(position);
                holder.videoView.setIsNoPlay(true);
                holder.videoView.setCover(cover);
                holder.videoView.setVideoMediaPlayer(mediaPlayer);
                holder.videoView.setDismissView();
                // This replaces any listener left on a recycled view.
                holder.videoView.setViewListener(new VideoControlView.PlayerListener() {
                    @Override
                    public void onPlay(int position, SurfaceHolder holder) {
                        if (listener != null) {
                            listener.onPlay(position, holder);
                        }
                    }

                    @Override
                    public void onFullScreenClick(int fromPosition, String url) {
                        if (listener != null) {
                            listener.onFullScreenClick(fromPosition, url);
                        }
                    }

                    @Override
                    public void onSurfaceCreated(int fromPosition) {
                        if (listener != null) {
                            listener.onSurfaceCreated(fromPosition);
                        }
                    }

                    @Override
                    public void onRetry(int fromPosition) {
                        // A retry is handled like tapping the row, which reports the item id
                        // through onItemSelected.
                        onItemClick(fromPosition);
                    }
                });

                int loveNum = item.getLove_num();
                holder.likeNumText.setText(""+loveNum);
                // Only an is_love of 1 counts as liked; any other value shows the unliked icon and
                // keeps it tappable.
                if (item.getIs_love()==1){
                    //已点赞
                    holder.likeIcon.setImageResource(R.drawable.dianzan_s);
                    holder.likeIcon.setEnabled(false);
                }else {
                    //未点赞
                    holder.likeIcon.setImageResource(R.drawable.dianzan_n);
                    holder.likeIcon.setEnabled(true);
                }

                // The id is turned into text once per bind and reused by the like, share and
                // comment handlers.
                final String videoId = ""+item.getId();
                holder.likeIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps that CommonUtil.isClickThrottled(500) reports as throttled are
                        // ignored. Otherwise the model and views switch to liked before the
                        // listener is told, so the screen updates without waiting for the
                        // listener.
                        if (!CommonUtil.isClickThrottled(500)){
                            updateLikeState(1,holder,position);
                            if (listener!=null){
                                listener.onLikeClick(position,videoId);
                            }
                        }

                    }
                });

                // Tapping anywhere on the row resolves the position to an item id through
                // onItemClick.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClick(position);
                    }
                });

                holder.shareIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener!=null){
                            listener.onShareClick(videoId);
                        }
                    }
                });

                holder.commentIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener!=null){
                            // The comment count is read from the model when tapped, so it reflects
                            // any change made to the item after binding.
                            listener.onCommentClick(videoId,item.getComment_num());
                        }
                    }
                });

            }else {
                holder.itemView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Changes one item's like flag and count and mirrors them on the given holder, which must be
     * the row currently showing itemPosition or another row's views would change. An action of -1
     * cancels a like; every other value adds one. For example, a love_num of 7 becomes 8 on a
     * like, the icon turns to the liked drawable and is disabled, and a later call with -1 brings
     * it back to 7 and enables it again. Positions at or past the end of the list and null items
     * are ignored.
     */
    public void updateLikeState(int action,VideoViewHolder holder, int itemPosition){
        if (dataList!=null&&itemPosition<dataList.size()){
            HomeWorkVideoListModel.DataBean item = dataList.get(itemPosition);
            if (item!=null){
                if (action == -1){
                    //cancel like
                    item.setIs_love(0);
                    int loveNum = item.getLove_num();
                        loveNum = loveNum-1;
                    item.setLove_num(loveNum);
                    holder.likeNumText.setText(""+loveNum);
                    holder.likeIcon.setImageResource(R.drawable.dianzan_n);
                    holder.likeIcon.setEnabled(true);
                }else {
                    //like
                    item.setIs_love(1);
                    int loveNum = item.getLove_num();
                    loveNum = loveNum+1;
                    item.setLove_num(loveNum);
                    holder.likeNumText.setText(""+loveNum);
                    holder.likeIcon.setImageResource(R.drawable.dianzan_s);
                    holder.likeIcon.setEnabled(false);
                }
            }
        }
    }

    /**
     * Looks the position up again in the current list, and does nothing when the position is past
     * the end, the item is null or there is no listener.
     */
    private void onItemClick(int fromPosition){
        if (dataList!=null&&fromPosition<dataList.size()){
            HomeWorkVideoListModel.DataBean item = dataList.get(fromPosition);
            if (item!=null&&listener!=null){
                listener.onItemSelected(""+item.getId());
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder{

        private RelativeLayout topLayout;
        private ImageView userIcon;
        private TextView userName;
        private TextView timeText;
        private LinearLayout contentLayout;
        private VideoControlView videoView;
        private ImageView likeIcon;
        private TextView likeNumText;
        private ImageView shareIcon;
        private ImageView commentIcon;
        private ImageView collectIcon;
        private TextView finishText;
        private TextView descText;

        public VideoViewHolder(View itemView) {
            super(itemView);
            topLayout = (RelativeLayout) itemView.findViewById(R.id.rl_top);
            userIcon = (ImageView) itemView.findViewById(R.id.iv_user_icon);
            userName = (TextView) itemView.findViewById(R.id.tv_user_name);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_content);
            videoView = (VideoControlView) itemView.findViewById(R.id.mvp_play);
            likeIcon = (ImageView) itemView.findViewById(R.id.iv_zan_icon);
            likeNumText = (TextView) itemView.findViewById(R.id.tv_zan_num);
            shareIcon = (ImageView) itemView.findViewById(R.id.iv_share);
            commentIcon = (ImageView) itemView.findViewById(R.id.iv_liuyan);
            collectIcon = (ImageView) itemView.findViewById(R.id.iv_shoucang);
            finishText = (TextView) itemView.findViewById(R.id.tv_finish_hw);
            descText = (TextView) itemView.findViewById(R.id.tv_desc);
        }
    }

    public void setActionListener(VideoActionListener listener){
        this.listener = listener;
    }

    /**
     * Receives every action from the feed rows. onSurfaceCreated, onPlay and onFullScreenClick get
     * the position set at bind time, onItemSelected, onCommentClick and onShareClick get only the
     * video id as text, and onLikeClick gets both.
     */
    public interface VideoActionListener {
        void onSurfaceCreated(int fromPosition);

        void onPlay(int fromPosition, SurfaceHolder holder);

        void onFullScreenClick(int fromPosition, String videoUrl);

        void onItemSelected(String videoId);

        void onCommentClick(String videoId,int totalCommentNum);

        void onLikeClick(int recyclerPosition,String videoId);

        void onShareClick(String videoId);
    }
}
