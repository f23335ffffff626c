/*
 * Keeps the state of one live room in a single process-wide object: stream URLs, the cached user
 * and role, room info, ad data, and the player, pusher, IM client, handler and root layout. attach
 * binds a handler and a layout, and the send methods queue messages on that handler. handleMessage
 * takes a Message and dispatches on its what to the IM client, the player, the pusher or the
 * layout. startPlayer, startPlayerLite or startPusher must run after attach, because each one
 * dereferences rootLayout without a null check. loadRoomInfo then fills the panels and starts IM,
 * and doExitRoom releases everything and clears the handler and layout references.
 */
package com.talletia.zgtclive.data;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.google.gson.Gson;
import com.talletia.zgtclive.adapter.CommentAdapter;
import com.talletia.zgtclive.adapter.WatchAdapter;
import com.talletia.zgtclive.api.ApiUrlBuilder;
import com.talletia.zgtclive.api.LevelTheme;
import com.talletia.zgtclive.app.LivePageLauncher;
import com.talletia.zgtclive.models.ZgTcLiveMessage;
import com.talletia.zgtclive.models.ZgTcLiveMsgBean;
import com.talletia.zgtclive.models.ZgTcLiveRedBagModel;
import com.talletia.zgtclive.models.ZgTcLiveRoomInfoModel;
import com.talletia.zgtclive.models.ZgTcNewGiftListBean;
import com.talletia.zgtclive.utils.Logger;
import com.talletia.zgtclive.utils.LiveAnalytics;
import com.talletia.zgtclive.utils.UiUtils;
import com.talletia.zgtclive.utils.UserPrefs;
import com.talletia.zgtclive.views.ZgTcLiveEndLayout;
import com.talletia.zgtclive.views.ZgTcLiveRootLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide holder for one live room at a time, owning the player, pusher, IM client, handler
 * and root layout. startPlayer, startPlayerLite and startPusher reset per-room state, and
 * doExitRoom tears it down.
 */
public class ZgTcLiveRootManager {
    /**
     * Created eagerly and never replaced, so fields outlive a room; per-room values are cleared
     * only by resetFields at the next start and by doExitRoom on leaving.
     */
    private static ZgTcLiveRootManager instance = new ZgTcLiveRootManager();
    /**
     * Overwritten with the room's into_text by loadRoomInfo on both the first-entry and the
     * re-entry path.
     */
    public String introText="";
    /**
     * 推流地址
     */
    private String pushUrl;

    /**
     * 用户信息
     */
    private ZgTcLiveMessage.UserBean user;

    /**
     * 播放地址
     */
    private String playUrl;
    /**
     * 用户角色
     */
    public int userRole;

    /**
     * 房间信息
     */
    private ZgTcLiveRoomInfoModel.DataBean roomInfo = new ZgTcLiveRoomInfoModel.DataBean();
    /**
     * 广告信息
     */
    private ZgTcLiveMsgBean.AdDataBean.AndroidLiveTpBean adData;
    /**
     * Used only by showRedBag to parse the red bag JSON into ZgTcLiveRedBagModel.
     */
    private Gson gson = new Gson();

    /**
     * Rebuilds the cached user from UserPrefs; called by getUser and by the 20159 re-login message
     * before the room is entered again.
     */
    public void refreshUser() {
        this.user = UserPrefs.buildUserBean();
    }

    /**
     * Rebuilds the user on every call, so it always reflects the current prefs; isHost reads the
     * field directly and sees whatever the last refresh stored, or null after doExitRoom.
     */
    public ZgTcLiveMessage.UserBean getUser() {
        refreshUser();
        return user;
    }

