/*
 * Shows a page image for one lesson item and hosts a FollowTimePractiseControl that lets the user
 * move to another item or publish and leave. Intent extras are read into fields first.
 * bindListeners then builds the control and both managers, and initView wires their callbacks;
 * loadData starts the download. initView and loadData use objects created in bindListeners, so
 * that call must come first. Loader callbacks post onto the shared handler, and onFilesReady shows
 * the image from a local cache or from the network. Every exit through the control or the back key
 * goes through finishWithResult, which releases the handler, control and homework manager before
 * finishing.
 */
package seldarix.m.seldarix.common.activitys;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.seldarix.jiupaiteacher.R;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import seldarix.m.seldarix.bases.BaseApplication;
import seldarix.m.seldarix.bases.BaseNActivity;
import seldarix.m.seldarix.common.followTimePractice.FollowTimePractiseControl;
import seldarix.m.seldarix.common.followTimePractice.PracticeCallback;
import seldarix.mobile.seldarix.common.managers.FollowTimePractiseDataManager;
import seldarix.mobile.seldarix.common.managers.HomeworkManager;
import seldarix.m.seldarix.models.PrepareLessonsModel;
import seldarix.m.seldarix.models.TrainDetailModel;
import seldarix.mobile.seldarix.utils.ActivityLauncher;
import seldarix.mobile.seldarix.utils.BitmapUtils;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.FileUtils;
import seldarix.mobile.seldarix.utils.HashUtils;
import seldarix.mobile.seldarix.utils.LogUtils;
import seldarix.mobile.seldarix.utils.ToastUtil;
import seldarix.mobile.seldarix.utils.ViewUtils;

public class BanBookActivity extends BaseNActivity {

    private ZgTcZoomImageView bgImage;
    private RelativeLayout contentLayout;

    /**
     * Created in bindListeners and given the item list and current position; its callbacks drive
     * navigation, closing and publishing.
     */
    public FollowTimePractiseControl control;
    private FollowTimePractiseDataManager loader;

    private Context context;

    private String bookId;
    private String type;
    private String documentsId;

    /**
     * Index of the current item in itemList; -1 when the intent has no "position" extra.
     */
    private int position;
    /**
     * Stays null when the intent carries no "list" extra, and openItem then returns without
     * navigating.
     */
    private List<PrepareLessonsModel.DataBean.ItemsBean> itemList;


    /**
     * Set only by finishWithResult, just before finish(), so onStop can tell a closing screen from
     * one that is merely hidden.
     */
    private boolean finishing;
    /**
     * Built with the no-argument constructor while the activity is created, so posted runnables
     * run on that thread's looper; loader callbacks go through it before touching views.
     */
    private Handler handler = new Handler();
    private HomeworkManager dataManager;
    private String classId;
    private int periodsCurrent;

    @Override
    public void initData() {
        context = this;
        documentsId = getIntent().getStringExtra("mCoursewareId");
        bookId = getIntent().getStringExtra("id");

        type = getIntent().getStringExtra("type");

        // The list extra is the ArrayList of items passed by the launching screen; the cast below
        // is unchecked.
        Serializable intentList = getIntent().getSerializableExtra("list");
        position = getIntent().getIntExtra("position", -1);
        if (intentList != null) {
            itemList = (ArrayList<PrepareLessonsModel.DataBean.ItemsBean>) intentList;
        }

        classId = getIntent().getStringExtra("class_id");

        category = getIntent().getStringExtra("category");
        // Defaults to 0 when absent; it is later sent as text to leaveHomework and passed on when
        // opening the next item.
        periodsCurrent = getIntent().getIntExtra("periods_current", 0);
        term = getIntent().getIntExtra("term", 0);

    }

    @Override
    public int getLayoutResId() {
        return R.layout.act_banbook;
    }

    @Override
    public View createContentView() {
        return null;
    }

