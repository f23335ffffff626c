/*
 * Fills a RecyclerView with homework video posts and forwards user actions to an
 * OnHomeworkActionListener. setVideos replaces the list and appendVideos extends it. bindVideoItem
 * fills each row and gives its VideoControlView the shared public player, then passes the view's
 * playback callbacks on to the listener. Like and follow taps first update the bean and row
 * through updateLoveState and updateFollowState, then notify the listener; both methods are
 * public, so results can be applied from outside. Row taps and video retries open the detail
 * through openVideoDetail.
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
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import java.util.List;

import seldarix.m.seldarix.common.views.mvideos.VideoControlView;
import seldarix.m.seldarix.common.views.mvideos.VideoMediaPlayer;
import seldarix.m.seldarix.models.HomeWorkVideoListModel;
import seldarix.mobile.seldarix.utils.CommonUtil;
import com.talletia.zgtclive.utils.ImageLoader2;

public class HomeworkVideoAdapter extends RecyclerView.Adapter<HomeworkVideoAdapter.ViewHolder> {
    private Context context;
    private List<HomeWorkVideoListModel.DataBean> videos;
    /**
     * Set through setListener and read at each event, so callbacks are skipped while it is null.
     */
    OnHomeworkActionListener listener;
    /**
     * One player instance for all rows. Each bind hands the current value to that row's video
     * view, so rows bound before assignment keep whatever value it held then.
     */
    public VideoMediaPlayer player;

    public HomeworkVideoAdapter(Context context) {
        this.context = context;
    }

    public void setVideos(List<HomeWorkVideoListModel.DataBean> videos) {
        this.videos = videos;
        notifyDataSetChanged();
    }

    public void appendVideos(List<HomeWorkVideoListModel.DataBean> moVideos) {
        // Only a list that already holds items is extended. New items go into that same list and
        // are announced from its old end. For example, 10 existing plus 5 new gives
        // notifyItemRangeInserted(10, 5), rows 10–14.
        if (videos != null && videos.size() > 0) {
            int position = videos.size();
            videos.addAll(moVideos);
            notifyItemRangeInserted(position, moVideos.size());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_week_star, parent, false));
    }

    /**
     * num is a direction, not a count. -1 unlikes: is_love becomes 0, love_num drops by 1 and the
     * button is enabled. Any other value likes: is_love becomes 1, love_num rises by 1 and the
     * button is disabled; love_num 7 becomes 8. A null holder updates only the bean, and a pos at
     * or past the list size is ignored.
     */
    public void updateLoveState(int num, ViewHolder loveHolder, int pos) {
        if (videos != null && pos < videos.size()) {
            HomeWorkVideoListModel.DataBean moBean = videos.get(pos);
            if (moBean != null) {
                if (num == -1) {
                    moBean.setIs_love(0);
                    num = moBean.getLove_num() - 1;
                    moBean.setLove_num(num);
                    if (loveHolder != null) {
                        loveHolder.likeCountView.setText(num + "");
                        loveHolder.likeButton.setImageResource(R.drawable.dianzan_n);
                        loveHolder.likeButton.setEnabled(true);
                    }
                } else {
                    moBean.setIs_love(1);
                    num = moBean.getLove_num() + 1;
                    moBean.setLove_num(num);
                    if (loveHolder != null) {
                        loveHolder.likeCountView.setText(num + "");
                        loveHolder.likeButton.setImageResource(R.drawable.dianzan_s);
                        loveHolder.likeButton.setEnabled(false);
                    }
                }
            }
        }
    }

    /**
     * Unlike updateLoveState, num is stored directly as is_follow. 1 shows the followed icon and
     * any other value the follow icon. A null holder changes only the bean.
     */
    public void updateFollowState(int num, ViewHolder followHolder, int pos) {
        if (videos != null && pos < videos.size()) {
            HomeWorkVideoListModel.DataBean moBean = videos.get(pos);
            if (moBean != null) {
                moBean.setIs_follow(num);
                if (followHolder != null) {
                    if (num == 1) {
                        followHolder.followButton.setImageResource(R.drawable.yiguanzhu);
                    } else {
                        followHolder.followButton.setImageResource(R.drawable.guanzhu);
                    }
                }
            }
        }
    }
    public void bindVideoItem(final ViewHolder holder, final int position) {
        if (videos != null && videos.size() > 0) {
            final HomeWorkVideoListModel.DataBean moBean = videos.get(position);
            if (moBean != null) {
                // A null bean leaves the row INVISIBLE, so it keeps its place. A non-null bean
                // must set VISIBLE again because rows are reused.
                holder.rootView.setVisibility(View.VISIBLE);
                String userName = moBean.getUser_name();
                holder.userNameView.setText(userName + "");
                String thumb = moBean.getCover();

                String description = moBean.getDescription();
                holder.descView.setText(description + "");
                String title = moBean.getTitle();
                holder.finishView.setText("完成作业" + title);
                String iconUrl = moBean.getUser_headimg();
                if (!TextUtils.isEmpty(iconUrl)) {
                    ImageLoader2.loadSquareUrl(context, holder.avatarView, iconUrl, 0);
                } else {
                    holder.avatarView.setImageDrawable(null);
                }
                // The video view gets this row's position, cover and the shared player. The
                // positions in the PlayerListener callbacks below are passed to the listener
                // unchanged.
                holder.videoView.setFromPosition(position);
                holder.videoView.setIsNoPlay(true);
                holder.videoView.setCover(thumb);
                holder.videoView.setVideoMediaPlayer(player);
                holder.videoView.setDismissView();
                // onRetry opens the detail instead of reaching the listener.
                holder.videoView.setViewListener(new VideoControlView.PlayerListener() {
                    @Override
                    public void onPlay(int position, SurfaceHolder surfaceHolder) {
                        if (listener != null) {
                            listener.onPlay(position, surfaceHolder);
                        }
                    }

                    @Override
                    public void onFullScreenClick(int position, String url) {
                        if (listener != null) {
                            listener.onFullScreenClick(position, url);
                        }
                    }

                    @Override
                    public void onSurfaceCreated(int position) {
                        if (listener != null) {
                            listener.onSurfaceCreated(position);
                        }
                    }

                    @Override
                    public void onRetry(int position) {
                        openVideoDetail(position);
                    }
                });
                int num = moBean.getLove_num();
                holder.likeCountView.setText(num + "");

                // With is_love 1 the liked icon shows and the button is disabled, so a liked post
                // can't be tapped again until updateLoveState(-1, ...) re-enables it.
                if (moBean.getIs_love() == 1) {
                    holder.likeButton.setImageResource(R.drawable.dianzan_s);
                    holder.likeButton.setEnabled(false);
                } else {
                    holder.likeButton.setImageResource(R.drawable.dianzan_n);
                    holder.likeButton.setEnabled(true);
                }
                if (moBean.getIs_follow() == 1) {
                    holder.followButton.setImageResource(R.drawable.yiguanzhu);
                } else {
                    holder.followButton.setImageResource(R.drawable.guanzhu);
                }
                // Both ids are fixed at bind time; videoId is the bean's id turned into a string.
                final String userId = moBean.getUserid();
                final String videoId = moBean.getId() + "";
                //关注按钮
                holder.followButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps are dropped while CommonUtil.isClickThrottled(500) reports true.
                        if (CommonUtil.isClickThrottled(500))
                            return;
                        //判断作业是否存在
                        if (videos == null || position >= videos.size()) {
                            return;
                        }
                        // The bean is read again at tap time, so the toggle starts from the
                        // current follow state. For example, is_follow 1 becomes 0, and
                        // onFollowClick then gets state 0.
                        HomeWorkVideoListModel.DataBean moBean = videos.get(position);
                        if (moBean != null) {
                            if (moBean.getIs_follow() == 1) {
                                updateFollowState(0, holder, position);
                                if (listener != null) {
                                    listener.onFollowClick(position, userId, 0);
                                }
                            } else {
                                updateFollowState(1, holder, position);
                                if (listener != null) {
                                    listener.onFollowClick(position, userId, 1);
                                }
                            }
                        }
                    }
                });
                //点赞按钮
                holder.likeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonUtil.isClickThrottled(500)) {
                            return;
                        }
                        // This always likes; unliking happens only through updateLoveState(-1,
                        // ...). The listener receives the row's position.
                        updateLoveState(1, holder, position);
                        if (listener != null) {
                            listener.onLikeChanged(position);
                        }
                    }
                });
                // A tap anywhere on the row opens the detail for the bean at this position.
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openVideoDetail(position);
                    }
                });
                //分享
                holder.shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onShareClick(videoId);
                        }
                    }
                });
                //评论
                holder.commentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The comment count is read from the bound bean at the moment of the
                            // tap.
                            listener.onCommentClick(videoId, moBean.getComment_num());
                        }
                    }
                });
            } else {
                holder.rootView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Positions past the list and null beans are ignored. The listener gets the bean id as a
     * string.
     */
    private void openVideoDetail(int pos) {
        if (videos == null || pos >= videos.size())
            return;
        HomeWorkVideoListModel.DataBean moBean = videos.get(pos);
        if (moBean == null) {
            return;
        }
        if (listener != null) {
            listener.onHomeworkClick("" + moBean.getId());
        }
    }

    @Override
    public int getItemCount() {
        return videos != null ? videos.size() : 0;
    }

    /**
     * Public so outside callers can pass a row to updateLoveState and updateFollowState.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private ImageView avatarView;
        private TextView userNameView;
        private ImageView followButton;
        private VideoControlView videoView;
        private ImageView likeButton;
        private TextView likeCountView;
        private ImageView shareButton;
        private ImageView commentButton;
        private ImageView collectButton;
        private TextView finishView;
        private TextView descView;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            avatarView = itemView.findViewById(R.id.iv_user_icon);
            userNameView = itemView.findViewById(R.id.tv_user_name);
            followButton = itemView.findViewById(R.id.iv_follow_btn);
            videoView = itemView.findViewById(R.id.mvp_play);
            likeButton = itemView.findViewById(R.id.iv_zan);
            likeCountView = itemView.findViewById(R.id.tv_zan_num);
            shareButton = itemView.findViewById(R.id.iv_share);
            commentButton = itemView.findViewById(R.id.iv_comment);
            collectButton = itemView.findViewById(R.id.iv_collection);
            finishView = itemView.findViewById(R.id.tv_finish_hw);
            descView = itemView.findViewById(R.id.tv_desc);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindVideoItem(holder, position);
    }

    public void setListener(OnHomeworkActionListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks identify the post by its row position or by its id as a string. onFollowClick's
     * state is the new follow value, 0 or 1.
     */
    public interface OnHomeworkActionListener {
        void onHomeworkClick(String videoId);

        void onCommentClick(String videoId, int commentNum);

        void onSurfaceCreated(int position);

        void onFullScreenClick(int position, String videoUrl);

        void onFollowClick(int position, String userId, int state);

        void onPlay(int position, SurfaceHolder holder);

        void onShareClick(String id);

        void onLikeChanged(int position);
    }
}
