/*
 * Wraps four class-related server calls for a screen: loading a class's details, removing one
 * member, changing the class avatar and deleting the class. Each public method builds a parameter
 * map, mostly with the current user's id and token from UserInfoManager, and passes it to
 * RequestUtils with a success and an error listener. Results come back later through the single
 * ClassDetailCallback set by setCallback. Only loadClassDetail keeps data, in classDetail, which
 * getClassDetail returns once onDetailLoaded has fired. release drops the callback so late
 * responses notify nobody, and it removes two cache entries.
 */
package seldarix.mobile.seldarix.common.managers;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import seldarix.m.seldarix.models.BaseModel;
import seldarix.m.seldarix.models.ClassDetailModel;
import seldarix.m.seldarix.models.NetBaseModel;
import seldarix.mobile.seldarix.utils.LogUtils;
import seldarix.mobile.seldarix.utils.RequestUtils;
import seldarix.mobile.seldarix.utils.UserInfoManager;
import seldarix.m.seldarix.utils.http.CacheManager;

/**
 * 班级详情管理器。负责管理班级详情:
 * 加载班级详情数据、删除班级成员、修改班级头像、删除班级。
 */
public class ClassDetailManager {
    /**
     * Single listener for all four operations; it may be null, in which case responses are still
     * handled but nobody is told.
     */
    private ClassDetailCallback callback;
    /**
     * Stays null until the first successful loadClassDetail; a later failed load leaves the
     * previous value in place.
     */
    private ClassDetailModel.DataBean classDetail;//班级详情数据

    public void release() {
        // With the callback gone, any request still in flight finishes silently, because every
        // listener checks for null before notifying.
        this.callback = null;

        //清除缓存
        CacheManager.getInstance().remove("app_class_detail");
        CacheManager.getInstance().remove("app_class_delete_user");
    }

    public void setCallback(ClassDetailCallback callback) {
        this.callback = callback;
    }

