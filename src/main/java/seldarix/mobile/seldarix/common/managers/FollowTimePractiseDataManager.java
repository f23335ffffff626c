/*
 * Loads the detail of one practice item on a worker thread and hands the caller local media paths
 * or links through DataCallback. downloadTrainData picks the source. loadTrainDetailWithCache
 * reconciles a database copy with a fresh network response and keeps the copy in step, while
 * fetchTrainDetail asks the network only. For type "2" the detail's zip is then fetched by
 * downloadZip, unpacked by unzipToDir and scanned for images and four fixed mp3 names. Every step
 * reports into the single shared callback, so setCallback should be called before
 * downloadTrainData.
 */
package seldarix.mobile.seldarix.common.managers;

import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import seldarix.m.seldarix.bases.BaseApplication;
import seldarix.m.seldarix.database.CourseWareDbManager;
import seldarix.m.seldarix.models.CourseWareLocalModel;
import seldarix.m.seldarix.models.TrainDetailModel;
import seldarix.m.seldarix.network.UrlBuilder;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.FileUtils;
import seldarix.mobile.seldarix.utils.HashUtils;
import seldarix.mobile.seldarix.utils.LogUtils;
import seldarix.mobile.seldarix.utils.UserInfoManager;
import seldarix.m.seldarix.utils.http.CacheManager;

import org.json.JSONObject;

/**
 * 跟谱练习数据管理类
 */

public class FollowTimePractiseDataManager {
    private final String TAG = "FollowTimePractiseDataManager";
    /**
     * Guards downloadTrainData: a call made while a load is still running returns at once and gets
     * no callback at all; the worker thread clears the flag in its finally block.
     */
    private volatile boolean isLoading;

    /**
     * Used both to find the zip name in a URL and to build the hashed local file name.
     */
    private final String ZIP_SUFFIX = ".zip";//压缩包格式

    /**
     * Set as the Volley tag on every request this class queues.
     */
    private String requestTag = "getCurUserInfo";

    private Gson gson = new Gson();

    /**
     * Apart from onStart, every method is called on the worker thread, not on the caller's thread.
     */
    public interface DataCallback {
        void onStart();

        void onInfo(String message);

        /**
         * Any of the four audio paths is an empty string when that file is not in the unpacked
         * folder; for types "0" and "1" only the second argument carries a link and imagePaths is
         * null.
         */
        void onFilesReady(
                List<String> imagePaths,
                String banzouPath,
                String yueqiPath,
                String jiepaiPath,
                String yubeipaiPath);

        /**
         * Fired by the detail loaders themselves, so it arrives before onFilesReady.
         */
        void onSuccess(TrainDetailModel.DataBean detail);

        void onError(String s);

        /**
         * Only downloadTrainData fires this, and only when no detail came back or an exception
         * escaped.
         */
        void onFailed(String s);
    }


    /**
     * One slot shared by all methods; null is allowed and every call site checks it.
     */
    private DataCallback callback;

    public void setCallback(DataCallback callback) {
        this.callback = callback;
    }

