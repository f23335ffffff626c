/*
 * Loads the detail of one lesson for the current user over the network, holds the last successful
 * result, and opens the course play screen for a chosen item. The caller sets a
 * LessonDetailListener, calls loadLessonDetail, reads getLessonDetail after onDetailLoaded, and
 * can then pass that data's items to openDetailPage. release clears the listener and cancels
 * requests tagged app_lesson_detail.
 */
package seldarix.mobile.seldarix.common.managers;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import seldarix.m.seldarix.models.LCourseDetailModel;
import seldarix.mobile.seldarix.utils.ActivityLauncher;
import seldarix.mobile.seldarix.utils.LogUtils;
import seldarix.mobile.seldarix.utils.RequestUtils;
import seldarix.mobile.seldarix.utils.UserInfoManager;
import seldarix.m.seldarix.utils.http.CacheManager;

public class LessonDetailManager {
    private LessonDetailListener listener;
    private LCourseDetailModel.DataBean lessonDetail;

    /**
     * Later responses still run, but with listener null they only log, or store lessonDetail on
     * success.
     */
    public void release(){
        listener=null;
        CacheManager.getInstance().cancelAll("app_lesson_detail");
    }
    public void setListener(LessonDetailListener listener) {
        this.listener = listener;
    }

    /**
     * Sends the lesson id together with the current user id. Only ret 0 replaces lessonDetail, so
     * a failed call keeps the previous detail.
     */
    public void loadLessonDetail(String lessonId) {
        Map<String, String> map = new HashMap<>();
        map.put("id", lessonId);
        map.put("userid", UserInfoManager.getInstance().getUserId());
        RequestUtils.courseDetail(map, new Response.Listener<LCourseDetailModel>() {
            @Override
            public void onResponse(LCourseDetailModel response) {
                handleResult(response);
            }

            public void handleResult(LCourseDetailModel response) {
                if (response != null) {
                    if (response.getRet() == 0) {
                        lessonDetail = response.getData();
                        if (listener != null) {
                            listener.onDetailLoaded();
                        }
                    } else {
                        LogUtils.logError("tag", "获取课程详情失败：" + response.getMessage());
                        if (listener != null) {
                            listener.onDetailFailed();
                        }
                    }
                } else {
                    LogUtils.logError("tag", "获取课程详情失败！");
                    if (listener != null) {
                        listener.onDetailFailed();
                    }
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Transport errors, null responses and a non-zero ret all end in the same
                // onDetailFailed, with no reason passed on.
                LogUtils.logError("tag", "获取课程详情失败 volleyError：" + volleyError);
                if (listener != null) {
                    listener.onDetailFailed();
                }
            }
        });
    }

    public LCourseDetailModel.DataBean getLessonDetail() {
        return lessonDetail;
    }

    /**
     * Forwards straight to ActivityLauncher with the fixed source string coursedetail and a fixed
     * 0; itemSize, position, items and both ids are passed through unchanged.
     */
    public void openDetailPage(Context context, int itemSize, int position, List<LCourseDetailModel.DataBean.ItemsBean> items, String lesson_series_id, String teacher_id) {
        ActivityLauncher.openCoursePlayActivity(context, "coursedetail", 0, itemSize, position, items, lesson_series_id, teacher_id);

    }

    public interface LessonDetailListener {
        void onDetailLoaded();

        void onDetailFailed();
    }
}
