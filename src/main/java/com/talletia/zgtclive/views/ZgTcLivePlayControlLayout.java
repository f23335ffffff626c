/*
 * Drives the playback control bar for recorded live sessions: a play button, two seek bars (one in
 * each of two back panels, switched by orientation) and elapsed/total time labels. The host feeds
 * position and length in seconds through setProgress. That call refreshes both bars and labels,
 * prefetches comments in 30-second segments and posts any comment stored for the current second.
 * User drags and play-button taps are not applied locally. They are forwarded through
 * LiveEventDispatcher as event 3157, with the chosen position under key "p", and as event 3158.
 * reset clears the loaded comment state so it is fetched again.
 */
package com.talletia.zgtclive.views;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talletia.zgtclive.R;
import com.talletia.zgtclive.api.ApiUrlBuilder;
import com.talletia.zgtclive.data.LiveDataManager;
import com.talletia.zgtclive.data.LiveEventDispatcher;
import com.talletia.zgtclive.data.LiveMessageFactory;
import com.talletia.zgtclive.data.ZgTcLiveRootManager;
import com.talletia.zgtclive.models.ZgTcPlayBackCmmtModel;
import com.talletia.zgtclive.utils.Logger;
import com.talletia.zgtclive.utils.net.RequestManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ZgTcLivePlayControlLayout extends RelativeLayout {

    private ImageView playButton;
    private SeekBar seekBar;
    /**
     * True while the user drags either seek bar; setProgress then leaves the bars and labels
     * alone, so the thumb is not moved under the finger.
     */
    private boolean tracking;
    /**
     * Time in ms of the last applied progress update or of the last drag start; setProgress uses
     * it to apply at most one update per 500 ms.
     */
    private long lastSeekTime;
    private Context context;
    private TextView startTimeView;
    private TextView totalTimeView;
    private boolean playing;
    private boolean active;
    /**
     * Last positive max passed to setProgress; a finished drag is forwarded only once this is
     * above zero.
     */
    private int duration;
    /**
     * Segment indexes (second / 30) already requested, so each segment is fetched at most once
     * until reset.
     */
    private HashMap<Integer, Boolean> requestedSegments = new HashMap<>();
    /**
     * Formatted comment messages keyed by the exact second they belong to; request callbacks fill
     * it and setProgress reads it.
     */
    private ConcurrentHashMap<Integer, String> comments = new ConcurrentHashMap<>();
    /**
     * Seconds whose comment has already been posted, so passing the same second again does not
     * post it twice.
     */
    private HashMap<Integer, Boolean> shownComments = new HashMap<>();

    private LinearLayout verticalBackPanel;
    private RelativeLayout horizontalBackPanel;
    private TextView backTimeView;
    private SeekBar backSeekBar;


    public ZgTcLivePlayControlLayout(Context context) {
        super(context);
        init(context);
    }


    public ZgTcLivePlayControlLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with attachToRoot true, so view is this layout itself, and the later
        // findViewById calls on this find children of the same tree.
        View view = inflater.inflate(R.layout.zgtc_layout_playcontrol, this, true);
        playButton = (ImageView) view.findViewById(R.id.zgtc_iv_play);
        seekBar = (SeekBar) view.findViewById(R.id.zgtc_seekBar);
        startTimeView = (TextView) view.findViewById(R.id.zgtv_tv_start_time);
        totalTimeView = (TextView) view.findViewById(R.id.zgtv_tv_total_time);
        playButton.setImageResource(R.drawable.zgtc_button_play);
        // The starting state shows the play drawable with playing true, the same as
        // setDemandStatus(true).
        playing = true;

        verticalBackPanel = (LinearLayout) findViewById(R.id.ll_v_backp);
        horizontalBackPanel = (RelativeLayout) findViewById(R.id.ll_h_backp);
        backTimeView = (TextView) findViewById(R.id.zgtv_tv_time_backp);
        backSeekBar = (SeekBar) findViewById(R.id.zgtc_seekBar_backp);


        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                tracking = true;
                // Stamping lastSeekTime here also drops a progress update that arrives within 500
                // ms of the touch.
                lastSeekTime = System.currentTimeMillis();

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tracking = false;
                int progress = seekBar.getProgress();
                // No seek is forwarded before setProgress has reported a positive length; the
                // position is in the bar's units, which are the seconds given to setProgress.
                if(duration>0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("p", progress);
                    LiveEventDispatcher.getInstance().dispatchEvent(3157, "", bundle);
                }
            }
        });


        // The back panel's bar behaves like the main bar and shares the same tracking and
        // lastSeekTime state.
        backSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                tracking = true;
                lastSeekTime = System.currentTimeMillis();

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tracking = false;

                int progress = seekBar.getProgress();
                if(duration>0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("p", progress);
                    LiveEventDispatcher.getInstance().dispatchEvent(3157, "", bundle);
                }
            }
        });
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap does not change the icon; the icon only changes when the host calls
                // setDemandStatus.
                LiveEventDispatcher.getInstance().dispatchEvent(3158, "", null);
            }
        });
    }


    /**
     * 横屏
     */
    public void setShowHL(){
        // Each visibility change is made only when the panel's current isShown state differs from
        // the target.
        if(null!=horizontalBackPanel &&!horizontalBackPanel.isShown()){
            horizontalBackPanel.setVisibility(VISIBLE);
        }
        if(null!=verticalBackPanel &&verticalBackPanel.isShown()){
            verticalBackPanel.setVisibility(GONE);
        }
    }

    /**
     * 竖屏
     */
    public void setShowVL(){
        if(null!=horizontalBackPanel &&horizontalBackPanel.isShown()){
            horizontalBackPanel.setVisibility(GONE);
        }
        if(null!=verticalBackPanel &&!verticalBackPanel.isShown()){
            verticalBackPanel.setVisibility(VISIBLE);
        }
    }


    public void setProgress(int progress, int max) {
        // A max of zero or less keeps the previous duration, but the labels and bar maximum below
        // still use the given max.
        if(max>0) duration = max;
        if (!tracking) {
            long mills = System.currentTimeMillis();
            // For example, updates at 0, 300 and 600 ms apply at 0 and 600 only, because 300 is
            // within 500 ms of the last applied update.
            if (Math.abs(mills - lastSeekTime) < 500) {
                return;
            }
            lastSeekTime = mills;
            if(null!=seekBar) {
                seekBar.setProgress(progress);
            }
            if(null!=backSeekBar) {
                backSeekBar.setProgress(progress);
                backSeekBar.setMax(max);
            }
            if (null != startTimeView) {
                // Formats seconds as hh:mm:ss, e.g. 3725 gives 01:02:05 (3725/3600 = 1, 125/60 =
                // 2, 3725%60 = 5).
                startTimeView.setText(String.format("%02d:%02d:%02d", progress / 3600, (progress % 3600) / 60, (progress % 60)));
            }
            if (null != totalTimeView) {
                totalTimeView.setText(String.format("%02d:%02d:%02d", max / 3600, (max % 3600) / 60, (max % 60)));
            }
            if (null != backTimeView) {
                String pro = String.format("%02d:%02d:%02d", progress / 3600, (progress % 3600) / 60, (progress % 60));
                String dur = String.format("%02d:%02d:%02d", max / 3600, (max % 3600) / 60, (max % 60));
                // The back panel shows both values in one label as elapsed/total.
                backTimeView.setText(pro + "/" + dur);
            }
            if (null != seekBar) {
                seekBar.setMax(max);
            }
            // A comment for this second is found only after a response for its segment has filled
            // the map.
            loadCommentSegments(progress);
            if(comments.containsKey(progress)){
                String comment = comments.get(progress);
                // Each second's comment is posted as message 20001 once, as recorded in
                // shownComments.
                if(!TextUtils.isEmpty(comment) &&!shownComments.containsKey(progress)){
                    shownComments.put(progress,true);
                    ZgTcLiveRootManager.getInstance().sendMessageWithObj(20001, comment);
                }
            }
        }
    }



    /**
     * Requests the segment holding progress and the one after it. For example, progress 75 gives
     * segments 2 and 3, that is start_second 60 and 90. A segment is marked before its request is
     * sent, so a failed request is not retried until reset.
     */
    public void loadCommentSegments(int progress) {
        int roomId = LiveDataManager.getInstance().getRoomId();
        // With a room id of 0 nothing is requested or marked, so the segments are fetched on a
        // later call once a room id is set.
        if(roomId==0) return;
        int segment = progress / 30;
        int nextSegment = segment + 1;

        if(!requestedSegments.containsKey(segment)){
            requestedSegments.put(segment,true);
            requestComments(segment, roomId);
        }

        if(!requestedSegments.containsKey(nextSegment)){
            requestedSegments.put(nextSegment,true);
            requestComments(nextSegment, roomId);
        }
    }

    private void requestComments(int segment, int roomId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("liveid", roomId + "");
        params.put("start_second",(segment * 30) + "");
        String entireUrl = ApiUrlBuilder.buildApiUrl("playback_comment");
        // Sends liveid and start_second to the playback_comment URL under the tag "time" plus the
        // segment index and parses the reply as ZgTcPlayBackCmmtModel.
        RequestManager.getInstance().addGsonRequest("time" + segment, params, entireUrl, ZgTcPlayBackCmmtModel.class,
                new Response.Listener<ZgTcPlayBackCmmtModel>() {

                    @Override
                    public void onResponse(ZgTcPlayBackCmmtModel response) {
                        try {
                            if (null != response) {
                                // Only replies with ret 0 are used; any other reply is dropped
                                // without logging.
                                if (response.getRet() == 0) {
                                    List<ZgTcPlayBackCmmtModel.DataBean> messageBeans = response.getData();
                                    if (null != messageBeans) {
                                        int size = messageBeans.size();
                                        // At most the first 20 entries of a reply are kept.
                                        int max = size > 20 ? 20 : size;
                                        for (int i = 0; i < max; i++) {
                                            ZgTcPlayBackCmmtModel.DataBean messageBean = messageBeans.get(i);
                                            if (null != messageBean) {
                                                String content = LiveMessageFactory.buildUserTextMessage(messageBean.getContent(), messageBean.getUsername(), messageBean.getUserid(), messageBean.getGrade() + "");
                                                int time = messageBean.getTime();
                                                if(!TextUtils.isEmpty(content)){
                                                    // Keyed by second, so a later entry with the same
                                                    // time replaces an earlier one, and at most one
                                                    // comment per second can be shown.
                                                    comments.put(time, content);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // An exception while building messages is logged, and the entries
                            // stored before it stay in place.
                            Logger.logError("加载评论失败" + (e == null ? "" : e.getMessage()));
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.logError("加载评论失败" + (error == null ? "" : error.getMessage()));
                    }
                });
    }

    /**
     * Clears the requested segments and stored comments so the next setProgress requests them
     * again; shownComments is not touched.
     */
    public void reset() {
        active = false;
        if(null!=requestedSegments){
            requestedSegments.clear();
        }
        if(null!=comments){
            comments.clear();
        }
    }

    /**
     * Stores the host's play state and swaps the button icon: the play drawable when isPlay is
     * true, the pause drawable otherwise.
     */
    public void setDemandStatus(boolean isPlay){
        playing = isPlay;
        if(isPlay){
            playButton.setImageResource(R.drawable.zgtc_button_play);
        }else{
            playButton.setImageResource(R.drawable.zgtc_button_pause);
        }
    }
}
