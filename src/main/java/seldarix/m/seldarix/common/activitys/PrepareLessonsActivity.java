/*
 * Lets a teacher review and reorder the courseware items of one lesson of a class, then submit the
 * new order. Four intent extras read in initData name the lesson; they feed the header text, the
 * load request and the submit request. PrepareLessonsManager loads the lesson, and its
 * onLessonsLoaded callback passes the data to bindData, which fills the background, the lesson
 * adapter and the item count. Tapping an item opens PrepareLessonDialog for that position, and the
 * dialog's callbacks move, insert or delete items directly in PrepareLessonsAdapter. The right
 * title text sends the adapter's id string to the manager, and a successful submit closes the
 * screen.
 */
package seldarix.m.seldarix.common.activitys;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import java.util.List;

import seldarix.m.seldarix.bases.BaseNActivity;
import seldarix.m.seldarix.common.adapter.PrepareHwAdapter;
import seldarix.m.seldarix.common.adapter.PrepareLessonsAdapter;
import seldarix.mobile.seldarix.common.managers.PrepareLessonsManager;
import seldarix.m.seldarix.common.views.PrepareLessonDialog;
import seldarix.m.seldarix.models.PrepareLessonsModel;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.ToastUtil;
import seldarix.mobile.seldarix.utils.ViewUtils;
import com.talletia.zgtclive.utils.ImageLoader2;

public class PrepareLessonsActivity extends BaseNActivity implements View.OnClickListener {
    
    private Context context;
    
    /**
     * classId, category, term and periodsC come from the intent and are null when an extra is
     * missing; they are passed unchanged to both manager requests.
     */
    private String classId;
    private String category;
    private String term;
    private String periodsC;
    /**
     * Item count of the loaded lesson as shown in numText; it stays 0 until bindData runs.
     */
    private int lessonCount;
    private PrepareLessonDialog dialog;
    
    private PrepareLessonsManager manager;
    private PrepareLessonsAdapter adapter;
    private PrepareHwAdapter hwAdapter;
    /**
     * Read by the back icon, the back key and the right title text to decide their action.
     */
    private boolean editMode;
    private int currentIndex;
    
    private RelativeLayout topLayout;
    private TextView editText;
    private TextView numText;
    private TextView changeProcessText;
    private RecyclerView lessonRecyclerView;
    private RecyclerView hwRecyclerView;
    
    private LinearLayout rootLayout;
    private LinearLayout titleLayout;
    private View statusBar;
    private RelativeLayout titleRootLayout;
    private ImageView leftIcon;
    private TextView leftText;
    private ImageView rightIcon;
    private TextView rightText;
    private TextView titleText;
    
    private ImageView bgIcon;
    private TextView lessonNameText;
    private TextView contentTagText;
    
    @Override
    public void initData() {
        context = this;
        Intent intent = getIntent();
        if (intent != null) {
            category = intent.getStringExtra("mCategory");
            term = intent.getStringExtra("mTerm");
            periodsC = intent.getStringExtra("mPeriodsC");
            classId = intent.getStringExtra("mClassId");
        }
    }
    
    @Override
    public int getLayoutResId() {
        return R.layout.activity_prepare_lessons;
    }
    
    @Override
    public View createContentView() {
        return null;
    }
    
