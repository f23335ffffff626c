/*
 * Shows the weekly-star screen: a title bar with a back arrow, and two tabs, 最新 on the left and 关注
 * on the right, each backed by its own vertical RecyclerView. bindListeners finds the views, fills
 * in the title and tab labels, selects the left tab, and gives each list an adapter and a divider
 * decoration. initView then wires up the back arrow, the two tabs and the item clicks. The
 * activity handles all three view clicks in onClick, and a tap on a row in either list opens the
 * same detail screen.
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

import seldarix.m.seldarix.bases.BaseNActivity;
import seldarix.m.seldarix.common.adapter.WeekStarAdapter;
import seldarix.m.seldarix.common.adapter.WeekStarAdapter2;
import seldarix.m.seldarix.common.views.CircleNumBgNTextView;
import seldarix.m.seldarix.common.views.DividerDecoration;
import seldarix.mobile.seldarix.utils.ActivityLauncher;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.ViewUtils;

/**
 *每周之星界面功能
 */

public class WeekStarActivity extends BaseNActivity implements View.OnClickListener{

    //主布局
    private LinearLayout rootLayout;
    //标题布局
    private LinearLayout titleRoot;
    private View statusBar;
    private RelativeLayout titleBar;
    private ImageView leftIcon;
    private TextView leftText;
    private ImageView rightIcon;
    private TextView rightText;
    private TextView titleText;
    //tab布局
    private LinearLayout tabRoot;
    private RelativeLayout leftTab;
    private TextView leftTabText;
    private CircleNumBgNTextView leftBadge;
    private View leftTabIndicator;

    private RelativeLayout rightTab;
    private TextView rightTabText;
    private CircleNumBgNTextView rightBadge;
    private View rightTabIndicator;
    //list2view
    private RecyclerView focusList;
    /**
     * List for the left-hand 最新 tab, filled by WeekStarAdapter2 and shown first.
     */
    private RecyclerView newList;
    private WeekStarAdapter2 newAdapter;
    private WeekStarAdapter focusAdapter;
    /**
     * Set in bindListeners and used later by the item click listeners created in initView.
     */
    private Context context;

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_week_star;
    }

    @Override
    public View createContentView() {
        return null;
    }

    @Override
    public void bindListeners() {
        rootLayout = (LinearLayout) findViewById(R.id.activity_week_star);
        titleRoot = (LinearLayout) findViewById(R.id.ll_title_root);
        statusBar = findViewById(R.id.v_statusbar);
        titleBar = (RelativeLayout) findViewById(R.id.rl_title_root);
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        leftText = (TextView) findViewById(R.id.tv_left);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        rightText = (TextView) findViewById(R.id.tv_right);
        titleText = (TextView) findViewById(R.id.tv_title);
        tabRoot = (LinearLayout) findViewById(R.id.ll_twotab_root);
        leftTab = (RelativeLayout) findViewById(R.id.rl_left_tab);
        leftTabText = (TextView) findViewById(R.id.tv_left_tab);
        leftBadge = (CircleNumBgNTextView) findViewById(R.id.left_num_tag);
        leftTabIndicator = findViewById(R.id.v_left_tab);
        rightTab = (RelativeLayout) findViewById(R.id.rl_right_tab);
        rightTabText = (TextView) findViewById(R.id.tv_right_tab);
        rightBadge = (CircleNumBgNTextView) findViewById(R.id.right_num_tag);
        rightTabIndicator = findViewById(R.id.v_right_tab);
        focusList = (RecyclerView) findViewById(R.id.rv_foucus);
        newList = (RecyclerView) findViewById(R.id.rv_new);

        context = this;
        // Fills in the title bar with the back-arrow icon and the 每周之星 title; the right-hand text
        // and icon receive null and 0.
        ViewUtils.bindViews(leftText, null, leftIcon, R.drawable.fanhuijiantou,
                titleText, "每周之星",
                rightText, null, rightIcon, 0,
                statusBar,
                ViewUtils.navBarHeight);

        // Labels the two tabs; both badge views receive null.
        ViewUtils.bindTextViews(leftTabText, "最新", leftBadge, null, rightTabText, "关注", rightBadge, null);

        // Must come after the lists are found above, because selectTab changes their visibility;
        // the left tab is the default.
        selectTab(true);

        newList.setLayoutManager(new LinearLayoutManager(this));
        newAdapter = new WeekStarAdapter2(this);
        newList.setAdapter(newAdapter);
        // Each list gets its own decoration instance.
        newList.addItemDecoration(new DividerDecoration(this, 8, 0));
        focusList.setLayoutManager(new LinearLayoutManager(this));
        focusAdapter = new WeekStarAdapter(this);
        focusList.setAdapter(focusAdapter);
        focusList.addItemDecoration(new DividerDecoration(this, 8, 0));

    }

    @Override
    public void initView()
    {
        // Relies on bindListeners having already found these views and created both adapters.
        leftIcon.setOnClickListener(this);
        leftTab.setOnClickListener(this);
        rightTab.setOnClickListener(this);
        //item点击事件
        newAdapter.setOnItemClickListener(new WeekStarAdapter2.ItemClickListener() {
            @Override
            public void onItemClick() {
                // No item is passed on, so every row in both lists opens the detail screen with
                // the same arguments.
                ActivityLauncher.openHwDetailActivity(context,"weekStar",0);
            }
        });
        focusAdapter.setListener(new WeekStarAdapter.WeekStarClickListener() {
            @Override
            public void onItemClick() {
                ActivityLauncher.openHwDetailActivity(context,"weekStar",0);
            }
        });
    }

    @Override
    public void loadData() {

    }

    /**
     * 切换Tab
     */
    private void selectTab(boolean isLeft)
    {
        // Exactly one tab's label and indicator are in the selected state at a time; the other tab
        // always gets the opposite value.
        leftTabText.setSelected(isLeft);
        leftTabIndicator.setSelected(isLeft);
        rightTabText.setSelected(!isLeft);
        rightTabIndicator.setSelected(!isLeft);
        if (isLeft) {
            // INVISIBLE rather than GONE keeps the hidden list laid out in its place while the
            // other one shows.
            focusList.setVisibility(View.INVISIBLE);
            newList.setVisibility(View.VISIBLE);
        } else {
            focusList.setVisibility(View.VISIBLE);
            newList.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left:
                // Back taps within 500 ms of the previous throttled click are ignored; tab taps
                // are not throttled.
                if (!CommonUtil.isClickThrottled(500))
                {
                    finish();
                }
                break;
            // Tapping the tab that is already selected just applies the same state again.
            case R.id.rl_left_tab:
                selectTab(true);
                break;
            case R.id.rl_right_tab:
                selectTab(false);
                break;
            default:
                break;
        }
    }


}
