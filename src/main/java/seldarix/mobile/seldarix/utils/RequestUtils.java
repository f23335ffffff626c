/*
 * Wraps each server call the app makes in a static method that follows one pattern. It builds the
 * endpoint's URL from a name through UrlBuilder.buildUrl, writes a log line through LogUtils, then
 * passes a cache key, the caller's parameter map, the URL, the model class to parse into and the
 * two Volley callbacks to the shared CacheManager instance. No method returns a value or keeps
 * state of its own, so results and failures reach the caller only through the Response.Listener
 * and Response.ErrorListener it passes in. Most methods use the endpoint name as the cache key, a
 * few groups share one key, and five take the key from the caller. Methods that log map.keySet()
 * or map.toString() throw NullPointerException on a null map before any request is made.
 */
package seldarix.mobile.seldarix.utils;

import com.android.volley.Response;

import java.util.Map;

import seldarix.m.seldarix.models.AllCoursesListModel;
import seldarix.m.seldarix.models.AppUserInfoModel;
import seldarix.m.seldarix.models.BaseModel;
import seldarix.m.seldarix.models.BookCategoryModel;
import seldarix.m.seldarix.models.BookDetailListModel;
import seldarix.m.seldarix.models.BookDetailModel;
import seldarix.m.seldarix.models.CampusTeacherListModel;
import seldarix.m.seldarix.models.CategoryBookListModel;
import seldarix.m.seldarix.models.ClassDetailHwModel;
import seldarix.m.seldarix.models.ClassDetailModel;
import seldarix.m.seldarix.models.ClassListModel;
import seldarix.m.seldarix.models.CoursePlayModel;
import seldarix.m.seldarix.models.CurrentLearnLesson;
import seldarix.m.seldarix.models.CurrentLearnTextBook;
import seldarix.m.seldarix.models.FeedBackListModel;
import seldarix.m.seldarix.models.HomeWorkVideoDetailModel;
import seldarix.m.seldarix.models.HomeWorkVideoListModel;
import seldarix.m.seldarix.models.LCourseDetailModel;
import seldarix.m.seldarix.models.LearnFragLessonModel;
import seldarix.m.seldarix.models.LearnFragTextBookModel;
import seldarix.m.seldarix.models.LoginModel;
import seldarix.m.seldarix.models.MainOneHomeScrollPicModel;
import seldarix.m.seldarix.models.MasterListModel;
import seldarix.m.seldarix.models.MyCampusListModel;
import seldarix.m.seldarix.models.NetBaseModel;
import seldarix.m.seldarix.models.NoticeListModel;
import seldarix.m.seldarix.models.PrepareLessonsModel;
import seldarix.m.seldarix.models.QRCodeModel;
import seldarix.m.seldarix.models.SchoolInfoModel;
import seldarix.m.seldarix.models.ShowCmtModel;
import seldarix.m.seldarix.models.StudentHWNoUpModel;
import seldarix.m.seldarix.models.StudentHWUpedModel;
import seldarix.m.seldarix.models.StudentHomeWorkVideoModel;
import seldarix.m.seldarix.models.TodayClassModel;
import seldarix.m.seldarix.models.VersionModel;
import seldarix.m.seldarix.network.UrlBuilder;
import seldarix.m.seldarix.utils.http.CacheManager;

/**
 * Has only static methods and no fields, so callers never create an instance, and the only state
 * the methods have in common is whatever sits behind CacheManager.getInstance(). In every method
 * the Class argument and the Listener's type parameter name the same model. A new method should
 * keep that pairing so that the object CacheManager is asked to build is the type its listener is
 * declared to receive.
 */
public class RequestUtils {

    /**
     * 用户登录
     */
    public static void login(Map<String, String> hashMap, Response.Listener<LoginModel> l, Response.ErrorListener errorListener) {
        // Only the endpoint name is passed to UrlBuilder, so how the full address is formed is
        // decided there, and each method here only picks a name.
        String url = UrlBuilder.buildUrl("login");
        // The tag np_RequestUtils is used by the five account and registration methods, most other
        // methods log under TAG and versionInfo uses msgmsg, so a log filter must include all
        // three tags to follow every request.
        LogUtils.logInfo("np_RequestUtils", "用户登录:" + url);
        // only parameter names are logged, values may hold credentials
        LogUtils.logInfo("np_RequestUtils", "用户登录参数：" + hashMap.keySet().toString());
        // The cache key "login" is shared with validateLogin, and both parse the reply into
        // LoginModel, so anything CacheManager ties to the key is common to the two calls.
        CacheManager.getInstance().request("login", hashMap, url, LoginModel.class, l, errorListener);
    }

    /**
     * 验证用户登录
     */
    public static void validateLogin(Map<String, String> hashMap, Response.Listener<LoginModel> l, Response.ErrorListener errorListener) {
        // Calls app_validate_user but reuses login's cache key and model, so a reply from this
        // endpoint is parsed exactly like a login reply.
        String url = UrlBuilder.buildUrl("app_validate_user");
        LogUtils.logInfo("np_RequestUtils", "验证用户登录:" + url);
        // hashMap.keySet() throws NullPointerException on a null map, so callers must pass a
        // map, even if it is empty. Only parameter names are logged, values may hold credentials.
        LogUtils.logInfo("np_RequestUtils", "验证用户登录参数：" + hashMap.keySet().toString());
        // The map is passed on unchanged, so the caller chooses every request parameter, and
        // nothing here adds, removes or checks fields.
        CacheManager.getInstance().request("login", hashMap, url, LoginModel.class, l, errorListener);
    }

