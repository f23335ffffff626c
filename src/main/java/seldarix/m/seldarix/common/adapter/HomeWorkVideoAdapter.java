/*
 * Builds a homework video detail screen as a two-row list once a HomeWorkVideoDetailModel.DataBean
 * has been set. Row 0 is a header with the uploader, the video player, the like, share and comment
 * buttons, the homework title and description, and a nested list of teacher comments. Row 1 holds
 * a nested CommentListAdapter showing the data's comment list. Player events, button taps and
 * comment actions all go to one HomeWorkActionListener. The VideoMediaPlayer from the constructor
 * is attached to the header's VideoControlView on each bind, and a like updates the shared data
 * object before the listener is told.
 */
package seldarix.m.seldarix.common.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import java.util.ArrayList;
import java.util.List;

import seldarix.m.seldarix.common.views.mvideos.VideoControlView;
import seldarix.m.seldarix.common.views.mvideos.VideoMediaPlayer;
import seldarix.m.seldarix.models.HomeWorkVideoDetailModel;
import seldarix.mobile.seldarix.utils.CommonUtil;
import com.talletia.zgtclive.utils.ImageLoader2;

public class HomeWorkVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private final LayoutInflater inflater;
    /**
     * Player supplied by the owner and attached to the header's video view each time the header
     * binds.
     */
    VideoMediaPlayer mediaPlayer;
    private HomeWorkVideoDetailModel.DataBean data;
    /**
     * Backing list for the header's teacher comment list. It starts empty and gets one entry built
     * from the data's teacher fields on the first header bind. Because that entry is added only
     * while the list is empty, later binds reuse it as it is.
     */
    List<HomeWorkVideoDetailModel.DataBean.CommentListBean> comments = new ArrayList<>();
    /**
     * Null is ignored, so once data has been set the adapter keeps its two rows.
     */
    public void setData(HomeWorkVideoDetailModel.DataBean data){
        if (data!=null) {
            this.data = data;
            notifyDataSetChanged();
        }
    }
    public HomeWorkVideoAdapter(Context context, VideoMediaPlayer mediaPlayer) {
        this.context = context;
        this.mediaPlayer = mediaPlayer;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Two distinct values that separate the header row from the comment row; only position 0 is
     * the header.
     */
    public static final int TYPE_VIDEO = 12;
    public static final int TYPE_COMMENT = 13;
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_VIDEO : TYPE_COMMENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return TYPE_VIDEO == viewType ? new VideoHeaderViewHolder(inflater.inflate(R.layout.item_weekstar_d_top,parent,false))
                : new CommentsViewHolder(inflater.inflate(R.layout.item_weekstar_d_data,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getItemCount is at most 2, so only these two types reach this switch.
        switch (getItemViewType(position)){
            case TYPE_VIDEO:
                bindHeader((VideoHeaderViewHolder)holder);
                break;
            case TYPE_COMMENT:
                bindComments((CommentsViewHolder)holder);
                break;
        }
    }
    /**
     * A state of -1 undoes a like: love_num 8 becomes 7, the plain icon shows and the button is
     * enabled again. Any other value records a like: 7 becomes 8, the selected icon shows and the
     * button is disabled so it cannot be tapped again. Both cases write to the data object, so a
     * later rebind shows the same count; nothing happens without data.
     */
    public void updateLikeState(int state, VideoHeaderViewHolder header){
        if (data != null) {
            if (state == -1){ // 取消喜欢
                data.setIs_love(0);
                int loveNum = data.getLove_num() - 1;
                data.setLove_num(loveNum);
                header.likeCount.setText(loveNum + "");
                header.likeIcon.setImageResource(R.drawable.dianzan_n);
                header.likeIcon.setEnabled(true);
            } else {
                data.setIs_love(1);
                int loveNum = data.getLove_num() + 1;
                data.setLove_num(loveNum);
                header.likeCount.setText(loveNum + "");
                header.likeIcon.setImageResource(R.drawable.dianzan_s);
                header.likeIcon.setEnabled(false);
            }
        }
    }
    private void bindHeader(final VideoHeaderViewHolder header) {
        if (data != null) {
            String user_name = data.getUser_name(); // 用户名
            header.name.setText(user_name);
            String user_headimg = data.getUser_headimg(); // 用户头像
            ImageLoader2.loadCircleUrl(context,header.avatar,user_headimg,0);
            String cover = data.getCover(); // 视频封面
            String video_url = data.getVideo_url(); // 视频地址
            // The header plays as position 0, which matches its row.
            header.videoView.setFromPosition(0, video_url);
            header.videoView.setCover(cover);
            header.videoView.setVideoMediaPlayer(mediaPlayer);
            header.videoView.setDismissView();
            // Player callbacks are passed straight to the adapter's listener: onPlay goes to
            // onSurfaceEvent, onFullScreenClick to onVideoAction, and onSurfaceCreated to
            // onVideoEvent. onRetry forwards nothing.
            header.videoView.setViewListener(new VideoControlView.PlayerListener() {
                @Override
                public void onPlay(int position, SurfaceHolder holder) {
                    if (listener !=null) listener.onSurfaceEvent(position, holder);
                }
                @Override
                public void onFullScreenClick(int position, String videoUrl) {
                    if (listener !=null) listener.onVideoAction(position, videoUrl);
                }
                @Override
                public void onSurfaceCreated(int position) {
                    if (listener !=null) listener.onVideoEvent(position);
                }

                @Override
                public void onRetry(int position) {
                    if (data!=null) {

                    }
                }
            });
            String title = data.getTitle(); // 视频标题
            header.finishText.setText("完成作业: "+title);
            String description = data.getDescription(); // 描述
            header.descText.setText(description);
            String create_time = data.getCreate_time(); // 上传时间
            header.time.setText(create_time);
            String teacher_name = data.getTeacher_name(); // 老师名字
            String teacher_headimg = data.getTeacher_headimg(); // 老师头像
            String comment_time = data.getComment_time();  // 评价时间
            String teacher_comment = data.getTeacher_comment(); // 老师评价
            String teacher_id = data.getTeacher_id(); // 教师ID
            // Wraps the teacher's review in a CommentListBean so TopCommentAdapter can show it
            // like any other comment. It is added only while the list is empty, so rebinding the
            // header does not add it twice.
            if (comments!=null && comments.size()==0){
                HomeWorkVideoDetailModel.DataBean.CommentListBean teacherCmt =
                        new HomeWorkVideoDetailModel.DataBean.CommentListBean();
                teacherCmt.setComment_time(comment_time);
                teacherCmt.setContent(teacher_comment);
                teacherCmt.setUserid(teacher_id);
                teacherCmt.setUsername(teacher_name);
                teacherCmt.setHeading(teacher_headimg);
                comments.add(teacherCmt);
            }
            header.teacherCommentAdapter.setComments(comments);
            int love_num = data.getLove_num();
            header.likeCount.setText(love_num + "");
            // 赞的状态
            if (data.getIs_love() == 1) {
                header.likeIcon.setImageResource(R.drawable.dianzan_s);
                header.likeIcon.setEnabled(false);
            } else {
                header.likeIcon.setImageResource(R.drawable.dianzan_n);
                header.likeIcon.setEnabled(true);
            }
            // The tap is ignored when CommonUtil.isClickThrottled(500) returns true. Otherwise
            // updateLikeState changes the count and icon at once, and then onLikeClick is called,
            // always with 0.
            header.likeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CommonUtil.isClickThrottled(500)){
                        updateLikeState(1,header);
                        if (listener != null)
                            listener.onLikeClick(0);
                    }
                }
            });
            // Captured once so the share and comment taps report the id of the data bound here.
            final String id = data.getId();
            header.shareIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CommonUtil.isClickThrottled(500)){
                        if (listener != null)
                            listener.onShareClick(id);
                    }
                }
            });
            header.commentIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CommonUtil.isClickThrottled(500)){
                        if (listener != null)
                            listener.onCommentClick(id);
                    }
                }
            });
        }
    }

    /**
     * The nested adapter gets the data's comment list directly and adds its own trailing row.
     */
    private void bindComments(CommentsViewHolder holder) {
        if (data != null) {
            List<HomeWorkVideoDetailModel.DataBean.CommentListBean> comment_list = data.getComment_list();
            holder.commentAdapter.setComments(comment_list);
            holder.commentAdapter.setListener(new CommentListAdapter.CommentActionListener() {
                @Override
                public void onMoreClick() {
                    if (listener!=null){
                        listener.onCommentClick("");
                    }
                }

                @Override
                public void onReplyClick(String replyName) {
                    if (listener!=null) listener.onReplyClick(replyName);
                }

            });
        }

    }

    @Override
    public int getItemCount() {
        // Exactly two rows when data is present, none without it.
        return data == null? 0 :2;
    }

    public class VideoHeaderViewHolder extends RecyclerView.ViewHolder {
        private final ImageView collectIcon;
        private ImageView avatar;
        private TextView name;
        private TextView time; // 上传时间
        public VideoControlView videoView;
        private ImageView likeIcon;
        private TextView likeCount;
        private ImageView shareIcon;
        private ImageView commentIcon;

        private TextView finishText; // 完成作业
        private TextView descText; // 备注
        private TextView teacherCommentText; // 老师评论
        private RecyclerView teacherCommentList;
        private TopCommentAdapter teacherCommentAdapter;

        public VideoHeaderViewHolder(View view) {
            super(view);
            avatar = ((ImageView) view.findViewById(R.id.iv_user_icon));
            name = ((TextView) view.findViewById(R.id.tv_user_name));
            time = ((TextView) view.findViewById(R.id.tv_time));
            videoView = ((VideoControlView) view.findViewById(R.id.mvp_play));
            likeIcon = ((ImageView) view.findViewById(R.id.iv_zan));
            likeCount = ((TextView) view.findViewById(R.id.tv_zan_num));
            shareIcon = ((ImageView) view.findViewById(R.id.iv_share));
            commentIcon = ((ImageView) view.findViewById(R.id.iv_comment));
            collectIcon = ((ImageView) view.findViewById(R.id.iv_collection));
            finishText = ((TextView) view.findViewById(R.id.tv_finish_hw));

            descText = ((TextView) view.findViewById(R.id.tv_desc));
            teacherCommentText = ((TextView) view.findViewById(R.id.tv_teach_cmt));
            teacherCommentList = ((RecyclerView) view.findViewById(R.id.rv_teach_cmt));
            // Vertical scrolling is switched off in the nested list's layout manager, so scroll
            // gestures go to the outer list that hosts this row.
            teacherCommentList.setLayoutManager(new LinearLayoutManager(context){
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            // Each header holder owns its own TopCommentAdapter, which bindHeader fills from the
            // shared comments list.
            teacherCommentAdapter = new TopCommentAdapter(context);
            teacherCommentList.setAdapter(teacherCommentAdapter);
        }
    }

    public class CommentsViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView commentList;
        private CommentListAdapter commentAdapter;
        public CommentsViewHolder(View view) {
            super(view);
            commentList = ((RecyclerView) view.findViewById(R.id.rv_data));
            commentList.setLayoutManager(new LinearLayoutManager(context){
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            // The value 1 is only stored by CommentListAdapter; the same no-scroll layout manager
            // is used as in the header.
            commentAdapter = new CommentListAdapter(context,1);
            commentList.setAdapter(commentAdapter);
        }
    }
    public void setListener(HomeWorkActionListener listener) {
        this.listener = listener;
    }
    /**
     * Package-visible; set through setListener and checked for null before each callback.
     */
    HomeWorkActionListener listener;
    /**
     * Callbacks the screen's owner handles; this adapter always calls onLikeClick with 0.
     */
    public interface HomeWorkActionListener{
        void onVideoEvent(int position);
        void onSurfaceEvent(int position, SurfaceHolder holder);
        void onVideoAction(int position, String url);
        void onCommentClick(String id);
        void onLikeClick(int position);
        void onShareClick(String id);
        void onReplyClick(String replyName);
    }
}
