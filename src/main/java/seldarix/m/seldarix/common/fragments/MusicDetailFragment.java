/*
 * Shows one lesson's audio page with textbook title, lesson labels and a square cover image, and
 * plays the lesson audio through a MediaPlayerController built in onViewCreated from this page's
 * seek bar, time labels and play button. Navigation is left to the host: back sends event code 0
 * after pausing, menu sends 1, previous sends 2 and next sends 3, each with an empty string and
 * null payload. Lesson data arrives through showMusicDetail and button state through
 * setControlsEnabled, and both need onViewCreated to have run first because they touch views found
 * there. Playback pauses when the page is hidden or left by back, and the player is destroyed in
 * onDestroy.
 */
package seldarix.m.seldarix.common.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import seldarix.m.seldarix.bases.BaseFragment;
import seldarix.m.seldarix.common.followTimePractice.MediaPlayerController;
import seldarix.m.seldarix.common.views.TitleLayout;
import seldarix.m.seldarix.models.MusicDetailModel;
import seldarix.mobile.seldarix.utils.DensityUtils;
import seldarix.mobile.seldarix.utils.LogUtils;
import com.talletia.zgtclive.utils.ImageLoader2;

/**
 * Full-screen audio player page. The back, menu, previous and next buttons only report event codes
 * to outFragmentListener. Playback is handled by the MediaPlayerController built over this page's seek bar,
 * time labels and play button.
 */
public class MusicDetailFragment extends BaseFragment {

    /**
     * Captured in onViewCreated and used in showMusicDetail as the context for the dip conversion
     * and the cover image load.
     */
    private Activity activity;

    private TitleLayout titleLayout;
    private ImageView musicIconImage;
    private TextView titleText;
    private TextView lessonNumText;
    private TextView lessonNameText;
    private TextView startTimeText;
    private TextView totalTimeText;
    private ImageView repeatButton;
    private ImageView lastButton;
    private ImageView playButton;
    private ImageView nextButton;
    private ImageView menuButton;
    private SeekBar seekBar;

    private RelativeLayout bottomControl;

    private RelativeLayout musicInfoLayout;
    private RelativeLayout iconLayout;
    private ImageView loadImage;
    private ImageView loadInfoImage;
    private TextView loadInfoText;

    /**
     * Stays null until onViewCreated, which is why pausePlayer, stopPlayer and showMusicDetail
     * check it before use.
     */
    private MediaPlayerController player;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent drops the root's XML layout params, so MATCH_PARENT params
        // are set by hand on the next line.
        View view = inflater.inflate(R.layout.frag_study_music_detial, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setBackgroundColor(Color.WHITE);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
        titleLayout = (TitleLayout) view.findViewById(R.id.tl_title);
        bottomControl= (RelativeLayout) view.findViewById(R.id.rl_btm_control);
        titleText= (TextView) view.findViewById(R.id.tv_music_title);
        lessonNumText= (TextView) view.findViewById(R.id.tv_music_lessonNum);
        lessonNameText= (TextView) view.findViewById(R.id.tv_music_lessonName);
        repeatButton= (ImageView) view.findViewById(R.id.iv_repeat);
        lastButton= (ImageView) view.findViewById(R.id.iv_last);
        // Previous and next start enabled; setControlsEnabled is the only other place in this
        // class that changes them.
        lastButton.setEnabled(true);
        playButton= (ImageView) view.findViewById(R.id.iv_play);
        nextButton= (ImageView) view.findViewById(R.id.iv_next);
        nextButton.setEnabled(true);
        menuButton= (ImageView) view.findViewById(R.id.iv_menu);
        startTimeText= (TextView) view.findViewById(R.id.tv_start_time);
        totalTimeText= (TextView) view.findViewById(R.id.tv_total_time);
        seekBar= (SeekBar) view.findViewById(R.id.sb_music);

        musicInfoLayout= (RelativeLayout) view.findViewById(R.id.rl_music_info);
        loadInfoText= (TextView) view.findViewById(R.id.tv_load_info);
        loadInfoImage= (ImageView) view.findViewById(R.id.iv_load_info);
        loadImage= (ImageView) view.findViewById(R.id.iv_load);
        iconLayout= (RelativeLayout) view.findViewById(R.id.rl_icon);
        musicIconImage= (ImageView) view.findViewById(R.id.iv_music_icon);
        MusicHelper.getInstance();
        // Built only after the seek bar, both time labels and the play button are found, since the
        // controller takes all four.
        player=new MediaPlayerController(seekBar,startTimeText,totalTimeText,playButton);

        // Runs after the player exists because the repeat handler reads and sets the player's
        // repeat flag.
        setListeners();

    }