    /**
     * 教师注册第一步
     */
    public static void teacherRegister(Map<String, String> hashMap, Response.Listener<LoginModel> l, Response.ErrorListener errorListener) {
        // The key "register" is shared with teacherInfo and schoolDistrictInfo, and all three
        // parse the reply into LoginModel. A null map fails at the keySet call below.
        String url = UrlBuilder.buildUrl("app_teacher_register");
        // teacherInfo logs this same label, so log lines from the two endpoints can be told apart
        // only by the URL printed after it.
        LogUtils.logInfo("np_RequestUtils", "教师注册第一步:" + url);
        // only parameter names are logged, values may hold credentials
        LogUtils.logInfo("np_RequestUtils", "教师注册第一步：" + hashMap.keySet().toString());
        CacheManager.getInstance().request("register", hashMap, url, LoginModel.class, l, errorListener);
    }

    /**
     * 教师信息
     */
    public static void teacherInfo(Map<String, String> hashMap, Response.Listener<LoginModel> l, Response.ErrorListener errorListener) {
        // Calls app_teacher_info but sends the request under the shared register key and the same
        // log labels as teacherRegister, so the endpoint name is the only difference between the
        // two calls.
        String url = UrlBuilder.buildUrl("app_teacher_info");
        LogUtils.logInfo("np_RequestUtils", "教师注册第一步:" + url);
        // keySet() throws NullPointerException on a null map, after the URL line above has already
        // been logged. Only names are printed: for a HashMap holding uid=7 and name=x the line
        // ends with [uid, name], in the map's iteration order.
        LogUtils.logInfo("np_RequestUtils", "教师注册第一步：" + hashMap.keySet().toString());
        CacheManager.getInstance().request("register", hashMap, url, LoginModel.class, l, errorListener);
    }

    /**
     * 校区负责人注册第二步
     */
    public static void schoolDistrictInfo(Map<String, String> hashMap, Response.Listener<LoginModel> l, Response.ErrorListener errorListener) {
        // Third user of the "register" key and of LoginModel. A null map throws at the keySet
        // call, as in the other registration steps.
        String url = UrlBuilder.buildUrl("app_school_district_info");
        // The URL is logged first, so on a null map this line still appears before the keySet call
        // that follows throws.
        LogUtils.logInfo("np_RequestUtils", "校区负责人注册第二步:" + url);
        LogUtils.logInfo("np_RequestUtils", "校区负责人注册第二步：" + hashMap.keySet().toString());
        CacheManager.getInstance().request("register", hashMap, url, LoginModel.class, l, errorListener);
    }

    /**
     * 获取教材分类
     */
    public static void bookCategories(String cacheKey, Map<String, String> map, Response.Listener<BookCategoryModel> listener, Response.ErrorListener errorListener) {
        // Unlike most methods, the cache key comes from the caller, so different screens can pass
        // different keys for the same URL. Only the URL is logged here, so a null map is never
        // touched in this method and reaches CacheManager as passed.
        String url = UrlBuilder.buildUrl("app_get_category");
        LogUtils.logInfo("TAG", "教材分类:" + url);
        CacheManager.getInstance().request(cacheKey, map, url, BookCategoryModel.class, listener, errorListener);
    }

    /**
     * 获取教材列表
     */
    public static void bookList(String cacheKey, Map<String, String> map, Response.Listener<CategoryBookListModel> listener, Response.ErrorListener errorListener) {
        // The endpoint name is passed to UrlBuilder exactly as written, and changing its letters
        // changes which name UrlBuilder is given. The cache key is chosen by the caller, as in
        // bookCategories.
        String url = UrlBuilder.buildUrl("app_textboook_list");
        // String concatenation prints the map's toString form, for example {page=1} for a HashMap.
        // A null map prints as null here instead of throwing, so this log line never stops the
        // request.
        LogUtils.logInfo("TAG", "教材列表:" + url + "  map:" + map);
        CacheManager.getInstance().request(cacheKey, map, url, CategoryBookListModel.class, listener, errorListener);
    }

    /**
     * 获取教材详细资料接口
     */
    public static void bookDetail(Map<String, String> map, Response.Listener<BookDetailModel> listener, Response.ErrorListener errorListener) {
        // Uses its own endpoint name as the cache key. bookTrainList and bookAudioList reuse this
        // same key but parse into BookDetailListModel instead of BookDetailModel.
        String url = UrlBuilder.buildUrl("app_textbook_detail");
        LogUtils.logInfo("TAG", "获取教材详细资料接口:" + url + "  map:" + map);
        CacheManager.getInstance().request("app_textbook_detail", map, url, BookDetailModel.class, listener, errorListener);
    }

    /**
     * 教材跟谱练习列表
     */
    public static void bookTrainList(Map<String, String> map, Response.Listener<BookDetailListModel> listener, Response.ErrorListener errorListener) {
        String url = UrlBuilder.buildUrl("app_textbook_train_list");
        LogUtils.logInfo("TAG", "教材跟谱练习列表:" + url + "  map:" + map);
        // The cache key is app_textbook_detail, not this method's own endpoint name, so it is
        // shared with bookDetail and bookAudioList.
        CacheManager.getInstance().request("app_textbook_detail", map, url, BookDetailListModel.class, listener, errorListener);
    }

