/*
 * Wraps SMSSDK to send and check SMS verification codes. init starts MobSDK and registers one
 * event handler that routes every result through handleEvent, so it must run before the send or
 * submit calls if their outcome is to be reported. Each submit method records a pendingAction tag
 * first, and a completed submit reports that tag through onCodeVerified, letting one listener tell
 * which flow succeeded. destroy drops the listener and unregisters the SDK handlers.
 */
package seldarix.mobile.seldarix.common.managers;

import android.content.Context;
import android.text.TextUtils;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.smssdk.utils.SMSLog;

import com.mob.MobSDK;

import org.json.JSONObject;

import seldarix.mobile.seldarix.utils.LogUtils;

/**
 * 用途：短信验证码管理器
 */

public class SmsManager {
    EventHandler eventHandler;
    private final String logTag = "npMobManagers";
    /**
     * Public, so it can be assigned directly as well as through setListener; every callback site
     * checks it for null.
     */
    public VerifyListener listener;
    /**
     * Only the latest tag is kept; if two submits overlap, both completions report the tag of the
     * second.
     */
    private String pendingAction;
    private Context context;

    public SmsManager(Context context){
        this.context = context;
    }

    public void init(){
        MobSDK.init(context, "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");

        eventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                handleEvent(event,result,data);
            }
        };
        SMSSDK.registerEventHandler(eventHandler);
    }

    /**
     * A completed submit calls onCodeVerified with the pending tag and a completed send is only
     * logged. Any other result is treated as a failure whose data is a Throwable with a JSON
     * message; its detail field, when not empty, goes to onVerifyError.
     */
    private void handleEvent(int event, int result, Object data){
        if (result == SMSSDK.RESULT_COMPLETE) {
            //回调完成
            if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                //提交验证码成功
                LogUtils.logInfo(logTag, "提交验证码成功");
                if(listener != null){
                    listener.onCodeVerified(pendingAction);
                }
            }else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE){
                //获取验证码成功
                LogUtils.logInfo(logTag, "验证码已发送");
            }else if (event != SMSSDK.EVENT_GET_SUPPORTED_COUNTRIES && result == SMSSDK.RESULT_ERROR){
                LogUtils.logError(logTag, "发送了错误代码");
                if(listener != null){
                    listener.onVerifyError("发送了错误代码");
                }
            }
        } else {
            //回调有异常
            try {
                ((Throwable) data).printStackTrace();
                Throwable throwable = (Throwable) data;
                LogUtils.logError(logTag, throwable.getMessage());
                // If data is not a Throwable or its message is not JSON, the exception is caught
                // and written to SMSLog and the listener hears nothing; an empty detail also ends
                // without a callback.
                JSONObject object = new JSONObject(throwable.getMessage());
                String des = object.optString("detail");//错误描述
                if (!TextUtils.isEmpty(des)) {
                    if (listener != null) {
                        listener.onVerifyError(des);
                    }
                    return;
                }

            } catch (Exception e) {
                SMSLog.getInstance().w(e);
            }
        }
    }

    //发送短信
    public void sendCode(String phoneNum){
        // Only asks the SDK to send; success is just logged in handleEvent and no listener
        // callback fires. This call and every submit below pass the same fixed country code.
        SMSSDK.getVerificationCode("86", phoneNum);
    }

    //登录时：验证短信验证码
    public void login(String phoneNum,String code){
        // The tag is what onCodeVerified hands back, e.g. a verified login submit arrives as
        // "login" and a register submit as "regist".
        pendingAction = "login";
        SMSSDK.submitVerificationCode("86",phoneNum,code);
    }

    //注册时：验证短信验证码
    public void register(String phoneNum,String code){
        pendingAction = "regist";
        SMSSDK.submitVerificationCode("86",phoneNum,code);
    }

    //绑定手机时：验证短信验证码
    public void bindPhone(String phoneNum,String code){
        pendingAction = "bindPhone";
        SMSSDK.submitVerificationCode("86",phoneNum,code);
    }


    //重置密码时：验证短信验证码
    public void resetPassword(String phoneNum,String code){
        pendingAction = "resetPass";
        SMSSDK.submitVerificationCode("86",phoneNum,code);
    }


    //重设Id时：验证短信验证码
    public void resetId(String phoneNum,String code){
        pendingAction = "resetId";
        SMSSDK.submitVerificationCode("86",phoneNum,code);
    }

    //修改课时数：验证短信验证码
    public void reviseClassNum(String phoneNum,String code){
        pendingAction = "reviseClassNum";
        SMSSDK.submitVerificationCode("86",phoneNum,code);
    }

    //修改上课日期：验证短信验证码
    public void reviseClassDate(String phoneNum,String code){
        pendingAction = "reviseClassDate";
        SMSSDK.submitVerificationCode("86",phoneNum,code);
    }

    //解除注册
    public void  destroy(){
        // Calls unregisterAllEventHandler only if init registered a handler; after this, init must
        // run again before any result is reported.
        listener =null;
        if (eventHandler!=null) {
            SMSSDK.unregisterAllEventHandler();
        }
        eventHandler = null;
    }

    //设置事件监听
    public void setListener(VerifyListener listener){
        this.listener = listener;
    }

    //监听器
    public interface VerifyListener {
        public void onCodeVerified(String type);
        public void onVerifyError(String message);
    }




}
