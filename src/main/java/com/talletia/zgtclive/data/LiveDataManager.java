/*
 * Central data layer for a live-streaming room. It is held as an eagerly created singleton that
 * sends Volley requests for entering and leaving rooms, going live, likes, comments, appointments,
 * red packets, follows, user profiles, coupons and viewer tokens. Results reach the rest of the
 * app mostly as ZgTcLiveRootManager messages or callbacks, or through listeners the caller passes
 * in. Gift handling is the stateful part: loadGiftList fetches the list on a worker thread,
 * cacheGiftList records each gift in giftMap and unpacks its zip archives into the jpgift
 * directory, and isGiftReady checks the unpacked names, starting a reload when a gift is not
 * ready. Most request methods read the room id stored by setRoomId and identity values from
 * UserPrefs, so setRoomId has to be called before them.
 */
package com.talletia.zgtclive.data;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.talletia.zgtclive.api.ApiUrlBuilder;
import com.talletia.zgtclive.app.LivePageLauncher;
import com.talletia.zgtclive.models.ZgTcCouponModel;
import com.talletia.zgtclive.models.ZgTcLiveRoomInfoModel;
import com.talletia.zgtclive.models.ZgTcNewGiftListBean;
import com.talletia.zgtclive.models.ZgTcUserInfoModel;
import com.talletia.zgtclive.models.ZgtcBaseModel;
import com.talletia.zgtclive.utils.FileUtils;
import com.talletia.zgtclive.utils.LiveApi;
import com.talletia.zgtclive.utils.Logger;
import com.talletia.zgtclive.utils.NetworkUtils;
import com.talletia.zgtclive.utils.UiUtils;
import com.talletia.zgtclive.utils.UserPrefs;
import com.talletia.zgtclive.utils.net.RequestManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class LiveDataManager {
    /**
     * Created eagerly when the class loads and handed out by getInstance; the private constructor
     * keeps this the only instance, so all gift caches, busy flags and the room id are shared
     * app-wide.
     */
    private static LiveDataManager instance = new LiveDataManager();

    private final String logTag = "ZgTcLiveDataManager";
    private Context context;
    private Gson gson = new Gson();
    /**
     * Gift beans keyed by their id as a decimal string, filled by cacheGiftList, which keeps the
     * first bean stored for an id and never replaces it; a concurrent map because the gift thread
     * writes it while other threads read it in isGiftReady.
     */
    public ConcurrentHashMap<String, ZgTcNewGiftListBean.DataBean> giftMap = new ConcurrentHashMap<>();
    /**
     * Replaced as a whole list on each successful load, unlike giftMap, which only ever gains
     * entries.
     */
    public List<ZgTcNewGiftListBean.DataBean> giftList = new ArrayList<>();
    /**
     * Names of gift archives (the zip file name without ".zip" or any path) whose target folder
     * under the jpgift directory already existed or was unpacked; isGiftReady looks gifts up by
     * these names.
     */
    public Vector<String> downloadedZips = new Vector<>();
    /**
     * Busy flags: each is set when its request starts and cleared in that request's callbacks, and
     * while it is set the matching method returns without sending anything (fetchCoupon shows a
     * toast instead).
     */
    private boolean loadingGifts;
    private boolean loadingToken;
    private boolean followingBusy;
    private boolean userInfoLoading;
    private boolean couponLoading;

    /**
     * Volley request tags; roomInfoTag is what cancelRoomInfo cancels, and exitRoom and endLive
     * share exitTag.
     */
    private String roomInfoTag = "live_room_info";
    private String exitTag = "exit_live_room";
    private String loveTag = "sub_user_love";
    private String commentTag = "sub_user_comment";
    private String setAppointmentTag = "set_appointmentTag";
    private String cancelAppointmentTag = "cancel_appointmentTag";
    private String shareTag = "setShareTag";
    private String redTag = "get_redTag";
    /**
     * Toast text for a failed follow; followUser overwrites it with the server's message on a
     * rejected follow, and later failures show that last message.
     */
    private String followErrorMessage = "关注失败";
    /**
     * Last IP address fetchCoupon received; each fetchCoupon call first resets it to "-1".
     */
    private String ipAddress = "-1";

    /**
     * Zero until setRoomId is called; every room-scoped request sends it as "liveid" or "id".
     */
    private int roomId;

    private LiveDataManager() {
    }

    public static LiveDataManager getInstance() {
        return instance;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public boolean isGiftReady(String id) {
        // A gift counts as ready when every zip URL it declares has an unpacked folder name in
        // downloadedZips; a declared URL whose folder is missing makes it not ready.
        boolean out = false;
        if (giftMap.containsKey(id)) {
            ZgTcNewGiftListBean.DataBean bean = giftMap.get(id);
            if (bean != null) {
                String hZipUrl = bean.getH_zip();
                String vZipUrl = bean.getV_zip();
                String hZipName = getZipName(hZipUrl);
                // A URL with no ".zip" name gets the placeholder "-1", which only matches if a
                // folder by that name was recorded.
                if (TextUtils.isEmpty(hZipName)) {
                    hZipName = "-1";
                }
                String vZipName = getZipName(vZipUrl);
                if (TextUtils.isEmpty(vZipName)) {
                    vZipName = "-1";
                }
                boolean bothReady = downloadedZips.contains(vZipName) && downloadedZips.contains(hZipName);
                boolean onlyVReady = downloadedZips.contains(vZipName) && !downloadedZips.contains(hZipName) && TextUtils.isEmpty(hZipUrl);
                boolean onlyHReady = !downloadedZips.contains(vZipName) && downloadedZips.contains(hZipName) && TextUtils.isEmpty(vZipUrl);
                out = (bothReady || onlyVReady || onlyHReady);
            }
        } else {
            // Unknown id: logs the requested id next to the whole map and falls through with out
            // still false.
            Logger.logErrorWithTag(logTag, "po" + id + "sss" + giftMap.toString());
        }
        // Any not-ready answer also starts a background gift reload, which is skipped if one is
        // already running, so a later call can succeed after the zips are unpacked.
        if (!out) {
            loadGiftList(false);
        }
        return out;
    }

    public void loadGiftList(final boolean isUpdateUi) {
        // loadingGifts is only cleared in the finally block, so overlapping calls are dropped
        // until the current fetch ends, whether it succeeds or fails.
        if (!loadingGifts) {
            loadingGifts = true;
            // Runs on its own thread because future.get() below blocks until Volley delivers a
            // response or an error.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final Map<String, String> params = new HashMap<>();
                        params.put("1", "1");

                        String id = UserPrefs.getSessId();
                        // A missing session id is sent as an empty string, not left out.
                        params.put("sess", TextUtils.isEmpty(id) ? "" : id);

                        RequestFuture<String> future = RequestFuture.newFuture();
                        // Uses the secondary request queue; the RequestFuture serves as both the
                        // success and the error listener for the POST.
                        RequestQueue queue = RequestManager.getInstance().getSecondaryRequestQueue();
                        String url = ApiUrlBuilder.buildApiUrl("get_gift_list");
                        StringRequest request = new StringRequest(Request.Method.POST, url, future, future) {
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                return params;
                            }
                        };
                        queue.add(request);
                        // Throws on a network or server error; the catch block only prints the
                        // stack trace, and no retry is attempted.
                        String json = future.get();
                        Logger.logErrorWithTag(logTag, "json" + json);
                        ZgTcNewGiftListBean result = gson.fromJson(json, ZgTcNewGiftListBean.class);
                        // Only ret 0 with a non-null data list is accepted; anything else leaves
                        // giftList and giftMap untouched and logs a failure.
                        if (result != null && result.getRet() == 0) {
                            List<ZgTcNewGiftListBean.DataBean> list = result.getData();
                            if (list != null) {
                                giftList = list;
                                if (isUpdateUi) {
                                    // The UI message goes out before cacheGiftList unpacks the
                                    // archives, so isGiftReady can still report false for gifts in
                                    // the list the UI was just told about.
                                    ZgTcLiveRootManager.getInstance().sendMessage(20134);
                                }
                                cacheGiftList(list);
                            } else {
                                Logger.logErrorWithTag(logTag, "获取礼物列表失败3");
                            }
                        } else {
                            Logger.logErrorWithTag(logTag, "获取礼物列表失败4");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        loadingGifts = false;
                    }
                }
            }).start();
        }
    }


    public void cacheGiftList(List<ZgTcNewGiftListBean.DataBean> list) {
        // For each gift, records it in giftMap and unpacks its h_zip and v_zip archives into
        // folders named after the zip; each folder name is added to downloadedZips once its folder
        // exists.
        if (list != null) {
            try {
                for (int j = 0; j < list.size(); j++) {
                    ZgTcNewGiftListBean.DataBean bean = list.get(j);
                    if (bean != null) {
                        String hZipUrl = bean.getH_zip();
                        String vZipUrl = bean.getV_zip();
                        String id = "" + bean.getId();
                        // putIfAbsent-style: a gift already cached keeps its old bean even if the
                        // new list carries changed URLs.
                        if (!giftMap.containsKey(id)) {
                            giftMap.put(id, bean);
                        }
                        if (!TextUtils.isEmpty(hZipUrl)) {
                            String giftZipName = getZipName(hZipUrl);
                            Logger.logErrorWithTag(logTag, "giftZipName=" + giftZipName + "hZipUrl" + hZipUrl);
                            // An empty path from FileUtils.resolveLocalPath means there is no
                            // local archive for this URL, and the gift is skipped without
                            // unpacking.
                            String hPath = FileUtils.resolveLocalPath(hZipUrl, "jpgift", giftZipName + ".zip");
                            if (!TextUtils.isEmpty(hPath)) {
                                // The target folder is the jpgift directory plus the bare zip
                                // name, e.g. ".../jpgift/rose" for "rose.zip".
                                String hZipPath = FileUtils.getJpgiftDirPath() + File.separator + giftZipName;
                                // The containment check runs first, so a name that resolves
                                // outside the jpgift directory is never unpacked or recorded.
                                if (isInsideDir(FileUtils.getJpgiftDirPath(), hZipPath) && copyGiftZip(hPath, hZipPath)) {
                                    // Vector.contains keeps names unique when several gifts share
                                    // an archive or the list is cached again.
                                    if (!downloadedZips.contains(giftZipName)) {
                                        downloadedZips.add(giftZipName);
                                    }
                                }
                            }
                        }

                        // The v_zip archive goes through the same resolve, contain, unpack and
                        // record steps.
                        if (!TextUtils.isEmpty(vZipUrl)) {
                            String giftZipName = getZipName(vZipUrl);
                            Logger.logErrorWithTag(logTag, "giftZipName=" + giftZipName + "vZipUrl" + vZipUrl);
                            String vPath = FileUtils.resolveLocalPath(vZipUrl, "jpgift", giftZipName + ".zip");
                            if (!TextUtils.isEmpty(vPath)) {
                                String vZipPath = FileUtils.getJpgiftDirPath() + File.separator + giftZipName;
                                if (isInsideDir(FileUtils.getJpgiftDirPath(), vZipPath) && copyGiftZip(vPath, vZipPath)) {
                                    if (!downloadedZips.contains(giftZipName)) {
                                        downloadedZips.add(giftZipName);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private boolean isInsideDir(String baseDir, String path) {
        // Compares canonical paths, so "." and ".." segments and symlinks are resolved before the
        // prefix test.
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // Adding the separator stops sibling names from matching: with base "/d/jpgift",
            // "/d/jpgift2/x" is rejected and "/d/jpgift/rose" passes; the base directory itself
            // also fails, since "/d/jpgift" does not start with "/d/jpgift/".
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            // A path that cannot be canonicalised is treated as outside.
            return false;
        }
    }

    public boolean copyGiftZip(String src, String tar) {
        // Returns true when the target folder already exists (nothing is unpacked again) or when
        // unpacking finishes without an exception, and false when the source zip is missing or
        // anything throws.
        try {
            File dir = new File(tar);
            // An existing folder is trusted as already unpacked; a partial folder left by an
            // earlier failure is not checked or repaired here.
            if (!dir.exists()) {
                File zip = new File(src);
                if (zip.exists()) {
                    FileUtils.unzipFile(zip, dir, true);
                } else {
                    Logger.logErrorWithTag("msgg", "礼物包不存在" + tar + "zip" + src);
                    return false;
                }
            } else {
                Logger.logErrorWithTag("msgg", "礼物文件夹存在" + tar);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public String getZipName(String zipUrl) {
        String giftName = null;
        try {
            // When UiUtils.containsText reports no ".zip", the result stays null, which
            // isGiftReady turns into "-1".
            if (UiUtils.containsText(".zip", zipUrl)) {
                String urlWithoutExt = zipUrl.substring(0, zipUrl.lastIndexOf(".zip"));
                giftName = urlWithoutExt.substring(urlWithoutExt.lastIndexOf("/") + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return giftName;
    }

    public void requestToken(final boolean notify) {
        // Fetches the user's signature token as plain text from get-sig.php; the response body is
        // stored as-is in UserPrefs.
        if (!loadingToken) {
            loadingToken = true;
            String userId = UserPrefs.getUserId();
            // The user id is concatenated into the query string unencoded, with fixed f, v and t
            // parameters.
            String url = ApiUrlBuilder.serviceBaseUrl + "get-sig.php" + "?userid=" + userId + "&f=android&v=1.0&t=0";
            Logger.logInfoWithTag("msgmsg", "查询用户ToKEN:starrtssss" + url);
            Response.Listener<String> responseListener = new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    Logger.logInfoWithTag("msgmsg", "查询用户ToKEN" + loadingToken);
                    // A response that arrives after loadingToken was cleared is ignored, so a
                    // token is stored and announced at most once per request.
                    if (loadingToken) {
                        loadingToken = false;
                        String token = response;
                        UserPrefs.setUserToken(token);
                        // notify only controls whether the new token is broadcast; it is saved
                        // either way.
                        if (notify) {
                            ZgTcLiveRootManager.getInstance().sendMessageWithObj(20144, token);
                        }
                    }
                }
            };
            StringRequest request = RequestManager.getInstance().addStringRequest(ApiUrlBuilder.serviceBaseUrl + "get-sig.php", Request.Method.GET, url, responseListener, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    loadingToken = false;
                    Logger.logErrorWithTag("msgmsg", "查询用户ToKENc出错");
                    if (error != null) {
                        Logger.logErrorWithThrowable("msgmsg", "查询用户ToKEN出错原因" + error.getMessage(), error);
                    }
                    // On failure a delayed message is scheduled 3000 ms later; no request is
                    // resent from this method.
                    ZgTcLiveRootManager.getInstance().sendMessageDelayed(10000, 10005, 0, "", 3000L);
                }
            });
            // Zero retries, so a single failure goes straight to the error listener and its
            // delayed message.
            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(0, 0, 0.0f);
            request.setRetryPolicy(retryPolicy);
            // The policy and tag are applied to the request object returned by
            // RequestManager.addStringRequest.
            request.setTag("ceshi");
        }
    }


    public void enterRoom(final boolean isReEnter) {
        // Posts userid, liveid and sess to the into_live endpoint and hands the parsed room model
        // to ZgTcLiveRootManager.loadRoomInfo, passing isReEnter through.
        String userId = UserPrefs.getUserId();
        UserPrefs.getUserName();
        String roomId = "" + getRoomId();
        Map<String, String> mUserParams = new HashMap<>();
        mUserParams.put("userid", userId);
        mUserParams.put("liveid", roomId);
        String sessId = UserPrefs.getSessId();
        mUserParams.put("sess", TextUtils.isEmpty(sessId) ? "" : sessId);
        String url = ApiUrlBuilder.buildApiUrl("into_live");
        Logger.logErrorWithTag(logTag, "进入直播房间 url=" + url);
        // The info text is cleared before the request and set to "error" on failure, so it
        // reflects the latest attempt.
        ZgTcLiveRootManager.getInstance().setInfoText("");
        // Tagged with roomInfoTag, so cancelRoomInfo can drop it while it is pending.
        RequestManager.getInstance().addGsonRequest(roomInfoTag, mUserParams, url, ZgTcLiveRoomInfoModel.class, new Response.Listener<ZgTcLiveRoomInfoModel>() {

            @Override
            public void onResponse(final ZgTcLiveRoomInfoModel model) {
                Logger.logErrorWithTag(logTag, "loginRoomInfo ok");
                ZgTcLiveRootManager.getInstance().loadRoomInfo(model, isReEnter);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Logger.logErrorWithTag(logTag, "Error_loginRoomInfo");
                if (volleyError != null) {
                    Logger.logErrorWithTag(logTag, "Error_loginRoomInfo" + volleyError);
                }
                ZgTcLiveRootManager.getInstance().setInfoText("error");
                // After a failure a message is scheduled 1000 ms later; this method itself does
                // not resend the request.
                ZgTcLiveRootManager.getInstance().sendMessageDelayed(10000,
                        10006, 0, "", 1000L);
            }
        });
    }

    public void requestRoomInfo(final Response.Listener<ZgTcLiveRoomInfoModel> responseL,
                                final Response.ErrorListener errorL) {
        // Same into_live request and parameters as enterRoom, but results go to the caller's
        // listeners and no UI state is touched; it also carries roomInfoTag.
        String userId = UserPrefs.getUserId();
        UserPrefs.getUserName();
        String roomId = "" + getRoomId();
        Map<String, String> mUserParams = new HashMap<>();
        mUserParams.put("userid", userId);
        mUserParams.put("liveid", roomId);
        String sessId = UserPrefs.getSessId();
        mUserParams.put("sess", TextUtils.isEmpty(sessId) ? "" : sessId);
        String url = ApiUrlBuilder.buildApiUrl("into_live");
        RequestManager.getInstance().addGsonRequest(roomInfoTag, mUserParams, url, ZgTcLiveRoomInfoModel.class, responseL, errorL);
    }

    //开播调用
    public void startLive(final String roomId) {
        // Takes the room id as a parameter instead of the stored roomId, and sends it as "id"
        // along with the session.
        Map<String, String> map = new HashMap<>();
        map.put("id", roomId);
        String sessId = UserPrefs.getSessId();
        map.put("sess", TextUtils.isEmpty(sessId) ? "" : sessId);
        String url = ApiUrlBuilder.buildApiUrl("start_live");
        RequestManager.getInstance().addGsonRequest("startLive", map, url, ZgtcBaseModel.class, new Response.Listener<ZgtcBaseModel>() {
            @Override
            public void onResponse(ZgtcBaseModel response) {
                // Only ret 0 counts as success: an event is dispatched and then pushLive is
                // called; a non-zero ret, a null model and a network error all send the same
                // failure message.
                if (response != null && response.getRet() == 0) {
                    LiveEventDispatcher.getInstance().dispatchEvent(3129, "", null);
                    pushLive(roomId);
                } else {
                    ZgTcLiveRootManager.getInstance().sendMessageWithArgs(10000, 10102, 0, "");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.logErrorWithTag(logTag, "Error_startlive");
                ZgTcLiveRootManager.getInstance().sendMessageWithArgs(10000, 10102, 0, "");
            }
        });

    }

    public void pushLive(String roomId) {
        // Plain GET with the room id in the query string; the result is only logged, and nothing
        // is sent back to the UI.
        String url = ApiUrlBuilder.serviceBaseUrl + "push-live.php"
                + "?liveid=" + roomId + "&f=android&v=1.0&t=0";
        StringRequest request = new StringRequest(Request.Method.GET, url,
               new Response.Listener<String>() {
                   @Override
                   public void onResponse(String response) {
                       Logger.logInfoWithTag(logTag, "直播推送完成" + response);
                   }
               }, new Response.ErrorListener() {
           @Override
           public void onErrorResponse(VolleyError error) {
                Logger.logErrorWithTag(logTag, "直播推送出错");
               if (error != null) {
                   Logger.logErrorWithThrowable(logTag, "直播推送出错原因" + error.getMessage(), error);
               }
           }
       });
        RequestManager.getInstance().addToQueue(request);
    }

    //退出
    public void exitRoom() {
        // Fire-and-forget POST of userid, liveid and sess to exit_live; success and failure are
        // only logged.
        final String userId = UserPrefs.getUserId();
        final String roomId = "" + getRoomId();

        Map<String, String> mUserParams = new HashMap<>();
        mUserParams.put("userid", userId);
        mUserParams.put("liveid", roomId);
        String id = UserPrefs.getSessId();
        mUserParams.put("sess", TextUtils.isEmpty(id) ? "" : id);
        String url = ApiUrlBuilder.buildApiUrl("exit_live");
        StringRequest exitRoomRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.logInfoWithTag(logTag, "退出房间成功" + response);
            }
        }, new Response.ErrorListener() {


            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Logger.logErrorWithTag(logTag, "退出房间出错");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return mUserParams;
            }
        };
        exitRoomRequest.setTag(exitTag);
        RequestManager.getInstance().addToQueue(exitRoomRequest);
    }

    public void endLive() {
        // Posts only the stored room id as "id" to app_end_live, with no user or session fields;
        // the outcome is only logged.
        UserPrefs.getUserId();
        String roomId = "" + getRoomId();
        Map<String, String> params = new HashMap<>();
        params.put("id", roomId);
        String url = ApiUrlBuilder.buildApiUrl("app_end_live");
        StringRequest endLiveRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.logInfoWithTag(logTag, "主播退出房间成功" + response);
            }
        }, new Response.ErrorListener() {


            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Logger.logErrorWithTag(logTag, "主播退出房间出错" + roomId);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        // Shares exitTag with exitRoom, so cancelling that tag drops both kinds of request.
        endLiveRequest.setTag(exitTag);
        RequestManager.getInstance().addToQueue(endLiveRequest);
    }

    //用户提交点赞
    public void submitLove(final int num) {
        // Posts the like count as the "number" field along with user, room and session; the reply
        // is only logged.
        final String user_id = UserPrefs.getUserId();
        final String room_id = "" + getRoomId();

        Map<String, String> mUserParams = new HashMap<>();
        mUserParams.put("userid", user_id);
        mUserParams.put("liveid", room_id);
        mUserParams.put("number", "" + num);
        String id = UserPrefs.getSessId();
        mUserParams.put("sess", TextUtils.isEmpty(id) ? "" : id);
        String url = ApiUrlBuilder.buildApiUrl("sub_user_love");
        StringRequest loveRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.logInfoWithTag(logTag, "提交用户点赞成功" + response + "num" + num);
            }
        }, new Response.ErrorListener() {


            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Logger.logErrorWithTag(logTag, "提交用户点赞出错");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return mUserParams;
            }
        };
        loveRequest.setTag(loveTag);
        RequestManager.getInstance().addToQueue(loveRequest);
    }


    //用户提交评论
    public void submitComment(final String comment) {
        // Posts the comment text as "content", without a session field, and reports back only
        // through the parsed reply.
        final String user_id = UserPrefs.getUserId();
        final String room_id = "" + getRoomId();

        Map<String, String> mUserParams = new HashMap<>();
        mUserParams.put("userid", user_id);
        mUserParams.put("liveid", room_id);
        // Concatenating with "" turns a null comment into the text "null" before it is sent.
        mUserParams.put("content", "" + comment);
        String url = ApiUrlBuilder.buildApiUrl("sub_user_comment");
        Logger.logError("map=" + mUserParams.toString() + "url=" + url);
        StringRequest submitRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.logInfoWithTag(logTag, "提交用户评论成功" + response + "num" + comment);
                // error stays empty on success; any non-empty value is shown as a centred toast.
                String error = "";
                try {
                    if (response != null) {
                        ZgtcBaseModel model = gson.fromJson(response, ZgtcBaseModel.class);
                        if (model != null) {
                            // ret 0 broadcasts the submitted comment text; any other ret shows the
                            // server's message, and an empty message shows no toast.
                            if (model.getRet() == 0) {
                                ZgTcLiveRootManager.getInstance().sendMessageWithObj(20161, comment);
                            } else {
                                error = model.getMessage();
                            }
                        } else {
                            // A body that does not parse into a model, or a null body, falls back
                            // to a fixed toast text.
                            error = "似乎返回数据不正常";
                        }
                    } else {
                        error = "似乎返回数据不正常";
                    }
                    if (!TextUtils.isEmpty(error)) {
                        Logger.logError("E" + error);
                        UiUtils.showCustomToast(LivePageLauncher.appContext, Gravity.CENTER, error);
                    }

                } catch (Exception e) {
                    // A parse exception is only logged; the user sees no toast in that case.
                    Logger.logError("提交用户信息后,返回的信息解析失败");
                }
            }
        }, new Response.ErrorListener() {


            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Logger.logErrorWithTag(logTag, "提交用户评论出错");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return mUserParams;
            }
        };
        submitRequest.setTag(commentTag);
        RequestManager.getInstance().addToQueue(submitRequest);
    }

    //设置预约
    public void setAppointment(String appointment, final String room_id, final Response.Listener<String> responseListener, final Response.ErrorListener errorListener) {
        // Uses the stored user id from UserPrefs.getStoredUserId and the caller's room id, not
        // getRoomId; the response and error go straight to the caller's listeners.
        final String user_id = UserPrefs.getStoredUserId();

        Map<String, String> mUserParams = new HashMap<>();
        mUserParams.put("userid", user_id);
        mUserParams.put("liveid", room_id);

        String url = ApiUrlBuilder.buildApiUrl("set_appointment");
        StringRequest setAppointmentRequest = new StringRequest(Request.Method.POST, url, responseListener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return mUserParams;
            }
        };
        setAppointmentRequest.setTag(setAppointmentTag);
        RequestManager.getInstance().addToQueue(setAppointmentRequest);
    }

    //取消预约
    public void cancelAppointment(String appointment, final String room_id, final Response.Listener<String> responseListener, final Response.ErrorListener errorListener) {
        // Mirrors setAppointment against the cancel_appointment endpoint, with its own tag so each
        // can be cancelled separately.
        final String user_id = UserPrefs.getStoredUserId();

        Map<String, String> mUserParams = new HashMap<>();
        mUserParams.put("userid", user_id);
        mUserParams.put("liveid", room_id);

        String url = ApiUrlBuilder.buildApiUrl("cancel_appointment");
        StringRequest cancelAppointmentRequest = new StringRequest(Request.Method.POST, url, responseListener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return mUserParams;
            }
        };
        cancelAppointmentRequest.setTag(cancelAppointmentTag);
        RequestManager.getInstance().addToQueue(cancelAppointmentRequest);
    }


    //抢红包
    public void grabRedPacket() {
        // Posts user, room and session to get_red; a non-empty reply is handed raw to showRedBag
        // for parsing, and a network error calls onRedBagFailed with an empty string.
        final String user_id = UserPrefs.getUserId();
        final String room_id = "" + getRoomId();
        final String sess_id = UserPrefs.getSessId();

        Map<String, String> mparams = new HashMap<>();
        mparams.put("userid", user_id);
        mparams.put("liveid", room_id);
        // Unlike the other requests, the session id is concatenated without an empty-string check.
        mparams.put("sess", "" + sess_id);
        String url = ApiUrlBuilder.buildApiUrl("get_red");
        StringRequest RedPacketRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.logInfoWithTag(logTag, "抢红包接口数据成功" + response);
                // An empty body is only logged; onRedBagFailed is called only from the error
                // listener.
                if (!TextUtils.isEmpty(response)) {
                    ZgTcLiveRootManager.getInstance().showRedBag(response);
                } else {
                    Logger.logErrorWithTag(logTag, "抢红包接口数据出错");
                }
            }
        }, new Response.ErrorListener() {


            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Logger.logErrorWithTag(logTag, "抢红包接口数据出错");
                ZgTcLiveRootManager.getInstance().onRedBagFailed("");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return mparams;
            }
        };
        RedPacketRequest.setTag(redTag);
        RequestManager.getInstance().addToQueue(RedPacketRequest);
    }


    public void cancelRoomInfo() {
        // Cancels pending requests tagged roomInfoTag, which covers both enterRoom and
        // requestRoomInfo.
        RequestManager.getInstance().cancelAll(roomInfoTag);
    }


    public void ensureVisitorLogin() {
        // Sets up a visitor identity only when UserPrefs.isJpliveId is false and no user id is
        // stored, so an existing id, visitor or not, is never overwritten.
        try {
            if (!UserPrefs.isJpliveId()) {
                String user = UserPrefs.getStoredUserId();
                Logger.logErrorWithTag(logTag, "user" + user);
                if (TextUtils.isEmpty(user)) {
                    // The visitor id is "visitor_android_" plus the device id, so it stays the
                    // same across calls on one device.
                    String visitorId = "visitor_android_" + NetworkUtils.getDeviceId(LivePageLauncher.appContext);
                    UserPrefs.setUserId(visitorId);
                    // The display name gets a random suffix from 0 to 99999, which is chosen again
                    // whenever a new visitor identity is created.
                    String visitor = "游客" + new Random().nextInt(100000);
                    UserPrefs.setUserName(visitor);
                    UserPrefs.setGrade("0");
                    UserPrefs.setSessId("");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isLoggedIn() {
        // Both conditions must hold: the isJpliveId flag is set and a non-empty user id is stored.
        return UserPrefs.isJpliveId() && !TextUtils.isEmpty(UserPrefs.getUserId());
    }

    public static boolean isCurrentUser(String userId) {
        // Compares against the user id from UserPrefs.getUserId by UiUtils.equalsOrBothEmpty.
        return UiUtils.equalsOrBothEmpty(UserPrefs.getUserId(), userId);
    }

    public static boolean hasInsufficientCoins(int giftPrice, int giftNumber, boolean deduct) {
        // Returns true when the balance cannot cover giftPrice times giftNumber; when it can and
        // deduct is set, the new balance is written back to UserPrefs.
        boolean out = true;
        // The balance string is parsed through UiUtils.parseIntSafe.
        int balance = UiUtils.parseIntSafe(UserPrefs.getYuanbao());
        int cost = giftPrice * giftNumber;
        // Example: balance 100, price 30, number 3 gives cost 90, so the method returns false and,
        // with deduct, stores "10"; with balance 80 it returns true and nothing changes.
        if (balance >= cost) {
            out = false;
            if (deduct) {
                int remaining = balance - cost;
                UserPrefs.setYuanbao("" + remaining);
            }
        }
        return out;
    }

    /**
     * 更新当前用户金额
     */
    public static void fetchUserInfo(final Response.Listener<ZgTcUserInfoModel> successListener,
                                     final Response.ErrorListener errorListener) {
        // With both listeners supplied, the request and its results belong to the caller; if
        // either one is null, a built-in handler copies the profile into UserPrefs and notifies
        // ZgTcLiveRootManager.
        Map<String, String> map = new HashMap<>();
        map.put("userid", UserPrefs.getUserId());
        // curruserid is always sent empty here, unlike fetchUserInfoDialog, which may send the
        // stored id.
        map.put("curruserid", "");
        String url = ApiUrlBuilder.buildApiUrl("live_user_info");
        Logger.logInfoWithTag("tag", "获取用户信息:" + url + "  map:" + map.toString());
        if (successListener == null || errorListener == null) {
            ZgTcLiveRootManager.getInstance().setInfoText("");
            RequestManager.getInstance().addGsonRequest("updateCurUserInfo", map, url, ZgTcUserInfoModel.class, new Response.Listener<ZgTcUserInfoModel>() {
                @Override
                public void onResponse(final ZgTcUserInfoModel obj) {

                    // Prefs are only updated for ret 0 with data; the 20162 message below is sent
                    // in every response case, even on a failed ret.
                    if (obj != null && obj.getRet() == 0) {
                        ZgTcUserInfoModel.DataBean dataBean = obj.getData();
                        if (dataBean != null) {
                            String head = dataBean.getHeadimg();
                            if (TextUtils.isEmpty(head)) {

                            }
                            UserPrefs.setUserHeading(head);
                            String nickName = dataBean.getUsername();
                            // An empty nickname is stored as a fixed anonymous-user text, so the
                            // stored name is never empty after a successful refresh.
                            UserPrefs.setUserName(TextUtils.isEmpty(nickName) ? "匿名用户" : nickName);
                            // Numeric and nullable fields are stored as strings via ""
                            // concatenation, so a null description becomes "null".
                            UserPrefs.setDescription("" + dataBean.getDescription());
                            UserPrefs.setFansNum("" + dataBean.getFans_num());
                            UserPrefs.setGrade("" + dataBean.getGrade());
                            UserPrefs.setPoint("" + dataBean.getPoint());
                            UserPrefs.setYuanbao("" + dataBean.getYuanbao());
                        }
                    }
                    ZgTcLiveRootManager.getInstance().sendMessage(20162);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Logger.logError("获取用户信息失败");
                    ZgTcLiveRootManager.getInstance().setInfoText("error");
                    // A network error marks the info text "error" and schedules message 20163 1000
                    // ms later.
                    ZgTcLiveRootManager.getInstance().sendMessageDelayed(20163, 0, 0, "",
                            1000L);
                }
            });
        } else {
            RequestManager.getInstance().addGsonRequest("updateCurUserInfo", map, url, ZgTcUserInfoModel.class, successListener, errorListener);
        }
    }


    public void followUser(final int followStyle, String userId) {
        // followingBusy blocks overlapping follow calls until the current one answers or fails.
        if (!followingBusy) {
            followingBusy = true;
            String storedUserId = UserPrefs.getStoredUserId();
            // Following your own stored id sends an empty "userid"; otherwise the stored id is
            // sent along with the token and target.
            String selfId = UiUtils.equalsOrBothEmpty(userId, storedUserId) ? "" : storedUserId;
            String targetId = TextUtils.isEmpty(userId) ? "" : userId;
            Map<String, String> map = new HashMap<>();
            map.put("userid", selfId);
            map.put("token", UserPrefs.getToken());
            map.put("target_userid", targetId);
            // The request tag is "follow" plus followStyle, and followStyle is passed back in
            // every onFollowResult call.
            LiveApi.followUser("follow" + followStyle, map, new Response.Listener<ZgTcUserInfoModel>() {
                        @Override
                        public void onResponse(ZgTcUserInfoModel obj) {
                            followingBusy = false;
                            if (obj != null) {
                                if (obj.getRet() == 0) {
                                    UiUtils.showCustomToast(LivePageLauncher.appContext, Gravity.CENTER, "关注成功");
                                    ZgTcLiveRootManager.getInstance().onFollowResult(followStyle, true);

                                } else {
                                    // A rejected follow with a message replaces
                                    // followErrorMessage, so later failures reuse the most recent
                                    // server message instead of the default.
                                    if (obj.getMessage() != null) {
                                        followErrorMessage = (String) obj.getMessage();
                                        UiUtils.showCustomToast(LivePageLauncher.appContext, Gravity.CENTER, followErrorMessage);
                                    }

                                    ZgTcLiveRootManager.getInstance().onFollowResult(followStyle, false);
                                }
                            } else {
                                // A null reply and a network error both show followErrorMessage
                                // and report failure.
                                UiUtils.showCustomToast(LivePageLauncher.appContext, Gravity.CENTER, followErrorMessage);
                                ZgTcLiveRootManager.getInstance().onFollowResult(followStyle, false);
                            }
                        }
                    }
                    , new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            followingBusy = false;
                            UiUtils.showCustomToast(LivePageLauncher.appContext, Gravity.CENTER, followErrorMessage);
                            ZgTcLiveRootManager.getInstance().onFollowResult(followStyle, false);

                        }
                    });
        }
    }

    public void fetchUserInfoDialog(String userId) {
        // An empty userId does nothing, and only one profile lookup can be pending at a time.
        if (!TextUtils.isEmpty(userId)) {
            if (!userInfoLoading) {
                userInfoLoading = true;
                String curruserid = UserPrefs.getStoredUserId();
                // curruserid is sent empty when the viewed user is the stored user, mirroring
                // followUser.
                curruserid = UiUtils.equalsOrBothEmpty(userId, curruserid) ? "" : curruserid;
                Map<String, String> map = new HashMap<>();
                map.put("userid", userId);
                map.put("curruserid", curruserid);
                String id = UserPrefs.getSessId();
                map.put("sess", TextUtils.isEmpty(id) ? "" : id);
                LiveApi.getUserInfo("userinfodialog", map, new Response.Listener<ZgTcUserInfoModel>() {
                            @Override
                            public void onResponse(ZgTcUserInfoModel obj) {
                                userInfoLoading = false;
                                // Only the follow flag of the reply is used: follow 0 reports
                                // not-followed and any other value reports followed, both with the
                                // fixed style 304.
                                if (obj.getRet() == 0) {
                                    if (obj.getData().getFollow() == 0) {
                                        ZgTcLiveRootManager.getInstance().onFollowResult(304, false);
                                    } else {
                                        ZgTcLiveRootManager.getInstance().onFollowResult(304, true);
                                    }
                                }
                            }
                        }
                        , new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                // Errors only clear the busy flag; nothing is reported to the UI.
                                userInfoLoading = false;
                            }
                        });
            }
        }
    }


    public void fetchCoupon(final String couponId) {
        // Two-step chain: fetch the client's public IP from get-ip.php, then request the coupon
        // with that IP; couponLoading covers both steps.
        if (!couponLoading) {
            couponLoading = true;
            // Resetting to "-1" makes any real IP, or an empty one, differ from ipAddress, so the
            // coupon step runs after the IP reply.
            ipAddress = "-1";
            final String ipUrl = ApiUrlBuilder.serviceBaseUrl + "get-ip.php?f=android&v=1.0&t=0";
            StringRequest request = RequestManager.getInstance().addStringRequest(ipUrl, Request.Method.GET, ipUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    String ip = response;
                    // A null or empty IP is sent as an empty "ip" field.
                    if (TextUtils.isEmpty(ip)) {
                        ip = "";
                    }
                    if (!UiUtils.equalsOrBothEmpty(ip, ipAddress)) {
                        ipAddress = ip;
                        Map<String, String> map = new HashMap<>();
                        // Room id comes from the singleton's stored roomId, and user id from the
                        // stored user id.
                        map.put("liveid", "" + LiveDataManager.getInstance().getRoomId());
                        map.put("couponid", couponId);
                        map.put("userid", UserPrefs.getStoredUserId());
                        map.put("ip", ip);
                        map.put("os", "android");
                        LiveApi.getCoupon("getCoupon", map, new Response.Listener<ZgTcCouponModel>() {
                            @Override
                            public void onResponse(ZgTcCouponModel obj) {
                                couponLoading = false;
                                if (obj != null) {
                                    // ret 0 hands the coupon data to onCouponResult; other ret
                                    // values pass the server message, and a null reply passes an
                                    // empty message.
                                    if (obj.getRet() == 0) {
                                        ZgTcLiveRootManager.getInstance().onCouponResult(true, obj.getData(), "");
                                    } else {
                                        ZgTcLiveRootManager.getInstance().onCouponResult(false, null, obj.getMessage());
                                    }
                                } else {
                                    ZgTcLiveRootManager.getInstance().onCouponResult(false, null, "");
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                couponLoading = false;
                                Logger.logErrorWithTag("msgmsg", "获取优惠券网络失败");
                                ZgTcLiveRootManager.getInstance().onCouponResult(false, null, "");
                            }
                        });
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // A failed IP lookup clears the flag and reports failure without trying the
                    // coupon request.
                    couponLoading = false;
                    Logger.logErrorWithTag("msgmsg", "获取IP网络失败");
                    ZgTcLiveRootManager.getInstance().onCouponResult(false, null, "");
                }
            });
            // 20-second initial timeout, one retry, backoff multiplier 1.0, applied to the IP
            // request only; the request is also tagged with its own URL.
            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(20000, 1, 1.0f);
            request.setRetryPolicy(retryPolicy);
            request.setTag(ipUrl);
        } else {
            // While a coupon fetch is pending, further calls only show a centred toast.
            UiUtils.showCustomToast(LivePageLauncher.appContext, Gravity.CENTER, "正在获取优惠券中。。。");
        }
    }
}
