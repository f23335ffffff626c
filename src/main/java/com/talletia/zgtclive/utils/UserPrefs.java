/*
 * Reads and writes the user's profile and session values in app preferences through
 * PreferenceHelper, each under its own fixed key, using LivePageLauncher.appContext, which must be
 * set before any call. Getters return a default when a key was never written: "" for most strings,
 * "0" for the yuanbao balance and the session id, true for the first-remind flag and false for the
 * jplive-id flag. LiveApi reads the session and user id from here when it builds requests, and
 * clearUserInfo resets most stored values.
 */
package com.talletia.zgtclive.utils;

import com.talletia.zgtclive.app.LivePageLauncher;
import com.talletia.zgtclive.models.ZgTcLiveMessage;

public class UserPrefs {
    public static void setUserToken(String userToken) {
        PreferenceHelper.getInstance(LivePageLauncher.appContext).putValue("zgtc_im_usertoken", userToken);
    }

    public static String getUserToken() {
        return PreferenceHelper.getInstance(LivePageLauncher.appContext).getString("zgtc_im_usertoken", "");
    }

    /**
     * Builds the chat message's user block from the stored grade, name, portrait and id; any of
     * these never written gets its "" default.
     */
    public static ZgTcLiveMessage.UserBean buildUserBean() {
        ZgTcLiveMessage.UserBean userBean = new ZgTcLiveMessage.UserBean();
        userBean.setGrade(getGrade());
        userBean.setName(getUserName());
        userBean.setPortrait(getUserHeading());
        userBean.setUid(getUserId());
        return userBean;
    }

    /**
     * Returns the same value as getStoredUserId, read from key jplive_user_id.
     */
    public static String getUserId() {
        return getStoredUserId();
    }

    public static void setUserId(String userId) {
        PreferenceHelper.getInstance(LivePageLauncher.appContext)
                .putValue("jplive_user_id", userId);
    }

    public static String getStoredUserId() {
        return PreferenceHelper.getInstance(LivePageLauncher.appContext)
                .getString("jplive_user_id", "");
    }

    public static Boolean getFirstRemind() {
        return PreferenceHelper.getInstance(LivePageLauncher.appContext)
                .getBoolean("jplive_first_remind", true);
    }

    public static void setFirstRemind(boolean isRemind) {
        PreferenceHelper.getInstance(LivePageLauncher.appContext)
                .putValue("jplive_first_remind", isRemind);
    }


    public static void setFirstShowFloat(boolean showFloat) {
        PreferenceHelper.getInstance(LivePageLauncher.appContext)
                .putValue("jplive_first_showfloat", showFloat);
    }

    public static void setUserHeading(String userHeading) {
        PreferenceHelper.getInstance(LivePageLauncher.appContext)
                .putValue("jplive_user_heading", userHeading);
    }

    public static String getUserHeading() {
        return PreferenceHelper.getInstance(LivePageLauncher.appContext)
                .getString("jplive_user_heading", "");
    }

    public static void setUserName(String userName) {
        PreferenceHelper.getInstance(LivePageLauncher.appContext)
                .putValue("jplive_user_name", userName);
    }

    public static String getUserName() {
        return PreferenceHelper.getInstance(LivePageLauncher.appContext)
                .getString("jplive_user_name", "");
    }

    public static void setGrade(String userGrade) {
        PreferenceHelper.getInstance(LivePageLauncher.appContext)
                .putValue("jplive_user_grade", userGrade);
    }

    public static String getGrade() {
        return PreferenceHelper.getInstance(LivePageLauncher.appContext)
                .getString("jplive_user_grade", "");
    }

    /**
     * Fans count, description and point are written here but have no getter in this class.
     */
    public static void setFansNum(String fansnum) {
        PreferenceHelper.getInstance(LivePageLauncher.appContext)
                .putValue("jplive_user_fans_num", fansnum);
    }

    public static void setDescription(String Description) {
        PreferenceHelper.getInstance(LivePageLauncher.appContext)
                .putValue("jplive_user_description", Description);
    }

    public static void setPoint(String point) {
        PreferenceHelper.getInstance(LivePageLauncher.appContext)
                .putValue("jplive_user_point", point);
    }

    /**
     * 元宝
     *
     * @param yuanbao
     */
    public static void setYuanbao(String yuanbao) {
        PreferenceHelper.getInstance(LivePageLauncher.appContext)
                .putValue("jplive_user_yuanbao", yuanbao);
    }

    /**
     * Defaults to "0" rather than "", so a balance read before any write still parses as a number.
     */
    public static String getYuanbao() {
        return PreferenceHelper.getInstance(LivePageLauncher.appContext)
                .getString("jplive_user_yuanbao", "0");
    }

    /**
     * 用户id是否jp直播用户id
     *
     * @param isjplive
     */
    public static void setJpliveIdFlag(boolean isjplive) {
        PreferenceHelper.getInstance(LivePageLauncher.appContext)
                .putValue("is_jplive_id", isjplive);
    }

    public static boolean isJpliveId() {
        return PreferenceHelper.getInstance(LivePageLauncher.appContext)
                .getBoolean("is_jplive_id", false);
    }

    public static void setSessId(String sessId) {
        PreferenceHelper.getInstance(LivePageLauncher.appContext)
                .putValue("jplive_sess_id", sessId);
    }

    /**
     * Defaults to "0" only when never written; clearUserInfo writes "", so callers such as LiveApi
     * see "" rather than "0" after a reset.
     */
    public static String getSessId() {
        return PreferenceHelper.getInstance(LivePageLauncher.appContext)
                .getString("jplive_sess_id", "0");
    }

    public static void setToken(String token) {
        PreferenceHelper.getInstance(LivePageLauncher.appContext)
                .putValue("jplive_token", token);
    }

    public static String getToken() {
        return PreferenceHelper.getInstance(LivePageLauncher.appContext)
                .getString("jplive_token", "");
    }

    /**
     * 清除用户信息
     */
    public static void clearUserInfo() {
        // Yuanbao and grade are reset to "0" and the rest to "" or false; fans count, description
        // and the first-remind and float flags keep their values.
        setYuanbao("0");
        setGrade("0");
        setUserToken("");
        setUserName("");
        setUserId("");
        setUserHeading("");
        setPoint("");
        setJpliveIdFlag(false);
        setUserToken("");
        // Writing "" instead of removing the key means getSessId then returns "" and not its "0"
        // default.
        setSessId("");
        setToken("");
    }
}
