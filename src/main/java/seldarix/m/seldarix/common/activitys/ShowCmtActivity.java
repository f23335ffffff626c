/*
 * Shows the comment list for one cmtId and lets the user post a new comment or report one. The id
 * and the starting count come from the intent. bindListeners creates the two managers, the adapter
 * and the dialog, and initView must run after it because it attaches callbacks to those objects.
 * Loads start from the RefreshRootLayout refresh and load-more hooks and go to CommentManager,
 * whose callbacks fill the adapter and end the refresh state. A successful submit clears the
 * input, reloads the list and raises the title count; tapping a row opens CommentDialog, whose
 * confirm sends a report through CommentReportManager.
 */
package seldarix.m.seldarix.common.activitys;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import java.util.List;

import seldarix.m.seldarix.bases.BaseNActivity;
import seldarix.m.seldarix.common.adapter.CommentAdapter;
import seldarix.mobile.seldarix.common.managers.CommentManager;
import seldarix.mobile.seldarix.common.managers.CommentReportManager;
import seldarix.m.seldarix.common.views.CommentDialog;
import seldarix.m.seldarix.common.views.RefreshRootLayout;
import seldarix.m.seldarix.models.ShowCmtModel;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.KeyboardUtil;
import seldarix.mobile.seldarix.utils.ToastUtil;
import seldarix.mobile.seldarix.utils.ViewUtils;

// 评论详情页面
public class ShowCmtActivity extends BaseNActivity implements View.OnClickListener {

    private Context context;
    private CommentManager commentManager;
    private CommentReportManager reportManager;
    private CommentAdapter commentAdapter;
    private CommentDialog replyDialog;

    /**
     * Id from the intent, which keys every load, submit and report request; it stays null if the
     * intent lacks the cmtId extra.
     */
    private String cmtId;
    // 评论数量
    private int commentNum = 0;
    /**
     * Last full list from commentManager.getComments(). It is replaced on each successful refresh,
     * and load-more pages do not extend it because they go straight to the adapter.
     */
    private List<ShowCmtModel.DataBean> comments;

    @Override // 获取上个页面传递的数据
    public void initData() {
        // Kept so the toast and keyboard calls inside the anonymous listener classes have a
        // Context.
        context = this;
        Intent intent = getIntent();
        if (intent != null) {
            cmtId = intent.getStringExtra("cmtId");
            // Defaults to 0 when the extra is missing; it seeds the title and is raised locally
            // after each successful submit.
            commentNum = intent.getIntExtra("commentNum", 0);
        }
    }

    @Override // 获取布局资源
    public int getLayoutResId() {
        return R.layout.activity_show_cmt;
    }

    @Override // 获取嵌入View
    public View createContentView() {
        return null;
    }

    // 控件
    private RelativeLayout rootLayout;
    private LinearLayout titleRoot;
    private View statusBar;
    private RelativeLayout titleBar;
    // 标题栏
    private ImageView leftIcon;
    private TextView leftText;
    private ImageView rightIcon;
    private TextView rightText;
    private TextView titleText;
    // 主体
    private RefreshRootLayout refreshLayout;
    private LinearLayout noDataLayout;
    private ImageView noDataIcon;
    private TextView noDataText;
    private RecyclerView commentList;
    // 输入框
    private EditText commentInput;

    @Override // 初始化UI
    public void bindListeners() {
        // The managers are created here rather than in initView so that initView can attach
        // callbacks to them; running initView first would throw on commentManager.setListener.
        commentManager = new CommentManager();
        reportManager = new CommentReportManager();

        rootLayout = (RelativeLayout) findViewById(R.id.activity_show_cmt);
        titleRoot = (LinearLayout) findViewById(R.id.ll_title_root);
        statusBar = findViewById(R.id.v_statusbar);
        titleBar = (RelativeLayout) findViewById(R.id.rl_title_root);
        // 标题栏
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        leftText = (TextView) findViewById(R.id.tv_left);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        rightText = (TextView) findViewById(R.id.tv_right);
        titleText = (TextView) findViewById(R.id.tv_title);
        // 主体
        refreshLayout = (RefreshRootLayout) findViewById(R.id.rrl_root);
        noDataLayout = (LinearLayout) findViewById(R.id.ll_no_data);
        noDataIcon = (ImageView) findViewById(R.id.iv_no_data);
        noDataText = (TextView) findViewById(R.id.tv_no_data);
        commentList = (RecyclerView) findViewById(R.id.rv_cmt);
        // 输入框
        commentInput = (EditText) findViewById(R.id.et_cmt);

        // The nav-bar title built below from commentNum shows the intent's count only if initData
        // has already run.
        noDataText.setText("当前还没有评论呢！");

        // 初始化导航栏
        ViewUtils.bindViews(leftText, null,
                leftIcon, R.drawable.fanhuijiantou,
                titleText, getCommentTitle(commentNum), rightText,
                null, rightIcon, 0, statusBar, ViewUtils.navBarHeight);

        commentList.setLayoutManager(new LinearLayoutManager(this));
        commentAdapter = new CommentAdapter(this);
        commentList.setAdapter(commentAdapter);

        // Dialog
        replyDialog = new CommentDialog(this);
    }

    // 获取对应标题
    public String getCommentTitle(int num) {
        // For example, num 3 gives 评论（3）, with full-width parentheses.
        return "评论（" + num + "）";
    }

