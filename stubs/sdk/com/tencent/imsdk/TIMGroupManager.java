// Stand-in for the Tencent IM SDK (com.tencent.imsdk): no registry serves it and its native library
// would not load under Robolectric. A small in-process IM, written from this project's callers only.
package com.tencent.imsdk;

/** Joins and quits groups for one client (getInstance(): the app's client). */
public class TIMGroupManager {
    private final TIMManager owner;

    TIMGroupManager(TIMManager owner) {
        this.owner = owner;
    }

    public static TIMGroupManager getInstance() {
        return TIMManager.getInstance().groupManager();
    }

    /** Succeeds for a logged-in user, also when already a member. */
    public void applyJoinGroup(String groupId, String reason, TIMCallBack callBack) {
        // The reason is ignored, and no join here waits for the admin approval some SDK groups
        // need.
        owner.joinGroup(groupId, callBack);
    }

    public void quitGroup(String groupId, TIMCallBack callBack) {
        owner.quitGroup(groupId, callBack);
    }
}
