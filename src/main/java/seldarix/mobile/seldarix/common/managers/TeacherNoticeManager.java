/*
 * Fetches a notice record and a homework list for the current user and one class through two
 * RequestUtils calls, keeps the last successful result of each in its own field and reports
 * through one TeacherNoticeCallback. Both requests send the user id and token from UserInfoManager
 * with the class id. Each handler stores data and calls the loaded method when a non-null reply
 * has ret 0, and otherwise logs and calls the failed method. The two loads are independent, so
 * their callbacks may arrive in either order; reset clears the listener and removes two
 * CacheManager entries.
 */
package seldarix.mobile.seldarix.common.managers;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import seldarix.m.seldarix.models.ClassDetailHwModel;
import seldarix.m.seldarix.models.NoticeListModel;
import seldarix.mobile.seldarix.utils.LogUtils;
import seldarix.mobile.seldarix.utils.RequestUtils;
import seldarix.mobile.seldarix.utils.UserInfoManager;
import seldarix.m.seldarix.utils.http.CacheManager;

public class TeacherNoticeManager {

    /**
     * One listener serves both loads; it is null-checked before each call, so after reset replies
     * update the fields silently.
     */
    private TeacherNoticeCallback listener;

    public void setListener(TeacherNoticeCallback listener) {
        this.listener = listener;
    }

    /**
     * Notices and homework each have their own loaded and failed pair, so a caller that starts
     * both loads gets one call from each pair.
     */
    public interface TeacherNoticeCallback {
        void onNoticesLoaded();

        void onNoticesFailed();

        void onHomeworkLoaded();

        void onHomeworkFailed();
    }

    /**
     * 重置缓存,包括界面相关
     */
    public void reset() {
        listener = null;

         CacheManager.getInstance().remove("app_teacher_notice_list");
         CacheManager.getInstance().remove("app_teacher_homework_list");
    }

    /**
     * 通知列表数据
     */
    public void loadNotices(String class_id) {
        Map<String, String> map = new HashMap<>();
        // The current user id is sent under the teacher_id key.
        map.put("teacher_id", UserInfoManager.getInstance().getUserId());
        map.put("token", UserInfoManager.getInstance().getToken());
        map.put("class_id", class_id);

        RequestUtils.teacherNoticeList(map, new Response.Listener<NoticeListModel>() {
            @Override
            public void onResponse(NoticeListModel response) {
                handleNotices(response);
            }

            public void handleNotices(final NoticeListModel response) {
                if (response != null) {
                    if (response.getRet() == 0) {
                        // notice is a single DataBean, not a list; it replaces the previous one
                        // before onNoticesLoaded.
                        notice = response.getData();
                        if (listener != null) {
                            listener.onNoticesLoaded();
                        }
                    } else {
                        LogUtils.logError("获取消息列表失败:" + response.getMessage());
                        if (listener != null) {
                            listener.onNoticesFailed();
                        }
                    }
                } else {
                    LogUtils.logError("获取消息列表失败");
                    if (listener != null) {
                        listener.onNoticesFailed();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A VolleyError is logged and treated like a bad reply.
                LogUtils.logError("获取消息列表失败:" + volleyError);
                if (listener != null) {
                    listener.onNoticesFailed();
                }
            }
        });
    }

    public NoticeListModel.DataBean getNotice() {
        return notice;
    }

    private NoticeListModel.DataBean notice;

    /**
     * 教师留作业列表数据
     */

    public void loadHomework(String class_id) {
        Map<String, String> map = new HashMap<>();
        map.put("teacher_id", UserInfoManager.getInstance().getUserId());
        map.put("token", UserInfoManager.getInstance().getToken());
        map.put("class_id", class_id);

        RequestUtils.teacherHomeworkList(map, new Response.Listener<ClassDetailHwModel>() {
            @Override
            public void onResponse(ClassDetailHwModel response) {
                handleHomework(response);
            }

            public void handleHomework(final ClassDetailHwModel response) {
                if (response != null) {
                    if (response.getRet() == 0) {
                        // Replaces the homework list before onHomeworkLoaded; notice is left as it
                        // was.
                        homework = response.getData();
                        if (listener != null) {
                            listener.onHomeworkLoaded();
                        }
                    } else {
                        LogUtils.logError("获取教师留作业列表失败:" + response.getMessage());
                        if (listener != null) {
                            listener.onHomeworkFailed();
                        }
                    }
                } else {
                    LogUtils.logError("获取教师留作业列表失败");
                    if (listener != null) {
                        listener.onHomeworkFailed();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.logError("获取教师留作业列表失败:" + volleyError);
                if (listener != null) {
                    listener.onHomeworkFailed();
                }
            }
        });

    }

    /**
     * Null until loadHomework first succeeds.
     */
    public List<ClassDetailHwModel.DataBean> getHomework() {
        return homework;
    }

    private List<ClassDetailHwModel.DataBean> homework;
}