    @Override
    public void bindListeners() {
        manager = new PrepareLessonsManager();
        rootLayout = (LinearLayout) findViewById(R.id.activity_prepare_lessons);
        titleLayout = (LinearLayout) findViewById(R.id.ll_title_root);
        statusBar = findViewById(R.id.v_statusbar);
        titleRootLayout = (RelativeLayout) findViewById(R.id.rl_title_root);
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        leftText = (TextView) findViewById(R.id.tv_left);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        rightText = (TextView) findViewById(R.id.tv_right);
        titleText = (TextView) findViewById(R.id.tv_title);
        
        bgIcon = (ImageView) findViewById(R.id.iv_bg_cion);
        lessonNameText = (TextView) findViewById(R.id.tv_lesson_name);
        contentTagText = (TextView) findViewById(R.id.tv_content_tag);
        
        topLayout = (RelativeLayout) findViewById(R.id.rl_top);
        editText = (TextView) findViewById(R.id.tv_edit);
        numText = (TextView) findViewById(R.id.tv_num);
        changeProcessText = (TextView) findViewById(R.id.tv_change_process);
        hwRecyclerView = (RecyclerView) findViewById(R.id.rv_hw);
        lessonRecyclerView = (RecyclerView) findViewById(R.id.rv_lesson);
        
        ViewUtils.bindViews(leftText, null, leftIcon, R.drawable.fanhuijiantou, titleText, "备课", rightText, "下一步", rightIcon, 0,
                statusBar, ViewUtils.navBarHeight);
        
        rightText.setTextColor(0xffda6666);
        
        dialog = new PrepareLessonDialog(context);
        lessonRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PrepareLessonsAdapter(this);
        lessonRecyclerView.setAdapter(adapter);
    
        hwRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        hwAdapter = new PrepareHwAdapter(this);
        hwRecyclerView.setAdapter(hwAdapter);
        
        // Built from the extras when the views are bound; category "X", term "2" and periodsC "5"
        // give "X 第2期 第5课", and a missing extra prints as "null" through string concatenation.
        lessonNameText.setText(category + " 第" + term + "期 第" + periodsC + "课");
    
        // Writes the title-bar, tag and count texts and sets the list visibility before any data
        // arrives.
        setEditMode(false);
    }
    
    @Override
    public void initView() {
        leftIcon.setOnClickListener(this);
        rightText.setOnClickListener(this);
        changeProcessText.setOnClickListener(this);
    
        adapter.setListener(new PrepareLessonsAdapter.OnLessonClickListener() {
            @Override
            public void onLessonClick(int position, String lesson) {
                // A null or empty item name reaches the dialog as "".
                lesson = TextUtils.isEmpty(lesson) ? "" : lesson;
                // The dialog is tagged with the type string "课件" and the row position; each dialog
                // callback below checks that same string before acting.
                dialog.setItemData("课件",lesson,position);
                dialog.showWithAnimation();
            }
        });
        
        manager.setListener(new PrepareLessonsManager.PrepareLessonsCallback() {
            @Override
            public void onLessonsLoaded() {
                // The loaded lesson is read back from the manager rather than passed to the
                // callback.
                PrepareLessonsModel.DataBean bean = manager.getPreparedLesson();
                bindData(bean);
            }
            
            @Override
            public void onLessonsLoadFailed() {
            
            }
        
            @Override
            public void onSubmitSuccess() {
                // The screen closes only after the manager reports that the submit succeeded.
                finish();
            }
        
            @Override
            public void onSubmitFailed() {
                ToastUtil.showToast("课件调整失败！");
            }
        });
    
        dialog.setListener(new PrepareLessonDialog.PrepareLessonListener() {
            @Override
            public void onLookDetail(String type, int position) {
                if (CommonUtil.stringsEqual("课件",type)) {
                    if (adapter != null) {
                        List<PrepareLessonsModel.DataBean.ItemsBean> list=adapter.getLessons();
                        if (list != null && list.size() > 0) {
                            list.get(position).getId();
                        }
                    }
                }
            }
        
            @Override
            public void onMoveTop(String type, int position) {
                if (CommonUtil.stringsEqual("课件",type)) {
                    if (adapter != null) {
                        int count = adapter.getItemCount();
                        // Position 0 cannot move up and shows a toast; any other item swaps with
                        // the one above it, so position 3 swaps with 2.
                        if (position == 0) {
                            ToastUtil.showToast("已经是最顶端，无法上移啦！");
                        } else {
                            adapter.swapLessons(position,position-1);
                        }
                    }
                }
            }
        
            @Override
            public void onMoveBottom(String type, int position) {
                if (CommonUtil.stringsEqual("课件",type)) {
                    if (adapter != null) {
                        // The last index is getItemCount() - 1; with 5 items, position 4 shows the
                        // toast and any lower position swaps with the next one.
                        if (position == adapter.getItemCount() - 1) {
                            ToastUtil.showToast("已经是最底端，无法下移啦！");
                        } else {
                            adapter.swapLessons(position,position+1);
                        }
                    }
                }
            }
        
            @Override
            public void onAddTop(String type, int position) {
                if (CommonUtil.stringsEqual("课件",type)) {
                    if (adapter != null) {
                        // Inserts a new empty item at the tapped item's own index, while
                        // onAddBottom below uses the index after it.
                        adapter.insertLesson(position,new PrepareLessonsModel.DataBean.ItemsBean());
                    }
                }
            }
        
            @Override
            public void onAddBottom(String type, int position) {
                if (CommonUtil.stringsEqual("课件",type)) {
                    if (adapter != null) {
                        // Inserts one past the tapped item; tapping row 2 inserts at index 3.
                        adapter.insertLesson(position + 1,new PrepareLessonsModel.DataBean.ItemsBean());
                    }
                }
            }
        
            @Override
            public void onDelete(String type, int position) {
                if (CommonUtil.stringsEqual("课件",type)) {
                    if (adapter != null) {
                        // Removes the item from the adapter only; nothing reaches the server until
                        // the right title text submits.
                        adapter.removeLesson(position);
                    }
                }
            }
        
            @Override
            public void onCancel() {
            
            }
        });
    }
    
