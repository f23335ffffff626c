/*
 * Shows what the user is currently learning in two tabs, video lessons and textbook practice, each
 * backed by its own RecyclerView and adapter. CurrentLearnManager loads both lists on every
 * onResume and reports through a single LearnCallback. Each callback updates its adapter and then
 * calls switchTab with the stored tab, so the no-data hint matches the latest data. switchTab
 * records the selected tab and sets the visibility of both lists, both indicators and the empty
 * hint. Item clicks open the course player or, depending on tutorial type, a practice or study
 * screen through ActivityLauncher.
 */
package seldarix.m.seldarix.common.activitys;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import java.util.List;

import seldarix.m.seldarix.bases.BaseNActivity;
import seldarix.m.seldarix.common.adapter.LessonAdapter2;
import seldarix.m.seldarix.common.adapter.TextBookAdapter2;
import seldarix.mobile.seldarix.common.managers.CurrentLearnManager;
import seldarix.m.seldarix.models.CurrentLearnLesson;
import seldarix.m.seldarix.models.CurrentLearnTextBook;
import seldarix.mobile.seldarix.utils.ActivityLauncher;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.DensityUtils;
import seldarix.mobile.seldarix.utils.ViewUtils;

/**
 * 当前学习页面
 */
public class LearningCurrentActivity extends BaseNActivity implements View.OnClickListener {

    /* ================================== 变量定义 ================================== */
    private CurrentLearnManager learningManager;//当前学习manager

    /**
     * Null until the first successful lesson load. switchTab reads it to decide whether the video
     * tab shows the empty hint.
     */
    private List<CurrentLearnLesson.DataBean> lessons;//当前学习的课程list
    private List<CurrentLearnTextBook.DataBean> books;//当前学习的教材list

    private int titleBarHeight;//无数据提示图片的宽度
    private int emptyIconSize;//无数据提示图片的高度

    private LessonAdapter2 lessonAdapter;
    private TextBookAdapter2 bookAdapter;

    private Context context;

    /**
     * Written only by switchTab and read by every callback, so a reload redraws whichever tab the
     * user last chose.
     */
    private boolean videoTabSelected;//当前选中的tab是否是“视频课程”

    /* ================================== View定义 ================================== */
    private LinearLayout rootLayout;//根布局

    //statusBar占位和标题栏部分
    private LinearLayout titleRoot;//根布局
    private View statusBar;//statusBar的占位view
    private RelativeLayout titleBar;//标题栏布局

    //左边返回
    private ImageView backIcon;
    private TextView leftText;

    //右边按钮
    private ImageView rightIcon;
    private TextView rightText;

    //标题
    private TextView titleText;

    //Tab部分
    private RelativeLayout videoTab;//视频课程Tab
    private TextView videoTabText;
    private View videoIndicator;

    private RelativeLayout bookTab;//教材练习Tab
    private TextView bookTabText;
    private View bookIndicator;

    //无数据提示部分
    private LinearLayout noDataLayout;//根布局
    private ImageView noDataImage;//图片提示
    private TextView noDataText;//文字提示

    //主体内容部分
    private RecyclerView bookList;
    private RecyclerView lessonList;

    @Override
    public void initData() {
        // 75dp and 61dp are converted to pixels, e.g. 150 and 122 px at density 2. Both are passed
        // to CommonUtil.setLinearSize for the no-data image.
        titleBarHeight = DensityUtils.dip2px(this, 75.0F);
        emptyIconSize = DensityUtils.dip2px(this, 61.0F);
        context = this;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_learning_current;
    }

    @Override
    public View createContentView() {
        return null;
    }

    @Override
    public void bindListeners() {
        // Also used by initView and onResume; onResume skips loading while this is still null.
        learningManager = new CurrentLearnManager();

        rootLayout = findViewById(R.id.activity_learning_current);

        //标题部分
        titleRoot = findViewById(R.id.ll_title_root);
        statusBar = findViewById(R.id.v_statusbar);
        titleBar = findViewById(R.id.rl_title_root);
        backIcon = findViewById(R.id.iv_left);
        leftText = findViewById(R.id.tv_left);

        rightIcon = findViewById(R.id.iv_right);
        rightText = findViewById(R.id.tv_right);

        titleText = findViewById(R.id.tv_title);

        //Tab部分
        videoTab = findViewById(R.id.rl_video_lesson);
        videoTabText = findViewById(R.id.tv_video_lesson);
        videoIndicator = findViewById(R.id.v_video_lesson);

        bookTab = findViewById(R.id.rl_book_practice);
        bookTabText = findViewById(R.id.tv_book_practice);
        bookIndicator = findViewById(R.id.v_book_practice);

        //无数据提示部分
        noDataLayout = findViewById(R.id.ll_no_data);
        noDataImage = findViewById(R.id.iv_no_data);
        noDataText = findViewById(R.id.tv_no_data);

        //主体内容部分
        bookList = findViewById(R.id.rv_book);
        lessonList = findViewById(R.id.rv_lesson);

        //加载无数据ImageView
        noDataImage.setImageResource(R.drawable.meiyougengduo);

        CommonUtil.setLinearSize(noDataImage, titleBarHeight, emptyIconSize);

        // The right slot gets no text and icon resource 0, and the title is fixed to "当前学习".
        ViewUtils.bindViews(leftText, null, backIcon, R.drawable.fanhuijiantou, titleText, "当前学习",
                rightText, null, rightIcon, 0, statusBar, ViewUtils.navBarHeight);

        //默认显示视频课程
        switchTab(true);

        //初始化LessonList
        lessonList.setLayoutManager(new LinearLayoutManager(this));
        lessonAdapter = new LessonAdapter2(this);
        lessonList.setAdapter(lessonAdapter);

        //初始化BookList
        bookList.setLayoutManager(new LinearLayoutManager(this));
        bookAdapter = new TextBookAdapter2(this);
        bookList.setAdapter(bookAdapter);
    }