    @Override
    public void bindListeners() {
        dataManager = new HomeworkManager();
        // Cleared here and set back to true only after leaveHomework succeeds, just before that
        // path finishes the activity.
        ViewUtils.finishOnDestroy = false;

        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        bgImage = (ZgTcZoomImageView) findViewById(R.id.iv_bg);
        control = new FollowTimePractiseControl(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        control.setLayoutParams(lp);
        contentLayout.addView(control);
        control.resetPlayControls();

        loader = new FollowTimePractiseDataManager();
        // Gives the control the whole list and the current index so it can report the user's pick
        // through setLessonItems.
        control.setDataToList(itemList, position);
    }

    @Override
    public void loadData() {
        // Progress, errors and the image URL for this download arrive through the callback set in
        // initView.
        loader.downloadTrainData(bookId, true, type);
    }


    private String category;
    private int term;

    @Override
    public void initView() {
        dataManager.setListener(new HomeworkManager.HomeworkListener() {
            @Override
            public void onHomeworkFound() {

            }

            @Override
            public void onHomeworkMissing() {

            }

            @Override
            public void onLeaveSucceeded() {
                // Progress was shown by the finish callback before leaveHomework was sent, so both
                // outcomes dismiss it.
                dismissProgress();
                ViewUtils.finishOnDestroy = true;
                finishWithResult(0);
            }

            @Override
            public void onLeaveFailed(String message) {
                dismissProgress();
                // Concatenating with "" turns a null message into the text "null" instead of
                // throwing.
                ToastUtil.showToast("" + message);
            }
        });

        loader.setCallback(new FollowTimePractiseDataManager.DataCallback() {

            @Override
            public void onInfo(String message) {
                // Each loader callback posts to the handler, so the dialog and toast are handled
                // on the handler's thread whichever thread the loader calls from.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        ToastUtil.showToast("" + message);
                    }
                });
            }

            @Override
            public void onError(String message) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        ToastUtil.showToast("" + message);
                    }
                });
            }

            @Override
            public void onSuccess(TrainDetailModel.DataBean dataBean) {
            }

            @Override
            public void onFilesReady(List<String> filePaths, final String imgUrl, String greenUrl, String redUrl, String yellowUrl) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        if (!TextUtils.isEmpty(imgUrl)) {
                            LogUtils.logInfo("地址:" + imgUrl);
                            if (!TextUtils.isEmpty(imgUrl)) {
                                // 已缓存到本地时从文件加载，否则从网络地址加载
                                String hashUrl = HashUtils.hash(imgUrl.getBytes());
                                // The cache file name is the hash of the URL bytes, looked up in
                                // the "gptrain_edu" directory; if it exists the image is decoded
                                // from disk, otherwise the same URL is fetched from the network.
                                if (FileUtils.isSdFileExists(hashUrl, "gptrain_edu")) {
                                    String img = FileUtils.getSdFilePath(hashUrl, "gptrain_edu");
                                    LogUtils.logInfo("新地址:" + img);
                                    // Loading with the application context ties the request to the
                                    // application, not this activity; the target casts the result
                                    // to Bitmap and sets it on the background image.
                                    Glide.with(BaseApplication.appContext).load(new File(img)).asBitmap().into(new SimpleTarget() {
                                        @Override
                                        public void onResourceReady(Object resource, GlideAnimation animation) {
                                            setBitmap((Bitmap) resource, animation);
                                        }

                                        public void setBitmap(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                                            bgImage.setImageBitmap(bitmap);
                                        }
                                    });
                                } else {
                                    Glide.with(BaseApplication.appContext).load(imgUrl).asBitmap().into(new SimpleTarget() {
                                        @Override
                                        public void onResourceReady(Object resource, GlideAnimation animation) {
                                            setBitmap((Bitmap) resource, animation);
                                        }

                                        public void setBitmap(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                                            bgImage.setImageBitmap(bitmap);
                                        }
                                    });
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailed(String message) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        ToastUtil.showToast("" + message);
                    }
                });
            }

            @Override
            public void onStart() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showProgress("加载数据中");
                    }
                });
            }
        });

        control.setFollowTimePractiseControlListener(new PracticeCallback() {
            @Override
            public void setMetronomeVolume(float volume) {

            }

            @Override
            public void setAccompanimentVolume(float volume) {

            }

            @Override
            public void setInstrumentVolume(float volume) {

            }

            @Override
            public void setPlaybackSpeed(float speed) {

            }

            @Override
            public void start() {

            }

            @Override
            public void pause() {

            }

            @Override
            public void toggleRepeat() {

            }

            @Override
            public void close() {
                finishWithResult(0);
            }

            @Override
            public void setLessonItems(int position, List<PrepareLessonsModel.DataBean.ItemsBean> lessonsModelList) {
                openItem(position, lessonsModelList);
            }

            @Override
            public void finish() {
                // Skipped when CommonUtil.isClickThrottled(500) reports the tap as throttled;
                // otherwise the leaveHomework listener ends the screen on success or shows the
                // message on failure.
                if (!CommonUtil.isClickThrottled(500)) {
                    showProgress("发布作业中。。。");
                    // periodsCurrent is sent as text, e.g. 3 becomes "3".
                    dataManager.leaveHomework(classId, "" + periodsCurrent);

                }
            }
        });
    }

    /**
     * Opens the screen for the chosen item's type and then closes this one, so the new item
     * replaces this page rather than stacking on it.
     */
    private void openItem(int position, List<PrepareLessonsModel.DataBean.ItemsBean> itemList) {
        // Returns without finishing when there is nothing to open or position equals the list
        // size, e.g. index 5 in a five-item list; this screen then stays open.
        if (itemList == null || itemList.size() == 0 || position == itemList.size()) {
            return;
        }
        PrepareLessonsModel.DataBean.ItemsBean itemsBean = itemList.get(position);
        if (null != itemsBean) {
            // Type 2 opens the follow-time practice screen, type 1 the video course and type 0
            // another BanBookActivity, each with the same list, class, category, period and term.
            // Example: index 1 pointing at an item of type 1 launches the video course with type
            // "1" and position 1.
            if (itemsBean.getType() == 2) {

                ActivityLauncher.openFollowTimePractiseActivity(context, "CDA", documentsId, itemsBean.getId(),
                        "2", position, (ArrayList<PrepareLessonsModel.DataBean.ItemsBean>) itemList, classId, category, periodsCurrent, term, 0);
            } else if (itemsBean.getType() == 1) {

                ActivityLauncher.openVideoCourseActivity(context, "CDA", documentsId, itemsBean.getId(),
                        "1", position, (ArrayList<PrepareLessonsModel.DataBean.ItemsBean>) itemList, classId, category, periodsCurrent, term, 0);
            } else if (itemsBean.getType() == 0) {

                ActivityLauncher.openBanBookActivity(context, "CDA", documentsId, itemsBean.getId(),
                        "0", position, (ArrayList<PrepareLessonsModel.DataBean.ItemsBean>) itemList, classId, category, periodsCurrent, term, 0);
            }
        }
        // Reached for a null item and for any type, so an item of another type opens nothing yet
        // still closes this screen.
        finishWithResult(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键：释放资源后关闭
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Returning true keeps the base class from also handling the back key.
            finishWithResult(0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs from both finishWithResult and onDestroy, so a normal close calls it twice; the null
     * checks cover a destroy before bindListeners created these objects.
     */
    private void releaseResources() {
        // A null token removes every pending runnable, so no queued loader callback reaches the
        // views after closing.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        if (control != null)
            control.release();
        if (dataManager != null)
            dataManager.release();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The background bitmap is recycled only when the close came through finishWithResult; a
        // screen that is only stopped keeps its image.
        if (finishing) {
            BitmapUtils.recycleView(bgImage);
            System.gc();

        }
    }

    private void finishWithResult(int result) {
        releaseResources();
        // finishing must be set before finish() so that the following onStop sees it.
        finishing = true;
        finish();
    }

    @Override
    protected void onDestroy() {
        releaseResources();
        super.onDestroy();
    }


}
