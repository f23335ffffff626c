/*
 * Sends a like for an item id with the current user's id and token, and reports the outcome to one
 * LikeListener. The type argument is not sent; it is only passed back unchanged in both callbacks.
 */
package seldarix.mobile.seldarix.common.managers;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import seldarix.m.seldarix.models.BaseModel;
import seldarix.mobile.seldarix.utils.RequestUtils;
import seldarix.mobile.seldarix.utils.UserInfoManager;

/**
 * 点赞管理类
 */
public class LikeManager {
    private LikeListener listener;

    public void setListener(LikeListener listener) {
        this.listener = listener;
    }

    /**
     * Drops the listener so later responses notify no one; the request already sent is not
     * cancelled here.
     */
    public void clearListener(){
        this.listener = null;
    }

    public void submitLike(String id, final int type){
        Map<String, String> params = new HashMap<>();
        String userid = UserInfoManager.getInstance().getUserId();
        String token = UserInfoManager.getInstance().getToken();
        params.put("userid", userid);
        params.put("token", token);
        params.put("id", id);

        // submitLike may be called again before a reply arrives; each call's callbacks report
        // their own type, but all of them share whatever listener is current.
        RequestUtils.submitLike(params, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel response) {
                handleLikeResponse(response);
            }

            public void handleLikeResponse(BaseModel response) {
                if (response != null) {
                    // Only ret 0 counts as success; any other ret passes the server's message to
                    // onLikeError.
                    if (response.getRet() == 0) {
                        if(listener!=null){
                            listener.onLikeSuccess(type);
                        }
                    } else {
                        String message = response.getMessage();
                        if(listener!=null){
                            listener.onLikeError(message,type);
                        }
                    }
                } else {
                    // A null response and a network error each send a fixed message instead of a
                    // server one.
                    if(listener!=null){
                        listener.onLikeError("提交点赞数据为空",type);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(listener!=null){
                    listener.onLikeError("提交点赞数据失败,请查看网络",type);
                }
            }
        });
    }

    public interface LikeListener{
        void onLikeSuccess(int type);
        void onLikeError(String msg, int type);
    }


}
