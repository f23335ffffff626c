/*
 * Fetches textbook categories and the book list of one category through RequestUtils, keeps the
 * last successful lists in fields, and sends QR codes to unlock a textbook; every outcome goes to
 * one BookCallback. In each reply handler a non-null reply with ret 0 stores data, if any, before
 * calling the success method. A non-zero ret, a null reply or a VolleyError logs and calls the
 * failure method, leaving stored data as it was. Callers set the listener, start a load, then read
 * getCategories or getBooks from the success callback; reset detaches the listener and removes
 * three CacheManager entries.
 */
package seldarix.mobile.seldarix.common.managers;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import seldarix.m.seldarix.models.BookCategoryModel;
import seldarix.m.seldarix.models.CategoryBookListModel;
import seldarix.m.seldarix.models.NetBaseModel;
import seldarix.mobile.seldarix.utils.LogUtils;
import seldarix.mobile.seldarix.utils.RequestUtils;
import seldarix.mobile.seldarix.utils.UserInfoManager;
import seldarix.m.seldarix.utils.http.CacheManager;

/**
 * 跟教材管理的数据处理类,更新数据,刷新界面
 */
public class BookManager {

    /**
     * Null before setListener and after reset; every call site checks it, so replies that arrive
     * then still update fields but reach no one.
     */
    private BookCallback listener;

    public void setListener(BookCallback listener) {
        this.listener = listener;
    }

    /**
     * Each request yields at most one call here; only onJoinFailed carries text, which is the
     * server message for a non-zero ret and an empty string otherwise.
     */
    public interface BookCallback {
        void onCategoriesLoaded();

        void onJoinFailed(String error);

        void onCategoriesFailed();

        void onBooksLoaded();

        void onBooksFailed();

        void onJoinSucceeded();
    }

    /**
     * 重置缓存,包括界面相关
     */
    public void reset() {
        // Cleared first so replies still in flight after reset no longer call back the old
        // receiver.
        listener = null;

        // Same key string that loadBookCategories passes to RequestUtils.
        CacheManager.getInstance().remove("bookcategory");
        CacheManager.getInstance().remove("books");
        CacheManager.getInstance().remove("app_textbox_qrCode");
    }

    /**
     * 获取教材分类
     */
    public void loadBookCategories() {
        Map<String, String> map = new HashMap<>();

        RequestUtils.bookCategories("bookcategory", map, new Response.Listener<BookCategoryModel>() {
            @Override
            public void onResponse(BookCategoryModel response) {
                handleCategories(response);
            }

            public void handleCategories(final BookCategoryModel response) {
                if (response != null) {
                    if (response.getRet() == 0) {
                        final List<String> categories = response.getData();
                        // Stored before notifying so getCategories already returns the new list
                        // inside onCategoriesLoaded.
                        setCategories(categories);

                        if (listener != null) {
                            listener.onCategoriesLoaded();
                        }
                    } else {
                        // Failure leaves the previously stored categories in place, so
                        // getCategories may still return an older list.
                        if (listener != null) {
                            listener.onCategoriesFailed();
                        }
                        LogUtils.logError("tag", "获取教材分类失败:" + response.getMessage());
                    }
                } else {
                    if (listener != null) {
                        listener.onCategoriesFailed();
                    }
                    LogUtils.logError("tag", "获取教材分类失败！");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Volley errors take the same failure path as a bad ret, so the callback cannot
                // tell them apart.
                if (listener != null) {
                    listener.onCategoriesFailed();
                }
                LogUtils.logError("tag", "获取教材分类失败 volleyError:" + volleyError);
            }
        });
    }

    private List<String> categories;

    public void setCategories(List<String> categories) {
        this.categories = categories;
    }

    public List<String> getCategories() {
        return categories;
    }

    /**
     * @param category 分类
     */
    public void loadBooks(String category) {
        Map<String, String> map = new HashMap<>();
        map.put("category", category);
        map.put("userid", UserInfoManager.getInstance().getUserId());

        // The key is "books" joined to the category, e.g. category "math" gives "booksmath", so
        // each category has its own key.
        RequestUtils.bookList("books" + category, map, new Response.Listener<CategoryBookListModel>() {
            @Override
            public void onResponse(CategoryBookListModel response) {
                handleBooks(response);
            }

            public void handleBooks(final CategoryBookListModel response) {
                if (response != null) {
                    if (response.getRet() == 0) {
                        final List<CategoryBookListModel.DataBean> books = response.getData();
                        // Replaces the one shared list, so getBooks returns whichever category's
                        // reply arrived last, not necessarily the last one requested.
                        BookManager.this.books = books;
                        if (listener != null) {
                            listener.onBooksLoaded();
                        }
                    } else {
                        if (listener != null) {
                            listener.onBooksFailed();
                        }
                        LogUtils.logError("tag", "获取教材列表失败:" + response.getMessage());
                    }
                } else {
                    if (listener != null) {
                        listener.onBooksFailed();
                    }
                    LogUtils.logError("tag", "获取教材列表失败！");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (listener != null) {
                    listener.onBooksFailed();
                }
                LogUtils.logError("tag", "获取教材列表失败 volleyError:" + volleyError);
            }
        });
    }

    /**
     * 教材列表
     */
    public List<CategoryBookListModel.DataBean> books;

    /**
     * Null until the first successful loadBooks.
     */
    public List<CategoryBookListModel.DataBean> getBooks() {
        return books;
    }

    /**
     * @param code 二维码内容
     */
    public void unlockTextbookByQrCode(String code) {
        Map<String, String> map = new HashMap<>();
        map.put("userid", UserInfoManager.getInstance().getUserId());
        map.put("qrcode", code);

        // Unlock results are not stored; only the callback reports them.
        RequestUtils.scanUnlockTextbook(map, new Response.Listener<NetBaseModel>() {
            @Override
            public void onResponse(NetBaseModel response) {
                handleJoin(response);
            }

            public void handleJoin(final NetBaseModel response) {
                if (response != null) {
                    if (response.getRet() == 0) {
                        if (listener != null) {
                            listener.onJoinSucceeded();
                        }
                    } else {
                        if (listener != null) {
                            // Forwards the server's reason unchanged to the caller.
                            listener.onJoinFailed(response.getMessage());
                        }
                        LogUtils.logError("tag", "加入班级失败:" + response.getMessage());
                    }
                } else {
                    if (listener != null) {
                        // A null reply has no message, so an empty string is passed, as the
                        // network error path below also does.
                        listener.onJoinFailed("");
                    }
                    LogUtils.logError("tag", "加入班级失败！");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (listener != null) {
                    listener.onJoinFailed("");
                }
                LogUtils.logError("tag", "加入班级失败 volleyError:" + volleyError);
            }
        });
    }

}
