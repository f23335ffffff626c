/*
 * Builds API request URLs by joining a path to the configurable API base and appending the same
 * client query parameters every time.
 */
package com.talletia.zgtclive.api;

import android.text.TextUtils;

public class ApiUrlBuilder {
    public static String ossBaseUrl = "http://oss.example/";
    /**
     * 直播接口与 service 主机的地址（以 "/" 结尾）。系统属性 "seldarix.live.base" 覆盖两者
     * （运行与测试时指向本机的替身服务器）。
     */
    public static String apiBaseUrl = System.getProperty("seldarix.live.base", "https://api.example/");
    public static String serviceBaseUrl = System.getProperty("seldarix.live.base", "http://service.livehost.example/");


    /**
     * The f, v and t parameters go straight after a path ending in '?', and any other path gets a
     * '?' first. For example, "live/list" becomes the base plus "live/list?f=android&v=1.0&t=0".
     */
    public static String buildApiUrl(String path) {
        String url = apiBaseUrl + path;
        if (!TextUtils.isEmpty(url)) {
            // append the fixed client parameters
            if (url.endsWith("?")) {
                url = (url + "f=" + "android" + "&v=" + "1.0" + "&t=" + 0);
            } else {
                url = (url + "?f=" + "android" + "&v=" + "1.0" + "&t=" + 0);
            }
        }
        return url;
    }
}
