/*
 * Fetches the signed-in user's current textbooks and current lessons through two independent
 * Volley requests, each sending the user id and token taken from UserInfoManager. A response
 * counts as success only when it is non-null and its ret is 0. In that case its data list replaces
 * the stored one before the LearnCallback is told, so the callback can read it through the
 * matching getter. Any other outcome calls the matching failed method and logs, leaving the
 * earlier list in place. The callback is looked up when the response arrives, so a missing
 * callback loses only the notification, not the data.
 */
package seldarix.mobile.seldarix.common.managers;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import seldarix.m.seldarix.models.CurrentLearnLesson;
import seldarix.m.seldarix.models.CurrentLearnTextBook;
import seldarix.mobile.seldarix.utils.LogUtils;
import seldarix.mobile.seldarix.utils.RequestUtils;
import seldarix.mobile.seldarix.utils.UserInfoManager;

/**
 * 当前学习数据管理器
 */
public class CurrentLearnManager {

    /**
     * Null until the first successful lesson load; a later failed load keeps the last successful
     * list.
     */
    private List<CurrentLearnLesson.DataBean> lessons;
    private List<CurrentLearnTextBook.DataBean> textBooks;

    /**
     * One listener shared by both loads. It is read when each response arrives, not when the
     * request starts, so replacing it while a request is pending sends that result to the new
     * listener.
     */
    private LearnCallback callback;

    public void setCallback(LearnCallback cb) {
        callback = cb;
    }

    public void loadCurrentTextBook() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", UserInfoManager.getInstance().getUserId());
        params.put("token", UserInfoManager.getInstance().getToken());
        RequestUtils.currentTextBookLog(params, new Response.Listener<CurrentLearnTextBook>() {
            @Override
            public void onResponse(CurrentLearnTextBook response) {
                handleResponse(response);
            }

            // Three outcomes: ret 0 stores the list and reports loaded; a non-zero ret reports
            // failed and logs the server message; a null response reports failed. Volley errors
            // take the separate error listener below instead.
            private void handleResponse(CurrentLearnTextBook response) {
                if (response != null) {
                    if (response.getRet() == 0) {
                        textBooks = response.getData();
                        if (callback != null)
                            callback.onTextBookLoaded();
                    } else {
                        if (callback != null)
                            callback.onTextBookFailed();
                        LogUtils.logError("tag", "获取当前学习教材失败 message：" + response.getMessage());
                    }
                } else {
                    if (callback != null)
                        callback.onTextBookFailed();
                    LogUtils.logError("tag", "获取当前学习教材失败！");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (callback != null)
                    callback.onTextBookFailed();
                LogUtils.logError("tag", "获取当前学教材失败 volleyerror:" + volleyError);
            }
        });
    }

    /**
     * Returns the list from the last successful textbook load, or null if none has succeeded yet.
     */
    public List<CurrentLearnTextBook.DataBean> getTextBooks() {
        return textBooks;
    }

    /**
     * Same flow as loadCurrentTextBook, with the same parameters, but for lessons, reporting
     * through onLessonLoaded or onLessonFailed.
     */
    public void loadCurrentLesson() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", UserInfoManager.getInstance().getUserId());
        params.put("token", UserInfoManager.getInstance().getToken());
        RequestUtils.currentLessonLog(params, new Response.Listener<CurrentLearnLesson>() {
            @Override
            public void onResponse(CurrentLearnLesson response) {
                handleResponse(response);
            }

            private void handleResponse(CurrentLearnLesson response) {
                if (response != null) {
                    if (response.getRet() == 0) {
                        lessons = response.getData();
                        if (callback != null)
                            callback.onLessonLoaded();
                    } else {
                        if (callback != null)
                            callback.onLessonFailed();
                        LogUtils.logError("tag", "获取当前视频课程失败 message：" + response.getMessage());
                    }
                } else {
                    if (callback != null)
                        callback.onLessonFailed();
                    LogUtils.logError("tag", "获取当前视频课程失败！");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (callback != null)
                    callback.onLessonFailed();
                LogUtils.logError("tag", "获取当前视频课程失败 volleyerror:" + volleyError);
            }
        });
    }

    public List<CurrentLearnLesson.DataBean> getLessons() {
        return lessons;
    }

    /**
     * When a callback is set, each request reports one method of its pair: onLesson methods for
     * loadCurrentLesson and onTextBook methods for loadCurrentTextBook.
     */
    public interface LearnCallback {
        void onLessonLoaded();
        void onLessonFailed();
        void onTextBookLoaded();
        void onTextBookFailed();
    }
}
