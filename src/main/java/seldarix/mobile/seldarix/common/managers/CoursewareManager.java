/*
 * Loads one lesson's courseware by combining a locally stored copy with a fresh server response,
 * then keeps the chosen data and its item list for the caller. loadCourseware does all its work on
 * a new background thread. It reads the local row keyed by category, periods and class number,
 * blocks on a network POST and parses both results. It then picks a branch based on which of them
 * exist and on the server's ret code. Depending on the branch, it inserts, updates or deletes the
 * local row, sets the data and items fields, and reports through the callback on that background
 * thread. release() drops the callback and cancels requests under the courseware tag.
 */
package seldarix.mobile.seldarix.common.managers;

import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import seldarix.m.seldarix.bases.BaseApplication;
import seldarix.m.seldarix.database.CourseWareDao;
import seldarix.m.seldarix.models.CourseWareLocalModel;
import seldarix.m.seldarix.models.PrepareLessonsModel;
import seldarix.m.seldarix.network.UrlBuilder;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.LogUtils;
import seldarix.mobile.seldarix.utils.UserInfoManager;
import seldarix.m.seldarix.utils.http.CacheManager;

/**
 * 获取课件内容返回解析管理类
 */
public class CoursewareManager {

    /**
     * One Gson instance parses both the stored JSON and the network JSON.
     */
    private Gson gson = new Gson();
    /**
     * Written on the background thread before onSuccess is called, so reading it from inside the
     * callback sees the data that was just chosen.
     */
    private PrepareLessonsModel.DataBean data;// 课件数据
    private CoursewareCallback callback;
    /**
     * Holds the item list of whichever data was chosen last; failures leave it unchanged.
     */
    private List<PrepareLessonsModel.DataBean.ItemsBean> items;

    /**
     * Clearing the callback does not stop a running load thread; it only makes that thread's final
     * report go nowhere, while data and items may still be updated.
     */
    public void release() {
        callback = null;
        CacheManager.getInstance().cancelAll("app_courseware_detail_edit");
    }

    public void setCallback(CoursewareCallback callback) {
        this.callback = callback;
    }