    /**
     * 教材音频列表
     */
    public static void bookAudioList(Map<String, String> map, Response.Listener<BookDetailListModel> listener, Response.ErrorListener errorListener) {
        String url = UrlBuilder.buildUrl("app_textbook_audio_list");
        LogUtils.logInfo("TAG", "教材音频列表:" + url + "  map:" + map);
        // This is the third method on the app_textbook_detail key, and its reply is parsed into
        // the same BookDetailListModel as the practice list above.
        CacheManager.getInstance().request("app_textbook_detail", map, url, BookDetailListModel.class, listener, errorListener);
    }

    /**
     * 获取大师列表
     */
    public static void masterList(String cacheKey, Map<String, String> map, Response.Listener<MasterListModel> listener, Response.ErrorListener errorListener) {
        // Another method keyed by the caller, like bookCategories and bookList, and its listener
        // receives a MasterListModel.
        String url = UrlBuilder.buildUrl("app_master_list");
        LogUtils.logInfo("TAG", "获取大师列表:" + url + "  map:" + map);
        CacheManager.getInstance().request(cacheKey, map, url, MasterListModel.class, listener, errorListener);
    }

    /**
     * 获取课程列表
     */
    public static void courseList(String cacheKey, Map<String, String> map, Response.Listener<AllCoursesListModel> listener, Response.ErrorListener errorListener) {
        // The list call takes its cache key from the caller, while the course detail call below
        // uses a fixed key.
        String url = UrlBuilder.buildUrl("app_lesson_list");
        LogUtils.logInfo("TAG", "获取课程列表:" + url + "  map:" + map);
        CacheManager.getInstance().request(cacheKey, map, url, AllCoursesListModel.class, listener, errorListener);
    }

    /**
     * 获取课程详情
     */
    public static void courseDetail(Map<String, String> map, Response.Listener<LCourseDetailModel> listener, Response.ErrorListener errorListener) {
        String url = UrlBuilder.buildUrl("app_lesson_detail");
        LogUtils.logInfo("TAG", "获取课程详情:" + url + "  map:" + map);
        // From here to the end, each method passes a fixed cache key equal to the endpoint name it
        // gives UrlBuilder. versionInfo is the exception, taking its key from the caller.
        CacheManager.getInstance().request("app_lesson_detail", map, url, LCourseDetailModel.class, listener, errorListener);
    }

    /**
     * 获取课程课程播放页面数据
     */
    public static void coursePlayList(Map<String, String> map, Response.Listener<CoursePlayModel> listener, Response.ErrorListener errorListener) {
        String url = UrlBuilder.buildUrl("app_lesson_video_list");
        LogUtils.logInfo("TAG", "获取课程课程播放页面数据:" + url + "  map:" + map);
        // Play-page data has its own endpoint, key and model, separate from the course detail
        // above, so the two replies never share a key.
        CacheManager.getInstance().request("app_lesson_video_list", map, url, CoursePlayModel.class, listener, errorListener);
    }

    /**
     * 我的校区列表数据
     */
    public static void myCampusList(Map<String, String> map, Response.Listener<MyCampusListModel> listener, Response.ErrorListener errorListener) {
        String url = UrlBuilder.buildUrl("app_myschool_list");
        LogUtils.logInfo("TAG", "我的校区列表数据:" + url + "  map:" + map);
        // An empty map is logged as {} and still sent, since nothing here checks the map's size or
        // contents.
        CacheManager.getInstance().request("app_myschool_list", map, url, MyCampusListModel.class, listener, errorListener);
    }

    /**
     * 校区详情数据
     */
    public static void schoolInfo(Map<String, String> map, Response.Listener<SchoolInfoModel> listener, Response.ErrorListener errorListener) {
        String url = UrlBuilder.buildUrl("app_school_info");
        LogUtils.logInfo("TAG", "校区详情数据:" + url + "  map:" + map);
        // The listener receives a SchoolInfoModel, and a failed request reaches only the
        // errorListener.
        CacheManager.getInstance().request("app_school_info", map, url, SchoolInfoModel.class, listener, errorListener);
    }

    /**
     * 校区教师列表数据
     */
    public static void schoolTeacherList(Map<String, String> map, Response.Listener<CampusTeacherListModel> listener, Response.ErrorListener errorListener) {
        String url = UrlBuilder.buildUrl("app_school_teacher_list");
        LogUtils.logInfo("TAG", "校区教师列表数据:" + url + "  map:" + map);
        // The teacher list and the teacher removal in deleteSchoolTeacher use different endpoints
        // and keys, so removing a teacher does not reuse this list's key.
        CacheManager.getInstance().request("app_school_teacher_list", map, url, CampusTeacherListModel.class, listener, errorListener);
    }

    /**
     * 教师绑定新校区数据
     */
    public static void addSchoolTeacher(Map<String, String> map, Response.Listener<BaseModel> listener, Response.ErrorListener errorListener) {
        String url = UrlBuilder.buildUrl("app_add_school_teacher");
        LogUtils.logInfo("TAG", "教师绑定新校区数据:" + url + "  map:" + map);
        // Write calls such as this one parse into BaseModel, while addClass, deleteClassStudent,
        // changeHeadImage, sendClassNotice, joinClass and scanUnlockTextbook parse into
        // NetBaseModel. The listener a caller passes must match the class that method uses.
        CacheManager.getInstance().request("app_add_school_teacher", map, url, BaseModel.class, listener, errorListener);
    }

