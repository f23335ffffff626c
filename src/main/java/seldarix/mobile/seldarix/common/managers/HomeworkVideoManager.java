/*
 * Fetches the detail of a homework video and submits likes for it, reporting both through one
 * VideoCallback. loadVideoDetail announces onLoadStart, then delivers the data or a failure
 * message. likeVideo carries the caller's list position through to onLiked or onLikeFailed, so the
 * caller can update the right row. A server ret of 0 counts as success; otherwise the server's
 * message is forwarded, and a null body or a Volley error yields a fixed message.
 */
package seldarix.mobile.seldarix.common.managers;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import seldarix.m.seldarix.models.BaseModel;
import seldarix.m.seldarix.models.HomeWorkVideoDetailModel;
import seldarix.mobile.seldarix.utils.RequestUtils;
import seldarix.mobile.seldarix.utils.UserInfoManager;

public class HomeworkVideoManager {

    private VideoCallback listener;


    public void setListener(VideoCallback listener) {
        this.listener = listener;
    }


    /**
     * Only the user id and the item id are sent, with no token, unlike likeVideo.
     */
    public void loadVideoDetail(String id){
        if(listener != null){
            listener.onLoadStart();
        }

        Map<String, String> params = new HashMap<>();
        params.put("userid", UserInfoManager.getInstance().getUserId());
        params.put("id", id);

        RequestUtils.homeworkVideoDetail(params, new Response.Listener<HomeWorkVideoDetailModel>() {
            @Override
            public void onResponse(HomeWorkVideoDetailModel response) {
                handleResponse(response);
            }

            private void handleResponse(HomeWorkVideoDetailModel response) {
                if (response != null) {
                    if (response.getRet() == 0) {

                        // Passed through without a null check, so onLoaded may receive null.
                        HomeWorkVideoDetailModel.DataBean detailModel = response.getData();
                        if(listener!=null) {
                            listener.onLoaded(detailModel);
                        }


                    } else {
                        String message = response.getMessage();
                        if(listener!=null) {
                            listener.onLoadFailed(message);
                        }
                    }
                } else {

                        if(listener!=null) {
                            listener.onLoadFailed("视频作业数据为空");
                        }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                if(listener!=null) {
                    listener.onLoadFailed("视频作业获取失败,请查看网络");
                }
            }
        });
    }

    /**
     * position is never sent to the server. The anonymous listeners capture it and hand it back
     * unchanged, so with position 4 whichever callback runs receives 4. Unlike loadVideoDetail, no
     * start event is sent before the request.
     */
    public void likeVideo(String id,int position){
        Map<String, String> params = new HashMap<>();
        params.put("userid",UserInfoManager.getInstance().getUserId());
        params.put("token",UserInfoManager.getInstance().getToken());
        params.put("id", id);
        RequestUtils.submitLike(params, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel response) {
                handleResponse(response);
            }

            private void handleResponse(BaseModel response) {

                if (response != null) {
                    if (response.getRet() == 0) {

                        if (listener != null) {
                            listener.onLiked(position);
                        }

                    } else {
                        String message = response.getMessage();
                        if (listener != null) {
                            listener.onLikeFailed(message,position);
                        }
                    }
                } else {

                    if (listener != null) {
                        listener.onLikeFailed("提交点赞数据为空",position);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                // A network failure is reported the same way as a server refusal, only with a
                // fixed message, so the caller still learns which row failed.
                if (listener != null) {
                    listener.onLikeFailed("提交点赞数据失败,请查看网络",position);
                }
            }
        });
    }

    /**
     * Callbacks for both operations share this interface, so a listener interested only in likes
     * must still implement the load events.
     */
    public interface VideoCallback {

        void onLoadStart();

        void onLiked(int position);

        void onLoadFailed(String message);

        void onLikeFailed(String message, int position);

        void onLoaded(HomeWorkVideoDetailModel.DataBean data);

    }
}
