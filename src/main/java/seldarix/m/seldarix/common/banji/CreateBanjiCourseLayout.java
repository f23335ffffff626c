/*
 * Shows the first wizard step as a full-screen panel with two single-choice grids: course
 * categories that arrive from outside through setData, and the fixed types "集体课" and "1对1". show()
 * clears both selections, refills the grids, makes the panel visible and then tells the listener,
 * which lets the owner start loading categories. Confirm requires a course and then a type,
 * toasting for the first one missing, and passes both texts to onConfirm; the back icon reports
 * onBack.
 */
package seldarix.m.seldarix.common.banji;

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
 * 创建班级：选择课程与班级类型
 */
public class CreateBanjiCourseLayout extends RelativeLayout {
    private Context context;

    private RelativeLayout rootView;
    private TextView bottomText;
    private TextView titleText;
    private NoScrollGridView studentGrid;
    private SelectableTextAdapter studentAdapter;
    private TextView infoText;
    private TextView typeTitleText;
    private NoScrollGridView typeGrid;
    private SelectableTextAdapter typeAdapter;
    private TextView typeInfoText;
    private TextView confirmText;

    private ImageView backImage;
    private TextView jumpText;

    private ItemEventListener itemListener;
    /**
     * Latest categories from setData, kept for the next show(); it never becomes null because
     * setData ignores null.
     */
    private List<String> dataList = new ArrayList<>();
    /**
     * Filled once with the two fixed types the first time the panel is shown.
     */
    private List<String> typeList = new ArrayList<>();

    public CreateBanjiCourseLayout(Context context) {
        super(context);
        init(context);
    }

    public CreateBanjiCourseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        // Inflating with attachToRoot true returns this panel itself, which is why the result can
        // be cast to RelativeLayout.
        rootView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_create_banji_course, this, true);

        this.bottomText = (TextView) (rootView.findViewById(R.id.tv_btm));
        this.titleText = (TextView) (rootView.findViewById(R.id.tv_title));
        this.studentGrid = (NoScrollGridView) (rootView.findViewById(R.id.nsgv_stu));
        this.studentAdapter = new SelectableTextAdapter(context, true);
        this.studentGrid.setAdapter(this.studentAdapter);

        this.infoText = (TextView) (rootView.findViewById(R.id.tv_info));
        this.typeTitleText = (TextView) (rootView.findViewById(R.id.tv_title_type));
        this.typeGrid = (NoScrollGridView) (rootView.findViewById(R.id.nsgv_type));
        this.typeAdapter = new SelectableTextAdapter(context, true);
        this.typeGrid.setAdapter(this.typeAdapter);

        this.typeInfoText = (TextView) (rootView.findViewById(R.id.tv_info_type));
        this.confirmText = (TextView) (rootView.findViewById(R.id.tv_sms_login));

        this.backImage = (ImageView) rootView.findViewById(R.id.iv_fanhui);
        this.jumpText = (TextView) (rootView.findViewById(R.id.tv_jump));

        // Listeners are bound only after every view above is found, since bindListeners uses them.
        bindListeners();
    }

    private void bindListeners() {
        // consume clicks so they do not reach the layouts underneath
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        this.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CreateBanjiCourseLayout.this.itemListener != null) {
                    CreateBanjiCourseLayout.this.itemListener.onBack();
                }
            }
        });
        this.confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The course must be chosen before the type is checked, so with neither chosen
                // only "请选择课程" is shown.
                String courseText = "";
                if (CreateBanjiCourseLayout.this.studentAdapter != null) {
                    if (CreateBanjiCourseLayout.this.dataList != null) {
                        courseText = CreateBanjiCourseLayout.this.studentAdapter.getSelectedText();
                    }
                }

                // TextUtils.isEmpty treats both null and "" as no selection.
                if (TextUtils.isEmpty(courseText)) {
                    ToastUtil.showToast("请选择课程");
                } else {
                    String typeText = "";
                    if (CreateBanjiCourseLayout.this.typeAdapter != null) {
                        if (CreateBanjiCourseLayout.this.typeList != null) {
                            typeText = CreateBanjiCourseLayout.this.typeAdapter.getSelectedText();
                        }
                    }

                    if (TextUtils.isEmpty(typeText)) {
                        ToastUtil.showToast("请选择类型");
                    } else {
                        if (CreateBanjiCourseLayout.this.itemListener != null) {
                            // Selections are reported only when both texts are non-empty; the
                            // listener decides what happens next.
                            CreateBanjiCourseLayout.this.itemListener.onConfirm(courseText, typeText);
                        }
                    }
                }
            }
        });
    }

    /**
     * Null input is ignored. The grid is refreshed only while the panel is visible on screen;
     * otherwise the list waits for show(). Example: show() makes the panel visible, onShown starts
     * the load, and when categories arrive setData refreshes the visible grid.
     */
    public void setData(List<String> dataList) {
        if (dataList != null) {
            this.dataList = dataList;
            if (isShown()) {
                if (this.studentAdapter != null) {
                    this.studentAdapter.setItems(dataList);
                }
            }
        }
    }

    private void initTypeList() {
        // The size check stops repeated show() calls from adding the two types again.
        if (this.typeList.size() == 0) {
            this.typeList.add("集体课");
            this.typeList.add("1对1");
        }
    }

    public void show() {
        initTypeList();

        if (this.studentAdapter != null) {
            if (this.dataList != null) {
                // Selection is cleared before the items are set, so each show starts with nothing
                // selected.
                this.studentAdapter.setSelectedText("");
                this.studentAdapter.setItems(this.dataList);
            }
        }

        if (this.typeAdapter != null) {
            if (this.typeList != null) {
                this.typeAdapter.setSelectedText("");
                this.typeAdapter.setItems(this.typeList);
            }
        }

        // Visibility is set before onShown so that categories delivered from that call find the
        // panel shown and refresh the grid in setData.
        setVisibility(VISIBLE);

        if (this.itemListener != null) {
            this.itemListener.onShown();
        }
    }

    /**
     * onConfirm carries the selected course text and type text; onShown fires at the end of each
     * show(); onBack fires from the back icon.
     */
    public interface ItemEventListener {
        void onConfirm(String courseName, String type);

        void onShown();

        void onBack();
    }

    public void setItemEventListener(ItemEventListener listener) {
        this.itemListener = listener;
    }
}
