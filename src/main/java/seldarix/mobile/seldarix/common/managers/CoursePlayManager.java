/*
 * Loads playback data for one course entry by id and holds it until the caller reads it.
 * loadPlayData sends the id and user id. When the response has ret 0, the data is stored before
 * onSuccess fires, so getData returns it inside the callback. Every failure path calls the
 * argument-less onError and leaves earlier data in place. cancel() drops the callback and cancels
 * queued requests under the lesson-video-list tag.
 */
package seldarix.mobile.seldarix.common.managers;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import seldarix.m.seldarix.models.CoursePlayModel;
import seldarix.mobile.seldarix.utils.LogUtils;
import seldarix.mobile.seldarix.utils.RequestUtils;
import seldarix.mobile.seldarix.utils.UserInfoManager;
import seldarix.m.seldarix.utils.http.CacheManager;

/**
 * 播放课程数据管理类
 */
public class CoursePlayManager {

    private CoursePlayCallback callback;
    /**
     * Null until a successful load; each later success overwrites it.
     */
    private CoursePlayModel.DataBean playData;

    public void cancel() {
        callback = null;
        // The callback is already null here, so any response delivered before the cancellation
        // takes effect is ignored.
        CacheManager.getInstance().cancelAll("app_lesson_video_list");
    }

    public void setCallback(CoursePlayCallback callback) {
        this.callback = callback;
    }

    public void loadPlayData(int dataInfoId) {
        Map<String, String> params = new HashMap<>();
        // The int id is sent as decimal text, e.g. 42 becomes "42".
        params.put("id", dataInfoId + "");
        params.put("userid", UserInfoManager.getInstance().getUserId());
        RequestUtils.coursePlayList(params, new Response.Listener<CoursePlayModel>() {
            @Override
            public void onResponse(CoursePlayModel coursePlayModel) {
                if (coursePlayModel != null) {
                    if (coursePlayModel.getRet() == 0) {
                        playData = coursePlayModel.getData();
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else {
                        LogUtils.logError("tag", "获取课程播放数据失败：" + coursePlayModel.getMessage());
                        if (callback != null) {
                            callback.onError();
                        }
                    }
                } else {
                    LogUtils.logError("tag", "获取课程播放数据失败！");
                    if (callback != null) {
                        callback.onError();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.logError("tag", "获取课程播放数据失败 volleyError：" + volleyError);
                if (callback != null) {
                    callback.onError();
                }
            }
        });
    }

    /**
     * May be null before the first successful load.
     */
    public CoursePlayModel.DataBean getData() {
        return playData;
    }

    public interface CoursePlayCallback {

        void onSuccess();

        void onError();
    }
}
