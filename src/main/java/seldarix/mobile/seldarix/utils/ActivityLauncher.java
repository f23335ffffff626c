package seldarix.mobile.seldarix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.acker.simplezxing.activity.CaptureActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import seldarix.m.seldarix.bases.BaseApplication;
import seldarix.m.seldarix.common.activitys.AddNewCampusActivity;
import seldarix.m.seldarix.common.activitys.AdjustAllClassTimeActivity;
import seldarix.m.seldarix.common.activitys.AdjustOneClassTimeActivity;
import seldarix.m.seldarix.common.activitys.AdjustStopClassActivity;
import seldarix.m.seldarix.common.activitys.AllArticleActivity;
import seldarix.m.seldarix.common.activitys.AllBooksActivity;
import seldarix.m.seldarix.common.activitys.AllCoursesActivity;
import seldarix.m.seldarix.common.activitys.ArticleDetailActivity;
import seldarix.m.seldarix.common.activitys.BanBookActivity;
import seldarix.m.seldarix.common.activitys.BlackListManagerActivity;
import seldarix.m.seldarix.common.activitys.BuyBookActivity;
import seldarix.m.seldarix.common.activitys.CampusDetailActivity;
import seldarix.m.seldarix.common.activitys.CampusTeacherListActivity;
import seldarix.m.seldarix.common.activitys.CampusTeacherManagerActivity;
import seldarix.m.seldarix.common.activitys.ClassDetailActivity;
import seldarix.m.seldarix.common.activitys.ClassInfoReviseActivity;
import seldarix.m.seldarix.common.activitys.ClassSettingActivity;
import seldarix.m.seldarix.common.activitys.ClassTimeActivity;
import seldarix.m.seldarix.common.activitys.CoinPurseActivity;
import seldarix.m.seldarix.common.activitys.CourseCalendarActivity;
import seldarix.m.seldarix.common.activitys.CourseDetailActivity;
import seldarix.m.seldarix.common.activitys.CoursePlayActivity;
import seldarix.m.seldarix.common.activitys.CoursesSpecialActivity;
import seldarix.m.seldarix.common.activitys.CoverActivity;
import seldarix.m.seldarix.common.activitys.EditPersonalDataActivity;
import seldarix.m.seldarix.common.activitys.FeedBackListActivity;
import seldarix.m.seldarix.common.activitys.FragmentShowActivity;
import seldarix.m.seldarix.common.activitys.HwActivity;
import seldarix.m.seldarix.common.activitys.HwDetailActivity;
import seldarix.m.seldarix.common.activitys.LCourseDetailActivity;
import seldarix.m.seldarix.common.activitys.LearningCurrentActivity;
import seldarix.m.seldarix.common.activitys.LiveListActivity;
import seldarix.m.seldarix.common.activitys.LocalMusicActivity;
import seldarix.m.seldarix.common.activitys.MainActivity;
import seldarix.m.seldarix.common.activitys.MasterChannelActivity;
import seldarix.m.seldarix.common.activitys.MineJoinLiveActivity;
import seldarix.m.seldarix.common.activitys.MsgRemindSettingActivity;
import seldarix.m.seldarix.common.activitys.MyCampusActivity;
import seldarix.m.seldarix.common.activitys.MyClassActivity;
import seldarix.m.seldarix.common.activitys.MyCollectActivity;
import seldarix.m.seldarix.common.activitys.MyJoinClassroomActivity;
import seldarix.m.seldarix.common.activitys.NoOpenActivity;
import seldarix.m.seldarix.common.activitys.OneToOneClassActivity;
import seldarix.m.seldarix.common.activitys.PrepareLessonsActivity;
import seldarix.m.seldarix.common.activitys.ProblemFeedbackActivity;
import seldarix.m.seldarix.common.activitys.QRCodeActivity;
import seldarix.m.seldarix.common.activitys.SendMsgActivity;
import seldarix.m.seldarix.common.activitys.SettingActivity;
import seldarix.m.seldarix.common.activitys.SettingChangeActivity;
import seldarix.m.seldarix.common.activitys.SettingFunctionActivity;
import seldarix.m.seldarix.common.activitys.ShowCmtActivity;
import seldarix.m.seldarix.common.activitys.ShowWebActivity;
import seldarix.m.seldarix.common.activitys.SplashAcitivity;
import seldarix.m.seldarix.common.activitys.StudentHomeWorkActivity;
import seldarix.m.seldarix.common.activitys.StudyDetailActivity;
import seldarix.m.seldarix.common.activitys.StudyMusicDetailActivity;
import seldarix.m.seldarix.common.activitys.SysNoticeActivity;
import seldarix.m.seldarix.common.activitys.TeachExperienceActivity;
import seldarix.m.seldarix.common.activitys.TeacherCmtActivity;
import seldarix.m.seldarix.common.activitys.VideoCourseActivity;
import seldarix.m.seldarix.common.activitys.WeekStarActivity;
import seldarix.m.seldarix.common.activitys.ZgTcPicEditActivity;
import seldarix.m.seldarix.common.banji.CreateBanJiActivity;
import seldarix.m.seldarix.common.followTimePractice.FollowTimePractiseActivity;
import seldarix.m.seldarix.common.login.LoginActivity;
import seldarix.m.seldarix.models.ClassDetailModel;
import seldarix.m.seldarix.models.LCourseDetailModel;
import seldarix.m.seldarix.models.PrepareLessonsModel;
import seldarix.m.seldarix.models.TodayClassModel;

/**
 * 界面跳转工具类
 */

public class ActivityLauncher
{

