/*
 * Lists the user's collected works and keeps the like and follow state of each row in step with
 * the managers' results. A CommentListManager supplies pages of HomeWorkVideoListModel.DataBean
 * items: onRefresh calls loadComments, onLoadMore calls loadMoreComments, and its callback fills
 * or extends the HomeworkVideoAdapter, switches the empty view and ends the refresh or load-more
 * state. Row actions go to a LikeManager or a FollowManager, and when one reports failure the
 * affected row is reset through a Handler post. Callbacks are registered in onViewCreated, and
 * onDestroy resets the list manager and clears both action managers' listeners.
 */
package seldarix.m.seldarix.common.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.seldarix.jiupaiteacher.R;

import java.util.List;

import seldarix.m.seldarix.bases.LazyFragment;
import seldarix.m.seldarix.common.adapter.HomeworkVideoAdapter;
import seldarix.mobile.seldarix.common.managers.CommentListManager;
import seldarix.mobile.seldarix.common.managers.FollowManager;
import seldarix.mobile.seldarix.common.managers.LikeManager;
import seldarix.m.seldarix.common.views.DividerDecoration;
import seldarix.m.seldarix.common.views.RefreshRootLayout;
import seldarix.m.seldarix.models.HomeWorkVideoListModel;
import seldarix.mobile.seldarix.utils.ActivityLauncher;
import seldarix.mobile.seldarix.utils.LogUtils;
import seldarix.mobile.seldarix.utils.ToastUtil;

/**
 * 收藏的作品
 */

public class CollectOneFragment extends LazyFragment {
    private Context context;
    private RefreshRootLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout noDataLayout;
    
    private HomeworkVideoAdapter adapter;
    private CommentListManager videoListManager;
    private LikeManager favoriteManager;
    private FollowManager collectManager;
    
    /**
     * Holds the first page as last returned by getComments, and onLikeChanged indexes into it by
     * adapter position; load-more pages go only to the adapter, not into this list.
     */
    private List<HomeWorkVideoListModel.DataBean> videoList;
    
    private final String TAG = "CollectOneFragment";
    /**
     * Created with the fragment, so it posts to the looper of the thread that constructed it; the
     * failure callbacks use it to run row updates there.
     */
    private Handler handler = new Handler();
    
