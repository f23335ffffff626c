/*
 * Shows a completion screen whose single button tells a registered listener to continue; the
 * image, title and info views are looked up but not changed in this class.
 */
package seldarix.m.seldarix.common.login;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

public class LoginWithRCompleteLayout extends RelativeLayout {
    private Context context;
    private RelativeLayout rootView;
    private ImageView completeImage;
    private TextView loginButton;
    private TextView titleView;
    private TextView infoView;

    private OnCompleteListener listener;

    public LoginWithRCompleteLayout(Context context) {
        super(context);
        initView(context);
    }

    public LoginWithRCompleteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context){
        this.context = context;

        // With attachToRoot true the inflater returns this layout, so rootView is this view and
        // the RelativeLayout cast holds.
        rootView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_login_r_complete, this, true);
        completeImage = (ImageView) rootView.findViewById(R.id.iv_complete);
        loginButton = (TextView) rootView.findViewById(R.id.tv_sms_login);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        infoView = (TextView) rootView.findViewById(R.id.tv_info);
        bindListeners();
    }

    private void bindListeners(){
        // The empty listener makes the screen clickable, so taps on it don't fall through to views
        // behind it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        loginButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a registered listener the button does nothing; each setItemEventListener
                // call replaces the previous listener.
                if(listener != null){
                    listener.onConfirm();
                }
            }
        });
    }

    public void setItemEventListener(OnCompleteListener listener){
        this.listener = listener;
    }

    public interface OnCompleteListener{
        void onConfirm();
    }
}