    /**
     * 创建新校区数据
     */
    public static void addSchool(Map<String, String> map, Response.Listener<BaseModel> listener, Response.ErrorListener errorListener) {
        String url = UrlBuilder.buildUrl("app_add_school");
        LogUtils.logInfo("TAG", "创建新校区数据:" + url + "  map:" + map);
        // Creating a campus and binding a teacher to one use separate endpoints and keys, though
        // both parse the reply into BaseModel.
        CacheManager.getInstance().request("app_add_school", map, url, BaseModel.class, listener, errorListener);
    }

    /**
     * 二维码展示数据
     */
    public static void schoolJoinQrCode(Map<String, String> map, Response.Listener<QRCodeModel> listener, Response.ErrorListener errorListener) {
        String url = UrlBuilder.buildUrl("app_join_school_qrcode");
        LogUtils.logInfo("TAG", "二维码展示数据:" + url + "  map:" + map);
        // schoolJoinQrCode and classJoinQrCode both parse into QRCodeModel but keep separate
        // endpoint names and keys, so the two codes are requested independently.
        CacheManager.getInstance().request("app_join_school_qrcode", map, url, QRCodeModel.class, listener, errorListener);
    }

    /**
     * 用户信息数据
     */
    public static void userInfo(Map<String, String> map, Response.Listener<AppUserInfoModel> listener, Response.ErrorListener errorListener) {
        String url = UrlBuilder.buildUrl("app_user_info");
        LogUtils.logInfo("TAG", "用户信息数据:" + url + "  map:" + map);
        // The listener receives an AppUserInfoModel, and the caller's map alone decides what the
        // request carries.
        CacheManager.getInstance().request("app_user_info", map, url, AppUserInfoModel.class, listener, errorListener);
    }

    /**
     * 删除教师数据
     */
    public static void deleteSchoolTeacher(Map<String, String> map, Response.Listener<BaseModel> listener, Response.ErrorListener errorListener) {
        String url = UrlBuilder.buildUrl("app_school_del_teacher");
        LogUtils.logInfo("TAG", "删除教师数据:" + url + "  map:" + map);
        // Uses app_school_del_teacher as both endpoint name and key, and the listener receives
        // BaseModel.
        CacheManager.getInstance().request("app_school_del_teacher", map, url, BaseModel.class, listener, errorListener);
    }

    /**
     * 添加班级数据
     */
    public static void addClass(Map<String, String> map, Response.Listener<NetBaseModel> listener, Response.ErrorListener errorListener) {
        String url = UrlBuilder.buildUrl("app_add_class");
        LogUtils.logInfo("TAG", "添加班级数据:" + url + "  map:" + map);
        // This is one of the six NetBaseModel methods. Because Response.Listener is generic and
        // invariant, a listener typed for BaseModel does not compile here.
        CacheManager.getInstance().request("app_add_class", map, url, NetBaseModel.class, listener, errorListener);
    }

    /**
     * 老师获取班级列表数据
     */
    public static void classList(Map<String, String> map, Response.Listener<ClassListModel> listener, Response.ErrorListener errorListener) {
        String url = UrlBuilder.buildUrl("app_class_list");
        LogUtils.logInfo("TAG", "老师获取班级列表数据:" + url + "  map:" + map);
        // The class list the teacher sees is parsed into ClassListModel under its own fixed key.
        CacheManager.getInstance().request("app_class_list", map, url, ClassListModel.class, listener, errorListener);
    }

    /**
     * 加入班级二维码数据
     */
    public static void classJoinQrCode(Map<String, String> map, Response.Listener<QRCodeModel> listener, Response.ErrorListener errorListener) {
        String url = UrlBuilder.buildUrl("app_join_class_qrcode");
        LogUtils.logInfo("TAG", "加入班级二维码数据:" + url + "  map:" + map);
        // Shares QRCodeModel with schoolJoinQrCode but keeps the key app_join_class_qrcode.
        CacheManager.getInstance().request("app_join_class_qrcode", map, url, QRCodeModel.class, listener, errorListener);
    }

    /**
     * 班级详情数据
     */
    public static void classDetail(Map<String, String> map, Response.Listener<ClassDetailModel> listener, Response.ErrorListener errorListener) {
        String url = UrlBuilder.buildUrl("app_class_detail");
        LogUtils.logInfo("TAG", "班级详情数据:" + url + "  map:" + map);
        // Class detail is parsed into ClassDetailModel, while the homework list for a class comes
        // from teacherHomeworkList under a separate key.
        CacheManager.getInstance().request("app_class_detail", map, url, ClassDetailModel.class, listener, errorListener);
    }

    /**
     * 删除班级中的学生数据
     */
    public static void deleteClassStudent(Map<String, String> map, Response.Listener<NetBaseModel> listener, Response.ErrorListener errorListener) {
        String url = UrlBuilder.buildUrl("app_class_delete_user");
        LogUtils.logInfo("TAG", "删除班级中的学生数据:" + url + "  map:" + map);
        // Another NetBaseModel write, so its listener must be typed for NetBaseModel and not for
        // BaseModel.
        CacheManager.getInstance().request("app_class_delete_user", map, url, NetBaseModel.class, listener, errorListener);
    }

    /**
     * 修改头像数据
     */
    public static void changeHeadImage(Map<String, String> map, Response.Listener<NetBaseModel> listener, Response.ErrorListener errorListener) {
        String url = UrlBuilder.buildUrl("app_change_headimg");
        LogUtils.logInfo("TAG", "修改头像数据:" + url + "  map:" + map);
        // The map is logged in full with its toString form and then sent unchanged, so whatever
        // the caller puts in it appears in the log line.
        CacheManager.getInstance().request("app_change_headimg", map, url, NetBaseModel.class, listener, errorListener);
    }

