/*
 * Handles phone login, first-step registration, token re-verification and the two second-step
 * profile submissions (teacher and school-district lead), and reports every outcome through the
 * single AuthCallback given to setListener. Each public request method builds a map of string
 * parameters and passes it to a RequestUtils call. The success handler reads a LoginModel: only
 * ret 0 with non-null data and non-null inner data copies the returned profile and token into the
 * UserInfoManager singleton and fires the matching success callback, while every other case
 * chooses a failure text. verifySession and both submissions send the userid and token already
 * held by that singleton, so an earlier successful login or registration must have filled it.
 * release clears the listener and two CacheManager entries.
 */
package seldarix.mobile.seldarix.common.managers;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import seldarix.m.seldarix.models.LoginModel;
import seldarix.m.seldarix.models.SchoolQCModel;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.LogUtils;
import seldarix.mobile.seldarix.utils.RequestUtils;
import seldarix.mobile.seldarix.utils.UserInfoManager;
import seldarix.m.seldarix.utils.http.CacheManager;

/**
 * 该类管理了用户的
 * 登陆、注册、认证功能
 */

public class AuthManager {
    public final String tag = getClass().getSimpleName();
    public final String role = "studentR";
    /**
     * Passed to onRegisterSuccess after the phone/password registration succeeds, so the listener
     * can tell that the first step, not a second-step submission, has finished.
     */
    public final String registerStep = "first";//第一次注册
    /**
     * The only receiver of outcomes. Every report checks it for null first, so results that arrive
     * while it is unset, or after release, are dropped without notice.
     */
    public AuthCallback listener;

    /**
     * One success/failure pair for each operation: login, first-step registration, session
     * verification, the teacher second step and the school-district lead second step. Each failure
     * carries a display text, either fixed here or the server's message.
     */
    public interface AuthCallback {
        /**
         * 普通用户登陆成功
         */
        void onLoginSuccess();

        /**
         * 普通用户登陆失败
         *
         * @param error
         */
        void onLoginFailure(String error);

        /**
         * 注册成功
         *
         * @param step
         */
        void onRegisterSuccess(String step);

        /**
         * 注册失败
         *
         * @param error
         */
        void onRegisterFailure(String error);

        /**
         * 认证成功
         */
        void onVerifySuccess();

        /**
         * 认证失败
         *
         * @param error
         */
        void onVerifyFailure(String error);

        /**
         * 教师注册第二步成功(提交教师个人资料成功)
         */
        void onTeacherRegisterSuccess();

        /**
         * 教师注册第二步失败(提交教师个人资料失败)
         */
        void onTeacherRegisterFailure(String error);

        /**
         * 校区负责人注册第二步成功(提交校区负责人个人资料)
         */
        void onSchoolRegisterSuccess();

        /**
         * 校区负责人注册第二步失败(提交校区负责人个人资料失败)
         *
         * @param error
         */
        void onSchoolRegisterFailure(String error);
    }

    /**
     * Nulls the listener so that responses arriving later reach no one, and removes the "login"
     * and "register" entries from the shared CacheManager. It is meant to be called when the owner
     * is torn down.
     */
    public void release() {
        listener = null;
        CacheManager.getInstance().remove("login");
        CacheManager.getInstance().remove("register");
    }

    /**
     * 设置监听
     *
     * @param listener
     */
    public void setListener(AuthCallback listener) {
        // Replaces any earlier listener, because only one receiver is kept.
        this.listener = listener;
    }


    /**
     * 根据密码登陆
     *
     * @param phone
     * @param pwd
     */
    public void loginByPassword(String phone, String pwd) {
        // Password mode. The type value tells the server which check to run, and app is sent as
        // the constant "1" on both login paths.
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", pwd);
        params.put("type", "password");
        params.put("app", "1");
        // Neither login entry point checks its input, so an empty phone or password is posted as
        // given.
        requestLogin(params);
    }

