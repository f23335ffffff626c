/*
 * Feeds the home page: it joins a class from QR code details and fetches recommended lessons, one
 * recommended textbook and the scroll pictures, each through its own Volley request. Every outcome
 * goes to one shared HomeCallback. A non-null response with ret 0 stores its data, for the three
 * loads, and then calls the matching loaded or succeeded method. A non-zero ret, a null response
 * or a Volley error calls the matching failed method and logs, without clearing earlier data. The
 * getters return what the last successful load stored, or null before one, and cancelRequests
 * detaches the callback so later results are only stored or logged.
 */
package seldarix.mobile.seldarix.common.managers;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import seldarix.m.seldarix.models.LearnFragLessonModel;
import seldarix.m.seldarix.models.LearnFragTextBookModel;
import seldarix.m.seldarix.models.MainOneHomeScrollPicModel;
import seldarix.m.seldarix.models.NetBaseModel;
import seldarix.mobile.seldarix.utils.LogUtils;
import seldarix.mobile.seldarix.utils.RequestUtils;
import seldarix.mobile.seldarix.utils.UserInfoManager;
import seldarix.m.seldarix.utils.http.CacheManager;

public class HomePageManager {

    /**
     * A single object, unlike the lesson and picture lists; replaced only by a successful
     * loadTextBook.
     */
    private LearnFragTextBookModel.DataBean textBook;
    private List<LearnFragLessonModel.DataBean> lessons;

    private List<MainOneHomeScrollPicModel.DataBean> scrollPics;

    /**
     * Looked up at response time by every listener, so setting it to null, as cancelRequests does,
     * silences every pending notification.
     */
    private HomeCallback callback;

    /**
     * Drops the callback and removes the CacheManager entries under the three keys. Nothing here
     * stops requests already sent: if their listeners run later, successful data is still written
     * to the fields, but no method is called. Call setCallback again before reusing this manager,
     * or results go unreported.
     */
    public void cancelRequests() {
        callback = null;
        CacheManager.getInstance().remove("app_join_class");
        CacheManager.getInstance().remove("app_home_textbook");
        CacheManager.getInstance().remove("app_home_lesson");
    }

    public void setCallback(HomeCallback cb) {
        callback = cb;
    }

    /**
     * Sends user id, token, class id and QR time. classInfo is not sent; it is only handed back
     * unchanged to onJoinClassSucceeded, and it is final so the anonymous listener can capture it.
     */
    public void joinClass(final String classId, int qrTime, final String classInfo) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", UserInfoManager.getInstance().getUserId());
        params.put("token", UserInfoManager.getInstance().getToken());
        params.put("class_id", classId);
        // The QR code's time is sent under the key "time" as a decimal string, e.g. 3 becomes "3".
        params.put("time", qrTime+"");

        RequestUtils.joinClass(params, new Response.Listener<NetBaseModel>() {
            @Override
            public void onResponse(NetBaseModel response) {
                handleResponse(response);
            }

            // Joining stores nothing in this manager; success means only a non-null response with
            // ret 0. A non-zero ret or a null response reports onJoinClassFailed.
            private void handleResponse(NetBaseModel response) {
                if (response != null) {
                    if (response.getRet() == 0) {
                        // 成功加入
                        if (callback != null)
                            callback.onJoinClassSucceeded(classInfo);
                    } else {
                        if (callback != null)
                            callback.onJoinClassFailed();
                        LogUtils.logError("tag", "加入班级失败:" + response.getMessage());
                    }
                } else {
                    if (callback != null)
                        callback.onJoinClassFailed();
                    LogUtils.logError("tag", "加入班级失败！");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (callback != null)
                    callback.onJoinClassFailed();
                LogUtils.logError("tag", "加入班级失败 volleyError:" + volleyError);
            }
        });
    }

    /**
     * Sends only the user id, without the token that joinClass includes. On success the lesson
     * list replaces the stored one before onLessonsLoaded fires.
     */
    public void loadLessons() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", UserInfoManager.getInstance().getUserId());

