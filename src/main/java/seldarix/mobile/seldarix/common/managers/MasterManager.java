/*
 * Loads master categories and the masters of one category through RequestUtils, passing a cache
 * key with each request, and holds the latest successful results for the getters. Both loads
 * follow the same rule: ret 0 stores the data and fires the success callback, while a non-zero
 * ret, a null model or a Volley error fires the failure callback and then logs. The two loads
 * share only the listener and nothing orders them, though loadMasters needs a category string such
 * as one taken from getCategories.
 */
package seldarix.mobile.seldarix.common.managers;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import seldarix.m.seldarix.models.BookCategoryModel;
import seldarix.m.seldarix.models.MasterListModel;
import seldarix.mobile.seldarix.utils.LogUtils;
import seldarix.mobile.seldarix.utils.RequestUtils;
import seldarix.m.seldarix.utils.http.CacheManager;

/**

 * 用途：大师分类与列表逻辑管理器
 */

public class MasterManager {

    /**
     * Null until loadCategories succeeds; a later failure leaves the previous names in place.
     */
    private List<String> categories;//课题分类
    private MasterListener listener;

    /**
     * Masters of whichever category's response arrived last; each successful loadMasters replaces
     * the whole list.
     */
    private List<MasterListModel.DataBean> masters;


    /**
     * Detaches the listener and removes the CacheManager entries keyed mastercategory and master;
     * the stored categories and masters are kept.
     */
    public void clearListener(){
        this.listener = null;
        CacheManager.getInstance().remove("mastercategory");
        CacheManager.getInstance().remove("master");
    }

    public void setListener(MasterListener l){
        this.listener = l;
    }

    //加载大师分类
    public void loadCategories(){
        Map<String, String> map = new HashMap<>();

        // The parameter map is empty; this request is identified only by the mastercategory key
        // passed first.
        RequestUtils.bookCategories("mastercategory", map, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((BookCategoryModel) response);
            }

            public void handleResponse(BookCategoryModel bookCategoryModel){
                if (bookCategoryModel != null) {
                    // ret 0 is success; the failure callback fires before the log line in both
                    // failure branches.
                    if (bookCategoryModel.getRet() == 0) {//表示成功
                        categories= bookCategoryModel.getData();

                        if(listener!=null) {
                            listener.onCategoriesLoaded();
                        }
                    } else {//有错的情况
                        if(listener!=null) {
                            listener.onCategoriesFailed();
                        }
                        LogUtils.logError("tag","获取课程分类失败:" + bookCategoryModel.getMessage());
                    }
                } else {//数据有错
                    if(listener!=null) {
                        listener.onCategoriesFailed();
                    }
                    LogUtils.logError("tag","获取课程分类失败！");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if(listener!=null) {
                    listener.onCategoriesFailed();
                }
                LogUtils.logError("tag","获取课程分类失败 volleyError:" + volleyError);
            }
        });
    }


    public List<String> getCategories(){
        return categories;
    }


    //加载大师(分类)列表
    public void loadMasters(String category){
        Map<String, String> map = new HashMap<>();
        map.put("category",category);

        // The cache key is built from the category, e.g. category A gives masterA, while the
        // category is also sent in the map.
        RequestUtils.masterList("master"+category, map, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((MasterListModel) response);
            }

            public void handleResponse(MasterListModel model){
                if (model != null) {
                    if (model.getRet() == 0) {//表示成功
                        masters = model.getData();
                        if(listener!=null) {
                            listener.onMastersLoaded();
                        }
                    } else {//有错的情况
                        if(listener!=null) {
                            listener.onMastersFailed();
                        }
                        LogUtils.logError("tag","获取大师列表失败:" + model.getMessage());
                    }
                } else {//数据有错
                    if(listener!=null) {
                        listener.onMastersFailed();
                    }
                    LogUtils.logError("tag","获取大师列表失败！");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if(listener!=null) {
                    listener.onMastersFailed();
                }
                LogUtils.logError("tag","获取大师列表失败 volleyError:" + volleyError);
            }
        });
    }

    /**
     * Null until loadMasters succeeds for some category.
     */
    public List<MasterListModel.DataBean> getMasters(){
        return masters;
    }



    /**
     * Category callbacks come from loadCategories and master callbacks from loadMasters; none
     * passes the data, which is read through the getters.
     */
    public  interface MasterListener{
        void onCategoriesLoaded();
        void onCategoriesFailed();

        void onMastersLoaded();
        void onMastersFailed();
    }


}
