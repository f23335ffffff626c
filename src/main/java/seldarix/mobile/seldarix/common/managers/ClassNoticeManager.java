/*
 * Posts a notice to a class on behalf of the signed-in teacher, sending the user id as teacher_id
 * together with the token, class id and text. The result is reduced to success or failure on a
 * NoticeCallback. A ret of 0 is success, while a null body, a non-zero ret or a Volley error all
 * become onFailure with no message. cancelRequest clears the listener and cancels the request tag,
 * so a late result is discarded.
 */
package seldarix.mobile.seldarix.common.managers;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import seldarix.m.seldarix.models.NetBaseModel;
import seldarix.mobile.seldarix.utils.LogUtils;
import seldarix.mobile.seldarix.utils.RequestUtils;
import seldarix.mobile.seldarix.utils.UserInfoManager;
import seldarix.m.seldarix.utils.http.CacheManager;

public class ClassNoticeManager {

    private NoticeCallback listener;


    /**
     * The listener is nulled before cancelling so that a response already on its way reaches no
     * callback.
     */
    public void cancelRequest() {
        listener = null;
        CacheManager.getInstance().cancelAll("app_send_class_notice");
    }


    public void setListener(NoticeCallback listener) {
        this.listener = listener;
    }


    public void sendNotice(String classId, String content) {
        Map<String, String> params = new HashMap<>();
        params.put("teacher_id", UserInfoManager.getInstance().getUserId());
        params.put("token", UserInfoManager.getInstance().getToken());
        params.put("class_id", classId);
        params.put("content", content);

        RequestUtils.sendClassNotice(params, new Response.Listener<NetBaseModel>() {
            @Override
            public void onResponse(NetBaseModel response) {
                handleResponse(response);
            }

            private void handleResponse(NetBaseModel response) {

                if (response == null) {
                    LogUtils.logError("tag", "发送消息失败");
                    if (listener != null) {
                        listener.onFailure();
                    }
                    return;
                }

                if (response.getRet() == 0) {
                    if (listener != null) {
                        listener.onSuccess();
                    }

                } else {
                    LogUtils.logError("tag", "发送消息失败:" + response.getMessage());
                    if (listener != null) {
                        listener.onFailure();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Here the callback fires before the error is logged, the reverse of the other
                // failure branches; the order does not change what the listener sees.
                if (listener != null) {
                    listener.onFailure();
                }
                LogUtils.logError("tag", "发送消息失败  volleyError:" + volleyError);
            }
        });
    }

    public interface NoticeCallback {

        void onSuccess();

        void onFailure();
    }
}
