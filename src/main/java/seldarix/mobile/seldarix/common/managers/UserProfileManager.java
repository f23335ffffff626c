/*
 * Loads a user's profile and deletes a teacher from a school, and reports both through one
 * UserInfoListener. loadUserInfo stores the returned data in userInfo before calling
 * onUserInfoLoaded, so getUserInfo can be read inside that callback. deleteTeacher stores nothing
 * and only signals success or failure. clearRequests detaches the listener and cancels queued
 * requests, after which replies that still arrive notify no one.
 */
package seldarix.mobile.seldarix.common.managers;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import seldarix.m.seldarix.models.AppUserInfoModel;
import seldarix.m.seldarix.models.BaseModel;
import seldarix.mobile.seldarix.utils.LogUtils;
import seldarix.mobile.seldarix.utils.RequestUtils;
import seldarix.m.seldarix.utils.http.CacheManager;

/**
 * 用户数据管理类
 */
public class UserProfileManager {
    private UserInfoListener listener;
    /**
     * Null until the first successful loadUserInfo; a later failure leaves the previous value.
     */
    private AppUserInfoModel.DataBean userInfo;

    public void clearRequests() {
        listener = null;
        // Cancels CacheManager requests under the tags app_user_info and app_school_del_teacher;
        // userInfo is not cleared.
        CacheManager.getInstance().cancelAll("app_user_info");
        CacheManager.getInstance().cancelAll("app_school_del_teacher");
    }

    public void setListener(UserInfoListener listener) {
        this.listener = listener;
    }

    /**
     * 加载用户信息
     * @param userId 用户Id
     */
    public void loadUserInfo(String userId) {
        Map<String, String> params = new HashMap<>();
        // Only the given userId is sent, with no token, so any user's id can be passed, not just
        // the current user's.
        params.put("userid", userId);
        RequestUtils.userInfo(params, new Response.Listener<AppUserInfoModel>() {
            @Override
            public void onResponse(AppUserInfoModel response) {
                handleUserInfoResponse(response);
            }

            public void handleUserInfoResponse(AppUserInfoModel response) {
                if (response != null) {
                    if (response.getRet() == 0) {
                        // Stored as returned, so it may be null even on ret 0.
                        userInfo = response.getData();
                        if (UserProfileManager.this.listener != null) {
                            UserProfileManager.this.listener.onUserInfoLoaded();
                        }
                    } else {
                        // The server message is only logged; the listener gets no reason.
                        LogUtils.logError("tag", "获取用户信息数据失败:" + response.getMessage());
                        if (UserProfileManager.this.listener != null) {
                            UserProfileManager.this.listener.onUserInfoError();
                        }
                    }
                } else {
                    LogUtils.logError("tag", "获取用户信息数据失败");
                    if (UserProfileManager.this.listener != null) {
                        UserProfileManager.this.listener.onUserInfoError();
                    }
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Here the listener is notified before the error is logged; the listener sees the
                // same failure as for a bad ret.
                if (UserProfileManager.this.listener != null) {
                    UserProfileManager.this.listener.onUserInfoError();
                }
                LogUtils.logError("tag", "获取用户信息数据失败  volleyError:" + error);
            }
        });
    }

    /**
     * 删除学校的某个老师
     * @param schoolId 学校的Id
     * @param teacherId 老师的Id
     */
    public void deleteTeacher(String schoolId, String teacherId) {
        Map<String, String> params = new HashMap<>();
        // Unlike loadUserInfo, this request identifies the caller with the current user's id and
        // token, alongside the school and teacher ids.
        params.put("userid", seldarix.mobile.seldarix.utils.UserInfoManager.getInstance().getUserId());
        params.put("token", seldarix.mobile.seldarix.utils.UserInfoManager.getInstance().getToken());
        params.put("school_id", schoolId);
        params.put("teacher_id", teacherId);
        RequestUtils.deleteSchoolTeacher(params, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel response) {
                handleDeleteTeacherResponse(response);
            }

            public void handleDeleteTeacherResponse(BaseModel response) {
                if (response != null) {
                    // ret 0 counts as success; no profile data is changed, so userInfo still holds
                    // the earlier load.
                    if (response.getRet() == 0) {
                        if (UserProfileManager.this.listener != null) {
                            UserProfileManager.this.listener.onTeacherDeleted();
                        }
                    } else {
                        LogUtils.logError("tag", "删除教师数据失败:" + response.getMessage());
                        if (UserProfileManager.this.listener != null) {
                            UserProfileManager.this.listener.onTeacherDeleteError();
                        }
                    }
                } else {
                    // A null response and a network error both end in onTeacherDeleteError, as a
                    // bad ret does.
                    LogUtils.logError("tag", "删除教师数据失败");
                    if (UserProfileManager.this.listener != null) {
                        UserProfileManager.this.listener.onTeacherDeleteError();
                    }
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (UserProfileManager.this.listener != null) {
                    UserProfileManager.this.listener.onTeacherDeleteError();
                }
                LogUtils.logError("tag", "删除教师数据失败  volleyError:" + error);
            }
        });
    }


    public AppUserInfoModel.DataBean getUserInfo() {
        return userInfo;
    }


    /**
     * One listener serves both operations; each reply calls one of the pair of methods that
     * belongs to its operation.
     */
    public interface UserInfoListener {

        /**
         * 加载用户信息成功
         */
        void onUserInfoLoaded();

        /**
         * 加载用户信息失败
         */
        void onUserInfoError();

        void onTeacherDeleted();
        void onTeacherDeleteError();
    }

}
