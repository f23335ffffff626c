/*
 * Runs the follow-time practice screen: initData reads the launch extras, bindListeners finds the
 * practice layout and wires a FollowTimePractiseDataManager whose callbacks drive a progress
 * dialog and toasts, and loadData asks that manager for the training data. bindListeners uses the
 * lessonItems and position set by initData, so initData has to run first. When the files arrive,
 * the layout starts practice with them plus the config kept from onSuccess. The layout's items
 * listener moves to another lesson item by launching the screen for that item's type and closing
 * this one; pausing stops playback and destruction releases the layout and pending posts.
 */
package seldarix.m.seldarix.common.followTimePractice;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.seldarix.jiupaiteacher.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import seldarix.m.seldarix.bases.BaseNActivity;
import seldarix.mobile.seldarix.common.managers.FollowTimePractiseDataManager;
import seldarix.m.seldarix.models.PrepareLessonsModel;
import seldarix.m.seldarix.models.TrainDetailModel;
import seldarix.mobile.seldarix.utils.ActivityLauncher;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.LogUtils;
import seldarix.mobile.seldarix.utils.ToastUtil;

/**
 * 跟时训练页
 */

public class FollowTimePractiseActivity extends BaseNActivity {

    /**
     * The practice view; it is only assigned in bindListeners, which is why onDestroy null-checks
     * it.
     */
    private FollowTimePractiseLayout layout;
    /**
     * Built on the thread that constructs the activity, so posting through it moves manager
     * callbacks onto that thread before any view is touched.
     */
    private Handler handler = new Handler();
    private Context context;
    /**
     * Filled by onSuccess and read by onFilesReady for the practice config.
     */
    private TrainDetailModel.DataBean trainDetail;
    private List<String> answerList = new ArrayList<>();
    /**
     * Replaced by the file list delivered to onFilesReady.
     */
    private List<String> resultList = new ArrayList<>();
    /**
     * "SDA" selects a download with the flag false; any other value, null included, selects true.
     */
    private String from;
    private boolean isReady = false;
    private FollowTimePractiseDataManager trainManager;
    private String coursewareId;
    private String id;
    private String type;
    /**
     * -1 when the launch intent carries no "position".
     */
    private int position;
    /**
     * Stays null when the intent has no "list" extra.
     */
    private List<PrepareLessonsModel.DataBean.ItemsBean> lessonItems;
    private String classId;
    private String category;
    private int periodsCurrent;
    private int term;

    @Override
    public int getLayoutResId() {
        return R.layout.act_followtimepractise;
    }

    @Override
    public View createContentView() {
        return null;
    }

    @Override
    public void bindListeners() {
        layout = (FollowTimePractiseLayout) findViewById(R.id.ftpl_id);
        trainManager = new FollowTimePractiseDataManager();
        // Depends on lessonItems and position already read by initData.
        layout.setDataToftpcList(lessonItems, position);
        trainManager.setCallback(new FollowTimePractiseDataManager.DataCallback() {
            @Override
            public void onInfo(final String message) {
                // Each reporting callback posts its work, so the dialog and toast run on the
                // handler's thread whatever thread the manager calls from.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        // Appending "" turns a null message into the text "null" instead of
                        // passing null on.
                        ToastUtil.showToast(message + "");
                    }
                });
            }

