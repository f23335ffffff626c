/*
 * Shows a message reminder settings screen with six on/off switch icons under the title "消息提醒".
 * bindListeners finds all views and fills the title bar. initView relies on those lookups and
 * registers this activity as the click listener for the back icon and for every switch. onClick
 * flips each switch's selected state and leaves its look to the view's drawable state. Nothing
 * here reads, saves or loads the switch states, and pushTagText is only looked up.
 */
package seldarix.m.seldarix.common.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import seldarix.m.seldarix.bases.BaseNActivity;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.ViewUtils;

public class MsgRemindSettingActivity extends BaseNActivity implements View.OnClickListener{

    //Views
    private LinearLayout activityRoot;

    private LinearLayout titleRoot;
    private View statusBar;
    private RelativeLayout titleBar;
    private ImageView leftIcon;
    private TextView leftText;
    private ImageView rightIcon;
    private TextView rightText;
    private TextView titleText;

    private TextView pushTagText;
    private ImageView switchSysMsg;
    private ImageView switchComment;
    private ImageView switchFans;
    private ImageView switchPraise;
    private ImageView switchHwMsg;
    private ImageView switchLiveLesson;

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_msg_remind_setting;
    }

    @Override
    public View createContentView() {
        return null;
    }

    @Override
    public void bindListeners() {
        activityRoot= (LinearLayout) findViewById(R.id.activity_msg_remind);

        titleRoot= (LinearLayout) findViewById(R.id.ll_title_root);
        statusBar=findViewById(R.id.v_statusbar);
        titleBar= (RelativeLayout) findViewById(R.id.rl_title_root);
        leftIcon= (ImageView) findViewById(R.id.iv_left);
        leftText= (TextView) findViewById(R.id.tv_left);
        rightIcon= (ImageView) findViewById(R.id.iv_right);
        rightText= (TextView) findViewById(R.id.tv_right);
        titleText= (TextView) findViewById(R.id.tv_title);

        pushTagText= (TextView) findViewById(R.id.tv_push_tag);
        switchSysMsg= (ImageView) findViewById(R.id.switch_sys_msg);
        switchComment= (ImageView) findViewById(R.id.switch_cmt);
        switchFans= (ImageView) findViewById(R.id.switch_fans);
        switchPraise= (ImageView) findViewById(R.id.switch_zan);
        switchHwMsg= (ImageView) findViewById(R.id.switch_hw_msg);
        switchLiveLesson= (ImageView) findViewById(R.id.switch_live_lesson);

        // The right text and right icon get null and 0, so only the back arrow and title are
        // filled in here.
        ViewUtils.bindViews(leftText, null, leftIcon, R.drawable.fanhuijiantou, titleText, "消息提醒", rightText, null, rightIcon, 0, statusBar, ViewUtils.navBarHeight);


    }

    @Override
    public void initView() {
        leftIcon.setOnClickListener(this);
        switchSysMsg.setOnClickListener(this);
        switchComment.setOnClickListener(this);
        switchFans.setOnClickListener(this);
        switchPraise.setOnClickListener(this);
        switchHwMsg.setOnClickListener(this);
        switchLiveLesson.setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left:
                // Only the back icon is throttled; switch taps toggle immediately however fast
                // they come.
                if (!CommonUtil.isClickThrottled(500)){
                    finish();
                }
                break;
            // All six switch ids fall through to one toggle, so a new switch needs its id added
            // here and a setOnClickListener call in initView.
            case R.id.switch_sys_msg:
            case R.id.switch_cmt:
            case R.id.switch_fans:
            case R.id.switch_zan:
            case R.id.switch_hw_msg:
            case R.id.switch_live_lesson:
                // Each tap inverts the selected flag: a switch that starts unselected becomes
                // selected on the first tap and unselected again on the second.
                v.setSelected(!v.isSelected());
                break;
        }
    }
}