    /**
     * periods and class_number feed both the request and the local cache key; class_id goes only
     * to the request and to the stored row.
     */
    public void loadCourseware(final String class_id, final String category, final int periods, final int class_number) {
        final Map<String, String> params = new HashMap<String, String>();
        final String userid = UserInfoManager.getInstance().getUserId();
        params.put("userid", userid);// 用户ID
        params.put("token", UserInfoManager.getInstance().getToken());// Token
        params.put("class_id", "" + class_id);// 班级ID
        params.put("category", category);// 课程类别
        params.put("periods", "" + periods);// 课节
        params.put("class_number", "" + class_number);// 课序号
        // The key joins the fields without separators, e.g. category "math", periods 3 and
        // class_number 2 give "category=mathperiods=3class_number=2". The user id and class id are
        // not part of it.
        final String cacheString = "category=" + category + "periods=" + periods + "class_number=" + class_number;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A failed local lookup is logged and treated the same as having no stored copy.
                CourseWareLocalModel result = null;
                try {
                    LogUtils.logInfo("获取本地课件数据开始");
                    result = CourseWareDao.getInstance(BaseApplication.appContext).findByName(cacheString);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.logError("本地获取课件数据失败");
                }
                LogUtils.logInfo("result=" + result);
                PrepareLessonsModel model = null;
                String originJson = "";
                // Defaults to "0" when there is no local row; otherwise it takes the stored load
                // status, which is handed back unchanged whenever the local copy is kept.
                String jsonLoadStatus = "0";
                if (result != null) {
                    LogUtils.logInfo("解析本地课件数据开始");
                    originJson = result.getJson_data();//第一次原始存在的本地数据
                    jsonLoadStatus = result.getJson_load_status();
                    // If the stored JSON fails to parse, model stays null and the rest proceeds as
                    // if nothing were cached.
                    try {
                        model = gson.fromJson(originJson, PrepareLessonsModel.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.logError("解析本地课件数据失败");
                    }
                }
                LogUtils.logInfo("本地获取课件数据:" + originJson);
                String json = "";//网络获取的数据
                try {
                    // The future serves as both listener and error listener, so future.get()
                    // blocks this thread until the request succeeds or fails. A failure throws, is
                    // caught below and leaves json empty.
                    RequestFuture<String> future = RequestFuture.newFuture();
                    RequestQueue queue = CacheManager.getInstance().getRequestQueue();
                    String url = UrlBuilder.buildUrl("app_courseware_detail_edit");
                    // 日志中不输出token
                    Map<String, String> logParams = new HashMap<String, String>(params);
                    logParams.remove("token");
                    LogUtils.logInfo("获取网络课件数据开始" + url + "参数" + logParams.toString());
                    // getParams is overridden to send the full map, token included, as POST form
                    // fields.
                    StringRequest request = new StringRequest(Request.Method.POST, url, future, future) {
                        @Override
                        protected Map<String, String> getParams() {
                            return params;
                        }
                    };
                    // Without a usable local copy, the request gets a 5000 ms timeout with one
                    // retry and a backoff multiplier of 1.0, so the retry keeps the same timeout.
                    // With a local copy it uses Volley's default policy.
                    if (model == null) {
                        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1,
                                1.0f));
                    } else {
                        request.setRetryPolicy(new DefaultRetryPolicy());
                    }
                    queue.add(request);
                    json = future.get();
                    LogUtils.logInfo("网络获取课件数据:" + json);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.logError("网络获取课件数据失败");
                }
                PrepareLessonsModel netModel = null;
                // An empty response or a failed parse leaves netModel null, which the branches
                // below treat as having no network data.
                if (!TextUtils.isEmpty(json)) {
                    LogUtils.logInfo("解析网络课件数据开始");
                    try {
                        netModel = gson.fromJson(json, PrepareLessonsModel.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.logError("解析网络课件数据失败");
                    }
                }
                // Any exception thrown while choosing a branch, including from the database calls,
                // ends in a generic onError.
                try {
                    if (model != null) { //本地数据存在
                        LogUtils.logInfo("本地数据存在,需要做数据核对开始");
                        if (netModel != null) {
                            LogUtils.logInfo("本地数据存在,网络数据也存在,核对开始");
                            // Ret codes: 0 means normal, 1 means a user mismatch (reported through
                            // onLoginExpired), and anything else is an error.
                            if (netModel.getRet() == 0) { //登录状态正常
                                LogUtils.logInfo("网络数据正常");
                                PrepareLessonsModel.DataBean netDat = netModel.getData();
                                if (netDat != null) { //网络数据正常
                                    LogUtils.logInfo("网络数据内容正常");
                                    final String version = netDat.getCourseware_version();
                                    LogUtils.logInfo("version=" + version + "oldversion=" + model.getData().getCourseware_version());
                                    // When the new response text equals the stored text, the row
                                    // is left alone and the stored load status is passed through.
                                    // Otherwise the row is rewritten with the new JSON and
                                    // version, and "0" is passed, as after a fresh insert.
                                    if (CommonUtil.stringsEqual(json, originJson)) { //与原json版本对比一致了，使用网络数据
                                        LogUtils.logInfo("网络数据内容正常,版本一致,使用网络数据");
                                        data = netDat;
                                        items = data.getItems();
                                        if (callback != null) {
                                            callback.onSuccess(jsonLoadStatus);
                                        }
                                    } else {         //与原json版本对比不一致,更新本地数据
                                        LogUtils.logInfo("网络数据内容正常,版本不同,更新本地数据");
                                        data = netDat;
                                        items = data.getItems();
                                        CourseWareDao.getInstance(BaseApplication.appContext).updateCourseWare(cacheString, json, class_id, version, userid);
                                        if (callback != null) {
                                            callback.onSuccess("0");
                                        }
                                    }
                                } else { //网络数据有误
                                    LogUtils.logInfo("网络数据内容为空,需要删除本地数据了");
                                    if (callback != null) {
                                        // A ret of 0 with no data counts as an error and also
                                        // removes the stored row, so the next load starts with no
                                        // cache.
                                        callback.onError("数据内容为空");
                                    }
                                    //需要删除本地数据了
                                    CourseWareDao.getInstance(BaseApplication.appContext).deleteByName(cacheString);
                                }
                            } else if (netModel.getRet() == 1) {
                                // A ret of 1 only triggers onLoginExpired; the stored row is kept.
                                LogUtils.logInfo("网络数据出现用户不一致,退出登录开始");
                                String message = model.getMessage();
                                if (callback != null) {
                                    callback.onLoginExpired();
                                }
                            } else {
                                // Any other ret reports the server's message and deletes the
                                // stored row.
                                LogUtils.logInfo("网络数据出现不正常情况,需要删除本地数据了");
                                String msg = netModel.getMessage();
                                if (callback != null) {
                                    callback.onError(msg);
                                }
                                CourseWareDao.getInstance(BaseApplication.appContext).deleteByName(cacheString);
                            }
                        } else { //本地数据存在，网络数据不存在,直接使用本地数据
                            // When the network gave nothing usable, the stored copy is used as is,
                            // with its saved load status.
                            LogUtils.logInfo("本地数据存在,网络数据不存在,直接使用本地数据");
                            if (model.getData() != null) {
                                data = model.getData();
                                items = model.getData().getItems();
                                if (callback != null) {
                                    callback.onSuccess(jsonLoadStatus);
                                }
                            } else {
                                LogUtils.logInfo("本地数据存在,网络数据不存在,直接使用本地数据,但本地数据主要内容为空");
                                if (callback != null) {
                                    callback.onError("本地数据内容为空");
                                }
                            }
                        }
                    } else { // 本地数据不存在
                        // Without a local copy, no branch deletes anything; only a ret of 0 with
                        // data creates a row, stored with load status "0".
                        LogUtils.logInfo("无本地数据,需要增加本地数据了");
                        if (netModel != null) { //网络数据存在
                            LogUtils.logInfo("无本地数据,网络数据存在");
                            if (netModel.getRet() == 0) { //登录状态正常
                                PrepareLessonsModel.DataBean netDat = netModel.getData();
                                if (netDat != null) { // 网络主要内容正常
                                    LogUtils.logInfo("无本地数据,网络数据正常,开始插入数据到本地");
                                    data = netDat;
                                    items = netDat.getItems();
                                    String version = netDat.getCourseware_version();
                                    CourseWareDao.getInstance(BaseApplication.appContext).insertCourseWare(cacheString, json, class_id, version, userid, "0");
                                    if (callback != null) {
                                        callback.onSuccess("0");
                                    }
                                } else { //网络主要内容为空
                                    LogUtils.logInfo("无本地数据,网络数据内容为空");
                                    if (callback != null) {
                                        callback.onError("网络数据内容为空");
                                    }
                                }
                            } else if (netModel.getRet() == 1) { //未登录状态
                                LogUtils.logInfo("无本地数据,网络数据出现用户不一致,退出登录开始");
                                String message = netModel.getMessage();
                                if (callback != null) {
                                    callback.onLoginExpired();
                                }
                            } else { //其他情况
                                LogUtils.logInfo("无本地数据,网络数据出现不正常情况");
                                String msg = netModel.getMessage();
                                if (callback != null) {
                                    callback.onError(msg);
                                }
                            }
                        } else { //网络数据不存在
                            // Both sources missing, e.g. a network failure on the first load, ends
                            // in onError.
                            LogUtils.logInfo("无本地数据,网络数据也不存在");
                            if (callback != null) {
                                callback.onError("网络数据也不存在");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError("异常错误哦,请重试");
                    }
                }
            }
        }).start();
    }

    /**
     * All three methods are called from the load thread, not from the thread that called
     * loadCourseware.
     */
    public interface CoursewareCallback {

        // 用户不一致，需要退出登录
        void onLoginExpired();

        /**
         * jsonLoadStatus is the stored row's status when the cached copy is kept or matches the
         * network response, and "0" when data was newly written.
         */
        void onSuccess(String jsonLoadStatus);

        void onError(String error);
    }

    /**
     * Both getters return null until a load succeeds.
     */
    public List<PrepareLessonsModel.DataBean.ItemsBean> getItems() {
        return items;
    }

    public PrepareLessonsModel.DataBean getData() {
        return data;
    }
}
