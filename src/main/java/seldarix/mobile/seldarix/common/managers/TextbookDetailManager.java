package seldarix.mobile.seldarix.common.managers;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import seldarix.m.seldarix.models.BookDetailListModel;
import seldarix.m.seldarix.models.BookDetailModel;
import seldarix.mobile.seldarix.utils.LogUtils;
import seldarix.mobile.seldarix.utils.RequestUtils;
import seldarix.mobile.seldarix.utils.UserInfoManager;
import seldarix.m.seldarix.utils.http.CacheManager;

/**
 * 教材详细界面管理类
 * 使用方式：
 * 1、调用setListener方法，设置监听类
 * 2、调用loadTextbookDetail方法，获取教材详细资料数据
 * 3、调用loadPracticeLessons/loadAudioLessons，获取教材后续数据
 * 4、使用完成后，调用cancelRequests方法，清理资源
 */
public class TextbookDetailManager {

    /**
     * Cleared by cancelRequests. Every callback checks it for null, so a response that arrives
     * after that notifies no one.
     */
    private TextbookDetailListener listener;

    /**
     * Each of these three stays null until its own request succeeds. A later success overwrites
     * the earlier value.
     */
    private BookDetailModel.DataBean textbookDetail;
    private List<BookDetailListModel.DataBean.LessonsBean> audioLessons;
    private List<BookDetailListModel.DataBean.LessonsBean>  practiceLessons;

    /**
     * 取消请求等操作
     */
    public void cancelRequests() {
        // The listener is cleared first, so a response already on its way finds no one to notify.
        listener=null;
        // Cancels cached requests under the "app_textbook_detail" tag on the shared CacheManager.
        CacheManager.getInstance().cancelAll("app_textbook_detail");
    }

    /**
     * 设置监听对象
     * @param listener 监听教材详细数据获取的类
     */
    public void setListener(TextbookDetailListener listener) {
        this.listener = listener;
    }