    /**
     * 备课数据
     */
    public static void prepareLessonDetailEdit(Map<String, String> map, Response.Listener<PrepareLessonsModel> listener, Response.ErrorListener errorListener) {
        String url = UrlBuilder.buildUrl("app_courseware_detail_edit");
        LogUtils.logInfo("TAG", "备课数据:" + url + "  map:" + map);
        // This method and prepareLessons share the model PrepareLessonsModel and the same log
        // label, but they use distinct endpoints and keys, so their log lines differ only in the
        // URL.
        CacheManager.getInstance().request("app_courseware_detail_edit", map, url, PrepareLessonsModel.class, listener, errorListener);
    }

    /**
     * 备课数据
     */
    public static void prepareLessons(Map<String, String> map, Response.Listener<PrepareLessonsModel> listener, Response.ErrorListener errorListener) {
        String url = UrlBuilder.buildUrl("app_preLessons");
        LogUtils.logInfo("TAG", "备课数据:" + url + "  map:" + map);
        // Same model as prepareLessonDetailEdit, with its own key app_preLessons.
        CacheManager.getInstance().request("app_preLessons", map, url, PrepareLessonsModel.class, listener, errorListener);
    }

    /**
     * 教师发消息数据
     */
    public static void sendClassNotice(Map<String, String> map, Response.Listener<NetBaseModel> listener, Response.ErrorListener errorListener) {
        String url = UrlBuilder.buildUrl("app_send_class_notice");
        LogUtils.logInfo("TAG", "教师发消息数据:" + url + "  map:" + map);
        // Sending a notice returns NetBaseModel, while the notice list below returns
        // NoticeListModel.
        CacheManager.getInstance().request("app_send_class_notice", map, url, NetBaseModel.class, listener, errorListener);
    }

    /**
     * 教师消息列表数据
     */
    public static void teacherNoticeList(Map<String, String> map, Response.Listener<NoticeListModel> listener, Response.ErrorListener errorListener) {
        String url = UrlBuilder.buildUrl("app_teacher_notice_list");
        LogUtils.logInfo("TAG", "教师消息列表数据:" + url + "  map:" + map);
        // The listener receives a NoticeListModel under the fixed key app_teacher_notice_list.
        CacheManager.getInstance().request("app_teacher_notice_list", map, url, NoticeListModel.class, listener, errorListener);
    }

    /**
     * 未读消息的学生列表数据
     */
    public static void noReadNoticeUsers(Map<String, String> map, Response.Listener<FeedBackListModel> listener, Response.ErrorListener errorListener) {
        String url = UrlBuilder.buildUrl("app_notice_noread_users");
        LogUtils.logInfo("TAG", "未读消息的学生列表数据:" + url + "  map:" + map);
        // The list of students who have not read a notice is parsed into FeedBackListModel.
        CacheManager.getInstance().request("app_notice_noread_users", map, url, FeedBackListModel.class, listener, errorListener);
    }

    /**
     * 教师获取当日课程数据
     */
    public static void todayClass(Map<String, String> map, Response.Listener<TodayClassModel> listener, Response.ErrorListener errorListener) {
        String url = UrlBuilder.buildUrl("app_today_class");
        LogUtils.logInfo("TAG", "教师获取当日课程数据:" + url + "  map:" + map);
        // The listener receives a TodayClassModel under the fixed key app_today_class.
        CacheManager.getInstance().request("app_today_class", map, url, TodayClassModel.class, listener, errorListener);
    }

    /**
     * 教师留作业列表数据
     */
    public static void teacherHomeworkList(Map<String, String> map, Response.Listener<ClassDetailHwModel> listener, Response.ErrorListener errorListener) {
        String url = UrlBuilder.buildUrl("app_teacher_homework_list");
        LogUtils.logInfo("TAG", "教师留作业列表数据:" + url + "  map:" + map);
        // The homework list the teacher assigned is parsed into ClassDetailHwModel.
        CacheManager.getInstance().request("app_teacher_homework_list", map, url, ClassDetailHwModel.class, listener, errorListener);
    }

    /**
     * 未交作业列表数据
     */
    public static void unsubmittedHomeworkList(Map<String, String> map, Response.Listener<StudentHWNoUpModel> listener, Response.ErrorListener errorListener) {
        String url = UrlBuilder.buildUrl("app_nohand_homework_list");
        LogUtils.logInfo("TAG", "未交作业列表数据:" + url + "  map:" + map);
        // Unsubmitted and submitted homework lists use different endpoints, keys and models
        // (StudentHWNoUpModel here, StudentHWUpedModel below), so each listener is typed for its
        // own list.
        CacheManager.getInstance().request("app_nohand_homework_list", map, url, StudentHWNoUpModel.class, listener, errorListener);
    }

    /**
     * 已交作业列表数据
     */
    public static void submittedHomeworkList(Map<String, String> map, Response.Listener<StudentHWUpedModel> listener, Response.ErrorListener errorListener) {
        String url = UrlBuilder.buildUrl("app_ishand_homework_list");
        LogUtils.logInfo("TAG", "已交作业列表数据:" + url + "  map:" + map);
        // The listener receives a StudentHWUpedModel under the key app_ishand_homework_list.
        CacheManager.getInstance().request("app_ishand_homework_list", map, url, StudentHWUpedModel.class, listener, errorListener);
    }

