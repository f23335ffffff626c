/*
 * Changes nothing but the mode value that the parent playback screen reads.
 */
package com.talletia.zgtclive.ui;

/**
 * 竖屏视频的回放页（列表里 type 为 "1" 的回放）：同 ZgTcLivePlayerBackActivity，房间布局为竖屏回放（liveMode 3）
 */
public class ZgTcLiveVPlayerBackActivity extends ZgTcLivePlayerBackActivity {

    @Override
    protected int getLiveMode() {
        return 3;
    }
}