    /**
     * 加载教材详情
     * @param id 教材的id
     */
    public void loadTextbookDetail(final int id) {
        // The id is sent as a decimal string, so 12 becomes "12". The userid is the current
        // user's.
        Map<String, String> params = new HashMap<>();
        params.put("id", "" + id);
        params.put("userid", UserInfoManager.getInstance().getUserId());
        RequestUtils.bookDetail(params, new Response.Listener<BookDetailModel>() {
            @Override
            public void onResponse(BookDetailModel response) {
                handleDetailResponse(response);
            }

            // Only ret 0 counts as success. Any other ret, or a null response, ends in
            // onDetailError.
            public void handleDetailResponse(BookDetailModel response) {
                BookDetailModel detailModel = response;
                if (detailModel != null) {
                    if (detailModel.getRet() == 0) {
                        BookDetailModel.DataBean detailModelData = detailModel.getData();
                        // Stored before the listener is notified, so getTextbookDetail already
                        // returns it inside onDetailLoaded. The data is stored as returned, so it
                        // may be null even on success.
                        textbookDetail = detailModelData;
                        if(listener!=null){
                            listener.onDetailLoaded();
                        }
                    } else {
                        LogUtils.logError("tag", "获取教材详细资料数据失败:" + detailModel.getMessage());
                        if(listener!=null){
                            listener.onDetailError();
                        }
                    }
                } else {
                    LogUtils.logError("tag", "获取教材详细资料数据失败");
                    if(listener!=null){
                        listener.onDetailError();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport failures such as timeouts and HTTP errors arrive here rather than in
                // onResponse.
                LogUtils.logError("tag", "获取教材详细资料数据失败  volleyError:" + error);
                if(listener!=null){
                    listener.onDetailError();
                }
            }
        });
    }

    /**
     * Loads the practice lesson list for a textbook id. Read the result through getPracticeLessons
     * after onPracticeLoaded.
     */
    public void loadPracticeLessons(int id){
        Map<String, String> params = new HashMap<>();
        params.put("id", "" + id);
        params.put("userid", UserInfoManager.getInstance().getUserId());
        RequestUtils.bookTrainList(params, new Response.Listener<BookDetailListModel>() {
            @Override
            public void onResponse(BookDetailListModel response) {
                handlePracticeResponse(response);
            }

            // Three failure paths all end in onPracticeError: a null response, a ret other than 0,
            // and null data.
            public void handlePracticeResponse(BookDetailListModel response) {
                BookDetailListModel detailModel = response;
                if (detailModel != null) {
                    if (detailModel.getRet() == 0) {
                        BookDetailListModel.DataBean data = detailModel.getData();
                        if (data != null) {
                            // Stored before the listener runs. The lesson list is kept as
                            // returned, so it may still be empty or null.
                            practiceLessons = data.getLessons();
                            if (listener != null) {
                                listener.onPracticeLoaded();
                            }
                        } else {
                            LogUtils.logError("tag", "教材跟谱练习列表数据失败:数据为空");
                            if (listener != null) {
                                listener.onPracticeError();
                            }
                        }
                    } else {
                        LogUtils.logError("tag", "教材跟谱练习列表数据失败:" + detailModel.getMessage());
                        if (listener != null) {
                            listener.onPracticeError();
                        }
                    }
                } else {
                    LogUtils.logError("tag", "教材跟谱练习列表数据失败");
                    if (listener != null) {
                        listener.onPracticeError();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logError("tag", "教材跟谱练习列表数据失败  volleyError:" + error);
                if (listener != null) {
                    listener.onPracticeError();
                }
            }
        });
    }

    /**
     * 加载教材教材音频列表
     * @param id  教材的id
     */
    public void loadAudioLessons(int id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", "" + id);
        params.put("userid", UserInfoManager.getInstance().getUserId());
        RequestUtils.bookAudioList(params, new Response.Listener<BookDetailListModel>() {
            @Override
            public void onResponse(BookDetailListModel response) {
                handleAudioResponse(response);
            }

            // Same shape as the practice list: a null response, a ret other than 0 or null data
            // gives onAudioError. Otherwise the lessons are stored before onAudioLoaded.
            public void handleAudioResponse(BookDetailListModel response) {
                BookDetailListModel detailModel = response;
                if (detailModel != null) {
                    if (detailModel.getRet() == 0) {
                        BookDetailListModel.DataBean data = detailModel.getData();
                        if (data != null) {
                            audioLessons = data.getLessons();
                            if (listener != null) {
                                listener.onAudioLoaded();
                            }
                        } else {
                            LogUtils.logError("tag", "教材音频列表数据失败:数据为空");
                            if (listener != null) {
                                listener.onAudioError();
                            }
                        }
                    } else {
                        LogUtils.logError("tag", "教材音频列表数据失败:" + detailModel.getMessage());
                        if (listener != null) {
                            listener.onAudioError();
                        }
                    }
                } else {
                    LogUtils.logError("tag", "教材音频列表数据失败");
                    if (listener != null) {
                        listener.onAudioError();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logError("tag", "教材音频列表数据失败  volleyError:" + error);
                if (listener != null) {
                    listener.onAudioError();
                }
            }
        });
    }



    /**
     * 教材详细界面的监听类
     */
    public interface TextbookDetailListener{

        /**
         * 加载教材详细资料成功
         */
        void onDetailLoaded();

        /**
         * 加载教材详细资料失败
         */
        void onDetailError();

        /**
         * Called only after practiceLessons has been stored.
         */
        void onPracticeLoaded();
        void onPracticeError();

        /**
         * 加载教材音频列表成功
         */
        void onAudioLoaded();

        /**
         * 加载教资料音频列表失败
         */
        void onAudioError();
    }



    /**
     * Returns the stored reference itself. It is null before the first successful load.
     */
    public BookDetailModel.DataBean getTextbookDetail() {
        return textbookDetail;
    }

    public List<BookDetailListModel.DataBean.LessonsBean> getPracticeLessons() {
        return practiceLessons;
    }

    public List<BookDetailListModel.DataBean.LessonsBean> getAudioLessons() {
        return audioLessons;
    }
}
