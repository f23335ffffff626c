/*
 * Sends account changes for the signed-in user (a new phone number, a new password or a new ID),
 * each as one asynchronous request that carries the user id and token read from UserInfoManager at
 * call time. Results go to the single AccountCallback set through setListener. A server ret of 0
 * counts as success, while a null body, a non-zero ret or a Volley error all count as failure.
 * cancelRequest drops the listener and cancels two request tags in CacheManager, so any response
 * still delivered afterwards finds a null listener and is only logged.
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
 * Writes data of user account
 */

public class AccountManager {

    /**
     * Single receiver for all three operations. It is read when each response arrives, not when
     * the request is sent, so replacing or clearing it redirects the results of requests already
     * in flight.
     */
    private AccountCallback listener;

    /**
     * Clearing the listener first means a response that still gets delivered is dropped rather
     * than reported to a screen that has gone away.
     */
    public void cancelRequest() {
        listener = null;
        CacheManager.getInstance().cancelAll("app_change_phone");
        CacheManager.getInstance().cancelAll("app_change_password");
    }

    public void setListener(AccountCallback listener) {
        this.listener = listener;
    }

    /**
     * Both numbers are sent as given, with no checks here. A failure reports an empty message
     * unless the server answered with a non-zero ret, in which case the server's message is
     * forwarded.
     */
    public void changePhone(String oldPhoneNum, String newPhoneNum) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", UserInfoManager.getInstance().getUserId());
        params.put("token", UserInfoManager.getInstance().getToken());
        params.put("old_phone", oldPhoneNum);
        params.put("new_phone", newPhoneNum);
        RequestUtils.changePhone(params, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel response) {
                handleResponse(response);
            }

            private void handleResponse(BaseModel response) {
                // A null body is treated like a failed request: it is logged, reported with an
                // empty message, and no ret check is attempted.
                if (response == null) {
                    LogUtils.logError("tag", "提交失败!");
                    if (listener != null) {
                        listener.onPhoneChangeFailed("");
                    }
                    return;
                }

                if (response.getRet() == 0) {
                    if (listener != null) {
                        listener.onPhoneChanged();
                    }
                } else {
                    LogUtils.logError("tag", "提交失败 message:" + response.getMessage());
                    if (listener != null) {
                        listener.onPhoneChangeFailed(response.getMessage());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.logError("tag", "提交失败 volleyError:" + volleyError);
                if (listener != null) {
                    listener.onPhoneChangeFailed("");
                }
            }
        });
    }

    /**
     * Only the new password is sent. Unlike changePhone, failures carry no message, so the caller
     * cannot tell a server refusal from a network error.
     */
    public void changePassword(String newPassword) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", UserInfoManager.getInstance().getUserId());
        params.put("token", UserInfoManager.getInstance().getToken());
        params.put("new_password", newPassword);
        RequestUtils.changePassword(params, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel response) {
                handleResponse(response);
            }

            private void handleResponse(BaseModel response) {
                if (response == null) {
                    LogUtils.logError("tag", "提交失败!");
                    if (listener != null) {
                        listener.onPasswordChangeFailed();
                    }
                    return;
                }

                if (response.getRet() == 0) {

                    if (listener != null) {
                        listener.onPasswordChanged();
                    }
                } else {
                    LogUtils.logError("tag", "提交失败 message:" + response.getMessage());
                    if (listener != null) {
                        listener.onPasswordChangeFailed();
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.logError("tag", "提交失败 volleyError:" + volleyError);
                if (listener != null) {
                    listener.onPasswordChangeFailed();
                }
            }
        });
    }

    // 重置ID: sent as a profile change of type "id"; the result comes back through onIdChanged /
    // onIdChangeFailed.
    public void changeUserId(String newId) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", UserInfoManager.getInstance().getUserId());
        params.put("token", UserInfoManager.getInstance().getToken());
        params.put("type", "id");
        params.put("value", newId);
        RequestUtils.changeProfile(params, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel response) {
                // Without a listener there is nothing to report, and unlike the other branches
                // here nothing is logged either.
                if (listener == null) {
                    return;
                }
                if (response != null && response.getRet() == 0) {
                    listener.onIdChanged();
                } else {
                    // A null body and a non-zero ret share this branch, so the message is empty
                    // for null and the server's text otherwise.
                    listener.onIdChangeFailed(response == null ? "" : response.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.logError("tag", "提交失败 volleyError:" + volleyError);
                if (listener != null) {
                    listener.onIdChangeFailed("");
                }
            }
        });
    }

    public interface AccountCallback {

        void onPhoneChanged();

        void onPhoneChangeFailed(String errormsg);

        void onPasswordChanged();

        void onPasswordChangeFailed();

        void onIdChanged();

        void onIdChangeFailed(String errormsg);

    }

}
