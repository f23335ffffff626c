/*
 * Joins AppConfig.apiBaseUrl and a relative path, then appends fixed query parameters, adding "?"
 * only if the URL lacks a trailing one.
 */
package seldarix.m.seldarix.network;

import android.text.TextUtils;

public class UrlBuilder {

    public static String buildUrl(String relativeUrl) {
        String url = AppConfig.apiBaseUrl + relativeUrl;
        if (!TextUtils.isEmpty(url)) {
            if (url.endsWith("?")) {
                url += "f=android&v=1.0&t=1";
            } else {
                url += "?f=android&v=1.0&t=1";
            }
        }

        return url;
    }

}
