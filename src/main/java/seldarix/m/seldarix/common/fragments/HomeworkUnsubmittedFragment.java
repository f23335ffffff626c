/*
 * Loads the unsubmitted-homework list for one homework, picked by the homework_id argument.
 * dispatchVisibility sends teacher_id, token and homework_id through
 * RequestUtils.unsubmittedHomeworkList. Its callbacks either hand the rows to StudentHwNoUpAdapter
 * or show the no-data layout, which also clears the list. Loading starts only from the onVisible
 * hook, and rows get no click handling here.
 */
package seldarix.m.seldarix.common.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.seldarix.jiupaiteacher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import seldarix.m.seldarix.bases.LazyFragment;
import seldarix.m.seldarix.common.adapter.StudentHwNoUpAdapter;
import seldarix.m.seldarix.models.StudentHWNoUpModel;
import seldarix.mobile.seldarix.utils.LogUtils;
import seldarix.mobile.seldarix.utils.RequestUtils;
import seldarix.mobile.seldarix.utils.UserInfoManager;

public class HomeworkUnsubmittedFragment extends LazyFragment {
    private RecyclerView recyclerView;
    private LinearLayout noDataLayout;
    private ImageView noDataIcon;
    private TextView noDataText;

    private StudentHwNoUpAdapter adapter;
    private Context context;
    /**
     * Read from the homework_id argument only in onViewCreated, so setHomeworkId must be called
     * before the view is created; otherwise the request map carries null for homework_id.
     */
    private String homeworkId;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_stu_hw_two;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null){
            homeworkId = bundle.getString("homework_id");
        }
        noDataLayout = (LinearLayout) view.findViewById(R.id.ll_no_data);
        noDataIcon = (ImageView) view.findViewById(R.id.iv_no_data);
        noDataText = (TextView) view.findViewById(R.id.tv_no_data);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_content);

        context = getActivity();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new StudentHwNoUpAdapter(context);
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void onVisible() {
        dispatchVisibility();
    }

    @SuppressWarnings("unused")
    public HomeworkUnsubmittedFragment setHomeworkId(String homeworkId) {
        Bundle bundle =new Bundle();
        bundle.putString("homework_id",homeworkId);
        this.setArguments(bundle);
        return this;
    }

    private void showNoData(boolean show){
        // Guarded because the public dispatchVisibility can deliver a result while noDataLayout is
        // still unbound; nothing changes then.
        if (noDataLayout != null) {
            if (show) {
                noDataLayout.setVisibility(View.VISIBLE);
                if (adapter != null) {
                    // An empty list replaces the old rows so they do not linger behind the
                    // placeholder.
                    adapter.setData(new ArrayList<StudentHWNoUpModel.DataBean>());
                }
            } else {
                noDataLayout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Each call builds a fresh map from UserInfoManager's current id and token, so a changed login
     * is used on the next load.
     */
    public void dispatchVisibility() {
        Map<String,String> params = new HashMap<>();
        params.put("teacher_id", UserInfoManager.getInstance().getUserId());
        params.put("token",UserInfoManager.getInstance().getToken());
        params.put("homework_id",homeworkId);
        RequestUtils.unsubmittedHomeworkList(params, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                // The cast assumes RequestUtils delivers a StudentHWNoUpModel; any other type
                // throws ClassCastException.
                handleResponse((StudentHWNoUpModel) response);
            }

            public void handleResponse( StudentHWNoUpModel response) {
                if (response != null) {
                    if (response.getRet() == 0){
                        List<StudentHWNoUpModel.DataBean> dataArray = response.getData();
                        // A successful reply with zero rows is treated like a failure for display:
                        // the placeholder shows and the list is cleared.
                        if (dataArray.size() == 0) {
                            showNoData(true);
                        } else {
                            showNoData(false);
                            if (adapter != null) {
                                adapter.setData(dataArray);
                            }
                        }
                    }else {
                        // A non-zero ret only logs the server message; the user sees the empty
                        // state with no toast.
                        showNoData(true);
                        String errormsg = response.getMessage();
                        LogUtils.logError("tag", "已交作业列表失败:" + errormsg);
                    }

                } else {
                    showNoData(true);
                    LogUtils.logError("tag", "已交作业列表失败！");
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Volley errors take the same path as a failed ret.
                showNoData(true);
                LogUtils.logError("tag", "已交作业列表失败 volleyError:" + volleyError);
            }
        });
    }

}