    @Override
    protected int getLayoutId() {
        return R.layout.frag_collect_one;
    }
    
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = (RefreshRootLayout) view.findViewById(R.id.rrl_root);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_content);
        noDataLayout = (LinearLayout) view.findViewById(R.id.ll_no_data);
        
        // The activity serves as the context for the layout manager, adapter, divider and every
        // ActivityLauncher call below.
        context = getActivity();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new HomeworkVideoAdapter(context);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerDecoration(context, 8, 0xffecf0f3));
        
        // The three managers must exist before setupListeners, which registers a callback on each
        // of them and would throw NullPointerException otherwise.
        videoListManager = new CommentListManager();
        favoriteManager = new LikeManager();
        collectManager = new FollowManager();
        
        setupListeners();
    }
    
    private void setupListeners() {
        // Both loading paths null-check videoListManager, which is assigned before this listener
        // is registered; these two callbacks are the only places in this file that start a load.
        refreshLayout.setOnLoadingListener(new RefreshRootLayout.OnLoadingListener() {
            @Override
            public void onRefresh() {
                if (videoListManager != null) {
                    videoListManager.loadComments();
                }
            }
            
            @Override
            public void onLoadMore() {
                if (videoListManager != null) {
                    videoListManager.loadMoreComments();
                }
            }
        });
        videoListManager.setCallback(new CommentListManager.CommentListCallback() {
            @Override
            public void onCommentsLoaded() {
                // A non-empty first page shows the list, hands it to the adapter and calls
                // setLoadAll(false). A null or empty page shows the empty view, passes null to the
                // adapter and leaves the load-all state untouched.
                videoList = videoListManager.getComments();
                if (videoList != null && videoList.size() > 0) {
                    showEmptyView(false);
                    adapter.setVideos(videoList);
                    refreshLayout.setLoadAll(false);
                } else {
                    showEmptyView(true);
                    adapter.setVideos((List<HomeWorkVideoListModel.DataBean>)
                            null);
                }
                // finishRefresh runs on both branches, so the refresh ends whether or not data
                // came back.
                refreshLayout.finishRefresh();
            }
            
            @Override
            public void onCommentsFailed() {
                // A failed first load looks the same as an empty one: the empty view is shown and
                // the adapter gets null.
                showEmptyView(true);
                adapter.setVideos((List<HomeWorkVideoListModel.DataBean>)
                        null);
                refreshLayout.finishRefresh();
            }
            
            @Override
            public void onMoreCommentsLoaded() {
                // An empty extra page and a failed one both end in finishLoadMoreAll. Only a
                // non-empty page, say 10 new items, is appended, and finishLoadMore is called
                // instead.
                List<HomeWorkVideoListModel.DataBean> appendList = videoListManager.getMoreComments();
                if (appendList != null && appendList.size() > 0) {
                    adapter.appendVideos(appendList);
                    refreshLayout.finishLoadMore();
                } else {
                    refreshLayout.finishLoadMoreAll();
                }
            }
            
            @Override
            public void onMoreCommentsFailed() {
                refreshLayout.finishLoadMoreAll();
            }
        });
        adapter.setListener(new HomeworkVideoAdapter.OnHomeworkActionListener() {
            @Override
            public void onPlay(int position, SurfaceHolder holder) {
                
            }
            
            @Override
            public void onSurfaceCreated(int position) {
                
            }
            
            @Override
            public void onFullScreenClick(int position, String videoUrl) {
                
            }
            
            @Override
            public void onLikeChanged(int position) {
                // The id is read from videoList at the adapter position and turned into a string
                // by concatenating an empty string. The position is passed along so the result
                // callback can find the row again.
                favoriteManager.submitLike(videoList.get(position).getId() + "", position);
            }
            
            @Override
            public void onCommentClick(String homeworkId, int commentNum) {
                ActivityLauncher.openShowCmtActivity(context, "CMMT", 0, homeworkId, commentNum);
            }
            
            @Override
            public void onHomeworkClick(String homeworkId) {
                ActivityLauncher.openHwDetailByHomeId(context, "COF", 0, homeworkId);
            }
            
            @Override
            public void onFollowClick(int position, String userId, int tag) {
                // A tag of 1 follows and any other value unfollows; for example tag 1 with user id
                // u calls follow(u, position), and if that fails onFollowFailed resets the row to
                // state 0.
                if (tag == 1) {
                    // 关注
                    collectManager.follow(userId, position);
                } else {
                    // 取消关注
                    collectManager.unfollow(userId, position);
                }
            }
            
            @Override
            public void onShareClick(String homeworkId) {
                ToastUtil.showToastWithDuration("分享功能正在开发中" + homeworkId, Toast
                        .LENGTH_SHORT);
            }
        });
        
        favoriteManager.setListener(new LikeManager.LikeListener() {
            @Override
            public void onLikeSuccess(int position) {
                ToastUtil.showToast("收藏成功");
            }
            
            @Override
            public void onLikeError(String error, final int position) {
                ToastUtil.showToast("" + error);
                // 取消点赞状态
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The post runs later, so the list or adapter may be gone by then.
                        // getItemHolder may also return null for an off-screen row, and that null
                        // is handed to updateLoveState together with -1 to undo the like.
                        if (recyclerView != null && adapter != null) {
                            adapter.updateLoveState(-1, getItemHolder(position), position);
                        }
                    }
                });
            }
        });
        
        collectManager.setListener(new FollowManager.FollowCallback() {
            @Override
            public void onFollowSucceeded(int position) {
            }
            
            @Override
            public void onFollowFailed(String error, final int position) {
                ToastUtil.showToast("" + error);
                // 取消关注
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (recyclerView != null && adapter != null) {
                            // The follow failed, so the row goes back to state 0; onUnfollowFailed
                            // below uses 1 for the opposite case.
                            adapter.updateFollowState(0, getItemHolder(position), position);
                        }
                    }
                });
            }
            
            @Override
            public void onUnfollowSucceeded(int position) {
                
            }
            
            @Override
            public void onUnfollowFailed(String error, final int position) {
                ToastUtil.showToast("" + error);
                // 取消取消关注
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (recyclerView != null && adapter != null) {
                            adapter.updateFollowState(1, getItemHolder(position), position);
                        }
                    }
                });
            }
        });
        
        // pageListener is not declared in this class; it is told page 0 once, after every listener
        // above is in place.
        if (pageListener != null) {
            pageListener.onPageSelected(0);
        }
    }
    
    /**
     * 获取指定位置的item的holder
     */
    private HomeworkVideoAdapter.ViewHolder
    getItemHolder(int position) {
        // Returns null when the list is gone, when no holder is bound at that adapter position, or
        // when the holder is of another type; callers pass that null straight to the adapter.
        if (recyclerView == null) {
            return null;
        }
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition
                (position);
        if (holder != null && holder instanceof HomeworkVideoAdapter.ViewHolder) {
            return (HomeworkVideoAdapter.ViewHolder) holder;
        } else {
            return null;
        }
    }
    
    /**
     * Keeps the list and the no-data layout mutually exclusive: one is VISIBLE while the other is
     * GONE.
     */
    private void showEmptyView(boolean show) {
        if (show) {
            noDataLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
    
    @Override
    protected void onVisible() {
    
    }
    
    /**
     * 处理当前Fragment显示
     */
    public void dispatchVisibility() {
        // Outside the onRefresh listener nothing in this file calls loadComments; this method only
        // asks the refresh layout to refresh, and refreshLayout is null before onViewCreated.
        refreshLayout.refresh();
    }
    
    @Override
    public void onPause() {
        LogUtils.logInfo(TAG, "onPause");
        super.onPause();
    }
    
    @Override
    public void onDestroy() {
        LogUtils.logInfo(TAG, "onDestroy");
        // Each manager is null-checked, so this still works if onViewCreated never ran. The list
        // manager is reset and both action managers drop the listeners registered in
        // setupListeners.
        if (videoListManager != null) {
            videoListManager.reset();
        }
        if (favoriteManager != null) {
            favoriteManager.clearListener();
        }
        if (collectManager != null) {
            collectManager.clearListener();
        }
        super.onDestroy();
    }
}
