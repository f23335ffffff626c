/*
 * Loads a textbook's detail and its practice and audio lesson lists, each by textbook id and
 * current user id, and keeps the last successful result of each in its own field. Each load method
 * sends one request through RequestUtils. On success its handler stores the data and then calls
 * the matching success callback, and the caller reads the data through the getters. The three
 * loads do not depend on each other and may run in any order. A failure only calls a failure
 * callback and leaves the stored field as it was, so a getter returns null before the first
 * success and the previous data after a later failure.
 */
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
 * 3、调用loadPracticeLessons/loadVoiceLessons，获取教材后续数据
 * 4、使用完成后，调用cancelRequests方法，清理资源
 */
public class TextbookDetailManager {

    /**
     * Cleared by release. Every callback checks it for null, so a response that arrives
     * after that notifies no one.
     */
    private TextbookDetailListener listener;

    /**
     * Set only by a successful loadBookDetail; read through getBookDetail.
     */
    private BookDetailModel.DataBean textbookDetail;
    /**
     * Set only by a successful loadVoiceLessons; read through getVoiceLessons.
     */
    private List<BookDetailListModel.DataBean.LessonsBean> audioLessons;
    /**
     * Set only by a successful loadPracticeLessons; read through getPracticeLessons.
     */
    private List<BookDetailListModel.DataBean.LessonsBean>  practiceLessons;

    /**
     * 取消请求等操作
     */
    public void release() {
        listener=null;
        // Cancels what CacheManager holds under the tag app_textbook_detail; the stored detail and
        // lesson lists are kept, so the getters still return them afterwards.
        CacheManager.getInstance().cancelAll("app_textbook_detail");
    }

    /**
     * 设置监听对象
     * @param listener 监听教材详细数据获取的类
     */
    public void setListener(TextbookDetailListener listener) {
        // Replaces any earlier listener; replies to requests already sent go to whichever listener
        // is set when they arrive.
        this.listener = listener;
    }