    @Override
    public void initView() {

        // 点击事件
        leftIcon.setOnClickListener(this);

        // 下拉加载刷新
        refreshLayout.setOnLoadingListener(new RefreshRootLayout.OnLoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads from the first page; the result comes back in
                // onCommentsLoaded or onCommentsLoadFailed.
                if (commentManager != null) {
                    commentManager.loadComments(cmtId);
                }
            }

            @Override
            public void onLoadMore() {
                if (commentManager != null) {
                    // Requests the next page; the result arrives in onMoreCommentsLoaded or
                    // onMoreCommentsFailed.
                    commentManager.loadMoreComments(cmtId);
                }
            }
        });

        // 提交评论
        commentInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME send action is consumed; any other action returns false, so the
                // EditText keeps its default handling.
                boolean isHandle = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    isHandle = true;

                    String msg = commentInput.getText().toString();
                    // If the text is empty after CommonUtil.removeWhitespace, a toast is shown
                    // instead of a submit; a non-empty result is sent as processed, not as the raw
                    // input.
                    msg = CommonUtil.removeWhitespace(msg);

                    if (!TextUtils.isEmpty(msg)) {
                        if (commentManager != null) {
                            commentManager.submitComment(cmtId, msg);
                        }
                    } else {
                        CommonUtil.showCustomToast(context ,"评论内容不能为空！");
                    }
                    // The keyboard is hidden whether or not anything was sent; the text stays in
                    // the box until onSubmitSuccess clears it.
                    KeyboardUtil.hideKeyboard(context, commentInput);
                }
                return isHandle;
            }
        });

        commentManager.setListener(new CommentManager.CommentCallback() {
            @Override // 评论加载成功
            public void onCommentsLoaded() {
                // A non-empty list replaces the adapter content and clears the load-all flag, so
                // load-more works again after a refresh; a null or empty list shows the no-data
                // view instead.
                comments = commentManager.getComments();
                if (comments != null && comments.size() > 0) {
                    showEmptyView(false);
                    commentAdapter.setComments(comments);
                    refreshLayout.setLoadAll(false);
                } else {
                    showEmptyView(true);
                    commentAdapter.setComments(null);
                }
                // Reached from both branches, so the refresh indicator stops after every
                // successful load.
                refreshLayout.finishRefresh();
            }

            @Override // 评论加载失败
            public void onCommentsLoadFailed() {
                // A failed refresh looks the same as an empty one: the adapter is cleared and the
                // no-data view is shown.
                showEmptyView(true);
                commentAdapter.setComments(null);
                refreshLayout.finishRefresh();
            }

            @Override // 评论加载更多成功
            public void onMoreCommentsLoaded() {
                List<ShowCmtModel.DataBean> moreComments = commentManager.getMoreComments();
                // A non-empty page is appended; a null or empty page ends paging with
                // finishLoadMoreAll, the same call a failed load-more makes.
                if (moreComments != null && moreComments.size() > 0) {
                    commentAdapter.addComments(moreComments);
                    refreshLayout.finishLoadMore();
                } else {
                    refreshLayout.finishLoadMoreAll();
                }
            }

            @Override // 加载更多失败
            public void onMoreCommentsFailed() {
                refreshLayout.finishLoadMoreAll();
            }

            @Override // 提交评论成功
            public void onSubmitSuccess() {
                commentInput.getText().clear();
                // The list reload picks up the new comment, and the count is raised locally
                // without asking the server; for example, 7 becomes 评论（8）.
                refreshLayout.refresh();

                // 评论量加1
                commentNum += 1;
                titleText.setText(getCommentTitle(commentNum));
            }

            @Override // 提交评论失败
            public void onSubmitFailed() {
                CommonUtil.showCustomToast(context ,"评论提交失败");
            }
        });

        commentAdapter.setListener(new CommentAdapter.OnCommentClickListener() {
            @Override
            public void onCommentClick(String content) {
                // The dialog shows the clicked comment's text; its confirm callback, set below,
                // sends the report.
                replyDialog.setCommentText(content);
                replyDialog.showFullScreen();
            }
        });

        replyDialog.setListener(new CommentDialog.CommentListener() {
            @Override
            public void onSure(String reason) {
                // The report carries the page's cmtId and the reason returned by the dialog; its
                // outcome only shows a toast.
                reportManager.reportComment(cmtId, reason);
            }

            @Override
            public void onCancel() {}
        });

        reportManager.setCallback(new CommentReportManager.CommentReportCallback() {
            @Override
            public void onSuccess() {
                ToastUtil.showToast("举报成功！");
            }

            @Override
            public void onError() {
                ToastUtil.showToast("举报失败！");
            }
        });
    }

    /**
     * Toggles the no-data layout and the list in opposite directions, so exactly one of them is
     * visible.
     */
    private void showEmptyView(boolean empty) {
        if (empty) {
            noDataLayout.setVisibility(View.VISIBLE);
            commentList.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            commentList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadData() {
        // The first load uses the same refresh path as a pull-down, and the list is reloaded the
        // same way after a successful submit.
        refreshLayout.refresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 左侧返回
            case R.id.iv_left:
                // Finishes only when CommonUtil.isClickThrottled(500) returns false, so a burst of
                // taps on the back icon does not call finish for each tap.
                if (!CommonUtil.isClickThrottled(500)) {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (commentManager != null) {
            // Each manager is told to cancel, and the dialog is dismissed and released, so work
            // this page started is not left bound to it after destroy.
            commentManager.cancelRequests();
        }
        if (reportManager != null) {
            reportManager.cancel();
        }

        if (replyDialog != null) {
            replyDialog.dismiss();
            replyDialog = null;
        }
    }
}
