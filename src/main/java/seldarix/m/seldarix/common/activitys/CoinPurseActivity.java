/*
 * Builds a coin-wallet screen: a grid of six fixed top-up amounts, two payment-method rows and an
 * agreement checkbox. bindListeners finds the views, sets the title bar and fills the grid from
 * chargePrices, and initView registers the click listeners. onClick sends payment-row clicks to
 * selectPayType and the checkbox icon to setAgreementChecked. The current choice is held only in
 * the tag icons' selected states and the agreementChecked flag.
 */
package seldarix.m.seldarix.common.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import java.util.ArrayList;
import java.util.List;

import seldarix.m.seldarix.bases.BaseNActivity;
import seldarix.m.seldarix.common.adapter.ChargeListAdapter;
import seldarix.m.seldarix.common.views.NoScrollGridView;
import seldarix.m.seldarix.models.ChargeListItemModel;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.ViewUtils;

public class CoinPurseActivity extends BaseNActivity implements View.OnClickListener {

    /**
     * Replaced with a new list each time buildChargeList runs.
     */
    private List<ChargeListItemModel> chargeList;
    private ChargeListAdapter chargeAdapter;
    /**
     * Final fields with constant initializers are compile-time constants, which lets selectPayType
     * use them as case labels. The value 1 clears both payment marks.
     */
    private final int payTypeNone =1;
    private final int payTypeWeixin =2;
    private final int payTypeZhifubao =3;
    /**
     * Kept in step with agreementIcon's selected state, and changed only through
     * setAgreementChecked.
     */
    private boolean agreementChecked =false;

    private LinearLayout rootLayout;
    private LinearLayout titleRootLayout;
    private View statusBarView;
    private RelativeLayout titleBarLayout;
    private ImageView leftIcon;
    private TextView leftText;
    private ImageView rightIcon;
    private TextView rightText;
    private TextView titleText;
    private TextView haveCoinText;
    private NoScrollGridView chargeGrid;
    private ImageView agreementIcon;
    private TextView userAgreementText;
    private RelativeLayout weixinPayLayout;
    private RelativeLayout zhifubaoPayLayout;
    private ImageView weixinTagIcon;
    private ImageView zhifubaoTagIcon;
    private LinearLayout helpLayout;
    private TextView toPayText;


