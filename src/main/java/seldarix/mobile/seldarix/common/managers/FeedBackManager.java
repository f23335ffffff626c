/*
 * Fetches a list of feedback entries for one id over the network and keeps the latest successful
 * result for callers to read. A caller sets a FeedBackListener, calls loadFeedBackList, and reads
 * getFeedBackList once onLoaded fires. release drops the listener and asks CacheManager to cancel
 * requests tagged app_notice_noread_users, so late responses reach no one.
 */
package seldarix.mobile.seldarix.common.managers;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import seldarix.m.seldarix.models.FeedBackListModel;
import seldarix.mobile.seldarix.utils.LogUtils;
import seldarix.mobile.seldarix.utils.RequestUtils;
import seldarix.m.seldarix.utils.http.CacheManager;

public class FeedBackManager {
    private FeedBackListener listener;

    /**
     * Every callback checks listener for null, so after release a response that still arrives is
     * only logged or stored, never delivered.
     */
    public void release(){
        listener=null;
        CacheManager.getInstance().cancelAll("app_notice_noread_users");
    }

    /**
     * Stays null until the first successful load, and keeps the previous list when a later load
     * fails.
     */
    private List<FeedBackListModel.DataBean> feedBackList;

    public void setListener(FeedBackListener listener) {
        this.listener = listener;
    }

    public void loadFeedBackList(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        RequestUtils.noReadNoticeUsers(map, new Response.Listener<FeedBackListModel>() {
            @Override
            public void onResponse(FeedBackListModel response) {
                handleResult(response);
            }

            public void handleResult(FeedBackListModel response) {
                if (response != null) {
                    // Only ret 0 counts as success. Any other ret logs the server message and
                    // reports failure without touching feedBackList.
                    if (response.getRet() == 0) {
                        feedBackList = response.getData();
                        if (listener != null) {
                            listener.onLoaded();
                        }
                    } else {
                        LogUtils.logError("tag", "获取未反馈列表失败:" + response.getMessage());
                        if (listener != null) {
                            listener.onLoadFailed();
                        }
                    }
                } else {
                    LogUtils.logError("tag", "获取未反馈列表失败");
                    if (listener != null) {
                        listener.onLoadFailed();
                    }
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network errors and null responses both end in onLoadFailed with no reason passed
                // on, so the listener cannot tell them apart.
                if (listener != null) {
                    listener.onLoadFailed();
                }
                LogUtils.logError("tag", "获取未反馈列表失败  volleyError:" + volleyError);
            }
        });
    }

    public List<FeedBackListModel.DataBean> getFeedBackList() {
        return feedBackList;
    }

    public interface FeedBackListener {
        void onLoaded();

        void onLoadFailed();
    }
}
