/*
 * Fetches the course list for a category and mode and keeps the last successful result for the
 * caller to read. loadCourses posts the request; on a ret of 0 it stores the returned list and
 * only then calls onSuccess, so getCourses is meant to be read inside or after that callback. A
 * non-zero ret, a null body and network errors all call onError and leave the stored list as it
 * was.
 */
package seldarix.mobile.seldarix.common.managers;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import seldarix.m.seldarix.models.AllCoursesListModel;
import seldarix.mobile.seldarix.utils.LogUtils;
import seldarix.mobile.seldarix.utils.RequestUtils;
import seldarix.mobile.seldarix.utils.UserInfoManager;

/**
 * 获取课程列表数据
 */
public class CourseListManager {

    private CourseListCallback callback;
    /**
     * Null until the first successful load and replaced only by a later success, so after a
     * failure it still holds the previous list.
     */
    private List<AllCoursesListModel.DataBean> courses;

    public void clearCallback() {
        callback = null;
    }

    public void setCallback(CourseListCallback callback) {
        this.callback = callback;
    }

    public void loadCourses(String category, String mode) {
        Map<String, String> params = new HashMap<>();
        params.put("category", category);
        params.put("master", mode);
        params.put("userid", UserInfoManager.getInstance().getUserId());
        // The "coursespecial" string is passed to RequestUtils.courseList alongside the params;
        // this request sends no token.
        RequestUtils.courseList("coursespecial", params, new Response.Listener<AllCoursesListModel>() {
            @Override
            public void onResponse(AllCoursesListModel allCoursesListModel) {
                if (allCoursesListModel != null) {
                    if (allCoursesListModel.getRet() == 0) {
                        courses = allCoursesListModel.getData();
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else {
                        if (callback != null) {
                            callback.onError();
                        }
                        LogUtils.logError("tag", "获取课程列表失败:" + allCoursesListModel.getMessage());
                    }
                } else {
                    if (callback != null) {
                        callback.onError();
                    }
                    LogUtils.logError("tag", "获取课程列表失败！");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (callback != null) {
                    callback.onError();
                }
                LogUtils.logError("tag", "获取课程列表失败 volleyError:" + volleyError);
            }
        });
    }

    /**
     * Returns the stored reference itself, which is null if no load has succeeded yet.
     */
    public List<AllCoursesListModel.DataBean> getCourses() {
        return this.courses;
    }

    public interface CourseListCallback {

        void onSuccess();

        void onError();
    }
}
