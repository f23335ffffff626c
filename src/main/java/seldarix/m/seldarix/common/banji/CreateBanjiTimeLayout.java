/*
 * Shows the list of class times in a RecyclerView backed by CourseTimeAdapter and passes user
 * actions to a TimeListener. A tap on a row sends its position and model through onItemEdited, and
 * an add tap sends onAddRequested. The listener is expected to collect the new values and return
 * them through addTime or updateTime. A delete tap changes the adapter directly. The submit button
 * sends the current entries through onSubmit, or shows a toast when there are none. show() clears
 * the list each time it opens.
 */
package seldarix.m.seldarix.common.banji;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import java.util.ArrayList;
import java.util.List;

import seldarix.m.seldarix.common.adapter.CourseTimeAdapter;
import seldarix.m.seldarix.models.CreateCourseTimeModel;
import seldarix.mobile.seldarix.utils.LogUtils;
import seldarix.mobile.seldarix.utils.ToastUtil;

/**
 * 创建班级时间列表布局
 */

public class CreateBanjiTimeLayout extends RelativeLayout {


    private Context context;

    //根目录
    private RelativeLayout rootView;

    //标题部分
    private RelativeLayout titleLayout;         //标题布局
    private ImageView backButton;               //返回按钮
    private TextView titleView;                 //标题右侧文字
    private TextView nameView;                  //标题

    //内容部分
    private RecyclerView recyclerView;          //列表视图
    private CourseTimeAdapter adapter;
    private TextView addButton;                 //提交按钮

    /**
     * Receives every user action; each call is guarded by a null check, so the layout works
     * without a listener but then only deletes rows.
     */
    private TimeListener listener;              //上课时间编辑回调


    public CreateBanjiTimeLayout(Context context) {
        super(context);
        initView(context);

    }

    public CreateBanjiTimeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }


    public void initView(Context context) {
        this.context = context;
        rootView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_create_banji_time, this, true);

        titleLayout = (RelativeLayout) rootView.findViewById(R.id.rl_title);
        backButton = (ImageView) rootView.findViewById(R.id.iv_fanhui);
        titleView = (TextView) rootView.findViewById(R.id.tv_jump);
        nameView = (TextView) rootView.findViewById(R.id.tv_title_person);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_banji_time);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        adapter = new CourseTimeAdapter(context);
        recyclerView.setAdapter(adapter);
        addButton = (TextView) rootView.findViewById(R.id.tv_sms_login);

        //绑定监听器
        bindListeners();
    }

    private void bindListeners() {
        //内容部分点击事件
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //拦截点击事件
            }
        });

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) { listener.onDismissed(); }
                hide();
            }
        });

        adapter.setOnTimeActionListener(new CourseTimeAdapter.OnTimeActionListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (listener != null && adapter != null) {
                    // The model comes from the adapter, so the caller receives the stored entry
                    // for this position together with the index it must pass back to updateTime.
                    listener.onItemEdited(position, adapter.getTime(position));
                }
            }

            @Override
            public void onDeleteClick(View v, int position) {
                // A delete tap removes the entry straight away, without asking first.
                adapter.removeTime(position);
            }

            @Override
            public void onAddClick(int pos) {
                if (listener != null) {
                    listener.onAddRequested();
                }
            }
        });

        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entries are copied into a new list, so the receiver can add to or remove
                // from it without changing the list returned by getTimeSlots.
                List<CreateCourseTimeModel> sList = new ArrayList<>();
                if (adapter != null) {

                    sList.addAll(adapter.getTimeSlots());

                    if (sList.size() > 0) {
                        if (listener != null) {
                            listener.onSubmit(sList);
                        }
                    } else {
                        ToastUtil.showToast("请添加上课时间");
                    }


                } else {
                    ToastUtil.showToast("数据不存在,请重新选择");
                }

            }
        });


    }


    /**
     * Inserts at getItemCount() - 1, which keeps the new entry ahead of the adapter's last row:
     * with 3 rows it goes in at index 2. A null model is ignored.
     */
    public void addTime(CreateCourseTimeModel createCourseTimeModel) {
        if (createCourseTimeModel != null) {
            int count = adapter.getItemCount();
            adapter.insertTime(count - 1, createCourseTimeModel);//插入List长度之前
        }
    }

    /**
     * Edits the stored model in place by copying its four fields, then passes the same list back
     * to setTimeSlots so the list is redrawn. A position at or beyond the list size is ignored.
     */
    public void updateTime(int position, CreateCourseTimeModel createCourseTimeModel) {
        if (createCourseTimeModel == null) { return; }
        if (adapter != null) {
            List<CreateCourseTimeModel> list = adapter.getTimeSlots();

            LogUtils.logError("ceshi",list.toString());
            if (position < list.size()) {
                CreateCourseTimeModel createCourseTimeModel1 = list.get(position);
                createCourseTimeModel1.setDuration(createCourseTimeModel.getDuration());
                createCourseTimeModel1.setWeek(createCourseTimeModel.getWeek());
                createCourseTimeModel1.setBeginTime(createCourseTimeModel.getBeginTime());
                createCourseTimeModel1.setEndTime(createCourseTimeModel.getEndTime());
                LogUtils.logError("ceshi",list.toString());
                adapter.setTimeSlots(list);
            }
        }
    }





    public void hide() {
        this.setVisibility(View.GONE);
    }

    /**
     * Re-enables the submit button and resets the adapter by passing null to setTimeSlots, so each
     * opening starts from an empty list before onShown fires.
     */
    public void show() {
        addButton.setEnabled(true);
        if (adapter != null) {
            adapter.setTimeSlots(null);
        }
        this.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onShown();
        }
    }


    public void setItemEventListener(TimeListener listener) {
        this.listener = listener;
    }

    /**
     * onItemEdited and onAddRequested ask the caller to collect a time, and the result is expected
     * back through updateTime or addTime; onSubmit receives the copied list.
     */
    public interface TimeListener {

        void onShown();

        void onSubmit(List<CreateCourseTimeModel> list);

        void onItemEdited(int position, CreateCourseTimeModel courseTimeModel);

        void onDismissed();

        void onAddRequested();
    }

}
