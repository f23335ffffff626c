/*
 * Routes incoming gift messages to one of two stacked banner rows, and queues the ones no row can
 * take. setDataToViewN reads each row's idle flag and the LevelTheme switches, then passes the
 * message to dispatchMessage. dispatchMessage picks a row by idleness and by
 * GiftAnimTitleView.matches, or appends the message to pendingMessages. Each row started through
 * showMessage reports back when its main animation ends. setNextDataToView then hands the queue
 * head on if that row matches it.
 */
package com.talletia.zgtclive.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.talletia.zgtclive.R;
import com.talletia.zgtclive.api.LevelTheme;
import com.talletia.zgtclive.data.ZgTcLiveRootManager;
import com.talletia.zgtclive.models.ZgTcLiveMessage;
import seldarix.mobile.seldarix.utils.DensityUtils;
import com.talletia.zgtclive.utils.Logger;
import com.talletia.zgtclive.utils.UiUtils;

import java.util.LinkedList;

public class GiftAnimTitleLayout extends LinearLayout {
    private final String TAG = "GiftAnimTitleLayout";
    /**
     * Top row (view B in dispatchMessage); it receives every continueSend 2 message, even while
     * busy.
     */
    private GiftAnimTitleView firstView;
    /**
     * Bottom row (view A). In single-row mode it is never chosen: its idle flag is passed as
     * false, and each branch that picks it otherwise also requires singleOnly to be false.
     */
    private GiftAnimTitleView secondView;
    private Context context;
    private int num;
    private int spacingPx;
    /**
     * Waiting messages in arrival order, shared by both rows; only its head is ever examined, and
     * only by setNextDataToView.
     */
    private LinkedList<ZgTcLiveMessage> pendingMessages = new LinkedList<>();
    // 记录当前宽度
    int lastWidth, lastHeight;
    public GiftAnimTitleLayout(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public GiftAnimTitleLayout(Context context,int num) {
        super(context);
        this.num = num;
        this.context = context;
        initViews();
    }

    public GiftAnimTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * 初始化View
     */
    public void initViews() {
        // Every constructor calls this, so num logs as 0 except through the two-argument
        // constructor, which assigns it first. Each call appends two more rows and repoints both
        // fields.
        Logger.logErrorWithTag(TAG,"num"+num);
        spacingPx = DensityUtils.dip2px(context, 50.0F);
        this.setOrientation(LinearLayout.VERTICAL);
        firstView = new GiftAnimTitleView(context);
        LinearLayout.LayoutParams slayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiUtils.getDimensionSize(context,R.dimen.zgtc_dimen_iv_gift_title_shadow_h));
        firstView.setLayoutParams(slayoutParams);
        addView(firstView);

        secondView = new GiftAnimTitleView(context);
        LayoutParams llayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,UiUtils.getDimensionSize(context,R.dimen.zgtc_dimen_iv_gift_title_shadow_h));
        secondView.setLayoutParams(llayoutParams);
        addView(secondView);
    }

    public void setDataToView(ZgTcLiveMessage message){
        setDataToViewN(message);
    }
    public void  setDataToViewN(ZgTcLiveMessage m){
        // Messages without a user are dropped; no row or queue sees them.
        if(m != null){
            ZgTcLiveMessage.UserBean user = m.getUser();
            if(user != null){
                String uid = user.getUid();
                String giftId = m.getContent().getGift().getGift_id();
                int continueSend = UiUtils.parseIntSafe(m.getContent().getGift().getContinueSend());
                boolean secondIdle = false;
                boolean firstIdle = false;
                // Three modes: continueSend 2 always goes to the top row; commodityShown in
                // portrait uses only the top row (singleOnly true); every other case lets both
                // rows take part.
                if(LevelTheme.commodityShown){
                    if(continueSend == 2){
                        //展示主文字动画
                        showMessage(firstView, m);
                    }else {
                        //如果有两个动画需要判断
                        if(LevelTheme.landscape){
                            secondIdle = secondView.isIdle();
                            firstIdle = firstView.isIdle();
                            // Argument order matters: the bottom row's flag fills viewAIdle and
                            // the top row's fills viewBIdle.
                            dispatchMessage(false,secondIdle,firstIdle,uid,giftId,continueSend,m);
                        }else { //如果只有一个文字动画
                            firstIdle = firstView.isIdle();
                            secondIdle = false;
                            // Passing false for the bottom row makes it look busy. So the message
                            // joins a matching top row, takes an idle top row, or is queued.
                            dispatchMessage(true,secondIdle,firstIdle,uid,giftId,continueSend,m);
                        }
                    }

                }else {
                    if(continueSend == 2){
                        //展示主文字动画
                        showMessage(firstView, m);
                    }else {
                        secondIdle = secondView.isIdle();
                        firstIdle = firstView.isIdle();
                        dispatchMessage(false,secondIdle,firstIdle,uid,giftId,continueSend,m);
                    }
                }


                Logger.logErrorWithTag("GiftAnimTitleLayout","test"+secondIdle+"firstIdle"+firstIdle+"giftId"+giftId+"continueSend"+continueSend+"Show"+LevelTheme.commodityShown);
            }
        }
    }
    private void dispatchMessage(boolean singleOnly, boolean viewAIdle, boolean viewBIdle,
                                 String userId, String giftId, int continueSend,
                                 ZgTcLiveMessage message) {
        // Example: the top row is busy with user u, gift g, type 1, and the bottom row is idle. A
        // new u/g/type 1 message takes the second branch, where firstView matches, and restarts
        // the top row instead of using the idle bottom row.
        if (viewAIdle && viewBIdle) {
            // 两个view都空闲，显示到viewA
            showMessage(secondView, message);
        } else if (viewAIdle && !viewBIdle) {
            // viewA空闲，viewB忙碌，判断是否应该显示到viewB
            if (firstView.matches(userId, giftId, continueSend)) {
                // 如果viewB正好在显示相同用户和礼物，显示到viewB
                showMessage(firstView, message);
            } else {
                // 否则显示到viewA或找个地方等待
                if (singleOnly) {
                    // 如果限制为仅在viewB显示，加入等待队列
                    if (pendingMessages != null) {
                        // In single-row mode a non-matching message waits here.
                        pendingMessages.add(message);
                    }
                } else {
                    // 否则先显示到viewA
                    showMessage(secondView, message);
                }
            }
        } else if (!viewAIdle && viewBIdle) {
            // viewA忙碌，viewB空闲，判断是否应该显示到viewA
            if (secondView.matches(userId, giftId, continueSend) && !singleOnly) {
                // 只有当viewA正好在显示相同用户和礼物，且未限制为仅在viewB显示时，才显示到viewA
                showMessage(secondView, message);
            } else {
                // 否则显示到viewB
                showMessage(firstView, message);
            }
        } else {
            // viewA和viewB都忙碌，判断是否有视图正在显示相同的用户和礼物
            if (secondView.matches(userId, giftId, continueSend) && !singleOnly) {
                showMessage(secondView, message);
            } else if (firstView.matches(userId, giftId, continueSend)) {
                showMessage(firstView, message);
            } else {
                // 否则将消息加入等待队列
                if (pendingMessages != null) {
                    // dispatchMessage never routes queued messages again; only setNextDataToView
                    // removes them one by one.
                    pendingMessages.add(message);
                }
            }
        }
    }

    /**
     * 第二个礼物动画忙碌时让其移出
     */
    public void replaySecondView(){
        // Dismiss removes the main animation's listeners first, so onFinish is not sent and no
        // queued message is pulled on this path.
        if (!secondView.isIdle()) {
            secondView.dismiss();
        }
    }
    private void showMessage(GiftAnimTitleView view, ZgTcLiveMessage message) {
        if (view != null) {
            // Each show installs a fresh listener on the row. onFinish fires when the main
            // animation ends, before the slide-out; type 3 countdown runs never call it.
            view.setDataToView(message, new GiftAnimTitleView.AnimListener() {
                @Override
                public void onReset() {

                }

                @Override
                public void onFinish(GiftAnimTitleView v, long starTime) {
                    Logger.logInfoWithTag(TAG,"数字动画结束"+starTime);
                    setNextDataToView(v);
                }
            });
        }
    }
    /**
     * Only the queue head is tried, and only against the row that just finished. On a mismatch the
     * whole queue is left as it is until another finish. On a match the head is removed and a copy
     * is posted to ZgTcLiveRootManager under code 20133; the row itself is not set here.
     */
    private void setNextDataToView(GiftAnimTitleView view){
        if(pendingMessages != null){
            if (pendingMessages.size() > 0) {
                ZgTcLiveMessage nextMessage = pendingMessages.getFirst();
                if(nextMessage != null){
                    ZgTcLiveMessage messageCopy = nextMessage.copyMessage();
                     String uid =messageCopy.getUser().getUid();
                     String giftId = messageCopy.getContent().getGift().getGift_id();
                     int continueSend = UiUtils.parseIntSafe(messageCopy.getContent().getGift().getContinueSend());
                    // The row's giftType still holds the finished run's type here, because reset
                    // runs only after the later slide-out ends.
                    if (view != null && view.matches(uid, giftId, continueSend)) {
                        Logger.logErrorWithTag(TAG, "强制更新小动画");
                        pendingMessages.removeFirst();
                        ZgTcLiveRootManager.getInstance().sendMessageWithObj(20133,messageCopy);

                    }
                }
            }
        }
    }

    /**
     * Drops every waiting message; rows already animating keep running.
     */
    public void clearPending(){
        if(pendingMessages != null){
            pendingMessages.clear();
        }
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // 当布局变化时重新获取宽高
        int currentWidth = getMeasuredWidth();
        int currentHeight = getMeasuredHeight();
        // 检查宽度是否变化
        if (currentWidth != lastWidth) {
            // A width of zero is ignored, so the last non-zero size is kept; the height is
            // recorded only together with a width change.
            if (currentWidth != 0) {
                lastWidth = currentWidth;
                lastHeight = currentHeight;
            }
        }
    }
}
