/*
 * Fetches the class list for the current user, sending the user id as teacher_id with the token
 * and a caller-given type, and keeps the last successful result for getClassList. Outcomes go to a
 * ClassListListener: ret 0 stores the data and fires onClassListLoaded, while a non-zero ret, a
 * null model or a Volley error logs and fires onClassListFailed. Set the listener before loading
 * and read the list after the success callback.
 */
package seldarix.mobile.seldarix.common.managers;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import seldarix.m.seldarix.models.ClassListModel;
import seldarix.mobile.seldarix.utils.LogUtils;
import seldarix.mobile.seldarix.utils.RequestUtils;
import seldarix.mobile.seldarix.utils.UserInfoManager;
import seldarix.m.seldarix.utils.http.CacheManager;

/**

 * 用途：班级列表管理类
 */

public class ClassListManager {

    /**教师班级列表的相关属性*/
    private List<ClassListModel.DataBean> classList;
    /**
     * Optional; every callback site checks it for null, so after clearListener a late success
     * still updates classList but nobody is told.
     */
    private ClassListListener listener;

    /**
     * Detaches the listener and removes the CacheManager entry keyed app_class_list; the classList
     * already loaded is kept.
     */
    public void clearListener(){
        this.listener = null;
        CacheManager.getInstance().remove("app_class_list");
    }

    public void setListener(ClassListListener l){
        this.listener = l;
    }

    //加载班级列表
    public void loadClassList(String type){
        Map<String, String> map = new HashMap<>();
        map.put("teacher_id", UserInfoManager.getInstance().getUserId());
        map.put("token", UserInfoManager.getInstance().getToken());
        map.put("type", type);

        RequestUtils.classList(map, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((ClassListModel) response);
            }

            public void handleResponse(ClassListModel classListModel){
                if (classListModel != null) {
                    // Only ret 0 replaces classList; a failed load leaves the previous list in
                    // place.
                    if (classListModel.getRet() == 0) {//表示成功
                        classList = classListModel.getData();

                        //数据加载成功
                        if(listener!=null) {
                            listener.onClassListLoaded();
                        }
                    } else {//有错的情况
                        LogUtils.logError("获取班级列表数据失败:"+classListModel.getMessage());
                        if(listener!=null) {
                            listener.onClassListFailed();
                        }
                    }
                } else {//数据有错
                    LogUtils.logError("获取班级列表数据失败");
                    if(listener!=null) {
                        listener.onClassListFailed();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.logError("获取班级列表数据失败:"+volleyError);
                if(listener!=null) {
                    listener.onClassListFailed();
                }
            }
        });
    }

    /**
     * Null until the first successful load, otherwise the list from the most recent one.
     */
    public List<ClassListModel.DataBean> getClassList(){
        return this.classList;
    }


    /**回调接口类**/
    public  interface ClassListListener{

        void onClassListLoaded();
        void onClassListFailed();
    }

}
