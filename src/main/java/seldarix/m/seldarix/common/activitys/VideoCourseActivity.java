/*
 * Plays one video lesson from a course and lets the learner step to the previous or next lesson in
 * the list passed in by the launching screen. The intent supplies the course, the lesson list and
 * the current position. bindListeners builds the lesson-list overlay and the previous/next bar
 * from them, and loadData asks the data manager for the lesson's files. The manager's callbacks,
 * posted to the activity's handler, choose a cached file or the remote URL and start the player.
 * Moving to another lesson opens a new screen of the matching kind and finishes this one,
 * releasing the player, pending handler work and the network listener.
 */
package seldarix.m.seldarix.common.activitys;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.seldarix.jiupaiteacher.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import seldarix.m.seldarix.bases.BaseNActivity;
import seldarix.m.seldarix.common.followTimePractice.FollowTimePractiseCourseList;
import seldarix.mobile.seldarix.common.managers.FollowTimePractiseDataManager;
import seldarix.mobile.seldarix.common.managers.NetManager;
import seldarix.m.seldarix.common.views.CourseNextAndPreLayout;
import seldarix.m.seldarix.common.views.MCutViderPlayer;
import seldarix.m.seldarix.models.PrepareLessonsModel;
import seldarix.m.seldarix.models.TrainDetailModel;
import seldarix.mobile.seldarix.utils.ActivityLauncher;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.FileUtils;
import seldarix.mobile.seldarix.utils.HashUtils;
import seldarix.mobile.seldarix.utils.LogUtils;
import seldarix.mobile.seldarix.utils.ToastUtil;
import seldarix.mobile.seldarix.utils.UserInfoManager;

/**
 *课件学习界面
 */

public class VideoCourseActivity extends BaseNActivity
{

  @Override
  public void initData()
  {
    context = this;
    // The courseware id is forwarded to every screen opened from here, while id and type select
    // what loadData downloads.
    coursewareId = getIntent().getStringExtra("mCoursewareId");
    courseId = getIntent().getStringExtra("id");
    courseType = getIntent().getStringExtra("type");

    Serializable data = getIntent().getSerializableExtra("list");
    // -1 when no position was sent; with a list of two or more, prevIndex then becomes -2 and the
    // previous button is disabled.
    position = getIntent().getIntExtra("position", -1);

    if (data != null)
    {
      // Unchecked cast: the extra is expected to be an ArrayList of lesson items; when it is
      // absent, lessons stays null and bindListeners hides the previous/next bar.
      lessons = (ArrayList<PrepareLessonsModel.DataBean.ItemsBean>) data;
    }
    classId = getIntent().getStringExtra("class_id");
    category = getIntent().getStringExtra("category");
    // Period and term default to 0 and are only forwarded to the screens opened by playLesson.
    currentPeriod = getIntent().getIntExtra("periods_current", 0);
    term = getIntent().getIntExtra("term", 0);
  }

  @Override
  public int getLayoutResId()
  {
    return R.layout.act_videocourse;
  }

  @Override
  public View createContentView()
  {
    return null;
  }

  /**
   * Downloads the lesson's data; its callback, set in initView, ends in onFilesReady, which starts
   * playback.
   */
  private FollowTimePractiseDataManager dataLoader;

  private RelativeLayout contentLayout;

  private MCutViderPlayer videoPlayer;

  private Context context;

  private String coursewareId;

  private String courseId;

  private String courseType;

  private List<PrepareLessonsModel.DataBean.ItemsBean> lessons;

  private int position;

  private String classId;

  private String category;

  private int currentPeriod;

  private int term;

  /**
   * Full-screen lesson list laid over the content in bindListeners and kept hidden until the
   * player asks for it.
   */
  private FollowTimePractiseCourseList practiceList;

  /**
   * Its receiver is registered in onResume and unregistered in onPause; a listener is attached
   * only when the video is streamed rather than read from a cached file.
   */
  private NetManager netManager;

