/*
 * Shows a list of check-info rows under a title, plus an optional action button whose text and
 * title depend on a state string. showCheckInfo stores the state, rebuilds the rows through the
 * embedded LoginCheckInfoLaout and makes the view visible; the action button later hands that same
 * state back to the listener. hide empties the rows before hiding the view.
 */
package seldarix.m.seldarix.common.login;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import java.util.List;

import seldarix.m.seldarix.models.LoginCheckInfoModel;
import seldarix.mobile.seldarix.utils.CommonUtil;

/**
 * 检查信息过程中的显示布局
 */
public class LoginWithRCheckInfoLayout extends RelativeLayout{

    private Context context;
    private RelativeLayout rootView;
    private TextView titleView;
    private ScrollView scrollView;
    private LoginCheckInfoLaout checkInfoList;
    private TextView actionButton;
    private ImageView backButton;
    private TextView jumpButton;
    private TextView infoView;


    private OnCheckInfoListener listener;

    private String state;

    public LoginWithRCheckInfoLayout(Context context) {
        super(context);
        initView(context);
    }

    public LoginWithRCheckInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context){
        this.context = context;
        rootView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_login_r_techer_check, this, true);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        scrollView = (ScrollView) rootView.findViewById(R.id.sv_check);
        // The layout must declare this view as a LoginCheckInfoLaout, or the cast throws a
        // ClassCastException.
        checkInfoList = (LoginCheckInfoLaout) rootView.findViewById(R.id.lcif_check);
        actionButton = (TextView) rootView.findViewById(R.id.tv_sms_login);
        backButton = (ImageView) rootView.findViewById(R.id.iv_fanhui);
        jumpButton = (TextView) rootView.findViewById(R.id.tv_jump);
        infoView = (TextView) rootView.findViewById(R.id.btm_info);

        infoView.setVisibility(VISIBLE);
        bindListeners();
    }

    private void bindListeners(){
        // An empty click listener makes this layout clickable, so taps on it stop here.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    // The state passed is the one from the latest showCheckInfo call, or null
                    // before any call.
                    listener.onAction(state);
                }
            }
        });
    }

    public void hide(){
        if(checkInfoList != null){
            checkInfoList.clearItems();
        }
        setVisibility(GONE);
    }

    public void showCheckInfo(List<LoginCheckInfoModel> models, String state){
        this.state = state;

        if(checkInfoList != null){
            checkInfoList.setModels(models);
        }

        // Only the states 0, 2, 3 and 4 change the button and title. 0 hides the button; 2, 3 and
        // 4 show it, each with its own text; 3 and 4 share one title, and 0 and 2 share another.
        // Any other state, such as 1, leaves both as the previous call set them.
        if(CommonUtil.stringsEqual(state, "0")){
            actionButton.setVisibility(GONE);
            titleView.setText("当前状态");
        }else if(CommonUtil.stringsEqual(state, "2")){
            actionButton.setText("修改信息");
            actionButton.setVisibility(VISIBLE);
            titleView.setText("当前状态");
        }else if(CommonUtil.stringsEqual(state, "3")){
            actionButton.setText("提交审核");
            actionButton.setVisibility(VISIBLE);
            titleView.setText("核对信息");
        }else if(CommonUtil.stringsEqual(state, "4")){
            actionButton.setText("确认");
            actionButton.setVisibility(VISIBLE);
            titleView.setText("核对信息");
        }

        // The view is shown for every state, including ones that match no branch.
        setVisibility(VISIBLE);
    }

    public void setItemEventListener(OnCheckInfoListener listener){
        this.listener = listener;
    }

    public void hideInfoView(){
        // INVISIBLE keeps the info text's space in the layout, unlike the GONE that hide uses for
        // the whole view.
        infoView.setVisibility(INVISIBLE);
    }

    public interface OnCheckInfoListener{
        void onAction(String state);
    }
}
