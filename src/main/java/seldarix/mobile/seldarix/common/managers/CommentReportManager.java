/*
 * Files a report on a video's comment for the signed-in user and tells an optional callback
 * whether it worked. The request carries the user id, token, video id and report text. A ret of 0
 * means success, while a non-zero ret, a null body or a network error all reach the same
 * argument-less onError, with the detail left in the log. Call cancel() when the caller goes away,
 * since it both drops the callback and cancels queued requests under the report tag.
 */
package seldarix.mobile.seldarix.common.managers;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import seldarix.m.seldarix.models.BaseModel;
import seldarix.mobile.seldarix.utils.LogUtils;
import seldarix.mobile.seldarix.utils.RequestUtils;
import seldarix.mobile.seldarix.utils.UserInfoManager;
import seldarix.m.seldarix.utils.http.CacheManager;

/**
 * 评论举报数据管理
 */
public class CommentReportManager {

    private CommentReportCallback callback;

    /**
     * The callback is cleared first, so any response that still gets delivered finds null and is
     * ignored.
     */
    public void cancel() {
        callback = null;
        CacheManager.getInstance().cancelAll("app_comment_report");
    }

    public void setCallback(CommentReportCallback callback) {
        this.callback = callback;
    }

    public void reportComment(String videoId, String content) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", UserInfoManager.getInstance().getUserId());
        params.put("token", UserInfoManager.getInstance().getToken());
        params.put("video_id", videoId);
        params.put("content", content);
        RequestUtils.reportComment(params, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel baseModel) {
                if (baseModel != null) {
                    if (baseModel.getRet() == 0) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else {
                        LogUtils.logError("tag", "举报评论失败 message:" + baseModel.getMessage());
                        if (callback != null) {
                            callback.onError();
                        }
                    }
                } else {
                    LogUtils.logError("tag", "举报评论失败 !");
                    if (callback != null) {
                        callback.onError();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.logError("tag", "举报评论失败 volleyError:" + volleyError);
                if (callback != null) {
                    callback.onError();
                }
            }
        });
    }

    /**
     * Carries no error detail; callers learn only success or failure.
     */
    public interface CommentReportCallback {

        void onSuccess();

        void onError();
    }
}
