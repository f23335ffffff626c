/*
 * Loads and lists the submitted work for one homework, picked by the homework_id argument.
 * dispatchVisibility sends teacher_id, token and homework_id through
 * RequestUtils.submittedHomeworkList. Its callbacks either fill HomeworkAdapter or call
 * showNoData, which also empties the list. The request is sent from the onVisible hook, and again
 * from onResume while the user-visible hint is set. Tapping a row opens the teacher comment screen
 * for uncommented work, otherwise the homework detail screen.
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
import seldarix.m.seldarix.common.adapter.HomeworkAdapter;
import seldarix.m.seldarix.models.StudentHWUpedModel;
import seldarix.mobile.seldarix.utils.LogUtils;
import seldarix.mobile.seldarix.utils.RequestUtils;
import seldarix.mobile.seldarix.utils.ActivityLauncher;
import seldarix.mobile.seldarix.utils.ToastUtil;
import seldarix.mobile.seldarix.utils.UserInfoManager;

public class HomeworkSubmittedFragment extends LazyFragment {
    private RecyclerView recyclerView;
    private LinearLayout noDataLayout;
    private ImageView noDataIcon;
    private TextView noDataText;

    private Context context;
    private HomeworkAdapter adapter;
    /**
     * Taken from the homework_id argument; it stays null when no arguments were set, and the
     * request map then carries null for homework_id.
     */
    private String homeworkId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here and again in onViewCreated, so setHomeworkId must run before the
        // fragment is created for the id to be used.
        Bundle bundle = getArguments();
        if (bundle != null){
            homeworkId = bundle.getString("homework_id");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_stu_hw_one;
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
        adapter = new HomeworkAdapter(context);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new HomeworkAdapter.OnHomeworkClickListener() {
            @Override
            public void onHomeworkClick(StudentHWUpedModel.DataBean bean) {
                if (bean != null){
                    // An is_comment of 0 opens the teacher comment screen; any other value, for
                    // example 1, opens the detail view. Both pass the numeric id as text, so id 42
                    // becomes "42".
                    if (bean.getIs_comment() == 0){
                        ActivityLauncher.openTeacherCmtActivity(context,"studentHW",0,bean.getId()+"");
                    }else {
                        ActivityLauncher.openHwDetailByHomeId(context,"studentHW",0,bean.getId()+"");
                    }


                }

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // A resumed fragment whose visible hint is false does not fetch here; it relies on
        // onVisible instead.
        if (getUserVisibleHint()) {
        LogUtils.logError("msgmsgmsg888="+ homeworkId);

            dispatchVisibility();

        }
    }

    @Override
    protected void onVisible() {
        dispatchVisibility();
    }

    /**
     * Replaces any earlier arguments Bundle with one holding only homework_id, and returns this so
     * it can be chained after the constructor.
     */
    @SuppressWarnings("unused")
    public HomeworkSubmittedFragment setHomeworkId(String homeworkId) {
        Bundle bundle =new Bundle();
        bundle.putString("homework_id",homeworkId);
        this.setArguments(bundle);
        return this;
    }

    /**
     * The null guard matters because dispatchVisibility is public, and its callbacks may run while
     * noDataLayout is still unbound.
     */
    private void showNoData(boolean show){
        if (noDataLayout != null) {
            if (show) {
                noDataLayout.setVisibility(View.VISIBLE);
                if (adapter != null) {
                    // Showing the empty state also swaps in an empty list, so rows from an earlier
                    // load do not stay under the placeholder.
                    adapter.setHomeworks(new ArrayList<StudentHWUpedModel.DataBean>());
                }
            } else {
                noDataLayout.setVisibility(View.GONE);
            }

        }
    }

    public void dispatchVisibility() {
        Map<String,String> params = new HashMap<>();
        params.put("teacher_id", UserInfoManager.getInstance().getUserId());
        params.put("token",UserInfoManager.getInstance().getToken());
        params.put("homework_id",homeworkId);
        RequestUtils.submittedHomeworkList(params, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                // The raw Listener hands over an Object; the cast assumes RequestUtils delivers a
                // StudentHWUpedModel and throws ClassCastException otherwise.
                handleResponse((StudentHWUpedModel) response);
            }

            public void handleResponse( StudentHWUpedModel response) {
                if (response != null) {
                    // A ret of 0 is the only success case; any other value shows the empty state
                    // plus the server message as a toast.
                    if (response.getRet() == 0){
                        List<StudentHWUpedModel.DataBean> dataArray = response.getData();
                        if (dataArray.size() == 0) {
                            showNoData(true);
                        } else {
                            showNoData(false);
                            if (adapter != null) {
                                adapter.setHomeworks(dataArray);
                            }
                        }
                    }else {
                        showNoData(true);
                        String errormsg = response.getMessage();
                        ToastUtil.showToast(errormsg);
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
                // Volley errors end in the same empty state as a failed ret, but without a toast.
                showNoData(true);
                LogUtils.logError("tag", "已交作业列表失败 volleyError:" + volleyError);
            }
        });
    }


}
