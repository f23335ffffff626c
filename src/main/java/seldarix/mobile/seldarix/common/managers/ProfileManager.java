/*
 * Submits changes to the current user's profile and head image over the network and reports each
 * outcome to one ProfileListener. updateProfile sends a field type and value, and updateHeadImage
 * sends an image url. Both report back with a key, so a single listener can tell which change
 * finished. release clears the listener and cancels requests tagged app_change_profile and
 * app_change_headimg.
 */
package seldarix.mobile.seldarix.common.managers;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import seldarix.m.seldarix.models.BaseModel;
import seldarix.m.seldarix.models.NetBaseModel;
import seldarix.mobile.seldarix.utils.LogUtils;
import seldarix.mobile.seldarix.utils.RequestUtils;
import seldarix.mobile.seldarix.utils.UserInfoManager;
import seldarix.m.seldarix.utils.http.CacheManager;

public class ProfileManager {
    private ProfileListener listener;

    /**
     * After this, responses still arriving find listener null and are only logged.
     */
    public void release(){
        listener=null;
        CacheManager.getInstance().cancelAll("app_change_profile");
        CacheManager.getInstance().cancelAll("app_change_headimg");
    }

    public void setListener(ProfileListener listener) {
        this.listener = listener;
    }

    /**
     * key is never sent to the server; it is only echoed back in the callbacks and the log. The
     * request itself carries the user id, token, type and value.
     */
    public void updateProfile(final String key, final String type, final String value) {
        Map<String, String> map = new HashMap<>();
        map.put("userid", UserInfoManager.getInstance().getUserId());
        map.put("token", UserInfoManager.getInstance().getToken());
        map.put("type", type);
        map.put("value", value);
        RequestUtils.changeProfile(map, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel baseModel) {
                handleResult(baseModel);
            }

            public void handleResult(BaseModel baseModel) {
                if (baseModel != null) {
                    // ret 0 is success. Any other ret passes the server message to onFailure,
                    // while a null model or a network error sends an empty message, so an empty
                    // string means no server reason was given.
                    if (baseModel.getRet() == 0) {
                        LogUtils.logInfo("tag", "修改个人资料成功 tag:" + key + "  type:" + type);
                        if (listener != null) {
                            listener.onSuccess(key);
                        }
                    } else {
                        LogUtils.logError("tag", "提交失败！message:" + baseModel.getMessage());
                        if (listener != null) {
                            listener.onFailure(key, baseModel.getMessage());
                        }
                    }
                } else {
                    LogUtils.logError("tag", "提交失败！");
                    if (listener != null) {
                        listener.onFailure(key, "");
                    }
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                LogUtils.logError("tag", "提交失败！volleyError:" + volleyError);
                if (listener != null) {
                    listener.onFailure(key, "");
                }
            }
        });
    }

    /** The user's head image (app_change_headimg, id = userid); onSuccess("headimg") once stored. */
    public void updateHeadImage(String url) {
        // Unlike updateProfile, this request carries no token, and type is always 2.
        Map<String, String> map = new HashMap<>();
        map.put("type", "2");
        map.put("id", UserInfoManager.getInstance().getUserId());
        map.put("url", url);
        RequestUtils.changeHeadImage(map, new Response.Listener<NetBaseModel>() {
            @Override
            public void onResponse(NetBaseModel model) {
                // A null model and a non-zero ret both count as not stored. Nothing is logged on
                // this path, unlike the error path below.
                boolean stored = model != null && model.getRet() == 0;
                if (listener != null && stored) {
                    listener.onSuccess("headimg");
                } else if (listener != null) {
                    listener.onFailure("headimg", model == null ? "" : model.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.logError("tag", "修改头像失败！volleyError:" + volleyError);
                if (listener != null) {
                    listener.onFailure("headimg", "");
                }
            }
        });
    }

    /**
     * key is whatever the caller passed to updateProfile, or the fixed value headimg for head
     * image changes.
     */
    public interface ProfileListener {
        void onSuccess(String key);

        void onFailure(String key, String message);
    }
}
