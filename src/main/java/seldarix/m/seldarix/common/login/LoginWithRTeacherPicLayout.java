/*
 * Shows one picture for real-name verification and reports taps to a PicEventListener. A tap on
 * the picture area calls onPicClick, at most once per 500 ms. setNewPath turns a relative path
 * into a full URL, stores it in picPath and loads it into picView. Submit refuses an empty picPath
 * with a toast and otherwise passes it to onLogin. Back calls onBackClick and then clear, which
 * recycles the image view and hides the panel but leaves picPath as it was.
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

import seldarix.mobile.seldarix.utils.BitmapUtils;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.LogUtils;
import seldarix.mobile.seldarix.utils.ToastUtil;
import com.talletia.zgtclive.utils.ImageLoader2;

/**
 *
 * 实名认证界面 图片
 *
 */
public class LoginWithRTeacherPicLayout extends RelativeLayout {

    private Context context;

    private RelativeLayout root;

    private TextView titleView;

    private RelativeLayout contentLayout;

    private ImageView picView;

    private LinearLayout picContainer;

    private TextView infoView;

    private TextView loginButton;

    private ImageView backIcon;

    private TextView jumpView;

    private PicEventListener listener;

    /**
     * Set by setNewPath, which also shows the image, or by setPicPath, which only stores it.
     */
    String picPath;

    public LoginWithRTeacherPicLayout(Context context) {
        super(context);
        init(context);
    }

    public LoginWithRTeacherPicLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        // attachToRoot is true, so inflate returns this layout and the cast to RelativeLayout
        // holds.
        root = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_login_r_personid_pic, this, true);

        titleView = (TextView) root.findViewById(R.id.tv_title_pid_pic);

        contentLayout = (RelativeLayout) root.findViewById(R.id.rl_content_pid_pic);
        picView = (ImageView) root.findViewById(R.id.iv_pid_pic);
        picContainer = (LinearLayout) root.findViewById(R.id.ll_content_pid_pic);

        infoView = (TextView) root.findViewById(R.id.tv_info_pid_pic);

        loginButton = (TextView) root.findViewById(R.id.tv_sms_login);
        backIcon = (ImageView) root.findViewById(R.id.iv_fanhui);
        jumpView = (TextView) root.findViewById(R.id.tv_jump);
        // INVISIBLE keeps the jump view's space in the title row.
        jumpView.setVisibility(View.INVISIBLE);

        // The selected state is set once here. show() then sets the enabled state each time the
        // panel appears.
        loginButton.setSelected(true);

        bindListeners();
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    private void bindListeners() {

        // Makes the panel consume taps on its blank areas so they do not reach views underneath.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        backIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBackClick();
                }

                // Runs after the callback, so the listener is notified before the image is
                // recycled and the panel hidden.
                clear();
            }
        });

        // 登陆
        loginButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty catches both null, before any path is set, and "".
                if (TextUtils.isEmpty(picPath)) {
                    ToastUtil.showToast("还未上传图片呢");
                    return;
                }

                if (listener != null) {
                    listener.onLogin(picPath);
                }
            }
        });

        // 图片点击
        picContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is dropped when CommonUtil reports it as within 500 ms of the previous
                // one, so a double tap gives one onPicClick.
                if (CommonUtil.isClickThrottled(500)) {
                    return;
                }
                if (listener != null) {
                    listener.onPicClick();
                }
            }
        });

    }

    /**
     * 设置图片
     */
    public void setNewPath(String path) {
        if (!CommonUtil.startsWith("http://", path) && !CommonUtil.startsWith("https://", path)) {
            picPath = "http://assets.example/" + path;
        } else {
            picPath = path;
        }

        LogUtils.logError("lastpic=" + picPath);

        // Loads the normalised URL, so what is shown matches what a later submit sends.
        ImageLoader2.loadSquareUrl(context, picView, picPath, -1);
    }

    public void clear() {
        // Only the view's image is recycled. picPath keeps its value, so after show() a submit
        // still sends the earlier path.
        BitmapUtils.recycleView(picView);
        setVisibility(View.GONE);
    }

    public void show() {
        // Enabled without checking picPath, because the click handler does that check.
        loginButton.setEnabled(true);

        setVisibility(View.VISIBLE);
    }


    public void setItemEventListener(PicEventListener listener) {
        this.listener = listener;
    }

    public interface PicEventListener {

        /**
         * 点击图片
         */
        void onPicClick();

        /**
         * 登陆
         */
        void onLogin(String picPath);

        /**
         * 返回
         */
        void onBackClick();
    }
}
