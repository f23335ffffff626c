/*
 * Downloads queued lesson content in the background on a single worker thread, so that items are
 * fetched one at a time in the order they were added. Callers pass a key and a LoadDataModel,
 * either through onStartCommand or through startLoading. The key goes into the static ordered
 * pendingKeys list and the model into the static pendingModels map, and both are shared with the
 * worker thread. The worker reads the first key, parses its JSON lesson data with Gson, downloads
 * the cover and each item's image, video or zip, and loads the homework. It broadcasts progress
 * along the way, records any failure text in errorMap and then removes the key. A new worker is
 * started when none exists or when the queue has drained, and getError exposes the failure text
 * once an error broadcast has arrived.
 */
package seldarix.m.seldarix.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import seldarix.m.seldarix.bases.BaseApplication;
import seldarix.mobile.seldarix.common.managers.FollowTimePractiseDataManager;
import seldarix.mobile.seldarix.common.managers.HomeworkManager;
import seldarix.m.seldarix.database.CourseWareDao;
import seldarix.m.seldarix.models.LoadDataModel;
import seldarix.m.seldarix.models.PrepareLessonsModel;
import seldarix.m.seldarix.models.TrainDetailModel;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.FileUtils;
import seldarix.mobile.seldarix.utils.HashUtils;
import seldarix.mobile.seldarix.utils.LogUtils;
import seldarix.mobile.seldarix.utils.UserInfoManager;

/**
 * 使用线程队列下载课程
 */
public class LoadCoursewareService extends Service {
    /**
     * Assigned in onCreate, so getInstance returns null until the system has created the service.
     */
    private static LoadCoursewareService instance;
    /**
     * The single worker. It is null before the first request and after stopThread; startLoading
     * uses that null to decide whether to start a new one.
     */
    DownloadThread workThread;
    private int currentIndex;
    /**
     * Recreated on every startLoading call and reused by sendProgress, so each broadcast
     * overwrites the extras of the previous one.
     */
    Intent broadcastIntent;
    /**
     * Maps each key to its model and is always added to and removed from together with
     * pendingKeys. Its size is the "queue empty" test used by startLoading and isBusy.
     */
    private static ConcurrentHashMap<String,LoadDataModel> pendingModels=new ConcurrentHashMap<>();
    /**
     * Holds the download order; the worker always processes firstElement(). Vector locks each
     * single call, while compound check-then-act steps lock on this object.
     */
    private static  Vector<String > pendingKeys=new Vector<>();
    /**
     * Incremented for each thread started and used only as the id in log lines.
     */
    private  static int threadSeq;

    /**
     * Key to accumulated failure text, written by the worker when any step of a lesson fails.
     */
    private static ConcurrentHashMap<String,String> errorMap=new ConcurrentHashMap<>();
    private  int retryCount=0;

    private final  String TAG="LoadCoursewareService";
    /**
     * One Gson instance, used only from the worker thread to parse lesson JSON.
     */
    Gson gson=new Gson();
    private final String ZIP_SUFFIX=".zip";
    private final String PNG_SUFFIX=".png";
    private final String JPG_SUFFIX=".jpg";
    public LoadCoursewareService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    public static LoadCoursewareService getInstance() {
        return instance;
    }

