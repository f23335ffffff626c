/*
 * Wraps the IM SDK for one live room. login2 logs the stored user in, or reuses or replaces an
 * existing session. joinGroup joins the room's group and opens its conversation. sendCustomMessage
 * sends a string as a custom element, and a message listener forwards each received custom
 * element. Outcomes are not returned; they are posted as numeric messages to ZgTcLiveRootManager.
 * setGroupId has to be called before joinGroup and quitGroup2, since both use groupId.
 */
package com.talletia.zgtclive.data;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMGroupEventListener;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMGroupTipsType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMRefreshListener;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.imsdk.TIMValueCallBack;
import com.talletia.zgtclive.utils.Logger;
import com.talletia.zgtclive.utils.UiUtils;
import com.talletia.zgtclive.utils.UserPrefs;

import java.util.List;

public class ImManager {
    /**
     * True from the start of login2 until the reuse branch finishes or the logout or login
     * callback runs; a login2 call while it is true does nothing.
     */
    private boolean loggingIn;
    /**
     * Set by setGroupId; joinGroup refuses an empty value, while quitGroup2 and initConversation
     * use whatever it holds.
     */
    private String groupId;
    private final String logTag = "ZgTcLiveIMManager";
    /**
     * Kept so removeMessageListener2 can unregister the same instance; null means no listener is
     * registered.
     */
    private TIMMessageListener messageListener;

    /**
     * Created by initConversation after a successful join; sendCustomMessage sends only through
     * this object.
     */
    private TIMConversation groupConversation;

    public ImManager() {}

    /**
     * Posts 10000/10110 to the root manager, then asks LiveDataManager for a token whether or not
     * a user token is stored.
     */
    public void startIm() {
        Logger.logInfoWithTag(logTag, "onstartIM");
        String userToken = UserPrefs.getUserToken();
        ZgTcLiveRootManager.getInstance().sendMessageWithArgs(10000, 10110,0,"");
        if(!TextUtils.isEmpty(userToken)) {
        }

        LiveDataManager.getInstance().requestToken(true);
    }


