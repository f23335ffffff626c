/*
 * Builds the system notice page on frag_sysnotice. It puts a vertical list layout and a
 * SysNoticeAdapter on rv_content, and keeps the refresh root and the no-data view.
 */
package seldarix.m.seldarix.common.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.seldarix.jiupaiteacher.R;

import seldarix.m.seldarix.bases.LazyFragment;
import seldarix.m.seldarix.common.adapter.SysNoticeAdapter;
import seldarix.m.seldarix.common.views.RefreshRootLayout;

/**
 * Notice list page that uses SysNoticeAdapter. It shares frag_sysnotice with the other notice
 * fragments.
 */
public class SystemNoticeFragment extends LazyFragment {

    private RefreshRootLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout emptyView;

    private Context context;
    private SysNoticeAdapter adapter;

    @Override
    protected int getLayoutId() {
        // rrl_root, rv_content and ll_no_data must all exist in this shared layout for the casts
        // in onViewCreated.
        return R.layout.frag_sysnotice;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // super is called first so the base fragment has finished its view setup before the
        // lookups.
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = (RefreshRootLayout) view.findViewById(R.id.rrl_root);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_content);
        emptyView = (LinearLayout) view.findViewById(R.id.ll_no_data);
        // The activity must be available here, because the layout manager and the adapter are both
        // built from it.
        context = getActivity();

        // The default vertical orientation lays out one notice per row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // A new adapter is built on every view creation, from the activity captured above.
        adapter = new SysNoticeAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onVisible() {

    }
}
