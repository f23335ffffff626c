// Stand-in for the Tencent IM SDK (com.tencent.imsdk): no registry serves it and its native library
// would not load under Robolectric. A small in-process IM, written from this project's callers only.
package com.tencent.imsdk;

/** Settings handed to TIMManager.init. */
public class TIMSdkConfig {
    /**
     * Every setting here is only stored; nothing reads it, so no log is printed or written and no
     * crash is reported as the real SDK would do.
     */
    private final int appId;
    private boolean crashReport;
    private boolean logPrint;
    private TIMLogLevel logLevel;
    private String logPath;

    public TIMSdkConfig(int appId) {
        this.appId = appId;
    }

    public TIMSdkConfig enableCrashReport(boolean enable) {
        crashReport = enable;
        return this;
    }

    public TIMSdkConfig enableLogPrint(boolean enable) {
        logPrint = enable;
        return this;
    }

    public TIMSdkConfig setLogLevel(TIMLogLevel level) {
        logLevel = level;
        return this;
    }

    public TIMSdkConfig setLogPath(String path) {
        logPath = path;
        return this;
    }
}
