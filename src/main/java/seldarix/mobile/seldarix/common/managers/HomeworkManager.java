/*
 * Resolves the homework of one courseware by combining a locally cached JSON copy with a fresh
 * server copy, and separately posts an end-of-class request for a class. checkHomeworkExists runs
 * loadHomework on a new thread. loadHomework blocks on the network, picks the network or cached
 * data, keeps the cache table in step and stores the chosen bean in homeworkData. An empty return
 * string means that bean is ready, so the listener can then read getHomeworkData. Callbacks from
 * checkHomeworkExists arrive on that background thread, not on the caller's thread. release clears
 * the listener and cancels both request tags.
 */
package seldarix.mobile.seldarix.common.managers;

import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import seldarix.m.seldarix.bases.BaseApplication;
import seldarix.m.seldarix.database.CourseWareDbManager;
import seldarix.m.seldarix.models.BaseModel;
import seldarix.m.seldarix.models.CourseWareLocalModel;
import seldarix.m.seldarix.models.HwDataModel;
import seldarix.m.seldarix.network.UrlBuilder;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.LogUtils;
import seldarix.mobile.seldarix.utils.RequestUtils;
import seldarix.mobile.seldarix.utils.UserInfoManager;
import seldarix.m.seldarix.utils.http.CacheManager;

public class HomeworkManager {
    private HomeworkListener listener;
    /**
     * Written only by loadHomework and only when a non-null bean was chosen, so a failed load
     * leaves the previous courseware's bean in place.
     */
    private HwDataModel.DataBean homeworkData;

    private final String tag = "HWDataManager";

    /**
     * loadHomework tags its POST app_homework_info, so cancelling that tag targets the homework
     * request this class starts itself.
     */
    public void release(){
        listener=null;
        CacheManager.getInstance().cancelAll("app_homework_info");
        CacheManager.getInstance().cancelAll("app_class_ending");
    }
    public void setListener(HomeworkListener listener) {
        this.listener = listener;
    }

