/*
 * Loads the course category list and the course list of one category through RequestUtils, keeps
 * the last successful results in two fields and reports each outcome to one CourseCallback. In
 * each reply handler a non-null reply with ret 0 stores data before calling the success method. A
 * non-zero ret, a null reply or a VolleyError calls the failure method and logs, leaving stored
 * data unchanged. reset detaches the listener and removes two CacheManager entries.
 */
package seldarix.mobile.seldarix.common.managers;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import seldarix.m.seldarix.models.AllCoursesListModel;
import seldarix.m.seldarix.models.BookCategoryModel;
import seldarix.mobile.seldarix.utils.LogUtils;
import seldarix.mobile.seldarix.utils.RequestUtils;
import seldarix.mobile.seldarix.utils.UserInfoManager;
import seldarix.m.seldarix.utils.http.CacheManager;

public class CourseManager {

    /**
     * Null after reset or before setListener; every callback site checks it, so replies arriving
     * then are stored but reported to no one.
     */
    private CourseCallback listener;

    public void setListener(CourseCallback listener) {
        this.listener = listener;
    }

    public interface CourseCallback {
        void onCategoriesLoaded();

        void onCategoriesFailed();

        void onCoursesLoaded();

        void onCoursesFailed();
    }

    /**
     * 重置缓存,包括界面相关
     */
    public void reset() {
        listener = null;

        CacheManager.getInstance().remove("coursescategory");
        CacheManager.getInstance().remove("courses");
    }

    /**
     * 获取课程分类
     */
    public void loadCourseCategories() {
        Map<String, String> map = new HashMap<>();

        // Categories are fetched through the same bookCategories helper and BookCategoryModel that
        // BookManager uses, here under the key "coursescategory", which matches the key reset
        // removes.
        RequestUtils.bookCategories("coursescategory", map, new Response.Listener<BookCategoryModel>() {
            @Override
            public void onResponse(BookCategoryModel response) {
                handleCategories(response);
            }

            public void handleCategories(final BookCategoryModel response) {
                if (response != null) {
                    if (response.getRet() == 0) {
                        final List<String> categories = response.getData();
                        // Assigned before onCategoriesLoaded so getCategories returns the new list
                        // inside that callback.
                        CourseManager.this.categories = categories;

                        if (listener != null) {
                            listener.onCategoriesLoaded();
                        }
                    } else {
                        // A failed load keeps whatever categories were stored before.
                        if (listener != null) {
                            listener.onCategoriesFailed();
                        }
                        LogUtils.logError("tag", "获取课程分类失败:" + response.getMessage());
                    }
                } else {
                    if (listener != null) {
                        listener.onCategoriesFailed();
                    }
                    LogUtils.logError("tag", "获取课程分类失败！");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (listener != null) {
                    listener.onCategoriesFailed();
                }
                LogUtils.logError("tag", "获取课程分类失败 volleyError:" + volleyError);
            }
        });
    }

    private List<String> categories;

    public List<String> getCategories() {
        return categories;
    }

    /**
     * @param category 分类
     */
    public void loadCourses(String category) {
        Map<String, String> map = new HashMap<>();
        map.put("category", category);
        // Fixed "no" value sent on every course-list request; the category and user id are the
        // parameters that vary.
        map.put("master", "no");
        map.put("userid", UserInfoManager.getInstance().getUserId());

        // Key is "courses" plus the category, e.g. category "english" gives "coursesenglish".
        RequestUtils.courseList("courses" + category, map, new Response.Listener<AllCoursesListModel>() {
            @Override
            public void onResponse(AllCoursesListModel response) {
                handleCourses(response);
            }

            public void handleCourses(final AllCoursesListModel response) {
                if (response != null) {
                    if (response.getRet() == 0) {
                        final List<AllCoursesListModel.DataBean> courses = response.getData();
                        // Replaces the whole list, so getCourses returns whichever category's
                        // reply arrived last.
                        CourseManager.this.courses = courses;
                        if (listener != null) {
                            listener.onCoursesLoaded();
                        }
                    } else {
                        if (listener != null) {
                            listener.onCoursesFailed();
                        }
                        LogUtils.logError("tag", "获取课程分类列表失败:" + response.getMessage());
                    }
                } else {
                    if (listener != null) {
                        listener.onCoursesFailed();
                    }
                    LogUtils.logError("tag", "获取课程分类列表失败！");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (listener != null) {
                    listener.onCoursesFailed();
                }
                LogUtils.logError("tag", "获取课程分类列表失败 volleyError:" + volleyError);
            }
        });
    }

    /**
     * Null until the first successful loadCourses.
     */
    private List<AllCoursesListModel.DataBean> courses;

    public List<AllCoursesListModel.DataBean> getCourses() {
        return courses;
    }
}
