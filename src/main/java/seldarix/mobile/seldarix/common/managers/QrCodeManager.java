/*
 * Fetches join QR code data for a school or for a class and keeps the latest result in one field
 * for the caller to read after notification. Both loads send the signed-in user's id and token.
 * They differ only in the key used for the id, the target parameter and the RequestUtils call, and
 * both report through the same bare success or failure callback. qrCodeData is written only on
 * success and before onSuccess runs, so getQrCodeData called from inside onSuccess returns the new
 * value.
 */
package seldarix.mobile.seldarix.common.managers;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import seldarix.m.seldarix.models.QRCodeModel;
import seldarix.mobile.seldarix.utils.LogUtils;
import seldarix.mobile.seldarix.utils.RequestUtils;
import seldarix.mobile.seldarix.utils.UserInfoManager;
import seldarix.m.seldarix.utils.http.CacheManager;

public class QrCodeManager {

    private QrCodeCallback listener;

    /**
     * Shared by both loads: if a school request and a class request are both pending, whichever
     * succeeds last decides the value. A failed load leaves the previous value in place, and the
     * field is null before any success.
     */
    private String qrCodeData;


    public interface QrCodeCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * The listener is cleared before cancelling, so a result still delivered afterwards reaches no
     * callback. qrCodeData is left unchanged.
     */
    public void cancelRequest() {
        listener = null;
        CacheManager.getInstance().cancelAll("app_join_school_qrcode");
    }

    public void setListener(QrCodeCallback listener) {
        this.listener = listener;
    }

    /**
     * Here the user id is sent as userid, whereas loadClassQrCode sends it as teacher_id.
     */
    public void loadSchoolQrCode(String schoolId) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", UserInfoManager.getInstance().getUserId());
        params.put("token", UserInfoManager.getInstance().getToken());
        params.put("school_id", schoolId);

        RequestUtils.schoolJoinQrCode(params, new Response.Listener<QRCodeModel>() {
            @Override
            public void onResponse(QRCodeModel response) {
                handleResponse(response);
            }

            private void handleResponse(QRCodeModel response) {
                if (response == null) {
                    LogUtils.logError("tag", "获取二维码数据失败");
                    if (listener != null) {
                        listener.onFailure();
                    }
                    return;
                }

                if (response.getRet() == 0) {
                    // The data string is stored as returned, without checking it for null or
                    // empty.
                    qrCodeData = response.getData();
                    if (listener != null) {
                        listener.onSuccess();
                    }

                } else {
                    LogUtils.logError("tag", "获取二维码数据失败:" + response.getMessage());
                    if (listener != null) {
                        listener.onFailure();
                    }
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (listener != null) {
                    listener.onFailure();
                }
                LogUtils.logError("tag", "获取二维码数据失败  volleyError:" + volleyError);
            }
        });

    }


    public void loadClassQrCode(String classId) {
        Map<String, String> params = new HashMap<>();
        params.put("teacher_id", UserInfoManager.getInstance().getUserId());
        params.put("token", UserInfoManager.getInstance().getToken());
        params.put("class_id", classId);

        RequestUtils.classJoinQrCode(params, new Response.Listener<QRCodeModel>() {
            @Override
            public void onResponse(QRCodeModel response) {
                handleResponse(response);
            }

            private void handleResponse(QRCodeModel response) {
                if (response == null) {
                    LogUtils.logError("tag", "获取二维码数据失败");
                    if (listener != null) {
                        listener.onFailure();
                    }
                    return;
                }

                if (response.getRet() == 0) {
                    qrCodeData = response.getData();
                    if (listener != null) {
                        listener.onSuccess();
                    }

                } else {
                    LogUtils.logError("tag", "获取二维码数据失败:" + response.getMessage());
                    if (listener != null) {
                        listener.onFailure();
                    }
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (listener != null) {
                    listener.onFailure();
                }
                LogUtils.logError("tag", "获取二维码数据失败  volleyError:" + volleyError);
            }
        });
    }

    /**
     * A new load does not clear the value, so while one is pending this still returns the earlier
     * result.
     */
    public String getQrCodeData() {
        return qrCodeData;
    }
}