    /**
     * 绑定数据
     */
    private void bindData(PrepareLessonsModel.DataBean bean) {
        // A null bean leaves the screen as it was.
        if (bean != null) {
            String bg = bean.getBackground();
            // A null or empty background URL skips the image load; the background color below is
            // set in either case.
            if (!TextUtils.isEmpty(bg)) {
                ImageLoader2.loadUrlWithPlaceholder(this, bgIcon, bg, bgIcon.getWidth(), R.drawable.zhanwei_juxing);
            }
            bgIcon.setBackgroundColor(getResources().getColor(R.color.bg_basic_ecf0f3));
            
            List<PrepareLessonsModel.DataBean.ItemsBean> list = bean.getItems();
            // The adapter receives the list even when it is null or empty, and lessonCount becomes
            // its size, or 0 for null or empty; 4 items show "（共4条）".
            adapter.setLessons(list);
            if (list != null && list.size() > 0) {
                lessonCount = list.size();
            } else {
                lessonCount = 0;
            }
            currentIndex = 0;
            numText.setText("（共" + lessonCount + "条）");
        }
    }
    
    @Override
    public void loadData() {
        // Forwards all four extras; the result arrives through onLessonsLoaded or
        // onLessonsLoadFailed.
        manager.loadPrepareLessons(classId, category, term, periodsC);

    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                if (CommonUtil.isClickThrottled(500)) {
                    return;
                }
                // In edit mode the back icon leaves edit mode instead of closing the screen.
                if (editMode) {
                    setEditMode(false);
                    return;
                }
                finish();
                break;
            case R.id.tv_right:
                if (editMode) {
                    setEditMode(true);
                    return;
                }
                // lessonIds stays empty if there is no adapter; otherwise it is the adapter's id
                // string, taken after any moves, inserts and deletes made through the dialog.
                String lessonIds="";
                if (adapter != null) {
                    lessonIds=adapter.getIdsString();
                }
    
                // The outcome comes back through onSubmitSuccess or onSubmitFailed on the listener
                // set in initView.
                manager.submitModifiedLessons(category, term, periodsC, classId,lessonIds);
                break;
            case R.id.tv_change_process:
    
                if (!CommonUtil.isClickThrottled(500)) {
                }
                break;
            default:
                break;
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed by returning true, whether it leaves edit mode or
        // finishes; any other key goes to the default handling.
        boolean onKeyDown = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (editMode) {
                setEditMode(false);
            } else {
                finish();
            }
            onKeyDown = true;
        } else {
            onKeyDown = super.onKeyDown(keyCode, event);
        }
        return onKeyDown;
    }
    
    /**
     * Stores the flag and resets the header texts and the count, shows the lesson list and the
     * change-process text, and hides the homework list.
     */
    private void setEditMode(boolean edit) {
        editMode = edit;
        rightText.setText("完成");
        contentTagText.setText("课堂内容");
        editText.setText("编辑教案");
        numText.setText("（共" + lessonCount + "条）");
        lessonRecyclerView.setVisibility(View.VISIBLE);
        hwRecyclerView.setVisibility(View.GONE);
        changeProcessText.setVisibility(View.VISIBLE);
    }
    
    @Override
    protected void onDestroy() {
        if (manager != null) {
            // Clears the manager's cached data before the activity is torn down.
            manager.clearCache();
        }
        super.onDestroy();
    }
}
