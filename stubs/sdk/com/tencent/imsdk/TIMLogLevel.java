// Stand-in for the Tencent IM SDK (com.tencent.imsdk): no registry serves it and its native library
// would not load under Robolectric. A small in-process IM, written from this project's callers only.
package com.tencent.imsdk;

/** Log level of the IM client; the stand-in writes no log of its own. */
public enum TIMLogLevel {
    /**
     * OFF is the only level here; the SDK also has error, warn, info, debug and verbose.
     */
    OFF
}
