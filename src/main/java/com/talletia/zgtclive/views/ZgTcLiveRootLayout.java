/*
 * Builds and runs the full-screen live and replay screen as one FrameLayout that stacks the video,
 * background, loading, user info, comment and shop, gift, input, play control, ad, start, end and
 * overlay children, choosing which of them exist from liveMode. Events from the shared
 * LiveEventDispatcher arrive as integer codes in one callback, which routes each code to these
 * children, to the ZgTcLiveRootManager and LiveDataManager singletons, or to CacheCleaner for
 * login, links and sharing. Sizes are recomputed whenever onLayout sees a new width. Orientation
 * lives in the static LevelTheme.landscape, which setLandscape and setProtrait write and the
 * layout, touch and event code read. Horizontal swipes are intercepted from children and turned
 * into a fling that slides the comment area in or out, while an orientation listener flips between
 * the two landscape orientations. onResume and onPause enable and disable that listener and the
 * periscope layout, and release and onDetach tear the screen down.
 */
package com.talletia.zgtclive.views;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hostapp.bridge.api.CacheCleaner;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.talletia.zgtclive.R;
import com.talletia.zgtclive.adapter.WatchAdapter;
import com.talletia.zgtclive.api.LevelTheme;
import com.talletia.zgtclive.data.LiveDataManager;
import com.talletia.zgtclive.data.LiveEventCallback;
import com.talletia.zgtclive.data.LiveEventDispatcher;
import com.talletia.zgtclive.data.ZgTcLiveRootManager;
import com.talletia.zgtclive.models.ZgTcLiveMessage;
import com.talletia.zgtclive.models.ZgTcLiveRoomInfoModel;
import com.talletia.zgtclive.models.ZgTcNewGiftListBean;
import seldarix.mobile.seldarix.utils.CountDownHelper;
import seldarix.mobile.seldarix.utils.DensityUtils;
import com.talletia.zgtclive.utils.Logger;
import com.talletia.zgtclive.utils.LiveAnalytics;
import com.talletia.zgtclive.utils.PermissionUtils;
import com.talletia.zgtclive.utils.UiUtils;

import java.util.List;

public class ZgTcLiveRootLayout extends FrameLayout implements View.OnTouchListener{
    /**
     * Decides which children exist. Modes 0 and 2 build the horizontal commentShopLayout, modes 1
     * and 3 build the vertical one, modes 2 and 3 add playControlLayout, and modes 0 and 1 get the
     * ad countdown. Any other value builds neither comment layout, so the many branches that
     * dereference one of them assume a value from 0 to 3. It must be set before initViews runs,
     * which is why the constructors assign it first.
     */
    public int liveMode;
    /**是否处于横屏状态*/
    public boolean landscapeFlag;
    /**
     * initViews builds and adds this layer only when the constructor was given none. A supplied
     * instance is kept as it is and is not added here, so the caller decides where it sits.
     */
    public ZgTcLiveEnterLayout enterLayout;
    /**视频控件*/
    public TXCloudVideoView videoView;
    /**背景控件*/
    public ZgTcLiveBgLayout bgLayout;
    /**竖向评论区控件*/
    public ZgTcLiveVCmmtAndShopLayout verticalCommentShopLayout;
    /**横向评论区控件*/
    public ZgTcLiveCmmtAndShopLayout commentShopLayout;
    /**加载框布局*/
    public ZgTcLoadingLayout loadingLayout;
    /**观众，主播信息布局*/
    public ZgTcLiveUserLayout userLayout;
    /**
     * Created hidden. Event 3132 hides it again after it restores the main layers.
     */
    public ZgTcStartLiveLayout startLiveLayout;
    private ZgTcADLayout adLayout;
    private ZgTcLiveEndLayout endLayout;
    /**礼物一览布局*/
    public ZgTcLiveGiftListLayout giftListLayout;
    /**兑换布局*/
    public ZgTcExchangeLayout exchangeLayout;
    /**特效礼物布局*/
    public ZgTcLiveGiftAnimBigView giftAnimView;
    /**视频回放控制布局*/
    public ZgTcLivePlayControlLayout playControlLayout;
    public ZgTcEditTextDialog editTextDialog;
    /**
     * Exists only in modes 0 and 1. stopAllPlayers, resetPlayback and release cancel it and set it
     * to null, after which startADTimer does nothing.
     */
    private CountDownHelper countDownHelper;
    /**
     * Event 3123 replaces this dialog and shareDialog with fresh instances before a grab or open
     * animation. Event 3124 then shows whichever instance is current, and onDetach sets both to
     * null.
     */
    public RedBagDialog2 redBagDialog;
    public RedBagDialog shareDialog;
    public UserInfoDialog playerDialog;
    public ToastDialog alertDialog;
    /**
     * Stops showExitDialog from stacking a second confirmation. Each listener path of that dialog
     * clears it.
     */
    private boolean exitDialogShowing;
    /**
     * The object passed to the constructor. It is cast to Activity for the window, orientation
     * requests, runOnUiThread and finish, so it must be an Activity.
     */
    private Context context;
    /**
     * A full-width bar at the close-button height. showNetworkTip and hideNetworkTip toggle it.
     */
    private TextView networkTipView;

    /**
     * Added last in initViews, so it draws above every other child. It is public so callers can
     * put views on top of the whole screen.
     */
    public RelativeLayout overlayLayout;
    private final String TAG = "ZgTcLiveRootLayout";

    /**
     * Width and height from the last onLayout that saw a new non-zero width. Both stay 0 until
     * then. The layout math, swipe snapping and the top-half test in onTouch all read them.
     */
    private int viewWidth;
    private int viewHeight;

    /**
     * X方向上累积移动距离
     */
    private float totalDeltaX;

    /**
     * Y方向上累积移动距离
     */
    private float totalDeltaY;

    /**
     * 上次touch点X值。用于计算移动距离
     */
    private float lastInterceptX;

    /**
     * 上次touch点Y值。用于计算移动距离
     */
    private float lastInterceptY;

    /**
     * 上次touch点X值。用于计算移动距离
     */
    private float lastTouchX;

    /**
     * 上次touch点Y值。用于计算移动距离
     */
    private float lastTouchY;

    /**
     * Absolute movement summed during the touch phase. Either onInterceptTouchEvent or onTouch
     * seeds it on ACTION_DOWN, and onTouch grows it on each ACTION_MOVE.
     */
    private float totalTouchDeltaY;
    private float totalTouchDeltaX;

    /**
     * Obtained on the first onTouch event in modes 0 and 2. It is recycled and cleared at
     * ACTION_UP or ACTION_CANCEL, so each gesture gets a new tracker.
     */
    private VelocityTracker velocityTracker = null;
    /**
     * In pixels per second, because onTouch computes velocity in units of 1000. It is static, so
     * changing it affects every instance.
     */
    public static int swipeVelocityThreshold = 600;
    /**
     * Set to 0 by setProtrait and to 2 by setLandscape or by a return to normal landscape. It is
     * set to 1 after the listener switches to reverse landscape. The listener flips only in states
     * 1 and 2.
     */
    private int orientationState = 0;
    /**
     * Reset to 0 on each ACTION_DOWN. handleFling calls snapDrawer only when this is 1, then
     * resets it.
     */
    private int swipeState = 0;
    private OrientationListener orientationListener;
    /**
     * 占位视图
     */
    private View placeholderView;
    /**
     * Set while a permission dialog is pending, so repeated calls to showRecordPermissionDialog
     * are ignored. Every close path clears it.
     */
    private boolean recordPermissionRequested;
    /**
     * Event 3127 creates it before the coupon request, and setCouponResult shows it on success. It
     * is set to null on failure and in onDetach.
     */
    private CouponDialog couponDialog;

