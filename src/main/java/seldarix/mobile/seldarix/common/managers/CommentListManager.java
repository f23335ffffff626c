/*
 * Loads a paged list from RequestUtils.likedVideoList for the current user: loadComments fetches
 * page 0 into comments, and loadMoreComments fetches the next page into moreComments. Two busy
 * flags keep at most one of these requests running at a time. currentPage and previousPage track
 * which page was last requested and roll back when a further page fails. Results are reported
 * through CommentListCallback, after which the caller reads getComments or getMoreComments; reset
 * clears both lists and the callback.
 */
package seldarix.mobile.seldarix.common.managers;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import seldarix.m.seldarix.models.HomeWorkVideoListModel;
import seldarix.mobile.seldarix.utils.LogUtils;
import seldarix.mobile.seldarix.utils.RequestUtils;
import seldarix.mobile.seldarix.utils.UserInfoManager;

/**
 * 评论内容管理类。负责加载评论内容。
 */
public class CommentListManager {
    private CommentListCallback callback;//回调接口引用
    private List<HomeWorkVideoListModel.DataBean> comments;//评论内容
    private List<HomeWorkVideoListModel.DataBean> moreComments;//更多评论内容
    /**
     * Page last requested: 0 after loadComments, one higher after each loadMoreComments, and
     * restored from previousPage on failure.
     */
    private int currentPage;//当前请求评论的页面
    private int previousPage;//加载更多失败时恢复的页码
    private boolean loadingComments;//是否正在加载评论内容
    private boolean loadingMoreComments;//是否正在加载更多评论内容

    /**
     * Leaves the busy flags and page counters alone, so a request still in flight clears its flag
     * when it returns, and the next loadMoreComments continues from the current page.
     */
    public void reset() {
        this.comments = null;
        this.moreComments = null;
        this.callback = null;
    }

    public void setCallback(CommentListCallback callback) {
        this.callback = callback;
    }

    /**
     * 加载评论内容。
     */
    public void loadComments() {
        // Ignored while either load is running, so a refresh cannot overlap a page fetch.
        if (loadingComments || loadingMoreComments) {
            return;
        }

        loadingComments = true;
        // Restarts paging, so the next loadMoreComments requests page 1.
        currentPage = 0;

        Map<String, String> param = new HashMap<>();
        param.put("userid", UserInfoManager.getInstance().getUserId());
        param.put("token", UserInfoManager.getInstance().getToken());
        param.put("page", currentPage + "");

        RequestUtils.likedVideoList(param, new Response.Listener<HomeWorkVideoListModel>() {
            @Override
            public void onResponse(HomeWorkVideoListModel response) {
                // The flag is cleared before any callback runs, so the callback can start another
                // load right away.
                loadingComments = false;

                if (response != null) {
                    if (response.getRet() == 0) {
                        // 获取评论内容成功
                        comments = response.getData();

                        // comments is replaced rather than merged and holds whatever the server
                        // returned as data.
                        if (callback != null) {
                            callback.onCommentsLoaded();
                        }
                    } else {
                        if (callback != null) {
                            callback.onCommentsFailed();
                        }

                        LogUtils.logError("tag", "获取评论内容失败 message:" + response.getMessage());
                    }
                } else {
                    if (callback != null) {
                        callback.onCommentsFailed();
                    }
                    LogUtils.logError("tag", "获取评论内容失败!");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                loadingComments = false;

                if (callback != null) {
                    callback.onCommentsFailed();
                }

                LogUtils.logError("tag", "获取评论内容失败 volleyError:" + volleyError);
            }
        });
    }

    /**
     * 加载更多评论内容。
     */
    public void loadMoreComments() {
        if (loadingMoreComments || loadingComments) {
            return;
        }

        loadingMoreComments = true;
        previousPage = currentPage;
        // Example: after loadComments and one successful loadMoreComments, currentPage is 1; the
        // next call saves 1 as previousPage and requests page 2.
        currentPage++;

        Map<String, String> param = new HashMap<>();
        param.put("userid", UserInfoManager.getInstance().getUserId());
        param.put("token", UserInfoManager.getInstance().getToken());
        param.put("page", currentPage + "");

        RequestUtils.likedVideoList(param, new Response.Listener<HomeWorkVideoListModel>() {
            @Override
            public void onResponse(HomeWorkVideoListModel response) {
                loadingMoreComments = false;

                if (response != null) {
                    if (response.getRet() == 0) {
                        // 获取评论内容成功
                        moreComments = response.getData();

                        // moreComments holds only the newest page; nothing here merges it into
                        // comments.
                        if (callback != null) {
                            callback.onMoreCommentsLoaded();
                        }
                    } else {
                        // Rolls back so a retry asks for the same page: a failed page 2 leaves
                        // currentPage at 1, and the next call requests 2 again.
                        currentPage = previousPage;
                        if (callback != null) {
                            callback.onMoreCommentsFailed();
                        }

                        LogUtils.logError("tag", "获取更多评论内容失败 message:" + response.getMessage());
                    }
                } else {
                    currentPage = previousPage;
                    if (callback != null) {
                        callback.onMoreCommentsFailed();
                    }
                    LogUtils.logError("tag", "获取更多评论内容失败!");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                loadingMoreComments = false;
                currentPage = previousPage;
                if (callback != null) {
                    callback.onMoreCommentsFailed();
                }

                LogUtils.logError("tag", "获取更多评论内容失败 volleyError:" + volleyError);
            }
        });
    }

    public List<HomeWorkVideoListModel.DataBean> getComments() {
        return comments;
    }

    public List<HomeWorkVideoListModel.DataBean> getMoreComments() {
        return moreComments;
    }

    /**
     * Success methods carry no data; the lists are read from the manager's getters after they
     * fire.
     */
    public interface CommentListCallback {
        /**
         * 评论内容已加载。
         */
        void onCommentsLoaded();

        /**
         * 加载评论内容失败。
         */
        void onCommentsFailed();

        /**
         * 更多评论内容已加载。
         */
        void onMoreCommentsLoaded();

        /**
         * 加载更多评论内容失败。
         */
        void onMoreCommentsFailed();
    }
}
