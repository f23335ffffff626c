/*
 * Shows a live-room trailer page: a title bar, a cover image, an HTML summary in a WebView, a date
 * line and a reminder button. The constructor works out the cover and WebView heights from the
 * screen size before inflating, so initView can size those views at once. setDataToView fills the
 * views from a room model. setRemindStatus restyles the button and also sets the flag that the
 * button's click handler reads. Clicks go out through TrailerListener, so without a listener set
 * by setOnBtnClickListener a back click does nothing and a reminder click only reports to
 * analytics. destroyWebView releases the WebView when the host is done with it.
 */
package com.talletia.zgtclive.views;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.zgtclive.R;
import com.talletia.zgtclive.models.ZgTcLiveRoomInfoModel;
import seldarix.mobile.seldarix.utils.DensityUtils;
import com.talletia.zgtclive.utils.ImageLoader2;
import com.talletia.zgtclive.utils.LiveAnalytics;
import com.talletia.zgtclive.utils.ScreenUtils;
import com.talletia.zgtclive.utils.UiUtils;

public class JPLiveTrailerLayout extends RelativeLayout {
    private Context context;
    private LinearLayout titleRoot;
    private View statusBar;
    private RelativeLayout titleBar;
    private ImageView leftButton; //返回按钮
    private ImageView rightButton;
    private TextView titleView; //标题
    private ImageView iconView;
    private RelativeLayout webContainer;
    private WebView webView;
    private TextView dateView; //日期
    private TextView priceView;
    private TextView personNumView;
    private TextView remindButton;

    private int statusBarHeight;
    private int coverHeight;
    private int fixedHeight;
    private int webHeight;

    private int roomId;
    private String subtitle;
    private String startTime;
    private String priceText;

    private TrailerListener listener;
    /**
     * Mirrors the state last passed to setRemindStatus: true means the room is already reserved.
     * The click handler passes this value on to analytics and the listener without changing it.
     */
    private boolean remindEnabled;

    public JPLiveTrailerLayout(Context context) {
        this(context, null);
    }

    public JPLiveTrailerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JPLiveTrailerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // These heights are fixed once, here. For example, a 1080x1920 screen with a 63 px status
        // bar and 100 dp = 300 px gives a cover of 544 px and a web area of 1920 - 544 - 63 - 300
        // = 1013 px.
        coverHeight = (int) (ScreenUtils.getScreenWidth(context) * 0.5043);
        statusBarHeight = ScreenUtils.getStatusBarHeight(context);
        fixedHeight = DensityUtils.dip2px(context, 100.0F);
        webHeight = ScreenUtils.getScreenHeight(context) - coverHeight - statusBarHeight - fixedHeight;
        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.jp_layout_livetrailer, this, true);
        titleRoot = (LinearLayout) rootView.findViewById(R.id.ll_title_root);
        statusBar = rootView.findViewById(R.id.v_statusbar);
        titleBar = (RelativeLayout) rootView.findViewById(R.id.rl_title_root);
        leftButton = (ImageView) rootView.findViewById(R.id.iv_left);
        rightButton = (ImageView) rootView.findViewById(R.id.iv_right);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        iconView = (ImageView) rootView.findViewById(R.id.iv_icon);
        webContainer = (RelativeLayout) rootView.findViewById(R.id.rl_web);
        webView = (WebView) rootView.findViewById(R.id.web);
        dateView = (TextView) rootView.findViewById(R.id.tv_date);
        priceView = (TextView) rootView.findViewById(R.id.tv_price);
        personNumView = (TextView) rootView.findViewById(R.id.tv_person_num);
        remindButton = (TextView) rootView.findViewById(R.id.tv_bm_c);

        // Applies the heights worked out in the constructor. The WebView container gets the
        // vertical space left after the status bar, the cover and the fixed 100 dp block.
        UiUtils.setLinearSize(statusBar, -1, statusBarHeight);
        UiUtils.setRelativeSize(iconView, -1, coverHeight);
        UiUtils.setRelativeSize(webContainer, -1, webHeight);
        bindListeners();

        // Runs after the views are found because it needs the WebView. The settings are in place
        // before setDataToView can load any HTML.
        initWebSettings();
    }

    private void initWebSettings() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // JavaScript and DOM storage are on, so scripts in the summary HTML can run. Caching is
        // off, so each load fetches its resources again.
        webSettings.setJavaScriptEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    private void bindListeners() {
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBackClick();
                }
            }
        });

        // The button never toggles its own state. It reports the current flag (1 reserved, 0 not)
        // and passes the same flag to the listener, and only a later call to setRemindStatus
        // changes the button.
        remindButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (remindEnabled) {
                    LiveAnalytics.reportAdReservation(1);
                    if (listener != null) {
                        listener.onRemindClick(true);
                    }
                } else {
                    LiveAnalytics.reportAdReservation(0);
                    if (listener != null) {
                        listener.onRemindClick(false);
                    }
                }
            }
        });
    }

    /**
     * Keeps the label, the color and remindEnabled in step. For example, true shows a grey cancel
     * label and makes the next click report 1.
     */
    public void setRemindStatus(boolean isRemind) {
        if (isRemind) {
            remindButton.setText("取消预约");
            remindButton.setBackgroundColor(0xff9b9b9b);
            remindEnabled = true;
        } else {
            remindButton.setText("预约提醒");
            remindButton.setBackgroundColor(0xffda6666);
            remindEnabled = false;
        }
    }

    /**
     * Does nothing when model is null. Only the title, endTime, the model's cover, its appointment
     * flag and its summary reach the screen. An empty title or endTime shows as blank text, and
     * the person count is reset to zero on every call.
     */
    public void setDataToView(ZgTcLiveRoomInfoModel.DataBean model, String price, String startTime, String date, String title, String endTime) {
        if (model != null) {
            roomId = model.getId();
            this.subtitle = date;
            this.startTime = price;
            this.priceText = startTime;

            String titleText = TextUtils.isEmpty(title) ? "" : title;
            titleView.setText(titleText);
            String dateText = TextUtils.isEmpty(endTime) ? "" : endTime;
            dateView.setText(dateText);
            personNumView.setText("0人已预约");

            // An is_appointment of 1 shows the room as reserved; any other value shows the reserve
            // button.
            if (model.getIs_appointment() == 1) setRemindStatus(true);
            else setRemindStatus(false);

            String iconUrl = model.getCover();
            if (!TextUtils.isEmpty(iconUrl))
                ImageLoader2.loadUrlWithPlaceholder(context, iconView, iconUrl, iconView.getWidth(), R.drawable.zgtc_zhanwei_juxing);
            // The HTML is loaded as a string with a null base URL. An empty summary leaves the
            // WebView's earlier content in place.
            String htmlContent = model.getSummry();
            if (!TextUtils.isEmpty(htmlContent)) {
                webView.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
            }
        }
    }

    /**
     * Call this once the host no longer shows the layout. Child views are removed before the
     * WebView is destroyed.
     */
    public void destroyWebView() {
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
    }

    public void setOnBtnClickListener(TrailerListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the back button and the reminder button. onRemindClick receives the reserved
     * state as it was at the moment of the click.
     */
    public interface TrailerListener {
        void onBackClick();

        void onRemindClick(boolean isRemind);
    }
}