    /**
     * 根据验证码登陆
     *
     * @param phone
     */
    public void loginByCode(String phone) {
        // Code mode takes only the phone. No code value is sent from this method.
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        // The password key is still sent, set to empty, so both login modes post the same four
        // keys.
        params.put("password", "");
        params.put("type", "code");
        params.put("app", "1");
        requestLogin(params);
    }


    /**
     * 请求登陆
     *
     * @param params
     */
    public void requestLogin(Map<String, String> params) {
        // The response handler and the error handler each end in exactly one listener call per
        // request: success, a failure carrying a chosen text, or a fixed failure text.
        RequestUtils.login(params, new Response.Listener() {
            @Override
            public void onResponse(Object object) {
                LoginModel loginModel = (LoginModel) object;
                // failReason also serves as the outcome flag. It starts as the empty-response text
                // and becomes "" only when the model, data and inner data are all present with ret
                // 0. Any other path leaves text in it, and that text later selects onLoginFailure.
                String failReason = "登录失败,返回值为空";
                try {
                    if (loginModel != null) {
                        //请求登陆成功 ret为0
                        if (loginModel.getRet() == 0) {
                            // With ret 0 but null data, or null inner data, nothing is stored and
                            // the default text is reported, so a zero ret alone does not count as
                            // a login.
                            LoginModel.DataBean data = loginModel.getData();
                            if (data != null) {
                                final String token = data.getToken();
                                LoginModel.DataBean.DataBeanC dataC = data.getData();
                                if (dataC != null) {
                                    // Login copies only the basic profile fields and the token.
                                    // Unlike the other handlers it leaves user type, the teacher
                                    // fields and the Lschool fields untouched in UserInfoManager.
                                    UserInfoManager uim = UserInfoManager.getInstance();
                                    uim.setPassword(dataC.getPassword());
                                    uim.setUserId(dataC.getUserid());
                                    uim.setCreateTime(dataC.getCreate_time());
                                    uim.setGender(dataC.getGender());
                                    uim.setBgImg(dataC.getBgimg());
                                    uim.setBirthday(dataC.getBirthday());
                                    uim.setPhone(dataC.getPhone());
                                    uim.setNickName(dataC.getNick_name());
                                    uim.setHeadImg(dataC.getHeadimg());
                                    // The token is read from the outer data level, not from the
                                    // inner profile. verifySession and the two submissions later
                                    // send it back together with the user id.
                                    uim.setToken(token);
                                    uim.setDescription(dataC.getDescription());
                                    // Cleared only after every setter has run. An exception from
                                    // any setter jumps to the catch while failReason is still set.
                                    failReason = "";
                                }
                            }
                        } else {
                            // A non-zero ret passes the server's message through unchanged as the
                            // failure text. An empty message keeps the default failure text.
                            failReason = TextUtils.isEmpty(loginModel.getMessage()) ? failReason : loginModel.getMessage();
                        }
                    }
                    // Success is decided only here, after parsing is complete, so the listener
                    // never sees success before the profile is stored.
                    if (TextUtils.isEmpty(failReason)) {
                        //登陆成功
                        if (listener != null) {
                            listener.onLoginSuccess();
                        }
                    } else {
                        if (listener != null) {
                            listener.onLoginFailure(failReason);
                        }
                    }
                } catch (Exception e) {
                    // Any exception while parsing or storing ends with a fixed failure text.
                    // Fields set before the exception stay stored in UserInfoManager.
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onLoginFailure("登录失败,赋值有误");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The error message is only logged. The listener always receives the same fixed
                // network text, whatever kind of VolleyError arrived.
                if (volleyError != null) {
                    LogUtils.logError(volleyError.getMessage());
                }
                if (listener != null) {
                    listener.onLoginFailure("登录失败,网络情况不好");
                }
            }
        });
    }

    /**
     * 注册(仅仅提交手机号码、密码)
     *
     * @param phone
     * @param pwd
     */
    public void register(String phone, String pwd) {
        // Checks run in order and stop at the first empty value, so an empty phone is reported
        // even when the password is also empty. No request is sent in either case.
        if (TextUtils.isEmpty(phone)) {
            if (listener != null) {
                listener.onRegisterFailure("手机不能为空");
            }
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            if (listener != null) {
                listener.onRegisterFailure("密码不能为空");
            }
            return;
        }
        // The first step posts only phone and password, through the teacherRegister helper.
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", pwd);
        RequestUtils.teacherRegister(params, new Response.Listener() {
            @Override
            public void onResponse(Object object) {
                // The response is parsed the same way as a login, but on success it stores the
                // full profile, including the teacher fields and the Lschool fields.
                LoginModel loginModel = (LoginModel) object;
                try {
                    // Same outcome flag as in requestLogin, starting with the registration default
                    // text.
                    String failReason = "注册失败,返回值为空";
                    if (loginModel != null) {
                        //请求成功 ret为0
                        if (loginModel.getRet() == 0) {
                            LoginModel.DataBean data = loginModel.getData();
                            if (data != null) {
                                final String token = data.getToken();
                                LoginModel.DataBean.DataBeanC dataC = data.getData();
                                if (dataC != null) {
                                    UserInfoManager uim = UserInfoManager.getInstance();
                                    uim.setPassword(dataC.getPassword());
                                    uim.setUserId(dataC.getUserid());
                                    uim.setCreateTime(dataC.getCreate_time());
                                    uim.setGender(dataC.getGender());
                                    uim.setBgImg(dataC.getBgimg());
                                    uim.setBirthday(dataC.getBirthday());
                                    uim.setPhone(dataC.getPhone());
                                    uim.setNickName(dataC.getNick_name());
                                    uim.setHeadImg(dataC.getHeadimg());
                                    uim.setToken(token);
                                    //---------------以下为教师信息-----------------
                                    uim.setUserType(dataC.getUsertype());
                                    uim.setName(dataC.getName());
                                    uim.setGraduated(dataC.getGraduated());
                                    uim.setSchoolDistrict(dataC.getSchool_district());
                                    uim.setTechCategory(dataC.getTech_category());
                                    uim.setJoinDate(dataC.getJoin_date());
                                    uim.setVerify(dataC.getVerify());
                                    uim.setCertImages(dataC.getCert_images());
                                    uim.setCertNumber(dataC.getCert_number());
                                    // The Lschool fields are always written: from the returned
                                    // school when present, otherwise as empty strings. A response
                                    // without a school therefore clears values left by an earlier
                                    // account.
                                    LoginModel.DataBean.School schoolM = data.getSchool();
                                    if (schoolM != null) {
                                        uim.setLschoolName(schoolM.getName());
                                        uim.setLschoolProportion(schoolM.getProportion());
                                        uim.setLschoolCity(schoolM.getCity());
                                        uim.setLschoolProvince(schoolM.getProvince());
                                        uim.setLschoolAddress(schoolM.getAddress());
                                        uim.setLschoolCreateDate(schoolM.getCreate_date());
                                    } else {
                                        uim.setLschoolName("");
                                        uim.setLschoolProportion("");
                                        uim.setLschoolCity("");
                                        uim.setLschoolProvince("");
                                        uim.setLschoolAddress("");
                                        uim.setLschoolCreateDate("");
                                    }
                                    // Reached only when data and inner data are both non-null,
                                    // after all fields have been stored.
                                    failReason = "";
                                }
                            }
                        } else {
                            // A non-empty server message replaces the default text. For example,
                            // ret 1 with an empty message still reports the default registration
                            // failure text.
                            failReason = TextUtils.isEmpty(loginModel.getMessage()) ? failReason : loginModel.getMessage();
                        }
                    }
                    if (TextUtils.isEmpty(failReason)) {
                        //注册成功
                        if (listener != null) {
                            // The constant step value marks the phone/password step as done. The
                            // second step is a separate call to submitTeacherCert or
                            // submitSchoolCert, which reads the userid and token stored just
                            // above.
                            listener.onRegisterSuccess(registerStep);
                        }
                    } else {
                        if (listener != null) {
                            listener.onRegisterFailure(failReason);
                        }
                    }
                } catch (Exception e) {
                    // Fields stored before the exception remain in UserInfoManager even though
                    // failure is reported.
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onRegisterFailure("注册失败,赋值有误");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The actual error is only logged. The listener gets a fixed network text.
                if (volleyError != null) {
                    LogUtils.logError(volleyError.getMessage());
                }
                if (listener != null) {
                    listener.onRegisterFailure("注册失败,网络情况不好");
                }
            }
        });
    }


    /**
     * 根据当前已登陆用户的token验证用户身份
     */
    public void verifySession() {
        // Reads the identity stored by an earlier login or registration. Neither value is checked
        // here, so whatever the singleton returns is posted.
        String userId = UserInfoManager.getInstance().getUserId();
        String token = UserInfoManager.getInstance().getToken();
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("token", token);
        RequestUtils.validateLogin(params, new Response.Listener() {
            @Override
            public void onResponse(Object object) {
                LoginModel loginModel = (LoginModel) object;
                try {
                    String failReason = "认证失败,返回值为空";
                    // Same outcome flag as the other handlers, starting with the verification
                    // default text.
                    if (loginModel != null) {
                        if (loginModel.getRet() == 0) {
                            LoginModel.DataBean data = loginModel.getData();
                            if (data != null) {
                                final String token = data.getToken();
                                LoginModel.DataBean.DataBeanC dataC = data.getData();
                                if (dataC != null) {
                                    UserInfoManager uim = UserInfoManager.getInstance();
                                    uim.setPassword(dataC.getPassword());
                                    uim.setUserId(dataC.getUserid());
                                    uim.setCreateTime(dataC.getCreate_time());
                                    uim.setGender(dataC.getGender());
                                    uim.setBgImg(dataC.getBgimg());
                                    uim.setBirthday(dataC.getBirthday());
                                    uim.setPhone(dataC.getPhone());
                                    uim.setNickName(dataC.getNick_name());
                                    uim.setHeadImg(dataC.getHeadimg());
                                    // Stores the token returned now, so later requests send the
                                    // server's current value rather than the one just posted.
                                    uim.setToken(token);
                                    //---------------以下为教师信息-----------------
                                    uim.setUserType(dataC.getUsertype());
                                    uim.setName(dataC.getName());
                                    uim.setGraduated(dataC.getGraduated());
                                    uim.setSchoolDistrict(dataC.getSchool_district());
                                    uim.setTechCategory(dataC.getTech_category());
                                    uim.setJoinDate(dataC.getJoin_date());
                                    uim.setVerify(dataC.getVerify());
                                    uim.setCertImages(dataC.getCert_images());
                                    uim.setCertNumber(dataC.getCert_number());
                                    LoginModel.DataBean.School schoolM = data.getSchool();
                                    if (schoolM != null) {
                                        uim.setLschoolName(schoolM.getName());
                                        uim.setLschoolProportion(schoolM.getProportion());
                                        uim.setLschoolCity(schoolM.getCity());
                                        uim.setLschoolProvince(schoolM.getProvince());
                                        uim.setLschoolAddress(schoolM.getAddress());
                                        uim.setLschoolCreateDate(schoolM.getCreate_date());
                                    } else {
                                        uim.setLschoolName("");
                                        uim.setLschoolProportion("");
                                        uim.setLschoolCity("");
                                        uim.setLschoolProvince("");
                                        uim.setLschoolAddress("");
                                        uim.setLschoolCreateDate("");
                                    }
                                    failReason = "";
                                }
                            }
                        } else {
                            // Unlike the other handlers, a non-zero ret always replaces the
                            // default and is put in front of the message. For example, ret 2 with
                            // message "expired" gives "[2]expired".
                            failReason = "[" + loginModel.getRet() + "]" + loginModel.getMessage();
                        }
                    }

                    // Success also means the stored profile and Lschool fields have been refreshed
                    // from the server's copy.
                    if (TextUtils.isEmpty(failReason)) {
                        //认证成功
                        if (listener != null) {
                            listener.onVerifySuccess();
                        }
                    } else {
                        if (listener != null) {
                            listener.onVerifyFailure(failReason);
                        }
                    }
                } catch (Exception e) {
                    // Any exception while copying fields reports a fixed verification failure
                    // text. Fields copied before it remain stored.
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onVerifyFailure("认证失败,赋值有误");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (volleyError != null) {
                    LogUtils.logError(volleyError.getMessage());
                }
                if (listener != null) {
                    // A transport error gives the same fixed text regardless of cause, and only
                    // the message is logged.
                    listener.onVerifyFailure("认证失败,网络情况不好");
                }
            }
        });
    }

    /**
     * Sends every teacher second-step validation message to onTeacherRegisterFailure, so
     * validation errors and server errors reach the listener the same way. Nothing happens when no
     * listener is set.
     */
    private void notifyError(String error) {
        if (listener != null) {
            listener.onTeacherRegisterFailure(error);
        }
    }

    /**
     * Reports through onSchoolRegisterFailure and does nothing when no listener is set.
     */
    private void notifySchoolError(String error) {
        if (listener != null) {
            listener.onSchoolRegisterFailure(error);
        }
    }

    /**
     * 教师提交教师个人资料(注册第二步)
     *
     * @param name
     * @param cardNo
     * @param cardImg
     * @param school    毕业院校
     * @param teachBook 教授科目
     * @param joinTime
     * @param binder    扫描绑定的返回信息
     */
    public void submitTeacherCert(String name, String cardNo, String cardImg,
                                  String school, String teachBook, String joinTime, SchoolQCModel binder) {
        // Read before validation, so the request carries the identity saved by registration or
        // login. Neither value is checked for empty.
        final String userId = UserInfoManager.getInstance().getUserId();
        final String token = UserInfoManager.getInstance().getToken();
        // Checks run in parameter order and report only the first problem. For example, an empty
        // name together with an empty school reports only the name text.
        if (TextUtils.isEmpty(name)) {
            notifyError("名称不能为空");
            return;
        }
        if (TextUtils.isEmpty(cardNo)) {
            notifyError("身份证不能为空");
            return;
        }
        if (TextUtils.isEmpty(cardImg)) {
            notifyError("身份证未传");
            return;
        }
        if (!CommonUtil.startsWith("http://", cardImg) && !CommonUtil.startsWith("https://", cardImg)) {
            notifyError("身份证地址错误");
            return;
        }
        if (TextUtils.isEmpty(school)) {
            notifyError("毕业院校未填写");
            return;
        }
        if (TextUtils.isEmpty(teachBook)) {
            notifyError("函授科目未填写");
            return;
        }
        if (TextUtils.isEmpty(joinTime)) {
            notifyError("加入时间未填写");
            return;
        }
        // binder holds the result of the scan that binds the teacher to a school district. Without
        // it, or with an empty QR code time or school id, nothing is sent.
        if (binder == null) {
            notifyError("未扫描绑定校区");
            return;
        }
        if (TextUtils.isEmpty(binder.getQrcode_time())) {
            notifyError("扫描绑定校区的时间戳错误");
            return;
        }

        if (TextUtils.isEmpty(binder.getSchool_id())) {
            notifyError("扫描绑定校区的校区错误");
            return;
        }
        // All ten required keys are filled. school_id and qrcode_time come from the scanned
        // binder, not from form input.
        Map<String, String> params = new HashMap<>();
        /**
         必填 userid       用户id
         必填 token        用户标识，需要验证使用
         必填 name         用户的真实姓名
         必填 cert_number  用户的身份证号码
         必填 cert_images  用户身份证的图片地址，需要传递完整的URL地址
         必填 graduated    用户的毕业院校
         必填 tech_category用户所教的科目
         必填 join_date    用户的加入日期
         必填 school_id    校区id
         必填 qrcode_time  二维码时间
         */
        params.put("userid", userId);
        params.put("token", token);
        params.put("name", name);
        params.put("cert_number", cardNo);
        params.put("cert_images", cardImg);
        params.put("graduated", school);
        params.put("tech_category", teachBook);
        params.put("join_date", joinTime);
        params.put("school_id", binder.getSchool_id());//校区id
        params.put("qrcode_time", binder.getQrcode_time());//qrcode_time
        // A success response is handled like registration: ret 0 with data refreshes the full
        // profile, the token and the Lschool fields before onTeacherRegisterSuccess fires.
        RequestUtils.teacherInfo(params, new Response.Listener() {
            @Override
            public void onResponse(Object object) {
                LoginModel loginModel = (LoginModel) object;
                try {
                    String failReason = "教师注册第二步失败,返回值为空";
                    if (loginModel != null) {
                        if (loginModel.getRet() == 0) {
                            LoginModel.DataBean data = loginModel.getData();
                            if (data != null) {
                                // This local token shadows the token read before the request, so
                                // the stored token becomes the one the server returned.
                                final String token = data.getToken();
                                LoginModel.DataBean.DataBeanC dataC = data.getData();
                                if (dataC != null) {
                                    UserInfoManager uim = UserInfoManager.getInstance();
                                    uim.setPassword(dataC.getPassword());
                                    uim.setUserId(dataC.getUserid());
                                    uim.setCreateTime(dataC.getCreate_time());
                                    uim.setGender(dataC.getGender());
                                    uim.setBgImg(dataC.getBgimg());
                                    uim.setBirthday(dataC.getBirthday());
                                    uim.setPhone(dataC.getPhone());
                                    uim.setNickName(dataC.getNick_name());
                                    uim.setHeadImg(dataC.getHeadimg());
                                    uim.setToken(token);
                                    //---------------以下为教师信息-----------------
                                    uim.setUserType(dataC.getUsertype());
                                    uim.setName(dataC.getName());
                                    uim.setGraduated(dataC.getGraduated());
                                    uim.setSchoolDistrict(dataC.getSchool_district());
                                    uim.setTechCategory(dataC.getTech_category());
                                    uim.setJoinDate(dataC.getJoin_date());
                                    uim.setVerify(dataC.getVerify());
                                    uim.setCertImages(dataC.getCert_images());
                                    uim.setCertNumber(dataC.getCert_number());
                                    LoginModel.DataBean.School schoolM = data.getSchool();
                                    if (schoolM != null) {
                                        uim.setLschoolName(schoolM.getName());
                                        uim.setLschoolProportion(schoolM.getProportion());
                                        uim.setLschoolCity(schoolM.getCity());
                                        uim.setLschoolProvince(schoolM.getProvince());
                                        uim.setLschoolAddress(schoolM.getAddress());
                                        uim.setLschoolCreateDate(schoolM.getCreate_date());
                                    } else {
                                        uim.setLschoolName("");
                                        uim.setLschoolProportion("");
                                        uim.setLschoolCity("");
                                        uim.setLschoolProvince("");
                                        uim.setLschoolAddress("");
                                        uim.setLschoolCreateDate("");
                                    }
                                    failReason = "";
                                }
                            }
                        } else {
                            // A non-empty server message replaces the default teacher second-step
                            // text.
                            failReason = TextUtils.isEmpty(loginModel.getMessage()) ? failReason : loginModel.getMessage();
                        }
                    }
                    if (TextUtils.isEmpty(failReason)) {
                        if (listener != null) {
                            listener.onTeacherRegisterSuccess();
                        }
                    } else {
                        if (listener != null) {
                            listener.onTeacherRegisterFailure(failReason);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        // Fields copied before an exception stay stored, although failure is
                        // reported.
                        listener.onTeacherRegisterFailure("教师注册第二步失败,赋值有误");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (volleyError != null) {
                    LogUtils.logError(volleyError.getMessage());
                }
                if (listener != null) {
                    listener.onTeacherRegisterFailure("教师注册第二步失败,网络情况不好");
                }
            }
        });
    }


    /**
     * 校区负责人提交校区资料
     *
     * @param name
     * @param cardNo
     * @param cardImg
     * @param schoolName
     * @param province   省
     * @param city       市
     * @param buildTime
     * @param area
     * @param addr
     */
    public void submitSchoolCert(String name, String cardNo, String cardImg,
                                 String schoolName, String province, String city, String buildTime, String area, String addr) {
        // The school-lead submission uses the same stored identity as the teacher path, but needs
        // no scanned binder.
        final String userId = UserInfoManager.getInstance().getUserId();
        final String token = UserInfoManager.getInstance().getToken();
        // Ten checks run in fixed order and stop at the first failure. Each one reports through
        // notifySchoolError, so this form never triggers teacher callbacks.
        if (TextUtils.isEmpty(name)) {
            notifySchoolError("名称不能为空");
            return;
        }
        if (TextUtils.isEmpty(cardNo)) {
            notifySchoolError("身份证不能为空");
            return;
        }
        if (TextUtils.isEmpty(cardImg)) {
            notifySchoolError("身份证未传");
            return;
        }
        // Same URL prefix rule as the teacher form.
        if (!CommonUtil.startsWith("http://", cardImg) && !CommonUtil.startsWith("https://", cardImg)) {
            notifySchoolError("身份证地址错误");
            return;
        }
        if (TextUtils.isEmpty(schoolName)) {
            notifySchoolError("校区名称未填写");
            return;
        }
        if (TextUtils.isEmpty(province)) {
            notifySchoolError("未选择省");
            return;
        }
        if (TextUtils.isEmpty(city)) {
            notifySchoolError("未选择市");
            return;
        }

        if (TextUtils.isEmpty(buildTime)) {
            notifySchoolError("建校日期未填写");
            return;
        }
        if (TextUtils.isEmpty(area)) {
            notifySchoolError("校区面积未填写");
            return;
        }
        if (TextUtils.isEmpty(addr)) {
            notifySchoolError("校区详细地址未填写");
            return;
        }
        // Eleven keys are posted. The form's argument names differ from the server keys.
        Map<String, String> params = new HashMap<>();
        /**
         'userid'       => '必填，用户id'
         'token'        => '必填，用户标识，需要验证使用',
         'name'         => '必填，用户的真实姓名',
         'cert_number'  => '必填，用户的身份证号码',
         'cert_images'  => '必填，用户身份证的图片地址，需要传递完整的URL地址',
         'school_name'  => '必填，用户的校区名称',
         'province'     => '必填，用户所在的省份',
         'city'         => '必填，用户所在的城市',
         'address'      => '必填，用户的详细地址',
         'create_date'  => '必填，校区的建立时间',
         'proportion'   => '必填，校区的面积',
         */
        params.put("userid", userId);
        params.put("token", token);
        params.put("name", name);
        params.put("cert_number", cardNo);
        params.put("cert_images", cardImg);
        params.put("school_name", schoolName);
        params.put("province", province);//省
        params.put("city", city);//市
        // buildTime is sent as create_date and area as proportion. After success they come back on
        // the school object through getCreate_date and getProportion.
        params.put("create_date", buildTime);
        params.put("address", addr);
        params.put("proportion", area);
        // Success stores the same field set as the teacher path, including the teacher-section
        // fields, and then fires onSchoolRegisterSuccess.
        RequestUtils.schoolDistrictInfo(params, new Response.Listener() {
            @Override
            public void onResponse(Object object) {
                LoginModel loginModel = (LoginModel) object;
                try {
                    String failReason = "校区负责人注册第二步失败,返回值为空";
                    if (loginModel != null) {
                        if (loginModel.getRet() == 0) {
                            LoginModel.DataBean data = loginModel.getData();
                            if (data != null) {
                                // Shadows the token read before the request, so the returned token
                                // replaces the stored one.
                                final String token = data.getToken();
                                LoginModel.DataBean.DataBeanC dataC = data.getData();
                                if (dataC != null) {
                                    UserInfoManager uim = UserInfoManager.getInstance();
                                    uim.setPassword(dataC.getPassword());
                                    uim.setUserId(dataC.getUserid());
                                    uim.setCreateTime(dataC.getCreate_time());
                                    uim.setGender(dataC.getGender());
                                    uim.setBgImg(dataC.getBgimg());
                                    uim.setBirthday(dataC.getBirthday());
                                    uim.setPhone(dataC.getPhone());
                                    uim.setNickName(dataC.getNick_name());
                                    uim.setHeadImg(dataC.getHeadimg());
                                    uim.setToken(token);
                                    //---------------以下为教师信息-----------------
                                    uim.setUserType(dataC.getUsertype());
                                    uim.setName(dataC.getName());
                                    uim.setGraduated(dataC.getGraduated());
                                    uim.setSchoolDistrict(dataC.getSchool_district());
                                    uim.setTechCategory(dataC.getTech_category());
                                    uim.setJoinDate(dataC.getJoin_date());
                                    uim.setVerify(dataC.getVerify());
                                    uim.setCertImages(dataC.getCert_images());
                                    uim.setCertNumber(dataC.getCert_number());
                                    // For a school lead, the returned school fills the Lschool
                                    // fields. If it is missing, they are reset to empty strings.
                                    LoginModel.DataBean.School schoolM = data.getSchool();
                                    if (schoolM != null) {
                                        uim.setLschoolName(schoolM.getName());
                                        uim.setLschoolProportion(schoolM.getProportion());
                                        uim.setLschoolCity(schoolM.getCity());
                                        uim.setLschoolProvince(schoolM.getProvince());
                                        uim.setLschoolAddress(schoolM.getAddress());
                                        uim.setLschoolCreateDate(schoolM.getCreate_date());
                                    } else {
                                        uim.setLschoolName("");
                                        uim.setLschoolProportion("");
                                        uim.setLschoolCity("");
                                        uim.setLschoolProvince("");
                                        uim.setLschoolAddress("");
                                        uim.setLschoolCreateDate("");
                                    }
                                    failReason = "";
                                }
                            }
                        } else {
                            // A non-empty server message replaces the default school-lead text.
                            failReason = TextUtils.isEmpty(loginModel.getMessage()) ? failReason : loginModel.getMessage();
                        }
                    }
                    if (TextUtils.isEmpty(failReason)) {
                        if (listener != null) {
                            listener.onSchoolRegisterSuccess();
                        }
                    } else {
                        if (listener != null) {
                            listener.onSchoolRegisterFailure(failReason);
                        }
                    }
                } catch (Exception e) {
                    // A partial copy before the exception stays stored. Only the fixed failure
                    // text is reported.
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onSchoolRegisterFailure("校区负责人注册第二步失败,赋值有误");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (volleyError != null) {
                    LogUtils.logError(volleyError.getMessage());
                }
                if (listener != null) {
                    // Transport errors of any kind end in the same fixed school-lead failure text.
                    listener.onSchoolRegisterFailure("校区负责人注册第二步失败,网络情况不好");
                }
            }
        });
    }


}