    /**
     * 教师获取学生作业数据
     */
    public static void studentHomeworkVideo(Map<String, String> map, Response.Listener<StudentHomeWorkVideoModel> listener, Response.ErrorListener errorListener) {
        String url = UrlBuilder.buildUrl("app_get_homework_video");
        LogUtils.logInfo("TAG", "教师获取学生作业数据:" + url + "  map:" + map);
        // The listener receives a StudentHomeWorkVideoModel, which is a different model from the
        // HomeWorkVideoDetailModel that homeworkVideoDetail returns.
        CacheManager.getInstance().request("app_get_homework_video", map, url, StudentHomeWorkVideoModel.class, listener, errorListener);
    }

    /**
     * 老师提交点评数据
     */
    public static void commentHomework(Map<String, String> map, Response.Listener<BaseModel> listener, Response.ErrorListener errorListener) {
        String url = UrlBuilder.buildUrl("app_comment_homework");
        LogUtils.logInfo("TAG", "老师提交点评数据:" + url + "  map:" + map);
        // Submitting a teacher's remark returns BaseModel, while the comment list below parses
        // into ShowCmtModel.
        CacheManager.getInstance().request("app_comment_homework", map, url, BaseModel.class, listener, errorListener);
    }

    /**
     * 评论列表
     */
    public static void commentList(Map<String, String> map, Response.Listener<ShowCmtModel> listener, Response.ErrorListener errorListener) {
        String url = UrlBuilder.buildUrl("app_comment_list");
        LogUtils.logInfo("TAG", "评论列表:" + url + "  map:" + map);
        // The listener receives a ShowCmtModel under the fixed key app_comment_list.
        CacheManager.getInstance().request("app_comment_list", map, url, ShowCmtModel.class, listener, errorListener);
    }

    /**
     * 提交评论
     */
    public static void submitComment(Map<String, String> map, Response.Listener<BaseModel> listener, Response.ErrorListener errorListener) {
        String url = UrlBuilder.buildUrl("app_sub_comment");
        LogUtils.logInfo("TAG", "提交评论:" + url + "  map:" + map);
        // Posting a comment uses app_sub_comment as both endpoint and key, separate from the
        // teacher remark endpoint.
        CacheManager.getInstance().request("app_sub_comment", map, url, BaseModel.class, listener, errorListener);
    }

    /**
     * 获取视频作业详情
     */
    public static void homeworkVideoDetail(Map<String, String> map, Response.Listener<HomeWorkVideoDetailModel> listener, Response.ErrorListener errorListener) {
        String url = UrlBuilder.buildUrl("app_homework_video_detail");
        LogUtils.logInfo("TAG", "获取视频作业详情:" + url + "  map:" + map);
        // The listener receives a HomeWorkVideoDetailModel under the fixed key
        // app_homework_video_detail.
        CacheManager.getInstance().request("app_homework_video_detail", map, url, HomeWorkVideoDetailModel.class, listener, errorListener);
    }

    /**
     * 提交点赞
     */
    public static void submitLike(Map<String, String> map, Response.Listener<BaseModel> listener, Response.ErrorListener errorListener) {
        String url = UrlBuilder.buildUrl("app_sub_love");
        LogUtils.logInfo("TAG", "提交点赞:" + url + "  map:" + map);
        // The map is sent unchanged, and nothing here stops the same like from being submitted
        // more than once.
        CacheManager.getInstance().request("app_sub_love", map, url, BaseModel.class, listener, errorListener);
    }

    /**
     * 取消关注接口
     */
    public static void cancelFollow(Map<String, String> map, Response.Listener<BaseModel> listener, Response.ErrorListener errorListener) {
        String url = UrlBuilder.buildUrl("app_cancel_follow");
        LogUtils.logInfo("TAG", "取消关注接口:" + url + "  map:" + map);
        // cancelFollow and addFollow use separate endpoints and keys and both return BaseModel, so
        // the caller picks which one to send.
        CacheManager.getInstance().request("app_cancel_follow", map, url, BaseModel.class, listener, errorListener);
    }

    /**
     * 关注接口
     */
    public static void addFollow(Map<String, String> map, Response.Listener<BaseModel> listener, Response.ErrorListener errorListener) {
        String url = UrlBuilder.buildUrl("app_add_follow");
        LogUtils.logInfo("TAG", "关注接口:" + url + "  map:" + map);
        // The listener receives a BaseModel under the fixed key app_add_follow.
        CacheManager.getInstance().request("app_add_follow", map, url, BaseModel.class, listener, errorListener);
    }

    /**
     * 我赞过的视频列表
     */
    public static void likedVideoList(Map<String, String> map, Response.Listener<HomeWorkVideoListModel> listener, Response.ErrorListener errorListener) {
        String url = UrlBuilder.buildUrl("app_love_homework_video_list");
        LogUtils.logInfo("TAG", "我赞过的视频列表:" + url + "  map:" + map);
        // Shares HomeWorkVideoListModel with teachingAchievements, so one adapter type can display
        // both lists.
        CacheManager.getInstance().request("app_love_homework_video_list", map, url, HomeWorkVideoListModel.class, listener, errorListener);
    }

    /**
     * 获取当前学习的教材练习
     */
    public static void currentTextBookLog(Map<String, String> map, Response.Listener<CurrentLearnTextBook> listener, Response.ErrorListener errorListener) {
        String url = UrlBuilder.buildUrl("app_user_textbook_log");
        LogUtils.logInfo("TAG", "当前学习的教材练习:" + url + "  map:" + map);
        // The listener receives a CurrentLearnTextBook, the textbook counterpart of
        // currentLessonLog below, and the two use separate keys.
        CacheManager.getInstance().request("app_user_textbook_log", map, url, CurrentLearnTextBook.class, listener, errorListener);
    }

