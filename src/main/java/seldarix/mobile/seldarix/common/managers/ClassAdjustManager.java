/*
 * Adds the teacher id, token and change type to the screen's fields and posts them through
 * RequestUtils.adjustClass. It then shows a toast with the outcome. The screen closes only when
 * the reply's ret is 0. Any other ret keeps it open with the server's message. A failed request
 * shows a fixed network message.
 */
package seldarix.mobile.seldarix.common.managers;

import android.app.Activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

import seldarix.m.seldarix.models.BaseModel;
import seldarix.mobile.seldarix.utils.RequestUtils;
import seldarix.mobile.seldarix.utils.ToastUtil;
import seldarix.mobile.seldarix.utils.UserInfoManager;

/**
 * 停课/调课提交: sends the change of the stop and re-schedule screens (app_adjust_class), shows the
 * server's answer and closes the screen once the change is stored.
 */
public class ClassAdjustManager {

    /**
     * @param type   stop 停课顺延, all 当天全部调课, one 单节调课
     * @param params the screen's fields (date, new_date, new_time, duration, lessons, class_name, msg ...)
     */
    public static void submit(final Activity screen, String type, Map<String, String> params) {
        // Writes into the caller's map, so the map must be mutable. It keeps these three keys
        // afterwards, and any existing teacher_id, token or type is overwritten.
        params.put("teacher_id", UserInfoManager.getInstance().getUserId());
        params.put("token", UserInfoManager.getInstance().getToken());
        params.put("type", type);
        RequestUtils.adjustClass(params, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel model) {
                ToastUtil.showToast(model == null ? "提交失败" : model.getMessage());
                // The null check comes first, so a missing model shows the fixed failure text and
                // leaves the screen open.
                if (model != null && model.getRet() == 0) {
                    screen.finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.showToast("提交失败,请检查网络");
            }
        });
    }
}
