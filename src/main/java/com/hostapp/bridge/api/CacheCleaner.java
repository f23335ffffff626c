/*
 * Static relay from the live module to screens the host app provides. Every forwarding method
 * reads the one static Host and skips the call while it is null, so nothing happens until the host
 * registers. The registration is process-wide and shared by all callers. clear() alone bypasses
 * Host and goes straight to UserPrefs, so it works with or without a registered host.
 */
package com.hostapp.bridge.api;

import android.content.Context;

import com.talletia.zgtclive.utils.UserPrefs;

/**
 * 直播模块与宿主 app 之间的桥。登录、打开链接、个人主页与分享由宿主用自己的页面完成：
 * 宿主在 Application.onCreate 里（LivePageLauncher.initSdks 旁边）调用 {@link #setHost(Host)} 注册实现。
 * 没有注册时这些调用什么也不做。
 */
public class CacheCleaner {

    /**
     * 宿主实现的功能
     */
    public interface Host {
        /** 去登录 */
        void toLogin(Context context);

        /** 打开商品链接；link 为商品的 nonstop（JSON 文本） */
        void openLink(Context context, String link);

        /** 打开广告的跳转地址 */
        void openActionUrl(Context context, String actionUrl);

        /** 打开用户（主播）主页 */
        void openUserCenter(Context context, String userId);

        /** 分享；from 为入口：dibu 底栏，jieshu 结束页，redbag 红包，及结束页的各分享平台 */
        void share(Context context, String cover, String title, String summary, String url, String from);
    }

    /**
     * Shared by every forwarding method below; null until setHost runs.
     */
    private static Host host;

    /**
     * Last call wins: a later setHost replaces the earlier host, and setHost(null) turns every
     * forwarding method back into a no-op.
     */
    public static void setHost(Host h) {
        host = h;
    }

    public static void toLogin(Context context) {
        if (host != null) {
            host.toLogin(context);
        }
    }

    /**
     * link is passed through unchanged as a String, while ZgTcLiveRoomInfoModel.GoodsBean holds
     * nonstop as an Object, so a caller must turn it into text before calling.
     */
    public static void openLink(Context context, String link) {
        if (host != null) {
            host.openLink(context, link);
        }
    }

    public static void openActionUrl(Context context, String actionUrl) {
        if (host != null) {
            host.openActionUrl(context, actionUrl);
        }
    }

    public static void openUserCenter(Context context, String userId) {
        if (host != null) {
            host.openUserCenter(context, userId);
        }
    }

    public static void share(Context context, String cover, String title, String summary, String url, String from) {
        if (host != null) {
            host.share(context, cover, title, summary, url, from);
        }
    }

    /**
     * 宿主退出登录时调用：清掉直播模块保存的用户信息
     */
    public static void clear() {
        UserPrefs.clearUserInfo();
    }
}
