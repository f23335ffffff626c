/*
 * Sends a new-course request built from the current user's id and token plus the given course
 * fields, and reports the outcome through one optional callback. Set the callback before calling
 * addCourse, and clear it when results are no longer wanted. Every response path checks it for
 * null first, so a cleared callback just drops the result. Success is a non-null response whose
 * ret is 0. Any other response, a null body or a transport error ends in onError with a text
 * message.
 */
package seldarix.mobile.seldarix.common.managers;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import seldarix.m.seldarix.models.NetBaseModel;
import seldarix.mobile.seldarix.utils.LogUtils;
import seldarix.mobile.seldarix.utils.RequestUtils;
import seldarix.mobile.seldarix.utils.UserInfoManager;

/**
 * 添加课程数据处理
 */
public class AddCourseManager {

    /**
     * Read only when a response arrives, so whichever callback is set at that moment receives the
     * result.
     */
    private AddCourseCallback callback;

    public void clearCallback() {
        callback = null;
    }

    public void setCallback(AddCourseCallback callback) {
        this.callback = callback;
    }

    /**
     * semester goes out as "term", totalLessons as "periods", studentCount as "p_number",
     * currentLesson as "periods_current" and startDate as "start_date".
     */
    public void addCourse(String studentCount, String name, String category, int classType, int schoolId, String semester, String startDate, String totalLessons, String currentLesson, String classSchedule) {
        String userId = UserInfoManager.getInstance().getUserId();
        String token = UserInfoManager.getInstance().getToken();
        Map<String, String> params = new HashMap<>();
        params.put("teacher_id", userId);
        params.put("token", token);
        params.put("category", category);// 课程类别
        params.put("name", name);// 课程名称
        // Numbers are sent as decimal text, e.g. classType 2 becomes "2".
        params.put("type", classType + "");// 课程类型
        params.put("school_id", schoolId + "");// 学校ID

        // Appending "" to a null String yields the text "null", so a null startDate, totalLessons,
        // studentCount, currentLesson or classSchedule is sent as that word rather than left out.
        params.put("start_date", startDate + "");// 开课日期
        params.put("term", semester);// 学期：
        params.put("periods", totalLessons + "");// 总节次：
        params.put("p_number", studentCount + "");// 班级人数：
        params.put("periods_current", currentLesson + "");// 当前节次

        params.put("week_periods_list", classSchedule + "");// 课程每周节次安排
        RequestUtils.addClass(params, new Response.Listener<NetBaseModel>() {
            @Override
            public void onResponse(NetBaseModel model) {
                // An empty msg marks success. Both failure branches fill it with a non-empty
                // message, which the check below turns into a single onError call.
                String msg = "";
                if (model != null) {
                    if (model.getRet() == 0) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else {
                        msg = "添加课程失败 " + model.getMessage();
                        LogUtils.logError("tag", "添加课程失败:" + model.getMessage());
                    }
                } else {
                    msg = "添加课程失败,返回数据为空";
                    LogUtils.logError("tag", "添加课程失败 返回数据为空！");
                }
                if (!TextUtils.isEmpty(msg)) {
                    if (callback != null) {
                        callback.onError(msg);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Transport failures pass a fixed message; the Volley error itself goes only to
                // the log.
                if (callback != null) {
                    callback.onError("添加课程失败,网络错误");
                }
                LogUtils.logError("tag", "添加课程失败,网络错误 volleyError:" + volleyError);
            }
        });
    }

    public interface AddCourseCallback {

        void onSuccess();

        void onError(String error);
    }
}
