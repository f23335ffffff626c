/*
 * A screen in which a teacher chooses one of two fixed role strings, either by the leader block or
 * by the teacher block, and submits it. Each click on a block sets role and calls
 * updateRoleSelection, which highlights the chosen block, greys the other and sets whether submit
 * is enabled. Submit passes the current role to onSubmit. Both init and show reset the choice to
 * the leader role.
 */
package seldarix.m.seldarix.common.login;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.ToastUtil;

/**
 * @description 老师身份-类型
 */
public class LoginWithRTeacherTypeLayout extends RelativeLayout {

    private Context context;
    private RelativeLayout rootLayout;

    private TextView titleText;

    private LinearLayout picIdLayout;
    private LinearLayout leaderLayout;
    private LinearLayout teacherLayout;

    private TextView infoText;


    private TextView smsLoginText;

    private ImageView backButton;

    private TextView jumpText;

    /**
     * Set only to one of the two literals used by the leader and teacher click handlers;
     * updateRoleSelection compares it against the same two literals.
     */
    String role;

    private TypeEventListener itemEventListener;

    public LoginWithRTeacherTypeLayout(Context context) {
        super(context);
        init(context);
    }

    public LoginWithRTeacherTypeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 初始化
     *
     * @param context
     */
    public void init(Context context) {
        this.context = context;
        rootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_login_r_type, this, true);

        titleText = (TextView) rootLayout.findViewById(R.id.tv_title);

        picIdLayout = (LinearLayout) rootLayout.findViewById(R.id.ll_content_pid_pic);
        leaderLayout = (LinearLayout) rootLayout.findViewById(R.id.ll_content_leader);
        teacherLayout = (LinearLayout) rootLayout.findViewById(R.id.ll_content_teacher);

        infoText = (TextView) rootLayout.findViewById(R.id.tv_info);

        smsLoginText = (TextView) rootLayout.findViewById(R.id.tv_sms_login);

        backButton = (ImageView) rootLayout.findViewById(R.id.iv_fanhui);

        jumpText = (TextView) rootLayout.findViewById(R.id.tv_jump);
        jumpText.setVisibility(INVISIBLE);
        // Starts on the leader role, so one block is already highlighted and submit can be used
        // without a tap.
        role = "校区负责人";
        updateRoleSelection();
        smsLoginText.setEnabled(true);
        setListeners();
    }

    /**
     * 设置监听
     */
    private void setListeners() {

        // An empty click listener makes this view clickable, so taps on it do not pass through to
        // views lying beneath it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemEventListener != null) {
                    itemEventListener.onBackClicked();
                }
                hide();
            }
        });

        leaderLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                role = "校区负责人";
                updateRoleSelection();
            }
        });
        teacherLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                role = "校区教师";
                updateRoleSelection();
            }
        });
        smsLoginText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(role)) {
                    ToastUtil.showToast("请选择类型");
                    return;
                }
                if (itemEventListener != null) {
                    itemEventListener.onSubmit(role);
                }
            }
        });
    }
    /**
     * 更新角色选中
     */
    public void updateRoleSelection() {
        // Leader gives a red leader block and a grey teacher block, and teacher gives the reverse;
        // both enable submit. Any other value greys both blocks and disables submit.
        if (CommonUtil.stringsEqual(role, "校区负责人")) {
            smsLoginText.setEnabled(true);
            leaderLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_redda6666_round4));
            teacherLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_grayda_round4));
        } else if (CommonUtil.stringsEqual(role, "校区教师")) {
            leaderLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_grayda_round4));
            teacherLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_redda6666_round4));
            smsLoginText.setEnabled(true);
        } else{
            smsLoginText.setEnabled(false);
            leaderLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_grayda_round4));
            teacherLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_grayda_round4));
        }

    }
    /**
     * 隐藏
     */
    public void hide() {

        setVisibility(GONE);
    }


    /**
     * 显示
     */
    public void show() {
        // Resets to the leader role each time the view is shown, so a choice made before it was
        // last hidden does not carry over.
        role = "校区负责人";
        updateRoleSelection();
        smsLoginText.setEnabled(true);
        setVisibility(VISIBLE);
    }

    /**
     * 设置回调
     *
     * @param itemEventListener
     */
    public void setItemEventListener(TypeEventListener itemEventListener) {
        this.itemEventListener = itemEventListener;
    }

    /**
     * @description 老师身份回调
     */
    public interface TypeEventListener {

        void onBackClicked();

        void onSubmit(String content);
    }
}
