/*
 * Lists one-to-one classes and opens a class detail screen when a row is tapped.
 * MyClassListManager fetches the list: loadData starts the request, and when the manager calls
 * onDataLoaded the activity reads the list back with getClassList and hands it to
 * One2OneClassAdapter. The manager and the views are created in bindListeners, the callbacks are
 * attached in initView, and onDestroy clears the manager's listener.
 */
package seldarix.m.seldarix.common.activitys;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import java.util.List;

import seldarix.m.seldarix.bases.BaseNActivity;
import seldarix.m.seldarix.common.adapter.One2OneClassAdapter;
import seldarix.mobile.seldarix.common.managers.MyClassListManager;
import seldarix.m.seldarix.models.ClassListModel;
import seldarix.mobile.seldarix.utils.ActivityLauncher;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.ViewUtils;

public class OneToOneClassActivity extends BaseNActivity implements View.OnClickListener {
    
    /**
     * Holds this activity for use inside the anonymous row listener, where a bare this would mean
     * the listener.
     */
    private Context context;
    
    /**
     * Created in bindListeners; initView, loadData and onDestroy all use it, and onDestroy checks
     * it for null.
     */
    private MyClassListManager presenter;
    private One2OneClassAdapter adapter;
    
    private LinearLayout rootLayout;
    private LinearLayout titleLayout;
    private View statusBar;
    private RelativeLayout titleRootLayout;
    private ImageView leftIcon;
    private TextView leftText;
    private ImageView rightIcon;
    private TextView rightText;
    private TextView titleText;
    private RecyclerView recyclerView;
    
    @Override
    public void initData() {
        context=this;
    }
    
    
    @Override
    public int getLayoutResId() {
        return R.layout.activity_one_to_one_class;
    }
    
    @Override
    public View createContentView() {
        return null;
    }
    
    @Override
    public void bindListeners() {
        presenter = new MyClassListManager();
        rootLayout = (LinearLayout) findViewById(R.id.activity_one_to_one_class);
        titleLayout = (LinearLayout) findViewById(R.id.ll_title_root);
        statusBar = findViewById(R.id.v_statusbar);
        titleRootLayout = (RelativeLayout) findViewById(R.id.rl_title_root);
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        leftText = (TextView) findViewById(R.id.tv_left);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        rightText = (TextView) findViewById(R.id.tv_right);
        titleText = (TextView) findViewById(R.id.tv_title);
        
        recyclerView = (RecyclerView) findViewById(R.id.rv_data);
        
        ViewUtils.bindViews(leftText, null, leftIcon, R.drawable.fanhuijiantou, titleText, "一对一班级", rightText, null, rightIcon, 0,
                statusBar, ViewUtils.navBarHeight);
        
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new One2OneClassAdapter(this);
        recyclerView.setAdapter(adapter);
    }
    
    @Override
    public void initView() {
        leftIcon.setOnClickListener(this);
        // Row taps arrive with the class id rather than the row position.
        adapter.setListener(new One2OneClassAdapter.OnClassClickListener() {
            @Override
            public void onClassClick(int classId) {
    
                // Returns early inside the 500 ms throttle window, so quick repeated taps don't
                // each open a detail screen.
                if (CommonUtil.isClickThrottled(500)) {
                    return;
                }
                // The last argument is the class id as a decimal string. For example, id 3 sends "3".
                ActivityLauncher.openClassDetailActivity(context,"class",0,classId+"");
            }
        });
    
        presenter.setListener(new MyClassListManager.MyClassListCallback() {
            @Override
            public void onDataLoaded() {
                // The list is read from the manager after the callback fires; it is not passed in.
                List<ClassListModel.DataBean> list = presenter.getClassList();
                // An empty list is passed to the adapter as null, so the adapter gets either a
                // non-empty list or null; for example, zero classes sends null.
                if (list != null && list.size() > 0) {
                    adapter.setClassList(list);
                } else {
                    adapter.setClassList(null);
                }
            }

            @Override
            public void onLoadFailed() {

            }

        });
    }
    
    @Override
    public void loadData() {
        // Starts the fetch; the result comes back through the listener attached in initView.
        presenter.loadClasses();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }
    
    
    @Override
    protected void onDestroy() {
        // Drops the manager's listener before the activity is torn down.
        if (presenter != null) {
            presenter.clearListener();
        }
        super.onDestroy();
    }
}
