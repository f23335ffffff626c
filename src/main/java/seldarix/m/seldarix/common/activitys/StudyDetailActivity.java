/*
 * Shows one textbook's details and its two lesson lists, and opens a separate screen when a lesson
 * is tapped. The book id and title come from the launching Intent. bindListeners finds the views,
 * builds the two RecyclerView adapters and creates the TextbookDetailManager. initView wires the
 * click handlers and manager callbacks onto those objects, so it needs bindListeners to have run
 * first. loadData then fires three requests for the same book id: the book header, the practice
 * list and the voice list. Each success callback fills only its own view, so they may arrive in
 * any order.
 */
package seldarix.m.seldarix.common.activitys;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import seldarix.m.seldarix.bases.BaseNActivity;
import seldarix.m.seldarix.common.adapter.BookDetailAdapter;
import seldarix.m.seldarix.common.adapter.BookDetailVideoAdapter;
import seldarix.mobile.seldarix.common.managers.TextbookDetailManager;
import seldarix.m.seldarix.common.views.ExpandableTextView;
import seldarix.m.seldarix.models.BookDetailModel;
import seldarix.mobile.seldarix.utils.ViewUtils;
import com.talletia.zgtclive.utils.ImageLoader2;
import seldarix.mobile.seldarix.utils.ActivityLauncher;
import seldarix.mobile.seldarix.utils.CommonUtil;

/**
 * 课程详情
 */