        RequestUtils.homeLessons(params, new Response.Listener<LearnFragLessonModel>() {
            @Override
            public void onResponse(LearnFragLessonModel response) {
                handleResponse(response);
            }

            // Same three-way outcome as joinClass, except that on success the data is stored first
            // so the callback can read it with getLessons.
            private void handleResponse(LearnFragLessonModel response) {
                if (response != null) {
                    if (response.getRet() == 0) {
                        lessons = response.getData();

                        if (callback != null)
                            callback.onLessonsLoaded();
                    } else {
                        if (callback != null)
                            callback.onLessonsFailed();
                        LogUtils.logError("tag", "获取首页推荐课程失败 message：" + response.getMessage());
                    }
                } else {
                    if (callback != null)
                        callback.onLessonsFailed();
                    LogUtils.logError("tag", "获取首页推荐课程失败!");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (callback != null)
                    callback.onLessonsFailed();
                LogUtils.logError("tag", "获取首页推荐课程失败 volleyError：" + volleyError);
            }
        });
    }

    public List<LearnFragLessonModel.DataBean> getLessons() {
        return lessons;
    }

    /**
     * Like loadLessons, this sends only the user id, but the response holds a single object, which
     * getTextBook then returns.
     */
    public void loadTextBook() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", UserInfoManager.getInstance().getUserId());

        RequestUtils.homeTextBooks(params, new Response.Listener<LearnFragTextBookModel>() {
            @Override
            public void onResponse(LearnFragTextBookModel response) {
                handleResponse(response);
            }

            // Stores the object before onTextBookLoaded. On a non-zero ret or a null response the
            // previous textbook stays in place.
            private void handleResponse(LearnFragTextBookModel response) {
                if (response != null) {
                    if (response.getRet() == 0) {
                        textBook = response.getData();

                        if (callback != null)
                            callback.onTextBookLoaded();
                    } else {
                        if (callback != null)
                            callback.onTextBookFailed();
                        LogUtils.logError("tag", "获取首页推荐教材失败 message：" + response.getMessage());
                    }
                } else {
                    if (callback != null)
                        callback.onTextBookFailed();
                    LogUtils.logError("tag", "获取首页推荐教材失败!");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (callback != null)
                    callback.onTextBookFailed();
                LogUtils.logError("tag", "获取首页推荐教材失败 volleyError：" + volleyError);
            }
        });
    }

    public LearnFragTextBookModel.DataBean getTextBook() {
        return textBook;
    }

    /**
     * Null until loadScrollPics succeeds; a failed load keeps the last successful list.
     */
    public List<MainOneHomeScrollPicModel.DataBean> getScrollPics() {
        return scrollPics;
    }

    /**
     * The only request here that carries no user id or token; it sends just a fixed "app"
     * parameter of "1".
     */
    public void loadScrollPics() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("app", "1");
        RequestUtils.scrollPics(params, new Response.Listener<MainOneHomeScrollPicModel>() {
            @Override
            public void onResponse(MainOneHomeScrollPicModel response) {
                handleResponse(response);
            }

            // A non-zero ret logs the server message along with the failure; a null response logs
            // a plain failure. Both report onScrollPicsFailed.
            private void handleResponse(MainOneHomeScrollPicModel response) {
                if (response != null) {
                    if (response.getRet() == 0) {
                        scrollPics = response.getData();
                        if (callback != null)
                            callback.onScrollPicsLoaded();
                    } else {
                        if (callback != null)
                            callback.onScrollPicsFailed();
                        LogUtils.logError("tag", "首页轮播图失败 message：" + response.getMessage());
                    }
                } else {
                    if (callback != null)
                        callback.onScrollPicsFailed();
                    LogUtils.logError("tag", "首页轮播图失败!");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (callback != null)
                    callback.onScrollPicsFailed();
                LogUtils.logError("tag", "首页轮播图失败 volleyError：" + volleyError);
            }
        });
    }

    /**
     * One method pair per operation. onJoinClassSucceeded receives the classInfo string that was
     * passed to joinClass, and the loaded methods fire only after the matching getter already
     * returns the new data.
     */
    public interface HomeCallback {
        void onJoinClassFailed();
        void onJoinClassSucceeded(String classInfo);
        void onLessonsLoaded();
        void onLessonsFailed();
        void onTextBookLoaded();
        void onTextBookFailed();
        void onScrollPicsLoaded();
        void onScrollPicsFailed();
    }
}