    /**
     * Only unregisters the message listener; group membership and the login are left unchanged.
     */
    public void stop(){
        removeMessageListener2();
    }
    /**
     * There are three paths. With no current IM user, it sets the user config and logs in with
     * UserPrefs.getUserId and userSig. When the current user equals the stored id, or both are
     * empty, it only registers the listener and posts 20155. For a different user it logs out and
     * posts 20144 carrying userSig, whether the logout succeeds or fails.
     */
    public void login2(String userSig){
        if (!loggingIn) {
            loggingIn = true;
            String curUser = TIMManager.getInstance().getLoginUser();
            if(!TextUtils.isEmpty(curUser)) {
                Logger.logInfoWithTag(logTag, "login save" + curUser + "curUser=" + UserPrefs.getUserId());
                if(UiUtils.equalsOrBothEmpty(curUser, UserPrefs.getUserId()))  {
                    addMessageListener2();
                    loggingIn = false;
                    ZgTcLiveRootManager.getInstance().sendMessage(20155);
                }else {
                    final String loginUser = curUser;
                    final String token = userSig;
                    TIMManager.getInstance().logout(new TIMCallBack() {
                        @Override
                        public void onError(int code, String desc) {
                            Logger.logInfoWithTag(logTag, "注销用户失败" +desc + "code="+code+"curUser="+loginUser);
                            // The flag is cleared on both logout outcomes, so a following login2
                            // call is not ignored.
                            loggingIn = false;
                            ZgTcLiveRootManager.getInstance().sendMessageWithObj(20144, token);
                        }

                        @Override
                        public void onSuccess() {
                            Logger.logInfoWithTag(logTag, "注销用户" +loginUser);
                            loggingIn = false;
                            ZgTcLiveRootManager.getInstance().sendMessageWithObj(20144, token);
                        }
                    });
                }
            }else {
                //先设置usconfig可利于监听状态
                configUserConfig();
                final String token = userSig;
                TIMManager.getInstance().login(UserPrefs.getUserId(), userSig, new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        Logger.logErrorWithTag(logTag, "login failed. code: " + code + " errmsg: " + desc);
                        loggingIn = false;
                        // A failed login is reported after 3000 ms, with the error code as an
                        // argument and the same userSig as the object.
                        ZgTcLiveRootManager.getInstance().sendMessageDelayed(10000,
                                10004,code, token, 3000L);
                    }

                    @Override
                    public void onSuccess() {
                        Logger.logInfoWithTag(logTag, "login succ=" + UserPrefs.getUserId());
                        // The listener is registered before 20155 is posted, so messages are
                        // forwarded from the moment success is announced.
                        addMessageListener2();
                        loggingIn = false;
                        ZgTcLiveRootManager.getInstance().sendMessage(20155);
                    }
                });
            }
        }
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Registers at most one listener; a call while messageListener is set does nothing.
     */
    private void addMessageListener2() {
        if (messageListener == null) {
            messageListener = new TIMMessageListener() {
                @Override
                public boolean onNewMessages(List<TIMMessage> list) {
                    // Any exception while decoding is absorbed by the catch below.
                    if(list != null){
                        // Because the try wraps both loops, an exception on any element also stops
                        // the rest of the batch.
                        try {
                            Logger.logInfoWithTag(logTag, "msglist" + list.size());
                            // Every message of each batch is read. Every custom element
                            // in it is decoded as UTF-8 and posted as 20001.
                            for (TIMMessage msg : list) {
                                for (int index = 0; index < msg.getElementCount(); ++index) {
                                    TIMElem elem = msg.getElement(index);
                                    TIMElemType elemType = elem.getType();
                                    Logger.logInfoWithTag(logTag, "elem type: " + elemType.name());
                                    if (elemType == TIMElemType.Custom) {
                                        TIMCustomElem customElem = (TIMCustomElem) elem;
                                        String elem_str = new String(customElem.getData(), "utf-8");
                                        Logger.logInfoWithTag(logTag, "elem str: " + elem_str);
                                        ZgTcLiveRootManager.getInstance().sendMessageWithObj(20001, elem_str);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Returning false leaves the messages available to other listeners registered
                    // with the SDK.
                    return false;
                }
            };
            TIMManager.getInstance().addMessageListener(messageListener);
        }
    }

    /**
     * Clearing the field after removal lets a later addMessageListener2 register a fresh listener.
     */
    private void removeMessageListener2() {
        if (messageListener != null) {
            TIMManager.getInstance().removeMessageListener(messageListener);
            messageListener = null;
        }
    }
    /**
     * 加入群组
     */
    public void joinGroup(){
        // An empty group id is reported as 10000/10001 after 3000 ms, the same code used when the
        // join fails.
        if (TextUtils.isEmpty(groupId)){
            Logger.logErrorWithTag(logTag, "disconnected group id null");
            ZgTcLiveRootManager.getInstance().sendMessageDelayed(10000,
                    10001,0,"group id null", 3000L);
        }else {
            TIMGroupManager.getInstance().applyJoinGroup(groupId, "some reason", new TIMCallBack() {
                @Override

                public void onError(int code, String desc) {
                    Logger.logErrorWithTag(logTag, "disconnected" +
                            code+"desc"+desc+"groupId"+groupId);
                    ZgTcLiveRootManager.getInstance().sendMessageDelayed(10000,
                            10001,0,"", 3000L);
                }

                @Override
                public void onSuccess() {
                    Logger.logInfoWithTag(logTag, "join group" + groupId);
                    // Opening the conversation before onJoinRoomSuccess lets sendCustomMessage
                    // send right away, without first having to create it.
                    initConversation();
                    ZgTcLiveRootManager.getInstance().onJoinRoomSuccess();
                }
            });
        }
    }

    /**
     * quitGroup2 is asynchronous, so startIm runs without waiting for the quit to finish.
     */
    public void restart(){
        quitGroup2();
        startIm();
    }
    /**
     * Uses the current groupId as it is. Only a failure is posted (10000/10003); success is just
     * logged.
     */
    public void quitGroup2() {
        TIMGroupManager.getInstance().quitGroup(groupId, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Logger.logErrorWithTag(logTag, "quit group failed. code: " + code + " errmsg: " + desc);
                ZgTcLiveRootManager.getInstance().sendMessageWithArgs(10000,
                        10003,0,"");
            }

            @Override
            public void onSuccess() {
                Logger.logErrorWithTag(logTag, "quit group succ");
            }
        });
    }
    private void initConversation(){
        groupConversation = TIMManager.getInstance().getConversation(
                TIMConversationType.Group,
                groupId);
    }
    /**
     * msg goes out as the bytes of one custom element with a fixed description. On success the
     * text is read back from the sent message and posted as 20002; on failure it is only logged.
     */
    public void sendCustomMessage(String msg) {
        if (groupConversation == null){
            initConversation();
        }else {
            TIMMessage message = new TIMMessage();
            //构造一条自定义消息
            TIMCustomElem customElem = new TIMCustomElem();
            // getBytes uses the platform default charset, which is UTF-8 on Android and matches
            // the UTF-8 decoding on receipt.
            customElem.setData(msg.getBytes());//自定义的 byte 数组
            customElem.setDesc("this is one custom message");
            // A non-zero result means the element was not added, so nothing is sent.
            if (message.addElement(customElem) != 0) {
                Logger.logDebugWithTag(logTag, "addElement failed");
                return;
            }
            TIMValueCallBack<TIMMessage> result = new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onSuccess(TIMMessage message) {
                    handleSent(message);
                }

                @Override
                public void onError(int code, String desc) {
                    //错误码 code 和错误描述 desc，可用于定位请求失败原因
                    //错误码 code 含义请参见错误码表
                    Log.e(logTag, "send message failed. code: " + code + " errmsg: " + desc);
                }

                public void handleSent(TIMMessage message){
                    // Reads back the first custom element of the sent message, so 20002 carries
                    // what actually went out; content is null if decoding fails.
                    String content = LiveMessageFactory.extractCustomData(message);
                    Log.e(logTag, "SendMsg ok" + content);
                    ZgTcLiveRootManager.getInstance().sendMessageWithObj(20002, content);
                }
            };
            groupConversation.sendMessage(message, result);
        }
    }

    /**
     * Listener events are posted under 10000. Forced offline posts 10007, an expired signature
     * 10008 and a disconnect 10009. A connect, a group Join tip and a refresh all post 10109.
     */
    private void configUserConfig() {
        Logger.logErrorWithTag(logTag, "onsetUserConfig");
        TIMManager.getInstance().getUserConfig();
        TIMUserConfig userConfig = new TIMUserConfig().setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {
                Logger.logInfoWithTag(logTag, "onForceOffline");
                ZgTcLiveRootManager.getInstance().sendMessageWithArgs(10000,
                        10007,0,"");
            }

            @Override
            public void onUserSigExpired() {
                Logger.logInfoWithTag(logTag, "onUserSigExpired");
                ZgTcLiveRootManager.getInstance().sendMessageWithArgs(10000,
                        10008,0,"");
            }
        }).setConnectionListener(new TIMConnListener() {
            @Override
            public void onConnected() {
                Logger.logInfoWithTag(logTag, "onConnected");
                ZgTcLiveRootManager.getInstance().sendMessageWithArgs(10000,
                        10109,0,"");
            }

            @Override
            public void onDisconnected(int code, String desc) {
                Logger.logInfoWithTag(logTag, "onDisconnected" + "desc" + desc +
                        "code=" + code);
                ZgTcLiveRootManager.getInstance().sendMessageWithArgs(10000,
                        10009,0,"");
            }

            @Override
            public void onWifiNeedAuth(String s) {
                Logger.logInfoWithTag(logTag, "onWifiNeedAuth" + s);
            }
        }).setGroupEventListener(new TIMGroupEventListener() {
            @Override
            public void onGroupTipsEvent(TIMGroupTipsElem elem) {
                Logger.logInfoWithTag(logTag, "onGroupTipsEvent, type: " + elem.getTipsType());
                // Only Join tips are forwarded; other tip types are just logged.
                if (elem.getTipsType() == TIMGroupTipsType.Join){
                    ZgTcLiveRootManager.getInstance().sendMessageWithArgs(10000,
                            10109,0,"");
                }
            }
        }).setRefreshListener(new TIMRefreshListener() {
            @Override
            public void onRefresh() {
                Logger.logInfoWithTag(logTag, "onRefresh");
                ZgTcLiveRootManager.getInstance().sendMessageWithArgs(10000,
                        10109,0,"");
            }

            @Override
            public void onRefreshConversation(List<TIMConversation> conversations) {
                Logger.logInfoWithTag(logTag, "onRefreshConversation, conversation size: " + conversations.size());
            }
        });

        TIMManager.getInstance().setUserConfig(userConfig);
    }
}