    @Override
    public void initData() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_coin_purse;
    }

    @Override
    public View createContentView() {
        return null;
    }

    @Override
    public void bindListeners() {
        this.rootLayout =(LinearLayout) findViewById(R.id.activity_coin_purse);
        this.titleRootLayout =(LinearLayout) findViewById(R.id.ll_title_root);
        this.statusBarView =findViewById(R.id.v_statusbar);
        this.titleBarLayout =(RelativeLayout) findViewById(R.id.rl_title_root);
        this.leftIcon =(ImageView) findViewById(R.id.iv_left);
        this.leftText =(TextView) findViewById(R.id.tv_left);
        this.rightIcon =(ImageView) findViewById(R.id.iv_right);
        this.rightText =(TextView) findViewById(R.id.tv_right);
        this.titleText =(TextView) findViewById(R.id.tv_title);
        this.haveCoinText =(TextView) findViewById(R.id.tv_have_coin);
        this.chargeGrid =(NoScrollGridView) findViewById(R.id.gv_charge_list);
        this.agreementIcon =(ImageView) findViewById(R.id.iv_read_agreement);
        this.userAgreementText =(TextView) findViewById(R.id.tv_user_agreement);
        this.weixinPayLayout =(RelativeLayout) findViewById(R.id.rl_pay_weixin);
        this.zhifubaoPayLayout =(RelativeLayout) findViewById(R.id.rl_pay_zhifubao);
        this.weixinTagIcon =(ImageView) findViewById(R.id.iv_pay_weixin_tag);
        this.zhifubaoTagIcon =(ImageView) findViewById(R.id.iv_pay_zhifubao_tag);
        this.helpLayout =(LinearLayout) findViewById(R.id.ll_help);
        this.toPayText =(TextView) findViewById(R.id.tv_to_pay);


        //设置标题栏
        ViewUtils.bindViews(leftText,null,leftIcon,R.drawable.fanhuijiantou,
                titleText,"金币钱包",rightText,"交易记录",
                rightIcon,0,statusBarView,ViewUtils.navBarHeight);

        this.userAgreementText.setText(CommonUtil.setColorSpan("我已阅读并同意《用户充值协议》",
                (int)0xff636363,0,7));

        //设置adapter
        this.chargeAdapter =new ChargeListAdapter(CoinPurseActivity.this);
        this.chargeGrid.setAdapter(chargeAdapter);
        // The grid gets its items after the adapter is attached. Each item is built from one entry
        // of chargePrices, all unselected.
        chargeAdapter.setCharges(buildChargeList());
    }

    /**
     * Six amounts, shown in array order. As a field initializer it runs at construction, so it is
     * ready when bindListeners calls buildChargeList even though it is declared later.
     */
    private int[] chargePrices =new int[]{6,18,68,233,388,648};

    /**
     * Produces one unselected item per price, for example six items from 6 up to 648, and also
     * stores the new list in chargeList.
     */
    private List<ChargeListItemModel> buildChargeList() {
        chargeList =new ArrayList<>();
        for(int i=0;i< chargePrices.length;i++) {
            chargeList.add(new ChargeListItemModel(chargePrices[i],false));
        }
        return this.chargeList;
    }

    @Override
    public void initView() {
        this.leftIcon.setOnClickListener(this);
        this.rightText.setOnClickListener(this);
        this.weixinPayLayout.setOnClickListener(this);
        this.zhifubaoPayLayout.setOnClickListener(this);
        this.helpLayout.setOnClickListener(this);
        this.userAgreementText.setOnClickListener(this);
        this.agreementIcon.setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left: {
                if(!CommonUtil.isClickThrottled(500)) {
                    finish();
                }
            }break;
            case R.id.tv_right: {
                //查看交易记录
                if(!CommonUtil.isClickThrottled(500)) {
                }
            }break;
            case R.id.rl_pay_weixin: {
                //选择微信支付
                selectPayType(this.payTypeWeixin);
            }break;
            case R.id.rl_pay_zhifubao: {
                //选择支付宝支付
                selectPayType(this.payTypeZhifubao);
            }break;
            // Each tap flips the state: unchecked becomes checked, and checked becomes unchecked.
            case R.id.iv_read_agreement: {
                //选择是否同意用户充值协议
                setAgreementChecked(!agreementChecked);
            }break;
        }
    }

    /**
     * Sets the flag and the icon's selected state together, so the field always matches what the
     * icon shows.
     */
    private void setAgreementChecked(boolean isChecked) {
        if(isChecked) {
            this.agreementChecked =true;
            this.agreementIcon.setSelected(true);
        }else {
            this.agreementChecked =false;
            this.agreementIcon.setSelected(false);
        }
    }

    /**
     * Choosing one method always deselects the other, so at most one mark is shown. A value
     * matching no case leaves both icons unchanged.
     */
    private void selectPayType(int payType) {
        switch (payType) {
            case payTypeNone: //不选择
            {
                this.weixinTagIcon.setSelected(false);
                this.zhifubaoTagIcon.setSelected(false);
            }break;
            case payTypeWeixin: //选择微信支付
            {
                this.weixinTagIcon.setSelected(true);
                this.zhifubaoTagIcon.setSelected(false);
            }break;
            case payTypeZhifubao: //选择支付宝支付
            {
                this.weixinTagIcon.setSelected(false);
                this.zhifubaoTagIcon.setSelected(true);
            }break;
        }
    }

    @Override
    protected void onDestroy() {
        // Clears both payment marks before the superclass tears the activity down.
        selectPayType(payTypeNone);
        super.onDestroy();
    }
}