    public static ZgTcLiveRootManager getInstance() {
        return instance;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    /**
     * Starts as an empty DataBean but becomes null after doExitRoom, so callers outside this class
     * must handle null.
     */
    public ZgTcLiveRoomInfoModel.DataBean getRoomInfo() {
        return roomInfo;
    }

    public void setAdData(ZgTcLiveMsgBean.AdDataBean.AndroidLiveTpBean adData) {
        this.adData = adData;
    }

    public ZgTcLiveMsgBean.AdDataBean.AndroidLiveTpBean getAdData() {
        return adData;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    /**
     * 恢复方法，进入前台回调
     */
    public void onResume() {
        // Resumes player, layout and pusher in that order, each only when present, so the method
        // works for both the watching and the pushing path.
        if (player != null) {
            player.resume();
        }
        if (rootLayout != null) {
            rootLayout.onResume();
        }
        if (pusher != null) {
            pusher.resume();
        }

        // roomInfo is null after doExitRoom, so a resume after leaving skips the user info
        // request.
        if (roomInfo != null) {
            String playerId = roomInfo.getPlayer_id();
            LiveDataManager.getInstance().fetchUserInfoDialog(playerId);
        }

    }

    /**
     * Only the layout reacts to pause; the player and pusher keep running until onStop.
     */
    public void onPause() {
        if (rootLayout != null) {
            rootLayout.onPause();
        }
    }

    /**
     * Pauses rather than destroys, so onResume can continue the same player and pusher; the real
     * release happens in doExitRoom.
     */
    public void onStop() {
        if (player != null) {
            player.pause();
        }
        if (rootLayout != null) {
            rootLayout.onViewReady();
        }
        if (pusher != null) {
            pusher.pause();
        }
    }

    /**
     * Only logs the running flag; no resources are freed here, teardown depends on doExitRoom
     * being reached through exitRoom, onBackPressed or onLiveEnded.
     */
    public void onDestroy() {
        Logger.logErrorWithTag("ZgTcLiveRootManager", "ondestroy" + running);
    }

    ///////////////////////////////////handler/////////////////////////////////////////////////////
    private boolean running;
    private boolean pendingReset;
    /**
     * Created lazily by startPlayer or startPlayerLite and reused for the next room; doExitRoom
     * destroys it and sets it to null.
     */
    private LivePlayerManager player;
    /**
     * Created lazily by every start method; doExitRoom stops it and sets it to null, so IM-related
     * messages arriving afterwards are ignored or caught.
     */
    private ImManager imClient;
    /**
     * Created lazily by startPusher; doExitRoom calls destroy on it but keeps the reference, so
     * the next startPusher calls init and start on that same instance.
     */
    private LivePusherManager pusher;
    /**
     * Set only by attach and cleared by doExitRoom; while null, every send method drops its
     * message without error.
     */
    private Handler handler;

    /**
     * Takes a pooled Message from Message.obtain and sends it with only what set; arg1, arg2 and
     * obj keep their defaults.
     */
    public void sendMessage(int what) {
        if (handler != null) {
            Message message = Message.obtain();
            message.what = what;
            handler.sendMessage(message);
        }
    }

    /**
     * Same as sendMessage but carries obj, which handleMessage casts to String or ZgTcLiveMessage
     * depending on what.
     */
    public void sendMessageWithObj(int what, Object object) {
        if (handler != null) {
            Message message = Message.obtain();
            message.what = what;
            message.obj = object;
            handler.sendMessage(message);
        }
    }

    /**
     * Used for the 10000 family, where arg1 holds the sub-event and arg2 an extra code such as
     * 6028 or a player status.
     */
    public void sendMessageWithArgs(int what, int arg1, int arg2, Object object) {
        if (handler != null) {
            Message message = Message.obtain();
            message.what = what;
            message.arg1 = arg1;
            message.arg2 = arg2;
            message.obj = object;
            handler.sendMessage(message);
        }
    }

    /**
     * A delayed message is removed if attach or doExitRoom calls removeCallbacksAndMessages(null)
     * before it fires, so it never reaches a later room.
     */
    public void sendMessageDelayed(int what, int arg1, int arg2, Object object, long delay) {
        if (handler != null) {
            Message message = Message.obtain();
            message.what = what;
            message.arg1 = arg1;
            message.arg2 = arg2;
            message.obj = object;
            handler.sendMessageDelayed(message, delay);
        }
    }

    public ZgTcLiveRootLayout getRootLayout() {
        return rootLayout;
    }

    private ZgTcLiveRootLayout rootLayout;

    /**
     * Clears the old handler's queued messages and detaches the old layout before storing the new
     * pair, so events queued for a previous room cannot reach the new layout.
     */
    public void attach(Handler handler, ZgTcLiveRootLayout layout) {
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
        if (this.rootLayout != null) {
            this.rootLayout.onDetach();
            this.rootLayout = null;
        }
        this.rootLayout = layout;
        this.handler = handler;
    }

    ///////////////////////////////////消息公共处理/////////////////////////////////////////////////
    public void handleMessage(Message msg) {
        // Dispatches on msg.what. For what 10000, the sub-event is in arg1 and some cases read a
        // code from arg2. Every branch runs inside one try/catch, so a null rootLayout, player or
        // pusher, or a wrong obj type, drops only that message and prints the stack trace.
        try {
            if (msg != null) {
                // The log runs for every non-null message, including ones that fall through to the
                // default branch.
                Logger.logErrorWithTag("ZgTcLiveRootManager", "msg" + msg.what + "arg1" + msg.arg1);
                switch (msg.what) {
                    // Hides the start layout, starts pushing, then re-enters the room through
                    // onLiveStarted.
                    case 3129:
                        // pusher is dereferenced without a check; without startPusher it throws,
                        // and the outer catch drops the message after the layout is already
                        // hidden.
                        rootLayout.startLiveLayout.setVisibility(View.GONE);
                        pusher.startPush();
                        onLiveStarted();
                        break;
                    // Starts pushing and restores the views hidden by startPusher, but unlike 3129
                    // it does not enter the room again.
                    case 3132:
                        pusher.startPush();
                        rootLayout.setShowAllView();
                        break;

                    // 云通信及播放状态，具体事件在arg1中
                    case 10000:
                        // Sub-events of the IM and player state; a value not listed here is
                        // ignored.
                        switch (msg.arg1) {
                            case 10001:
                                if (null != imClient) {
                                    // Joining needs the group id set earlier by startPusher,
                                    // joinGroup or loadRoomInfo.
                                    imClient.joinGroup();
                                }
                                break;
                            case 10004:
                                Logger.logInfo("登录腾讯云通信失败");
                                // Code 6028 in arg2 only shows the signed-in-elsewhere notice; any
                                // other code retries login with the token in obj. Role 2 gets
                                // neither the notice nor the retry.
                                if (msg.arg2 == 6028) {
                                    if (userRole != 2 && null != rootLayout && null != rootLayout.userLayout) {
                                        rootLayout.userLayout.setNetInfo("账号已在其他设备上登录,请重新登录");
                                    }
                                } else if (userRole != 2 && null != imClient) {
                                    Logger.logInfoWithTag("ZgTcLiveRootManager", "收到token1");
                                    if (null != msg.obj) {
                                        // The cast throws if obj is not a String, and the outer
                                        // catch then drops the message without logging in.
                                        String userToken = (String) msg.obj;
                                        Logger.logInfoWithTag("ZgTcLiveRootManager", "收到token2");
                                        if (!TextUtils.isEmpty(userToken)) {
                                            Logger.logInfoWithTag("ZgTcLiveRootManager", "收到token3");
                                            imClient.login2(userToken);
                                        } else {
                                            Logger.logErrorWithTag("ZgTcLiveRootManager", "Error usertoken null");
                                        }
                                    }
                                }
                                break;
                            case 10005:
                                // Requests a new token with true; the token is expected back as a
                                // 20144 message, which logs in again.
                                LiveDataManager.getInstance().requestToken(true);
                                break;
                            case 10006:
                                // Enters the room again with isReEnter false, so loadRoomInfo
                                // rebuilds the panels and restarts IM.
                                LiveDataManager.getInstance().enterRoom(false);
                                break;
                            case 10007:
                                Logger.logInfo("账号在其他地方登录");
                                if (userRole != 2 && null != rootLayout && null != rootLayout.userLayout) {
                                    rootLayout.userLayout.setNetInfo("账号在其他地方登录,请重新登录");
                                }
                                break;
                            case 10008:
                                Logger.logInfo("账号签名已过期");
                                if (userRole != 2 && null != rootLayout && null != rootLayout.userLayout) {
                                    rootLayout.userLayout.setNetInfo("账号签名已过期,请重新登录");
                                }
                                break;
                            case 10009:
                                Logger.logInfo("云通信连接失败");
                                if (userRole != 2 && null != rootLayout && null != rootLayout.userLayout) {
                                    // Passes an empty string rather than hiding the notice; 10109
                                    // is the event that hides it.
                                    rootLayout.userLayout.setNetInfo("");
                                }
                                break;
                            case 10010:
                                rootLayout.showRecordPermissionDialog();
                                break;
                            case 10100:
                                // Only a status of 0 in arg2 restarts the player; any other value
                                // leaves playback as it is.
                                if (msg.arg2 == 0) {
                                    player.start();
                                }
                                break;
                            case 10101:
                                if (null != pusher) {
                                    pusher.startPush();
                                }
                                break;
                            case 10102:
                                rootLayout.startLiveLayout.startCountdown();
                                break;
                            case 10103:
                                UiUtils.showCustomToast(LivePageLauncher.appContext, Gravity.CENTER, "领导，我在直播呢，别上淘宝了行不！什么？没上淘宝？那韩剧也是一样的啊。");
                                break;
                            case 10109:
                                Logger.logInfo("云通信连接完成");
                                // Unlike the other network notices this one is hidden for every
                                // role, including role 2.
                                if (null != rootLayout && null != rootLayout.userLayout) {
                                    rootLayout.userLayout.hideNetInfo();
                                }
                                break;
                            case 10110:
                                Logger.logInfo("腾讯云通信正在初始化");
                                if (userRole != 2 && null != rootLayout && null != rootLayout.userLayout) {
                                    rootLayout.userLayout.setNetInfo("网络君正在努力加载直播画面");
                                }
                                break;
                            default:
                                break;
                        }
                        break;

                    case 10104:
                        // These two live at the outer level rather than under 10000, so they must
                        // be sent with what set to 10104 or 10105 directly.
                        if (null != rootLayout) {
                            rootLayout.showNetworkTip();
                        }
                        break;
                    case 10105:
                        if (null != rootLayout) {
                            rootLayout.hideNetworkTip();
                        }
                        break;

                    // 收到的消息
                    case 20001:
                        // Received IM text arrives as a String in obj; the parsed type decides
                        // whether it goes to the chat list, the gift views, the user count or the
                        // red bag panel.
                        if (null != msg.obj && msg.obj instanceof String) {
                            String strMsg = (String) msg.obj;
                            boolean needUpdateMsg = false;
                            ZgTcLiveMessage message = LiveMessageFactory.parseMessage(strMsg);
                            Logger.logErrorWithTag("ZgTcLiveRootManager", "接收到的消息:" + message.toString());
                            if (null != message) {
                                if (message.getType() == 1) {
                                    // Type 1 chat goes to the list only in modes 0 and 1; modes 2
                                    // and 3 ignore it.
                                    if (rootLayout.liveMode != 3 && rootLayout.liveMode != 2) {
                                        ZgTcLiveMessage.UserBean userInfo = message.getUser();
                                        if (userInfo != null) {
                                            int level = UiUtils.parseIntSafe(userInfo.getGrade());
                                            String userName = userInfo.getName();
                                        }
                                        needUpdateMsg = true;
                                    }
                                } else if (message.getType() == 9) {
                                    needUpdateMsg = true;
                                } else if (message.getType() == 7) {
                                    // Type 7 with userRole 3 leaves the room through
                                    // onLiveEnded(true), which ends in doExitRoom. Only a
                                    // non-host userRole 3 sees the toast. Other roles show the end
                                    // layout, close dialogs and stay in the room.
                                    if (userRole == 3) {
                                        if (!isHost()) {
                                            UiUtils.showCustomToast(LivePageLauncher.appContext, Gravity.CENTER, "房间已经被导播关闭");
                                        }

                                        onLiveEnded(true);
                                    } else {
                                        rootLayout.setShowLiveEnd(message.getContent().getGift());
                                        rootLayout.dismissAllDialogs();
                                        onLiveEnded(false);
                                    }
                                } else if (message.getType() == 3) {
                                    int version = message.getVersion();
                                    // Gift messages older than version 820 also appear in the chat
                                    // list; newer ones show only in the gift views below.
                                    if (version < 820) {
                                        needUpdateMsg = true;
                                    }

                                    /*
                                    弹出礼物
                                    ios如果当前弹幕大于2，一次展示俩弹幕，如果大于3个，当前累加后面的。
                                    android如果大于2个不显示
                                     */
                                    //连击礼物
                                    int continueSend = UiUtils.parseIntSafe(message.getContent().getGift().getContinueSend());
                                    // continueSend 1 shows the gift title banner, 2 plays the full
                                    // gift animation, and any other value shows neither; modes 0
                                    // and 2 use commentShopLayout, modes 1 and 3 the vertical
                                    // layout.
                                    if (continueSend == 1) {
                                        if (rootLayout.liveMode == 0 || rootLayout.liveMode == 2) {
                                            rootLayout.commentShopLayout.giftTitleLayout.setDataToView(message);
                                        } else {
                                            rootLayout.verticalCommentShopLayout.giftTitleLayout.setDataToView(message);
                                        }
                                    } else if (continueSend == 2) {
                                        rootLayout.giftAnimView.playGift(message, true);
                                    }
                                } else if (message.getType() == 2) {
                                    needUpdateMsg = true;
                                } else if (message.getType() == 5) {
                                    // The user count arrives as text in the content's msg and is
                                    // parsed by updateUserNum.
                                    String userNum = message.getContent().getMsg();
                                    updateUserNum(userNum);
                                } else if (message.getType() == 4) {
                                    Logger.logErrorWithTag("ZgTcLiveRootManager", "love接收到");
                                    // Each love message adds one bubble tick to the periscope
                                    // layout of the current orientation.
                                    if (rootLayout.liveMode == 0 || rootLayout.liveMode == 2) {
                                        rootLayout.commentShopLayout.bottomControl.periscopeLayout.addBubbleTick();
                                    } else {
                                        rootLayout.verticalCommentShopLayout.btmControlLayout.periscopeLayout.addBubbleTick();
                                    }
                                } else if (message.getType() == 6) {
                                    if (rootLayout.liveMode == 0 || rootLayout.liveMode == 2) {
                                        // The commodity card gets 13000L as its second argument,
                                        // the same in both layouts.
                                        rootLayout.commentShopLayout.commodityLayout.setDataToView(message, 13000L);
                                    } else {
                                        rootLayout.verticalCommentShopLayout.commodityLayout.setDataToView(message, 13000L);
                                    }
                                } else if (message.getType() == 10) {
                                    String userNum = message.getContent().getMsg();
                                    // An empty count is ignored. Otherwise is_share is reset to 0
                                    // and the red bag is refreshed with that count and zero flags,
                                    // only in modes 0 and 1.
                                    if (!TextUtils.isEmpty(userNum)) {
                                        int num = UiUtils.parseIntSafe(userNum);
                                        if (roomInfo != null) {
                                            roomInfo.setIs_share(0);
                                        }
                                        if (rootLayout.liveMode == 0) {
                                            rootLayout.commentShopLayout.redBagLayout.setIsCoupon(false);
                                            rootLayout.commentShopLayout.redBagLayout.updateRedBag(num, 0, 0);
                                        } else if (rootLayout.liveMode == 1) {
                                            rootLayout.verticalCommentShopLayout.redBagLayout.setIsCoupon(false);
                                            rootLayout.verticalCommentShopLayout.redBagLayout.updateRedBag(num, 0, 0);
                                        }
                                    }

                                } else if (message.getType() == 12) {
                                    String couponId = message.getContent().getCid();
                                    String userCoupon = message.getContent().getMsg();
                                    // The coupon panel is updated only when the content's msg is
                                    // non-empty and only in modes 0 and 1; the cid is passed along
                                    // even when empty.
                                    if (!TextUtils.isEmpty(userCoupon)) {
                                        if (rootLayout.liveMode == 0) {
                                            rootLayout.commentShopLayout.redBagLayout.setIsCoupon(true);
                                            rootLayout.commentShopLayout.redBagLayout.updateCoupon(couponId, userCoupon);
                                        } else if (rootLayout.liveMode == 1) {
                                            rootLayout.verticalCommentShopLayout.redBagLayout.setIsCoupon(true);
                                            rootLayout.verticalCommentShopLayout.redBagLayout.updateCoupon(couponId, userCoupon);
                                        }
                                    }
                                } else if (message.getType() == 13) {
                                    needUpdateMsg = true;
                                }

                                // All list-bound types share this step: the adapter and
                                // RecyclerView are taken from the horizontal layout in modes 0 and
                                // 2, otherwise from the vertical one.
                                if (needUpdateMsg) {
                                    CommentAdapter adapter;
                                    RecyclerView rv;
                                    if (rootLayout.liveMode == 0 || rootLayout.liveMode == 2) {
                                        adapter = rootLayout.commentShopLayout.getZgTcLiveCmmtAdapter();
                                        rv = rootLayout.commentShopLayout.getZgTcLiveRvCmmt();
                                    } else {
                                        adapter = rootLayout.verticalCommentShopLayout.getZgTcLiveCmmtAdapter();
                                        rv = rootLayout.verticalCommentShopLayout.getZgTcLiveRvCmmt();
                                    }
                                    if (null != adapter) {
                                        addMessageToList(adapter, message, rv);
                                    }
                                }
                                // Runs after every received message, so accumulated taps are
                                // submitted regularly; false means no like message is sent over
                                // IM.
                                reportLoveCount(false);
                            }
                        }
                        break;

                    // 发送的消息
                    case 20002:
                        // Echo of the user's own outgoing message; fewer types are handled than
                        // for received ones, and type 1 is listed in every mode.
                        if (null != msg.obj && msg.obj instanceof String) {
                            String strMsg = (String) msg.obj;
                            boolean needUpdateMsg = false;
                            ZgTcLiveMessage message = LiveMessageFactory.parseMessage(strMsg);
                            Logger.logErrorWithTag("ZgTcLiveRootManager", "发送的消息:" + message);
                            if (null != message) {
                                if (message.getType() == 1) {
                                    needUpdateMsg = true;
                                } else if (message.getType() == 3) {
                                    //连击礼物
                                    int continueSend = UiUtils.parseIntSafe(message.getContent().getGift().getContinueSend());
                                    if (continueSend == 1) {
                                        if (rootLayout.liveMode == 0 || rootLayout.liveMode == 2) {
                                            rootLayout.commentShopLayout.giftTitleLayout.setDataToView(message);
                                        } else {
                                            rootLayout.verticalCommentShopLayout.giftTitleLayout.setDataToView(message);
                                        }
                                    } else if (continueSend == 2) {
                                        rootLayout.giftAnimView.playGift(message, true);
                                    }
                                } else if (message.getType() == 2) {
                                    needUpdateMsg = true;
                                } else if (message.getType() == 13) {
                                    needUpdateMsg = true;
                                }

                                // Same list update as for received messages, but no love count is
                                // reported afterwards.
                                if (needUpdateMsg) {
                                    CommentAdapter adapter;
                                    RecyclerView rv;
                                    if (rootLayout.liveMode == 0 || rootLayout.liveMode == 2) {
                                        adapter = rootLayout.commentShopLayout.getZgTcLiveCmmtAdapter();
                                        rv = rootLayout.commentShopLayout.getZgTcLiveRvCmmt();
                                    } else {
                                        adapter = rootLayout.verticalCommentShopLayout.getZgTcLiveCmmtAdapter();
                                        rv = rootLayout.verticalCommentShopLayout.getZgTcLiveRvCmmt();
                                    }
                                    if (null != adapter) {
                                        addMessageToList(adapter, message, rv);
                                    }
                                }
                            }
                        }

                        break;

                    case 20003:
                        // Calls playGift with null and false, driving the gift animation view
                        // without a message.
                        rootLayout.giftAnimView.playGift(null, false);
                        break;


                    //自己发送的礼物消息
                    case 20004:
                        // Unlike 20001, obj here is an already built ZgTcLiveMessage, so no
                        // parsing is done.
                        if (null != msg && null != msg.obj && msg.obj instanceof ZgTcLiveMessage) {
                            ZgTcLiveMessage zgTcLiveMessage = (ZgTcLiveMessage) msg.obj;
                            if (rootLayout.liveMode == 0 || rootLayout.liveMode == 2) {
                                rootLayout.commentShopLayout.giftTitleLayout.setDataToView(zgTcLiveMessage);
                            } else {
                                rootLayout.verticalCommentShopLayout.giftTitleLayout.setDataToView(zgTcLiveMessage);
                            }
                        }
                        break;

                    case 20133:
                        if (null != msg && null != msg.obj && msg.obj instanceof ZgTcLiveMessage) {
                            ZgTcLiveMessage zgTcLiveMessage = (ZgTcLiveMessage) msg.obj;
                            if (rootLayout.liveMode == 0 || rootLayout.liveMode == 2) {
                                rootLayout.commentShopLayout.giftTitleLayout.setDataToView(zgTcLiveMessage);
                            } else {
                                rootLayout.verticalCommentShopLayout.giftTitleLayout.setDataToView(zgTcLiveMessage);
                            }
                        }
                        break;

                    // 礼物列表
                    case 20134:
                        // An empty list is passed on as null, so the layout only has to handle one
                        // "no gifts" case.
                        if (LiveDataManager.getInstance().giftList != null && LiveDataManager.getInstance().giftList.size() > 0) {
                            rootLayout.setGiftListData(LiveDataManager.getInstance().giftList);
                        } else {
                            rootLayout.setGiftListData(null);
                        }
                        break;

                    case 20144:
                        // Same token login as the 10004 retry, but without the role check or the
                        // arg2 code.
                        Logger.logInfoWithTag("ZgTcLiveRootManager", "收到token");
                        if (null != imClient) {
                            Logger.logInfoWithTag("ZgTcLiveRootManager", "收到token1");
                            if (null != msg.obj) {
                                String userToken = (String) msg.obj;
                                Logger.logInfoWithTag("ZgTcLiveRootManager", "收到token2");
                                if (!TextUtils.isEmpty(userToken)) {
                                    Logger.logInfoWithTag("ZgTcLiveRootManager", "收到token3");
                                    imClient.login2(userToken);
                                } else {
                                    Logger.logErrorWithTag("ZgTcLiveRootManager", "Error usertoken null");
                                }
                            }
                        }
                        break;

                    case 20155:
                        if (null != imClient) {
                            imClient.joinGroup();
                        }
                        break;

                    case 20156:
                        if (rootLayout.liveMode == 0 || rootLayout.liveMode == 2) {
                            // Picks the banner of the current orientation with the same mode split
                            // as the gift messages.
                            rootLayout.commentShopLayout.giftTitleLayout.replaySecondView();
                        } else {
                            rootLayout.verticalCommentShopLayout.giftTitleLayout.replaySecondView();
                        }
                        break;

                    case 20157:
                        if (rootLayout.liveMode == 0 || rootLayout.liveMode == 2) {
                            // Only the horizontal layouts, modes 0 and 2, change alignment; other
                            // modes ignore the message.
                            rootLayout.commentShopLayout.setCmmtTopAligned(false);
                        }
                        break;
                    case 20158: {
                        // Clearing landscapeFlag lets addMessageToList scroll the chat list again.
                        rootLayout.landscapeFlag = false;
                        CommentAdapter adapter;
                        RecyclerView rv;
                        if (rootLayout.liveMode == 0 || rootLayout.liveMode == 2) {
                            adapter = rootLayout.commentShopLayout.getZgTcLiveCmmtAdapter();
                            rv = rootLayout.commentShopLayout.getZgTcLiveRvCmmt();
                        } else {
                            adapter = rootLayout.verticalCommentShopLayout.getZgTcLiveCmmtAdapter();
                            rv = rootLayout.verticalCommentShopLayout.getZgTcLiveRvCmmt();
                        }
                        break;
                    }
                    case 20159:
                        // Refreshes the cached user before re-entering with isReEnter true, so
                        // loadRoomInfo only updates the header and end layout, then the IM client
                        // restarts.
                        refreshUser();
                        LiveDataManager.getInstance().enterRoom(true);
                        imClient.restart();
                        break;
                    case 20161: {
                        //自定义消息
                        String commentMsg = (String) msg.obj;
                        if (null != imClient && !TextUtils.isEmpty(commentMsg)) {
                            String message = LiveMessageFactory.buildTextMessage(commentMsg);
                            imClient.sendCustomMessage(message);
                        }
                        break;
                    }
                    case 20162:
                        // Enters the room with isReEnter false, the same full setup as 10006.
                        LiveDataManager.getInstance().enterRoom(false);
                        break;
                    case 20163:
                        // Same user info request that startPlayer issues for a logged-in user.
                        LiveDataManager.getInstance().fetchUserInfo(null, null);
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            // Any failure in one branch only loses that message; later messages are still handled.
            e.printStackTrace();
        }
    }


    public LivePlayerManager getPlayer() {
        return player;
    }

    public LivePusherManager getPusher() {
        return pusher;
    }

    /**
     * Reads the taps added in the periscope layout of the current orientation and submits them
     * when positive; with isOption true it also sends a like IM message unless
     * UiUtils.isRepeatedCheck(1000) reports a repeat. A null imClient throws and is caught.
     */
    public void reportLoveCount(boolean isOption) {
        try {
            if (null != rootLayout) {
                int loveNum = 0;
                if (rootLayout.liveMode == 0 || rootLayout.liveMode == 2) {
                    loveNum = rootLayout.commentShopLayout.bottomControl.periscopeLayout.getAddNum();
                } else {
                    loveNum = rootLayout.verticalCommentShopLayout.btmControlLayout.periscopeLayout.getAddNum();
                }
                Logger.logErrorWithTag("msgmsg", "lovenum" + loveNum);
                if (loveNum > 0) {
                    LiveDataManager.getInstance().submitLove(loveNum);
                }
                if (isOption && !UiUtils.isRepeatedCheck(1000)) {
                    imClient.sendCustomMessage(LiveMessageFactory.buildLikeMessage());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The gift message is built before the null check, so with no IM client it is built and
     * discarded.
     */
    public void sendGift(ZgTcNewGiftListBean.DataBean bean, int num, int continueSend) {
        String s = LiveMessageFactory.buildGiftMessage(bean, num, continueSend);
        if (null != imClient) {
            imClient.sendCustomMessage(s);
        }
    }

    /**
     * Sends the content unchanged, so the caller must pass text already in the IM message format,
     * such as one from LiveMessageFactory.
     */
    public void sendChatMessage(String content) {
        if (null != imClient && !TextUtils.isEmpty(content)) {
            imClient.sendCustomMessage(content);
        }
    }

    public void startPlayer(int role, String groupId, Context context) {
        // Marks the room as running; doExitRoom sets it back to false.
        running = true;
        LevelTheme.landscape = false;
        LevelTheme.commodityShown = false;
        // resetFields sets userRole to 0, so the role must be assigned after it, as the next line
        // does.
        resetFields();
        this.userRole = role;
        // Only modes 0 and 1 report the sub path at start; modes 2 and 3 do not.
        if (rootLayout.liveMode == 0 || rootLayout.liveMode == 1) {
            LiveAnalytics.reportLiveSubPath("" + LiveDataManager.getInstance().getRoomId());
        }

        if (player == null) {
            player = new LivePlayerManager(context);
        }
        if (imClient == null) {
            imClient = new ImManager();
        }
        // Binds the player to the layout's video view before starting; rootLayout must already be
        // attached or this line throws, and there is no catch here.
        player.init(rootLayout.videoView, role);
        player.start();

        // A logged-in user fetches user info first; otherwise the room is entered directly with
        // isReEnter false.
        if (LiveDataManager.getInstance().isLoggedIn()) {
            LiveDataManager.getInstance().fetchUserInfo(null,null);
        } else {
            LiveDataManager.getInstance().enterRoom(false);
        }
    }

    public void setInfoText(String text) {
        try {
            if (rootLayout != null) {
                // Writes into the enter layout; a missing layout or an exception is ignored.
                rootLayout.enterLayout.setTvInfo(text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same setup as startPlayer, but it neither fetches user info nor enters the room; that is
     * left to a later call such as a 20162 or 20163 message.
     */
    public void startPlayerLite(int role, String groupId, Context context) {
        running = true;
        LevelTheme.landscape = false;
        LevelTheme.commodityShown = false;
        resetFields();
        this.userRole = role;
        if (rootLayout.liveMode == 0 || rootLayout.liveMode == 1) {
            LiveAnalytics.reportLiveSubPath("" + LiveDataManager.getInstance().getRoomId());
        }

        if (player == null) {
            player = new LivePlayerManager(context);
        }
        if (imClient == null) {
            imClient = new ImManager();
        }
        player.init(rootLayout.videoView, role);
        player.start();
    }

    /**
     * Only stores the group id; the actual join happens when a 10001 or 20155 message calls
     * joinGroup on the IM client.
     */
    public void joinGroup(String groupId) {
        if (null != imClient) {
            imClient.setGroupId(groupId);
        }
    }

    /**
     * This is the pushing path. It uses pusher instead of player and does not set running. The
     * IM group is set here only for a non-empty imGroupId.
     */
    public void startPusher(int role, String imGroupId, String authorData, Context context) {
        LevelTheme.landscape = false;
        LevelTheme.commodityShown = false;
        resetFields();
        this.userRole = role;

        if (pusher == null) {
            pusher = new LivePusherManager(context);
        }
        if (imClient == null) {
            imClient = new ImManager();
        }
        // Shows the start layout with the author data and hides the rest; a 3129 message later
        // hides it again and starts the push.
        rootLayout.startLiveLayout.setVisibility(View.VISIBLE);
        rootLayout.startLiveLayout.setDataToView(authorData);
        rootLayout.setDissmissAllView();
        rootLayout.setAuthorSpcParams();
        pusher.init(rootLayout.videoView, role);
        pusher.start();

        // An empty imGroupId leaves the group unset until loadRoomInfo supplies the stream id.
        if (!TextUtils.isEmpty(imGroupId)) {
            imClient.setGroupId(imGroupId);
        }
    }

    /**
     * Reports the sub path and enters the room with isReEnter false, so loadRoomInfo does the full
     * setup for the host.
     */
    private void onLiveStarted() {
        LiveAnalytics.reportLiveSubPath("" + LiveDataManager.getInstance().getRoomId());
        LiveDataManager.getInstance().enterRoom(false);
    }

    /**
     * Stores follow as 1 or 0; isFollowing compares against 1, so any other stored value reads as
     * not following.
     */
    public void setFollow(boolean isFollow) {
        if (roomInfo != null) {
            if (isFollow) {
                roomInfo.setFollow(1);
            } else {
                roomInfo.setFollow(0);
            }
        }
    }

    public boolean isFollowing() {
        return roomInfo != null && roomInfo.getFollow() == 1;
    }

    /**
     * True only when the cached user, the locally stored uid and the room's player id all match
     * under equalsOrBothEmpty and userRole is 3. For uid "a", local "a", player "a" and role 3 the
     * result is true; role 1 gives false. A null user or roomInfo gives false.
     */
    public boolean isHost() {
        try {
            String localUid = UserPrefs.getUserId();
            if (roomInfo != null) {
                String playerId = roomInfo.getPlayer_id();
                if (user != null
                        && UiUtils.equalsOrBothEmpty(user.getUid(), localUid)
                        && UiUtils.equalsOrBothEmpty(user.getUid(), playerId)
                        && userRole == 3) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * A non-zero ret shows the server message and leaves through onBackPressed(false), which calls
     * doExitRoom directly. A null bean or missing data does nothing.
     */
    public void loadRoomInfo(ZgTcLiveRoomInfoModel bean, boolean isReEnter) {
        try {

            if (bean != null && bean.getRet() != 0) {
                String tipsMsg = bean.getMessage();
                UiUtils.showCustomToast(LivePageLauncher.appContext, Gravity.CENTER, "" + tipsMsg);
                onBackPressed(false);
            } else {
                if (bean != null && bean.getData() != null) {
                    ZgTcLiveRoomInfoModel.DataBean data = bean.getData();
                    // Sets the OSS base URL globally before the panels are filled.
                    ApiUrlBuilder.ossBaseUrl = bean.getCdndomain();
                    if (data != null) {

                        Logger.logErrorWithTag("ZgTcLiveRootManager", "room" + bean.toString());
                        int isGetRedBag = data.getIs_get_red();
                        // Re-entry only refreshes roomInfo, the intro text, the header and the end
                        // layout; panels, IM and the red bag are left as they are.
                        if (isReEnter) {
                            roomInfo = data;
                            introText = data.getInto_text();
                            rootLayout.userLayout.setUserInfoToView(data.getPlayer_id(), data.getPlayer_name(), data.getUser_num() + "", data.getFollow(), data.getPlayer_headimg());
                            ZgTcLiveEndLayout endLayout = rootLayout.getZgTcLiveEndLayout();
                            if (endLayout != null) {

                                endLayout.setPlayerInfoToView(data.getPlayer_id(), data.getPlayer_name(), data.getPlayer_headimg(), data.getFollow());
                            }
                        } else {
                            // Hides the enter layout before filling the panels for a first entry.
                            rootLayout.enterLayout.hide();

                            roomInfo = data;
                            rootLayout.userLayout.setUserInfoToView(data.getPlayer_id(), data.getPlayer_name(), data.getUser_num() + "", data.getFollow(), data.getPlayer_headimg());
                            introText = data.getInto_text();

                            List<ZgTcLiveRoomInfoModel.DataBean.GoodsBean> goods = bean.getData().getGoods();
                            List<ZgTcLiveRoomInfoModel.DataBean.CouponBean> coupons = bean.getData().getCoupon();
                            List<ZgTcLiveRoomInfoModel.DataBean.ArticleBean> articles = bean.getData().getArticle();

                            //直播结束页数据
                            ZgTcLiveEndLayout endLayout = rootLayout.getZgTcLiveEndLayout();
                            if (endLayout != null) {

                                endLayout.setPlayerInfoToView(data.getPlayer_id(), data.getPlayer_name(), data.getPlayer_headimg(), data.getFollow());
                            }
                            String summry = data.getSummry();
                            boolean show = false;
                            // The shop area is shown when any of the three lists is non-null, even
                            // if it is empty.
                            if (goods != null || articles != null || coupons != null) {
                                show = true;
                            }
                            // Modes 0 and 2 fill the horizontal layout, modes 1 and 3 the vertical
                            // one; each also resets its periscope count.
                            if (rootLayout.liveMode == 0 || rootLayout.liveMode == 2) {
                                if (show) {
                                    rootLayout.commentShopLayout.setRlShopContentStatus(true);
                                } else {
                                    rootLayout.commentShopLayout.setRlShopContentStatus(false);
                                }

                                rootLayout.commentShopLayout.bottomControl.periscopeLayout.reset();
                                WatchAdapter adapter = rootLayout.commentShopLayout.getZgTcWatchAdapter();
                                if (null != adapter) {
                                    adapter.setData(goods, coupons, articles);
                                }
                                rootLayout.commentShopLayout.setLiveSummary(summry);
                            }
                            if (rootLayout.liveMode == 1 || rootLayout.liveMode == 3) {
                                if (show) {
                                    rootLayout.verticalCommentShopLayout.setRlShopContentStatus(true);
                                } else {
                                    rootLayout.verticalCommentShopLayout.setRlShopContentStatus(false);
                                }

                                rootLayout.verticalCommentShopLayout.btmControlLayout.periscopeLayout.reset();
                                WatchAdapter adapter = rootLayout.verticalCommentShopLayout.getZgTcWatchAdapter();
                                if (null != adapter) {
                                    adapter.setData(goods, coupons, articles);
                                }
                                rootLayout.verticalCommentShopLayout.setLiveSummary(summry);
                            }
                            // Modes 2 and 3 additionally show the play control.
                            if (rootLayout.liveMode == 2 || rootLayout.liveMode == 3) {
                                rootLayout.playControlLayout.setShowVL();
                            }
                            String streamId = bean.getData().getStreamid();
                            // The stream id becomes the IM group, replacing any id set by
                            // startPusher or joinGroup, and startIm must follow the group id.
                            imClient.setGroupId(streamId);
                            imClient.startIm();

                            int isShare = data.getIs_share();
                            String redSecondStr = data.getRed_time();
                            // Defaults to 10000 when red_time is empty; otherwise the text is
                            // parsed, so "30" gives 30.
                            int redSecond = 10000;
                            if (!TextUtils.isEmpty(redSecondStr)) {
                                redSecond = UiUtils.parseIntSafe(redSecondStr);
                            }
                            Logger.logErrorWithTag("ZgTcLiveRootManager", "isShare" + isShare + "second" + redSecond);
                            ZgTcLiveRoomInfoModel.DataBean.LiveCouponBean liveCouponBean = bean.getData().getLivecoupon();
                            // A live coupon takes precedence over the red bag; both panels are
                            // updated only in modes 0 and 1.
                            if (liveCouponBean != null) {
                                if (rootLayout.liveMode == 0) {
                                    rootLayout.commentShopLayout.redBagLayout.setIsCoupon(true);
                                    rootLayout.commentShopLayout.redBagLayout.updateCoupon(liveCouponBean.getCoupon_id(), "" + liveCouponBean.getSurplus_num());
                                } else if (rootLayout.liveMode == 1) {
                                    rootLayout.verticalCommentShopLayout.redBagLayout.setIsCoupon(true);
                                    rootLayout.verticalCommentShopLayout.redBagLayout.updateCoupon(liveCouponBean.getCoupon_id(), "" + liveCouponBean.getSurplus_num());
                                }
                            } else {
                                if (rootLayout.liveMode == 0) {
                                    rootLayout.commentShopLayout.redBagLayout.setIsCoupon(false);
                                    rootLayout.commentShopLayout.redBagLayout.updateRedBag(redSecond, isShare, isGetRedBag);
                                } else if (rootLayout.liveMode == 1) {
                                    rootLayout.verticalCommentShopLayout.redBagLayout.setIsCoupon(false);
                                    rootLayout.verticalCommentShopLayout.redBagLayout.updateRedBag(redSecond, isShare, isGetRedBag);
                                }
                            }

                            // The ad timer starts only on first entry, after all panels are
                            // filled.
                            rootLayout.startADTimer();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the red bag JSON and binds it with the host's name and avatar; empty data or a null
     * parse dismisses the dialog. A null roomInfo throws and is caught.
     */
    public void showRedBag(String data) {
        try {
            if (!TextUtils.isEmpty(data)) {
                ZgTcLiveRedBagModel redBagModel = gson.fromJson(data, ZgTcLiveRedBagModel.class);
                if (redBagModel != null) {
                    rootLayout.redBagDialog.bindData(redBagModel, roomInfo.getPlayer_name(), roomInfo.getPlayer_headimg());
                } else {

                    rootLayout.redBagDialog.dismiss();
                }
            } else {
                rootLayout.redBagDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts to the handler so the toast and dismiss run on the handler's thread; a null handler
     * throws, is caught, and nothing is shown.
     */
    public void onRedBagFailed(final String message) {
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    UiUtils.showCustomToast(LivePageLauncher.appContext, Gravity.CENTER, "网络不给力,抢红包失败");
                    if (rootLayout != null && rootLayout.redBagDialog != null) {
                        rootLayout.redBagDialog.dismiss();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the count and refreshes the header through the four-value setUserInfoToView form, so
     * the follow state is not passed again.
     */
    public void updateUserNum(String num) {
        try {
            if (roomInfo != null) {
                roomInfo.setUser_num(UiUtils.parseIntSafe(num));
                rootLayout.userLayout.setUserInfoToView(roomInfo.getPlayer_id(), roomInfo.getPlayer_name(), roomInfo.getUser_num() + "", roomInfo.getPlayer_headimg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Announces the user's entry to the IM group; skipped when there is no IM client.
     */
    public void onJoinRoomSuccess() {
        Logger.logErrorWithTag("ZgTcLiveRootManager", "加入房间成功发消息");
        if (null != imClient) {
            String enterMsg = LiveMessageFactory.buildEnterMessage();
            imClient.sendCustomMessage(enterMsg);
        }
    }

    /**
     * true stops all players and leaves through doExitRoom. false keeps the room: it restores
     * portrait when landscape is on in modes 0 or 2, stops the players and pauses the player.
     */
    public void onLiveEnded(boolean exitRoom) {
        if (exitRoom) {
            if (null != rootLayout) {
                rootLayout.stopAllPlayers();
            }

            // Both branches clear the first-float preference when floatCueShown is set.
            if (LevelTheme.floatCueShown) {
                UserPrefs.setFirstShowFloat(false);
            }


            doExitRoom();
        } else {
            if (null != rootLayout && LevelTheme.landscape
                    && (rootLayout.liveMode == 0 || rootLayout.liveMode == 2)) {
                rootLayout.setProtrait();
            }
            if (null != rootLayout) {
                rootLayout.stopAllPlayers();
            }
            if (null != player) {
                player.pause();
            }

            if (LevelTheme.floatCueShown) {
                UserPrefs.setFirstShowFloat(false);
            }
        }
    }

    /**
     * Returns true only for the device back key, meaning the press was consumed. The checks run in
     * order: giftListShown, exchangeShown and shopPanelShown each reset playback, then portrait
     * mode is restored when landscape is on, then a userRole 3 host gets an exit dialog, and
     * anyone else leaves. Any other caller exits at once, skipping the floatCueShown step.
     */
    public boolean onBackPressed(boolean isFromPhoneBack) {
        boolean isInterrupt = false;
        if (isFromPhoneBack) {
            isInterrupt = true;
            // Each open panel only has its playback reset and the press is consumed, so leaving
            // needs further presses.
            if (LevelTheme.giftListShown) {
                getInstance().refreshRootLayout();
            } else if (LevelTheme.exchangeShown) {
                getInstance().refreshRootLayout();
            } else if (LevelTheme.shopPanelShown) {
                getInstance().refreshRootLayout();
            } else if (null != rootLayout && LevelTheme.landscape
                    && (rootLayout.liveMode == 0 || rootLayout.liveMode == 2)) {
                rootLayout.setProtrait();
            } else if (isHost() && userRole == 3) {
                // The host sees an exit dialog instead of leaving at once.
                rootLayout.showExitDialog();
            } else {
                exitRoom();
            }
        } else {
            // The non-device path, used by loadRoomInfo on a server error, leaves immediately and
            // returns false.
            doExitRoom();
        }
        return isInterrupt;
    }

    /**
     * 退出直播房间
     */
    public void exitRoom() {
        // The floatCueShown preference update happens only on this path and onLiveEnded, not when
        // doExitRoom is called directly.
        if (LevelTheme.floatCueShown) {
            UserPrefs.setFirstShowFloat(false);
        }
        doExitRoom();
    }

    public void seekPlayer(int time) {
        // There is no null check, so calling this before a start method or after doExitRoom
        // throws.
        player.seek(time);
    }

    /**
     * 关闭直播以及注销登录
     */
    private void doExitRoom() {
        try {
            // Clearing running comes first, so it is reset even if a later step throws.
            running = false;
            Logger.logErrorWithTag("ZgTcLiveRootManager", "exitstart");

            if (null != imClient) {
                imClient.quitGroup2();
            }
            if (null != player) {
                player.pause();
            }
            //注销登录
            if (isHost()) {
                Logger.logInfoWithTag("ZgTcLiveRootManager", "主播退出");
                LiveDataManager.getInstance().endLive();
            } else if (userRole != 3) {
                Logger.logInfoWithTag("ZgTcLiveRootManager", "用户退出");
                LiveDataManager.getInstance().exitRoom();
            }

            if (null != handler) {
                // Queued messages are removed before the layout is detached, so none of them reach
                // a released layout.
                handler.removeCallbacksAndMessages(null);
            }
            handler = null;

            if (null != rootLayout) {
                rootLayout.onDetach();
            }
            // player and imClient are set to null after release, so the next start method creates
            // new ones.
            if (null != player) {
                player.destroy();
                player = null;
            }
            if (null != imClient) {
                imClient.stop();
                imClient = null;
            }
            if (null != pusher) {
                pusher.destroy();
            }

            if (null != messages)
                messages.clear();
            // Cancels any room info request still pending, so a late result is not applied after
            // leaving.
            LiveDataManager.getInstance().cancelRoomInfo();
            user = null;
            roomInfo = null;
            if (null != rootLayout) {
                rootLayout.release();
            }
            // After this, methods that dereference rootLayout without a check throw until attach
            // supplies a new layout.
            rootLayout = null;
            Logger.logErrorWithTag("ZgTcLiveRootManager", "exitend");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ////////////////////////////       聊天列表相关                   //////////////////////////////////////
    private ArrayList<ZgTcLiveMessage> messages = new ArrayList<>();
    /**
     * True while the user has scrolled the chat away from the bottom; addMessageToList then keeps
     * the scroll offset instead of following new items.
     */
    public boolean scrolledAway;
    /**
     * Distance from the bottom of the chat list, kept by onScrollStatusChanged and reset by
     * resetFields.
     */
    private int touchPosition;

    /**
     * While scrolledAway is true, touchPosition keeps the largest offset from the bottom reported
     * so far. For example, cTotal 50 and offset 5 scroll to 44. Turning scrolledAway off resets
     * the offset to 0 and asks for position 0 with scrolledAway false.
     */
    public void onScrollStatusChanged(boolean scrolledAway, int cTotal, int oldTouchPosition) {
        this.scrolledAway = scrolledAway;
        Logger.logErrorWithTag("msg", "last setstatus" + scrolledAway + "total=" + cTotal + "lastP=" + oldTouchPosition);
        if (scrolledAway) {
            // The offset only grows while scrolledAway stays true.
            if (oldTouchPosition > touchPosition) {
                touchPosition = oldTouchPosition;
            }
            int finalPosition = cTotal - touchPosition - 1;
            // A result of 0 or less is not scrolled to, so a very short list keeps its place.
            if (finalPosition > 0) {
                scrollToPosition(finalPosition, true);
            }
        } else {
            touchPosition = 0;
            scrollToPosition(0, false);
        }
    }


    /**
     * Clears the scroll state, the local message list and the role; the adapter contents are not
     * touched here.
     */
    private void resetFields() {
        pendingReset = false;
        scrolledAway = false;
        userRole = 0;
        touchPosition = 0;
        messages.clear();
    }

    /**
     * Every message goes into both the local list and the adapter. Scrolling happens only when rv
     * is non-null, UiUtils.isRepeatedBanner(500) does not flag a repeat, and landscapeFlag is off.
     * With scrolledAway off, the list jumps to the newest item. With it on, it keeps the same
     * distance from the bottom. For example, 30 items and touchPosition 4 give position 25.
     */
    public void addMessageToList(CommentAdapter adapter, ZgTcLiveMessage message, RecyclerView rv) {
        Logger.logErrorWithTag("ZgTcLiveIMManager", "更新聊天列表——左侧" + scrolledAway);
        if (null != message && null != adapter) {
            try {
                messages.add(message);
                adapter.addMessage(message);
                if (rv != null) {
                    //防抖动
                    if (!UiUtils.isRepeatedBanner(500)) {
                        if (!rootLayout.landscapeFlag) {
                            int cTotal = adapter.getItemCount();
                            if (!scrolledAway) {
                                // Scrolls to the newest item, the last index of the adapter.
                                rv.smoothScrollToPosition(adapter.getItemCount() - 1);

                            } else {
                                // Math.abs guards against a negative offset; the result goes
                                // through scrollToPosition, which ignores negative positions.
                                int finalPosition = cTotal - Math.abs(touchPosition) - 1;
                                Logger.logErrorWithTag("msg", "last setAdapter" + scrolledAway + "cTotal=" + cTotal + "oldTouchPosition=" + touchPosition);
                                scrollToPosition(finalPosition, scrolledAway);
                            }
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Negative positions are ignored; the chat layout of the current orientation does the
     * scrolling, and a null rootLayout throws and is caught.
     */
    public void scrollToPosition(int finalPosition, boolean scrolledAway) {
        try {
            if (finalPosition >= 0) {
                if (rootLayout.liveMode == 0 || rootLayout.liveMode == 2) {
                    rootLayout.commentShopLayout.scrollChat(scrolledAway, finalPosition);
                } else {
                    rootLayout.verticalCommentShopLayout.scrollChat(scrolledAway, finalPosition);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Used by onBackPressed to reset playback while a gift, exchange or shop panel is shown.
     */
    public void refreshRootLayout() {
        if (rootLayout != null) {
            rootLayout.resetPlayback();
        }
    }

    /**
     * Forwards the follow request result to the layout, if one is attached.
     */
    public void onFollowResult(int status, boolean isGuanzhu) {
        if (rootLayout != null) {
            rootLayout.setFollowResult(status, isGuanzhu);
        }

    }

    /**
     * Forwards the coupon result text and message to the layout, if one is attached.
     */
    public void onCouponResult(boolean success, String couponText, String msg) {
        if (rootLayout != null) {
            rootLayout.setCouponResult(success, couponText, msg);
        }

    }
}
