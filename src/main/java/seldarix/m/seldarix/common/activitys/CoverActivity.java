/*
 * Shows a lesson's cover image and, when it is tapped, opens the matching lesson page and closes
 * itself. The intent carries the lesson ids, type, class and term data, lesson list and cover URL.
 * initData stores them as they are so the tap handler can forward them to the chosen lesson
 * activity. The image comes from a local file named by a hash of the URL when one exists,
 * otherwise from the URL itself. The back key, back arrow and tap all exit through closePage,
 * which marks the bitmap for recycling in onStop.
 */
package seldarix.m.seldarix.common.activitys;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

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
import seldarix.m.seldarix.common.views.TitleLayout;
import seldarix.m.seldarix.models.PrepareLessonsModel;
import seldarix.mobile.seldarix.utils.ActivityLauncher;
import seldarix.mobile.seldarix.utils.BitmapUtils;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.FileUtils;
import seldarix.mobile.seldarix.utils.HashUtils;
import seldarix.mobile.seldarix.utils.LogUtils;

/**
 * 引导页
 */
public class CoverActivity extends BaseNActivity {
    private Context context;
    private TitleLayout titleLayout;
    private ImageView coverImage;
    private String id;
    private String mCoursewareId;
    private String type;
    private List<PrepareLessonsModel.DataBean.ItemsBean> itemList;
    private int position;
    private String from;
    private String category;
    private int periodsCurrent;
    private String classId; // 班级id
    private int term;  // 学期
    private String coverUrl;  // 引导页图片地址

    /**
     * position defaults to -1, and term and periodsCurrent default to 0. The lesson list is kept
     * only when the extra is present; otherwise it stays null and null is forwarded.
     */
    @Override
    public void initData() {
        context = this;
        from = getIntent().getStringExtra("from");
        id = getIntent().getStringExtra("id");
        mCoursewareId = getIntent().getStringExtra("mCoursewareId");
        type = getIntent().getStringExtra("type");
        Serializable serializableExtra = getIntent().getSerializableExtra("list");
        position = getIntent().getIntExtra("position", -1);
        if (serializableExtra != null) {
            itemList = (ArrayList<PrepareLessonsModel.DataBean.ItemsBean>) serializableExtra;
        }
        classId = getIntent().getStringExtra("class_id");
        category = getIntent().getStringExtra("category");
        periodsCurrent = getIntent().getIntExtra("periods_current", 0);
        term = getIntent().getIntExtra("term", 0);
        coverUrl = getIntent().getStringExtra("cover");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.act_cover;
    }

    @Override
    public View createContentView() {
        return null;
    }

    /**
     * The title bar shows only the back arrow, with no title text or right-side items.
     */
    @Override
    public void bindListeners() {
        titleLayout = (TitleLayout) findViewById(R.id.tl_title);
        titleLayout.setTitleLayoutContent("", R.drawable.fanhuijiantou, "", "", 0);
        titleLayout.setBackgrouncColor(16777215);

        coverImage = (ImageView) findViewById(R.id.iv_cover);
    }

    @Override
    public void loadData() {
        // Without a cover URL nothing is loaded and the image view keeps its layout default.
        if (!TextUtils.isEmpty(coverUrl)) {
            // The hash of the URL bytes is the file name looked for under the "gptrain_edu"
            // directory, so a saved copy is reused instead of loading the URL.
            String host = HashUtils.hash(coverUrl.getBytes());
            // 优先使用本地缓存的图片
            if (FileUtils.isSdFileExists(host, "gptrain_edu")) {
                String str = FileUtils.getSdFilePath(host, "gptrain_edu");
                LogUtils.logInfo("新地址:" + str);

                // Glide is given the application context, so the load is not bound to this
                // activity's lifecycle; the null check on coverImage guards the callback.
                Glide.with(BaseApplication.appContext)
                        .load(new File(str))
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {

                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                                showBitmap(resource, glideAnimation);
                            }

                            public void showBitmap(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                if (coverImage != null) {
                                    coverImage.setImageBitmap(resource);
                                }
                            }
                        });
            } else {
                Glide.with(BaseApplication.appContext)
                        .load(coverUrl)
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>(){
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                                showBitmap(resource, glideAnimation);
                            }

                            public void showBitmap(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                if (coverImage != null) {
                                    coverImage.setImageBitmap(resource);
                                }
                            }

                        });

            }
        }
    }

    @Override
    public void initView() {
        titleLayout.leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });
        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtil.isClickThrottled(500)) {
                    // Type 2 opens the follow-time practice page, 1 the video course page and 0
                    // the ban book page. Each gets the "CDA" source, the type as a string and a
                    // trailing 0. Any other type opens nothing, but the cover still closes.
                    int courseType = CommonUtil.parseIntOrZero(type);
                    if (courseType == 2) {
                        ActivityLauncher.openFollowTimePractiseActivity(context, "CDA", mCoursewareId, id, "2", position, (ArrayList<PrepareLessonsModel.DataBean.ItemsBean>) itemList, classId, category, periodsCurrent, term, 0);

                    } else if (courseType == 1) {
                        ActivityLauncher.openVideoCourseActivity(context, "CDA", mCoursewareId, id, "1", position, (ArrayList<PrepareLessonsModel.DataBean.ItemsBean>) itemList,classId, category, periodsCurrent, term, 0);
                    } else if (courseType == 0) {
                        ActivityLauncher.openBanBookActivity(context, "CDA", mCoursewareId, id, "0", position, (ArrayList<PrepareLessonsModel.DataBean.ItemsBean>) itemList, classId, category, periodsCurrent, term, 0);
                    }
                    closePage();
                }
            }
        });
    }

    /**
     * Back is consumed and routed through closePage, so the bitmap is recycled when the page
     * stops.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            closePage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Recycling runs only after closePage, so moving to the background keeps the image for a
     * return. A closed page frees the bitmap and asks for garbage collection.
     */
    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.logInfo("onStop");
        if (recycleOnStop) {
            BitmapUtils.recycleView(coverImage);
            System.gc();
        }

    }

    /**
     * Set by closePage and read in onStop; it stays false until the page is being closed.
     */
    private boolean recycleOnStop;

    private void closePage() { // 标记回收图片并关闭页面
        recycleOnStop = true;
        finish();
    }
}
