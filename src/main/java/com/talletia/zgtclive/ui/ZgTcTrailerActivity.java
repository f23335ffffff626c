/*
 * Shows a live-stream trailer page. parseIntent reads the live id, type, title and date text from
 * the intent; initView installs a full-screen ZgTcLiveTrailerLayout and wires its buttons;
 * loadData fetches the appointment detail and fills the layout. The intent's title and date win,
 * and the server's values are used only when those extras are empty. The remind button books or
 * cancels through LiveDataManager, and the reply sets the layout's remind state. onDestroy stops
 * the layout's countdown.
 */
package com.talletia.zgtclive.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hostapp.bridge.api.CacheCleaner;
import com.talletia.zgtclive.data.LiveDataManager;
import com.talletia.zgtclive.models.ZgTcLiveRoomInfoModel;
import com.talletia.zgtclive.models.ZgtcBaseModel;
import com.talletia.zgtclive.utils.LiveApi;
import com.talletia.zgtclive.utils.UiUtils;
import com.talletia.zgtclive.utils.UserPrefs;
import com.talletia.zgtclive.views.ZgTcLiveTrailerLayout;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 直播预告页：get_appointment 取预告详情填进 ZgTcLiveTrailerLayout，预约/取消预约走 set_appointment/cancel_appointment
 */
public class ZgTcTrailerActivity extends ZgTcBaseActivity {

    private Context context;
    private int liveId;
    private String liveType;
    private String liveTitle;
    private String liveDateText;
    private ZgTcLiveTrailerLayout trailerLayout;

    @Override
    public void parseIntent() {
        context = this;
        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent, and is then sent to the server as the string
        // "0".
        liveId = intent.getIntExtra("zg_tc_preparation_live_id", 0);
        liveType = intent.getStringExtra("zg_tc_preparation_live_type");
        liveTitle = intent.getStringExtra("zg_tc_preparation_live_title");
        liveDateText = intent.getStringExtra("zg_tc_preparation_live_datetext");
    }

    @Override
    public void initView() {
        trailerLayout = new ZgTcLiveTrailerLayout(context);
        trailerLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The layout must exist before loadData's callback calls setDataToView on it, and the base
        // class runs initView first.
        setContentView(trailerLayout);
        trailerLayout.setOnBtnClickListener(new ZgTcLiveTrailerLayout.OnBtnClickListener() {
            @Override
            public void onClose() {
                finish();
            }

            @Override
            public void onOpenLink(String link) {
                // 看点里的商品链接
                CacheCleaner.openLink(context, link);
            }

            @Override
            public void onRemind(boolean remind) {
                // Booking needs a signed-in user, so a tap while logged out opens the login page
                // and sends no request.
                if (!LiveDataManager.isLoggedIn()) {
                    CacheCleaner.toLogin(context);
                    return;
                }
                changeAppointment(remind);
            }

            @Override
            public void onDiscuss() {
            }
        });
    }

    @Override
    public void loadData() {
        Map<String, String> map = new HashMap<>();
        // Request parameters are the stored user id and the live id as a decimal string; for
        // example, liveId 42 becomes "42".
        map.put("userid", UserPrefs.getStoredUserId());
        map.put("liveid", "" + liveId);
        LiveApi.getAppointmentDetail("trailerPage", map, new Response.Listener<ZgTcLiveRoomInfoModel>() {
            @Override
            public void onResponse(ZgTcLiveRoomInfoModel response) {
                // Fills the view only when ret is 0 and data is non-null. A failed reply that has
                // a message shows it as a toast, and a null reply or an empty message is ignored
                // without notice.
                if (response != null && response.getRet() == 0 && response.getData() != null) {
                    ZgTcLiveRoomInfoModel.DataBean data = response.getData();
                    // If the intent carried no title, the server's title is shown; a non-empty
                    // intent title is kept even when the server's differs.
                    String title = TextUtils.isEmpty(liveTitle) ? data.getTitle() : liveTitle;
                    String date = TextUtils.isEmpty(liveDateText) ? data.getPre_time() : liveDateText;
                    trailerLayout.setDataToView(data, "trailer", liveType, "" + liveId, title, date);
                } else if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                    UiUtils.showCustomToast(context, Gravity.CENTER, response.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley error, not only a lost connection, shows the same no-network toast.
                UiUtils.showCustomToast(context, Gravity.CENTER, "当前无网络，请检查网络设置");
            }
        });
    }

    /**
     * remind 为 true 表示已预约，这次取消
     */
    private void changeAppointment(final boolean remind) {
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Parses the raw string here. A JSON error is caught and leaves model null, which
                // falls into the failure branch below.
                ZgtcBaseModel model = null;
                try {
                    model = new Gson().fromJson(response, ZgtcBaseModel.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (model != null && model.getRet() == 0) {
                    // On success the state flips: remind true (was booked, now cancelled) becomes
                    // false, and false becomes true.
                    trailerLayout.setRemindStatus(!remind);
                } else {
                    // On any failure the state from before the tap is applied again.
                    trailerLayout.setRemindStatus(remind);
                    if (model != null && !TextUtils.isEmpty(model.getMessage())) {
                        UiUtils.showCustomToast(context, Gravity.CENTER, model.getMessage());
                    }
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                trailerLayout.setRemindStatus(remind);
            }
        };
        // The current state picks the call: already booked cancels, not booked books.
        if (remind) {
            LiveDataManager.getInstance().cancelAppointment("", "" + liveId, listener, errorListener);
        } else {
            LiveDataManager.getInstance().setAppointment("", "" + liveId, listener, errorListener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the layout's countdown so it does not keep running after the activity is
        // destroyed.
        trailerLayout.cancelCountdown();
    }
}
