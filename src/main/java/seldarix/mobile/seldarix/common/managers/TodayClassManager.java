/*
 * Fetches today's classes for the current teacher and keeps the result for later reads.
 * loadTodayClass sends the stored user id as teacher_id together with the token. On ret 0 it
 * stores the data and signals onTodayClassLoaded, after which getTodayClass returns that data;
 * every other outcome is logged and signals onTodayClassFailed. release drops the listener and the
 * "app_today_class" cache entry.
 */
package seldarix.mobile.seldarix.common.managers;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import seldarix.m.seldarix.models.TodayClassModel;
import seldarix.mobile.seldarix.utils.LogUtils;
import seldarix.mobile.seldarix.utils.RequestUtils;
import seldarix.mobile.seldarix.utils.UserInfoManager;
import seldarix.m.seldarix.utils.http.CacheManager;

/**
 * 今日排课的数据
 */

public class TodayClassManager {
    private TodayClassCallback listener;
    /**
     * Null until the first ret-0 response. A later failed load leaves the previous value in place,
     * so getTodayClass can return older data after onTodayClassFailed.
     */
    private TodayClassModel.DataBean todayClass;

    public interface TodayClassCallback {
        void onTodayClassLoaded();

        void onTodayClassFailed();
    }

    /**
     * Clears the listener so late responses reach no one. The stored todayClass is kept.
     */
    public void release() {
        listener = null;
        CacheManager.getInstance().remove("app_today_class");
    }

    public void setListener(TodayClassCallback l) {
        this.listener = l;
    }

    /**
     * 加载数据
     */
    public void loadTodayClass() {
        Map<String, String> params = new HashMap<>();
        params.put("teacher_id", UserInfoManager.getInstance().getUserId());
        params.put("token", UserInfoManager.getInstance().getToken());

        RequestUtils.todayClass(params, new Response.Listener() {
            @Override
            public void onResponse(Object object) {
                TodayClassModel todayClassModel = (TodayClassModel) object;
                if (todayClassModel != null) {
                    if (todayClassModel.getRet() == 0) {
                        // Stored before the callback, so the listener can read it through
                        // getTodayClass inside onTodayClassLoaded. A ret-0 response with null data
                        // stores null and still reports success.
                        todayClass = todayClassModel.getData();
                        if (listener != null) {
                            listener.onTodayClassLoaded();
                        }
                    } else {
                        LogUtils.logError("教师获取当日课程数据失败:" + todayClassModel.getMessage());
                        if (listener != null) {
                            listener.onTodayClassFailed();
                        }
                    }
                } else {
                    LogUtils.logError("教师获取当日课程失败");
                    if (listener != null) {
                        listener.onTodayClassFailed();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.logError("教师获取当日课程数据失败:" + volleyError);
                if (listener != null) {
                    listener.onTodayClassFailed();
                }
            }
        });
    }

    /**
     * Returns the stored reference itself, not a copy.
     */
    public TodayClassModel.DataBean getTodayClass() {
        return todayClass;
    }
}