    /**
     * The returned string is reduced to found or missing and its message is dropped, so a caller
     * that needs the reason must call loadHomework directly.
     */
    public void checkHomeworkExists(final String courseWareId) {

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                String msg = loadHomework(courseWareId);
                if (TextUtils.isEmpty(msg)) {
                    if (listener != null) {
                        listener.onHomeworkFound();
                    }
                } else {
                    if (listener != null) {
                        listener.onHomeworkMissing();
                    }
                }
            }
        });
        thread.start();
    }

    private Gson gson = new Gson();

    /**
     * Returns an empty string when homeworkData was set, otherwise a message giving the reason. It
     * is synchronized, so calls on one manager run one at a time, each blocking its thread until
     * Volley delivers the response; calling it on the thread Volley delivers to would therefore
     * never return.
     */
    public synchronized String loadHomework(String courseWareId) {
        // Default message. Each branch below overwrites it, and an empty value is the success
        // signal checked by checkHomeworkExists.
        String toast = "获取作业为空";
        try {
            String user_id = UserInfoManager.getInstance().getUserId();
            Map<String, String> map = new HashMap<>();
            map.put("user_id", user_id);
            map.put("token", UserInfoManager.getInstance().getToken());
            map.put("courseware_id", courseWareId);
            // For courseWareId 42 the key is courseware_item_hw_id=42, and the same key is used to
            // read, insert, update and delete the cached row.
            String cacheKey = "courseware_item_hw_id" + "=" + courseWareId;
            LogUtils.logInfo(tag, "获取本地作业数据开始");
            CourseWareLocalModel localRow = null;
            try {
                localRow = CourseWareDbManager.getInstance(BaseApplication.appContext).queryByName(cacheKey);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.logError(tag, "本地获取作业数据失败");
            }
            LogUtils.logDebug("result=" + localRow);
            String localJson_data = "";
            HwDataModel localModel = null;
            // A missing row, a read error, empty json_data or unparsable JSON all leave localModel
            // null, which the decision below treats as having no cache.
            if (localRow != null) {
                LogUtils.logInfo(tag, "解析本地作业数据开始");
                localJson_data = localRow.getJson_data();
                try {
                    if (!TextUtils.isEmpty(localJson_data)) {
                        localModel = gson.fromJson(localJson_data, HwDataModel.class);
                    } else {
                        LogUtils.logInfo(tag, "解析本地作业数据未空");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.logError(tag, "解析本地作业数据失败");
                }
            }
            String json = "";
            try {
                String url = UrlBuilder.buildUrl("app_homework_info");
                // Only the parameter names are logged, so the token value is not written to the
                // log.
                LogUtils.logInfo("tag", "下载作业细节:" + url + "  map:" + map.keySet());
                RequestFuture<String> future = RequestFuture.newFuture();
                RequestQueue requestQueue = CacheManager.getInstance().getRequestQueue();
                StringRequest request = new StringRequest(Request.Method.POST, url, future, future) {
                    @Override
                    protected Map<String, String> getParams() {
                        return map;
                    }
                };
                request.setTag("app_homework_info");
                // With no cache to fall back on, the request gets a 5000 ms timeout and one retry.
                // When a cached copy exists, Volley's default policy is used instead.
                if (localModel == null) {
                    LogUtils.logDebug("本地数据为空,则请求网络数据时间增加");
                    request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 1, 1.0f));
                } else {
                    LogUtils.logDebug("本地数据已有,则请求网络数据时间较短");
                    request.setRetryPolicy(new DefaultRetryPolicy());
                }
                // future serves as both the success and the error listener, so get() returns the
                // body or throws on a Volley error. Either way a failure lands in the catch, which
                // leaves json empty.
                requestQueue.add(request);
                //同步请求
                json = future.get();
            } catch (Exception e) {
                e.printStackTrace();
                json = "";
                LogUtils.logError("网络获取子课件课件数据失败");
                toast = "网络数据失败";
            }
            HwDataModel hwModel = null;
            try {
                LogUtils.logError(tag, "网络自课件数据" + json);
                // An empty body and a parse failure both leave hwModel null, so the next step
                // treats them the same as no network answer.
                if (!TextUtils.isEmpty(json)) {
                    hwModel = gson.fromJson(json, HwDataModel.class);
                } else {
                    toast="解析网络作业数据失败";
                    LogUtils.logInfo(tag, "解析网络作业数据未空");
                }
            } catch (Exception e) {
                e.printStackTrace();
                toast="解析网络作业数据失败";
                LogUtils.logError(tag, "解析网络作业数据失败");
            }
            // There are four cases, depending on which copies parsed: both, only the cache, only
            // the network, or neither. With both, a non-null network bean wins, and the cache row
            // is rewritten only when CommonUtil.stringsEqual reports that the raw network text
            // differs from the stored text.
            if (hwModel!=null&&localModel!=null) {
                LogUtils.logInfo(tag, "网络与本地数据对比");
                HwDataModel.DataBean hwBean = hwModel.getData();
                localModel.getData();
                if (hwBean != null) {
                    LogUtils.logInfo(tag, "网络与本地数据对比,网络数据不是空");
                    homeworkData = hwBean;
                    toast = "";
                    if (!CommonUtil.stringsEqual(json, localJson_data)) {
                        LogUtils.logInfo(tag, "网络与本地数据对比不一致,更新本地数据");
                        CourseWareDbManager.getInstance(BaseApplication.appContext).update(cacheKey, json, courseWareId, "0", user_id);
                    } else {
                        LogUtils.logInfo(tag, "网络与本地数据对比一致");
                    }
                } else {
                    // ret 1 means an account conflict
                    if (1 != hwModel.getRet()) {
                        // The network answered with no data and a ret other than 1, so the cached
                        // row is deleted and the server message is returned; the next call starts
                        // with no cache.
                        LogUtils.logInfo(tag, "网络与本地数据对比,网络数据内容是空,此时要删除本地数据了");
                        toast = hwModel.getMessage();
                        CourseWareDbManager.getInstance(BaseApplication.appContext).deleteByName(cacheKey);
                    } else {
                        // With ret 1 the cached row is kept but homeworkData is not set, so the
                        // call still reports failure.
                        LogUtils.logInfo(tag, "网络与本地数据对比,网络数据内容是空,此时要删除本地数据了");
                        toast = "账号冲突";
                    }
                }
            } else if (hwModel == null && localModel != null) {
                // The network failed or was unparsable, so the cached bean is used without
                // touching the table.
                LogUtils.logInfo(tag, "网络数据为空,本数据不为空,直接使用本地数");
                HwDataModel.DataBean localBean = localModel.getData();
                if (localBean != null) {
                    LogUtils.logInfo(tag, "网络数据为空,本数据不为空,直接使用本地数,且数据不为空");
                    homeworkData = localBean;
                    toast = "";
                } else {
                    toast = localModel.getMessage();
                }
            } else if (hwModel != null && localModel == null) {
                // This is the first successful download for this key, so the raw network text is
                // inserted to give later calls a cache to fall back on.
                LogUtils.logInfo(tag, "本地数据为空,使用网络数据");
                HwDataModel.DataBean hwBean = hwModel.getData();
                if (hwBean != null) {
                    LogUtils.logInfo(tag, "本地数据为空,使用网络数据,且数据不为空,这里要插入数据了");
                    homeworkData = hwBean;
                    toast = "";
                    CourseWareDbManager.getInstance(BaseApplication.appContext).insert(cacheKey, json, courseWareId, "0", user_id);
                } else {
                    toast = hwModel.getMessage();
                }
            } else {
                // No copy parsed. If the network request itself threw, this overwrites the earlier
                // message with this fixed one.
                LogUtils.logInfo(tag, "本地数据为空,网络数据为空");
                toast = "啥都没有";
            }
        } catch (Exception e) {
            e.printStackTrace();
            toast = "出现异常";
        } finally {
            // Returning from finally means any exception in the body ends in a returned message
            // instead of propagating; the outer catch supplies a generic one.
            return toast;
        }
    }

    /**
     * Meaningful only after loadHomework has returned an empty string; it is null before the first
     * success.
     */
    public HwDataModel.DataBean getHomeworkData() {
        return homeworkData;
    }

    /**
     * Sends the current user as teacher_id along with the token through RequestUtils.endClass. The
     * outcome comes back through onLeaveSucceeded or onLeaveFailed.
     */
    public void leaveHomework(String classId, String classNumber) {
        Map<String, String> map = new HashMap<>();
        map.put("teacher_id", UserInfoManager.getInstance().getUserId());
        map.put("token", UserInfoManager.getInstance().getToken());
        map.put("class_id", classId);
        map.put("class_number", classNumber);
        RequestUtils.endClass(map, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel baseModel) {
                handleResult(baseModel);
            }

            public void handleResult(BaseModel baseModel) {
                if (baseModel != null) {
                    // A non-zero ret passes the server message on to onLeaveFailed, while a null
                    // model gets a fixed message instead.
                    if (baseModel.getRet() == 0) {
                        if (listener != null) {
                            listener.onLeaveSucceeded();
                        }
                    } else {
                        LogUtils.logError("tag", "留作业失败  getMessage:" + baseModel.getMessage());
                        String msg = baseModel.getMessage();
                        if (listener != null) {
                            listener.onLeaveFailed(msg);
                        }
                    }
                } else {
                    LogUtils.logError("tag", "留作业失败");
                    if (listener != null) {
                        listener.onLeaveFailed("留作业失败");
                    }
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                // Transport errors map to a fixed network message, unlike server rejections, which
                // carry the server's own text.
                LogUtils.logError("tag", "留作业失败  volleyError:" + volleyError);
                if (listener != null) {
                    listener.onLeaveFailed("请检查网络");
                }
            }
        });
    }

    /**
     * Covers two flows. onHomeworkFound and onHomeworkMissing answer checkHomeworkExists on a
     * background thread, while onLeaveSucceeded and onLeaveFailed answer leaveHomework through
     * Volley's callbacks.
     */
    public interface HomeworkListener {
        void onHomeworkFound();

        void onLeaveFailed(String msg);

        void onHomeworkMissing();

        void onLeaveSucceeded();
    }
}