  @Override
  public void bindListeners()
  {
    // Uses context and lessons set by initData, so initData must already have run.
    contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
    videoPlayer = (MCutViderPlayer) findViewById(R.id.mcvp_id);
    practiceList = new FollowTimePractiseCourseList(context);
    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    practiceList.setLayoutParams(lp);
    contentLayout.addView(practiceList);
    // Added hidden, so it covers the player only after onShowCourseList shows it.
    practiceList.hide();
    nextPrevLayout = (CourseNextAndPreLayout) findViewById(R.id.cnap);
    nextPrevLayout.setKeepVisible(true);
    nextPrevLayout.showButtons();
    practiceList.setDataToList(lessons, position);
    if (lessons != null && lessons.size() > 1)
    {
      prevIndex = position - 1;
      nextIndex = position + 1;
      boolean showPre = prevIndex >= 0;
      // nextIndex may equal lessons.size(): with 3 lessons at position 2, nextIndex is 3, the next
      // button stays enabled, and playLesson(3) opens the course detail instead of a lesson.
      boolean showNext = !(nextIndex > lessons.size());
      nextPrevLayout.setStatus(showPre, showNext);
    } else
    {
      // With one lesson or no list there is nothing to step to, so the whole bar is removed.
      nextPrevLayout.setVisibility(View.GONE);
    }
    dataLoader = new FollowTimePractiseDataManager();
    //创建网络切换类，监听网络的变化
    netManager = new NetManager(this);
  }

  @Override
  public void loadData()
  {
    dataLoader.downloadTrainData(courseId, true, courseType);
  }

