/*
 * Loads the teacher list of one school through RequestUtils.schoolTeacherList, keeps the last
 * successful list and reports to one SchoolTeacherCallback. A reply with ret 0 replaces the list
 * and calls onTeachersLoaded. A non-zero ret, a null reply or a VolleyError logs and calls
 * onTeachersFailed without touching the list. reset clears the listener and removes one
 * CacheManager entry.
 */
package seldarix.mobile.seldarix.common.managers;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import seldarix.m.seldarix.models.CampusTeacherListModel;
import seldarix.mobile.seldarix.utils.LogUtils;
import seldarix.mobile.seldarix.utils.RequestUtils;
import seldarix.m.seldarix.utils.http.CacheManager;

/**
 * 跟校区老师管理的数据处理类,更新数据,刷新界面
 */
public class SchoolTeacherManager {

    /**
     * May be null after reset; replies then still update teachers, but nobody is notified.
     */
    private SchoolTeacherCallback listener;

    public void setListener(SchoolTeacherCallback listener) {
        this.listener = listener;
    }

    public interface SchoolTeacherCallback {
        void onTeachersLoaded();

        void onTeachersFailed();
    }

    /**
     * 重置缓存,包括界面相关
     */
    public void reset() {
        listener = null;

        CacheManager.getInstance().remove("app_school_teacher_list");
    }

    /**
     * 获取老师列表
     */
    public void loadTeachers(String school_id) {
        Map<String, String> map = new HashMap<>();
        // Passed as given with no empty check, unlike loadSchoolDetail, so a null school_id goes
        // into the map as null.
        map.put("school_id", school_id);

        RequestUtils.schoolTeacherList(map, new Response.Listener<CampusTeacherListModel>() {
            @Override
            public void onResponse(CampusTeacherListModel response) {
                handleTeachers(response);
            }

            public void handleTeachers(final CampusTeacherListModel response) {
                if (response != null) {
                    if (response.getRet() == 0) {
                        // Assigned before onTeachersLoaded so getTeachers already returns the new
                        // list in that callback.
                        teachers = response.getData();
                        if (listener != null) {
                            listener.onTeachersLoaded();
                        }
                    } else {
                        LogUtils.logError("tag", "获取校区教师列表数据失败:" + response.getMessage());
                        if (listener != null) {
                            listener.onTeachersFailed();
                        }
                    }
                } else {
                    LogUtils.logError("tag", "获取校区教师列表数据失败");
                    if (listener != null) {
                        listener.onTeachersFailed();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (listener != null) {
                    listener.onTeachersFailed();
                }
                LogUtils.logError("tag", "获取校区教师列表数据失败  volleyError:" + volleyError);
            }
        });

    }

    private List<CampusTeacherListModel.DataBean> teachers;

    /**
     * Null until the first successful load; failures keep the old list.
     */
    public List<CampusTeacherListModel.DataBean> getTeachers() {
        return teachers;
    }

}
