/*
 * Lists textbooks for one tab. newInstance stores the tab name in the arguments, and onViewCreated
 * reads it, builds a BookManager and a BookListAdapter, and registers listeners. Pull-to-refresh
 * asks the manager to load that tab's books, and its BookCallback stops the refresh and either
 * fills the adapter or swaps in the empty view. Tapping a book, with quick repeat taps dropped,
 * opens either the buy page or the study detail. On destroy the manager is reset and the cached
 * "books"+tabName entry is removed.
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

import seldarix.m.seldarix.common.adapter.BookListAdapter;
import seldarix.mobile.seldarix.common.managers.BookManager;
import seldarix.m.seldarix.common.views.RefreshRootLayout;
import seldarix.mobile.seldarix.utils.ActivityLauncher;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.LogUtils;
import seldarix.m.seldarix.utils.http.CacheManager;

public class TypeBooksFragment extends Fragment{

    private RefreshRootLayout refreshLayout;
    private RecyclerView bookList;
    private LinearLayout emptyView;

    /**
     * Set in onAttach, which runs before onViewCreated, so the layout manager, adapter and
     * activity launches all have it.
     */
    private Context context;
    private BookListAdapter bookAdapter;

    /**
     * Stays null when no arguments were given; loadBooks then gets null and the cache key becomes
     * "booksnull".
     */
    private String tabName;
    private BookManager bookManager;

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        this.context=context;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A null parent means the root view's XML layout params are not applied.
        return inflater.inflate(R.layout.frag_type_books,null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if(args!=null){
            tabName = args.getString("tabName");
        }
        // A fresh manager is made on each view creation; setupListeners must run after it and
        // after the adapter exists, since it registers listeners on both.
        bookManager = new BookManager();
        refreshLayout = (RefreshRootLayout) view.findViewById(R.id.rrl_type_books);
        bookList = (RecyclerView) view.findViewById(R.id.rv_type_books);
        emptyView = (LinearLayout) view.findViewById(R.id.ll_no_data);
        LinearLayoutManager manager= new LinearLayoutManager(context);
        bookList.setLayoutManager(manager);
        bookAdapter=new BookListAdapter(context);
        bookList.setAdapter(bookAdapter);
        setupListeners();
        // Load-more is switched off, matching the empty onLoadMore, so pull-to-refresh is the only
        // load trigger.
        refreshLayout.setPullLoadEnable(false);
    }

    private void setupListeners() {
        refreshLayout.setOnLoadingListener(new RefreshRootLayout.OnLoadingListener() {
            @Override
            public void onRefresh() {
                if(bookManager!=null){
                    bookManager.loadBooks(tabName);
                }
            }
            @Override
            public void onLoadMore() {

            }
        });
        bookAdapter.setListener(new BookListAdapter.OnBookClickListener() {
            @Override
            public void onBookClick(Boolean needLock, int bookId, String bookName, String description,String bookImg) {
                // Taps the 500 ms throttle check rejects are dropped, so one double tap cannot
                // open two pages.
                if(!CommonUtil.isClickThrottled(500)){
                    // needLock is unboxed here, so a null value would throw. Books that need
                    // unlocking open the buy page. Other books open the study detail for this tab.
                    if(needLock) {
                        ActivityLauncher.openBuyBookActivity(context, "typebooks", 0, bookName, description, bookId,bookImg);
                    }else{
                        ActivityLauncher.openStudyDetailActivity(context,"typebooks",0,tabName,bookId);
                    }
                }
            }
        });


        // Only the book-list results matter here; category and join events are received and
        // ignored.
        bookManager.setListener(new BookManager.BookCallback() {
            @Override
            public void onCategoriesLoaded() {

            }

            @Override
            public void onCategoriesFailed() {

            }

            @Override
            public void onBooksLoaded() {
                // The refresh indicator is stopped first in both success and failure, so it never
                // stays spinning.
                refreshLayout.finishRefresh();
                List list = bookManager.getBooks();
                if(list!=null && list.size()>0){
                    setEmptyState(false);
                    LogUtils.logInfo("tag", "教材列表数据:" + list.toString());
                    bookAdapter.setBooks(list);
                }else{
                    // The adapter is cleared before the empty view shows, so books from an earlier
                    // load do not linger behind it.
                    bookAdapter.setBooks(null);
                    setEmptyState(true);
                }

            }

            @Override
            public void onBooksFailed() {
                refreshLayout.finishRefresh();
                bookAdapter.setBooks(null);
                setEmptyState(true);
            }

            @Override
            public void onJoinSucceeded() {

            }

            @Override
            public void onJoinFailed(String message) {

            }
        });
    }

    /**
     * Needs onViewCreated to have run, since refreshLayout is assigned there.
     */
    public void refresh(){
        refreshLayout.refresh();
    }

    /**
     * The list and the empty view are always given opposite visibility, so exactly one of them
     * shows.
     */
    private void setEmptyState(boolean noData){
        if(noData){
            bookList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }else{
            bookList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    public static TypeBooksFragment newInstance(String tabName){
        TypeBooksFragment fragment = new TypeBooksFragment();
        Bundle args = new Bundle();
        args.putString("tabName",tabName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        if(bookManager!=null){
            bookManager.reset();
            // The cache key is "books" plus the tab name, so tab "math" clears "booksmath". It is
            // removed only when the manager was created.
            CacheManager.getInstance().remove("books"+tabName);
        }
        super.onDestroy();
    }
}