  @Override
  public void initView()
  {
    // 点击上一课下一课的事件响应
    nextPrevLayout.setCourseNextAndPreLayoutLinstener(new CourseNextAndPreLayout.NextPreListener()
    {
      @Override
      public void onPreClick()
      {
        // Taps within 500 ms of the last throttled click are ignored.
        if (!CommonUtil.isClickThrottled(500))
        {
          // prevIndex is fixed from the starting position; it never changes here because any
          // lesson switch finishes this activity.
          if (lessons != null && prevIndex >= 0 && prevIndex < lessons.size())
          {
            playLesson(prevIndex, lessons);
          }
        }
      }

      @Override
      public void onNextClick()
      {
        if (!CommonUtil.isClickThrottled(500))
        {
          // Accepts lessons.size() as a target so that a next tap on the last lesson reaches the
          // course-detail branch of playLesson.
          if (lessons != null && nextIndex > 0 && nextIndex <= lessons.size())
          {
            playLesson(nextIndex, lessons);
          }
        }
      }
    });
    practiceList.setFollowTimePractiseCourseListListener(new FollowTimePractiseCourseList.Listener()
    {
      @Override
      public void onItemSelected(int position, List<PrepareLessonsModel.DataBean.ItemsBean> lessons)
      {
        // Picking from the overlay uses the overlay's own position and list, with no click
        // throttle.
        playLesson(position, lessons);
      }

      @Override
      public void onClose()
      {
      }
    });
    videoPlayer.setPlaybackListener(new MCutViderPlayer.PlaybackListener()
    {
      @Override
      public void onPercentUpdate(int percent)
      {

      }

      @Override
      public void onProgressUpdate(int currPosi, int totalPosi)
      {

      }

      @Override
      public void onShowCourseList()
      {
        ToastUtil.showToastWithDuration("ikkk"+practiceList.getVisibility()+"cccc0", Toast.LENGTH_SHORT);
        if(null != practiceList && practiceList.getVisibility()!=View.VISIBLE)
        {
          practiceList.show();
        }
      }

      @Override
      public void onShowControls()
      {
        if(nextPrevLayout != null)
          nextPrevLayout.showButtons();
      }

      @Override
      public void onHideControls()
      {
        if(nextPrevLayout != null)
          nextPrevLayout.hideButtons();
      }
    });
    dataLoader.setCallback(new FollowTimePractiseDataManager.DataCallback()
    {
      @Override
      public void onStart()
      {
        // Each callback posts its UI work to handler, which was created on the thread that built
        // this activity, so dialogs and toasts run there whatever thread the data manager reports
        // from.
        handler.post(new Runnable()
        {
          @Override
          public void run()
          {
            showProgress("加载数据中");
          }
        });
      }

      @Override
      public void onInfo(final String s)
      {
        handler.post(new Runnable()
        {
          @Override
          public void run()
          {
            dismissProgress();
            ToastUtil.showToast("" + s);
          }
        });
      }

      @Override
      public void onError(final String s)
      {
        handler.post(new Runnable()
        {
          @Override
          public void run()
          {
            dismissProgress();
            ToastUtil.showToast("" + s);
          }
        });

      }

      @Override
      public void onSuccess(TrainDetailModel.DataBean data)
      {

      }

      @Override
      public void onFilesReady(List<String> basicList, final String videoUrl, final String videoSize, final String pptUrl, final String pptSize)
      {
        handler.post(new Runnable()
        {
          @Override
          public void run()
          {
            dismissProgress();
            // Without a video URL, only the progress dialog is closed and nothing plays.
            if (TextUtils.isEmpty(videoUrl))
              return;
            LogUtils.logInfo("视频地址:" + videoUrl);
            if (!TextUtils.isEmpty(videoUrl))
            {
              // The hash of the URL is the name a cached copy would have in the gptrain_edu
              // folder; if that file exists it is played locally, otherwise the URL is streamed.
              String path = HashUtils.getHash(videoUrl.getBytes());
              if (FileUtils.isSdFileExists(path, "gptrain_edu"))
              {
                String realPath = FileUtils.getSdFilePath(path, "gptrain_edu");
                LogUtils.logInfo("视频新地址:" + realPath);
                playUrl = realPath;
                if(videoPlayer != null)
                  videoPlayer.setLocalVideo(true);
              }else
              {
                if(videoPlayer != null){
                  // Only streaming needs the network listener, which can pause playback when the
                  // device switches to mobile data.
                  listenNetChanges();
                  videoPlayer.setLocalVideo(false);
                }
                playUrl = videoUrl;
              }
            }
            playVideo();
          }
        });


      }

      @Override
      public void onFailed(final String s)
      {
        handler.post(new Runnable()
        {
          @Override
          public void run()
          {
            dismissProgress();
            ToastUtil.showToast("" + s);
          }
        });
      }
    });
  }

  /*
  *
  *上一课，下一课的点击事件
  *
  * */
  private void playLesson(int position, List<PrepareLessonsModel.DataBean.ItemsBean> lessons)
  {
    // An empty or missing list does nothing and leaves the page open.
    if (lessons == null || lessons.size() == 0)
      return;
    if (position == lessons.size())
    {
      // 超出课程列表时跳转课程详情 (onNextClick has throttled this tap already; a second check
      // here dropped it whenever the clock passed a millisecond in between)
      ActivityLauncher.openHwActivity(context, "courseDetail", 0, coursewareId, category, term, currentPeriod, classId);
    } else
    {
      // Each lesson type opens its own screen with the full list and the chosen position, so that
      // screen can offer previous and next again; a type other than 0, 1 or 2 opens nothing, but
      // the page still closes below.
      PrepareLessonsModel.DataBean.ItemsBean item = lessons.get(position);
      if (item != null)
      {
        if (item.getType() == 2)
        {
          ActivityLauncher.openFollowTimePractiseActivity(context, "CDA", coursewareId, item.getId(), "2", position, (ArrayList<PrepareLessonsModel.DataBean.ItemsBean>) lessons, classId,
            category, currentPeriod, term, 0);
        } else if (item.getType() == 1)
        {
          ActivityLauncher.openVideoCourseActivity(context, "CDA", coursewareId, item.getId(), "1", position, (ArrayList<PrepareLessonsModel.DataBean.ItemsBean>) lessons, classId,
            category,
            currentPeriod, term, 0);
        } else if (item.getType() == 0)
        {
          ActivityLauncher.openBanBookActivity(context, "CDA", coursewareId, item.getId(), "0", position, (ArrayList<PrepareLessonsModel.DataBean.ItemsBean>) lessons, classId, category,
            currentPeriod, term, 0);
        }
      }
    }
    // Runs after whichever screen was started, so this activity finishes once the next one is on
    // its way.
    closePage(0);
  }

