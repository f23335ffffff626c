/*
 * Answers the live module's host calls by opening the app's own login, web and fragment screens,
 * each tagged with the source "live" and 0. Every method is stateless and runs on the Context it
 * is given.
 */
package seldarix.m.seldarix.bases;

import android.content.Context;

import com.hostapp.bridge.api.CacheCleaner;

import org.json.JSONException;
import org.json.JSONObject;

import seldarix.mobile.seldarix.utils.ActivityLauncher;
import seldarix.mobile.seldarix.utils.ToastUtil;

/**
 * The app's side of the live module's host bridge (CacheCleaner.Host): login, links, user centre
 * and share go through the app's own screens. Registered by BaseApplication.
 */
public class LiveHost implements CacheCleaner.Host {

    @Override
    public void toLogin(Context context) {
        ActivityLauncher.openLoginActivity(context, "live", 0);
    }

    @Override
    public void openLink(Context context, String link) {
        // A goods link arrives as its "nonstop" JSON; the page to open is its "url".
        String url = link;
        try {
            url = new JSONObject(link).optString("url", link);
        } catch (JSONException | NullPointerException e) {
            // a plain address
        }
        ActivityLauncher.openShowWebActivity(context, "live", 0, "", url);
    }

    @Override
    public void openActionUrl(Context context, String actionUrl) {
        ActivityLauncher.openShowWebActivity(context, "live", 0, "", actionUrl);
    }

    @Override
    public void openUserCenter(Context context, String userId) {
        ActivityLauncher.openFragmentShowActivity(context, "live", "otherperson", 0);
    }

    @Override
    public void share(Context context, String cover, String title, String summary, String url, String from) {
        ToastUtil.showToast("分享功能正在开发中");
    }
}
