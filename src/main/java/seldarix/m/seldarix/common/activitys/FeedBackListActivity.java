/*
 * Shows the feedback entries for one notice, whose id comes from the launching intent under
 * "noticeId". bindListeners builds the FeedBackManager, the title bar and the RecyclerView with
 * its FeedBackAdapter. initView then registers a listener that copies the manager's loaded list
 * into the adapter, and loadData starts the load for the stored id. initView and loadData both use
 * objects created in bindListeners, so that method must run first. The manager is released in
 * onDestroy.
 */
package seldarix.m.seldarix.common.activitys;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import java.util.List;

import seldarix.m.seldarix.bases.BaseNActivity;
import seldarix.m.seldarix.common.adapter.FeedBackAdapter;
import seldarix.mobile.seldarix.common.managers.FeedBackManager;
import seldarix.m.seldarix.models.FeedBackListModel;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.ViewUtils;

/**
 * 未反馈列表页面
 */
public class FeedBackListActivity extends BaseNActivity implements View.OnClickListener{

    /**
     * Set to this activity in initData and then handed to the adapter, so initData must run before
     * bindListeners builds the adapter.
     */
    private Context context;
    private String noticeId;
    private FeedBackManager feedBackManager;
    private FeedBackAdapter adapter;

    private LinearLayout rootLayout;

    //title附加
    private LinearLayout titleLayout;
    private View statusBarView;
    private RelativeLayout titleRoot;
    private ImageView leftIcon, rightIcon;
    private TextView leftText, rightText, titleText;

    private RecyclerView recyclerView;

    @Override
    public void initData() {
        context = this;
        Intent intent = getIntent();
        if(intent!=null){
            // Stays null when the intent has no "noticeId" extra, and is then passed unchanged to
            // loadFeedBackList.
            noticeId = intent.getStringExtra("noticeId");
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_feed_back_list;
    }

    @Override
    public View createContentView() {
        return null;
    }

    @Override
    public void bindListeners() {
        feedBackManager = new FeedBackManager();
        rootLayout = (LinearLayout)findViewById(R.id.activity_feed_back_list);
        //title
        titleLayout = (LinearLayout) findViewById(R.id.ll_title_root);
        statusBarView = findViewById(R.id.v_statusbar);
        titleRoot = (RelativeLayout) findViewById(R.id.rl_title_root);
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        leftText = (TextView) findViewById(R.id.tv_left);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        rightText = (TextView) findViewById(R.id.tv_right);
        titleText = (TextView) findViewById(R.id.tv_title);

        //data
        recyclerView = (RecyclerView) findViewById(R.id.rv_data);
        // The left side gets the back-arrow drawable and the title gets the page name. The right
        // side gets null text and icon 0, and the status bar view is sized with
        // ViewUtils.navBarHeight.
        ViewUtils.bindViews(leftText,null, leftIcon, R.drawable.fanhuijiantou,
                titleText, "未反馈列表",
                rightText, null, rightIcon, 0,
                statusBarView, ViewUtils.navBarHeight);


        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FeedBackAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initView() {
        leftIcon.setOnClickListener(this);
        feedBackManager.setListener(new FeedBackManager.FeedBackListener() {
            @Override
            public void onLoaded() {
                // A null or empty list becomes setItems(null), so a reload that returns nothing
                // clears rows left from an earlier load.
                List<FeedBackListModel.DataBean> data = feedBackManager.getFeedBackList();
                if (data!=null && data.size()>0) adapter.setItems(data);
                else adapter.setItems(null);
            }

            @Override
            public void onLoadFailed() {

            }
        });
    }

    @Override
    public void loadData() {
        feedBackManager.loadFeedBackList(noticeId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left:
                // The page finishes only when isClickThrottled(500) returns false, so a tap it
                // reports as throttled is ignored.
                if(!CommonUtil.isClickThrottled(500))finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where bindListeners never ran; the manager is released
        // before super.onDestroy.
        if(feedBackManager != null) feedBackManager.release();
        super.onDestroy();
    }
}
