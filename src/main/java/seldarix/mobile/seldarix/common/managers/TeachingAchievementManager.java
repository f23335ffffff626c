/*
 * Pages through the achievement list with one request in flight at most: the loading and
 * loadingMore flags make every load call a no-op while either is set. The first page is stored in
 * achievementList and resets currentPage to 0. Each later page replaces moreAchievementList rather
 * than being appended, so the caller must take it in onMorePageLoaded before asking again.
 * currentPage advances only when a page arrives, so after a failure the same page number is
 * requested again.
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
import seldarix.m.seldarix.utils.http.CacheManager;

/**
 * 教学成果管理类: the teacher's achievement videos (app_teaching_achievement), page 0 first, then
 * one page more at a time, one request at a time; paged like CommentListManager.
 */
public class TeachingAchievementManager {
    private TeachingAchievementCallback listener;
    private List<HomeWorkVideoListModel.DataBean> achievementList;// 第一页
    private List<HomeWorkVideoListModel.DataBean> moreAchievementList;// 最近加载的一页
    /**
     * The highest page number that has arrived; the next page asked for is one above it.
     */
    private int currentPage;
    private boolean loading;
    private boolean loadingMore;

    public void setListener(TeachingAchievementCallback listener) {
        this.listener = listener;
    }

    public void loadFirstPage() {
        // A call made while any request is in flight returns without sending anything and without
        // calling the listener.
        if (loading || loadingMore) {
            return;
        }
        loading = true;
        // Reset before the reply arrives, so even a failed first load makes the next page 1.
        currentPage = 0;
        RequestUtils.teachingAchievements(pageParams(0), new Response.Listener<HomeWorkVideoListModel>() {
            @Override
            public void onResponse(HomeWorkVideoListModel response) {
                loading = false;
                if (response != null && response.getRet() == 0) {
                    // Stored exactly as received, which can be null if the reply has no data.
                    achievementList = response.getData();
                    if (listener != null) {
                        listener.onFirstPageLoaded();
                    }
                } else {
                    LogUtils.logError("tag", "获取教学成果失败 message:" + (response == null ? null : response.getMessage()));
                    if (listener != null) {
                        listener.onLoadFailed();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                loading = false;
                LogUtils.logError("tag", "获取教学成果失败 volleyError:" + volleyError);
                if (listener != null) {
                    listener.onLoadFailed();
                }
            }
        });
    }

    public void loadNextPage() {
        if (loading || loadingMore) {
            return;
        }
        loadingMore = true;
        // Kept in a final local so the callback commits the page it asked for. For example, with
        // currentPage 1 this asks for page 2, and currentPage becomes 2 only on success.
        final int page = currentPage + 1;
        RequestUtils.teachingAchievements(pageParams(page), new Response.Listener<HomeWorkVideoListModel>() {
            @Override
            public void onResponse(HomeWorkVideoListModel response) {
                loadingMore = false;
                if (response != null && response.getRet() == 0) {
                    // the page counts as read only once it arrived
                    currentPage = page;
                    // Overwrites the previous extra page, so only the latest page is held here.
                    moreAchievementList = response.getData();
                    if (listener != null) {
                        listener.onMorePageLoaded();
                    }
                } else {
                    LogUtils.logError("tag", "获取更多教学成果失败 message:" + (response == null ? null : response.getMessage()));
                    if (listener != null) {
                        listener.onMorePageFailed();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                loadingMore = false;
                LogUtils.logError("tag", "获取更多教学成果失败 volleyError:" + volleyError);
                if (listener != null) {
                    listener.onMorePageFailed();
                }
            }
        });
    }

    private Map<String, String> pageParams(int page) {
        Map<String, String> param = new HashMap<>();
        param.put("userid", UserInfoManager.getInstance().getUserId());
        param.put("token", UserInfoManager.getInstance().getToken());
        // The page number is sent as a decimal string, starting at "0".
        param.put("page", page + "");
        return param;
    }

    /**
     * Reports only the next-page request; a first-page load in flight gives false here even though
     * loadNextPage would return early.
     */
    public boolean isLoadingMore() {
        return loadingMore;
    }

    public List<HomeWorkVideoListModel.DataBean> getAchievementList() {
        return achievementList;
    }

    public List<HomeWorkVideoListModel.DataBean> getMoreAchievementList() {
        return moreAchievementList;
    }

    /**
     * Drops the listener and cancels a request still running.
     */
    public void clearCache() {
        listener = null;
        // The lists and currentPage are kept; only the listener is dropped and the tagged request
        // cancelled.
        CacheManager.getInstance().cancelAll("app_teaching_achievement");
    }

    public interface TeachingAchievementCallback {
        void onFirstPageLoaded();

        void onLoadFailed();

        void onMorePageLoaded();

        void onMorePageFailed();
    }
}