    /**
     * Sends teacher id, token and the class id; the outcome arrives later on onDetailLoaded or
     * onDetailFailed, never as a return value.
     */
    public void loadClassDetail(String classId) {
        Map<String, String> param = new HashMap<>();
        param.put("teacher_id", UserInfoManager.getInstance().getUserId());
        param.put("token", UserInfoManager.getInstance().getToken());
        param.put("classid", classId);

        RequestUtils.classDetail(param, new Response.Listener<ClassDetailModel>() {
            @Override
            public void onResponse(ClassDetailModel response) {
                if (response != null) {
                    // A ret of 0 marks success; any other value is a server-side failure whose
                    // message is logged.
                    if (response.getRet() == 0) {
                        // 获取班级详情数据成功
                        classDetail = response.getData();

                        // The data is stored before notifying, so getClassDetail already returns
                        // the new value inside onDetailLoaded, and it is stored even when no
                        // callback is set.
                        if (callback != null) {
                            // 班级详情加载成功
                            callback.onDetailLoaded();
                        }
                    } else {
                        LogUtils.logError("获取班级详情据失败:" + response.getMessage());
                        if (callback != null) {
                            // 班级详情加载失败
                            callback.onDetailFailed();
                        }
                    }
                } else {
                    // A null response is treated like a server failure and reported through the
                    // same onDetailFailed path.
                    LogUtils.logError("获取班级详情数据失败");
                    if (callback != null) {
                        // 班级详情加载失败
                        callback.onDetailFailed();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Volley errors end in the same onDetailFailed as server failures, so the callback
                // cannot tell the three failure kinds apart.
                LogUtils.logError("获取班级详情数据失败:" + volleyError);
                if (callback != null) {
                    // 班级详情加载失败
                    callback.onDetailFailed();
                }
            }
        });
    }

    /**
     * 获取已加载的班级详情数据。
     */
    public ClassDetailModel.DataBean getClassDetail() {
        return classDetail;
    }

    /**
     * itemIndex is not sent to the server; the listener holds it and hands it back unchanged, so
     * deleting the member shown at index 3 yields onUserDeleted(3). Failures report no index.
     */
    public void deleteClassUser(final int itemIndex, String classId, String userId) {
        Map<String, String> param = new HashMap<>();
        param.put("teacher_id", UserInfoManager.getInstance().getUserId());
        param.put("token", UserInfoManager.getInstance().getToken());
        param.put("classid", classId);
        param.put("userid", userId);

        RequestUtils.deleteClassStudent(param, new Response.Listener<NetBaseModel>() {
            @Override
            public void onResponse(NetBaseModel response) {
                if (response != null) {
                    // Success only notifies; the manager keeps no member list and does not change
                    // classDetail.
                    if (response.getRet() == 0) {
                        // 删除班级用户成功
                        if (callback != null) {
                            // 通知删除班级用户成功
                            callback.onUserDeleted(itemIndex);
                        }
                    } else {
                        LogUtils.logError("删除班级用户失败:" + response.getMessage());
                        if (callback != null) {
                            // 通知删除班级用户失败
                            callback.onUserDeleteFailed();
                        }
                    }
                } else {
                    LogUtils.logError("删除班级用户失败");
                    if (callback != null) {
                        // 通知删除班级用户失败
                        callback.onUserDeleteFailed();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.logError("删除班级用户失败:" + volleyError);
                if (callback != null) {
                    // 通知删除班级用户失败
                    callback.onUserDeleteFailed();
                }
            }
        });
    }

    /**
     * 更新班级头像。
     */
    public void updateAvatar(String classId, String avatarUrl) {
        // Unlike the other requests, this map carries no teacher id or token, only type "1", the
        // class id under the key id, and the new image URL.
        Map<String, String> param = new HashMap<>();
        param.put("type", "1");
        param.put("id", classId);
        param.put("url", avatarUrl);

        // avatarUrl is sent exactly as given; this method uploads nothing itself.
        RequestUtils.changeHeadImage(param, new Response.Listener<NetBaseModel>() {
            @Override
            public void onResponse(NetBaseModel response) {
                if (response != null) {
                    // Success does not touch classDetail, so it keeps whatever was last loaded
                    // until loadClassDetail runs again.
                    if (response.getRet() == 0) {
                        // 修改头像成功
                        if (callback != null) {
                            // 通知修改头像成功
                            callback.onAvatarUpdated();
                        }
                    } else {
                        LogUtils.logError("修改头像失败:" + response.getMessage());
                        if (callback != null) {
                            // 通知修改头像失败
                            callback.onAvatarUpdateFailed();
                        }
                    }
                } else {
                    LogUtils.logError("修改头像失败");
                    if (callback != null) {
                        // 通知修改头像失败
                        callback.onAvatarUpdateFailed();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.logError("修改头像失败:" + volleyError);
                if (callback != null) {
                    // 通知修改头像失败
                    callback.onAvatarUpdateFailed();
                }
            }
        });
    }

    /**
     * 删除班级。
     */
    public void deleteClass(String classId) {
        // The class id goes under the key class_id, beside the user's id and token.
        Map<String, String> param = new HashMap<>();
        param.put("teacher_id", UserInfoManager.getInstance().getUserId());
        param.put("token", UserInfoManager.getInstance().getToken());
        param.put("class_id", classId);

        RequestUtils.deleteClass(param, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel response) {
                if (response != null) {
                    // Success does not clear classDetail; the stored object can still be read
                    // after onClassDeleted.
                    if (response.getRet() == 0) {
                        // 删除班级成功
                        if (callback != null) {
                            // 通知删除班级成功
                            callback.onClassDeleted();
                        }
                    } else {
                        LogUtils.logError("删除班级失败:" + response.getMessage());
                        if (callback != null) {
                            // 通知删除班级失败
                            callback.onClassDeleteFailed();
                        }
                    }
                } else {
                    LogUtils.logError("删除班级失败");
                    if (callback != null) {
                        // 通知删除班级失败
                        callback.onClassDeleteFailed();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.logError("删除班级失败:" + volleyError);
                if (callback != null) {
                    // 通知删除班级失败
                    callback.onClassDeleteFailed();
                }
            }
        });
    }

    /**
     * Implemented by the owner of the manager. Each operation has one success and one failure
     * method, and only onUserDeleted carries data.
     */
    public interface ClassDetailCallback {
        /**
         * 班级详情加载成功。
         */
        void onDetailLoaded();

        /**
         * 班级用户删除成功。
         */
        void onUserDeleted(int itemIndex);

        /**
         * 班级详情加载失败。
         */
        void onDetailFailed();

        /**
         * 班级用户删除失败。
         */
        void onUserDeleteFailed();

        /**
         * 修改班级头像成功。
         */
        void onAvatarUpdated();

        /**
         * 修改班级头像失败。
         */
        void onAvatarUpdateFailed();

        /**
         * 班级删除成功。
         */
        void onClassDeleted();

        /**
         * 班级删除失败。
         */
        void onClassDeleteFailed();
    }
}
