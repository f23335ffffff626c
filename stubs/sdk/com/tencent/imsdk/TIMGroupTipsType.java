// Stand-in for the Tencent IM SDK (com.tencent.imsdk): no registry serves it and its native library
// would not load under Robolectric. A small in-process IM, written from this project's callers only.
package com.tencent.imsdk;

/** Kind of group tip. */
public enum TIMGroupTipsType {
    /**
     * Join is the only tip here; the SDK also reports quits, kicks and changes to the group.
     */
    Join
}