    public static void openSplashActivity(String activtiyName, String userId)
    {
        // Takes no caller context and uses BaseApplication.appContext instead. It can be called
        // where no Activity is at hand, provided appContext is already set.
        Intent intent = new Intent(BaseApplication.appContext, SplashAcitivity.class);
        intent.putExtra("from", activtiyName);
        // The user id travels under the key "mess", not "userId"; the splash screen has to read
        // that key.
        intent.putExtra("mess", userId);
        // Started from the application context rather than an Activity, so FLAG_ACTIVITY_NEW_TASK
        // is required or startActivity throws. Combined with NEW_TASK, CLEAR_TASK finishes every
        // activity already in the target task. The splash screen becomes its only entry, and Back
        // cannot return to an earlier screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        BaseApplication.appContext.startActivity(intent);
    }

    /**
     * 打开 MainActivity
     *
     * @param context
     * @param activtiyName Activity活动名称
     * @param requestCode 如不需要返回结果则传入0
     */
    public static void openMainActivity(Context context, String activtiyName, int requestCode)
    {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("from", activtiyName);
        // Every launcher below shares this branch. A requestCode of 0 means no result is wanted
        // and calls plain startActivity, so 0 can never serve as a real request code through these
        // helpers. Any other value casts context to Activity, which throws ClassCastException for
        // an application or service context. On the 0 path, a context that is not an Activity gets
        // no FLAG_ACTIVITY_NEW_TASK here, so startActivity may be rejected.
        if (requestCode == 0)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 打开FragmentShowActivity
     *
     * @param context
     * @param from Activity活动名称
     * @param requestCode 如不需要返回结果则传入0
     */
    public static void openFragmentShowActivity(Context context, String from, String type, int requestCode)
    {
        Intent intent = new Intent(context, FragmentShowActivity.class);
        intent.putExtra("from", from);
        // type is a String extra; FragmentShowActivity reads it together with "from".
        intent.putExtra("type", type);
        if (requestCode == 0)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 打开TeachExperienceActivity
     *
     * @param context
     * @param activtiyName Activity活动名称
     * @param requestCode 如不需要返回结果则传入0
     */
    public static void openTeachExperienceActivity(Context context, String activtiyName, int requestCode)
    {
        Intent intent = new Intent(context, TeachExperienceActivity.class);
        intent.putExtra("from", activtiyName);
        if (requestCode == 0)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 打开OneToOneClassActivity
     *
     * @param context
     * @param from Activity活动名称
     * @param requestCode 如不需要返回结果则传入0
     */
    public static void openOneToOneClassActivity(Context context, String from, int requestCode)
    {
        Intent intent = new Intent(context, OneToOneClassActivity.class);
        intent.putExtra("from", from);
        if (requestCode == 0)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 打开CourseDetailActivity
     *
     * @param context
     * @param from  Activity活动名称
     * @param requestCode 如不需要返回结果则传入0
     */
    public static void openCourseDetailActivity(Context context, String from, int requestCode,String date, TodayClassModel.DataBean.ListBean listData){
        Intent intent = new Intent(context, CourseDetailActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("date",date);
        // A single ListBean is sent under "listData". openAdjustStopClassActivity uses the same
        // key for a whole list, so each receiver must expect its own shape.
        intent.putExtra("listData",listData);
        if (requestCode == 0)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 打开LoginActivity
     *
     * @param context
     * @param from Activity活动名称
     * @param requestCode 如不需要返回结果则传入0
     */
    public static void openLoginActivity(Context context, String from, int requestCode)
    {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("from", from);
        if (requestCode == 0)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 打开CreateBanJiActivity
     *
     * @param context
     * @param from Activity活动名称
     * @param requestCode 如不需要返回结果则传入0
     */
    public static void openCreateBanJiActivity(Context context, String from, int requestCode)
    {
        Intent intent = new Intent(context, CreateBanJiActivity.class);
        intent.putExtra("from", from);
        if (requestCode == 0)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 打开ZgTcPicEditActivity
     *
     * @param context
     * @param from Activity活动名称
     * @param requestCode 如不需要返回结果则传入0
     * @param peaUrl 图片地址
     */
    public static void openZgTcPicEditActivity(Context context, String from, String peaUrl, int requestCode,boolean isSquare)
    {
        Intent intent = new Intent(context, ZgTcPicEditActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("peaUrl", peaUrl);
        // isSquare is a boolean extra, so a receiver that never gets it reads its getBooleanExtra
        // default.
        intent.putExtra("isSquare", isSquare);
        if (requestCode == 0)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 打开WeekStarActivity
     *
     * @param context
     * @param from Activity活动名称
     * @param requestCode 如不需要返回结果则传入0
     */
    public static void openWeekStarActivity(Context context, String from, int requestCode)
    {
        Intent intent = new Intent(context, WeekStarActivity.class);
        intent.putExtra("from", from);
        if (requestCode == 0)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 打开HwDetailActivity
     *
     * @param context
     * @param from Activity活动名称
     * @param requestCode 如不需要返回结果则传入0
     */
    public static void openHwDetailActivity(Context context, String from, int requestCode)
    {
        Intent intent = new Intent(context, HwDetailActivity.class);
        intent.putExtra("from", from);
        if (requestCode == 0)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 打开ClassDetailActivity
     *
     * @param context
     * @param from Activity活动名称
     * @param requestCode 如不需要返回结果则传入0
     * @param classId 班课id
     */
    public static void openClassDetailActivity(Context context, String from, int requestCode,String classId)
    {
        Intent intent = new Intent(context, ClassDetailActivity.class);
        intent.putExtra("from", from);
        // classId is a String under "classId", the same key and type used by the settings, message
        // and info-revise launchers.
        intent.putExtra("classId", classId);
        if (requestCode == 0)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }


    /**
     * 打开ClassSettingActivity
     *
     * @param context
     * @param from Activity活动名称
     * @param requestCode 如不需要返回结果则传入0
     * @param classId 班课id
     */
    public static void openClassSettingActivity(Context context, String from, int requestCode,String classId)
    {
        Intent intent = new Intent(context, ClassSettingActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("classId", classId);
        if (requestCode == 0)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 打开FeedBackListActivity
     *
     * @param context
     * @param from Activity活动名称
     * @param requestCode 如不需要返回结果则传入0
     * @param noticeId 通知id
     */
    public static void openFeedBackListActivity(Context context, String from, int requestCode,String noticeId)
    {
        Intent intent = new Intent(context, FeedBackListActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("noticeId", noticeId);
        if (requestCode == 0)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 打开TeacherCmtActivity
     *
     * @param context
     * @param from Activity活动名称
     * @param requestCode 如不需要返回结果则传入0
     * @param homeId 课后作业
     */
    public static void openTeacherCmtActivity(Context context, String from, int requestCode,String homeId)
    {
        Intent intent = new Intent(context, TeacherCmtActivity.class);
        intent.putExtra("from", from);
        // The key is "homeid" in lower case. openHwDetailByHomeId uses the same key, while
        // openStudentHomeWorkActivity uses "homework_id".
        intent.putExtra("homeid", homeId);
        if (requestCode == 0)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 打开PrepareLessonsActivity
     *
     * @param context
     * @param from Activity活动名称
     * @param requestCode 如不需要返回结果则传入0
     * @param mCategory category
     * @param mTerm term
     * @param mPeriodsC periodsC
     * @param mClassId classId
     */
    public static void openPrepareLessonsActivity(Context context, String from, int requestCode,String mCategory,String mTerm,String mPeriodsC,String mClassId)
    {
        Intent intent = new Intent(context, PrepareLessonsActivity.class);
        intent.putExtra("from", from);
        // All four values are sent as String. openHwActivity uses the same key names for int term
        // and periodsC, so the two receivers read them differently.
        intent.putExtra("mCategory", mCategory);
        intent.putExtra("mTerm", mTerm);
        intent.putExtra("mPeriodsC", mPeriodsC);
        intent.putExtra("mClassId", mClassId);
        if (requestCode == 0)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 打开HwActivity
     *
     * @param context
     * @param from Activity活动名称
     * @param requestCode 如不需要返回结果则传入0
     * @param coursewareId 课件共享 id
     * @param category 分类
     * @param term 上册下册
     * @param periodsC 第几课
     * @param classId  课程id
     */
    public static void openHwActivity(Context context, String from, int requestCode,String coursewareId ,String category,int term,int periodsC,String classId)
    {
        Intent intent = new Intent(context, HwActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("mCategory", category);
        // term and periodsC go in as int under "mTerm" and "mPeriodsC", the same keys
        // openPrepareLessonsActivity fills with String values. Each receiver must use the matching
        // getter. getIntExtra on a String extra returns its default, and getStringExtra on an int
        // extra returns null.
        intent.putExtra("mTerm", term);
        intent.putExtra("mPeriodsC", periodsC);
        intent.putExtra("mClassId", classId);
        intent.putExtra("mCoursewareId", coursewareId);
        if (requestCode == 0)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 打开MyClassActivity
     *
     * @param context
     * @param from Activity活动名称
     * @param requestCode 如不需要返回结果则传入0
     */
    public static void openMyClassActivity(Context context, String from, int requestCode)
    {
        Intent intent = new Intent(context, MyClassActivity.class);
        intent.putExtra("from", from);
        if (requestCode == 0)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 打开SysNoticeActivity
     *
     * @param context
     * @param from Activity活动名称
     * @param requestCode 如不需要返回结果则传入0
     */
    public static void openSysNoticeActivity(Context context, String from, int requestCode)
    {
        Intent intent = new Intent(context, SysNoticeActivity.class);
        intent.putExtra("from", from);
        if (requestCode == 0)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 打开LocalMusicActivity
     *
     * @param context
     * @param from Activity活动名称
     * @param requestCode 如不需要返回结果则传入0
     */
    public static void openLocalMusicActivity(Context context, String from, int requestCode)
    {
        Intent intent = new Intent(context, LocalMusicActivity.class);
        intent.putExtra("from", from);
        if (requestCode == 0)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 打开MineJoinLiveActivity
     *
     * @param context
     * @param from Activity活动名称
     * @param requestCode 如不需要返回结果则传入0
     */
    public static void openMineJoinLiveActivity(Context context, String from, int requestCode)
    {
        Intent intent = new Intent(context, MineJoinLiveActivity.class);
        intent.putExtra("from", from);
        if (requestCode == 0)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 打开MyCollectActivity
     *
     * @param context
     * @param from Activity活动名称
     * @param requestCode 如不需要返回结果则传入0
     */
    public static void openMyCollectActivity(Context context, String from, int requestCode)
    {
        Intent intent = new Intent(context, MyCollectActivity.class);
        intent.putExtra("from", from);
        if (requestCode == 0)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 打开CoinPurseActivity
     *
     * @param context
     * @param from Activity活动名称
     * @param requestCode 如不需要返回结果则传入0
     */
    public static void openCoinPurseActivity(Context context, String from, int requestCode)
    {
        Intent intent = new Intent(context, CoinPurseActivity.class);
        intent.putExtra("from", from);
        if (requestCode == 0)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 打开EditPersonalDataActivity
     *
     * @param context
     * @param from Activity活动名称
     * @param requestCode 如不需要返回结果则传入0
     */
    public static void openEditPersonalDataActivity(Context context, String from, int requestCode)
    {
        Intent intent = new Intent(context, EditPersonalDataActivity.class);
        intent.putExtra("from", from);
        if (requestCode == 0)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 打开MyCampusActivity
     *
     * @param context
     * @param from Activity活动名称
     * @param requestCode 如不需要返回结果则传入0
     */
    public static void openMyCampusActivity(Context context, String from, int requestCode)
    {
        Intent intent = new Intent(context, MyCampusActivity.class);
        intent.putExtra("from", from);
        if (requestCode == 0)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 打开MyJoinClassroomActivity
     *
     * @param context
     * @param from Activity活动名称
     * @param requestCode 如不需要返回结果则传入0
     */
    public static void openMyJoinClassroomActivity(Context context, String from, int requestCode)
    {
        Intent intent = new Intent(context, MyJoinClassroomActivity.class);
        intent.putExtra("from", from);
        if (requestCode == 0)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 打开CourseCalendarActivity
     *
     * @param context
     * @param from Activity活动名称
     * @param requestCode 如不需要返回结果则传入0
     */
    public static void openCourseCalendarActivity(Context context, String from, int requestCode)
    {
        Intent intent = new Intent(context, CourseCalendarActivity.class);
        intent.putExtra("from", from);
        if (requestCode == 0)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 打开CampusDetailActivity
     *
     * @param context
     * @param from Activity活动名称
     * @param requestCode 如不需要返回结果则传入0
     * @param id 校区id
     */
    public static void openCampusDetailActivity(Context context, String from, int requestCode,int id)
    {
        Intent intent = new Intent(context, CampusDetailActivity.class);
        intent.putExtra("from", from);
        // The int id is sent under "mSchoolId"; the receiver must read it with getIntExtra.
        intent.putExtra("mSchoolId", id);
        if (requestCode == 0)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 打开CampusTeacherListActivity
     *
     * @param context
     * @param from Activity活动名称
     * @param requestCode 如不需要返回结果则传入0
     * @param schoolId 学校id
     */
    public static void openCampusTeacherListActivity(Context context, String from, int requestCode,int schoolId)
    {
        Intent intent = new Intent(context, CampusTeacherListActivity.class);
        intent.putExtra("from", from);
        // A single int is sent under "schoolIdList"; the receiver must read it with getIntExtra.
        intent.putExtra("schoolIdList", schoolId);
        if (requestCode == 0)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 打开QRCodeActivity
     *
     * @param context
     * @param from Activity活动名称
     * @param requestCode 如不需要返回结果则传入0
     * @param title 标题
     * @param mId 校区id
     */
    public static void openQRCodeActivity(Context context, String from, int requestCode,String title,String mId)
    {
        Intent intent = new Intent(context, QRCodeActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("title", title);
        // mId is sent as a String, unlike the int school id sent to CampusDetailActivity.
        intent.putExtra("mId", mId);
        if (requestCode == 0)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 打开CampusTeacherManagerActivity
     *
     * @param context
     * @param from Activity活动名称
     * @param requestCode 如不需要返回结果则传入0
     * @param mUserid  用户id
     * @param dataType  状态
     * @param schoolId  校区id（从其教师列表移除教师）
     */
    public static void openCampusTeacherManagerActivity(Context context, String from, int requestCode,String mUserid,int dataType,int schoolId)
    {
        Intent intent = new Intent(context, CampusTeacherManagerActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("mUserid", mUserid);
        // dataType is an int; read it with getIntExtra.
        intent.putExtra("dataType", dataType);
        intent.putExtra("schoolId", schoolId);
        if (requestCode == 0)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 打开SettingActivity
     *
     * @param context
     * @param from Activity活动名称
     * @param requestCode 如不需要返回结果则传入0
     */
    public static void openSettingActivity(Context context, String from, int requestCode)
    {
        Intent intent = new Intent(context, SettingActivity.class);
        intent.putExtra("from", from);
        if (requestCode == 0)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 打开SettingFunctionActivity
     *
     * @param context
     * @param from Activity活动名称
     * @param requestCode 如不需要返回结果则传入0
     * @param pagerType 类型
     */
    public static void openSettingFunctionActivity(Context context, String from, int requestCode,int pagerType)
    {
        Intent intent = new Intent(context, SettingFunctionActivity.class);
        intent.putExtra("from", from);
        // pagerType is an int, so the receiver needs getIntExtra with a default for when it is
        // missing.
        intent.putExtra("pagerType", pagerType);
        if (requestCode == 0)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 打开MsgRemindSettingActivity
     *
     * @param context
     * @param from Activity活动名称
     * @param requestCode 如不需要返回结果则传入0
     */
    public static void openMsgRemindSettingActivity(Context context, String from, int requestCode)
    {
        Intent intent = new Intent(context, MsgRemindSettingActivity.class);
        intent.putExtra("from", from);
        if (requestCode == 0)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 打开BlackListManagerActivity
     *
     * @param context
     * @param from Activity活动名称
     * @param requestCode 如不需要返回结果则传入0
     */
    public static void openBlackListManagerActivity(Context context, String from, int requestCode)
    {
        Intent intent = new Intent(context, BlackListManagerActivity.class);
        intent.putExtra("from", from);
        if (requestCode == 0)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 打开SettingChangeActivity
     *
     * @param context
     * @param from Activity活动名称
     * @param requestCode 如不需要返回结果则传入0
     * @param changeType 修改类型
     */
    public static void openSettingChangeActivity(Context context, String from, int requestCode,int changeType)
    {
        Intent intent = new Intent(context, SettingChangeActivity.class);
        intent.putExtra("from", from);
        // changeType is an int extra.
        intent.putExtra("changeType", changeType);
        if (requestCode == 0)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 打开ProblemFeedbackActivity
     *
     * @param context
     * @param from Activity活动名称
     * @param requestCode 如不需要返回结果则传入0
     */
    public static void openProblemFeedbackActivity(Context context, String from, int requestCode)
    {
        Intent intent = new Intent(context, ProblemFeedbackActivity.class);
        intent.putExtra("from", from);
        if (requestCode == 0)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 打开ShowCmtActivity
     *
     * @param context
     * @param from Activity活动名称
     * @param requestCode 如不需要返回结果则传入0
     * @param cmtId 课件分享id
     * @param commentNum 评论数
     */
    public static void openShowCmtActivity(Context context, String from, int requestCode,String cmtId,int commentNum)
    {
        Intent intent = new Intent(context, ShowCmtActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("cmtId", cmtId);
        // commentNum is an int; with getIntExtra a missing value reads as the caller's default,
        // not 0, unless 0 is the default chosen.
        intent.putExtra("commentNum", commentNum);
        if (requestCode == 0)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 打开AddNewCampusActivity
     *
     * @param context
     * @param from Activity活动名称
     * @param requestCode 如不需要返回结果则传入0
     */
    public static void openAddNewCampusActivity(Context context, String from, int requestCode)
    {
        Intent intent = new Intent(context, AddNewCampusActivity.class);
        intent.putExtra("from", from);
        if (requestCode == 0)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 打开SendMsgActivity
     *
     * @param context
     * @param from Activity活动名称
     * @param requestCode 如不需要返回结果则传入0
     * @param classId 班课id
     */
    public static void openSendMsgActivity(Context context, String from, int requestCode,String classId)
    {
        Intent intent = new Intent(context, SendMsgActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("classId", classId);
        if (requestCode == 0)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 打开StudentHomeWorkActivity
     *
     * @param context
     * @param from: Activity活动名称
     * @param requestCode 如不需要返回结果则传入0
     * @param homeworkId 作业id
     */
    public static void openStudentHomeWorkActivity(Context context, String from, int requestCode,String homeworkId)
    {
        Intent intent = new Intent(context, StudentHomeWorkActivity.class);
        intent.putExtra("from", from);
        // This screen receives the id under "homework_id", not "homeid".
        intent.putExtra("homework_id", homeworkId);
        if (requestCode == 0)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 打开HwDetailActivity
     *
     * @param from: Activity活动名称
     * @param requestCode 如不需要返回结果则传入0
     * @param homeId 作业id
     */
    public static void openHwDetailByHomeId(Context context, String from, int requestCode,String homeId)
    {
        Intent intent = new Intent(context, HwDetailActivity.class);
        intent.putExtra("from", from);
        // Same target as openHwDetailActivity, but this method adds "homeid". Callers of the plain
        // overload send no id, so HwDetailActivity sees null for it on that path.
        intent.putExtra("homeid", homeId);
        if (requestCode == 0)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 打开CaptureActivity
     *
     * @param context
     * @param from: Activity活动名称
     * @param requestCode 请求码
     */
    public static void openCaptureActivity(Context context, String from, int requestCode){
        Intent intent = new Intent(context, CaptureActivity.class);
        Bundle bundle = new Bundle();
        // All scanner switches are fixed in this method. Callers cannot change beep, vibration,
        // exposure, flashlight, orientation or scan area without a new overload.
        bundle.putBoolean("NEED_BEEP", true);
        bundle.putBoolean("NEED_VIBRATION", true);
        bundle.putBoolean("NEED_EXPOSURE", false);
        bundle.putByte("FLASHLIGHT_MODE", (byte) 0);
        bundle.putByte("ORIENTATION_MODE", (byte) 2);
        bundle.putBoolean("SCAN_AREA_FULL_SCREEN", true);
        bundle.putBoolean("KEY_NEED_SCAN_HINT_TEXT", true);
        // Unlike the other launchers, this one has no requestCode 0 branch. It always calls
        // startActivityForResult, so context must always be an Activity, and a code of 0 still
        // delivers a result. The settings bundle must sit under "SETTING_BUNDLE", and its keys
        // must be spelled exactly as the simplezxing CaptureActivity reads them.
        intent.putExtra("SETTING_BUNDLE", bundle);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 打开CoverActivity
     *
     * @param from: Activity活动名称
     * @param id: 主题id
     * @param directoryId 子id
     * @param type: 主題類型 type
     * @param position 打开的是第几个
     * @param list
     * @param class_id class_id
     * @param category
     * @param batch
     * @param term
     * @param requestCode 如不需要返回结果则传入0
     */
    public static void openCoverActivity(Context context, String from, String id, String directoryId,String type,int position,
                                         ArrayList<PrepareLessonsModel.DataBean.ItemsBean> list,String class_id,String category,int batch,int term, String coverUrl, int requestCode)
    {
        Intent intent = new Intent(context, CoverActivity.class);
        intent.putExtra("from", from);
        // Key names here differ from the parameter names: id goes to "mCoursewareId", directoryId
        // to "id", batch to "periods_current" and coverUrl to "cover". id and directoryId are both
        // String, so swapping them at a call site compiles and sends the wrong ids.
        intent.putExtra("mCoursewareId", id);
        intent.putExtra("id", directoryId);
        intent.putExtra("type", type);
        intent.putExtra("position", position);
        // list is an ArrayList, which selects putExtra(String, Serializable). Its ItemsBean
        // elements must be serializable as well, or delivery fails when the Intent is marshalled.
        intent.putExtra("list",list);
        intent.putExtra("class_id",class_id);
        intent.putExtra("category",category);
        intent.putExtra("periods_current",batch);
        intent.putExtra("term",term);
        // Only this launcher sends "cover". Apart from that, it uses the same key set as
        // openBanBookActivity and openVideoCourseActivity.
        intent.putExtra("cover", coverUrl);
        if (requestCode == 0)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 打开FollowTimePractiseActivity
     *
     * @param from : Activity活动名称
     * @param id: 主题id
     * @param mDirectoryId 子集id
     * @param type: 主題類型 type
     * @param position 第几个
     * @param list data数组
     * @param class_id 课件分享的id
     * @param category 分类
     * @param batch 第几课
     * @param term 上下册
     * @param requestCode 如不需要返回结果则传入0
     */
    public static void openFollowTimePractiseActivity(Context context, String from, String id, String mDirectoryId,String type,int position,
                                         ArrayList<PrepareLessonsModel.DataBean.ItemsBean> list, String class_id, String category, int batch, int term, int requestCode)
    {
        Intent intent = new Intent(context, FollowTimePractiseActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("mCoursewareId", id);
        intent.putExtra("id", mDirectoryId);
        intent.putExtra("type", type);
        intent.putExtra("position", position);
        intent.putExtra("list",list);
        intent.putExtra("class_id",class_id);
        intent.putExtra("category",category);
        // batch goes under "periods_current", the key the book, video and cover launchers also use
        // for the lesson number.
        intent.putExtra("periods_current",batch);
        intent.putExtra("term",term);
        if (requestCode == 0)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 打开FollowTimePractiseActivity
     *
     * @param context 上下文
     * @param from Activity活动名称
     * @param mId mid
     * @param requestCode 如不需要返回结果则传入0
     */
    public static void openFollowTimePractiseByIdActivity(Context context, String from,String mId, int requestCode)
    {
        Intent intent = new Intent(context, FollowTimePractiseActivity.class);
        intent.putExtra("from", from);
        // Only "from", "id" and a fixed type are sent. list, position, class_id, category,
        // periods_current and term are absent, so FollowTimePractiseActivity gets its getter
        // defaults for them on this path.
        intent.putExtra("id", mId);
        // type is a String extra here, as in the other launchers, so the receiver compares it as
        // text.
        intent.putExtra("type", "2");
        if (requestCode == 0)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }


    /**
     * 进入BanBookActivity看书界面
     *
     * @param context 上下文
     * @param from Activity活动名称
     * @param coursewareId 课件共享 id
     * @param id 默认可以查看的课件id
     * @param type 类型
     * @param position list数组中的位置
     * @param categoryList List集合
     * @param classId 班课id
     * @param category 课件分享的标题（一年级）
     * @param periodsCurrent 第几课
     * @param term 上下册
     * @param requestCode 如不需要返回结果则传入0
     */
    public static void openBanBookActivity(Context context, String from, String coursewareId, String id, String type,
                                           int position, ArrayList<PrepareLessonsModel.DataBean.ItemsBean> categoryList, String classId, String category,
                                           int periodsCurrent, int term, int requestCode)
    {
            // BanBookActivity and VideoCourseActivity receive identical keys and value types, so a
            // change to one launcher's keys usually needs the same change in the other.
            Intent intent = new Intent(context, BanBookActivity.class);
            intent.putExtra("from", from);
            intent.putExtra("mCoursewareId", coursewareId);
            intent.putExtra("id", id);
            intent.putExtra("type", type);
            intent.putExtra("position", position);
            intent.putExtra("list",categoryList);
            intent.putExtra("class_id",classId);
            intent.putExtra("category",category);
            intent.putExtra("periods_current",periodsCurrent);
            intent.putExtra("term",term);
            if (requestCode == 0)
                context.startActivity(intent);
            else
                ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 打开VideoCourseActivity  看视频界面
     *
     * @param context 上下文
     * @param from Activity活动名称
     * @param coursewareId 课件共享 id
     * @param id 默认可以查看的课件id
     * @param type 类型
     * @param position list数组中的位置
     * @param categoryList List集合
     * @param classId 班课id
     * @param category 课件分享的标题（一年级）
     * @param periodsCurrent 第几课
     * @param term 上下册
     * @param requestCode 如不需要返回结果则传入0
     */
    public static void openVideoCourseActivity(Context context, String from, String coursewareId, String id, String type,
                                               int position, ArrayList<PrepareLessonsModel.DataBean.ItemsBean> categoryList, String classId, String category,
                                               int periodsCurrent, int term, int requestCode)
    {
        Intent intent = new Intent(context, VideoCourseActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("mCoursewareId", coursewareId);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        intent.putExtra("position", position);
        intent.putExtra("list",categoryList);
        intent.putExtra("class_id",classId);
        intent.putExtra("category",category);
        intent.putExtra("periods_current",periodsCurrent);
        intent.putExtra("term",term);
        if (requestCode == 0)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 打开NoOpenActivity
     *
     * @param context 上下文
     * @param from Activity活动名称
     * @param requestCode 如不需要返回结果则传入0
     */
    public static void openNoOpenActivity(Context context, String from, int requestCode)
    {
        Intent intent = new Intent(context, NoOpenActivity.class);
        intent.putExtra("from", from);
        if (requestCode == 0)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);

    }

    /**
     * 进入LearningCurrentActivity在学习界面
     *
     * @param context 上下文
     * @param from Activity活动名称
     * @param requestCode 如不需要返回结果则传入0
     */
    public static void openLearningCurrentActivity(Context context, String from, int requestCode)
    {
        Intent intent = new Intent(context, LearningCurrentActivity.class);
        intent.putExtra("from", from);
        if (requestCode == 0)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);

    }

    /**
     * 打开MasterChannelActivity
     *
     * @param context 上下文
     * @param from Activity活动名称
     * @param requestCode 如不需要返回结果则传入0
     */
    public static void openMasterChannelActivity(Context context, String from, int requestCode)
    {
        Intent intent = new Intent(context, MasterChannelActivity.class);
        intent.putExtra("from", from);
        if (requestCode == 0)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 打开AllCoursesActivity
     *
     * @param context 上下文
     * @param from: Activity活动名称
     * @param requestCode 如不需要返回结果则传入0
     */
    public static void openAllCoursesActivity(Context context, String from, int requestCode)
    {
        Intent intent = new Intent(context, AllCoursesActivity.class);
        intent.putExtra("from", from);
        if (requestCode == 0)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 打开CoursesSpecialActivity
     *
     * @param context 上下文
     * @param from: Activity活动名称
     * @param requestCode 如不需要返回结果则传入0
     * @param title:名字
     * @param masterId: masterId
     */
    public static void openCoursesSpecialActivity(Context context, String from, int requestCode,String title,int masterId,String category)
    {
        Intent intent = new Intent(context, CoursesSpecialActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("title",title);
        // masterId is an int, while title and category are Strings.
        intent.putExtra("masterId",masterId);
        intent.putExtra("category",category);
        if (requestCode == 0)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 打开LCourseDetailActivity
     *
     * @param context 上下文
     * @param from: Activity活动名称
     * @param requestCode 如不需要返回结果则传入0
     * @param courseId:团队id
     */
    public static void openLCourseDetailActivity(Context context, String from, int requestCode,int courseId)
    {
        Intent intent = new Intent(context, LCourseDetailActivity.class);
        intent.putExtra("from", from);
        // courseId is an int here; the receiver must use getIntExtra, and a missing value reads as
        // its default.
        intent.putExtra("courseId",courseId);
        if (requestCode == 0)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 打开CoursePlayActivity
     *
     * @param context 上下文
     * @param from: Activity活动名称
     * @param requestCode 如不需要返回结果则传入0
     * @param itemId:课程id
     * @param itemPosition: 点击的第几个位置
     * @param lessonItems 课程数组
     * @param courseName 名称
     */
    public static void openCoursePlayActivity(Context context, String from, int requestCode,int itemId,int itemPosition,List<LCourseDetailModel.DataBean.ItemsBean> lessonItems,String courseName,String courseId)
    {
        Intent intent = new Intent(context, CoursePlayActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("itemId",itemId);
        intent.putExtra("itemPosition",itemPosition);
        intent.putExtra("courseName",courseName);
        // List is not Serializable as a type, so the cast is needed to pick putExtra(String,
        // Serializable). The cast only succeeds when the runtime list is serializable: ArrayList
        // is, a subList view is not, and any other list throws ClassCastException here. The
        // elements must be serializable too.
        intent.putExtra("itemsData", (Serializable) lessonItems);
        // courseId is a String here, but it is an int under the same key in
        // openLCourseDetailActivity.
        intent.putExtra("courseId",courseId);
        if (requestCode == 0)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 打开AllBooksActivity
     *
     * @param context 上下文
     * @param from: Activity活动名称
     * @param requestCode 如不需要返回结果则传入0
     */
    public static void openAllBooksActivity(Context context, String from, int requestCode)
    {
        Intent intent = new Intent(context, AllBooksActivity.class);
        intent.putExtra("from", from);
        if (requestCode == 0)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 打开BuyBookActivity
     *
     * @param context 上下文
     * @param from: Activity活动名称
     * @param requestCode 如不需要返回结果则传入0
     * @param id:课程id
     * @param title: 标题
     * @param desc 描述
     * @param cover 封面图片
     */
    public static void openBuyBookActivity(Context context, String from, int requestCode,String title,String desc,int id,String cover)
    {
        Intent intent = new Intent(context, BuyBookActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("title",title);
        intent.putExtra("desc",desc);
        // The parameter order is title, desc, id, cover, which is not the order in the javadoc.
        // title and desc are both String, so swapping them at a call site compiles silently.
        intent.putExtra("id",id);
        intent.putExtra("cover",cover);
        if (requestCode == 0)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 打开StudyDetailActivity
     *
     * @param context 上下文
     * @param from: Activity活动名称
     * @param requestCode 如不需要返回结果则传入0
     * @param title:标题
     * @param bookId:开课id
     */
    public static void openStudyDetailActivity(Context context, String from, int requestCode,String title,int bookId)
    {
        Intent intent = new Intent(context, StudyDetailActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("title",title);
        // bookId is an int here, unlike the String bookId sent to StudyMusicDetailActivity.
        intent.putExtra("bookId",bookId);
        if (requestCode == 0)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 打开StudyMusicDetailActivity
     *
     * @param context 上下文
     * @param from: Activity活动名称
     * @param requestCode 如不需要返回结果则传入0
     * @param musicId mid
     * @param bookId: bookId
     */
    public static void openStudyMusicDetailActivity(Context context, String from, String musicId,String bookId,int requestCode)
    {
        Intent intent = new Intent(context, StudyMusicDetailActivity.class);
        intent.putExtra("from", from);
        // musicId is sent under "mid". bookId is a String here, while openStudyDetailActivity
        // sends "bookId" as an int, so each receiver reads its own type.
        intent.putExtra("mid",musicId);
        intent.putExtra("bookId",bookId);
        if (requestCode == 0)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 打开AllArticleActivity
     *
     * @param context 上下文
     * @param from: Activity活动名称
     * @param requestCode 如不需要返回结果则传入0
     */
    public static void openAllArticleActivity(Context context, String from, int requestCode)
    {
        Intent intent = new Intent(context, AllArticleActivity.class);
        intent.putExtra("from", from);
        if (requestCode == 0)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 打开ArticleDetailActivity
     *
     * @param context 上下文
     * @param from: Activity活动名称
     * @param requestCode 如不需要返回结果则传入0
     */
    public static void openArticleDetailActivity(Context context, String from, int requestCode)
    {
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        intent.putExtra("from", from);
        if (requestCode == 0)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 打开AdjustAllClassTimeActivity
     *
     * @param context 上下文
     * @param from: Activity活动名称
     * @param requestCode 如不需要返回结果则传入0
     * @param date 时间
     * @param count 数量
     */
    public static void openAdjustAllClassTimeActivity(Context context, String from, int requestCode,String date,int count)
    {
        Intent intent = new Intent(context, AdjustAllClassTimeActivity.class);
        intent.putExtra("from", from);
        // date is sent as a String and count as an int.
        intent.putExtra("date",date);
        intent.putExtra("count",count);
        if (requestCode == 0)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 打开AdjustOneClassTimeActivity
     *
     * @param context 上下文
     * @param from: Activity活动名称
     * @param requestCode 如不需要返回结果则传入0
     * @param date 时间
     * @param time 时间
     * @param duration 课时时长
     * @param className 课程名称
     * @param schoolName 校区名称
     */
    public static void openAdjustOneClassTimeActivity(Context context, String from, int requestCode,String date,String time,String duration,String className,String schoolName)
    {
        Intent intent = new Intent(context, AdjustOneClassTimeActivity.class);
        intent.putExtra("from", from);
        // These keys carry an "m" prefix ("mDate", "mTime", "mDuration", "mClassName",
        // "mSchoolName"), unlike the plain "date" in openAdjustAllClassTimeActivity.
        intent.putExtra("mDate",date);
        intent.putExtra("mTime",time);
        intent.putExtra("mDuration",duration);
        intent.putExtra("mClassName",className);
        intent.putExtra("mSchoolName",schoolName);
        if (requestCode == 0)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 打开AdjustStopClassActivity
     *
     * @param context 上下文
     * @param from: Activity活动名称
     * @param requestCode 如不需要返回结果则传入0
     * @param listData 数据
     */
    public static void openAdjustStopClassActivity(Context context, String from, int requestCode,List<TodayClassModel.DataBean.ListBean> listData)
    {
        Intent intent = new Intent(context, AdjustStopClassActivity.class);
        intent.putExtra("from", from);
        // Same cast as openCoursePlayActivity: the runtime list and its ListBean elements must be
        // serializable, or this line throws or delivery fails.
        intent.putExtra("listData", (Serializable) listData);
        if (requestCode == 0)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 打开ClassInfoReviseActivity
     *
     * @param context 上下文
     * @param from: Activity活动名称
     * @param requestCode 如不需要返回结果则传入0
     * @param classId class id
     * @param type 类型：name：修改班课名称
     */
    public static void openClassInfoReviseActivity(Context context, String from, int requestCode, String classId, String type)
    {
        Intent intent = new Intent(context, ClassInfoReviseActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("classId", classId);
        // type is a String; the javadoc names "name" as one value, which selects editing the class
        // name.
        intent.putExtra("type", type);
        if (requestCode == 0)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }


    /**
     * 打开ShowWebActivity
     *
     * @param context 上下文
     * @param from: Activity活动名称
     * @param requestCode 如不需要返回结果则传入0
     * @param name 名称
     * @param actionUrl url地址
     */
    public static void openShowWebActivity(Context context, String from, int requestCode,String name,String actionUrl)
    {
        Intent intent = new Intent(context, ShowWebActivity.class);
        intent.putExtra("from", from);
        // The URL is sent under "actionUrl" and the display name under "mName", not "name".
        intent.putExtra("actionUrl",actionUrl);
        intent.putExtra("mName",name);
        if (requestCode == 0)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 打开ClassTimeActivity
     *
     * @param context 上下文
     * @param from: Activity活动名称
     * @param requestCode 如不需要返回结果则传入0
     * @param weekPeriodsList 数据
     */
    public static void openClassTimeActivity(Context context, String from, int requestCode,List<ClassDetailModel.DataBean.WeekPeriodsListBean> weekPeriodsList)
    {
        Intent intent = new Intent(context, ClassTimeActivity.class);
        intent.putExtra("from", from);
        // The runtime list must be serializable for the cast to hold, and so must its
        // WeekPeriodsListBean elements.
        intent.putExtra("weekPeriodsList", (Serializable) weekPeriodsList);
        if (requestCode == 0)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 打开LiveListActivity
     *
     * @param context 上下文
     * @param from: Activity活动名称
     * @param requestCode 如不需要返回结果则传入0
     */
    public static void openLiveListActivity(Context context, String from, int requestCode)
    {
        Intent intent = new Intent(context, LiveListActivity.class);
        intent.putExtra("from", from);
        if (requestCode == 0)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }
}