public class StudyDetailActivity extends BaseNActivity implements View.OnClickListener {
    private Context context;
    private LinearLayout rootLayout;// 基布局
    /** 标题 */
    private LinearLayout titleRootLayout;
    private View statusBarView;
    private RelativeLayout titleBarLayout;
    private ImageView leftIcon;
    private TextView leftText;
    private ImageView rightIcon;
    private TextView rightText;
    private TextView titleText;
    private RelativeLayout headLayout;// 头部布局
    private ImageView bookCover;// 图片
    private ImageView lockTag;// 锁标签
    private TextView bookTitleText;// 书标题
    private TextView bookDescText;// 描述
    /** 点播tab按钮 */
    private RelativeLayout practiceTab;
    private TextView practiceTabText;
    private View practiceIndicator;
    /** 播种tab按钮 */
    private RelativeLayout voiceTab;
    private TextView voiceTabText;
    private View voiceIndicator;
    private LinearLayout tabRootLayout;// 2个tab按钮的容器
    private RelativeLayout contentLayout;// 列表的容器
    /** 点播 */
    private RecyclerView practiceList;
    /** 播种 */
    private RecyclerView voiceList;
    /**
     * 可收缩文本框
     */
    private ExpandableTextView descriptionView;
    private TextView sourceText;// 来源
    private TextView expandText;//扩展
    /** 播种列表 adapter */
    private BookDetailVideoAdapter voiceAdapter;
    /** 点播列表 adapter */
    private BookDetailAdapter practiceAdapter;
    /**
     * getStringExtra returns null when the extra is absent, so this "" default can be replaced by
     * null; bindListeners maps both null and empty to "课程列表".
     */
    private String title = "";// 列表标题
    /**
     * Stays 0 when the Intent is absent or carries no "bookId" extra, and 0 is then what the
     * manager is asked to load.
     */
    private int bookId = 0;// 书id
    /**
     * Created in bindListeners and released in onDestroy. Every list and header request goes
     * through it.
     */
    private TextbookDetailManager lessonManager;// 管理类(获取点播|播种列表 试听图片和标题描述)
    /** 播种选中的id  */
    private int  selectedVoiceIndex;
    /** 音频详情Fragment容器 */
    private RelativeLayout fragmentContainer;
    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title");
            // A missing extra falls back to 0 rather than failing.
            bookId = intent.getIntExtra("bookId",0);
        }
        context=this;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_study_detail;
    }

    @Override
    public View createContentView() {
        return null;
    }

    @Override
    public void bindListeners() {
        lessonManager = new TextbookDetailManager();
        rootLayout = (LinearLayout) findViewById(R.id.activity_study_detail);
        titleRootLayout = (LinearLayout) findViewById(R.id.ll_title_root);
        statusBarView = findViewById(R.id.v_statusbar);
        titleBarLayout = (RelativeLayout) findViewById(R.id.rl_title_root);
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        leftText = (TextView) findViewById(R.id.tv_left);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        rightText = (TextView) findViewById(R.id.tv_right);
        titleText = (TextView) findViewById(R.id.tv_title);
        headLayout = (RelativeLayout) findViewById(R.id.rl_head_content);
        bookCover = (ImageView) findViewById(R.id.iv_book);
        lockTag = (ImageView) findViewById(R.id.iv_lock_tag);
        bookTitleText = (TextView) findViewById(R.id.tv_book_title);
        bookDescText = (TextView) findViewById(R.id.tv_book_desc);
        practiceTab = (RelativeLayout) findViewById(R.id.rl_practice);
        practiceTabText = (TextView) findViewById(R.id.tv_practice);
        practiceIndicator = findViewById(R.id.v_practice);
        voiceTab = (RelativeLayout) findViewById(R.id.rl_voice);
        voiceTabText = (TextView) findViewById(R.id.tv_voice);
        voiceIndicator = findViewById(R.id.v_voice);
        tabRootLayout = (LinearLayout) findViewById(R.id.ll_twotab_root);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        practiceList = (RecyclerView) findViewById(R.id.rv_practice);
        voiceList = (RecyclerView) findViewById(R.id.rv_voice);
        descriptionView = (ExpandableTextView) findViewById(R.id.etv_c);// 可收缩文本
        sourceText= (TextView) findViewById(R.id.id_source_textview);//来源
        expandText= (TextView) findViewById(R.id.id_expand_textview);//点击展开
        fragmentContainer= (RelativeLayout) findViewById(R.id.rl_fragment_smdf);// 试听界面
        // Returning true consumes every touch that lands on this container, so views underneath do
        // not react while it covers them.
        fragmentContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Starts hidden, and it receives no touches while GONE.
        fragmentContainer.setVisibility(View.GONE);
        // Falls back to the default list title when the Intent gave no title or an empty one.
        if (TextUtils.isEmpty(title)) {
            title = "课程列表";
        }
        ViewUtils.bindViews(leftText, null, leftIcon, R.drawable.fanhuijiantou, titleText, title, rightText, null, rightIcon, 0, statusBarView,ViewUtils.navBarHeight);
        practiceList.setLayoutManager(new LinearLayoutManager(this));
        practiceAdapter = new BookDetailAdapter(this);
        practiceList.setAdapter(practiceAdapter);
        // switchTab(false) at the end of this method overrides this and the voice list's GONE
        // below, so the screen opens on the voice tab with the practice list hidden.
        practiceList.setVisibility(View.VISIBLE);
        voiceList.setLayoutManager(new LinearLayoutManager(this));
        voiceAdapter = new BookDetailVideoAdapter(this);
        voiceList.setAdapter(voiceAdapter);
        voiceList.setVisibility(View.GONE);
        switchTab(false);
    }

    @Override
    public void initView() {
        leftIcon.setOnClickListener(this);
        rightIcon.setOnClickListener(this);
        practiceTab.setOnClickListener(this);
        voiceTab.setOnClickListener(this);
        // The listener must be set before loadData issues its requests, or their results would
        // have nowhere to go. The failure callbacks leave the views as they are.
        lessonManager.setListener(new TextbookDetailManager.TextbookDetailListener() {
            @Override
            public void onBookDetailSuccess() {
                BookDetailModel.DataBean data = lessonManager.getBookDetail();
                showBook(data);
            }

            @Override
            public void onBookDetailFailure() {

            }

            @Override
            public void onPracticeLessonsSuccess() {
                // Replaces the practice adapter's content with the manager's current practice
                // lessons.
                practiceAdapter.setLessons(lessonManager.getPracticeLessons());
            }
            @Override
            public void onPracticeLessonsFailure() {

            }

            @Override
            public void onVoiceLessonsSuccess() {
                voiceAdapter.setLessons(lessonManager.getVoiceLessons());
            }

            @Override
            public void onVoiceLessonsFailure() {

            }
        });
        practiceAdapter.setListener(new BookDetailAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(int id) {
                // The practice lesson id is passed on as a string, e.g. 42 becomes "42".
                ActivityLauncher.openFollowTimePractiseByIdActivity(context, "SDA", ""+id, 0);
            }
        });

        voiceAdapter.setListener(new BookDetailVideoAdapter.OnVideoChildClickListener() {
            @Override
            public void onChildClick(int id) {
                // Records the tapped id before opening the music detail screen, which receives
                // both the lesson id and this page's book id as strings.
                selectedVoiceIndex=id;
                ActivityLauncher.openStudyMusicDetailActivity(context,"sda",""+id,""+bookId,0);
            }
        });
    }

    /**
     * 显示书籍信息
     */
    private void showBook(BookDetailModel.DataBean book) {
        // A null book leaves the header unchanged.
        if (book != null) {
            int lock = book.getLock();
            int unlocked = book.getUnlock();
            // Chooses one of three tags. With lock 1 and unlock 1 the book shows as unlocked. With
            // lock 1 and any other unlock value, e.g. 0, it shows as locked. With any lock value
            // other than 1 it shows as free.
            if (lock == 1) {// 需要解锁
                if (unlocked == 1) {// 已解锁
                    lockTag.setImageResource(R.drawable.yijiesuo);
                } else {// 未解锁
                    lockTag.setImageResource(R.drawable.weijiesuo);
                }
            } else {// 免费
                lockTag.setImageResource(R.drawable.mianfei);
            }
            String t = book.getTitle();//标题
            // An empty title leaves the toolbar title set in bindListeners, e.g. "课程列表", in place
            // and only blanks the header title text.
            if (TextUtils.isEmpty(t)) {
                t = "";
            } else {
                titleText.setText(t);
            }
            bookTitleText.setText(t);// 书标题
            String desc = book.getDescription();// 描述
            // Null becomes "", so both description views receive a non-null string.
            if (TextUtils.isEmpty(desc)) {
                desc = "";
            }
            bookDescText.setText(desc);
            descriptionView.setText(desc);// 可收缩textview设置值
            // 显示图片
            String cover = book.getCover();
            // Without a cover URL the image view keeps whatever it showed before. Otherwise the
            // current view width is passed to the loader, and it is 0 if the view has not been
            // laid out yet.
            if (!TextUtils.isEmpty(cover)) {
                ImageLoader2.loadUrlWithPlaceholder(this, bookCover, cover, bookCover.getWidth(),R.drawable.zhanwei_juxingv);
            }
        }
    }

    @Override
    public void loadData() {
        // The three requests are independent. Each result is routed to its own callback registered
        // in initView.
        lessonManager.loadBookDetail(bookId);
        lessonManager.loadPracticeLessons(bookId);
        lessonManager.loadVoiceLessons(bookId);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.rl_practice:// 练习
                switchTab(true);
                break;
            case R.id.rl_voice:// 播种
                switchTab(false);
                break;
            case R.id.iv_left:// 返回
                // finish runs only when CommonUtil.isClickThrottled(500) returns false, so
                // repeated taps on the back icon inside that window are ignored.
                if(!CommonUtil.isClickThrottled(500)){
                    finish();
                }
                break;
        }
    }

    /**
     * @param practice :true 点播列表 | false 播种列表
     */
    private void switchTab(boolean practice) {
        if (practice) {// 练习
            // The selected tab uses 0xffda6666 text and the unselected one 0xff636363. The
            // indicator is made INVISIBLE, not GONE, so the tab keeps its layout size. The hidden
            // list is GONE, so the visible one fills the container.
            practiceTabText.setTextColor(0xffda6666);
            practiceIndicator.setVisibility(View.VISIBLE);
            practiceList.setVisibility(View.VISIBLE);

            voiceTabText.setTextColor(0xff636363);
            voiceIndicator.setVisibility(View.INVISIBLE);
            voiceList.setVisibility(View.GONE);
        } else {// 播种
            practiceTabText.setTextColor(0xff636363);
            practiceIndicator.setVisibility(View.INVISIBLE);
            practiceList.setVisibility(View.GONE);

            voiceTabText.setTextColor(0xffda6666);
            voiceIndicator.setVisibility(View.VISIBLE);
            voiceList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Guarded because lessonManager is only created in bindListeners. The manager is released
        // before the base class finishes destruction.
        if(lessonManager!=null){
            lessonManager.release();
        }
        super.onDestroy();
    }
}
