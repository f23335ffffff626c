/*
 * Builds the lecture hall screen: a title bar, a horizontal top list and a vertical content list,
 * each given a fresh adapter in bindListeners. No data is loaded, and neither adapter receives
 * items in this code. The only click handling is the back icon set in initView, which finishes the
 * activity.
 */
package seldarix.m.seldarix.common.activitys;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import seldarix.m.seldarix.bases.BaseNActivity;
import seldarix.m.seldarix.common.adapter.LectureHallAdapter;
import seldarix.m.seldarix.common.adapter.LectureHallTopAdapter;
import seldarix.mobile.seldarix.utils.ViewUtils;

/**
 * 小讲堂页面
 */
public class LectureHallActivity extends BaseNActivity {
    /* ======================= 变量定义 ======================= */
    private LectureHallTopAdapter topAdapter;
    private LectureHallAdapter dataAdapter;
    /* ======================= View定义 ======================= */
    private LinearLayout rootLayout;//根布局
    private LinearLayout titleRoot; //标题和statusBar

    private View statusBar;//statusBar的占位view
    private RelativeLayout titleBar;//标题栏布局

    private ImageView backIcon; //左边返回
    private TextView leftText;

    private ImageView rightIcon; //右边搜索
    private TextView rightText;

    private TextView titleText; //标题

    //顶部RecycleView

    private RecyclerView topList;

    //课程列表
    private RecyclerView dataList;

    /**
     * No intent extras are read, so there is nothing to prepare before bindListeners.
     */
    @Override
    public void initData() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_lecture_hall;
    }

    @Override
    public View createContentView() {
        return null;
    }

    @Override
    public void bindListeners() {
        rootLayout = findViewById(R.id.activity_lecture_hall);
        //标题部分
        titleRoot = findViewById(R.id.ll_title_root);
        statusBar = findViewById(R.id.v_statusbar);
        titleBar = findViewById(R.id.rl_title_root);
        backIcon = findViewById(R.id.iv_left);
        leftText = findViewById(R.id.tv_left);

        rightIcon = findViewById(R.id.iv_right);
        rightText = findViewById(R.id.tv_right);

        titleText = findViewById(R.id.tv_title);
        //顶部列表
        topList = findViewById(R.id.rv_top);

        //数据列表
        dataList = findViewById(R.id.rv_data);

        // Sets the title "小讲堂" with a back icon on the left and a search icon on the right; no
        // listener is attached to the right icon.
        ViewUtils.bindViews(leftText, null, backIcon, R.drawable.fanhuijiantou, titleText, "小讲堂",
                rightText, null, rightIcon, R.drawable.sousuo, statusBar, ViewUtils.navBarHeight);


        //初始化顶部列表
        topList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The top list uses a horizontal, non-reversed LinearLayoutManager, so its items scroll
        // sideways.
        topAdapter = new LectureHallTopAdapter(this);
        topList.setAdapter(topAdapter);

        //初始化内容列表
        dataList.setLayoutManager(new LinearLayoutManager(this));
        dataAdapter = new LectureHallAdapter(this);
        dataList.setAdapter(dataAdapter);
    }

    /**
     * Left empty, so both lists stay with whatever their adapters hold after construction.
     */
    @Override
    public void loadData() {

    }

    @Override
    public void initView() {
        // Dereferences backIcon, so bindListeners must have run before this method.
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