    /**
     * 加载教材详情
     * @param id 教材的id
     */
    public void loadBookDetail(final int id) {
        Map<String, String> params = new HashMap<>();
        // The id is sent as decimal text, so 42 becomes "42"; all three loads send the same two
        // keys.
        params.put("id", "" + id);
        params.put("userid", UserInfoManager.getInstance().getUserId());
        // Volley calls either the Listener or the ErrorListener, so each request that is not
        // cancelled leads to exactly one of onBookDetailSuccess or onBookDetailFailure, if a
        // listener is set.
        RequestUtils.bookDetail(params, new Response.Listener<BookDetailModel>() {
            @Override
            public void onResponse(BookDetailModel response) {
                handleDetailResponse(response);
            }

            // Only ret 0 counts as success. Any other ret, or a null response, ends in
            // onBookDetailFailure.
            public void handleDetailResponse(BookDetailModel response) {
                if (response != null) {
                    if (response.getRet() == 0) {
                        // Stored before the listener is notified, so getBookDetail already
                        // returns it inside onBookDetailSuccess. The data is stored as returned, so it
                        // may be null even on success.
                        textbookDetail = response.getData();
                        if(listener!=null){
                            listener.onBookDetailSuccess();
                        }
                    } else {
                        // The server's message is only logged; the listener is told of the failure
                        // without a reason.
                        LogUtils.logError("tag", "获取教材详细资料数据失败:" + response.getMessage());
                        if(listener!=null){
                            listener.onBookDetailFailure();
                        }
                    }
                } else {
                    LogUtils.logError("tag", "获取教材详细资料数据失败");
                    if(listener!=null){
                        listener.onBookDetailFailure();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error is logged with the VolleyError and then reported as the same
                // failure as a bad ret.
                LogUtils.logError("tag", "获取教材详细资料数据失败  volleyError:" + error);
                if(listener!=null){
                    listener.onBookDetailFailure();
                }
            }
        });
    }

    /**
     * Loads the practice lesson list for a textbook id. Read the result through getPracticeLessons
     * after onPracticeLessonsSuccess.
     */
    public void loadPracticeLessons(int id){
        Map<String, String> params = new HashMap<>();
        params.put("id", "" + id);
        params.put("userid", UserInfoManager.getInstance().getUserId());
        // If loadPracticeLessons is called twice, the reply that arrives last decides what
        // practiceLessons holds.
        RequestUtils.bookTrainList(params, new Response.Listener<BookDetailListModel>() {
            @Override
            public void onResponse(BookDetailListModel response) {
                handlePracticeResponse(response);
            }

            // Three failure paths all end in onPracticeLessonsFailure: a null response, a ret other than 0,
            // and null data.
            public void handlePracticeResponse(BookDetailListModel response) {
                if (response != null) {
                    if (response.getRet() == 0) {
                        // Unlike the detail load, null data here is treated as failure.
                        BookDetailListModel.DataBean data = response.getData();
                        if (data != null) {
                            // The list is stored as the model returns it; an empty list still
                            // counts as success.
                            practiceLessons = data.getLessons();
                            if (listener != null) {
                                listener.onPracticeLessonsSuccess();
                            }
                        } else {
                            LogUtils.logError("tag", "教材跟谱练习列表数据失败:数据为空");
                            if (listener != null) {
                                listener.onPracticeLessonsFailure();
                            }
                        }
                    } else {
                        // As with the detail load, the server's message is only logged.
                        LogUtils.logError("tag", "教材跟谱练习列表数据失败:" + response.getMessage());
                        if (listener != null) {
                            listener.onPracticeLessonsFailure();
                        }
                    }
                } else {
                    LogUtils.logError("tag", "教材跟谱练习列表数据失败");
                    if (listener != null) {
                        listener.onPracticeLessonsFailure();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logError("tag", "教材跟谱练习列表数据失败  volleyError:" + error);
                if (listener != null) {
                    listener.onPracticeLessonsFailure();
                }
            }
        });
    }

    /**
     * 加载教材教材音频列表
     * @param id  教材的id
     */
    public void loadVoiceLessons(int id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", "" + id);
        params.put("userid", UserInfoManager.getInstance().getUserId());
        // Uses bookAudioList with the same parameters as the practice list; only the stored field
        // and the callbacks differ.
        RequestUtils.bookAudioList(params, new Response.Listener<BookDetailListModel>() {
            @Override
            public void onResponse(BookDetailListModel response) {
                handleAudioResponse(response);
            }

            // Same shape as the practice list: a null response, a ret other than 0 or null data
            // gives onVoiceLessonsFailure. Otherwise the lessons are stored before onVoiceLessonsSuccess.
            public void handleAudioResponse(BookDetailListModel response) {
                if (response != null) {
                    if (response.getRet() == 0) {
                        BookDetailListModel.DataBean data = response.getData();
                        if (data != null) {
                            // Overwrites any list from an earlier call, including one loaded for a
                            // different id.
                            audioLessons = data.getLessons();
                            if (listener != null) {
                                listener.onVoiceLessonsSuccess();
                            }
                        } else {
                            LogUtils.logError("tag", "教材音频列表数据失败:数据为空");
                            if (listener != null) {
                                listener.onVoiceLessonsFailure();
                            }
                        }
                    } else {
                        LogUtils.logError("tag", "教材音频列表数据失败:" + response.getMessage());
                        if (listener != null) {
                            listener.onVoiceLessonsFailure();
                        }
                    }
                } else {
                    LogUtils.logError("tag", "教材音频列表数据失败");
                    if (listener != null) {
                        listener.onVoiceLessonsFailure();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logError("tag", "教材音频列表数据失败  volleyError:" + error);
                if (listener != null) {
                    listener.onVoiceLessonsFailure();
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
        void onBookDetailSuccess();

        /**
         * 加载教材详细资料失败
         */
        void onBookDetailFailure();

        /**
         * Called from loadPracticeLessons' handler after practiceLessons is stored, or on any of
         * its failure paths.
         */
        void onPracticeLessonsSuccess();
        void onPracticeLessonsFailure();

        /**
         * 加载教材音频列表成功
         */
        void onVoiceLessonsSuccess();

        /**
         * 加载教资料音频列表失败
         */
        void onVoiceLessonsFailure();
    }



    /**
     * Returns the stored object itself, so changes a caller makes to it are seen by later callers.
     */
    public BookDetailModel.DataBean getBookDetail() {
        return textbookDetail;
    }

    /**
     * The same list object the handler stored, with no copy made.
     */
    public List<BookDetailListModel.DataBean.LessonsBean> getPracticeLessons() {
        return practiceLessons;
    }

    /**
     * Returns the audio lesson list, which is named voice in the public methods and audio in the
     * field.
     */
    public List<BookDetailListModel.DataBean.LessonsBean> getVoiceLessons() {
        return audioLessons;
    }
}
