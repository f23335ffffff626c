/*
 * Shows a class's weekly lesson periods as a read-only vertical list, taken from the serializable
 * "weekPeriodsList" extra of the launching Intent. initData reads the list and bindListeners gives
 * it to ClassTimeAdapter, so initData must run before bindListeners. The back arrow is the only
 * interaction.
 */
package seldarix.m.seldarix.common.activitys;

import android.content.Context;
import android.content.Intent;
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
import seldarix.m.seldarix.common.adapter.ClassTimeAdapter;
import seldarix.m.seldarix.models.ClassDetailModel;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.ViewUtils;

public class ClassTimeActivity extends BaseNActivity implements View.OnClickListener {

    private Context context;
    private ClassTimeAdapter periodsAdapter;
    private List<ClassDetailModel.DataBean.WeekPeriodsListBean> weekPeriodsList;

    private LinearLayout rootLayout;
    private LinearLayout titleRootLayout;
    private View statusBarView;
    private RelativeLayout titleBarLayout;
    private ImageView leftIcon;
    private TextView leftText;
    private ImageView rightIcon;
    private TextView rightText;
    private TextView titleText;
    private RecyclerView periodsRecyclerView;


    @Override
    public void initData() {
        this.context =this;

        Intent intent =getIntent();
        if(intent !=null) {
            // This is an unchecked cast of the extra. If the extra is absent, getSerializableExtra
            // returns null and the adapter is given null.
            this.weekPeriodsList =(List<ClassDetailModel.DataBean.WeekPeriodsListBean>) intent.getSerializableExtra("weekPeriodsList");
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_class_time;
    }

    @Override
    public View createContentView() {
        return null;
    }

    @Override
    public void bindListeners() {
        this.rootLayout =(LinearLayout) findViewById(R.id.activity_class_time);
        this.titleRootLayout =(LinearLayout) findViewById(R.id.ll_title_root);
        this.statusBarView =findViewById(R.id.v_statusbar);
        this.titleBarLayout =(RelativeLayout) findViewById(R.id.rl_title_root);
        this.leftIcon =(ImageView) findViewById(R.id.iv_left);
        this.leftText =(TextView) findViewById(R.id.tv_left);
        this.rightIcon =(ImageView) findViewById(R.id.iv_right);
        this.rightText =(TextView) findViewById(R.id.tv_right);
        this.titleText =(TextView) findViewById(R.id.tv_title);
        this.periodsRecyclerView =(RecyclerView) findViewById(R.id.rv_data);

        //设置标题栏
        ViewUtils.bindViews(leftText,null,leftIcon,R.drawable.fanhuijiantou,
                titleText,"上课时间",rightText,null,
                rightIcon,0,statusBarView,ViewUtils.navBarHeight);

        // A RecyclerView lays out no rows without a LayoutManager; the default LinearLayoutManager
        // stacks the periods vertically.
        this.periodsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.periodsAdapter =new ClassTimeAdapter(this);
        this.periodsRecyclerView.setAdapter(periodsAdapter);

        // The items are set once, with no later reload, so the list shows exactly what the Intent
        // carried when the screen opened.
        periodsAdapter.setItems(weekPeriodsList);
    }

    @Override
    public void initView() {
        this.leftIcon.setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left: {
                // The screen closes only when isClickThrottled(500) returns false, so a tap it
                // reports as throttled is ignored.
                if(!CommonUtil.isClickThrottled(500)) {
                    finish();
                }
            }break;
        }
    }
}
