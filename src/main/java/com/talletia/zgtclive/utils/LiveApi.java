/*
 * Static wrappers that send each live-streaming API call as a POST through the RequestManager
 * singleton, parsing the JSON reply with Gson into the model class named in each call. Each method
 * resolves its endpoint by key with ApiUrlBuilder.buildApiUrl, logs the request, then queues it
 * under the caller's tag so the caller can cancel it later through RequestManager.cancelAll. Calls
 * that need a session read it from UserPrefs and add it to the caller's map under "sess" before
 * queuing, so the map passed in is changed. Replies and failures arrive through the Volley
 * listener and error listener the caller supplies.
 */
package com.talletia.zgtclive.utils;

import android.text.TextUtils;

import com.android.volley.Response;
import com.talletia.zgtclive.api.ApiUrlBuilder;
import com.talletia.zgtclive.data.LiveDataManager;
import com.talletia.zgtclive.models.PointExchangeModel;
import com.talletia.zgtclive.models.ZgTcCouponModel;
import com.talletia.zgtclive.models.ZgTcGetPointModel;
import com.talletia.zgtclive.models.ZgTcLiveMsgBean;
import com.talletia.zgtclive.models.ZgTcLiveRoomInfoModel;
import com.talletia.zgtclive.models.ZgTcUserInfoModel;
import com.talletia.zgtclive.utils.net.RequestManager;

import java.util.Map;

/**
 * 请求工作类
 */

public class LiveApi {

    /**
     * 获取首页直播列表
     *
     * @param tag
     * @param map
     * @param listener
     * @param errorListener
     */
    public static void getHomeLiveList(String tag, Map<String, String> map,
                                       Response.Listener<ZgTcLiveMsgBean> listener,
                                       Response.ErrorListener errorListener) {
        // The map is logged with toString, so it must not be null; the same holds for every method
        // here that logs or fills the map.
        String url = ApiUrlBuilder.buildApiUrl("home_live_list");
        Logger.logInfoWithTag("tag", "获取首页直播列表:" + url + "  map:" + map.toString());
        RequestManager.getInstance()
                .addGsonRequest(tag, map, url, ZgTcLiveMsgBean.class, listener, errorListener);
    }

    /**
     * 获取用户信息
     *
     * @param tag
     * @param map
     * @param listener
     * @param errorListener
     */
    public static void getUserInfo(String tag, Map<String, String> map,
                                   Response.Listener<ZgTcUserInfoModel> listener,
                                   Response.ErrorListener errorListener) {
        String url = ApiUrlBuilder.buildApiUrl("live_user_info");
        Logger.logInfoWithTag("tag", "获取用户信息:" + url + "  map:" + map.toString());
        RequestManager.getInstance()
                .addGsonRequest(tag, map, url, ZgTcUserInfoModel.class, listener, errorListener);
    }

    /**
     * 关注
     *
     * @param tag
     * @param map
     * @param listener
     * @param errorListener
     */
    public static void followUser(String tag, Map<String, String> map,
                                  Response.Listener<ZgTcUserInfoModel> listener,
                                  Response.ErrorListener errorListener) {
        String url = ApiUrlBuilder.buildApiUrl("app_add_follow");
        String sess = UserPrefs.getSessId();
        if (TextUtils.isEmpty(sess)) {
        }
        Logger.logInfoWithTag("tag", "关注:" + url + "  map:" + map.toString());
        // Sends the caller's map as it is: no sess entry is added here, unlike getUserPoint,
        // exchangePoints and getCoupon, so the caller's map must carry whatever the endpoint
        // needs.
        RequestManager.getInstance()
                .addGsonRequest(tag, map, url, ZgTcUserInfoModel.class, listener, errorListener);
    }

    /**
     * 获取预告详情
     *
     * @param tag
     * @param map
     * @param listener
     * @param errorListener
     */
    public static void getAppointmentDetail(String tag, Map<String, String> map,
                                            Response.Listener<ZgTcLiveRoomInfoModel> listener,
                                            Response.ErrorListener errorListener) {
        String url = ApiUrlBuilder.buildApiUrl("get_appointment");
        Logger.logInfoWithTag("tag", "获取预告详情:" + url + "  map:" + map.toString());
        RequestManager.getInstance()
                .addGsonRequest(tag, map, url, ZgTcLiveRoomInfoModel.class, listener, errorListener);
    }

