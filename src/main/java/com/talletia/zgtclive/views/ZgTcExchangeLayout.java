/*
 * Shows a slide-in panel where the user picks a yuanbao amount, in steps of 10, to buy with
 * account points, and submits the exchange. setshow lays the panel out from the screen shape,
 * slides it in and calls getData; that response sets exchangeRate and then maxValue, which bound
 * the plus and minus buttons. submitExchange sends the chosen amount and, on success, refreshes
 * the labels and UserPrefs and recomputes the limit. setdismiss slides the panel out and resets
 * the amount, and the two directions toggle LevelTheme.exchangeShown. The loadingPoints and
 * exchanging flags keep at most one request of each kind in flight.
 */
package com.talletia.zgtclive.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talletia.zgtclive.R;
import com.talletia.zgtclive.api.LevelTheme;
import com.talletia.zgtclive.app.LivePageLauncher;
import com.talletia.zgtclive.models.PointExchangeModel;
import com.talletia.zgtclive.models.ZgTcGetPointModel;
import seldarix.mobile.seldarix.utils.DensityUtils;
import com.talletia.zgtclive.utils.LiveApi;
import com.talletia.zgtclive.utils.ScreenUtils;
import com.talletia.zgtclive.utils.UiUtils;
import com.talletia.zgtclive.utils.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public class ZgTcExchangeLayout extends RelativeLayout {

    private Context context;
    private LayoutInflater inflater;
    private RelativeLayout rootLayout,contentLayout;
    private LinearLayout haveNumLayout;
    private TextView userHaveNumText;
    private ImageView closeButton;
    private LinearLayout bodyLayout;
    private ImageView minusButton;
    private TextView exchangeNumText;
    private ImageView addButton;
    private TextView needNumText;
    private TextView totalNumText;
    private TextView doExchangeText;

    /**
     * True while a getUserPoint request is pending; getData sends nothing new until the response
     * or error clears it.
     */
    private boolean loadingPoints;
    /**
     * Yuanbao per point; stays 1 until getData reads a positive rate, so the divisions in
     * increaseAmount and decreaseAmount never divide by zero.
     */
    private int exchangeRate=1;
    private int maxValue;//最大可兑换的
    private int currentPoint;//当前还剩余的

    /**
     * Panel size from the last setshow; setdismiss reuses it as the slide-out distance, so it is 0
     * until setshow has run.
     */
    private int panelWidth;
    private int panelHeight;
    private int closeSizeLandscape;
    private int paddingLandscape;
    private int contentTopPadding;
    private int paddingPortrait;
    private int closeSizePortrait;
    /**
     * True from the exchange request until its response or error, so a second tap cannot send
     * another exchange meanwhile.
     */
    private boolean exchanging;

    public ZgTcExchangeLayout(Context context) {
        this(context,null);
    }

    public ZgTcExchangeLayout(Context context, AttributeSet attrs) {
        this(context, attrs ,0);
    }

    /**
     * loadDimens needs only the context, so it runs before inflation; resetDisplay then puts the
     * amount at 0 with minus disabled before any data arrives.
     */
    public ZgTcExchangeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflater = LayoutInflater.from(context);
        loadDimens();
        View view=inflater.inflate(R.layout.zgtc_exchange_layout, this, true);
        rootLayout=view.findViewById(R.id.zgtc_exchange_root);
        contentLayout = view.findViewById(R.id.zgtc_exchange_content);
        haveNumLayout = view.findViewById(R.id.zgtc_ll_have_num);
        userHaveNumText = view.findViewById(R.id.zgtc_user_have_num);
        closeButton = view.findViewById(R.id.zgtc_exchange_close);
        bodyLayout = view.findViewById(R.id.zgtc_exchange_m);
        minusButton = view.findViewById(R.id.zgtc_exchange_minus);
        exchangeNumText = view.findViewById(R.id.zgtc_exchange_num);
        addButton = view.findViewById(R.id.zgtc_exchange_add);
        needNumText = view.findViewById(R.id.zgtc_user_need_num);
        totalNumText = view.findViewById(R.id.zgtc_user_total_num);
        doExchangeText = view.findViewById(R.id.zgtc_do_exchange);
        resetDisplay();
        bindClickListeners();
    }

    private void bindClickListeners() {
        // A clickable layout consumes taps, so they do not reach views beneath the panel.
        this.setClickable(true);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setdismiss();
            }
        });
        minusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                decreaseAmount();
            }
        });
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                increaseAmount();

            }
        });
        doExchangeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Submits only when UiUtils.isRepeatedAction(500) returns false; the exchanging
                // flag separately blocks a second request while one is pending.
                if(!UiUtils.isRepeatedAction(500)){
                    submitExchange();
                }

            }
        });
        rootLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setdismiss();
            }
        });
    }

    /**
     * Steps up by 10 and shows the points needed, ceil(amount / exchangeRate): at rate 3, an
     * amount of 10 needs ceil(3.33) = 4. Landing exactly on maxValue shows it and disables add. A
     * step past maxValue leaves the shown amount as it was and only disables add: with maxValue
     * 25, going from 20 to 30 keeps 20.
     */
    private void increaseAmount() {
        int value = getNowValue();
        value += 10;
        int needValue = (int) Math.ceil((double) value / exchangeRate);
        if (value < maxValue) {
            exchangeNumText.setText("" + value);
            needNumText.setText("" + needValue); // 设置兑换所需账户中的点数
        } else if (value == maxValue) {
            exchangeNumText.setText("" + value);
            needNumText.setText("" + needValue); // 设置兑换所需账户中的点数
            addButton.setEnabled(false);
        } else {
            addButton.setEnabled(false);
        }
        minusButton.setEnabled(true);
    }

    /**
     * Steps down by 10; a result below 1 clamps to 0 and disables minus, so 5 becomes 0 rather
     * than -5. Add is re-enabled in every case.
     */
    private void decreaseAmount() {
        int value = getNowValue();
        value -= 10;
        int needValue = (int) Math.ceil((double) value / exchangeRate);
        if(value >= 1){
            exchangeNumText.setText("" + value);
            needNumText.setText("" + needValue);
        }else {
            exchangeNumText.setText("0");
            needNumText.setText("0");
            minusButton.setEnabled(false);
        }
        addButton.setEnabled(true);
    }
    /**
     * Sends the amount currently shown, as text under "yuanbao", with the stored user id. On ret
     * 0, the returned yuanbao and point (empty read as "0") update the labels and UserPrefs. The
     * amount then returns to 0 and the limit is recomputed from the new point count at the current
     * exchangeRate. Any other ret shows the server message as a toast.
     */
    private void submitExchange(){
        if(!exchanging){
            exchanging=true;
            Map<String, String> params = new HashMap<>();
            params.put("userid", UserPrefs.getStoredUserId());
            params.put("yuanbao", exchangeNumText.getText().toString());
            LiveApi.exchangePoints("exchange", params, new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    handleResponse((PointExchangeModel) response);
                }

                public void handleResponse(PointExchangeModel model) {
                    // Cleared before anything that can throw, so a failure below still allows a
                    // new exchange.
                    exchanging = false;
                    // Any exception while applying the result ends in the fixed failure toast.
                    try {
                        if (model != null && model.getRet() == 0) {
                            PointExchangeModel.DataBean data = model.getData();
                            String yuanbao = data.getYuanbao();
                            if (TextUtils.isEmpty(yuanbao)) {
                                yuanbao = "0";
                            }
                            userHaveNumText.setText("余额： " + yuanbao);
                            String point = data.getPoint();
                            if (TextUtils.isEmpty(point)) {
                                point = "0";
                            }
                            totalNumText.setText("/" + point);
                            UserPrefs.setYuanbao(yuanbao);
                            UserPrefs.setPoint(point);
                            // resetDisplay zeroes the amount first; setMaxValue then enables add
                            // only if points remain.
                            resetDisplay();
                            int iPoint = UiUtils.parseIntSafe(point);
                            setMaxValue(iPoint);
                        } else {
                            String res = model.getMessage();
                            UiUtils.showCustomToast(LivePageLauncher.appContext ,Gravity.CENTER, res);
                        }
                    } catch (Exception e) {
                        UiUtils.showCustomToast(LivePageLauncher.appContext,Gravity.CENTER, "积分兑换失败");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // An error only clears the flag; labels keep their values and no message is
                    // shown.
                    exchanging = false;
                }
            });
        }
    }


    /**
     * Sets amount and needed points to 0 and disables minus; add is left as it was, so setMaxValue
     * or the caller decides it.
     */
    private void resetDisplay(){
        exchangeNumText.setText("0");
        needNumText.setText("0");
        minusButton.setEnabled(false);
    }

    /**
     * Converts dp sizes to pixels for the close button and paddings in each orientation; setshow
     * picks one set per call.
     */
    private void loadDimens() {
        closeSizePortrait = DensityUtils.dip2px(context, 41.0F);
        closeSizeLandscape = DensityUtils.dip2px(context, 42.0F);
        paddingPortrait = DensityUtils.dip2px(context, 14.0F);
        paddingLandscape = DensityUtils.dip2px(context, 15.0F);
    }
    /**
     * getData starts first, so its labels fill in whenever the response arrives, possibly after
     * the slide. Portrait means height > width: the panel spans the full width at 46.25% of the
     * height, bottom-aligned; 1080x1920 gives 888 px with 60 px top padding. Landscape: 45% of the
     * width at full height, right-aligned; 1920x1080 gives 864 px wide with 308 px padding.
     */
    public void setshow()  //兑换视图出来
    {
        getData();
        int height = ScreenUtils.getScreenHeight(context);
        int width = ScreenUtils.getScreenWidth(context);
        TranslateAnimation animation = null;
        RelativeLayout.LayoutParams regularParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams  topParams= new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        if (height>width) {  //如果视屏是竖屏
            panelWidth = width;
            panelHeight = (int) (height * 0.4625);
            contentTopPadding = (int) (0.0676 * panelHeight);
        } else {//否则是横屏
            panelWidth = (int)(width * 0.45);
            panelHeight=height;
            contentTopPadding = (int) (0.286 * panelHeight);  // 相对内容的padding的距离
        }

        if (height>width) { //竖屏
            regularParams.width = panelWidth;
            regularParams.height = panelHeight;
        } else { //否则是横屏
            regularParams.width = panelWidth;
            regularParams.height = panelHeight;
        }

        if (height>width) { //竖屏
            regularParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else {
            regularParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        if (height>width) {
            topParams.leftMargin= paddingPortrait;
            topParams.topMargin = paddingPortrait;
        } else {
            topParams.leftMargin = paddingLandscape;
            topParams.topMargin = paddingLandscape;
        }

        if(height>width) {
            closeParams.width = closeSizePortrait;
            closeParams.height = closeSizePortrait;
            closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }else{
            closeParams.width = closeSizeLandscape;
            closeParams.height = closeSizeLandscape;
            closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        if (height>width) {
            closeButton.setPadding(paddingPortrait, paddingPortrait, paddingPortrait, paddingPortrait);
        } else {
            closeButton.setPadding(paddingLandscape, paddingLandscape, paddingLandscape, paddingLandscape);
        }
        if (height>width) {
            bodyLayout.setPadding(0, contentTopPadding, 0, 0);
        } else {
            bodyLayout.setPadding(0, contentTopPadding, 0, 0);
        }
        // Params are rebuilt on every call, so the panel follows any change of screen shape since
        // the last show.
        contentLayout.setLayoutParams(regularParams);
        haveNumLayout.setLayoutParams(topParams);
        closeButton.setLayoutParams(closeParams);

        // The slide starts one panel length away: from below by panelHeight in portrait, from the
        // right by panelWidth in landscape.
        if (height>width) { //竖屏
            animation = new TranslateAnimation(0, 0, panelHeight, 0);
        } else {
            animation = new TranslateAnimation(panelWidth, 0, 0, 0);
        }
        // Visibility and LevelTheme.exchangeShown switch on at animation start, so the panel
        // never appears before it slides.
        animation.setDuration(150);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                setVisibility(VISIBLE);
                LevelTheme.exchangeShown = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {


            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(animation);

    }

    /**
     * Fetches points, yuanbao and the exchange rate for the stored user. On ret 0 with data, empty
     * values count as "0", labels and UserPrefs update, and a rate of 0 or less falls back to 1.
     * exchangeRate is set before setMaxValue because the limit is points * rate. A non-zero ret or
     * a network error sets the limit to 0, which disables add. With ret 0 and null data, only the
     * loading flag changes.
     */
    private void getData() {
        if (!loadingPoints) {
            loadingPoints = true;
            Map<String, String> params = new HashMap<>();
            params.put("userid", UserPrefs.getStoredUserId());
            LiveApi.getUserPoint("exchange", params, new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    handleResponse((ZgTcGetPointModel) response);
                }

                public void handleResponse(ZgTcGetPointModel model) {
                    loadingPoints = false;
                    if (model.getRet() == 0) {
                        ZgTcGetPointModel.DataBean data = model.getData();
                        if (data != null) {
                            addButton.setEnabled(true);
                            minusButton.setEnabled(false);
                            String point = data.getPoint();
                            if (TextUtils.isEmpty(point)) {
                                point = "0";
                            }
                            UserPrefs.setPoint(point);

                            String yuanbao = data.getYuanbao();
                            if (TextUtils.isEmpty(yuanbao)) {
                                yuanbao = "0";
                            }
                            UserPrefs.setYuanbao(yuanbao);
                            userHaveNumText.setText("余额： " + yuanbao);

                            totalNumText.setText("/" + point);   // 设置我积分账户的点数
                            int rate = data.getPoint_ex_role();
                            if (rate <= 0) {
                                exchangeRate = 1;
                            } else {
                                exchangeRate = rate;
                            }
                            resetDisplay();
                            currentPoint = UiUtils.parseIntSafe(point); // 设置我还有多少点数
                            setMaxValue(currentPoint);
                        }
                    } else {
                        setMaxValue(0);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    loadingPoints = false;
                    setMaxValue(0);
                }
            });
        }
    }

    /**
     * The limit is points * exchangeRate, so 50 points at rate 2 allows 100. Add is enabled only
     * for a positive point count, and minus is always disabled here.
     */
    private void setMaxValue(int point){
        maxValue = ((point) * exchangeRate); // 兑换的最大值
        if(point > 0){
            addButton.setEnabled(true);
        }else{
            addButton.setEnabled(false);
        }
        minusButton.setEnabled(false); // 每次刚初始化都是禁用
    }

    /**
     * The direction follows LevelTheme.landscape, not the screen shape that setshow uses. At the
     * end the panel hides, clears LevelTheme.exchangeShown and resets the amount.
     */
    public void setdismiss() {
        TranslateAnimation animation=null;
        // panelWidth and panelHeight here are those set by the last setshow.
        if (LevelTheme.landscape)
            animation = new TranslateAnimation(0, panelWidth, 0, 0);
        else
            animation = new TranslateAnimation(0, 0, 0, panelHeight);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                LevelTheme.exchangeShown = false;
                setVisibility(GONE);
                resetDisplay();
            }
        });
        startAnimation(animation);
    }

    /**
     * Reads the amount from the label; an empty label counts as 1, though resetDisplay normally
     * keeps it at "0".
     */
    public int getNowValue() {
        String number = exchangeNumText.getText().toString();

        if (!TextUtils.isEmpty(number)) {
            return Integer.parseInt(number);
        } else {
            return 1;
        }
    }
}
