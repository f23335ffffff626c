/*
 * Shows a course list for one tab inside a RefreshRootLayout with pull-to-refresh turned off, and
 * the tab name read from the "tabName" argument that newInstance stores. The course click callback
 * on CourseListAdapter is gated by CommonUtil.isClickThrottled(500).
 */
package seldarix.m.seldarix.common.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.seldarix.jiupaiteacher.R;

import seldarix.m.seldarix.common.adapter.CourseListAdapter;
import seldarix.m.seldarix.common.views.RefreshRootLayout;
import seldarix.mobile.seldarix.utils.CommonUtil;

public class MyCourseFragment extends Fragment {
    /**
     * Set in onAttach and later used to build the layout manager and the adapter.
     */
    private Context context;
    private RefreshRootLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private CourseListAdapter courseAdapter;
    /**
     * Null unless the fragment was given arguments, which newInstance always does.
     */
    private String tabName;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout attributes are not applied.
        return inflater.inflate(R.layout.frag_my_course, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle data = this.getArguments();
        if (data != null) {
            this.tabName = data.getString("tabName");
        }
        refreshLayout = (RefreshRootLayout) view.findViewById(R.id.rrl_my_course);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_my_course);
        emptyLayout = (LinearLayout) view.findViewById(R.id.ll_no_data);
        // Pull-to-refresh is switched off for this list.
        refreshLayout.setPullRefreshEnable(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        courseAdapter = new CourseListAdapter(context);
        recyclerView.setAdapter(courseAdapter);
        courseAdapter.setListener(new CourseListAdapter.OnCourseClickListener() {
            @Override
            public void onCourseClick() {
                if (!CommonUtil.isClickThrottled(500)) {
                }
            }
        });
    }

    /**
     * Stores tabName in the arguments Bundle, which survives fragment recreation, so onViewCreated
     * can read it back.
     */
    public static MyCourseFragment newInstance(String tabName) {
        MyCourseFragment myCourseFragment = new MyCourseFragment();
        Bundle data = new Bundle();
        data.putString("tabName", tabName);
        myCourseFragment.setArguments(data);
        return myCourseFragment;
    }
}
