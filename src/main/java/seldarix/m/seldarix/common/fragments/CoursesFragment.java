/*
 * Shows the courses for one tab name in a list whose pull-load is switched off. newInstance puts
 * the tab name in the arguments, and onViewCreated reads it back, builds a CourseManager, the list
 * and its adapter, then wires the listeners. When the refresh layout reports onRefresh,
 * loadCourses is called with the tab name. The manager's callback then ends the refresh and either
 * fills the adapter or shows the no-data layout. onDestroy resets the manager and clears the cache
 * entry for that tab.
 */
package seldarix.m.seldarix.common.fragments;

import android.content.Context;
import android.graphics.Color;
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

import java.util.List;

import seldarix.m.seldarix.common.adapter.CoursesAdapter;
import seldarix.mobile.seldarix.common.managers.CourseManager;
import seldarix.m.seldarix.common.views.DividerDecoration;
import seldarix.m.seldarix.common.views.RefreshRootLayout;
import seldarix.m.seldarix.utils.http.CacheManager;
import seldarix.mobile.seldarix.utils.ActivityLauncher;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.LogUtils;

public class CoursesFragment extends Fragment {
    private Context context;
    private RefreshRootLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout noDataLayout;
    private String tabName;
    private CoursesAdapter adapter;
    private CourseManager courseManager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_courses, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            tabName = arguments.getString("tabName");
        }
        // Must be created before setupListeners, which registers its callback on this field.
        courseManager = new CourseManager();
        refreshLayout = (RefreshRootLayout) view.findViewById(R.id.rrl_courses);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_courses);
        noDataLayout = (LinearLayout) view.findViewById(R.id.ll_no_data);
        // This local LinearLayoutManager shadows the courseManager field for the rest of
        // onViewCreated; setupListeners, a separate method, still uses the field.
        LinearLayoutManager courseManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(courseManager);
        adapter = new CoursesAdapter(context);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerDecoration(context, 3, Color.TRANSPARENT));

        setupListeners();

        // Disables pull-to-load on the refresh layout, leaving refresh as the only path here that
        // loads courses.
        refreshLayout.setPullLoadEnable(false);
    }

    /**
     * Meant to be called from outside after onViewCreated, since refreshLayout is null before
     * that.
     */
    public void refresh() {
        refreshLayout.refresh();
    }

    private void setupListeners() {
        adapter.setOnCourseClickListener(new CoursesAdapter.OnCourseClickListener() {
            @Override
            public void onCourseClick(int id, int unlockPrice) {
                // The detail screen opens only when isClickThrottled(500) returns false, so a
                // second tap that the check rejects is ignored.
                if (!CommonUtil.isClickThrottled(500)) {
                    ActivityLauncher.openLCourseDetailActivity(context, "coursesFrag", 0, id);
                }
            }
        });
        refreshLayout.setOnLoadingListener(new RefreshRootLayout.OnLoadingListener() {
            @Override
            public void onRefresh() {
                if (courseManager != null) {
                    courseManager.loadCourses(tabName);
                }
            }

            @Override
            public void onLoadMore() {

            }
        });
        courseManager.setListener(new CourseManager.CourseCallback() {
            @Override
            public void onCategoriesLoaded() {
            }

            @Override
            public void onCategoriesFailed() {
            }

            @Override
            public void onCoursesLoaded() {
                // finishRefresh comes first on both outcomes, so the refresh state ends before the
                // list is touched.
                refreshLayout.finishRefresh();
                // getCourses returns a raw List. A null or empty result clears the adapter with
                // null and shows the no-data layout.
                List list = courseManager.getCourses();
                if (list != null && list.size() > 0) {
                    showEmptyView(false);
                    LogUtils.logInfo("tag","全部课程列表数据:"+list.toString());
                    adapter.setItems(list);
                } else {
                    adapter.setItems(null);
                    showEmptyView(true);
                }
            }

            @Override
            public void onCoursesFailed() {
                // On failure the adapter keeps its previous items, but they are hidden behind the
                // no-data layout.
                refreshLayout.finishRefresh();
                showEmptyView(true);
            }
        });
    }

    private void showEmptyView(boolean empty) {
        if (empty) {
            recyclerView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        }
    }

    public static CoursesFragment newInstance(String tabName) {
        CoursesFragment fragment = new CoursesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tabName", tabName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroy() {
        if (courseManager != null) {
            courseManager.reset();
            // The cache key joins a fixed prefix with the tab name, so tab name piano gives
            // coursespiano. A null tab name gives coursesnull, because string concatenation turns
            // null into the text null.
            CacheManager.getInstance().clearCache("courses" + tabName);
        }
        super.onDestroy();
    }
}