    /**
     * Left empty because loading happens in onResume, so both lists refresh each time the screen
     * returns to the foreground.
     */
    @Override
    public void loadData() {
    }

    @Override
    public void initView() {
        //Tab部分
        backIcon.setOnClickListener(this);
        videoTab.setOnClickListener(this);
        bookTab.setOnClickListener(this);

        //item点击
        lessonAdapter.setItemClickListener(new LessonAdapter2.LessonClickListener() {
            @Override
            public void onLessonClick(String itemId, int lessonId) {
                // The adapter's String item id is converted with CommonUtil.parseIntOrZero, and
                // the lesson id is sent on as a String, e.g. 42 becomes "42".
                int lid = CommonUtil.parseIntOrZero(itemId);
                // Passes this activity's simple class name, "LearningCurrentActivity", as the
                // caller tag; the remaining slots are fixed to 0, null or "".
                ActivityLauncher.openCoursePlayActivity(context,
                        LearningCurrentActivity.this.getClass().getSimpleName(), 0, lid, 0, null, "", lessonId + "");//跳转视频教程播放页
            }
        });

        bookAdapter.setItemClickListener(new TextBookAdapter2.TextBookClickListener() {
            @Override
            public void onTextBookClick(String id, String tutorialType, int textbookId) {
                // Only the tutorial type "train" goes to the timed practice screen; every other
                // value goes to the study detail screen with both ids as Strings.
                if (CommonUtil.stringsEqual("train", tutorialType)) {
                    // "SDA": the practice screen loads a textbook item from the textbook endpoint.
                    ActivityLauncher.openFollowTimePractiseByIdActivity(context, "SDA", id + "", 0);
                } else {
                    ActivityLauncher.openStudyMusicDetailActivity(context, LearningCurrentActivity.this.getClass().getSimpleName(), id + "", textbookId + "", 0);
                }
            }
        });

        //数据回调
        learningManager.setCallback(new CurrentLearnManager.LearnCallback() {
            @Override
            public void onLessonLoaded() {
                //成功
                lessons = learningManager.getLessons();//保存
                // An empty list is handed to the adapter as null.
                if (lessons != null && lessons.size() > 0) {
                    lessonAdapter.setData(lessons);
                } else {
                    lessonAdapter.setData(null);
                }

                //更新Tab
                switchTab(videoTabSelected);
            }

            // Clears the lesson adapter but keeps the previously stored lessons field, which
            // switchTab uses to decide the empty hint.
            @Override
            public void onLessonFailed() {
                //失败
                lessonAdapter.setData(null);

                //更新Tab
                switchTab(videoTabSelected);
            }

            @Override
            public void onTextBookLoaded() {
                //成功
                books = learningManager.getTextBooks();//保存
                if (books != null && books.size() > 0) {
                    bookAdapter.setData(books);
                } else {
                    bookAdapter.setData(null);
                }

                //更新Tab
                switchTab(videoTabSelected);
            }

            // Mirrors onLessonFailed for textbooks: the adapter is cleared and the books field is
            // kept.
            @Override
            public void onTextBookFailed() {
                //失败
                bookAdapter.setData(null);

                //更新Tab
                switchTab(videoTabSelected);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //加载数据
        if (learningManager != null) {
            // Both requests start on every resume. Each callback touches only its own list before
            // redrawing the current tab, so neither depends on the other finishing first.
            learningManager.loadCurrentTextBook();
            learningManager.loadCurrentLesson();
        }
    }

    /**
     * Back finishes immediately, with no click throttling.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_video_lesson://视频课程tab按钮
                switchTab(true);
                break;
            case R.id.rl_book_practice://教材练习tab按钮
                switchTab(false);
                break;
            case R.id.iv_left://返回按钮
                finish();
                break;
        }
    }

    /**
     * tab的切换
     *
     * @param showCourseList 是否显示课程列表
     */
    private void switchTab(boolean showCourseList) {
        // The choice is stored first so that later load callbacks redraw the same tab.
        this.videoTabSelected = showCourseList;

        if (showCourseList) {//显示视频课程
            videoTabText.setTextColor(0xffda6666);
            videoIndicator.setVisibility(View.VISIBLE);
            lessonList.setVisibility(View.VISIBLE);
            bookTabText.setTextColor(0xff636363);
            bookIndicator.setVisibility(View.INVISIBLE);
            bookList.setVisibility(View.INVISIBLE);

            // The empty hint follows only the visible tab's data. For example, with no lessons but
            // some books, the hint shows on the video tab and hides on the book tab.
            if (lessons != null && lessons.size() > 0) {
                noDataLayout.setVisibility(View.GONE);
            } else {
                noDataLayout.setVisibility(View.VISIBLE);
                noDataText.setText("没有学习中的视频教程");
            }
        } else {//显示教材练习
            videoTabText.setTextColor(0xff636363);
            videoIndicator.setVisibility(View.INVISIBLE);
            lessonList.setVisibility(View.INVISIBLE);
            bookTabText.setTextColor(0xffda6666);
            bookIndicator.setVisibility(View.VISIBLE);
            bookList.setVisibility(View.VISIBLE);

            if (books != null && books.size() > 0) {
                noDataLayout.setVisibility(View.GONE);
            } else {
                noDataLayout.setVisibility(View.VISIBLE);
                noDataText.setText("没有学习中的教材练习");
            }
        }
    }
}
