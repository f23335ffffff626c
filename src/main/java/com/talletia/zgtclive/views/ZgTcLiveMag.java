/*
 * Shows a pull-to-refresh, paged list of live entries and sends taps to the live, trailer or
 * playback pages. Construction inflates the layout, wires the adapter and listeners and shows the
 * list state, but no request starts until getHomeLiveList runs, from a pull, the reload button or
 * an outside call. The refreshing and loadingMore flags stop a first-page fetch and a next-page
 * fetch from running at once, and each reply clears its own flag. currentPage, lastPage and
 * hasMore drive paging: a good first page sets page 0, an empty or rejected next page rolls the
 * page back and clears hasMore, and a network error only rolls back.
 */
package com.talletia.zgtclive.views;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talletia.zgtclive.R;
import com.talletia.zgtclive.adapter.LiveListAdapter;
import com.talletia.zgtclive.app.LivePageLauncher;
import com.talletia.zgtclive.models.ZgTcLiveMsgBean;
import com.talletia.zgtclive.utils.LiveApi;
import com.talletia.zgtclive.utils.Logger;
import com.talletia.zgtclive.utils.UiUtils;
import com.talletia.zgtclive.utils.UserPrefs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Built only from an Activity, which is kept and passed to the adapter, the page launcher and the
 * toasts.
 */
public class ZgTcLiveMag extends RelativeLayout {
    /**
     * 刷新
     */
    private SwipeRefreshLayout refreshLayout;
    /**
     * 直播列表
     */
    private RecyclerView recyclerView;
    /**
     * 根布局
     */
    private View rootView;
    /**
     * list的adapter
     */
    private LiveListAdapter adapter;
    /**
     * 是否刷新
     */
    private boolean refreshing;
    /**
     * 是否加载更多
     */
    private boolean loadingMore;
    private Activity activity;
    /**
     * 当前的page
     */
    private int currentPage;
    /**
     * 上一次的page
     */
    private int lastPage;
    /**
     * 加载页面异常状态时展示的布局
     */
    private RelativeLayout noDataLayout;
    /**
     * 加载异常时展示的布局
     */
    private LinearLayout loadErrorLayout;
    /**
     * 加载异常时点击重试的按钮
     */
    private Button reloadButton;
    /**
     * 没有数据时展示的布局
     */
    private LinearLayout loadNoDataLayout;

    /**
     * 数据加载状态标志：数据加载成功
     */
    private final int statusOk = 101;
    /**
     * 数据加载状态标志：数据加载错误
     */
    private final int statusError = 102;
    /**
     * 数据加载状态标志：数据加载失败
     */
    private final int statusFail = 103;
    /**
     * 是否可以继续加载更多
     */
    private boolean hasMore = true;

    /**
     * 构造方法
     */
    public ZgTcLiveMag(Activity activity, AttributeSet attrs, int defStyle) {
        super(activity, attrs, defStyle);
        // Must be set before initView, which inflates the layout and builds the adapter with it.
        this.activity = activity;
        initView();
    }

    /**
     * 构造方法
     */
    public ZgTcLiveMag(Activity activity, AttributeSet attrs) {
        this(activity, attrs, 0);
    }

    public ZgTcLiveMag(Activity activity) {
        this(activity, null);
    }

