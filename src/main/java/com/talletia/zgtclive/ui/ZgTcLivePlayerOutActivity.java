/*
 * Entry page for a room known only by its id. It first shows a loading layout and, if the user is
 * logged in, refreshes their profile before fetching room info. The room's status then decides the
 * outcome: forward to a trailer page, build the live room, or, for page type 1 playback, show an
 * end screen that builds the room on tap. Failed requests are retried through the handler. The
 * active flag and the handler are shared by all callbacks; a back press before the room exists
 * clears both and cancels the tagged requests, so no late response or retry builds the room.
 */
package com.talletia.zgtclive.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.talletia.zgtclive.app.LivePageLauncher;
import com.talletia.zgtclive.data.LiveDataManager;
import com.talletia.zgtclive.data.ZgTcLiveRootManager;
import com.talletia.zgtclive.models.ZgTcLiveRoomInfoModel;
import com.talletia.zgtclive.models.ZgTcUserInfoModel;
import com.talletia.zgtclive.utils.KeyboardVisibilityMonitor;
import com.talletia.zgtclive.utils.Logger;
import com.talletia.zgtclive.utils.UiUtils;
import com.talletia.zgtclive.utils.UserPrefs;
import com.talletia.zgtclive.utils.net.RequestManager;
import com.talletia.zgtclive.views.ZgTcLiveEnterLayout;
import com.talletia.zgtclive.views.ZgTcLiveOverToBackLayout;
import com.talletia.zgtclive.views.ZgTcLiveRootLayout;

import java.lang.ref.WeakReference;

public class ZgTcLivePlayerOutActivity extends ZgTcBaseActivity {
    private ActivityHandler handler = new ActivityHandler(this);

    private Context context;
    /**
     * Room id from the intent; it is also passed to the trailer page when the room status is 0.
     */
    private int liveId;
    private int pageType;

    private FrameLayout container;
    private TXCloudVideoView videoView;
    private ZgTcLiveEnterLayout enterLayout;
    private ZgTcLiveOverToBackLayout overToBackLayout;
    private ZgTcLiveRootLayout liveRootLayout;

    /**
     * playMode, playState and roomInfo are stored only on the page type 1 playback path, so the
     * end screen's click handler can replay them.
     */
    private int playMode;
    private int playState;
    private ZgTcLiveRoomInfoModel roomInfo;
    /**
     * Set in loadData and cleared by an early back press; response handlers and retries check it
     * before acting.
     */
    private boolean active;


    @Override
    public void parseIntent() {
        context = this;
        Intent intent = this.getIntent();
        liveId = intent.getIntExtra("zg_tc_livepage_id_key", 0);
        pageType = intent.getIntExtra("zg_tc_livepage_type_key", 0);
        LiveDataManager.getInstance().setRoomId(liveId);
    }

