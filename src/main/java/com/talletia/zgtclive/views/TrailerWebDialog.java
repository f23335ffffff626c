/*
 * Shows a full-screen dialog holding a WebView that loads either a URL or an inline HTML string,
 * chosen by a constructor flag. onCreate sizes the window to the screen, configures and loads the
 * WebView, and registers a layout listener that resizes the window again whenever the screen or
 * status-bar size changes. The close button dismisses the dialog and destroys the WebView. The
 * shop link opens a ToastDialog whose confirm also closes this dialog.
 */
package com.talletia.zgtclive.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.zgtclive.R;
import com.talletia.zgtclive.utils.ScreenUtils;
import com.talletia.zgtclive.utils.UiUtils;

public class TrailerWebDialog extends Dialog {
    private Context context;
    /**
     * When true, content is loaded as a URL; when false, it is loaded as an HTML document string.
     */
    private boolean isUrlMode;
    private String content;
    private RelativeLayout rootLayout;
    private LinearLayout contentLayout;
    private ImageView closeView;
    private TextView shopLinkView;
    private View bottomView;
    private WebView webView;
    /**
     * The cached sizes start at 0, so the first updateWindowSize call applies unless all three
     * readings are also 0.
     */
    private int screenWidth;
    private int screenHeight;
    private int statusBarHeight;

    public TrailerWebDialog(Context context, boolean isUrlMode, String content) {
        super(context, R.style.ZgTcDialogbg);
        this.context = context;
        this.isUrlMode = isUrlMode;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zgtc_dialog_trailer_toast);
        rootLayout = findViewById(R.id.zgtc_root);
        contentLayout = findViewById(R.id.zgtc_content);
        closeView = findViewById(R.id.zgtc_close);
        shopLinkView = findViewById(R.id.zgtc_shop_link);
        bottomView = findViewById(R.id.zgtc_v);
        webView = findViewById(R.id.zgtc_web);
        // Sizing runs before the WebView loads, so the page first lays out at the full-window
        // size.
        updateWindowSize();
        setupWebView();

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
        shopLinkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToastDialog();
            }
        });
        // Layout listeners fire on every layout pass; updateWindowSize applies new attributes only
        // when a reading has changed, so its own resize does not trigger endless re-layouts.
        rootLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                updateWindowSize();
            }
        });
    }

    private void updateWindowSize(){
        int screenH=ScreenUtils.getScreenHeight(context);
        int width=ScreenUtils.getScreenWidth(context);
        int statusBarH=ScreenUtils.getStatusBarHeight(context);
        // The status-bar height is compared too, since the content height depends on it.
        if(screenHeight!=screenH||screenWidth!=width||statusBarHeight!=statusBarH){
            screenHeight=screenH;
            screenWidth=width;
            statusBarHeight=statusBarH;
            try {
                WindowManager.LayoutParams lp =  getWindow().getAttributes();
                // The window spans the whole screen, and the content layout is the screen height
                // minus the status bar; for example, 1920 − 63 gives 1857.
                lp.height=screenHeight ;
                lp.width = screenWidth;
                Window window = getWindow();
                if(window != null) {
                    window.setAttributes(lp);
                }
                UiUtils.setRelativeSize(contentLayout,-1,screenHeight-statusBarHeight);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
    private void setupWebView() {
        try {
            WebSettings webSettings = webView.getSettings();
            webSettings.setDomStorageEnabled(true);
            webSettings.setAllowFileAccess(false);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setJavaScriptEnabled(true);
            webView.setVerticalScrollBarEnabled(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            // In both modes the shop link is hidden, and the bottom view is shown only in URL
            // mode.
            if(isUrlMode) {
                shopLinkView.setVisibility(View.GONE);
                bottomView.setVisibility(View.VISIBLE);
                webView.loadUrl(content);
            }else {
                shopLinkView.setVisibility(View.GONE);
                bottomView.setVisibility(View.GONE);
                // A null base URL and UTF-8 encoding are used for the inline HTML.
                webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
            }
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                    if(webView.getContentHeight() != 0){

                    }
                }
                //重写此方法表明点击网页链接用当前WebView显示，不跳转到浏览器
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    // The method returns true for every URL, so the WebView never navigates on its
                    // own: http and https links are reloaded in this view, and links with any
                    // other scheme are dropped.
                    if (UiUtils.isStringPrefix("http:",url) || UiUtils.isStringPrefix("https:",url)) {
                        view.loadUrl(url);
                    }
                    return true;
                }
            });
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                }
            });

        }catch (Exception e) {
            e.printStackTrace();
        }

    }
    private void showToastDialog() {
        // A ToastDialog in its default mode; only its confirm does anything here, closing this
        // dialog, while cancel and dismiss are ignored.
        ToastDialog dialog=new ToastDialog(context);
        dialog.setListener(new ToastDialog.ToastActionListener() {
            @Override
            public void onConfirm() {
                closeDialog();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onDismiss() {
            }
        });
        dialog.displayDialog();
    }

    public void displayDialog() {
        try {
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void closeDialog() {
        // The dialog is dismissed before the WebView is destroyed; the null check covers a close
        // called before onCreate has run.
        dismiss();
        if(webView!=null) {
            webView.removeAllViews();
            webView.destroy();
        }
    }
}