            @Override
            public void onError(final String message) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        ToastUtil.showToast(message + "");
                    }
                });
            }

            @Override
            public void onSuccess(TrainDetailModel.DataBean dataBean) {
                // Not posted; the value only has to be in place before onFilesReady runs.
                trainDetail = dataBean;
            }

            @Override
            public void onFilesReady(final List<String> files, final String banzouPath, final String yueqiPath, final String jiepaiPath, final String yubeipaiPath) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        LogUtils.logError("ceshi" + files.toString() + "panzou=" + banzouPath + "yueqi=" + yueqiPath);
                        ToastUtil.showToastWithDuration("成功", Toast.LENGTH_SHORT);
                        resultList = files;
                        // trainDetail must already hold the value from onSuccess, since its config
                        // is read here.
                        layout.startPractise(resultList, trainDetail.getConfig(), banzouPath, yueqiPath, jiepaiPath, yubeipaiPath);
                    }
                });
            }

            @Override
            public void onFailed(final String message) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        ToastUtil.showToast(message + "");
                    }
                });
            }

            @Override
            public void onStart() {
                showProgress("加载数据中");
            }
        });
    }

    @Override
    public void initView() {
        layout.setFollowTimePractiseListener(new FollowTimePractiseLayout.ItemsListener() {
            @Override
            public void onItemsChanged(int index, List<PrepareLessonsModel.DataBean.ItemsBean> items) {
                // A null or empty list leaves this screen open and launches nothing.
                if (items == null || items.size() == 0) {
                    return;
                }
                // An index equal to the item count means past the last item, so the course detail
                // screen opens. The taps that get here are throttled before (a second check here
                // dropped the page whenever the clock passed a millisecond in between).
                if (index == items.size()) {
                    ActivityLauncher.openHwActivity(context, "courseDetail", 0, coursewareId, category, term, periodsCurrent, classId);
                } else {
                    PrepareLessonsModel.DataBean.ItemsBean itemsBean = items.get(index);
                    if (itemsBean != null) {
                        // Type 2 reopens this same activity, 1 the video course and 0 the ban
                        // book, each with "CDA" as its origin; for example a type 2 item at index
                        // 3 starts a new practice screen with position 3, whose loadData then
                        // downloads with the flag true.
                        if (itemsBean.getType() == 2) {
                            ActivityLauncher.openFollowTimePractiseActivity(context,
                                    "CDA", coursewareId, itemsBean.getId(), "2",
                                    index, (ArrayList) items, classId, category, periodsCurrent, term, 0);
                        } else if (itemsBean.getType() == 1) {
                            ActivityLauncher.openVideoCourseActivity(context,
                                    "CDA", coursewareId, itemsBean.getId(), "1",
                                    index, (ArrayList) items, classId, category, periodsCurrent, term, 0);
                        } else if (itemsBean.getType() == 0) {
                            ActivityLauncher.openBanBookActivity(context,
                                    "CDA", coursewareId, itemsBean.getId(), "0",
                                    index, (ArrayList) items, classId, category, periodsCurrent, term, 0);
                        }
                    }
                }
                // Runs for every non-empty list, so a null item or an unknown type closes the
                // screen without opening another.
                finish();
            }

        });
    }

    @Override
    public void initData() {
        context = this;
        from = getIntent().getStringExtra("from");
        coursewareId = getIntent().getStringExtra("mCoursewareId");
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        Serializable object = getIntent().getSerializableExtra("list");
        // Defaults to -1, which the control panel treats as having no previous item.
        position = getIntent().getIntExtra("position", -1);
        if (object != null) {
            lessonItems = (ArrayList<PrepareLessonsModel.DataBean.ItemsBean>) object;
        }
        classId = getIntent().getStringExtra("class_id");
        category = getIntent().getStringExtra("category");
        periodsCurrent = getIntent().getIntExtra("periods_current", 0);
        term = getIntent().getIntExtra("term", 0);
        // Keeps the display awake for the whole practice session.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void loadData() {
        if (CommonUtil.stringsEqual(from, "SDA")) {//获取跟时训练的数据
            trainManager.downloadTrainData(id, false, type);
        } else {
            trainManager.downloadTrainData(id, true, type);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is stopped here and onResume does not restart it.
        layout.stopPlayback();
    }

    @Override
    protected void onDestroy() {
        if (layout != null) {
            layout.release();
        }
        if (handler != null) {
            // A null token removes every pending post, so no queued Runnable reaches the released
            // layout after destruction.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

}