  private String adUrl = "";

  private String playUrl;

  public void listenNetChanges()
  {
    // The listener only fires while the receiver is registered, between onResume and onPause.
    netManager.setListener(new NetManager.NetStateListener()
    {
      @Override
      public void onWifiConnected()
      {
        ToastUtil.showToastWithDuration("wifi",Toast.LENGTH_SHORT);

      }

      @Override
      public void onMobileConnected()
      {
        ToastUtil.showToastWithDuration("mobile",Toast.LENGTH_SHORT);
        // On mobile data, a playing video is paused unless the user's stored network-check setting
        // returns true.
        if (!UserInfoManager.getInstance().getNetCheck())
        {
          if(videoPlayer != null )
          {
            if(videoPlayer.isPlaying){
              videoPlayer.pauseVideo();
            }
          }
        }
      }

      @Override
      public void onNetworkUnavailable()
      {
        ToastUtil.showToastWithDuration("nonono",Toast.LENGTH_SHORT);

      }
    });
  }

  private void playVideo()
  {
    try
    {
      // A non-empty adUrl is played first and marked as an ad; otherwise playUrl, set by
      // onFilesReady, is played as the main video.
      if (!TextUtils.isEmpty(adUrl))
      {
        videoPlayer.setFirstVedioImg(adUrl);
        videoPlayer.startPlay(adUrl, "广告", true);
      } else if (!TextUtils.isEmpty(playUrl))
      {
        videoPlayer.setFirstVedioImg(playUrl);
        videoPlayer.startPlay(playUrl, "主视频", false);
      } else
      {
        ToastUtil.showToast("无视频可加载");
      }
    } catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  private CourseNextAndPreLayout nextPrevLayout;

  private int prevIndex;

  private int nextIndex;

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Back goes through closePage, so resources are released before the page finishes instead of
    // using the default back handling.
    if (KeyEvent.KEYCODE_BACK == keyCode)
    {
      closePage(0);
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }



  private Handler handler = new Handler();

  @Override
  protected void onResume()
  {
    super.onResume();
   //注册网络
    if(netManager != null)
    {
      netManager.registerReceiver();
    }
  }

  @Override
  protected void onPause()
  {
    // The player is told about the pause and the network receiver is dropped; onResume registers
    // it again.
    super.onPause();
    if (videoPlayer != null)
      videoPlayer.onActivityPause();
    //网络释放
    if(netManager != null)
    {
      netManager.unregisterReceiver();
    }
  }


  private void releaseResources()
  {
    if(null != handler)
    {
      // Passing null removes every pending callback, so posted dialog, toast or playback work does
      // not run after the page is released.
      handler.removeCallbacksAndMessages(null);
    }
    if (null != videoPlayer)
      videoPlayer.release();
    //网络释放
      if(netManager != null)
      {
         netManager.clearListener();
      }
    //下一个，上一个
    if(nextPrevLayout!= null){
      nextPrevLayout.release();
    }


  }

  private void closePage(int resultCode)
  {
    // Releases before finishing; onDestroy runs releaseResources once more afterwards.
    releaseResources();
    finish();
  }

  @Override
  protected void onDestroy()
  {
    releaseResources();
    super.onDestroy();
  }
}