    @Override
    public void initView() {
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        this.container = new FrameLayout(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.container.setLayoutParams(layoutParams);
        this.container.setBackgroundColor(Color.WHITE);
        this.setContentView(container);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        this.videoView = new TXCloudVideoView(context);
        // Starts with zero width and height; it is passed into the root layout in showLiveRoom.
        FrameLayout.LayoutParams videoParam = new FrameLayout.LayoutParams(0, 0);
        this.videoView.setLayoutParams(videoParam);
        this.container.addView(this.videoView);

        this.overToBackLayout = new ZgTcLiveOverToBackLayout(context);
        FrameLayout.LayoutParams overLayoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.overToBackLayout.setLayoutParams(overLayoutParam);
        this.container.addView(overToBackLayout);
        // Stays hidden until a playback room arrives for page type 1.
        overToBackLayout.hide();

        //准备进入相关页面
        this.enterLayout = new ZgTcLiveEnterLayout(context);
        FrameLayout.LayoutParams enterLayoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.enterLayout.setLayoutParams(enterLayoutParam);
        // Container child order is video view at 0, end screen at 1 and enter layout at 2.
        this.container.addView(this.enterLayout);

        //结束页面的点击事件
        if (overToBackLayout.overLayout != null) {
            overToBackLayout.overLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UiUtils.isRepeatedAction(500)) {
                        return;
                    }
                    // Replays the mode, state and model that were saved when the end screen was
                    // shown: mode 2 or 3 with state 2.
                    overToBackLayout.hide();
                    showLiveRoom(playMode, playState);
                    ZgTcLiveRootManager.getInstance().loadRoomInfo(roomInfo, false);
                }
            });
        }
    }


    @Override
    public void loadData() {
        // Set before any request so that the response handlers and retries will act.
        active = true;
        // Logged-in users refresh their profile first, and that response schedules the room fetch,
        // so both branches end in loadRoomInfo.
        if (LiveDataManager.getInstance().isLoggedIn()) {
            loadUserInfo();
        } else {
            loadRoomInfo();
        }
    }

    private void showLiveRoom(int playMode, int playState) {
        this.liveRootLayout = new ZgTcLiveRootLayout(context, playMode, this.enterLayout, this.videoView);
        ViewGroup.LayoutParams rootLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.liveRootLayout.setLayoutParams(rootLayoutParams);
        // Inserting at index 1 places the room layout above the video view but under the end
        // screen and enter layout.
        this.container.addView(this.liveRootLayout, 1);

        ZgTcLiveRootManager.getInstance().attach(handler, this.liveRootLayout);
        // playState is 1 for room status 1, 2 for status 2, and 0 for any other status.
        ZgTcLiveRootManager.getInstance().startPlayerLite(playState, "", this);

        KeyboardVisibilityMonitor monitor = new KeyboardVisibilityMonitor(liveRootLayout);
        monitor.addListener(new KeyboardVisibilityMonitor.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {

            }

            @Override
            public void onKeyboardHidden() {
                liveRootLayout.hideEditDialog();
            }
        });
    }

    private void loadUserInfo() {
        if (this.enterLayout != null) {
            // Clears the enter layout's status text before each attempt; a network failure sets it
            // to "error".
            this.enterLayout.setTvInfo("");
        }

        LiveDataManager.getInstance().fetchUserInfo(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleUserInfo((ZgTcUserInfoModel) response);
            }

            public void handleUserInfo(ZgTcUserInfoModel model) {
                // A nonzero ret or missing data skips the preference updates, but the room fetch
                // below still runs.
                if (model != null && model.getRet() == 0) {
                    ZgTcUserInfoModel.DataBean data = model.getData();
                    if (data != null) {
                        String headImg = data.getHeadimg();
                        if (TextUtils.isEmpty(headImg)) {
                        }
                        UserPrefs.setUserHeading(headImg);
                        String username = data.getUsername();
                        // An empty username is stored as a fixed default name.
                        UserPrefs.setUserName(TextUtils.isEmpty(username) ? "匿名用户" : username);
                        UserPrefs.setDescription(data.getDescription() + "");
                        UserPrefs.setFansNum(data.getFans_num() + "");
                        UserPrefs.setGrade(data.getGrade() + "");
                        UserPrefs.setPoint(data.getPoint() + "");
                        UserPrefs.setYuanbao(data.getYuanbao() + "");
                    }
                }
                // Type 1 posts loadRoomInfo with no delay, so the room fetch starts after this
                // callback returns.
                scheduleRetry(1);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    Logger.logErrorWithTag("msgmsg", error.getMessage());
                }
                if (enterLayout != null) {
                    enterLayout.setTvInfo("error");
                }
                // Only network errors retry the profile fetch, once every 1000 ms while active
                // stays true.
                scheduleUserRetry();
            }
        });
    }

    private void loadRoomInfo() {
        if (this.enterLayout != null) {
            this.enterLayout.setTvInfo("");
        }
        LiveDataManager.getInstance().requestRoomInfo(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleRoomInfo((ZgTcLiveRoomInfoModel) response);
            }

            public void handleRoomInfo(ZgTcLiveRoomInfoModel model) {
                try {
                    if (model != null) {
                        if (model.getRet() == 0) {
                            Logger.logInfo("OUT 以获取到房间数据了");
                            // A back press on the loading screen clears active, so a response
                            // still in flight is dropped here.
                            if (!active) {
                                Logger.logInfo("OUT 直播间已结束不再处理后续操作");
                                return;
                            }
                            // A missing data block throws here and is caught below, which leads to
                            // a retry 1 s later.
                            String playUrl = model.getData().getPlay_url();
                            ZgTcLiveRootManager.getInstance().setPlayUrl(playUrl);
                            int type = model.getData().getType();
                            int status = model.getData().getStatus();
                            // Status 0 opens the trailer page and leaves. Status 1 gives state 1,
                            // with mode 0 for type 0 and mode 1 otherwise. Status 2 gives state 2,
                            // with mode 2 for type 0 and mode 3 otherwise. Any other status keeps
                            // mode 0 and state 0; for example, status 2 with type 1 gives mode 3
                            // and state 2.
                            int playMode = 0, playState = 0;
                            if (status == 0) {
                                LivePageLauncher.openTrailerPage(context, liveId, type + "", playUrl, model.getData().getStreamid(), model.getData().getTitle(), model.getData().getPre_time());
                                // exitPage removes pending retries before finishing, so nothing
                                // reloads the room after the trailer page opens.
                                exitPage();
                                return;
                            } else if (status == 1) {
                                if (type == 0) {
                                    playMode = 0;
                                    playState = 1;
                                } else {
                                    playMode = 1;
                                    playState = 1;
                                }
                            } else if (status == 2) {
                                if (type == 0) {
                                    playMode = 2;
                                    playState = 2;
                                } else {
                                    playMode = 3;
                                    playState = 2;
                                }
                            }
                            try {
                                // Page type 1 with a playback room shows the end screen first; the
                                // room layout is built only on tap, from the fields saved here.
                                if (pageType == 1 && playState == 2) {
                                    ZgTcLivePlayerOutActivity.this.playMode = playMode;
                                    ZgTcLivePlayerOutActivity.this.playState = playState;
                                    ZgTcLivePlayerOutActivity.this.roomInfo = model;
                                    //隐藏直播进入相关
                                    if (enterLayout != null) {
                                        enterLayout.hide();
                                    }
                                    //显示结束
                                    if (overToBackLayout != null) {
                                        overToBackLayout.show();
                                    }
                                } else {
                                    showLiveRoom(playMode, playState);
                                    ZgTcLiveRootManager.getInstance().loadRoomInfo(model, false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            // When the server rejects the request, the page shows the server's
                            // message or a fixed fallback, lets the manager run its back handling
                            // with false, and closes without retrying.
                            String msg = model.getMessage();
                            if (!TextUtils.isEmpty(msg)) {
                                UiUtils.showCustomToast(LivePageLauncher.appContext, Gravity.CENTER, msg + "");
                            } else {
                                UiUtils.showCustomToast(LivePageLauncher.appContext, Gravity.CENTER, "获取房间信息失败,请重新进入房间");
                            }
                            ZgTcLiveRootManager.getInstance().onBackPressed(false);
                            closePage();
                            return;
                        }
                    } else {
                        // A null model is handled like a network failure and retried after 1 s.
                        scheduleRetry(2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    scheduleRetry(2);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    Logger.logErrorWithTag("msgmsg", error.getMessage());
                }
                if (enterLayout != null) {
                    enterLayout.setTvInfo("error");
                }
                scheduleRetry(2);
            }
        });
    }

    private void scheduleRetry(int type) {
        // This check comes before any use of the handler; an early back press clears active at the
        // same time it nulls the handler.
        if (!active) {
            Logger.logInfo("OUT 直播间已结束,不再重复请求房间数据");
            return;
        }
        // Type 1 reloads at once and type 2 after 1000 ms; any other value does nothing.
        if (type == 1) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loadRoomInfo();
                }
            });

        } else if (type == 2) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadRoomInfo();
                }
            }, 1000L);
        }

    }


    private void scheduleUserRetry() {
        if (!active) {
            Logger.logInfo("OUT 直播间已结束,不再重复请求用户数据");
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadUserInfo();
            }
        }, 1000L);
    }


    @Override
    protected void onResume() {
        super.onResume();
        ZgTcLiveRootManager.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ZgTcLiveRootManager.getInstance().onPause();
        ZgTcLiveRootManager.getInstance().onStop();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void exitPage() {
        if (handler != null) {
            // Unlike closePage, this leaves the handler field set.
            handler.removeCallbacksAndMessages(null);
        }
        this.finish();
    }

    public void closePage() {
        if (handler != null) {
            // Nulls the handler and finishes only if the handler was still set, so a second call
            // does nothing.
            handler.removeCallbacksAndMessages(null);
            handler = null;
            this.finish();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.liveRootLayout != null) {
                // Once the room layout exists, the manager decides the result and super is
                // skipped.
                return ZgTcLiveRootManager.getInstance().onBackPressed(true);
            } else {
                // Leaving from the loading screen clears active, so late responses and retries
                // stop. Queued retries are dropped and pending requests under the two tags are
                // cancelled; the key then goes on to super.
                active = false;
                Logger.logInfo("OUT 未进入直播间就结束了");
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                handler = null;
                RequestManager.getInstance().getRequestQueue().cancelAll("live_room_info");
                RequestManager.getInstance().getRequestQueue().cancelAll("updateCurUserInfo");
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The manager is torn down and queued callbacks are dropped before super.onDestroy.
        ZgTcLiveRootManager.getInstance().onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    private static class ActivityHandler extends Handler {
        /**
         * Weak so that queued messages do not keep the activity alive; every message is passed to
         * the root manager.
         */
        WeakReference<ZgTcLivePlayerOutActivity> activityRef;

        ActivityHandler(ZgTcLivePlayerOutActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ZgTcLiveRootManager.getInstance().handleMessage(msg);
        }
    }
}
