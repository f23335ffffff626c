/*
 * Sends follow and unfollow requests for a target user on behalf of the current user and reports
 * each result to one FollowCallback, echoing back the row index the caller passed in. Nothing is
 * stored: each reply maps to a success call when ret is 0, or to a failure call carrying the
 * server message, a fixed text for a null reply, or a fixed network text for a VolleyError.
 * clearListener lets a caller stop receiving results while requests are still outstanding.
 */
package seldarix.mobile.seldarix.common.managers;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import seldarix.m.seldarix.models.BaseModel;
import seldarix.mobile.seldarix.utils.RequestUtils;
import seldarix.mobile.seldarix.utils.UserInfoManager;

public class FollowManager {

    /**
     * Checked for null at every call site, so replies that arrive after clearListener are dropped.
     */
    private FollowCallback listener;

    public void setListener(FollowCallback listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    public interface FollowCallback {
        /**
         * row is the caller's own value returned unchanged; for example, a list position 3 comes
         * back as 3 on success or failure.
         */
        void onFollowSucceeded(int row);

        void onFollowFailed(String error, int row);

        void onUnfollowSucceeded(int row);

        void onUnfollowFailed(String error, int row);
    }

    /**
     * 关注目标用户, row 原样回传给回调
     */
    public void follow(String target_userid, final int row) {
        Map<String, String> map = new HashMap<>();
        // User id and token are read when the request is built, not when the reply arrives.
        map.put("userid", UserInfoManager.getInstance().getUserId());
        map.put("token", UserInfoManager.getInstance().getToken());
        map.put("target_userid", target_userid);

        RequestUtils.addFollow(map, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel response) {
                handleFollow(response);
            }

            public void handleFollow(final BaseModel response) {
                if (response != null) {
                    if (response.getRet() == 0) {
                        if (listener != null) {
                            listener.onFollowSucceeded(row);
                        }
                    } else {
                        // A non-zero ret forwards the server message as it was received.
                        String message = response.getMessage();
                        if (listener != null) {
                            listener.onFollowFailed(message, row);
                        }
                    }
                } else {
                    if (listener != null) {
                        // A null reply gets a fixed local message instead of a server one.
                        listener.onFollowFailed("关注数据为空", row);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (listener != null) {
                    listener.onFollowFailed("关注失败,请查看网络", row);
                }
            }
        });
    }

    /**
     * 取消关注目标用户, row 原样回传给回调
     */
    public void unfollow(String target_userid, final int row) {
        Map<String, String> map = new HashMap<>();
        map.put("userid", UserInfoManager.getInstance().getUserId());
        map.put("token", UserInfoManager.getInstance().getToken());
        map.put("target_userid", target_userid);

        RequestUtils.cancelFollow(map, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel response) {
                handleUnfollow(response);
            }

            // Same three-way mapping as follow, but every outcome goes to the unfollow callbacks
            // with their own fixed texts.
            public void handleUnfollow(final BaseModel response) {
                if (response != null) {
                    if (response.getRet() == 0) {
                        if (listener != null) {
                            listener.onUnfollowSucceeded(row);
                        }
                    } else {
                        String message = response.getMessage();
                        if (listener != null) {
                            listener.onUnfollowFailed(message, row);
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onUnfollowFailed("取消关注数据为空", row);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (listener != null) {
                    listener.onUnfollowFailed("取消关注失败,请查看网络", row);
                }
            }
        });
    }
}
