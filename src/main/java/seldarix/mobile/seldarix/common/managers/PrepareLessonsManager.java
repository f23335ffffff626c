/*
 * Sends two requests with the same base parameters from lessonParams, and both may replace the one
 * stored preparedLesson. A load needs ret 0 and data, while a submit needs only ret 0 and keeps
 * the old lesson when the reply has no data. Each result reaches the caller only through the
 * listener, which clearCache drops together with the lesson. The two public methods take the same
 * four values in different orders: classId comes first in one and last in the other.
 */
package seldarix.mobile.seldarix.common.managers;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import seldarix.m.seldarix.models.PrepareLessonsModel;
import seldarix.mobile.seldarix.utils.LogUtils;
import seldarix.mobile.seldarix.utils.RequestUtils;
import seldarix.mobile.seldarix.utils.UserInfoManager;
import seldarix.m.seldarix.utils.http.CacheManager;

/**
 * 备课管理类: loads a class lesson's courseware (app_courseware_detail_edit, the request
 * CoursewareManager also sends: term as "periods", the lesson number as "class_number") and
 * submits the teacher's own item order (app_preLessons, item ids joined by "," as "ids").
 */
public class PrepareLessonsManager {
    private PrepareLessonsCallback listener;
    private PrepareLessonsModel.DataBean preparedLesson;

    public void setListener(PrepareLessonsCallback listener) {
        this.listener = listener;
    }

    public void loadPrepareLessons(String classId, String category, String term, String periodsC) {
        // Each call sends a new request and does not guard against one already running.
        RequestUtils.prepareLessonDetailEdit(lessonParams(classId, category, term, periodsC), new Response.Listener<PrepareLessonsModel>() {
            @Override
            public void onResponse(PrepareLessonsModel response) {
                // On any failure preparedLesson keeps its previous value, which is null if nothing
                // has loaded yet.
                if (response != null && response.getRet() == 0 && response.getData() != null) {
                    preparedLesson = response.getData();
                    if (listener != null) {
                        listener.onLessonsLoaded();
                    }
                } else {
                    // Logs the server's message, or "null" when there was no parsed reply.
                    LogUtils.logError("tag", "获取备课数据失败 message:" + (response == null ? null : response.getMessage()));
                    if (listener != null) {
                        listener.onLessonsLoadFailed();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.logError("tag", "获取备课数据失败 volleyError:" + volleyError);
                if (listener != null) {
                    listener.onLessonsLoadFailed();
                }
            }
        });
    }

    public void submitModifiedLessons(String category, String term, String periodsC, String classId, String lessonIds) {
        // A fresh map from lessonParams, so "ids" goes only into this submit request.
        Map<String, String> params = lessonParams(classId, category, term, periodsC);
        params.put("ids", lessonIds);
        RequestUtils.prepareLessons(params, new Response.Listener<PrepareLessonsModel>() {
            @Override
            public void onResponse(PrepareLessonsModel response) {
                // Success depends only on ret; a reply with no data still calls onSubmitSuccess.
                if (response != null && response.getRet() == 0) {
                    if (response.getData() != null) {
                        preparedLesson = response.getData();
                    }
                    if (listener != null) {
                        listener.onSubmitSuccess();
                    }
                } else {
                    LogUtils.logError("tag", "备课提交失败 message:" + (response == null ? null : response.getMessage()));
                    if (listener != null) {
                        listener.onSubmitFailed();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.logError("tag", "备课提交失败 volleyError:" + volleyError);
                if (listener != null) {
                    listener.onSubmitFailed();
                }
            }
        });
    }

    /**
     * Null arguments go into the map as null values, which HashMap accepts; how they are sent
     * depends on RequestUtils.
     */
    private Map<String, String> lessonParams(String classId, String category, String term, String periodsC) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", UserInfoManager.getInstance().getUserId());
        params.put("token", UserInfoManager.getInstance().getToken());
        params.put("class_id", classId);
        params.put("category", category);
        params.put("periods", term);
        params.put("class_number", periodsC);
        return params;
    }

    /**
     * Null until a load succeeded.
     */
    public PrepareLessonsModel.DataBean getPreparedLesson() {
        return preparedLesson;
    }

    /**
     * Drops the listener and the loaded lesson and cancels requests still running.
     */
    public void clearCache() {
        listener = null;
        preparedLesson = null;
        // Cancels by the two request names, so a cancelled reply reaches neither the old listener
        // nor preparedLesson.
        CacheManager.getInstance().cancelAll("app_courseware_detail_edit");
        CacheManager.getInstance().cancelAll("app_preLessons");
    }

    public interface PrepareLessonsCallback {
        void onLessonsLoaded();

        void onLessonsLoadFailed();

        void onSubmitSuccess();

        void onSubmitFailed();
    }
}
