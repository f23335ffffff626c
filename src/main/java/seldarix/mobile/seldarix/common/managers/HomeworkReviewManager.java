/*
 * Lets a teacher open one student's homework submission and post a score and a written review for
 * it. Both are requests carrying the teacher id and token from UserInfoManager. Each operation
 * reports a start event, then either a loaded or success event or a failure with a message. That
 * message is the server's when ret is non-zero, or fixed text for an empty body or a network
 * error. Results go to whatever listener is set when they arrive; setting it to null is the only
 * way to stop them.
 */
package seldarix.mobile.seldarix.common.managers;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import seldarix.m.seldarix.models.BaseModel;
import seldarix.m.seldarix.models.StudentHomeWorkVideoModel;
import seldarix.mobile.seldarix.utils.RequestUtils;
import seldarix.mobile.seldarix.utils.UserInfoManager;

public class HomeworkReviewManager {

    private ReviewCallback listener;


    public void setListener(ReviewCallback listener) {
        this.listener = listener;
    }


    /**
     * onLoadStart fires before the request is built, so a caller can show progress. onLoaded or
     * onLoadFailed follows when a result is delivered.
     */
    public void loadStudentHomework(String id){
        if(listener != null){
            listener.onLoadStart();
        }

        Map<String, String> params = new HashMap<>();
        params.put("teacher_id", UserInfoManager.getInstance().getUserId());
        params.put("token", UserInfoManager.getInstance().getToken());
        params.put("id", id);

        RequestUtils.studentHomeworkVideo(params, new Response.Listener<StudentHomeWorkVideoModel>() {
            @Override
            public void onResponse(StudentHomeWorkVideoModel response) {
                handleResponse(response);
            }

            private void handleResponse(StudentHomeWorkVideoModel response) {
                if (response != null) {
                    if (response.getRet() == 0) {
                        // data is passed on without a null check, so onLoaded may receive null if
                        // the server sent none.
                        StudentHomeWorkVideoModel.DataBean detailModel = response.getData();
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
                        listener.onLoadFailed("教师获取学生作业数据为空");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                if(listener!=null) {
                    listener.onLoadFailed("教师获取学生作业 出现异常");
                }
            }
        });
    }

    /**
     * Fields are checked in the order id, score, content, and only the first empty one is
     * reported: with score and content both empty, the caller hears only about the score.
     * TextUtils.isEmpty treats null like an empty string. onSubmitStart fires only after all three
     * checks pass, so a rejected call never shows progress and never sends a request.
     */
    public void submitReview(String id,String score,String content){
        if(TextUtils.isEmpty(id)){
            if(listener!=null){
                listener.onSubmitFailed("id为空");
            }
            return;
        }
        if(TextUtils.isEmpty(score)){
            if(listener!=null){
                listener.onSubmitFailed("未评分");
            }
            return;
        }
        if(TextUtils.isEmpty(content)){
            if(listener!=null){
                listener.onSubmitFailed("未点评");
            }
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("teacher_id",UserInfoManager.getInstance().getUserId());
        params.put("token",UserInfoManager.getInstance().getToken());
        params.put("id", id);
        params.put("score", score);
        params.put("content", content);

        if(listener!=null){
            listener.onSubmitStart();
        }

        RequestUtils.commentHomework(params, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel response) {
                handleResponse(response);
            }

            private void handleResponse(BaseModel response) {

                // A ret of 0 is success; any other value forwards the server's message unchanged.
                if (response != null) {
                    if (response.getRet() == 0) {

                        if (listener != null) {
                            listener.onSubmitSuccess();
                        }

                    } else {
                        String message = response.getMessage();
                        if (listener != null) {
                            listener.onSubmitFailed(message);
                        }
                    }
                } else {

                    if (listener != null) {
                        listener.onSubmitFailed("老师提交点评,数据为空");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                if (listener != null) {
                    listener.onSubmitFailed("老师提交点评 出现异常");
                }
            }
        });
    }

    public interface ReviewCallback {
        void onLoadStart();

        void onLoaded(StudentHomeWorkVideoModel.DataBean data);

        void onLoadFailed(String message);


        void onSubmitStart();

        void onSubmitFailed(String message);

        void onSubmitSuccess();
    }
}
