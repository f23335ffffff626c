/*
 * Loads the user's campus list and binds the user to a new campus through two requests, each
 * carrying the user id and token from UserInfoManager. Each response goes to one CampusListener: a
 * model whose ret is 0 counts as success, while a non-zero ret, a null model or a Volley error
 * logs and fires the matching failure callback. The list from the last successful load is kept in
 * campusList, so a caller sets the listener, calls loadCampusList, and reads getCampusList once
 * onCampusListLoaded fires.
 */
package seldarix.mobile.seldarix.common.managers;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import seldarix.m.seldarix.models.BaseModel;
import seldarix.m.seldarix.models.MyCampusListModel;
import seldarix.mobile.seldarix.utils.LogUtils;
import seldarix.mobile.seldarix.utils.RequestUtils;
import seldarix.mobile.seldarix.utils.UserInfoManager;
import seldarix.m.seldarix.utils.http.CacheManager;

/**

 * 用途：校区管理类
 */

public class CampusManager {

    /**我的学校相关属性**/
    private List<MyCampusListModel.DataBean> campusList;
    /**
     * May be null, and every callback site checks it, so a response arriving after clearListener
     * still updates campusList but notifies nobody.
     */
    private CampusListener listener;

    /**
     * Detaches the listener and removes the CacheManager entries under these two keys; the list
     * already held in campusList is kept.
     */
    public void clearListener(){
        listener = null;
        CacheManager.getInstance().remove("app_myschool_list");
        CacheManager.getInstance().remove("app_add_school_teacher");
    }

    public void setListener(CampusListener l){
        this.listener = l;
    }

    //刷新 我的学校 列表
    public void loadCampusList(){
        Map<String, String> map = new HashMap<>();
        map.put("userid", UserInfoManager.getInstance().getUserId());
        map.put("token", UserInfoManager.getInstance().getToken());

        // The listener is untyped, so the response is cast to MyCampusListModel; handleResponse is
        // a helper on this anonymous listener, not a member of CampusManager.
        RequestUtils.myCampusList(map, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((MyCampusListModel) response);
            }

            public void handleResponse(MyCampusListModel myCampusListModel){
                if (myCampusListModel != null) {
                    // Only ret 0 replaces campusList; after any failure the previous list stays,
                    // so getCampusList can return an older list, or null if no load has succeeded.
                    if (myCampusListModel.getRet() == 0) {//表示成功
                        campusList = myCampusListModel.getData();

                        //数据加载成功
                        if(listener!=null) {
                            listener.onCampusListLoaded();
                        }
                    } else {//有错的情况
                        LogUtils.logError("tag","获取校区列表数据失败:"+myCampusListModel.getMessage());
                        if(listener!=null) {
                            listener.onCampusListFailed();
                        }
                    }
                } else {//数据有错
                    LogUtils.logError("tag","获取校区列表数据失败");
                    if(listener!=null) {
                        listener.onCampusListFailed();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if(listener!=null) {
                    listener.onCampusListFailed();
                }
                LogUtils.logError("tag","获取校区列表数据失败  volleyError:"+volleyError);
            }
        });
    }

    /**
     * Null until a load succeeds; the list is returned as stored, with no copy made here.
     */
    public List<MyCampusListModel.DataBean> getCampusList(){
        return this.campusList;
    }

    //绑定新的校区
    public void bindNewCampus(String time , String schoolId){
        Map<String, String> map = new HashMap<>();
        map.put("userid", UserInfoManager.getInstance().getUserId());
        map.put("token", UserInfoManager.getInstance().getToken());
        map.put("time", time);
        map.put("school_id", schoolId);

        RequestUtils.addSchoolTeacher(map, new Response.Listener() {
            @Override
            public void onResponse(Object object) {
                handleResponse((BaseModel) object);
            }

            public void handleResponse(BaseModel model){
                if (model != null) {
                    if (model.getRet() == 0) {//表示成功

                        if(listener!=null) {
                            listener.onCampusBound();
                        }
                    } else {//有错的情况
                        LogUtils.logError("tag","教师绑定新校区数据失败"+model.getMessage());
                        if(listener!=null) {
                            listener.onCampusBindFailed();
                        }
                    }
                } else {//数据有错
                    LogUtils.logError("tag","教师绑定新校区数据失败");
                    if(listener!=null) {
                        listener.onCampusBindFailed();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if(listener!=null) {
                    listener.onCampusBindFailed();
                }
                LogUtils.logError("tag","教师绑定新校区数据失败  volleyError:"+volleyError);
            }
        });
    }


    /**回调接口类**/
    public  interface CampusListener{
        /**
         * List callbacks come from loadCampusList and bind callbacks from bindNewCampus; none
         * carries data or a reason, since failures are only described in the log and the list is
         * read through getCampusList.
         */
        void onCampusListLoaded();
        void onCampusListFailed();

        void onCampusBound();
        void onCampusBindFailed();
    }

}
