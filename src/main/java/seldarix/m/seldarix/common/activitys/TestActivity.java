/*
 * Builds a test screen in code with two 300-pixel preview surfaces and two buttons, and plays a
 * remote video in one surface or the other through a single shared MediaPlayer subclass. Each
 * button resets the player, points it at one surface's holder and one URL, and prepares it
 * asynchronously. The player is its own listener and starts playback in onPrepared. A preview
 * surface only stores its holder once the surface is created, so a tap before that passes a null
 * holder. The player is released in onDestroy.
 */
package seldarix.m.seldarix.common.activitys;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import seldarix.mobile.seldarix.utils.LogUtils;
import seldarix.mobile.seldarix.utils.ToastUtil;

  public class TestActivity extends Activity
  {
    /**
     * Played in the first preview surface by the left-hand button.
     */
    String coursewareUrl = "http://cdn.example/courseware_item/1502872371756.mp4";

    /**
     * Played in the second preview surface by the right-hand button.
     */
    String videoUrl = "http://cdn.example/video/1502692998750.mp4";

    /**
     * One player shared by both buttons; each tap resets it and rebinds it to a different surface,
     * so only one video plays at a time.
     */
    VideoPlayer player;

    Context appContext;

    RelativeLayout rootLayout;

    PreviewSurface previewOne;

    PreviewSurface previewTwo;

    private Handler handler = new Handler();

    private boolean started;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
      super.onCreate(savedInstanceState);
      appContext = this;
      rootLayout = new RelativeLayout(appContext);
      ViewGroup.LayoutParams rootParams = new ViewGroup.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
      setContentView(rootLayout, rootParams);
      //预览一
      previewOne = new PreviewSurface(appContext);
      RelativeLayout.LayoutParams previewOneParams = new RelativeLayout.LayoutParams(300, 300);
      previewOne.setLayoutParams(previewOneParams);
      rootLayout.addView(previewOne);
      //预览二
      previewTwo = new PreviewSurface(appContext);
      RelativeLayout.LayoutParams previewTwoParams = new RelativeLayout.LayoutParams(300, 300);
      // Both previews are 300 by 300 pixels; the second is shifted 400 pixels right so the two sit
      // side by side at the top left.
      previewTwoParams.leftMargin = 400;
      previewTwo.setLayoutParams(previewTwoParams);
      rootLayout.addView(previewTwo);
      //按钮一
      Button playButton = new Button(appContext);
      RelativeLayout.LayoutParams playButtonParams = new RelativeLayout.LayoutParams(100, 100);
      // Vertically centred at the left edge; the second button uses the same rule plus
      // ALIGN_PARENT_RIGHT to sit at the right edge.
      playButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
      playButton.setLayoutParams(playButtonParams);
      rootLayout.addView(playButton);
      //按钮二
      Button nextButton = new Button(appContext);
      RelativeLayout.LayoutParams nextButtonParams = new RelativeLayout.LayoutParams(100, 100);
      nextButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
       nextButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      nextButton.setLayoutParams(nextButtonParams);
      rootLayout.addView(nextButton);
      // The player must exist before either listener runs, because the click handlers use it
      // without a null check.
      initPlayer();
      playButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          try
          {
            ToastUtil.showToastWithDuration("okkkkkk="+started,Toast.LENGTH_SHORT);
            // reset returns the player to the Idle state that setDataSource requires, so a second
            // tap, or a switch from the other button, can load a new source.
            player.reset();
            // getCurrentHolder stays null until surfaceCreated has fired for this view.
            player.setDisplay(previewOne.getCurrentHolder());
            player.setDataSource(coursewareUrl);
            // Prepares in the background and playback starts in onPrepared; exceptions from a
            // wrong state or a bad source are only printed.
            player.prepareAsync();
          } catch (Exception e)
          {
            e.printStackTrace();
          }
        }
      });
      nextButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          try
          {
            player.reset();
            player.setDisplay(previewTwo.getCurrentHolder());
            player.setDataSource(videoUrl);
            player.prepareAsync();
          } catch (Exception e)
          {
            e.printStackTrace();
          }
        }
      });
    }


    private void initPlayer()
    {
      player = new VideoPlayer();
      player.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    @Override
    protected void onDestroy()
    {
      if (player != null)
      {
        player.release();
      }
      super.onDestroy();
    }

    /**
     * Registers itself for its own prepare, error, buffering and info events, so the activity
     * needs no separate listener objects.
     */
    class VideoPlayer extends MediaPlayer implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener,
      MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener
    {
      public VideoPlayer()
      {
        setOnPreparedListener(this);
        setOnErrorListener(this);
        setOnBufferingUpdateListener(this);
        setOnInfoListener(this);

      }

      @Override
      public boolean onError(MediaPlayer mp, int what, int extra)
      {
        // Error code -38 is only logged; every other code also shows a short toast.
        switch (what)
        {
          case -38:
            break;
          default:
            ToastUtil.showToastWithDuration("kkkk", Toast.LENGTH_SHORT);
            break;
        }
        LogUtils.logError("error" + what);
        // Returning true marks the error as handled, so MediaPlayer does not go on to call an
        // OnCompletionListener.
        return true;
      }

      @Override
      public void onPrepared(MediaPlayer mp)
      {
        ToastUtil.showToastWithDuration("pre", Toast.LENGTH_SHORT);
        LogUtils.logError("onPrepared");
        // Starts as soon as preparation finishes, on whatever display was set before prepareAsync.
        mp.start();
      }

      @Override
      public void onBufferingUpdate(MediaPlayer mp, int percent)
      {
        LogUtils.logError("onBufferingUpdate" + percent);
      }

      @Override
      public boolean onInfo(MediaPlayer mp, int what, int extra)
      {
        LogUtils.logError("onInfo" + what + "what" + extra);
        // Returning false leaves the info event unhandled; it is only logged.
        return false;
      }
    }

    /**
     * Keeps the holder passed to surfaceCreated so the player can draw into this view; size
     * changes and destruction are ignored, so the stored holder is kept after the surface is
     * destroyed.
     */
    class PreviewSurface extends SurfaceView implements SurfaceHolder.Callback
    {
      private SurfaceHolder holder;

      public PreviewSurface(Context context)
      {
        super(context);
        SurfaceHolder surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
      }

      public SurfaceHolder getCurrentHolder()
      {
        return holder;
      }

      @Override
      public void surfaceCreated(SurfaceHolder holder)
      {
        this.holder = holder;
      }

      @Override
      public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
      {
      }

      @Override
      public void surfaceDestroyed(SurfaceHolder holder)
      {
      }
    }
  }