    /**
     * Leaves liveMode at 0, so the horizontal live layout is built.
     */
    public ZgTcLiveRootLayout(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * liveMode is assigned before initViews because initViews reads it to choose the children.
     */
    public ZgTcLiveRootLayout(Context context, int liveMode) {
        super(context);
        this.liveMode = liveMode;
        initViews(context);
    }

    /**
     * Reuses a preview layout and video view that the caller owns. initViews then skips creating
     * and adding them, but updateLayoutParams still resizes the video view through its layout
     * params.
     */
    public ZgTcLiveRootLayout(Context context, int liveMode, ZgTcLiveEnterLayout livePreviewLayout, TXCloudVideoView txCloudVideoView) {
        super(context);
        this.liveMode = liveMode;
        this.enterLayout = livePreviewLayout;
        this.videoView = txCloudVideoView;
        initViews(context);
    }

    /**
     * Used for XML inflation. liveMode stays 0, so this builds the horizontal live layout.
     */
    public ZgTcLiveRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ZgTcLiveEndLayout getZgTcLiveEndLayout(){
        return endLayout;
    }

    /**
     * 初始化布局
     *
     * @param context 上下文
     */
    private void initViews(Context context) {
        // Stored first because setupListeners, the dialogs and later handlers read this field
        // rather than the parameter.
        this.context = context;
        // 添加一个全透明的占位视图
        placeholderView = new View(context);
        // Zero-sized and added first, so it sits at the bottom of the stack. Each child added
        // later draws above the ones before it.
        FrameLayout.LayoutParams placeholderLayoutParams = new FrameLayout.LayoutParams(0, 0);
        placeholderView.setLayoutParams(placeholderLayoutParams);
        this.addView(placeholderView);
        // A supplied video view skips this block, so it becomes a child of this layout only if the
        // caller added it.
        if (videoView == null) {
            videoView = new TXCloudVideoView(context);
            FrameLayout.LayoutParams videoViewLayoutParams = new FrameLayout.LayoutParams(0, 0);
            videoView.setLayoutParams(videoViewLayoutParams);
            this.addView(videoView);
        }
        // The video, background and user layers start at 0 by 0. updateLayoutParams gives them
        // their real size once onLayout reports a width.
        bgLayout = new ZgTcLiveBgLayout(context);
        FrameLayout.LayoutParams bgLayoutLayoutParams = new FrameLayout.LayoutParams(0, 0);
        bgLayout.setLayoutParams(bgLayoutLayoutParams);
        this.addView(bgLayout);
        // Built with liveMode, then kept hidden until setShowLoading. updateLayoutParams replaces
        // its WRAP_CONTENT height.
        loadingLayout = new ZgTcLoadingLayout(context, liveMode);
        FrameLayout.LayoutParams loadingLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        loadingLayout.setLayoutParams(loadingLayoutParams);
        this.addView(loadingLayout);
        //主播头部布局包含有个关注
        loadingLayout.setVisibility(GONE);
        userLayout = new ZgTcLiveUserLayout(context);
        FrameLayout.LayoutParams userLayoutLayoutParams = new FrameLayout.LayoutParams(0, 0);
        userLayout.setLayoutParams(userLayoutLayoutParams);
        this.addView(userLayout);
        // Modes 0 and 2 get the horizontal comment and shop layer, which fills the root.
        if (liveMode == 0 || liveMode == 2) {
            commentShopLayout = new ZgTcLiveCmmtAndShopLayout(context);
            FrameLayout.LayoutParams commentShopLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            commentShopLayout.setLayoutParams(commentShopLayoutParams);
            this.addView(commentShopLayout);
        } else {
            // Modes 1 and 3 hide the user layer's full-screen button and use the vertical comment
            // and shop layer instead.
            if (liveMode == 1 || liveMode == 3) {
                if (userLayout.fullScreenButton != null) {//全屏面板右上角按钮不要显示
                    userLayout.fullScreenButton.setVisibility(INVISIBLE);
                }
                verticalCommentShopLayout = new ZgTcLiveVCmmtAndShopLayout(context);
                FrameLayout.LayoutParams verticalCommentShopLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                verticalCommentShopLayout.setLayoutParams(verticalCommentShopLayoutParams);
                this.addView(verticalCommentShopLayout);
            }
        }
        //礼物动画布局
        giftAnimView = new ZgTcLiveGiftAnimBigView(context);
        // A full-size gift animation layer. It draws above the comment layers and below the panels
        // added after it.
        FrameLayout.LayoutParams giftAnimViewLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        giftAnimView.setLayoutParams(giftAnimViewLayoutParams);
        this.addView(giftAnimView);
        // The gift list and exchange layouts are created hidden; setshow() slides them in. They
        // fill the root so their panels can align to its bottom or right edge.
        giftListLayout = new ZgTcLiveGiftListLayout(context);
        FrameLayout.LayoutParams giftListLayoutLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        giftListLayout.setLayoutParams(giftListLayoutLayoutParams);
        giftListLayout.setVisibility(GONE);
        this.addView(giftListLayout);
        exchangeLayout = new ZgTcExchangeLayout(context);
        FrameLayout.LayoutParams exchangeLayoutLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        exchangeLayout.setLayoutParams(exchangeLayoutLayoutParams);
        exchangeLayout.setVisibility(GONE);
        this.addView(exchangeLayout);
        // The input layer starts hidden. Event 3115 shows it, and event 3116 hides it before
        // submitting the text.
        editTextDialog = new ZgTcEditTextDialog(context);//输入框
        FrameLayout.LayoutParams editTextDialogLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        editTextDialog.setLayoutParams(editTextDialogLayoutParams);
        this.addView(editTextDialog);
        editTextDialog.setVisibility(GONE);

        Logger.logErrorWithTag(TAG,"config 初始化" + liveMode);

        // Replay modes add the play control bar and hide the comment layer's bottom controls.
        // updateLayoutParams positions the bar later.
        if (liveMode == 2 || liveMode == 3) {
            //新建播控布局
            playControlLayout = new ZgTcLivePlayControlLayout(context);
            FrameLayout.LayoutParams playControlLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, UiUtils.getDimensionSize(context, R.dimen.zgtc_dimen_rl_playcontrol_h));
            playControlLayout.setLayoutParams(playControlLayoutParams);
            this.addView(playControlLayout);
            // Mode 2 always has commentShopLayout and mode 3 always has the vertical layer, so
            // these dereferences rely on the mode branch above.
            if(liveMode==2){
                commentShopLayout.bottomControl.hideControls();
            }else if(liveMode==3){
                verticalCommentShopLayout.btmControlLayout.hideControls();
            }
        }

        // The text size is half the bar height in pixels, using integer division. For example, a
        // 75 px bar gives 37 px text.
        final int tipHeight = context.getResources().getDimensionPixelSize(R.dimen.zgtc_dimen_iv_close_h);
        networkTipView = new TextView(context);
        FrameLayout.LayoutParams textwParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, tipHeight);
         networkTipView.setLayoutParams(textwParams);
         networkTipView.setText("主播 你现在的网络情况较差~");
         networkTipView.setGravity(Gravity.CENTER);
         networkTipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tipHeight / 2);
         networkTipView.setBackgroundColor(0xfff04848);
         networkTipView.setTextColor(0xffffffff);
         addView(networkTipView);
         networkTipView.setVisibility(GONE);

        // The start-live screen fills the root and starts hidden.
        startLiveLayout = new ZgTcStartLiveLayout(context);
        FrameLayout.LayoutParams startLiveLayoutLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        startLiveLayout.setLayoutParams(startLiveLayoutLayoutParams);
        this.addView(startLiveLayout);
        startLiveLayout.setVisibility(GONE);

        // The ad layer sits high in the stack. updateLayoutParams sizes it and hides it outside
        // modes 0 and 1, and it is also hidden when the countdown finishes.
        adLayout = new ZgTcADLayout(context);
        FrameLayout.LayoutParams adLayoutLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        adLayout.setLayoutParams(adLayoutLayoutParams);
        this.addView(adLayout);
        // The preview layer is created only when the constructor received none.
        if (enterLayout == null) {
            enterLayout = new ZgTcLiveEnterLayout(context);
            FrameLayout.LayoutParams enterLayoutLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            enterLayout.setLayoutParams(enterLayoutLayoutParams);
            this.addView(enterLayout);
        }

        // These dialogs are created here but are not added as children. Event handlers show them,
        // and some handlers replace them with new instances.
        redBagDialog = new RedBagDialog2(context);
        shareDialog = new RedBagDialog(context);

        // The end screen stays hidden until setShowLiveEnd.
        endLayout = new ZgTcLiveEndLayout(context);
        FrameLayout.LayoutParams endLayoutLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        endLayout.setLayoutParams(endLayoutLayoutParams);
        this.addView(endLayout);
        endLayout.setVisibility(View.GONE);

        //遮盖默认全屏
        overlayLayout = new RelativeLayout(context);
        FrameLayout.LayoutParams overlayLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        overlayLayout.setLayoutParams( overlayLayoutParams);
        this.addView( overlayLayout);

        // Only modes 0 and 1 get an ad countdown. setupListeners wires its ticks to the ad layer,
        // and startADTimer starts it.
        if (liveMode == 0|| liveMode == 1) {//直播模式初始化广告倒计时
            countDownHelper = new CountDownHelper(6000L,1000L);
        }
        // Must run after every child exists, because the listeners capture giftListLayout,
        // exchangeLayout, adLayout and the comment layers.
        setupListeners();

        // The layout handles its own touches in onTouch, which consumes every event it receives.
        setOnTouchListener(this);
        // Runs before any layout pass, while viewWidth is still 0. Modes 0 and 2 therefore size
        // the video strip at 0 until onLayout calls this again with true.
        updateLayoutParams(false);
    }

    /**
     * Hides the user, comment and preview layers with INVISIBLE, which keeps their space in the
     * layout. setShowAllView restores all of them except the preview.
     */
    public void setDissmissAllView() {
        if (userLayout != null) {
            userLayout.setVisibility(INVISIBLE);
        }
        if (commentShopLayout != null) {
            commentShopLayout.setVisibility(INVISIBLE);
        }
        if (verticalCommentShopLayout != null) {
            verticalCommentShopLayout.setVisibility(INVISIBLE);
        }
        if(enterLayout!=null){
            enterLayout.setVisibility(INVISIBLE);
        }
    }

    /**
     * Dereferences verticalCommentShopLayout and adLayout directly. It therefore needs a vertical
     * mode and must run before onDetach clears adLayout.
     */
    public  void  setAuthorSpcParams() {
        verticalCommentShopLayout.btmControlLayout.updateLayout();
        adLayout.setVisibility(GONE);
        if(enterLayout!=null){
            enterLayout.setVisibility(GONE);
        }
    }

    /**
     * Reverses setDissmissAllView for the user and comment layers only. enterLayout keeps whatever
     * visibility it has.
     */
    public void setShowAllView() {
        if (userLayout != null) {
            userLayout.setVisibility(VISIBLE);
        }
        if (commentShopLayout != null) {
            commentShopLayout.setVisibility(VISIBLE);
        }
        if (verticalCommentShopLayout != null) {
            verticalCommentShopLayout.setVisibility(VISIBLE);
        }
    }
    public void showNetworkTip(){
        if(networkTipView!=null){
            networkTipView.setVisibility(VISIBLE);
        }
    }
    public void hideNetworkTip(){
        if(networkTipView!=null){
            networkTipView.setVisibility(GONE);
        }
    }


    /**
     * 初始化点击事件
     */
    public void setupListeners() {
        // The countdown exists only in modes 0 and 1. Each tick value is divided by 1000 with
        // integer division, so 5999 shows as 5. When the countdown finishes, the ad layer is
        // hidden.
        if(countDownHelper!=null) {
            countDownHelper.setListener(new CountDownHelper.CountDownListener() {

                @Override
                public void onStart() {
                }

                @Override
                public void onTick2(long time) {
                    adLayout.setADTime(time / 1000);
                }

                @Override
                public void onFinish2() {
                    adLayout.setVisibility(GONE);
                }
            });
        }
        // Gift sends go straight to the root manager. A charge request opens the exchange layer
        // when the user is logged in and the login flow otherwise, and it closes the gift list
        // either way.
        giftListLayout.setOnViewClickListener(new ZgTcLiveGiftListLayout.OnGiftClickListener() {
            @Override
            public void onGiftSent(ZgTcNewGiftListBean.DataBean dataBean, int num, int continueSend) {
                ZgTcLiveRootManager.getInstance().sendGift(dataBean, num,continueSend);
            }

            @Override
            public void onChargeRequested() {
                if(!LiveDataManager.getInstance().isLoggedIn()){
                    CacheCleaner.toLogin(context);
                }else{
                    exchangeLayout.setshow();
                }
                giftListLayout.setdismiss();
            }
        });
        ((Activity) context).getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                Logger.logErrorWithTag(TAG,"onSystemUiVisibilityChange" + visibility);
            }
        });

        // 屏幕旋转监听
        orientationListener = new OrientationListener(context);
        // Registers one handler on the shared dispatcher. The handler runs each event through a
        // chain of code checks, and a return inside a branch only ends that call.
        LiveEventDispatcher.getInstance().setCallback(new LiveEventCallback() {
            @Override
            public void onLiveEvent(int eventType, String eventMessage, Bundle bundle) {
                // Any exception from a branch is printed and swallowed by the catch below. A
                // failure therefore never reaches the dispatcher, but the rest of that branch's
                // steps are skipped.
                try {
                    Logger.logErrorWithTag(TAG, "onViewEvent" + eventType);
                    if (eventType == 3111) {
                        // Opens the gift list if it is not showing or giftListShown is clear, and
                        // sets giftListShown. The list is then reloaded when its data is null or
                        // empty.
                        if((!giftListLayout.isShown())||(!LevelTheme.giftListShown)){
                            LevelTheme.giftListShown =true;
                            giftListLayout.setshow();
                        }
                        if(giftListLayout!=null){
                            if(giftListLayout.getGiftListData()==null){
                                LiveDataManager.getInstance().loadGiftList(true);
                            }else if((giftListLayout.getGiftListData()!=null)&&
                                    (giftListLayout.getGiftListData().size()<=0)){
                                LiveDataManager.getInstance().loadGiftList(true);
                            }
                        }
                    } else if (eventType == 3112) {
                        // Events 3112 and 3113 slide the comment area in or out. In vertical modes
                        // showPanel does nothing.
                        showPanel(true);
                    } else if ( eventType == 3113) {
                        showPanel(false);
                    } else if (eventType == 3128) {
                        // The bundle's shopLink is mapped through the watch adapter before it is
                        // opened. Modes 0 and 2 first return to portrait through
                        // setOutChangeScreenV, while vertical modes open the link directly.
                        // Nothing happens when the bundle or the adapter is null.
                        if (bundle != null) {
                            String nonstopLink = bundle.getString("shopLink");
                            if (liveMode == 0 || liveMode == 2) {
                                WatchAdapter zgTcWatchAdapter = commentShopLayout.getZgTcWatchAdapter();
                                if (zgTcWatchAdapter != null) {
                                    String nonstop = zgTcWatchAdapter.getNonstopByLink(nonstopLink);
                                    setOutChangeScreenV();
                                    CacheCleaner.openLink(context, nonstop);
                                }
                            } else {
                                WatchAdapter zgTcWatchAdapter = verticalCommentShopLayout.getZgTcWatchAdapter();
                                if (zgTcWatchAdapter != null) {
                                    String nonstop = zgTcWatchAdapter.getNonstopByLink(nonstopLink);
                                    CacheCleaner.openLink(context, nonstop);
                                }
                            }
                        }
                    } else if (eventType == 3114) {
                        // Opens the shop panel on whichever comment layer this mode built.
                        if (liveMode == 0 || liveMode == 2) {
                            commentShopLayout.showShopPanel();
                        } else {
                            verticalCommentShopLayout.showShopPanel();
                        }
                    } else if (eventType == 3115) {//弹键盘
                        // A logged-in user first triggers onScrollStatusChanged(false, 0, 0). The
                        // comment list then jumps to its last item, in modes 0 and 1 only and only
                        // when it has items, and finally the input layer shows. Anyone else goes
                        // to login.
                        if (LiveDataManager.getInstance().isLoggedIn()) {
                            ZgTcLiveRootManager.getInstance().onScrollStatusChanged(false, 0, 0);
                            if (liveMode == 0) {
                                if (commentShopLayout.cmmtRecycler != null&&commentShopLayout.cmmtAdapter!=null) {
                                    if(commentShopLayout.cmmtAdapter.getItemCount()>0) {
                                        commentShopLayout.cmmtRecycler.scrollToPosition(commentShopLayout.cmmtAdapter.getItemCount() - 1);
                                    }
                                }
                            } else if (liveMode == 1) {
                                if (verticalCommentShopLayout.cmmtRecycler != null&&verticalCommentShopLayout.cmmtAdapter!=null) {

                                    if(verticalCommentShopLayout.cmmtAdapter.getItemCount()>0) {
                                        verticalCommentShopLayout.cmmtRecycler.scrollToPosition(verticalCommentShopLayout.cmmtAdapter.getItemCount() - 1);
                                    }
                                }
                            }
                            editTextDialog.show();
                        } else {
                            CacheCleaner.toLogin(context);
                        }
                    } else if (eventType == 3116) {
                        // The input layer hides first, then eventMessage is submitted as the
                        // comment text.
                        editTextDialog.hide(true);
                        LiveDataManager.getInstance().submitComment(eventMessage);
                    } else if (eventType == 3117) {//点击切换横竖屏按钮
                        // In landscape, a press while the shop panel is open only closes the
                        // panel; the next press returns to portrait. landscapeFlag mirrors
                        // LevelTheme.landscape after each switch.
                        if (LevelTheme.landscape) {//横屏
                            // This toggle reads commentShopLayout in both directions, since
                            // setLandscape does too, so it relies on a horizontal mode.
                            if(commentShopLayout.shopContainer.isShown()){
                                commentShopLayout.hideShopPanel();
                            } else {
                                showPanel(true);
                                setProtrait();
                                landscapeFlag=false;
                            }
                        } else {
                            showPanel(true);
                            setLandscape();
                            landscapeFlag=true;
                            // After the switch to landscape, the root manager is asked to deliver
                            // message 20158 after 1200 ms.
                            ZgTcLiveRootManager.getInstance().sendMessageDelayed(20158,0,0, null,1200L);
                        }
                    } else if (eventType == 3126) {
                        // Hides the ad, cancels the countdown without setting it to null, unlike
                        // stopAllPlayers, and then opens the bundle's actionUrl.
                        adLayout.setVisibility(GONE);
                        if (countDownHelper != null) {
                            countDownHelper.cancel();
                        }
                        if(bundle!=null){
                            String actionUrl = bundle.getString("actionUrl");
                            CacheCleaner.openActionUrl(context,actionUrl);
                        }
                    } else if (eventType == 3118) {
                        // Events 3118 and 3137 clear panels and gift state before going back.
                        // Events 3122 and 3131 go back without resetting.
                        resetPlayback();
                        ZgTcLiveRootManager.getInstance().onBackPressed(false);
                    }else if(eventType == 3137){
                        resetPlayback();
                        ZgTcLiveRootManager.getInstance().onBackPressed(false);
                    }else if(eventType == 3122){
                        ZgTcLiveRootManager.getInstance().onBackPressed(false);
                    } else if (eventType == 3119) {
                        // Event 3119 reports a like to the root manager. Event 3120 passes the
                        // bundle's gift and isCanCarom flag to the gift list.
                        ZgTcLiveRootManager.getInstance().reportLoveCount(true);
                    }  else if(eventType == 3120){
                        if(bundle!=null){
                            ZgTcNewGiftListBean.DataBean gift = (ZgTcNewGiftListBean.DataBean)bundle.getSerializable("gift_key");
                            boolean canCarom = bundle.getBoolean("isCanCarom");
                            giftListLayout.setGift(canCarom,gift);
                        }
                    }else if( 3156==eventType){//拖拽滑块点击显示当前进度时
                        if(bundle!=null){
                            // Position and duration come from the bundle keys p and d. Event 3157
                            // seeks using p alone.
                            setPlayProgress(bundle.getInt("p"),bundle.getInt("d"));
                        }
                    }else if(3157==eventType){//拖拽之后seekto视频
                        if(bundle!=null){
                            ZgTcLiveRootManager.getInstance().seekPlayer(bundle.getInt("p"));
                        }

                    }else if(3160==eventType){//播放暂停状态设置
                        // A message equal to start sets the playing state. Any other message sets
                        // the paused state.
                        if(UiUtils.equalsOrBothEmpty(eventMessage, "start")){
                            setPlayDemandStatus(true);
                        }else{
                            setPlayDemandStatus(false);
                        }
                    }else if(3158==eventType){//重播
                        // Event 3158 calls togglePlay on the root manager's player.
                        ZgTcLiveRootManager.getInstance().getPlayer().togglePlay();
                    } else if (eventType == 3121) {
                        // An open shop panel consumes this event. Vertical modes close it when it
                        // is shown or flagged, and horizontal modes close it only in landscape.
                        // Otherwise the user layer switches panels.
                        if (liveMode != 0 && liveMode != 2) {
                            if (verticalCommentShopLayout.shopContainer.isShown() || LevelTheme.shopPanelShown) {
                                verticalCommentShopLayout.hideShopPanel();
                                return;
                            }
                        } else if (LevelTheme.landscape && (commentShopLayout.shopContainer.isShown() || LevelTheme.shopPanelShown)) {
                            commentShopLayout.hideShopPanel();
                            return;
                        }
                        userLayout.switchPanel();
                    }else if (eventType == 3123) {
                        // The role is read before the login check. With isShare 0, role 3 acts
                        // only when remainingMillis is 0 or less: it gets fresh dialogs, grabs the
                        // packet, resets and plays the open animation. Other roles, and isShare 1,
                        // always get fresh dialogs and the open animation, but grab and reset only
                        // once the time has run out. Other isShare values do nothing.
                        int myZgTcplayerRole = ZgTcLiveRootManager.getInstance().userRole;
                        if (!LiveDataManager.getInstance().isLoggedIn()) {
                            CacheCleaner.toLogin(context);
                        } else {
                            if (bundle != null) {
                                long remainingMillis = bundle.getLong("curMil");
                                int isShare = bundle.getInt("isShare");
                                Logger.logErrorWithTag(TAG, "remainingMillis" + remainingMillis + "isShare" + isShare);
                                if (isShare == 0) {
                                    if (myZgTcplayerRole == 3) {
                                        if (remainingMillis <= 0) {
                                            shareDialog = new RedBagDialog(context);
                                            redBagDialog = new RedBagDialog2(context);
                                            LiveDataManager.getInstance().grabRedPacket();
                                            // resetAnimation runs only in modes 0 and 1.
                                            // playOpenAnimation uses the horizontal layer in modes
                                            // 0 and 2 and the vertical layer otherwise.
                                            if (liveMode == 0) {
                                                commentShopLayout.redBagLayout.resetAnimation();
                                            } else if (liveMode == 1) {
                                                verticalCommentShopLayout.redBagLayout.resetAnimation();
                                            }
                                            if (liveMode == 0 || liveMode == 2) {
                                                commentShopLayout.redBagLayout.playOpenAnimation();
                                            } else {
                                                verticalCommentShopLayout.redBagLayout.playOpenAnimation();
                                            }
                                        }
                                    } else {
                                        shareDialog = new RedBagDialog(context);
                                        redBagDialog = new RedBagDialog2(context);
                                        if (remainingMillis <= 0) {
                                            LiveDataManager.getInstance().grabRedPacket();
                                            if (liveMode == 0) {
                                                commentShopLayout.redBagLayout.resetAnimation();
                                            } else if (liveMode == 1) {
                                                verticalCommentShopLayout.redBagLayout.resetAnimation();
                                            }
                                        }
                                        if (liveMode == 0 || liveMode == 2) {
                                            commentShopLayout.redBagLayout.playOpenAnimation();
                                        } else {
                                            verticalCommentShopLayout.redBagLayout.playOpenAnimation();
                                        }
                                    }
                                } else if (isShare == 1) {
                                    shareDialog = new RedBagDialog(context);
                                    redBagDialog = new RedBagDialog2(context);
                                    if (remainingMillis <= 0) {
                                        LiveDataManager.getInstance().grabRedPacket();
                                        if (liveMode == 0) {
                                            commentShopLayout.redBagLayout.resetAnimation();

                                        } else if (liveMode == 1) {
                                            verticalCommentShopLayout.redBagLayout.resetAnimation();
                                        }

                                    }

                                    if (liveMode == 0 || liveMode == 2) {
                                        commentShopLayout.redBagLayout.playOpenAnimation();
                                    } else {
                                        verticalCommentShopLayout.redBagLayout.playOpenAnimation();
                                    }
                                }
                            } else {
                                Logger.logErrorWithTag(TAG, "isBundle null");
                            }
                        }
                    } else if (eventType == 3124) {
                        // Runs after the open animation and uses the instances event 3123 just
                        // created. An expired timer animates in redBagDialog, and a running timer
                        // shows shareDialog with the isShare status. isShare 0 and 1 take the same
                        // path, and other values show nothing.
                        if (bundle != null) {
                            long remainingMillis = bundle.getLong("curMil");
                            int isShare = bundle.getInt("isShare");
                            Logger.logErrorWithTag(TAG, "isAnimEnd" + remainingMillis + "isShare" + isShare);
                            if (isShare == 0) {
                                if (remainingMillis <= 0) {
                                    Logger.logErrorWithTag("msgmsg", "okkkkzgTcHRedBagDialog");
                                    redBagDialog.animateIn();
                                } else {
                                    shareDialog.showSafely();
                                    shareDialog.setShareStatus(isShare);
                                }
                            } else if (isShare == 1) {
                                if (remainingMillis <= 0) {

                                    redBagDialog.animateIn();

                                } else {
                                    shareDialog.showSafely();
                                    shareDialog.setShareStatus(isShare);
                                }
                            }
                        } else {
                            Logger.logErrorWithTag(TAG, "isBundle null");
                        }
                    } else if (eventType == 3125) {
                        // Presses within 500 ms of the previous one are dropped. Role 3 switches
                        // the pusher's camera. Any other role shares the room tagged dibu, which
                        // needs a login and non-null room info.
                        if (UiUtils.isRepeatedAction(500)) {
                            return;
                        }
                        if(ZgTcLiveRootManager.getInstance().userRole == 3){
                            ZgTcLiveRootManager.getInstance().getPusher().switchCamera();
                        }else {
                            if (!LiveDataManager.getInstance().isLoggedIn()) {
                                CacheCleaner.toLogin(context);
                            } else {
                                ZgTcLiveRoomInfoModel.DataBean roomInfo = ZgTcLiveRootManager.getInstance().getRoomInfo();
                                if (roomInfo != null) {
                                    CacheCleaner.share(context, roomInfo.getCover(), roomInfo.getTitle(),
                                            roomInfo.getSummry(), roomInfo.getShare_url(), "dibu");
                                }
                            }
                        }
                    } else if (eventType == 3127) {
                        // Role 3 never requests a coupon. Other roles need a login and a non-empty
                        // couponid. A new dialog is created, loading shows and the fetch starts,
                        // and setCouponResult later hides loading and shows the result. An empty
                        // id shows a failure toast instead.
                        int myZgTcplayerRole = ZgTcLiveRootManager.getInstance().userRole;
                        if (!LiveDataManager.getInstance().isLoggedIn()) {
                            CacheCleaner.toLogin(context);
                        }else{
                            if(bundle!=null){
                                String id = bundle.getString("couponid");
                                if (myZgTcplayerRole != 3) {
                                    if (!TextUtils.isEmpty(id)) {
                                        couponDialog = new CouponDialog(context);
                                        setShowLoading(true);
                                        LiveDataManager.getInstance().fetchCoupon(id);
                                    }else{
                                        UiUtils.showCustomToast(context, Gravity.CENTER,"获取优惠券失败");
                                    }
                                }
                            }
                        }
                    } else if (eventType == 3130) {
                        // Makes the same share call as event 3125, but tagged redbag and without a
                        // login check.
                        ZgTcLiveRoomInfoModel.DataBean roomInfo = ZgTcLiveRootManager.getInstance().getRoomInfo();
                        if (roomInfo != null) {
                            CacheCleaner.share(context, roomInfo.getCover(), roomInfo.getTitle(),
                                    roomInfo.getSummry(), roomInfo.getShare_url(), "redbag");
                        }
                    } else if (eventType == 3132) {
                        // Restores the main layers, hides the start screen and forwards the same
                        // code to the root manager.
                        setShowAllView();
                        startLiveLayout.setVisibility(GONE);
                        ZgTcLiveRootManager.getInstance().sendMessage(3132);
                    } else if (eventType == 3131) {
                        ZgTcLiveRootManager.getInstance().onBackPressed(false);
                    } else if (eventType == 3129) {
                        ZgTcLiveRootManager.getInstance().sendMessage(3129);
                    } else if(eventType == 3133 ){//关注房间
                        // Without a login, this opens the login flow and closes every dialog
                        // before returning. Otherwise it records the click with 1 and follows
                        // using the bundle's followStyle and followId.
                        if(!LiveDataManager.getInstance().isLoggedIn()){
                            CacheCleaner.toLogin(context);
                            dismissAllDialogs();
                            return ;
                        }
                        if(bundle!=null){
                            LiveAnalytics.reportAvatarClick(1);
                            int followStyle = bundle.getInt("followStyle");
                            String followId = bundle.getString("followId");
                            LiveDataManager.getInstance().followUser(followStyle,followId);
                        }
                    } else if(eventType == 3134 ){
                        // Records the click with 0 and replaces playerDialog with a new instance
                        // for the given player. Event 3135 and setFollowResult act on that latest
                        // instance.
                        if(bundle!=null){
                            LiveAnalytics.reportAvatarClick(0);
                            String playerId = bundle.getString("playerId");
                            playerDialog = new UserInfoDialog(context,playerId);
                            playerDialog.showDialog();
                        }
                    }else if(eventType == 3135 ){//进入个人中心
                        // Opens the user center for the bundle's userId, then closes the player
                        // dialog if it is showing.
                        if(bundle!=null){
                            String playerId = bundle.getString("userId");
                            CacheCleaner.openUserCenter(context,playerId);
                            if (playerDialog != null && playerDialog.isShowing()) {
                                playerDialog.dismissDialog();
                            }
                        }
                    } else if(eventType == 3136){
                        // The analytics call runs even when the bundle is null. The link opens
                        // only after the screen returns to portrait.
                        LiveAnalytics.reportDetailViewpoint(0, 0);
                        if(bundle!=null) {
                            String link = bundle.getString("link");
                            setOutChangeScreenV();
                            CacheCleaner.openLink(context, link);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Confirming leaves the room through the root manager. Cancel and dismiss only clear the guard
     * and close the dialog.
     */
    public void showExitDialog() {
        if (!exitDialogShowing) {
            exitDialogShowing = true;
            final ToastDialog dialog = new ToastDialog(context);
            dialog.setMessageMode(true);
            dialog.setMessage("你确定要退出当前直播");
            dialog.setListener(new ToastDialog.ToastActionListener() {
                @Override
                public void onConfirm() {
                    exitDialogShowing = false;
                    dialog.closeDialog();
                    ZgTcLiveRootManager.getInstance().exitRoom();
                }

                @Override
                public void onCancel() {
                    exitDialogShowing = false;
                    dialog.closeDialog();
                }

                @Override
                public void onDismiss() {
                    exitDialogShowing = false;
                }
            });

            dialog.displayDialog();
        }
    }
    /**横屏时还原竖屏*/
    public void setOutChangeScreenV() {
        // Does nothing in portrait. In landscape it closes an open shop panel, slides the comments
        // in and requests portrait. It reads commentShopLayout, so it relies on a horizontal mode.
        if (LevelTheme.landscape) {
            if(commentShopLayout.shopContainer.isShown()){
                commentShopLayout.hideShopPanel();
            }
            showPanel(true);
            setProtrait();
            landscapeFlag=false;
        }
    }
    /**
     * Does nothing unless a replay mode built the control bar. setPlayDemandStatus follows the
     * same rule.
     */
    public void setPlayProgress(int progress,int duration){
        if(playControlLayout!=null){
            playControlLayout.setProgress(progress,duration);
        }
    }

    public void hideEditDialog() {
        if(editTextDialog!=null) {
            editTextDialog.hide(true);
        }
    }
    /**直播暂停播放设置*/
    public void setPlayDemandStatus(boolean isStart){
        if(playControlLayout!=null){
            playControlLayout.setDemandStatus(isStart);
        }
    }
    /**
     * Dismisses the gift list, stops both red-packet animations and drops the countdown. It then
     * pauses the periscope layout, where a failure is only logged, and finally finishes the host
     * Activity.
     */
    public void release() {
        if (giftListLayout.isShown()) {
            giftListLayout.setdismiss();
        }
        if (commentShopLayout != null) {
            commentShopLayout.stopRedBagAnimation();
        }
        if (verticalCommentShopLayout !=null) {
            verticalCommentShopLayout.stopRedBagAnimation();
        }
        if(countDownHelper!=null) {
            countDownHelper.cancel();
            countDownHelper=null;
        }
        try{
            if(liveMode==0||liveMode==2) {
                commentShopLayout.bottomControl.periscopeLayout.pause();
            }else{
                verticalCommentShopLayout.btmControlLayout.periscopeLayout.pause();
            }
        }catch (Exception e){
            Logger.logError("自动点赞。。。。");
        }
        ((Activity) context).finish();
    }
    public void setGiftListData(List<ZgTcNewGiftListBean.DataBean> giftListData){

        // Null and empty lists both reach the gift list as null, so event 3111 treats them the
        // same and reloads.
        if(giftListData!=null&&giftListData.size()>0){
            giftListLayout.setGiftListData(giftListData);
        }else{
            giftListLayout.setGiftListData(null);
        }

    }
    /**
     * Sets the shared LevelTheme.landscape flag that updateLayoutParams, handleFling and the event
     * branches read. orientationState 2 lets the sensor listener flip between
     * landscape and reverse landscape. Uses commentShopLayout, so only modes 0 and 2.
     */
    public void setLandscape() {
        // The gift list is closed before the orientation changes, in both setLandscape and
        // setProtrait.
        if (giftListLayout.isShown()) {
            giftListLayout.setdismiss();
        }
        //切换横屏状态
        LevelTheme.landscape=true;
        orientationState = 2;
        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        commentShopLayout.setChangeScreen(true);
        // Each switch also sends onScrollStatusChanged(false, 0, 0) to the root manager, as event
        // 3115 does.
        ZgTcLiveRootManager.getInstance().onScrollStatusChanged(false, 0, 0);
        if (playControlLayout != null) {
            playControlLayout.setShowHL();
        }
    }

    /**
     * Mirrors setLandscape. State 0 stops the orientation listener from flipping, the control bar
     * takes its vertical form, and commentShopLayout is read, so this relies on a horizontal mode.
     */
    public void setProtrait() {
        if (giftListLayout.isShown()) {
            giftListLayout.setdismiss();
        }
        //切换竖屏
        LevelTheme.landscape=false;
        orientationState = 0;
        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        commentShopLayout.setChangeScreen(false);
        ZgTcLiveRootManager.getInstance().onScrollStatusChanged(false, 0, 0);
        if (playControlLayout != null) {
            playControlLayout.setShowVL();
        }
    }

    /**
     * 更新所有的布局参数
     */
    private void updateLayoutParams(boolean isChange) {
        Logger.logErrorWithTag(TAG, "config" + LevelTheme.landscape+"pw" + viewWidth+"ischage"+isChange);
        // The strip height is 0.5611 times the width, truncated. A 1080 px width gives 605.988,
        // stored as 605. Both values are captured now, so the posted runnable uses this call's
        // size even if viewWidth changes first.
        final int width = viewWidth;
        final int height = (int)(viewWidth * 0.5611F);
        Logger.logErrorWithTag(TAG, "config 我是竖屏回放" + liveMode+"ph=" + viewHeight);
        // Video sizing is posted to the view's queue, so it runs after the current pass. Landscape
        // and modes 1 and 3 fill the root, and modes 0 and 2 in portrait get the
        // width-by-strip-height box.
        post(new Runnable() {
            @Override
            public void run() {
             if(videoView!=null){
                FrameLayout.LayoutParams videoParams = (FrameLayout.LayoutParams) videoView.getLayoutParams();
                if (LevelTheme.landscape) {
                    videoParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    videoParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

                } else {
                    if(liveMode==1||liveMode==3){
                        videoParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        videoParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    }else {
                        videoParams.width = width;
                        videoParams.height = height;
                    }
                }
                videoView.setLayoutParams(videoParams);
                 }
            }
        });
        // 更新背景布局
        FrameLayout.LayoutParams bgParams = (FrameLayout.LayoutParams) bgLayout.getLayoutParams();
        // Landscape leaves the ad params untouched. In portrait, the background, ad and loading
        // layers follow the same rule as the video.
        FrameLayout.LayoutParams adParams = (FrameLayout.LayoutParams) adLayout.getLayoutParams();
        FrameLayout.LayoutParams loadingParams = (FrameLayout.LayoutParams) loadingLayout.getLayoutParams();
        if (LevelTheme.landscape) {
            bgParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            bgParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            loadingParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            loadingParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            if(liveMode==1||liveMode==3) {
                bgParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                bgParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                adParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                adParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                loadingParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                loadingParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }else {
                bgParams.width = width;
                bgParams.height = height;
                adParams.width = width;
                adParams.height = height;
                loadingParams.width = width;
                loadingParams.height = height;
            }
        }

        bgLayout.setLayoutParams(bgParams);
        adLayout.setLayoutParams(adParams);
        loadingLayout.setLayoutParams(loadingParams);

        // Mode 1 passes the full view height with true, and mode 0 passes the strip height with
        // false. Modes 2 and 3 hide the ad.
        if(liveMode==1){
            adLayout.updateLayout(viewHeight,true);
        }else if(liveMode==0){
            adLayout.updateLayout(height,false);
        }else{
            adLayout.setVisibility(GONE);
        }


        // 更新用户信息布局
        FrameLayout.LayoutParams userParams = (FrameLayout.LayoutParams) userLayout.getLayoutParams();
        // The user layer follows the video rule: it fills the root in landscape and in modes 1 and
        // 3, and otherwise matches the strip.
        if (LevelTheme.landscape) {
            userParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            userParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            if(liveMode==1||liveMode==3) {
                userParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                userParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }else {
                userParams.width = width;
                userParams.height = height;
            }
        }
        userLayout.setLayoutParams(userParams);
        // isChange is true only when called from onLayout, so the first call from initViews uses
        // setShopTop. The vertical layer receives the computed strip height as its top offset.
        if (liveMode == 0 || liveMode == 2) {
            if (isChange) {
                commentShopLayout.setShopTopForLayout(height,0);
            } else {
                commentShopLayout.setShopTop(height);
            }
        } else {
            verticalCommentShopLayout.setTopOffset(height);
        }
        // Mode 2 placement is posted, so viewHeight and the bar height are read when it runs. In
        // landscape the comments stop above the bar, for example 1080 minus a 120 px bar gives 960
        // px, and the bar spans the width on zgtc_black_alpha40. In portrait the comments take the
        // full height, the bar is viewWidth less 40 dp wide and is placed using the strip height
        // less the bar height, and its background is zgtc_transparent.
        if(liveMode==2) {
            post(new Runnable() {
                @Override
                public void run() {
                    Logger.logErrorWithTag(TAG, "config 我是横屏回放" + liveMode + "ph=" + viewHeight);
                    final int ww = viewWidth - DensityUtils.dip2px(context, 40.0F);
                    if (LevelTheme.landscape) {
                        FrameLayout.LayoutParams commentParams = (FrameLayout.LayoutParams) commentShopLayout.getLayoutParams();
                        commentParams.height = (viewHeight - UiUtils.getDimensionSize(context, R.dimen.zgtc_dimen_rl_playcontrol_h));
                        commentShopLayout.setLayoutParams(commentParams);
                        UiUtils.setFrameSizeAndMargins(playControlLayout, viewWidth, -1, 10000, viewHeight - UiUtils.getDimensionSize(context, R.dimen.zgtc_dimen_rl_playcontrol_h));
                        // 设置播控布局颜色
                        playControlLayout.setBackgroundColor(context.getResources().getColor(R.color.zgtc_black_alpha40));
                    } else {
                        FrameLayout.LayoutParams commentParams = (FrameLayout.LayoutParams) commentShopLayout.getLayoutParams();
                        commentParams.height = viewHeight;
                        commentShopLayout.setLayoutParams(commentParams);
                        UiUtils.setFrameSizeAndMargins(playControlLayout, ww, -1, 10000, height - UiUtils.getDimensionSize(context, R.dimen.zgtc_dimen_rl_playcontrol_h));
                        playControlLayout.setBackgroundColor(context.getResources().getColor(R.color.zgtc_transparent));
                    }
                }
            });
        }else if(liveMode==3){
            post(new Runnable() {
                @Override
                public void run() {
                    Logger.logErrorWithTag(TAG, "config 我是竖屏回放" + liveMode + "ph=" + viewHeight);
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) verticalCommentShopLayout.getLayoutParams();
                    params.height = (viewHeight - UiUtils.getDimensionSize(context, R.dimen.zgtc_dimen_rl_playcontrol_h));
                    verticalCommentShopLayout.setLayoutParams(params);

                    UiUtils.setFrameSizeAndMargins(playControlLayout, viewWidth, -1, 10000, viewHeight - UiUtils.getDimensionSize(context, R.dimen.zgtc_dimen_rl_playcontrol_h));
                    playControlLayout.setBackgroundColor(context.getResources().getColor(R.color.zgtc_black_alpha40));
                }
            });
        }

        // 更新礼物动画布局
        if (giftAnimView != null) {
            giftAnimView.updateScreenSize();
        }
    }

    // 当布局大小改变时调用此方法
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Acts only when the width changes to a non-zero value, so a change in height alone does
        // not recompute anything. A rotation changes the width, for example from 1080 to 2340,
        // which runs updateLayoutParams(true). The new size is also published to LevelTheme.
        super.onLayout(changed, l, t, r, b);
        int w = getWidth();
        int h = getHeight();
        if(w!=viewWidth&&w!=0) {
            Logger.logErrorWithTag(TAG,"cccw"+w+"h"+h+"pw" + viewWidth+"ph");

            viewWidth = w;
            viewHeight = h;
            LevelTheme.layoutWidth = w;
            LevelTheme.layoutHeight = h;
            updateLayoutParams(true);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        Logger.logInfoWithTag(TAG,"onInterceptTouchEvent"+event.getAction());

        // While the gift list, exchange, shop panel or floating cue flag is set, children receive
        // every event and nothing is intercepted.
        if(LevelTheme.giftListShown){
            return super.onInterceptTouchEvent(event);
        }
        if(LevelTheme.exchangeShown){
            return super.onInterceptTouchEvent(event);
        }
        if(LevelTheme.shopPanelShown){
            return super.onInterceptTouchEvent(event);
        }
        if(LevelTheme.floatCueShown){
            return super.onInterceptTouchEvent(event);
        }
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        switch (action) {
            // DOWN also seeds the onTouch accumulators, because onTouch may not see this DOWN when
            // a child takes it.
            case MotionEvent.ACTION_DOWN:
                //重置判断滑动方向参数
                totalDeltaY = 0;
                totalDeltaX = 0;
                lastInterceptX = x;
                lastInterceptY = y;

                lastTouchX = x;
                lastTouchY = y;

                totalTouchDeltaX = 0;
                totalTouchDeltaY = 0;

                break;
            // Each MOVE adds absolute steps. For example, moves of (6, 2) then (5, 1) give 11
            // horizontal against 3 vertical, and 11 > 10 intercepts, sending the rest of the
            // gesture to onTouch. lastTouch is kept in step so onTouch continues from the same
            // point.
            case MotionEvent.ACTION_MOVE:
                    float currentMoveX = event.getX();
                    float currentMoveY = event.getY();
                    totalDeltaX += Math.abs(currentMoveX - lastInterceptX);
                    totalDeltaY += Math.abs(currentMoveY - lastInterceptY);

                    lastInterceptX = currentMoveX;
                    lastTouchX = currentMoveX;

                    lastInterceptY = currentMoveY;
                    lastTouchY = currentMoveY;
                    // 横向滑动超过阈值时拦截
                    return totalDeltaX>totalDeltaY&&totalDeltaX>10;
       }
        // UP, CANCEL and any other action fall to the default behavior.
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returns true for every event, so this view keeps the gesture. In modes 0 and 2 the delta
        // sums are updated here, but only the X velocity at release decides the fling.
        if(liveMode==0||liveMode==2) {
            Logger.logInfoWithTag(TAG,"onTouch"+event.getAction());
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(event);
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                float currentMoveX = event.getX();
                float currentMoveY = event.getY();
                totalTouchDeltaX += Math.abs(currentMoveX - lastTouchX);
                totalTouchDeltaY += Math.abs(currentMoveY - lastTouchY);
                lastTouchX = currentMoveX;
                lastTouchY = currentMoveY;
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                swipeState = 0;
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                totalTouchDeltaX = 0;
                totalTouchDeltaY = 0;
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // Units of 1000 give pixels per second, matching swipeVelocityThreshold. The
                // tracker is recycled right after use.
                VelocityTracker velocityTracker = this.velocityTracker;
                velocityTracker.computeCurrentVelocity(1000);
                int xVelocity = (int) velocityTracker.getXVelocity();
                handleFling(xVelocity);
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
            }
        }else {
            //竖屏直播布局拦截事件做判断用
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // In vertical modes, a release in the top half closes an open shop panel. For
                // example, with viewHeight 1920 a release at y 700 is below the 960 cutoff and
                // closes it. A release at y 0 or at or below half does nothing.
                float y = event.getY();
                if((y>0)&&(y<viewHeight/2)) {
                    if (verticalCommentShopLayout != null && verticalCommentShopLayout.shopContainer != null && (verticalCommentShopLayout.shopContainer.isShown()||  LevelTheme.shopPanelShown)) {
                        verticalCommentShopLayout.hideShopPanel();
                    }
                }
            }
        }
        return true;
    }

    /**处理fling事件*/
    private void handleFling(int xVelocity) {
        // In portrait, 800 px/s slides the comments in and -800 slides them out. A slower release,
        // such as 500, snaps only when swipeState is 1. In landscape any release hides the shop
        // container by visibility alone, without hideShopPanel.
        if(!LevelTheme.landscape){
            if (xVelocity > swipeVelocityThreshold) {
                showPanel(true);
            } else if (xVelocity < -swipeVelocityThreshold) {
                showPanel(false);
            } else if (swipeState == 1) {
                snapDrawer();
                swipeState = 0;
            }
        }else{
            if(commentShopLayout.shopContainer.isShown()){
                commentShopLayout.shopContainer.setVisibility(GONE);
            }
        }
    }
    /**按评论区的偏移决定展开或收起*/
    private void snapDrawer() {
        // With viewWidth 1080 the cutoff is -540. An offset of -600 hides the comments, and an
        // offset of -300 shows them.
        if (commentShopLayout.cmmtContainer.getTranslationX()<-viewWidth/2) {
            showPanel(false);
        } else {
            showPanel(true);
        }
    }

    /** Slides the comment area in (0) or out to the left (-viewWidth); snapDrawer reads the offset. */
    private void showPanel(boolean isShow) {
        // commentShopLayout is null in vertical modes, so those modes ignore flings and events
        // 3112 and 3113.
        if (commentShopLayout != null) {
            commentShopLayout.cmmtContainer.animate().translationX(isShow ? 0 : -viewWidth).setDuration(200).start();
        }
    }

    /**
     * Closes the panels, clears the gift animation and pending gift titles, and drops the
     * countdown. Unlike resetPlayback, it leaves the end screen as it is.
     */
    public void stopAllPlayers() {
        if((giftListLayout!=null&&giftListLayout.isShown())) {
            giftListLayout.setdismiss();
        }
        if(exchangeLayout!=null&&exchangeLayout.isShown()){
            exchangeLayout.setdismiss();
        }
        if (liveMode == 0||liveMode==2) {
            commentShopLayout.hideShopPanel();

        } else{
            verticalCommentShopLayout.hideShopPanel();
        }
        if (giftAnimView != null) {
            giftAnimView.reset();
        }

        if(commentShopLayout!=null) {
            commentShopLayout.giftTitleLayout.clearPending();
        }
        if(verticalCommentShopLayout!=null) {
            verticalCommentShopLayout.giftTitleLayout.clearPending();
        }

        if(countDownHelper!=null) {
            countDownHelper.cancel();
            countDownHelper=null;
        }

    }

    /**
     * 回到初始状态
     */
    public void resetPlayback() {
        if((giftListLayout!=null&&giftListLayout.isShown())) {
            giftListLayout.setdismiss();
        }
        if(exchangeLayout!=null&&exchangeLayout.isShown()){
            exchangeLayout.setdismiss();
        }
        if (liveMode == 0||liveMode==2) {
            commentShopLayout.hideShopPanel();

        } else{
            verticalCommentShopLayout.hideShopPanel();
        }

        if (giftAnimView != null) {
            giftAnimView.reset();
        }

        if(commentShopLayout!=null) {
            commentShopLayout.giftTitleLayout.clearPending();
        }
        if(verticalCommentShopLayout!=null) {
        verticalCommentShopLayout.giftTitleLayout.clearPending();
       }
        // Also hides the end screen, which stopAllPlayers leaves alone.
        if(endLayout!=null&&endLayout.isShown()){
            endLayout.setVisibility(GONE);
        }
        if(countDownHelper!=null) {
            countDownHelper.cancel();
            countDownHelper=null;
        }
    }

    /**
     * Acts only in landscape. State 2 plus a reading strictly between 80 and 100 switches to
     * reverse landscape and state 1, and state 1 plus a reading strictly between 260 and 280
     * switches back to landscape and state 2. For example, 95 flips to reverse and a later 270
     * flips back. Readings near 0 and 180 are ignored, and state 0 blocks both switches.
     */
    class OrientationListener extends OrientationEventListener {

        public OrientationListener(Context context) {
            super(context);
        }

        // 监听屏幕方向变化值
        // 屏幕顺时针旋转的过程中，返回值会从0逐渐变到360
        @Override
        public void onOrientationChanged(int orientation) {
            if (orientation == ORIENTATION_UNKNOWN) {
                //-1判断错误
                return;
            }
            // All bounds are exclusive, so a reading of exactly 10, 80 or 280 falls in no window
            // and changes nothing.
            if (orientation > 350 || orientation < 10) {
                //0度：手机默认竖屏状态（home键在正下方）
            } else if (orientation > 80 && orientation < 100) {
                //90度：手机顺时针旋转90度横屏（home建在左侧）
                if (orientationState == 2) {
                    orientationState = 1;
                    // 设置反向横屏
                    ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                }
            } else if (orientation > 170 && orientation < 190) {
                //180度：手机顺时针旋转180度竖屏（home在上方）
            } else if (orientation > 260 && orientation < 280) {
                //270度：手机顺时针旋转270度横屏，（home在右侧）
                if (orientationState == 1) {
                    orientationState = 2;
                    // 设置横屏
                    ((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        }
    }
    /**显示权限判断对话框*/
    public void showRecordPermissionDialog() {
        // The dialog is built through runOnUiThread, so this can be called from a non-UI thread.
        // Confirming opens the permission settings, and every close path allows the dialog again.
        if(!recordPermissionRequested) {
            recordPermissionRequested = true;
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final ToastDialog dialog = new ToastDialog(context);
                    dialog.setMessageMode(true);
                    dialog.setMessage("直播需要开启录音权限！");
                    dialog.setListener(new ToastDialog.ToastActionListener() {
                        @Override
                        public void onConfirm() {
                            PermissionUtils.openPermissionSettings(context);
                            recordPermissionRequested = false;
                            dialog.closeDialog();
                        }

                        @Override
                        public void onCancel() {
                            recordPermissionRequested = false;
                            dialog.closeDialog();
                        }

                        @Override
                        public void onDismiss() {
                            recordPermissionRequested = false;
                        }
                    });

                    dialog.displayDialog();
                }
            });

        }
    }
    /**显示直播结束*/
    public void setShowLiveEnd(ZgTcLiveMessage.ContentBean.GiftBean message){
       // Binds data only while the end screen is hidden. Later calls while it is shown keep the
       // first message.
       if(!endLayout.isShown()){
           endLayout.setDataToView(message);
           endLayout.setVisibility(VISIBLE);
       }
    }

    /**显示加载*/
    public void setShowLoading(boolean isNormal){
       // isShown is also false when any ancestor is hidden, so VISIBLE may be set again on a
       // visible layer. The background darkens along with it, and any exception is printed and
       // dropped.
       try {
           if(loadingLayout!=null) {
               loadingLayout.setShowNormal(isNormal);
           }
           if(!loadingLayout.isShown()){
               loadingLayout.setVisibility(VISIBLE);
           }
           bgLayout.darkenBackground();
       }catch (Exception e){
           e.printStackTrace();
       }
}
    public void setShowLoadingNetText(){
        try {
          if(loadingLayout!=null) {
              loadingLayout.setNetText();
          }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reverses setShowLoading: it hides the loading layer if shown and lightens the background,
     * dropping any exception.
     */
    public void setHideLoading(){
        try {
            if(loadingLayout.isShown()) {
                loadingLayout.setVisibility(GONE);
            }
            bgLayout.lightenBackground();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Every handled code updates the root manager's follow flag. Code 301 updates only the end
     * screen, 302 also updates the player dialog and user info, and 303 and 304 update user info
     * and the end screen. Other codes change nothing.
     */
    public void setFollowResult(int typeid,boolean isfollowed) {
        switch (typeid) {
            case 301:
                ZgTcLiveRootManager.getInstance().setFollow(isfollowed);
                if(endLayout!=null){
                    endLayout.setFollowResult(isfollowed);
                }
                break;
            case 302:
                ZgTcLiveRootManager.getInstance().setFollow(isfollowed);
                if(playerDialog!=null){
                    playerDialog.setFollowing(isfollowed);
                }
                if(userLayout!=null){
                    ZgTcUserInfoLayout zgTcUserInfoLayout = userLayout.getZgTcUserInfoLayout();
                    if(zgTcUserInfoLayout!=null){
                        zgTcUserInfoLayout.setFollowResult(isfollowed);
                    }
                }
                if(endLayout!=null){
                    endLayout.setFollowResult(isfollowed);
                }
                break;
            case 303:
                ZgTcLiveRootManager.getInstance().setFollow(isfollowed);
                if(userLayout!=null){
                    ZgTcUserInfoLayout zgTcUserInfoLayout = userLayout.getZgTcUserInfoLayout();
                    if(zgTcUserInfoLayout!=null){
                        zgTcUserInfoLayout.setFollowResult(isfollowed);
                    }
                }
                if(endLayout!=null){
                    endLayout.setFollowResult(isfollowed);
                }
                break;
            case 304:
                ZgTcLiveRootManager.getInstance().setFollow(isfollowed);
                if(userLayout!=null){
                    ZgTcUserInfoLayout zgTcUserInfoLayout = userLayout.getZgTcUserInfoLayout();
                    if(zgTcUserInfoLayout!=null){
                        zgTcUserInfoLayout.setFollowResult(isfollowed);
                    }
                }
                if(endLayout!=null){
                    endLayout.setFollowResult(isfollowed);
                }
                break;
        }
    }

    /**
     * Closes each dialog only when it exists and is showing. Event 3133 calls this before sending
     * the user to login.
     */
    public void dismissAllDialogs() {
        hideEditDialog();
       if(redBagDialog!=null&&redBagDialog.isShowing()){
           redBagDialog.closeDialog();
       }
       if(shareDialog!=null&&shareDialog.isShowing()){
           shareDialog.dismissDialog();
       }
       if(playerDialog!=null&&playerDialog.isShowing()){
           playerDialog.dismissDialog();
       }
       if(alertDialog!=null&&alertDialog.isShowing()){
           alertDialog.closeDialog();
       }
       if(couponDialog!=null&&couponDialog.isShowing()){
           couponDialog.dismissDialog();
       }
    }

    /**
     * Loading is hidden first whatever the outcome. On success the dialog shows only when
     * couponText is non-empty and a request is pending. On failure the message follows two blank
     * lines, e.g. msg "x" gives "获取优惠券失败\n\nx", and the pending dialog is dropped.
     */
    public void setCouponResult(boolean isSucc, String couponText, String msg) {
       setHideLoading();
       if(isSucc){
           if(!TextUtils.isEmpty(couponText)&& couponDialog !=null){
               couponDialog.showSafely();
               couponDialog.showResult(0, couponText);
           }
       }else{
           if(!TextUtils.isEmpty(msg)){
               msg = "\n\n" + msg;
           }
           UiUtils.showCustomToast(context, Gravity.CENTER,"获取优惠券失败" + msg);
           couponDialog = null;
       }
    }

    /**
     * Enables the orientation listener and resumes the current mode's periscope layout, where a
     * failure is only logged. onPause reverses both steps.
     */
    public void onResume(){
        if (orientationListener != null) {
            orientationListener.enable();
        }
        Logger.logError("cccconResume");
        try{
            if(liveMode==0||liveMode==2) {
               commentShopLayout.bottomControl.periscopeLayout.resume();
            }else{
                verticalCommentShopLayout.btmControlLayout.periscopeLayout.resume();
            }
        }catch (Exception e){
            Logger.logError("自动点赞。。。。");
        }
    }
    /**
     * Does nothing in modes 2 and 3, or after any teardown path has set the countdown to null.
     */
    public void startADTimer(){
        if(countDownHelper!=null) {
            countDownHelper.start();
        }
    }

    public void onPause() {
        if (orientationListener != null) {
            orientationListener.disable();
        }
        Logger.logInfo("msgmsg rootOnPause");
        try{
            if(liveMode==0||liveMode==2) {
                commentShopLayout.bottomControl.periscopeLayout.pause();
            }else{
                verticalCommentShopLayout.btmControlLayout.periscopeLayout.pause();
            }
        }catch (Exception e){
            Logger.logError("自动点赞。。。。");
        }
    }
    public void onViewReady() {

    }

    /**
     * Clears the dialog, listener and ad references, resets the control bar, then runs
     * resetPlayback, which still uses the comment layers. setAuthorSpcParams and
     * updateLayoutParams read adLayout, so they must run before this.
     */
    public void onDetach() {
        if (orientationListener != null) {
            orientationListener = null;
        }
        shareDialog=null;
        redBagDialog=null;
        playerDialog=null;
        alertDialog=null;
        couponDialog=null;
        if (adLayout != null) {
            adLayout = null;
        }
        if(playControlLayout!=null){
            playControlLayout.reset();

        }
        resetPlayback();
    }

}
