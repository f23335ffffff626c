/*
 * Requests the detail of one audio item for the current user and passes its data to a
 * MusicDetailListener. The request is queued through CacheManager under requestTag, with a URL
 * built from the app_textbook_audio_detail endpoint name. Nothing is stored here, so the data
 * reaches the caller only as the callback argument.
 */
package seldarix.mobile.seldarix.common.managers;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import seldarix.m.seldarix.models.MusicDetailModel;
import seldarix.m.seldarix.network.UrlBuilder;
import seldarix.mobile.seldarix.utils.LogUtils;
import seldarix.mobile.seldarix.utils.UserInfoManager;
import seldarix.m.seldarix.utils.http.CacheManager;

public class MusicDetailManager {

    /**
     * Every call to loadMusicDetail queues its request under this same tag.
     */
    private String requestTag="getCurUserInfo";
    private MusicDetailListener listener;


    public void setListener(MusicDetailListener listener) {
        this.listener = listener;
    }


    /**
     * musicId is sent as the "id" parameter, together with the current user id.
     */
    public void loadMusicDetail(String musicId){
        // Only the user id and the item id are sent; no token is added.
        String userid = UserInfoManager.getInstance().getUserId();

        Map<String, String> params = new HashMap<>();
        params.put("userid", userid);
        params.put("id", musicId);

        String url = UrlBuilder.buildUrl("app_textbook_audio_detail");
        LogUtils.logInfo("tag", "下载音乐细节:" + url + "  map:" + params.toString());

        CacheManager.getInstance().addRequest(requestTag, params, url, MusicDetailModel.class, new Response.Listener<MusicDetailModel>() {
            @Override
            public void onResponse(MusicDetailModel response) {
                handleMusicResponse(response);
            }

            public void handleMusicResponse(MusicDetailModel response) {
                if (response != null) {
                    // On ret 0 the data object is forwarded as returned, possibly null; otherwise
                    // the server's message goes to onMusicError.
                    if (response.getRet() == 0) {
                        MusicDetailModel.DataBean data = response.getData();
                        if(listener!=null){
                            listener.onMusicLoaded(data);
                        }
                    } else {
                        String message = response.getMessage();
                        if(listener!=null){
                            listener.onMusicError(message);
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure gives a fixed message rather than the server's.
                if (listener != null) {
                    listener.onMusicError("获取音频数据,出现异常");
                }
            }
        });

    }


    /**
     * Both methods are called on whatever listener is set when the reply arrives.
     */
    public interface MusicDetailListener {
        void onMusicLoaded(MusicDetailModel.DataBean musicDetail);
        void onMusicError(String message);
    }
}