    /**
     * 获取当前学习的视频课程
     */
    public static void currentLessonLog(Map<String, String> map, Response.Listener<CurrentLearnLesson> listener, Response.ErrorListener errorListener) {
        String url = UrlBuilder.buildUrl("app_user_lesson_log");
        LogUtils.logInfo("TAG", "当前学习的视频课程:" + url + "  map:" + map);
        // The listener receives a CurrentLearnLesson under the fixed key app_user_lesson_log.
        CacheManager.getInstance().request("app_user_lesson_log", map, url, CurrentLearnLesson.class, listener, errorListener);
    }

    /**
     * 首页推荐课程
     */
    public static void homeLessons(Map<String, String> map, Response.Listener<LearnFragLessonModel> listener, Response.ErrorListener errorListener) {
        String url = UrlBuilder.buildUrl("app_home_lesson");
        LogUtils.logInfo("TAG", "首页推荐课程:" + url + "  map:" + map);
        // Recommended lessons and textbooks for the home screen are two separate requests, with
        // models LearnFragLessonModel and LearnFragTextBookModel.
        CacheManager.getInstance().request("app_home_lesson", map, url, LearnFragLessonModel.class, listener, errorListener);
    }

    /**
     * 首页推荐教材
     */
    public static void homeTextBooks(Map<String, String> map, Response.Listener<LearnFragTextBookModel> listener, Response.ErrorListener errorListener) {
        String url = UrlBuilder.buildUrl("app_home_textbook");
        LogUtils.logInfo("TAG", "首页推荐教材:" + url + "  map:" + map);
        // The listener receives a LearnFragTextBookModel under the fixed key app_home_textbook.
        CacheManager.getInstance().request("app_home_textbook", map, url, LearnFragTextBookModel.class, listener, errorListener);
    }

    /**
     * 加入班级数据
     */
    public static void joinClass(Map<String, String> map, Response.Listener<NetBaseModel> listener, Response.ErrorListener errorListener) {
        String url = UrlBuilder.buildUrl("app_join_class");
        LogUtils.logInfo("TAG", "加入班级数据:" + url + "  map:" + map);
        // Joining a class returns NetBaseModel, like adding a class, so both listeners share one
        // type.
        CacheManager.getInstance().request("app_join_class", map, url, NetBaseModel.class, listener, errorListener);
    }

    /**
     * 修改绑定手机
     */
    public static void changePhone(Map<String, String> map, Response.Listener<BaseModel> listener, Response.ErrorListener errorListener) {
        String url = UrlBuilder.buildUrl("app_change_phone");
        LogUtils.logInfo("TAG", "修改绑定手机:" + url + "  map:" + map);
        // The map is logged with its values and passed unchanged, and the listener receives a
        // BaseModel.
        CacheManager.getInstance().request("app_change_phone", map, url, BaseModel.class, listener, errorListener);
    }

    /**
     * 修改密码
     */
    public static void changePassword(Map<String, String> map, Response.Listener<BaseModel> listener, Response.ErrorListener errorListener) {
        String url = UrlBuilder.buildUrl("app_change_password");
        // only parameter names are logged, values hold passwords
        LogUtils.logInfo("TAG", "修改密码:" + url + "  map:" + map.keySet());
        // A null map has already thrown NullPointerException at the keySet call above, so the
        // request is never sent.
        CacheManager.getInstance().request("app_change_password", map, url, BaseModel.class, listener, errorListener);
    }

    /**
     * 评论举报
     */
    public static void reportComment(Map<String, String> map, Response.Listener<BaseModel> listener, Response.ErrorListener errorListener) {
        String url = UrlBuilder.buildUrl("app_comment_report");
        LogUtils.logInfo("TAG", "评论举报:" + url + "  map:" + map);
        // The listener receives a BaseModel under the fixed key app_comment_report.
        CacheManager.getInstance().request("app_comment_report", map, url, BaseModel.class, listener, errorListener);
    }

    /**
     * 班级名称修改
     */
    public static void changeClassName(Map<String, String> map, Response.Listener<BaseModel> listener, Response.ErrorListener errorListener) {
        String url = UrlBuilder.buildUrl("app_change_class_name");
        LogUtils.logInfo("TAG", "班级名称修改:" + url + "  map:" + map);
        // Each class property (name, size, start date) has its own endpoint and key, so one call
        // changes one property.
        CacheManager.getInstance().request("app_change_class_name", map, url, BaseModel.class, listener, errorListener);
    }

    /**
     * 修改班级人数
     */
    public static void changeClassCount(Map<String, String> map, Response.Listener<BaseModel> listener, Response.ErrorListener errorListener) {
        String url = UrlBuilder.buildUrl("app_change_class_pnum");
        LogUtils.logInfo("TAG", "修改班级人数:" + url + "  map:" + map);
        // The listener receives a BaseModel under the fixed key app_change_class_pnum.
        CacheManager.getInstance().request("app_change_class_pnum", map, url, BaseModel.class, listener, errorListener);
    }

    /**
     * 修改开班日期
     */
    public static void changeClassDate(Map<String, String> map, Response.Listener<BaseModel> listener, Response.ErrorListener errorListener) {
        String url = UrlBuilder.buildUrl("app_change_class_date");
        LogUtils.logInfo("TAG", "修改开班日期:" + url + "  map:" + map);
        // The listener receives a BaseModel under the fixed key app_change_class_date.
        CacheManager.getInstance().request("app_change_class_date", map, url, BaseModel.class, listener, errorListener);
    }

