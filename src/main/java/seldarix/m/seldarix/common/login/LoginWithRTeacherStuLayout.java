/*
 * A screen in which a teacher picks one entry from a grid of text items and submits it. setData
 * stores the list but pushes it to the adapter only while the view is shown. show clears the
 * earlier selection, reloads the stored list and then calls onShown. Submit reads the selected
 * text from the adapter and passes it to onSubmit. Lists given before the screen is shown are used
 * at the next show.
 */
package seldarix.m.seldarix.common.login;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import java.util.ArrayList;
import java.util.List;

import seldarix.m.seldarix.common.adapter.SelectableTextAdapter;
import seldarix.m.seldarix.common.views.NoScrollGridView;
import seldarix.mobile.seldarix.utils.ToastUtil;

/**
 * @description 老师身份-学员
 */
public class LoginWithRTeacherStuLayout extends RelativeLayout {

    private Context context;
    private RelativeLayout rootLayout;

    private TextView titleText;

    private NoScrollGridView gridView;
    private SelectableTextAdapter adapter;

    private TextView infoText;

    private TextView smsLoginText;

    private ImageView backButton;

    private TextView jumpText;

    private StuEventListener itemEventListener;

    /**数据**/
    private List<String> dataList;

    public LoginWithRTeacherStuLayout(Context context) {
        super(context);
        init(context);
    }

    public LoginWithRTeacherStuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 初始化
     *
     * @param context
     */
    public void init(Context context) {
        // Starts as an empty list, so calling show before setData displays an empty grid and not a
        // null list.
        this.dataList=new ArrayList<String>();
        this.context = context;
        rootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_login_r_teach_stu, this, true);

        titleText = (TextView) rootLayout.findViewById(R.id.tv_title);

        gridView = (NoScrollGridView) rootLayout.findViewById(R.id.nsgv_stu);
        adapter=new SelectableTextAdapter(context);
        gridView.setAdapter(adapter);

        infoText = (TextView) rootLayout.findViewById(R.id.tv_info);

        smsLoginText = (TextView) rootLayout.findViewById(R.id.tv_sms_login);

        backButton = (ImageView) rootLayout.findViewById(R.id.iv_fanhui);

        jumpText = (TextView) rootLayout.findViewById(R.id.tv_jump);
        jumpText.setVisibility(INVISIBLE);

        setListeners();
    }

    /**
     * 设置监听
     */
    private void setListeners() {

        // An empty click listener makes this view clickable, so taps on it do not reach views
        // lying beneath it.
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

        smsLoginText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String type = "";
                if (adapter != null && dataList != null) {
                    type = adapter.getSelectedText();
                }
                // No selection gives an empty string here, which shows a toast and sends nothing
                // to the listener.
                if (TextUtils.isEmpty(type)) {
                    ToastUtil.showToast("请选择类型");
                    return;
                }
                if (itemEventListener != null) {
                    itemEventListener.onSubmit(type);
                }
            }
        });
    }

    /**
     * 设置数据
     *
     * @param datas
     */
    public void setData(List<String> datas) {
        // A null list is ignored and the earlier data is kept.
        if (datas != null) {
            dataList = datas;
            // isShown is false while this view or any ancestor is hidden or detached; in that case
            // the list is only stored and show applies it later.
            if (isShown()) {
                if (adapter != null) {
                    adapter.setItems(dataList);
                }
            }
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
        if (adapter != null&&dataList!=null) {
            // Clears the selection before the items are reloaded, so a reopened screen starts with
            // nothing picked.
            adapter.setSelectedText("");
            adapter.setItems(dataList);
        }
        setVisibility(VISIBLE);
        // Runs after the view is made visible; if the view is then on screen, a setData call from
        // the listener reaches the adapter at once.
        if (itemEventListener != null) {
            itemEventListener.onShown();
        }
    }

    /**
     * 设置回调
     *
     * @param itemEventListener
     */
    public void setItemEventListener(StuEventListener itemEventListener) {
        this.itemEventListener = itemEventListener;
    }

    /**
     * @description 老师身份回调
     */
    public interface StuEventListener {

        void onBackClicked();

        void onShown();

        void onSubmit(String content);
    }
}