    private void initView() {
        LivePageLauncher.init2(activity);
        // With a root and attach set to true, inflate adds the views to this layout and returns
        // it, so the later finds search this view's own children.
        rootView = LayoutInflater.from(activity).inflate(R.layout.zgtc_v_livemsg, this,
                true);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.zgtc_srl);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.zgtc_rv);
        noDataLayout = (RelativeLayout) rootView.findViewById(R.id.rl_nodata);
        loadErrorLayout = (LinearLayout) rootView.findViewById(R.id.lr_loaderror);
        reloadButton = (Button) rootView.findViewById(R.id.btn_reload);
        loadNoDataLayout = (LinearLayout) rootView.findViewById(R.id.lr_loadNoData);

        // 设置刷新时动画的颜色
        refreshLayout.setColorSchemeColors(0xFFF04848, 0xFFF04848);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new LiveListAdapter(activity);
        recyclerView.setAdapter(adapter);
        // Starts with the list visible and the overlay hidden, even though the adapter is still
        // empty, until a load reports another state.
        setGetDataStatus(statusOk);
        // Runs after the adapter exists, because bindListeners calls adapter.setListener.
        bindListeners();
    }

    /**
     * 绑定事件的监听
     */
    private void bindListeners() {
        //点击事件
        adapter.setListener(new LiveListAdapter.LiveListListener() {
            @Override
            public void onLiveClick(String type,int liveId,String streamId, String playUrl) {
                // A type of "1" opens the live room; otherwise the live page opens.
                if(UiUtils.equalsOrBothEmpty("1",type)){
                    // 跳去直播间
                    LivePageLauncher.openLiveRoom(activity, streamId, liveId, playUrl);
                }else{
                    //跳去正在录播直播页
                    LivePageLauncher.openLivePage(activity, streamId, liveId, playUrl);
                }
            }
            /**
             * 预告页
             * */
            @Override
            public void onPreparationClick(int id,String type,String playUrl,String streamId,String title,String preTime) {
                //跳去预告页
                LivePageLauncher.openTrailerPage(activity, id, type, playUrl, streamId, title, preTime);
            }
            /**回播*/
            @Override
            public void onPlaybackClick(String type,int liveId, String streamId, String playUrl) {
                // As for live taps, type "1" picks the playback list page and any other value
                // picks the playback detail page.
                if(UiUtils.equalsOrBothEmpty("1",type)){
                    //调回播 回播列表
                    LivePageLauncher.openPlayerVodBackPage(activity, streamId, liveId, playUrl);
                }else{
                    //调回播 回播详情
                    LivePageLauncher.openPlayerBackPage(activity, streamId, liveId, playUrl);
                }

            }

        });
        // 添加下拉刷新监听器
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull while a page load is running is dropped by the guard in getHomeLiveList,
                // and the running request's callback then clears the spinner.
                getHomeLiveList();
            }
        });

        // 滑动到底部时加载更多
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Only downward scrolls (positive dy) can start paging.
                if (dy > 0) {
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                    // Example: 3 children visible from position 7 out of 10 items gives 7 + 3 >=
                    // 10, so the next page loads; hasMore and loadingMore stop repeat requests
                    // while scroll events keep arriving.
                    if (hasMore && !loadingMore && (pastVisibleItems + visibleItemCount >= totalItemCount)) {
                        loadMoreAsync();
                    }
                }
            }
        });

        reloadButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retries the first page, which also hides the error panel again if the reply is
                // good.
                getHomeLiveList();
            }
        });
    }

    private void loadMoreAsync() {
        getHomeLiveListMore();
    }

    /**
     * 加载更多直播列表
     */
    public void getHomeLiveListMore() {
        // A running first-page or next-page request blocks this one, so the page number cannot
        // advance twice.
        if (refreshing || loadingMore) {
            return;
        }
        loadingMore = true;
        // The spinner is turned on through the view's message queue, while the reply handlers turn
        // it off directly.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        // lastPage is the page to roll back to. Example: from page 2 the request asks for page 3,
        // and an empty, rejected or failed reply sets currentPage back to 2.
        lastPage=currentPage;
        currentPage++;
        Map<String, String> map = new HashMap<>();
        map.put("userid", UserPrefs.getStoredUserId());
        map.put("page", currentPage + "");
        LiveApi.getHomeLiveList("livemsg",map, new Response.Listener<ZgTcLiveMsgBean>() {
                    @Override
                    public void onResponse(ZgTcLiveMsgBean mLiveMsg) {
                        // The flag and the spinner are cleared before the body is checked, so
                        // every reply, null included, lets paging run again.
                        loadingMore = false;
                        refreshLayout.setRefreshing(false);
                        if (mLiveMsg != null) {
                            if (mLiveMsg.getRet() == 0) {
                                List<ZgTcLiveMsgBean.PlaybackBean> playback = mLiveMsg
                                        .getPlayback();
                                if (playback == null || playback.size() <= 0) {
                                    //没有数据了
                                    currentPage=lastPage;//数据有回滚,如果加载没有更多的数据，则将页码回滚到上次的
                                    // With hasMore false the scroll listener stops asking until
                                    // the next first-page reply sets it back to true.
                                    hasMore = false;
                                    UiUtils.showCustomToast(activity,-1,"没有了哦！");
                                    return;
                                }else{
                                    //有数据
                                    hasMore = true;
                                    // The new page is appended after the items already shown.
                                    adapter.appendPlayback(playback);
                                }
                            } else {
                                //没请求到数据
                                currentPage=lastPage;//数据有回滚
                                hasMore = false;
                                UiUtils.showCustomToast(activity,-1,"没有了哦！");
                                Logger.logInfoWithTag("tag", "获取更多列表信息失败:"
                                        + mLiveMsg.getMessage());
                            }
                        } else {
                            // A null reply leaves currentPage advanced and hasMore unchanged.
                            Logger.logInfoWithTag("tag", "获取更多列表信息失败 数据为空:");
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //请求直接报错
                        loadingMore = false;
                        refreshLayout.setRefreshing(false);
                        currentPage=lastPage;//数据有回滚,直接出错，数据回滚到上次的page页码
                        Logger.logInfoWithTag("tag", "获取更多列表信息错误:" + error);
                    }
                });
    }

    /**
     * 获取直播列表
     */
    public void getHomeLiveList() {
        if (refreshing || loadingMore) {
            return;
        }
        refreshing = true;
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        Map<String, String> map = new HashMap<>();
        map.put("userid", UserPrefs.getStoredUserId());
        // The first page is always sent as page 0, which matches the currentPage reset on success.
        map.put("page", "0");
        LiveApi.getHomeLiveList("livemsg",map, new Response.Listener<ZgTcLiveMsgBean>() {
            @Override
            public void onResponse(ZgTcLiveMsgBean mLiveMsg) {
                // The flag and the spinner are cleared before the body is checked, whatever the
                // reply holds.
                refreshing = false;
                refreshLayout.setRefreshing(false);
                hasMore = true;//默认每次刷新的时候，加载更多都能用
                if (mLiveMsg != null) {
                    if (mLiveMsg.getRet() == 0) {
                        Logger.logInfoWithTag("tag", "all:" + mLiveMsg.toString());
                        setGetDataStatus(statusOk);
                        // setData replaces the whole list with this reply, dropping any appended
                        // pages.
                        adapter.setData(mLiveMsg);
                        // Page 0 is now current, so the next scroll asks for page 1.
                        currentPage = 0;
                    } else {
                        // A nonzero ret and a null body are handled alike: the list is emptied and
                        // the no-data panel is shown.
                        setGetDataStatus(statusError);
                        adapter.setData(null);
                    }
                } else {
                    setGetDataStatus(statusError);
                    adapter.setData(null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                refreshing = false;
                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                });
                hasMore = true;//默认每次刷新按钮再起作用
                adapter.setData(null);
                // A network error shows the panel with the reload button instead of the no-data
                // text.
                setGetDataStatus(statusFail);
                Logger.logInfoWithTag("tag", "获取列表信息错误:" + error);
                Logger.logInfoWithTag("tag", "获取列表信息错误:" + error.getMessage());
            }
        });
    }

    /**
     * 根据不同的标志设置跟新开始的页面状态
     *
     * @param state 状态标志
     */
    private void setGetDataStatus(int state) {
        // statusError and statusFail both hide the list and show noDataLayout, and differ only in
        // which child is visible; statusOk hides the overlay but leaves its two children as they
        // were.
        switch (state) {
            case statusError:
                //数据加载错误[请求不到数据时]
                recyclerView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
                loadErrorLayout.setVisibility(View.GONE);
                loadNoDataLayout.setVisibility(View.VISIBLE);
                break;
            case statusFail:
                //数据加载失败(错误)[返回错误时]
                recyclerView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
                loadErrorLayout.setVisibility(View.VISIBLE);
                loadNoDataLayout.setVisibility(View.GONE);
                break;
            case statusOk:
                //数据加载成功
                noDataLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                break;
            // Any other value leaves every visibility unchanged.
            default:
                break;
        }
    }

}