    /**
     * 删除班级
     */
    public static void deleteClass(Map<String, String> map, Response.Listener<BaseModel> listener, Response.ErrorListener errorListener) {
        String url = UrlBuilder.buildUrl("app_delete_class");
        LogUtils.logInfo("TAG", "删除班级:" + url + "  map:" + map);
        // The listener receives a BaseModel under the fixed key app_delete_class.
        CacheManager.getInstance().request("app_delete_class", map, url, BaseModel.class, listener, errorListener);
    }

    /**
     * 结课/发作业
     */
    public static void endClass(Map<String, String> map, Response.Listener<BaseModel> listener, Response.ErrorListener errorListener) {
        String url = UrlBuilder.buildUrl("app_class_ending");
        LogUtils.logInfo("TAG", "教师结课/发作业 接口:" + url + "  map:" + map);
        // One endpoint serves both actions named in the doc comment, and nothing here tells them
        // apart, so the caller's map is sent unchanged.
        CacheManager.getInstance().request("app_class_ending", map, url, BaseModel.class, listener, errorListener);
    }

    /**
     * 获取轮播图
     */
    public static void scrollPics(Map<String, String> map, Response.Listener<MainOneHomeScrollPicModel> listener, Response.ErrorListener errorListener) {
        String url = UrlBuilder.buildUrl("app_scollpic");
        LogUtils.logInfo("TAG", "获取轮播图接口:" + url + "  map:" + map);
        // The endpoint name app_scollpic is passed as written, and it also serves as the cache
        // key.
        CacheManager.getInstance().request("app_scollpic", map, url, MainOneHomeScrollPicModel.class, listener, errorListener);
    }

    /**
     * 修改用户资料
     */
    public static void changeProfile(Map<String, String> map, Response.Listener<BaseModel> listener, Response.ErrorListener errorListener) {
        String url = UrlBuilder.buildUrl("app_change_profile");
        LogUtils.logInfo("TAG", "修改用户资料:" + url + "  map:" + map);
        // The listener receives a BaseModel under the fixed key app_change_profile.
        CacheManager.getInstance().request("app_change_profile", map, url, BaseModel.class, listener, errorListener);
    }

    /**
     * 教学成果
     */
    public static void teachingAchievements(Map<String, String> map, Response.Listener<HomeWorkVideoListModel> listener, Response.ErrorListener errorListener) {
        String url = UrlBuilder.buildUrl("app_teaching_achievement");
        LogUtils.logInfo("TAG", "教学成果:" + url + "  map:" + map);
        // Shares HomeWorkVideoListModel with likedVideoList, under its own key
        // app_teaching_achievement.
        CacheManager.getInstance().request("app_teaching_achievement", map, url, HomeWorkVideoListModel.class, listener, errorListener);
    }

    /**
     * 问题反馈
     */
    public static void submitFeedback(Map<String, String> map, Response.Listener<BaseModel> listener, Response.ErrorListener errorListener) {
        String url = UrlBuilder.buildUrl("app_feedback");
        // Only parameter names are logged through keySet(), so a null map throws here before the
        // request, as in changePassword.
        LogUtils.logInfo("TAG", "问题反馈:" + url + "  map:" + map.keySet());
        CacheManager.getInstance().request("app_feedback", map, url, BaseModel.class, listener, errorListener);
    }

    /**
     * 获取版本信息
     */
    public static void versionInfo(String cacheKey, Map<String, String> map, Response.Listener<VersionModel> listener, Response.ErrorListener errorListener) {
        String url = UrlBuilder.buildUrl("app_version");
        // There is no separator between the URL and the map, so a map {a=1} makes the line end
        // with the URL followed by map{a=1}. Calling map.toString() throws NullPointerException on
        // a null map, unlike the plain concatenation used in most methods.
        LogUtils.logInfo("msgmsg", "获取版本信息:" + url + "map" + map.toString());
        // This is the only method after courseList that takes its cache key from the caller.
        CacheManager.getInstance().request(cacheKey, map, url, VersionModel.class, listener, errorListener);
    }

    /**
     * 扫二维码解锁教材
     */
    public static void scanUnlockTextbook(Map<String, String> map, Response.Listener<NetBaseModel> listener, Response.ErrorListener errorListener) {
        // The endpoint name app_textbox_qrCode is passed as written, and the reply is parsed into
        // NetBaseModel.
        String url = UrlBuilder.buildUrl("app_textbox_qrCode");
        LogUtils.logInfo("TAG", "扫二维码解锁教材:" + url + "  map:" + map);
        CacheManager.getInstance().request("app_textbox_qrCode", map, url, NetBaseModel.class, listener, errorListener);
    }

    /**
     * 停课顺延/调换上课时间 (type: stop 停课, all 当天全部调课, one 单节调课)
     */
    public static void adjustClass(Map<String, String> map, Response.Listener<BaseModel> listener, Response.ErrorListener errorListener) {
        String url = UrlBuilder.buildUrl("app_adjust_class");
        // The type value travels inside the map and is logged with it, and this method does not
        // check it, so any value the caller sets is sent as given.
        LogUtils.logInfo("TAG", "停课/调课:" + url + "  map:" + map);
        // The listener receives a BaseModel under the fixed key app_adjust_class.
        CacheManager.getInstance().request("app_adjust_class", map, url, BaseModel.class, listener, errorListener);
    }

}
