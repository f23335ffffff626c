package com.talletia.zgtclive.api;

import android.text.TextUtils;

public class ApiUrlBuilder {
    public static String ossBaseUrl = "http://oss.example/";


    /**
     * Prefixes the API host and appends the fixed client query, e.g. "live/list" gives
     * ".../live/list?f=android&v=1.0&t=0".
     */
    public static String buildApiUrl(String baseUrl) {
        String url = "https://api.example/" + baseUrl;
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
