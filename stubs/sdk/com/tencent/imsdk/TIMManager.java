// Stand-in for the Tencent IM SDK (com.tencent.imsdk): no registry serves it and its native library
// would not load under Robolectric. A small in-process IM, written from this project's callers only.
package com.tencent.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One IM client. getInstance() is the app's client; the groups (group id -> joined clients) live in
 * this process and stand in for the IM server. All callbacks are posted on the main looper.
 */
public class TIMManager {
    /** Error codes of this stand-in (its own numbering). */
    public static final int ERR_NOT_LOGGED_IN = 90001;
    public static final int ERR_INVALID_PARAMS = 90002;
    public static final int ERR_NOT_GROUP_MEMBER = 90003;

    private static final TIMManager DEFAULT = new TIMManager();
    private static final Map<String, Set<TIMManager>> GROUPS = new HashMap<String, Set<TIMManager>>();

    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<TIMMessageListener>();
    private final TIMGroupManager groupManager = new TIMGroupManager(this);
    private TIMSdkConfig sdkConfig;
    private volatile TIMUserConfig userConfig;
    private volatile String loginUser;

    TIMManager() {
    }

    public static TIMManager getInstance() {
        return DEFAULT;
    }

    public boolean init(Context context, TIMSdkConfig config) {
        // The context is ignored, and the config is kept but never read, so no app id or log
        // setting takes effect as it does in the SDK's init.
        sdkConfig = config;
        return true;
    }

    /** null before login and after logout. */
    public String getLoginUser() {
        return loginUser;
    }

    public TIMUserConfig getUserConfig() {
        return userConfig;
    }

    public void setUserConfig(TIMUserConfig config) {
        userConfig = config;
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    /** Any non-empty id and sig log in (a new id replaces the old session); then onConnected. */
    public void login(String identifier, String userSig, final TIMCallBack callBack) {
        final int error;
        final String desc;
        synchronized (GROUPS) {
            if (TextUtils.isEmpty(identifier) || TextUtils.isEmpty(userSig)) {
                error = ERR_INVALID_PARAMS;
                desc = "empty identifier or user sig";
            } else {
                error = 0;
                desc = null;
                if (loginUser != null && !loginUser.equals(identifier)) {
                    leaveAllGroups();
                }
                loginUser = identifier;
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (error != 0) {
                    callBack.onError(error, desc);
                    return;
                }
                callBack.onSuccess();
                TIMUserConfig config = userConfig;
                if (config != null && config.connListener != null) {
                    config.connListener.onConnected();
                }
            }
        });
    }

    public void logout(final TIMCallBack callBack) {
        final boolean wasLoggedIn;
        synchronized (GROUPS) {
            wasLoggedIn = loginUser != null;
            leaveAllGroups();
            loginUser = null;
        }
        answer(callBack, wasLoggedIn, ERR_NOT_LOGGED_IN, "not logged in");
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(this, type, peer);
    }

    // ---- stand-in hooks (tests, other in-process members) ----

    /** Another in-process client, e.g. a second member of a group. */
    public static TIMManager newClient() {
        return new TIMManager();
    }

    /** The group manager of this client (TIMGroupManager.getInstance() is the app client's). */
    public TIMGroupManager groupManager() {
        return groupManager;
    }

    /** A custom message (UTF-8 text) from the server side to every logged-in member of the group. */
    public static void postGroupMessage(String groupId, String text) {
        TIMCustomElem elem = new TIMCustomElem();
        try {
            elem.setData(text.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        deliver(groupId, msg, null);
    }

    /** Forgets every group and logs the app's client out, without callbacks. */
    public static void reset() {
        synchronized (GROUPS) {
            GROUPS.clear();
            DEFAULT.loginUser = null;
        }
        DEFAULT.listeners.clear();
        DEFAULT.userConfig = null;
    }

    // ---- the in-process server ----

    void joinGroup(final String groupId, final TIMCallBack callBack) {
        final int error;
        final List<TIMManager> tipTo = new ArrayList<TIMManager>();
        synchronized (GROUPS) {
            if (loginUser == null) {
                error = ERR_NOT_LOGGED_IN;
            } else if (TextUtils.isEmpty(groupId)) {
                error = ERR_INVALID_PARAMS;
            } else {
                error = 0;
                Set<TIMManager> members = GROUPS.get(groupId);
                // The first join creates a group that does not exist yet, while joining an unknown
                // group fails in the SDK.
                if (members == null) {
                    members = new LinkedHashSet<TIMManager>();
                    GROUPS.put(groupId, members);
                }
                if (members.add(this)) {
                    tipTo.addAll(members);
                }
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (error != 0) {
                    callBack.onError(error, error == ERR_NOT_LOGGED_IN ? "not logged in" : "empty group id");
                    return;
                }
                callBack.onSuccess();
                for (TIMManager member : tipTo) {
                    TIMUserConfig config = member.userConfig;
                    if (member.loginUser != null && config != null && config.groupEventListener != null) {
                        config.groupEventListener.onGroupTipsEvent(new TIMGroupTipsElem(TIMGroupTipsType.Join));
                    }
                }
            }
        });
    }

    void quitGroup(String groupId, final TIMCallBack callBack) {
        final boolean wasMember;
        synchronized (GROUPS) {
            Set<TIMManager> members = groupId == null ? null : GROUPS.get(groupId);
            wasMember = members != null && members.remove(this);
        }
        answer(callBack, wasMember, ERR_NOT_GROUP_MEMBER, "not a member of the group");
    }

    void sendToGroup(String groupId, final TIMMessage msg, final TIMValueCallBack<TIMMessage> callBack) {
        final int error;
        synchronized (GROUPS) {
            Set<TIMManager> members = GROUPS.get(groupId);
            if (loginUser == null) {
                error = ERR_NOT_LOGGED_IN;
            } else if (msg == null || msg.getElementCount() == 0) {
                error = ERR_INVALID_PARAMS;
            } else if (members == null || !members.contains(this)) {
                error = ERR_NOT_GROUP_MEMBER;
            } else {
                error = 0;
                msg.sender = loginUser;
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (error != 0) {
                    callBack.onError(error, "message not sent");
                } else {
                    callBack.onSuccess(msg);
                }
            }
        });
        if (error == 0) {
            deliver(groupId, msg, this);
        }
    }

    /** One message per onNewMessages call, to every logged-in member but the sender. */
    private static void deliver(String groupId, final TIMMessage msg, TIMManager sender) {
        List<TIMManager> to = new ArrayList<TIMManager>();
        synchronized (GROUPS) {
            Set<TIMManager> members = GROUPS.get(groupId);
            if (members != null) {
                for (TIMManager member : members) {
                    // A member who is not logged in at this moment never gets the message: unlike
                    // the SDK's server, nothing here keeps offline messages or group history.
                    if (member != sender && member.loginUser != null) {
                        to.add(member);
                    }
                }
            }
        }
        for (final TIMManager member : to) {
            post(new Runnable() {
                @Override
                public void run() {
                    for (TIMMessageListener listener : member.listeners) {
                        if (listener.onNewMessages(Collections.singletonList(msg))) {
                            break;
                        }
                    }
                }
            });
        }
    }

    private void leaveAllGroups() {
        for (Set<TIMManager> members : GROUPS.values()) {
            members.remove(this);
        }
    }

    /** Success, or the error, on the main thread. */
    private static void answer(final TIMCallBack callBack, final boolean ok, final int code, final String desc) {
        post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callBack.onSuccess();
                } else {
                    callBack.onError(code, desc);
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
