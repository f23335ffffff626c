/*
 * Shows a day's lessons as a checkable list so the teacher can choose which ones to stop and
 * postpone, then submits the chosen ones with a note. The lessons arrive as a serialized list
 * extra, are handed to ClassCheckAdapter, and the submit step reads each bean's isNoCheck flag
 * from that same list. The adapter also receives the select-all icon, its text and the action
 * button, and updateSelectionState is called on it after each row or select-all change. With a
 * non-empty list, the select-all row starts selected and shows the count.
 */
package seldarix.m.seldarix.common.activitys;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import seldarix.m.seldarix.bases.BaseNActivity;
import seldarix.m.seldarix.common.adapter.ClassCheckAdapter;
import seldarix.m.seldarix.common.views.DividerDecoration;
import seldarix.m.seldarix.models.TodayClassModel;
import seldarix.mobile.seldarix.common.managers.ClassAdjustManager;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.ToastUtil;
import seldarix.mobile.seldarix.utils.ViewUtils;

public class AdjustStopClassActivity extends BaseNActivity implements View.OnClickListener {


    private Context context;

    private ClassCheckAdapter adapter;
    /**
     * Lessons from the "listData" extra. The unchecked cast requires the caller to put a
     * Serializable List of ListBean there. The field stays null when the intent or extra is
     * missing.
     */
    private List<TodayClassModel.DataBean.ListBean> stopClasses;



    //根布局

    private RelativeLayout rootLayout;
    private LinearLayout titleRootLayout;
    private View statusBarView;
    private RelativeLayout titleBarLayout;
    private ImageView leftIcon;
    private TextView leftText;
    private ImageView rightIcon;
    private TextView rightText;
    private TextView titleText;

    private EditText msgEdit;


    private RecyclerView recyclerView;

    private LinearLayout allCheckLayout;
    private ImageView checkAllIcon;
    private TextView checkAllText;
    private TextView doText;


    @Override
    public void initData() {



        context = this;




        Intent intent = getIntent();
        if (intent != null) {
            stopClasses = (List<TodayClassModel.DataBean.ListBean>) intent.getSerializableExtra("listData");


        }


    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_adjust_stop_class;
    }

    @Override
    public View createContentView() {

        return null;
    }

    @Override
    public void bindListeners() {

        rootLayout = (RelativeLayout) findViewById(R.id.activity_adjust_stop_class);

        titleRootLayout = (LinearLayout) findViewById(R.id.ll_title_root);
        statusBarView = findViewById(R.id.v_statusbar);
        titleBarLayout = (RelativeLayout) findViewById(R.id.rl_title_root);
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        leftText = (TextView) findViewById(R.id.tv_left);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        rightText = (TextView) findViewById(R.id.tv_right);
        titleText = (TextView) findViewById(R.id.tv_title);

        msgEdit = (EditText) findViewById(R.id.et_msg);


        recyclerView = (RecyclerView) findViewById(R.id.rv_c);


        allCheckLayout = (LinearLayout) findViewById(R.id.ll_all_check);
        checkAllIcon = (ImageView) findViewById(R.id.iv_check_all);
        checkAllText = (TextView) findViewById(R.id.tv_check_all);
        doText = (TextView) findViewById(R.id.tv_do);

        ViewUtils.bindViews(
                leftText, null,
                leftIcon, R.drawable.fanhuijiantou,
                titleText, "停课顺延",
                rightText, null,
                rightIcon, 0,
                statusBarView, ViewUtils.navBarHeight);


        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The adapter receives the select-all icon, its text and the action button at
        // construction, before setClasses supplies the lessons.
        adapter = new ClassCheckAdapter(this, checkAllIcon,checkAllText,doText);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerDecoration(this, 0.5F, 0xffe0dbdb));
        adapter.setClasses(stopClasses);
        // Sets the initial state. A non-empty list shows the select-all icon selected, enables the
        // action and shows the count, so 3 lessons give "已选（3）". A null or empty list shows "全选"
        // with the action disabled.
        if(stopClasses != null && stopClasses.size() > 0){
            checkAllIcon.setSelected(true);
            doText.setEnabled(true);
            //更新选择的数量
            checkAllText.setText("已选（" + stopClasses.size() + "）");
        }else {
            checkAllIcon.setSelected(false);
            doText.setEnabled(false);
            checkAllText.setText("全选");
        }
    }


    @Override
    public void initView() {
        leftIcon.setOnClickListener(this);
        allCheckLayout.setOnClickListener(this);
        doText.setOnClickListener(this);


        // A row tap reports its position and wasUnchecked. That flag is passed straight to
        // setItemChecked, and updateSelectionState follows, as in the select-all case.
        adapter.setListener(new ClassCheckAdapter.OnClassCheckListener() {
            @Override
            public void onClassCheck(int position, boolean wasUnchecked) {
                adapter.setItemChecked(position, wasUnchecked);
                adapter.updateSelectionState();
            }
        });

    }

    @Override
    public void loadData() {

    }


    @Override
    public void onClick(View v) {


        switch (v.getId()) {

            case R.id.iv_left: {


                if (CommonUtil.isClickThrottled(500)) {
                    return;
                }
                finish();
                break;
            }
            case R.id.ll_all_check: {


                if (CommonUtil.isClickThrottled(500)) {
                    return;
                }

                // The icon's current selected state is passed to setAllNoCheck, so the result
                // depends on what the select-all row showed before the tap.
                if (adapter != null) {
                    adapter.setAllNoCheck(checkAllIcon.isSelected());
                    adapter.updateSelectionState();
                }


                break;
            }
            case R.id.tv_do: {
                if (CommonUtil.isClickThrottled(500)) {
                    return;
                }

                // Collects lessons whose isNoCheck is false, keeping list order, and sends them as
                // one Gson JSON array under "lessons". With three lessons and the second
                // unchecked, the array holds the first and third. The loop walks stopClasses, so
                // it expects the list from the intent to be present.
                List<TodayClassModel.DataBean.ListBean> checked = new ArrayList<>();
                for (TodayClassModel.DataBean.ListBean bean : stopClasses) {
                    if (!bean.isNoCheck()) {
                        checked.add(bean);
                    }
                }
                Map<String, String> params = new HashMap<>();
                params.put("lessons", new Gson().toJson(checked));
                params.put("msg", msgEdit.getText().toString());
                ClassAdjustManager.submit(this, "stop", params);

                break;
            }
            default:
                break;
        }


    }


}
