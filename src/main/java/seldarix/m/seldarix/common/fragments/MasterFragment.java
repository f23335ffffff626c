/*
 * Shows the masters for one tab in a pull-to-refresh list, with the tab name taken from the
 * "tabName" argument that newInstance stores. A pull gesture, or an outside call to refresh(),
 * asks MasterManager to load masters for that tab name. MasterListener first finishes the refresh,
 * then either passes the list to MasterListAdapter or swaps in the empty layout. Tapping a master
 * opens the courses-special screen with that master's name and id. On destroy the manager's
 * listener is cleared and the cache entry named "master" plus the tab name is removed.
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

import java.util.List;

import seldarix.m.seldarix.common.adapter.MasterListAdapter;
import seldarix.mobile.seldarix.common.managers.MasterManager;
import seldarix.m.seldarix.common.views.DividerDecoration;
import seldarix.m.seldarix.common.views.RefreshRootLayout;
import seldarix.mobile.seldarix.utils.ActivityLauncher;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.LogUtils;
import seldarix.m.seldarix.utils.http.CacheManager;

public class MasterFragment extends Fragment {
    /**
     * Set in onAttach, so it is available before onViewCreated uses it for the layout manager,
     * adapter, divider and activity launches.
     */
    private Context context;
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private RefreshRootLayout refreshLayout;
    private MasterListAdapter masterAdapter;
    private MasterManager masterManager;
    /**
     * Stays null when no arguments were set; newInstance is the only code here that sets them.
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
        // Inflated with a null parent, so the root's XML layout attributes are not applied here.
        return inflater.inflate(R.layout.frag_master,null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When arguments are missing, tabName stays null, loadMasters receives null, and the cache
        // key in onDestroy becomes "masternull".
        Bundle data = this.getArguments();
        if (data != null) {
            this.tabName = data.getString("tabName");
        }
        // Created before setupListeners, which registers on it right away.
        masterManager = new MasterManager();
        refreshLayout = (RefreshRootLayout) view.findViewById(R.id.rrl_master);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_master);
        emptyLayout = (LinearLayout) view.findViewById(R.id.ll_no_data);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        masterAdapter = new MasterListAdapter(context);
        recyclerView.setAdapter(masterAdapter);
        recyclerView.addItemDecoration(new DividerDecoration(context, 3,0));
        setupListeners();
        // Only pull-to-refresh is used; load-more is switched off on the refresh layout.
        refreshLayout.setPullLoadEnable(false);
    }

    /**
     * Starts a refresh through the refresh layout, which ends in onRefresh and a load.
     * refreshLayout is only set in onViewCreated, so callers must wait until the view exists.
     */
    public void refresh() {
        refreshLayout.refresh();
    }

    private void setupListeners() {
        masterAdapter.setOnMasterClickListener(new MasterListAdapter.OnMasterClickListener() {
            @Override
            public void onMasterClick(String masterName, int masterId) {
                if (!CommonUtil.isClickThrottled(500)) {
                    ActivityLauncher.openCoursesSpecialActivity(context,"fragMaster",0,masterName,masterId,"");
                }
            }
        });

        refreshLayout.setOnLoadingListener(new RefreshRootLayout.OnLoadingListener() {
            @Override
            public void onRefresh() {
                if (masterManager != null) {
                    // The tab name read from the arguments picks which masters are loaded.
                    masterManager.loadMasters(tabName);
                }
            }

            @Override
            public void onLoadMore() {
            }
        });

        masterManager.setListener(new MasterManager.MasterListener() {
            @Override
            public void onCategoriesLoaded() {
            }

            @Override
            public void onCategoriesFailed() {
            }

            @Override
            public void onMastersLoaded() {
                // Both the success and failure callbacks finish the refresh before looking at the
                // result, so the refresh state ends whatever the outcome.
                refreshLayout.finishRefresh();
                List masterList = masterManager.getMasters();
                // A null list and an empty list both lead to the empty layout; only a list with at
                // least one entry is shown.
                if (masterList != null && masterList.size() > 0) {
                    showEmpty(false);
                    LogUtils.logInfo("tag","大师列表数据:"+masterList.toString());
                    masterAdapter.setMasterList(masterList);
                } else {
                    // The adapter is cleared before the empty layout is shown, so old rows are not
                    // kept behind it.
                    masterAdapter.setMasterList(null);
                    showEmpty(true);
                }
            }

            @Override
            public void onMastersFailed() {
                // On failure the adapter keeps whatever list it had, but showEmpty(true) hides the
                // RecyclerView.
                refreshLayout.finishRefresh();
                showEmpty(true);
            }
        });
    }

    /**
     * Always shows exactly one of the RecyclerView and the empty layout, using GONE so the hidden
     * one takes no space.
     */
    private void showEmpty(boolean isEmpty) {
        if (isEmpty) {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Puts tabName into the arguments Bundle, which the framework keeps when it recreates the
     * fragment, so onViewCreated can read it back.
     */
    public static MasterFragment newInstance(String tabName) {
        MasterFragment masterFragment = new MasterFragment();
        Bundle data = new Bundle();
        data.putString("tabName", tabName);
        masterFragment.setArguments(data);
        return masterFragment;
    }

    @Override
    public void onDestroy() {
        if (masterManager != null) {
            masterManager.clearListener();
            // The key is "master" plus the tab name; a tab named "hot" clears "masterhot". It runs
            // only inside the null check, so it happens only if a manager was created.
            CacheManager.getInstance().clearCache("master" + tabName);
        }
        super.onDestroy();
    }
}