    /**
     * 获取用户积分信息
     *
     * @param tag
     * @param map
     * @param listener
     * @param errorListener
     */
    public static void getUserPoint(String tag, Map<String, String> map,
                                    Response.Listener<ZgTcGetPointModel> listener,
                                    Response.ErrorListener errorListener) {
        String url = ApiUrlBuilder.buildApiUrl("get_point");
        String sess = UserPrefs.getSessId();
        // getSessId falls back to "0" only when no value was ever stored; after clearUserInfo it
        // holds "". This check also turns a null into "", so map.put always stores a string.
        if (TextUtils.isEmpty(sess)) {
            sess = "";
        }
        // put overwrites any sess the caller already set, and the entry stays in the caller's map
        // after this method returns.
        map.put("sess", sess);
        // only the keys are logged, so the session id stays out of the log
        Logger.logInfoWithTag("tag", "获取用户积分:" + url + "  map:" + map.keySet());
        RequestManager.getInstance()
                .addGsonRequest(tag, map, url, ZgTcGetPointModel.class, listener, errorListener);
    }

    /**
     * 发礼物
     *
     * @param map
     * @param listener
     * @param errorListener
     */
    public static void sendGift(Map<String, String> map,
                                Response.Listener<ZgTcGetPointModel> listener,
                                Response.ErrorListener errorListener) {
        // The room id comes from LiveDataManager and the user id from UserPrefs, so both must be
        // set before a gift is sent; the "" + prefix converts each value to a String.
        map.put("liveid", "" + LiveDataManager.getInstance().getRoomId());
        map.put("userid", "" + UserPrefs.getUserId());
        // Each call sends exactly one gift; any number the caller already put in the map is
        // overwritten.
        map.put("number", "1");
        // Unlike the other session calls, the session is not checked for emptiness here, so a
        // session that was never written goes out as "0".
        map.put("sess", "" + UserPrefs.getSessId());
        // The tag is "gift" followed by the current time in milliseconds, so each gift request
        // gets its own tag and cannot be cancelled together with others through a shared tag.
        String tag = "gift" + System.currentTimeMillis();
        String url = ApiUrlBuilder.buildApiUrl("sub_gift");
        Logger.logInfoWithTag("tag", "发送礼物:" + url + "  map:" + map.keySet());
        RequestManager.getInstance()
                .addGsonRequest(tag, map, url, ZgTcGetPointModel.class, listener, errorListener);
    }

    /**
     * 积分兑换元宝
     *
     * @param tag
     * @param map
     * @param listener
     * @param errorListener
     */
    public static void exchangePoints(String tag, Map<String, String> map,
                                      Response.Listener<PointExchangeModel> listener,
                                      Response.ErrorListener errorListener) {
        String url = ApiUrlBuilder.buildApiUrl("point_exchange");
        String sess = UserPrefs.getSessId();
        if (TextUtils.isEmpty(sess)) {
            sess = "";
        }
        map.put("sess", sess);
        Logger.logInfoWithTag("tag", "积分兑换元宝:" + url + "  map:" + map.keySet());
        RequestManager.getInstance()
                .addGsonRequest(tag, map, url, PointExchangeModel.class, listener, errorListener);
    }

    /**
     * 优惠券信息
     *
     * @param tag
     * @param map
     * @param listener
     * @param errorListener
     */
    public static void getCoupon(String tag, Map<String, String> map,
                                 Response.Listener<ZgTcCouponModel> listener,
                                 Response.ErrorListener errorListener) {
        String url = ApiUrlBuilder.buildApiUrl("get_coupon");
        String sess = UserPrefs.getSessId();
        if (TextUtils.isEmpty(sess)) {
            sess = "";
        }
        map.put("sess", sess);
        Logger.logInfoWithTag("tag", "优惠券信息:" + url + "  map:" + map.keySet());
        RequestManager.getInstance()
                .addGsonRequest(tag, map, url, ZgTcCouponModel.class, listener, errorListener);
    }

}
