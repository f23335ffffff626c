/*
 * Displays the URL passed in the intent in a WebView under a title bar, with a progress bar that
 * tracks page loading. bindListeners finds the views, fills in a default title and then configures
 * and loads the WebView. Link clicks are handled inside the same WebView, and the back key walks
 * its history before leaving the activity.
 */
package seldarix.m.seldarix.common.activitys;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import seldarix.m.seldarix.bases.BaseNActivity;
import seldarix.mobile.seldarix.utils.ViewUtils;

public class ShowWebActivity extends BaseNActivity implements View.OnClickListener {

    /**
     * URL from the actionUrl extra; it is loaded once in initWebView and is null if the extra is
     * missing.
     */
    private String actionUrl;
    /**
     * Title from the mName extra; an empty or missing value is replaced with a fixed default in
     * bindListeners.
     */
    private String pageName;

    @Override // 获取上个页面传递的数据
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            actionUrl = intent.getStringExtra("actionUrl");
            pageName = intent.getStringExtra("mName");
        }
    }

    @Override // 获取布局资源
    public int getLayoutResId() {
        return R.layout.activity_show_web;
    }

    @Override // 获取嵌入View
    public View createContentView() {
        return null;
    }

    // 控件
    private LinearLayout rootLayout;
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
    private ProgressBar progressBar;
    private WebView webView;

    @Override // 初始化UI
    public void bindListeners() {
        rootLayout = (LinearLayout) findViewById(R.id.activity_show_web);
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
        progressBar = (ProgressBar) findViewById(R.id.pb_web);
        webView = (WebView) findViewById(R.id.web_c);

        if (TextUtils.isEmpty(pageName)) {
            pageName = "示例学堂";
        }

        // 初始化导航栏
        ViewUtils.bindViews(leftText, null,
                leftIcon, R.drawable.fanhuijiantou,
                titleText, pageName, rightText,
                null, rightIcon, 0, statusBar, ViewUtils.navBarHeight);

        // 初始化WebView并加载页面
        initWebView();
    }

    @Override
    public void initView() {
        // 点击事件
        leftIcon.setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }

    // 初始化WebView并加载页面
    private void initWebView() {
        // 设置支持访问文件
        webView.getSettings().setAllowFileAccess(true);
        // Pages may use file access, but a file: page gets neither access to other file: URLs nor
        // universal access to other origins from script.
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        // 设置 缓存模式
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 开启 Javascript
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(actionUrl);
        // 监听加载过程
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                if (ShowWebActivity.this.webView.getContentHeight() != 0) {
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (isFileUrl(url) && !isFileUrl(webView.getUrl())) {
                    return true;
                }
                webView.loadUrl(url);
                return true;
            }
        });

        // 监听进度条
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                // The bar is made visible on every update and hidden once progress reaches 100, so
                // each new load shows it again.
                progressBar.setVisibility(View.VISIBLE);
                // 设置进度条
                progressBar.setProgress(newProgress);
                progressBar.postInvalidate();
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    private static boolean isFileUrl(String url) {
        return url != null && url.regionMatches(true, 0, "file:", 0, 5);
    }

    @Override // 设置返回键
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandle;

        // Back first steps through the WebView's history; only when there is no earlier page does
        // it fall through to the default key handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            // 视图返回上一页
            webView.goBack();
            isHandle = true;
        } else {
            isHandle = super.onKeyDown(keyCode, event);
        }

        return isHandle;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseWebView();
    }

    // 释放WebView资源
    private void releaseWebView() {
        if (webView != null) {
            // Child views are removed before destroy frees the WebView; the null check covers a
            // destroy that happens before bindListeners found the view.
            webView.removeAllViews();
            webView.destroy();
        }
    }

    // 关闭该页面
    private void closeActivity() {
        finish();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // 左侧返回
            case R.id.iv_left:
                closeActivity();
                break;
        }
    }
}