    /**
     * The type is matched as the exact strings "0", "1" and "2"; any other value loads the detail
     * but calls onFilesReady with nothing.
     */
    public void downloadTrainData(final String itemId, final boolean isCacheData,
                                  final String type
    ) {
        if (!isLoading) {
            isLoading = true;
            if (callback != null) {
                callback.onStart();
            }
            // The detail loaders block on future.get(), so all the work runs on this new thread
            // and not on the caller's.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String errMsg = "";
                    try {
                        String teacherId = UserInfoManager.getInstance().getUserId();
                        String token = UserInfoManager.getInstance().getToken();
                        TrainDetailModel.DataBean trainDetail;
                        // isCacheData decides the endpoint as well as the cache use: the cached
                        // path posts teacher_id, itemid and token, while fetchTrainDetail posts
                        // only userid and id.
                        if (isCacheData) {
                            trainDetail = loadTrainDetailWithCache(teacherId, token, itemId, type);
                        } else {
                            //从网络直接下载  不读取本地数据库
                            trainDetail = fetchTrainDetail(teacherId, itemId);
                        }

                        if (trainDetail != null) {//非空

                            // Only this branch downloads files; types "1" and "0" just pass on a
                            // link that is already in the detail.
                            if (CommonUtil.stringsEqual(type, "2")) {//跟谱练习
                                String trainZipUrl = trainDetail.getZip_url();
                                String filesDirPath = downloadZip(trainZipUrl);
                                // An empty path means downloadZip has already sent onError, so
                                // this branch ends without onFilesReady or onFailed.
                                if (!TextUtils.isEmpty(filesDirPath)) {//下载并解析文件成功

                                    // Image paths come from scanning the unpacked folder, while
                                    // the audio paths below are fixed names that are checked one
                                    // by one.
                                    List<String> imagePaths = FileUtils.listImagePaths(filesDirPath, true);

                                    //自行拼接音乐资源路径, 检查文件是否存在:
                                    String banzouPath = filesDirPath + File.separator + "banzou.mp3";
                                    String yueqiPath = filesDirPath + File.separator + "yueqi.mp3";
                                    String jiepaiPath = filesDirPath + File.separator + "jiepai.mp3";
                                    String yubeipaiPath = filesDirPath + File.separator + "yubeipai.mp3";

                                    LogUtils.logError("test" + banzouPath);

                                    // Each missing audio file becomes an empty string instead of a
                                    // path, so the receiver can tell which tracks the zip really
                                    // held.
                                    if (!FileUtils.fileExists(banzouPath)) {
                                        banzouPath = "";
                                    }
                                    if (!FileUtils.fileExists(yueqiPath)) {
                                        yueqiPath = "";
                                    }
                                    if (!FileUtils.fileExists(jiepaiPath)) {
                                        jiepaiPath = "";
                                    }
                                    if (!FileUtils.fileExists(yubeipaiPath)) {
                                        yubeipaiPath = "";
                                    }


                                    if (callback != null) {
                                        callback.onFilesReady(
                                                imagePaths, banzouPath, yueqiPath, jiepaiPath, yubeipaiPath);
                                    }

                                }
                            } else if (CommonUtil.stringsEqual(type, "1")) {//视频
                                // The video link comes from res_url only when the detail was
                                // parsed by parseTrainDetail with type "1".
                                if (callback != null) {
                                    callback.onFilesReady(
                                            null,
                                            trainDetail.getVideo_url(),
                                            "",
                                            "",
                                            "");
                                }

                            } else if (CommonUtil.stringsEqual(type, "0")) {
                                // For type "0", parseTrainDetail stores res_url as the banshu
                                // link.
                                if (callback != null) {
                                    callback.onFilesReady(
                                            null,
                                            trainDetail.getBanshu_url(),
                                            "",
                                            "",
                                            "");
                                }
                            }
                        } else {
                            // A null detail has already been reported by onInfo from the loader;
                            // this message also goes to onFailed.
                            errMsg = "数据为空";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        errMsg = "跟谱数据加载失败";
                    } finally {
                        // Cleared before the failure callback runs, so a callback that starts a
                        // new load is not ignored.
                        isLoading = false;
                        if (!TextUtils.isEmpty(errMsg)) {
                            if (callback != null) {
                                callback.onFailed(errMsg);
                            }
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Returns the folder of the unpacked zip, or "" after sending onError with the reason; it
     * blocks, so it belongs on a worker thread. Because it is synchronized, two downloads on one
     * instance never unpack at the same time.
     */
    public synchronized String downloadZip(String zipUrl) {
        String path = "";
        String eMsg = "";
        try {
            if (!TextUtils.isEmpty(zipUrl)) {
                //获取练习文件信息，文件名等
                String zipName = getZipName(zipUrl);
                LogUtils.logError(TAG, "zipName=" + zipName + "zipUrl" + zipUrl);
                // The local file name is a hash of the name plus ".zip", e.g. "lesson1.zip" for a
                // URL ending "/files/lesson1.zip"; if getZipName returned null, string
                // concatenation makes this "null.zip".
                String hashZipName = HashUtils.hash((zipName + ZIP_SUFFIX).getBytes());
                //下载
                String zipFilePath = FileUtils.getOrDownloadFile(zipUrl, "gptrain_edu", hashZipName);
                // The download helper signals failure with an empty or null path.
                if (!TextUtils.isEmpty(zipFilePath)) {//下载成功
                    //解压
                    String eduDir = FileUtils.createGptrainEduDir();
                    // The folder is named after the unhashed zip name, so two URLs that end in the
                    // same file name share one folder.
                    String extractDir = eduDir + File.separator + zipName;
                    if (unzipToDir(zipFilePath, extractDir)) {
                        //解压成功
                        path = extractDir;
                    } else {
                        eMsg = "加载失败";
                    }
                } else {
                    eMsg = "下载文件失败";
                }
            } else {
                eMsg = "下载地址为空";
            }
        } catch (Exception e) {
            e.printStackTrace();
            eMsg = "下载文件出现异常";
        } finally {
            // Every failure path sets eMsg, so onError always carries a reason when no path is
            // returned.
            if (TextUtils.isEmpty(path)) {
                if (callback != null) {
                    callback.onError(eMsg);
                }
            }
        }
        return path;
    }

    /**
     * Trace: "/files/lesson1.zip" is cut at the last ".zip" to "/files/lesson1", then after the
     * last "/" to "lesson1". A URL with no "/" keeps the whole prefix, since lastIndexOf gives -1
     * and +1 makes 0; a URL without ".zip" yields null.
     */
    public String getZipName(String url) {
        String zipName = null;
        try {
            if (CommonUtil.containsText(ZIP_SUFFIX, url)) {
                String tempUrl = url.substring(0, url.lastIndexOf(ZIP_SUFFIX));
                zipName = tempUrl.substring(tempUrl.lastIndexOf("/") + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return zipName;
    }

    /**
     * Returns true when the target folder already exists, without looking inside it, so a folder
     * left from an earlier run counts as unpacked and the zip is not opened again.
     */
    public synchronized boolean unzipToDir(String zipPath, String dirPath) {
        boolean result = true;
        try {
            File unzipPath = new File(dirPath);
            // Extraction happens only for a new folder; a missing zip file is the one
            // non-exception way to get false.
            if (!unzipPath.exists()) {
                File file = new File(zipPath);
                if (file.exists()) {
                    FileUtils.unzipFile(file, unzipPath, true);
                } else {
                    result = false;
                    LogUtils.logError("msgg", "礼物包不存在" + dirPath + "zip" + zipPath);
                }
            } else {
                LogUtils.logError("msgg", "礼物文件夹存在" + dirPath);
            }
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }

        return result;
    }


    ////////////////此方法在线程中应用

    /**
     * 从网络下载练习详情
     */
    public TrainDetailModel.DataBean fetchTrainDetail(String teacherId, String itemId) {
        // Blocks the calling thread; it returns the parsed detail or null and reports the outcome
        // itself through onSuccess or onInfo, never onError.
        String eMsg = "跟谱练习数据,加载失败";
        TrainDetailModel.DataBean detail =null;
        try {
            final Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("userid", teacherId);
            paramsMap.put("id", itemId);
            String url = UrlBuilder.buildUrl("app_textbook_train_detail");
            LogUtils.logInfo("tag", "下载跟谱练习细节:" + url + "  map:" + paramsMap.toString());
            // The future serves as both listener and error listener, so future.get() below returns
            // the body or throws on a Volley error.
            final RequestFuture<String> future = RequestFuture.newFuture();

            RequestQueue mQueue = CacheManager.getInstance().getRequestQueue();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, future, future) {
                @Override
                protected Map<String, String> getParams() {
                    return paramsMap;
                }
            };
            stringRequest.setTag(requestTag);
            // In Volley's policy each retry adds timeout times multiplier, so this is 20 s and
            // then 40 s, up to about a minute before get() fails.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
            mQueue.add(stringRequest);
            // get() is called without a time limit and relies on the retry policy to end the wait.
            String json = future.get();


            LogUtils.logError(TAG, "json" + json);
            if (!TextUtils.isEmpty(json)) {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("ret")) {
                    int ret = jsonObject.getInt("ret");
                    // A non-zero ret makes the server's "message" the reported text; if that field
                    // is missing, getString throws and the exception text is used instead.
                    if (ret == 0) {//正确返回数据
                        JSONObject dataJSONObject = jsonObject.getJSONObject("data");
                        if (dataJSONObject != null) {//数据
                            detail=new TrainDetailModel.DataBean();
                            if (dataJSONObject.has("id")) {
                                detail.setId(dataJSONObject.getInt("id"));
                            }
                            if (dataJSONObject.has("textbook_id")) {
                                detail.setTextbook_id(dataJSONObject.getInt("textbook_id"));
                            }
                            if (dataJSONObject.has("lesson")) {
                                detail.setLesson(dataJSONObject.getString("lesson"));
                            }

                            if (dataJSONObject.has("title")) {
                                detail.setTitle(dataJSONObject.getString("title"));
                            }

                            if (dataJSONObject.has("zip_url")) {
                                detail.setZip_url(dataJSONObject.getString("zip_url"));
                            }

                            if (dataJSONObject.has("textbook_title")) {
                                detail.setTextbook_title(dataJSONObject.getString("textbook_title"));
                            }
                            if (dataJSONObject.has("textbook_cover")) {
                                detail.setTextbook_cover(dataJSONObject.getString("textbook_cover"));
                            }

                            if (dataJSONObject.has("textbook_lock")) {
                                detail.setTextbook_lock(dataJSONObject.getInt("textbook_lock"));
                            }


                            // Only zip_url is filled among the resource links here; type-based
                            // routing of res_url exists only in parseTrainDetail.
                            if (dataJSONObject.has("config")) {
                                JSONObject configJSONObject = dataJSONObject.getJSONObject("config");
                                if (configJSONObject != null) {

                                    detail.setConfig(configJSONObject.toString());

                                }
                            }


                        } else {
                            eMsg = "获取数据内容为空";
                        }
                    } else {
                        eMsg = jsonObject.getString("message");
                    }
                } else {
                    eMsg = "获取数据内容有误";
                }
            } else {
                eMsg = "啥都木有啊";
            }
        } catch (Exception e) {
            e.printStackTrace();
            eMsg = "下载跟谱数据,出现异常";
        } finally {
            // Exactly one of onSuccess or onInfo fires, decided only by whether a detail was
            // built.
            if (detail == null) {
                if (callback != null) {
                    callback.onInfo(eMsg);
                }
            } else {
                if (callback != null) {
                    callback.onSuccess(detail);
                }
            }
        }

        return detail;
    }

    /**
     * 加载练习详情：先读取本地缓存，再请求网络数据，并据此更新本地缓存
     */
    public synchronized TrainDetailModel.DataBean loadTrainDetailWithCache(String teacherId, String token, String itemId,String type) {
        // Reconciles two sources: the stored JSON for this item and a fresh response. The raw
        // network text is stored, not the parsed object, so the type argument is applied again on
        // every later read. Because parseTrainDetail never returns null, detailModel is set
        // whenever stored JSON exists and netWorkTrainDetailModel whenever the network body is
        // non-empty.
        String eMsg = "数据,加载失败";
        TrainDetailModel.DataBean detail = null;
        try {
            final Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("teacher_id", teacherId);
            paramsMap.put("itemid", itemId);
            paramsMap.put("token", token);


            //先从本地获取
            String cacheKey =  "courseware_itemid="+itemId;
            // With the key built above, item 42 is stored as "courseware_itemid=42"; the same key
            // is used for query, update, insert and delete.
            String json = "";
            String netJson = "";
            TrainDetailModel detailModel=null;
            TrainDetailModel netWorkTrainDetailModel=null;

            CourseWareLocalModel localModel = null;
            // A database failure is swallowed here, so the method goes on as if nothing was
            // stored.
            try {
                LogUtils.logInfo(TAG, "获取本地子课件数据开始");
                //实例化数据库的管理类
                localModel = CourseWareDbManager.getInstance(BaseApplication.appContext).queryByName(cacheKey);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.logError(TAG, "本地获取zi课件数据失败");
            }



            LogUtils.logInfo("result=" + localModel);
            //本地有存储过的数据
            if (localModel != null) {
                LogUtils.logInfo(TAG,"解析本地zi课件数据开始");

                // json keeps the raw stored text for the string comparison with netJson further
                // down.
                json = localModel.getJson_data();//得到json
                try {

                    if(!TextUtils.isEmpty(json)){
                        detailModel = parseTrainDetail(json,type);
                    }else {
                        LogUtils.logInfo(TAG,"解析本地zi课件数据未空");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    LogUtils.logError(TAG,"解析本地zi课件数据失败");
                    detailModel = null;
                }

            }

            try {
                String url = UrlBuilder.buildUrl("app_courseware_item_detail");
                LogUtils.logInfo("tag", "下载跟谱练习细节:" + url + "  map:" + paramsMap.toString());
                final RequestFuture<String> future = RequestFuture.newFuture();

                RequestQueue mQueue = CacheManager.getInstance().getRequestQueue();
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url, future, future) {
                    @Override
                    protected Map<String, String> getParams() {
                        return paramsMap;
                    }
                };
                stringRequest.setTag(requestTag);

                // A stored copy, even one whose ret was non-zero, switches to Volley's default
                // policy of 2.5 s and one retry, so the stored data is returned sooner when
                // offline.
                if(detailModel==null){
                    LogUtils.logInfo("本地数据为空,则请求网络数据时间增加");
                    // Without a stored copy the wait is 5 s and then 10 s under Volley's backoff.
                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
                }else {
                    LogUtils.logInfo("本地数据已有,则请求网络数据时间较短");
                    stringRequest.setRetryPolicy(new DefaultRetryPolicy());
                }
                mQueue.add(stringRequest);
                // Any network failure only empties netJson, so the stored copy can still be used
                // below.
                netJson = future.get();



            } catch (Exception e) {
                e.printStackTrace();
                eMsg = "网络数据失败";
                LogUtils.logError("网络获取子课件课件数据失败");
                netJson = "";
            }
            LogUtils.logError(TAG, "网络自课件数据" + netJson);

            try {
                if (!TextUtils.isEmpty(netJson)) {
                    // netJson is parsed with the same type as the stored copy so both are
                    // comparable.
                    netWorkTrainDetailModel = parseTrainDetail(netJson,type);
                } else {
                    eMsg = "解析网络zi课件数据失败";
                    LogUtils.logInfo(TAG, "解析网络zi课件数据未空");
                }
            } catch (Exception e) {
                e.printStackTrace();
                eMsg = "解析网络zi课件数据失败";
                LogUtils.logError(TAG, "解析网络zi课件数据失败");
            }

            //两个对象都有数据
            if(netWorkTrainDetailModel!=null&& detailModel !=null){

                // Both sources are present: the network decides, and the stored copy is never
                // returned from this branch.
                LogUtils.logInfo(TAG, "网络与本地数据对比");
                detail = netWorkTrainDetailModel.getData();
                detailModel.getData();
                //网络数据不是空
                if(detail !=null){
                    LogUtils.logInfo(TAG, "网络与本地数据对比,网络数据不是空");
                    eMsg ="";

                    //网络数据与本地数据对比
                    if(!CommonUtil.stringsEqual(netJson, json)){
                        // The comparison is on raw text, so any change in field order or spacing
                        // from the server also rewrites the stored row.
                        LogUtils.logInfo(TAG, "网络与本地数据对比不一致,更新本地数据");
                        //更新本地数据到数据库
                        CourseWareDbManager.getInstance(BaseApplication.appContext).update(cacheKey, netJson, itemId, "0", teacherId);
                        eMsg ="";
                    }else {
                        LogUtils.logInfo(TAG, "网络与本地数据对比一致");
                        eMsg ="";
                    }
                }else{
                    //本地，网络都有数据ret=1
                    // Code 1 keeps the local row but returns no detail, so the local copy is not
                    // used while the server refuses.
                    if(netWorkTrainDetailModel.getRet()==1){
                        // The detail stays null here, so onInfo receives this message and the
                        // caller gets no data.
                        LogUtils.logInfo(TAG, "网络与本地数据对比,网络数据内容是空,此时要删除本地数据了");
                        eMsg = "账号冲突";
                    }else{
                        LogUtils.logInfo(TAG, "网络与本地数据对比,网络数据内容是空,此时要删除本地数据了");
                        eMsg = netWorkTrainDetailModel.getMessage();
                        // Any other server refusal removes the stored row, so the next call finds
                        // no local copy and uses the longer timeout.
                        CourseWareDbManager.getInstance(BaseApplication.appContext).deleteByName(cacheKey); //从数据库中删除数据
                    }

                }


            //仅用网络数据对象不为空
            }else if(netWorkTrainDetailModel!=null&& detailModel ==null){
                // A first successful fetch creates the stored row; a refusal here stores nothing.
                LogUtils.logInfo(TAG, "本地数据为空,使用网络数据");
                detail = netWorkTrainDetailModel.getData();
                if(detail !=null){
                    LogUtils.logInfo(TAG, "本地数据为空,使用网络数据,且数据不为空,这里要插入数据了");
                    // Insert runs only when no row with readable JSON was found, while update
                    // above runs when one was.
                    CourseWareDbManager.getInstance(BaseApplication.appContext).insert(cacheKey, netJson, itemId, "0", teacherId);
                    eMsg ="";
                }else{//网络数据出问题了
                    eMsg = netWorkTrainDetailModel.getMessage();
                }

                //仅用本地数据对象不为空
            }else if(netWorkTrainDetailModel==null&&detailModel !=null){
                // This branch runs only when the network body was empty or the request failed: the
                // offline fallback.
                LogUtils.logInfo(TAG, "网络数据为空,本数据不为空,直接使用本地数");
                detail = detailModel.getData();
                if(detail !=null){
                    LogUtils.logInfo(TAG, "网络数据为空,本数据不为空,直接使用本地数,且数据不为空");
                    eMsg ="";
                }else{
                    eMsg = detailModel.getMessage();
                }

                //两个都为空
            }else{
                // Reached when there was no stored JSON and no network body, e.g. first use while
                // offline.
                LogUtils.logInfo(TAG, "本地数据为空,网络数据为空");
                eMsg = "啥都没有";
            }

        } catch (Exception e) {
            e.printStackTrace();
            eMsg = "下载数据,出现异常";
        } finally {
            // As in fetchTrainDetail, the callback outcome depends only on whether a detail was
            // chosen.
            if (detail == null) {
                if (callback != null) {
                    callback.onInfo(eMsg);
                }
            } else {
                if (callback != null) {
                    callback.onSuccess(detail);
                }
            }

        }
        return detail;
    }

    /**
     * 解析下载的json为model
     */
    private TrainDetailModel parseTrainDetail(String json,String type) {
        // Never throws and never returns null: failures come back as a model with null data and a
        // non-empty message, and success as data plus an empty message.
        String emsg = "数据发生问题";
        TrainDetailModel model = new TrainDetailModel();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("ret")) {
                int ret = jsonObject.getInt("ret");
                // ret is recorded before the data check, so callers can read the server's code
                // even when no data was built.
                model.setRet(ret);
                if (ret == 0) {//正确返回数据
                    JSONObject dataJSONObject = jsonObject.getJSONObject("data");
                    if (dataJSONObject != null) {//数据
                        TrainDetailModel.DataBean detail = new TrainDetailModel.DataBean();
                        if (dataJSONObject.has("id")) {
                            detail.setId(dataJSONObject.getInt("id"));
                        }
                        if (dataJSONObject.has("textbook_id")) {
                            detail.setTextbook_id(dataJSONObject.getInt("textbook_id"));
                        }
                        if (dataJSONObject.has("lesson")) {
                            detail.setLesson(dataJSONObject.getString("lesson"));
                        }
                        if (dataJSONObject.has("type")) {
                            detail.setType(dataJSONObject.getString("type"));
                        }
                        if (dataJSONObject.has("title")) {
                            detail.setTitle(dataJSONObject.getString("title"));
                        }
                        // The single res_url field is stored as the banshu, video or zip link by
                        // type; any other type leaves all three unset.
                        if(CommonUtil.stringsEqual(type,"0")){
                            if (dataJSONObject.has("res_url")) {
                                detail.setBanshu_url(dataJSONObject.getString("res_url"));
                            }
                        }else if(CommonUtil.stringsEqual(type,"1")){
                            if (dataJSONObject.has("res_url")) {
                                detail.setVideo_url(dataJSONObject.getString("res_url"));
                            }
                        }else if(CommonUtil.stringsEqual(type,"2")) {
                            if (dataJSONObject.has("res_url")) {
                                detail.setZip_url(dataJSONObject.getString("res_url"));
                            }
                        }
                        if (dataJSONObject.has("textbook_title")) {
                            detail.setTextbook_title(dataJSONObject.getString("textbook_title"));
                        }

                        if (dataJSONObject.has("textbook_cover")) {
                            detail.setTextbook_cover(dataJSONObject.getString("textbook_cover"));
                        }

                        if (dataJSONObject.has("textbook_lock")) {
                            detail.setTextbook_lock(dataJSONObject.getInt("textbook_lock"));
                        }
                        if (dataJSONObject.has("config")) {
                            // optJSONObject skips a config that is not an object instead of
                            // throwing, so the rest of the detail survives.
                            JSONObject configJSONObject = dataJSONObject.optJSONObject("config");
                            if (configJSONObject != null) {
                                detail.setConfig(configJSONObject.toString());
                            }
                        }


                        // An empty message is the success marker that the finally block copies
                        // into the model.
                        emsg = "";
                        model.setData(detail);


                    } else {
                        emsg = "获取数据内容为空";
                    }
                } else {
                    emsg = jsonObject.getString("message");
                }
            } else {
                emsg = "获取数据内容有误";
            }
        } catch (Exception e) {
            e.printStackTrace();
            emsg = "数据发生问题";
        } finally {
            // Running in finally makes sure every returned model carries a message, including
            // after a parse exception.
            model.setMessage(emsg);
        }
        return model;
    }

}
