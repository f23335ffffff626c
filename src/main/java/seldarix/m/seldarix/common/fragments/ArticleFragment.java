/*
 * Shows a vertical list of articles for one tab. newInstance stores the tab name in the arguments
 * and onAttach keeps the context. onViewCreated then reads the name back, finds the views and
 * attaches a new ArticleAdapter under a LinearLayoutManager.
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

import seldarix.m.seldarix.common.adapter.ArticleAdapter;
import seldarix.m.seldarix.common.views.RefreshRootLayout;

public class ArticleFragment extends Fragment {
    private Context context;
    private RefreshRootLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout noDataLayout;
    private String tabName;
    private ArticleAdapter adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for onViewCreated, which builds the layout manager and adapter from it; onAttach
        // runs before the view is created, so the context is set by then.
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent the layout's own root layout parameters are not applied to the
        // inflated view.
        return inflater.inflate(R.layout.frag_article, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are null only when the fragment was built without newInstance, and tabName
        // then stays null.
        Bundle arguments = getArguments();
        if (arguments != null) {
            tabName = arguments.getString("tabName");
        }
        refreshLayout = (RefreshRootLayout) view.findViewById(R.id.rrl_article);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_article);
        noDataLayout = (LinearLayout) view.findViewById(R.id.ll_no_data);

        LinearLayoutManager articleManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(articleManager);
        adapter = new ArticleAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The tab name travels in the arguments bundle under the key tabName, which the framework
     * keeps when it re-creates the fragment, unlike a constructor argument.
     */
    public static ArticleFragment newInstance(String tabName) {
        ArticleFragment fragment = new ArticleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tabName", tabName);
        fragment.setArguments(bundle);
        return fragment;
    }
}
