/*
 * Loads a paged list of comments for one item and posts new comments to it, holding the most
 * recent results for the caller to read. loadComments fetches page 0 into comments, and
 * loadMoreComments fetches the next page into moreComments. The two share the loading flags, so
 * only one list request runs at a time and a call made while one is pending is ignored. Each
 * success stores its data before notifying the CommentCallback, so the listener can read it back
 * through getComments or getMoreComments inside the callback. submitComment is independent of the
 * paging state and sends the user id and token.
 */
package seldarix.mobile.seldarix.common.managers;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import seldarix.m.seldarix.models.BaseModel;
import seldarix.m.seldarix.models.ShowCmtModel;
import seldarix.mobile.seldarix.utils.LogUtils;
import seldarix.mobile.seldarix.utils.RequestUtils;
import seldarix.mobile.seldarix.utils.UserInfoManager;
import seldarix.m.seldarix.utils.http.CacheManager;

public class CommentManager {

    private CommentCallback listener;

    /**
     * Set while the first page is in flight. Together with loadingMore it blocks any second list
     * request.
     */
    private boolean loading;
    private boolean loadingMore;

    /**
     * Index of the page most recently requested, starting at 0 after loadComments.
     */
    private int currentPage;
    private int lastPage;

    /**
     * comments holds only the first page and moreComments only the latest extra page. Each success
     * replaces its list rather than appending, so merging pages is up to the caller. Both are null
     * until their first successful load.
     */
    private List<ShowCmtModel.DataBean> comments;
    private List<ShowCmtModel.DataBean> moreComments;


    /**
     * Nulling the listener first keeps any result that is still delivered from reaching the
     * caller.
     */
    public void cancelRequests() {
        listener = null;
        CacheManager.getInstance().cancelAll("app_comment_list");
        CacheManager.getInstance().cancelAll("app_sub_comment");

    }

    public void setListener(CommentCallback listener) {
        this.listener = listener;
    }


    /**
     * Restarts paging: currentPage goes back to 0 before the request, so a later loadMoreComments
     * asks for page 1.
     */
    public void loadComments(String id) {
        if (loading || loadingMore) {
            return;
        }
        loading = true;
        currentPage = 0;

        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("page", "" + currentPage);

        RequestUtils.commentList(params, new Response.Listener<ShowCmtModel>() {
            @Override
            public void onResponse(ShowCmtModel response) {
                handleResponse(response);
            }

            private void handleResponse(ShowCmtModel response) {
                // The flag is cleared before any branch, so success and failure alike allow the
                // next request.
                loading = false;
                if (response == null) {
                    if (listener != null) {
                        listener.onCommentsLoadFailed();
                    }
                    LogUtils.logError("tag", "获取评论内容失败!");
                    return;
                }
                if (response.getRet() != 0) {
                    if (listener != null) {
                        listener.onCommentsLoadFailed();
                    }
                    LogUtils.logError("tag", "获取评论内容失败 message:" + response.getMessage());
                    return;
                }

                // Whatever the server put in data is kept as is, possibly null or empty; no check
                // is made on it.
                comments = response.getData();

                if (listener != null) {
                    listener.onCommentsLoaded();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                loading = false;
                if (listener != null) {
                    listener.onCommentsLoadFailed();
                }
                LogUtils.logError("tag", "获取评论内容失败 volleyError:" + volleyError);
            }
        });
    }

    /**
     * Moves to the next page before sending. With currentPage 2 the request asks for page 3, and
     * any failure puts currentPage back to 2 so the same page is requested again next time.
     */
    public void loadMoreComments(String id) {
        if (loadingMore || loading) {
            return;
        }
        loadingMore = true;
        // remembered so the page can be restored when loading fails
        lastPage = currentPage;
        currentPage += 1;

        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("page", "" + currentPage);

        RequestUtils.commentList(params, new Response.Listener<ShowCmtModel>() {
            @Override
            public void onResponse(ShowCmtModel response) {
                handleResponse(response);
            }

            private void handleResponse(ShowCmtModel response) {
                // Cleared first so that every outcome below re-enables list loading.
                loadingMore = false;
                if (response == null) {
                    currentPage = lastPage;
                    if (listener != null) {
                        listener.onMoreCommentsFailed();
                    }
                    LogUtils.logError("tag", "获取更多评论内容失败!");
                    return;
                }
                if (response.getRet() != 0) {
                    currentPage = lastPage;
                    if (listener != null) {
                        listener.onMoreCommentsFailed();
                    }
                    LogUtils.logError("tag", "获取更多评论内容失败 message:" + response.getMessage());
                    return;
                }

                moreComments = response.getData();
                if (listener != null) {
                    listener.onMoreCommentsLoaded();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                loadingMore = false;
                currentPage = lastPage;
                if (listener != null) {
                    listener.onMoreCommentsFailed();
                }
                LogUtils.logError("tag", "获取更多评论内容失败 volleyError:" + volleyError);
            }
        });
    }

    public List<ShowCmtModel.DataBean> getComments() {
        return comments;
    }

    public List<ShowCmtModel.DataBean> getMoreComments() {
        return moreComments;
    }

    /**
     * Does not touch the loading flags or the page, so it can run alongside a list request.
     * Nothing here reloads the list after a successful post.
     */
    public void submitComment(String id,String comment){
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("userid", UserInfoManager.getInstance().getUserId());
        params.put("token", UserInfoManager.getInstance().getToken());
        params.put("content", comment);
        RequestUtils.submitComment(params, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel response) {
                handleResponse(response);
            }

            private void handleResponse(BaseModel response) {
                if (response == null) {
                    if (listener != null) {
                        listener.onSubmitFailed();
                    }
                    LogUtils.logError("tag", "提交评论失败!");
                    return;
                }

                if (response.getRet() == 0) {
                    if (listener != null) {
                        listener.onSubmitSuccess();
                    }

                } else {
                    if (listener != null) {
                        listener.onSubmitFailed();
                    }
                    LogUtils.logError("tag", "提交评论失败 message:" + response.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (listener != null) {
                    listener.onSubmitFailed();
                }
                LogUtils.logError("tag", "提交评论失败 volleyError:" + volleyError);
            }
        });
    }

    public interface CommentCallback {

        void onCommentsLoaded();

        void onCommentsLoadFailed();

        void onMoreCommentsLoaded();

        void onMoreCommentsFailed();

        void onSubmitSuccess();

        void onSubmitFailed();

    }
}