    /**
     * Returns "" for an empty key or a key with no recorded failure; otherwise returns every
     * failure message for that lesson joined without separators.
     */
    public String getError(String key)
    {
        LogUtils.logInfo(TAG,"获取错误日志"+errorMap.toString()+"关键字"+key);
        return !TextUtils.isEmpty(key)&&errorMap.containsKey(key)?errorMap.get(key):"";
    }
    @Override
    public void onCreate() {
        instance = this;
        currentIndex = 0;
        super.onCreate();
        LogUtils.logInfo(TAG,"onCreate");
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.logInfo(TAG,"onStartCommand");
        // The system can pass a null intent when it restarts a sticky service, and in that case
        // nothing is queued.
        if(intent!=null) {
            String key = intent.getStringExtra("key");
            // The "data" extra must have been put as a Serializable LoadDataModel, or this cast
            // throws.
            LoadDataModel model=(LoadDataModel)intent.getSerializableExtra("data");
            startLoading(key,model);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 开启下载
     * @param key
     * @param model
     */
    public void startLoading(String key,LoadDataModel model)
    {
        // Created before validation, so even a rejected call leaves sendProgress with a usable
        // intent.
        broadcastIntent=new Intent();
        //关键字为空,不添加
        if(TextUtils.isEmpty(key))
        {
            LogUtils.logInfo(TAG,"线程队列关键字必须不能为空");
            return;
        }
        if(model==null)
        {
            LogUtils.logInfo(TAG,"线程队列内容必须不能为空");
            return;
        }
        // Clears the failure text from an earlier attempt so getError does not report it for the
        // retried key.
        if(errorMap.containsKey(key))
        {
            errorMap.remove(key);
        }
        //如果目前线程都已经停止,开启线程
        if(workThread==null)
        {
            // If the key is already queued, its stored model is kept and the new one is dropped,
            // so there are never duplicate keys.
            if(pendingKeys.contains(key))
            {
                LogUtils.logInfo(TAG,"无线程,开启线程,已包含关键字");
            }
            else {
                LogUtils.logInfo(TAG,"无线程,开启线程,添加关键字");
                pendingKeys.add(key);
                pendingModels.put(key,model);
            }

            workThread =new DownloadThread();
            workThread.setThreadId(threadSeq++);
            workThread.setRunning(true);
            workThread.start();
        }
        //已有线程
        else
        {
            LogUtils.logInfo(TAG,"已有线程,检查下载情况");
            // Uses the same monitor as removePending, so the empty check and the add cannot
            // interleave with a removal.
            synchronized (pendingKeys) {
                //如果当前线程执行完结束了,重启线程
                if(pendingModels.size()==0)
                {
                    LogUtils.logInfo(TAG,"已有线程,结束现有线程");
                    stopThread();
                    LogUtils.logInfo(TAG,"已有线程,队列空了,添加关键字");
                    pendingKeys.add(key);
                    pendingModels.put(key,model);
                    LogUtils.logInfo(TAG,"已有线程,结束现有线程后,重启线程");
                    workThread =new DownloadThread();
                    workThread.setThreadId(threadSeq++);
                    workThread.setRunning(true);
                    workThread.start();

                }
                else
                {
                    // A key that is still queued or in progress is ignored, and its model is not
                    // replaced.
                    if(pendingModels.containsKey(key))
                    {
                        LogUtils.logInfo(TAG,"已有线程,队列已包含关键字,请等待");
                        return;
                    }
                    LogUtils.logInfo(TAG,"已有线程,队列不为空,添加关键字");
                    pendingKeys.add(key);
                    pendingModels.put(key,model);
                }
            }
        }
    }

    /**
     * 当前是否繁忙
     * @return
     */
    public boolean isBusy()
    {
        // Still true while the last lesson is downloading, because keys are removed only after
        // processing finishes.
        return (pendingModels.size()!=0);
    }

    /**
     * 发送度进度
     * @param key
     * @param progress
     */
    private void sendProgress(String key,float progress,boolean isError)
    {
        // Null until startLoading has run once, and in that case progress is silently dropped.
        if(broadcastIntent!=null)
        {
            // Receivers filter on this action; progress runs from 0 to 1 and error marks a failed
            // lesson.
            broadcastIntent.setAction("com.seldarix.teacher");
            broadcastIntent.putExtra("progress",progress);
            broadcastIntent.putExtra("key",key);
            broadcastIntent.putExtra("error",isError);
            sendBroadcast(broadcastIntent);
        }
    }

    /**
     * 下载完成后就移除
     */
    private void removePending(String key)
    {
        try {
            // Removes the key from both collections under one lock, so startLoading never sees one
            // collection updated without the other.
            synchronized (pendingKeys) {
                pendingKeys.remove(key);
                pendingModels.remove(key);
            }
            LogUtils.logInfo(TAG, "移除关键字" + key + "完成" + pendingKeys.size()+"MapSize="+ pendingModels.size());
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    /**
     * 停止线程
     */
    private void stopThread() {
        // Clearing running stops the loop before the next key. The interrupt lands in the 200 ms
        // sleep between items, where the inner catch swallows it and the finally removes the
        // current key without recording an error.
        if(workThread!=null)
        {
            try {
                currentIndex=0;
                workThread.setRunning(false);
                workThread.interrupt();
            }catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        // Cleared so the next startLoading call creates a new worker.
        workThread =null;
    }
    /**
     * service销毁
     */
    @Override
    public void onDestroy() {
        LogUtils.logInfo(TAG,"onDestroy");
        // Only the worker is stopped here; the static queue collections are left as they are.
        stopThread();
        super.onDestroy();
    }

    /**
     * 下载线程
     */
    class DownloadThread extends Thread
    {
        private int threadId;
        /**
         * Checked before each key; stopThread sets it to false.
         */
        private boolean running;
        public void setThreadId(int threadId)
        {
            this.threadId=threadId;
        }
        public void setRunning(boolean running) {
            this.running = running;
        }
        @Override
        public void run()
        {
            try {
                LogUtils.logInfo(TAG, "线程" + threadId + "开始启动" + pendingKeys.size());
                // The loop ends when the queue is empty or running is false, and each pass removes
                // exactly one key.
                while (pendingKeys.size() > 0&&running) {
                    //查看第一个元素
                    String key = pendingKeys.firstElement();
                    LogUtils.logInfo(TAG, "线程" + threadId + "获取到关键字" + key + "数据容量"+pendingKeys.size());
                    LoadDataModel model = pendingModels.get(key);
                    LogUtils.logInfo(TAG, "线程" + threadId + "获取到内容" + model);
                    String type = model.getType();
                    String source = model.getData();
                    // Only type "json" is processed. Any other type is removed at once, with no
                    // broadcast.
                    if (CommonUtil.stringsEqual(type, "json")) {
                        LogUtils.logInfo(TAG, "线程" + threadId + "解析数据了"+key);
                        try {
                            // 将json数据变成对象
                            PrepareLessonsModel lessonsModel = gson.fromJson(source, PrepareLessonsModel.class);
                            PrepareLessonsModel.DataBean  lessonData= lessonsModel.getData();

                            if(lessonData!=null) {
                                // Collects failure messages; an empty string at the end means the
                                // whole lesson succeeded.
                                String error="";
                                //1.标题第一页
                                String coverUrl = lessonData.getCover();
                                int id = lessonData.getId();
                                if (!TextUtils.isEmpty(coverUrl)) {
                                    LogUtils.logInfo(TAG, "线程" + threadId + "开始下载标题图片了"+coverUrl);
                                    //下载封面图
                                    String newPath = FileUtils.getOrDownloadSdFile(coverUrl, "gptrain_edu", HashUtils.toHexDigest(coverUrl.getBytes()));
                                    LogUtils.logInfo(TAG, "线程" + threadId + "下载标题图片数据了原地址" + coverUrl+"新地址"+newPath);
                                    if(TextUtils.isEmpty(newPath))
                                    {
                                        LogUtils.logInfo(TAG,"线程"+threadId+"下载标题图片数据了失败"+key);
                                        error+="下载标题图片数据了失败";
                                    }
                                }

                                //3.下载
                                List<PrepareLessonsModel.DataBean.ItemsBean> items = lessonData.getItems();
                                int itemCount = items!=null ? items.size() : 0;
                                // 除内层条目外另算两步
                                int totalSize=2+itemCount;
                                float progress=1.0f/totalSize;
                                sendProgress(key,progress,false);
                                if (items!=null&&itemCount > 0) {
                                    FollowTimePractiseDataManager dataManager = new FollowTimePractiseDataManager();
                                    // Credentials are read once per lesson and reused for every
                                    // item's detail request.
                                    String userId = UserInfoManager.getInstance().getUserId();
                                    String token = UserInfoManager.getInstance().getToken();
                                    //把主要内层下载
                                    for (int i = 0; i < itemCount; i++) {
                                        // This sleep is where an interrupt from stopThread takes
                                        // effect, throwing InterruptedException.
                                        Thread.sleep(200);
                                        PrepareLessonsModel.DataBean.ItemsBean item = items.get(i);
                                        LogUtils.logInfo(TAG,"线程"+threadId+"开始下载内层数据了"+item+"totalSize="+totalSize);
                                        if (item != null) {
                                            //下载数据
                                            TrainDetailModel.DataBean trainData = dataManager.loadTrainDetailWithCache(userId
                                                    , token, item.getId(), item.getType() + "");
                                            if (trainData != null) {
                                                LogUtils.logInfo(TAG, "线程"+threadId+"开始下载内层子数据" + i + "了 " + trainData);
                                                String itemType = trainData.getType();
                                                // Type "0" downloads the banshu image, "1" the video
                                                // and "2" a zip through dataManager. Any other type
                                                // records neither progress nor an error.
                                                if (CommonUtil.stringsEqual(itemType, "0")) {
                                                    String imgURl = trainData.getBanshu_url();
                                                    String imgPath=  "";
                                                    if(!TextUtils.isEmpty(imgURl)) {
                                                        imgPath = FileUtils.getOrDownloadSdFile(imgURl, "gptrain_edu", HashUtils.toHexDigest(imgURl.getBytes()));
                                                        LogUtils.logInfo(TAG, "线程"+threadId+"下载内层子图片数据" + i + "了 类型 " + itemType + "原地址" + imgURl + "新地址" + imgPath);
                                                    }
                                                    // An empty URL also counts as failure, because
                                                    // imgPath stays "".
                                                    if(TextUtils.isEmpty(imgPath))
                                                    {
                                                        LogUtils.logInfo(TAG,"线程"+threadId+"下载内层子图片失败"+i);
                                                        error+="下载"+key+"内层第"+i+"图片失败";
                                                    }
                                                    else
                                                    {
                                                        // Progress advances only on success, so after a
                                                        // failed item the next broadcast may repeat an
                                                        // earlier value.
                                                        progress=(i+2)/(float)totalSize;
                                                        sendProgress(key,progress,false);
                                                    }
                                                } else if (CommonUtil.stringsEqual(itemType, "1")) {
                                                    String videoURl = trainData.getVideo_url();
                                                    String videoPath=  "";
                                                    if(!TextUtils.isEmpty(videoURl))
                                                    {
                                                        videoPath = FileUtils.getOrDownloadSdFile(videoURl, "gptrain_edu", HashUtils.toHexDigest(videoURl.getBytes()));
                                                        LogUtils.logInfo(TAG, "线程"+threadId+"下载内层子视频数据" + i + "了 类型 " + itemType + "原地址" + videoURl + "新地址" + videoPath);
                                                    }
                                                    if(TextUtils.isEmpty(videoPath))
                                                    {
                                                        LogUtils.logInfo(TAG,"线程"+threadId+"下载内层子视频失败"+i);
                                                        error+="下载"+key+"内层第"+i+"视频失败";
                                                    }
                                                    else
                                                    {
                                                        //更新进度
                                                        progress=(i+2)/(float)totalSize;
                                                        sendProgress(key,progress,false);
                                                    }

                                                } else if (CommonUtil.stringsEqual(itemType, "2")) {
                                                    String followZipUrl = trainData.getZip_url();
                                                    String followPath= "";
                                                    if(!TextUtils.isEmpty(followZipUrl)) {
                                                         followPath = dataManager.downloadZip(followZipUrl);
                                                         LogUtils.logInfo(TAG, "线程"+threadId+"下载内层子跟谱数据" + i + "了 类型 " + itemType + "原地址" + followZipUrl + "新地址" + followPath);
                                                    }
                                                    if (TextUtils.isEmpty(followPath)) {
                                                        LogUtils.logInfo(TAG,"线程"+threadId+"下载内层子跟谱失败"+i);
                                                        error+="下载"+key+"内层第"+i+"跟谱失败";
                                                    }
                                                    else
                                                    {
                                                        //更新进度
                                                        progress=(i+2)/(float)totalSize;
                                                        sendProgress(key,progress,false);
                                                    }

                                                }
                                            } else {
                                                LogUtils.logInfo(TAG, "线程"+threadId+"开始下载内层子数据失败了" + i + "了 ");
                                                error+="下载"+key+"内层第"+i+"个数据失败了";
                                            }
                                        }
                                    }
                                }
                                else
                                {
                                    LogUtils.logInfo(TAG, "线程"+threadId+"主要内层列表数据是空数据");
                                }
                                //2.最后一页布置作业
                                HomeworkManager homeworkManager = new HomeworkManager();
                                // Runs after the items; its outcome does not affect the error text
                                // or the load status.
                                homeworkManager.loadHomework(""+id);
                                //更新下载结果
                                if (TextUtils.isEmpty(error)) {
                                    CourseWareDao.getInstance(BaseApplication.appContext).updateLoadStatus(key, "1");
                                    sendProgress(key, 1.0f, false);
                                } else {
                                    // On failure the last successful progress is broadcast with
                                    // error true, and callers can then read the details through
                                    // getError(key).
                                    errorMap.put(key, error);
                                    LogUtils.logInfo(TAG, "线程"+threadId+"出现错误" + key + "ermap" + errorMap.toString());
                                    sendProgress(key, progress, true);
                                }
                            }
                            else {
                                // Null lesson data removes the key without any broadcast or status
                                // change.
                                LogUtils.logInfo(TAG, "线程"+threadId+"主要外层数据是空数据");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.logInfo(TAG, "线程"+threadId+"解析失败" + key);
                        }
                        finally {
                            // Always runs, so the queue advances even when parsing or a download
                            // throws.
                            removePending(key);
                        }
                    } else {
                        //不是json类型直接跳过
                        removePending(key);
                    }
                }
                LogUtils.logInfo(TAG, "线程" + threadId + "结束"+pendingKeys.size());
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }

        }
    }
}