    private void setListeners() {
        titleLayout.leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pausing before notifying the host keeps the audio from playing on after the page
                // is left.
                pausePlayer();
                if(outFragmentListener!=null){
                    outFragmentListener.onFragmentChanged(0,"",null);
                }
            }
        });
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(outFragmentListener!=null){
                    outFragmentListener.onFragmentChanged(1,"",null);
                }
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(outFragmentListener!=null){
                    outFragmentListener.onFragmentChanged(3,"",null);
                }
            }
        });
        lastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(outFragmentListener!=null){
                    outFragmentListener.onFragmentChanged(2,"",null);
                }
            }
        });
        repeatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles single-track repeat and keeps the icon in step with it: mp_danquxunhuan
                // when repeat is on, the _zhihui variant when off. Until the first tap the icon is
                // whatever the layout sets.
                if (player.isRepeat()==false) {
                    player.setRepeat(true);
                    repeatButton.setImageResource(R.drawable.mp_danquxunhuan);
                } else {
                    player.setRepeat(false);
                    repeatButton.setImageResource(R.drawable.mp_danquxunhuan_zhihui);
                }

            }
        });

    }

    /**
     * Hiding the page pauses playback; showing it again does not resume, so the user must press
     * play.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            MusicHelper.getInstance();
        }else{
            pausePlayer();
        }
    }

    public void pausePlayer(){
        if(player!=null){
            player.pause();
        }
    }

    public void  stopPlayer(){
        if(player!=null){
            player.stop();
        }
    }

    @Override
    public void onDestroy() {
        player.destroy();
        super.onDestroy();
    }

    /**
     * Null data is ignored. Any exception is caught and printed, so a failure partway leaves the
     * earlier labels set and the later steps, such as the cover load, skipped.
     */
    public void showMusicDetail(MusicDetailModel.DataBean data){
        if(data!=null){
            try {
                LogUtils.logError("ceshi="+data.toString());
                titleText.setText(data.getTextbook_title());
                lessonNumText.setText(data.getLesson());
                // Number and title are joined with no separator: a number of "3" and title
                // "Spring" read "3Spring".
                lessonNameText.setText(data.getNo()+data.getTitle());
                String audio_url=data.getAudio_url();
                LogUtils.logInfo("audio_url"+audio_url);
                if (player!=null){
                    // The new URL goes to the same controller each time, so a later call with
                    // another lesson reuses the one player.
                    player.setUrl(audio_url);
                }
                String textbook_cover=data.getTextbook_cover();
                // Cover size is 180dp turned into pixels for this screen, about 540px at a density
                // of 3.0, and the image is loaded square at that width.
                int width= DensityUtils.dip2px(activity,180.0F);
                ImageLoader2.loadSquareUrl(activity,musicIconImage,textbook_cover,width);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lets the host disable previous or next, for example at the first or last lesson; a disabled
     * button's click listener does not fire.
     */
    public void setControlsEnabled(boolean nextEnabled,boolean lastEnabled){
        nextButton.setEnabled(nextEnabled);
        lastButton.setEnabled(lastEnabled);
    }

    public void setTitle(String title){
        // Sets the back-arrow icon, whose click listener is the back handler registered in
        // setListeners, and the fixed caption shown here.
        titleLayout.setTitleLayoutContent("",R.drawable.fanhuijiantou,"教学音频","",0);
    }

}
