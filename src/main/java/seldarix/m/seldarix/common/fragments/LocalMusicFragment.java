/*
 * Hosts a vertical list of local music for one tab. newInstance stores the tab name under tabName
 * and onAttach keeps the context. onViewCreated reads the name back, finds the list and no-data
 * views, attaches a LinearLayoutManager and a new LocalMusicAdapter, then calls initView. The
 * layout is inflated without a parent, so its root layout parameters are not applied.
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

import seldarix.m.seldarix.common.adapter.LocalMusicAdapter;

public class LocalMusicFragment extends Fragment {
    private Context context;
    private RecyclerView recyclerView;
    private LinearLayout noDataLayout;
    private String tabName;
    private LocalMusicAdapter adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored for onViewCreated; onAttach runs before the view exists, so the context is ready
        // when the layout manager and adapter are built.
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_local_music, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle arguments = getArguments();
        // tabName stays null if the fragment was created without newInstance.
        if (arguments != null) {
            tabName = arguments.getString("tabName");
        }
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_local_music);
        noDataLayout = (LinearLayout) view.findViewById(R.id.ll_no_data);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
        adapter = new LocalMusicAdapter(context);
        recyclerView.setAdapter(adapter);
        initView();

    }

    private void initView() {
    }

    public static LocalMusicFragment newInstance(String tabName) {
        LocalMusicFragment fragment = new LocalMusicFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tabName", tabName);
        fragment.setArguments(bundle);
        return fragment;
    }
}
