/*
 * Lists the user's campuses and lets them add one in a way that depends on their role.
 * CampusManager loads the list and binds new campuses, and reports back through CampusListener.
 * CampusListAdapter shows the rows and reports add and row taps. ImageUploadManager is used for
 * its scan-result callback: the scanned text is parsed with Gson into QCModel, and when its type
 * is "school" it is passed to bindNewCampus, and a successful bind reloads the list. bindListeners
 * creates the managers and the adapter, so initView, which registers listeners on them, needs it
 * to run first.
 */
package seldarix.m.seldarix.common.activitys;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.seldarix.jiupaiteacher.R;

import java.util.List;

import seldarix.m.seldarix.bases.BaseNActivity;
import seldarix.m.seldarix.common.adapter.CampusListAdapter;
import seldarix.mobile.seldarix.common.managers.CampusManager;
import seldarix.mobile.seldarix.common.managers.ImageUploadManager;
import seldarix.m.seldarix.models.MyCampusListModel;
import seldarix.m.seldarix.models.QCModel;
import seldarix.mobile.seldarix.utils.ActivityLauncher;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.UserInfoManager;
import seldarix.mobile.seldarix.utils.ViewUtils;

public class MyCampusActivity extends BaseNActivity implements View.OnClickListener {

    //Fields
    private Context context;
    /**
     * One Gson instance is kept for parsing every scan result in onScanResult.
     */
    private Gson gson = new Gson();
    private ImageUploadManager schoolHelper;//扫码添加学校
    private CampusManager campusManager;//校区管理
    private CampusListAdapter campusAdapter;

    //Views
    private LinearLayout activityRoot;

    private LinearLayout titleRoot;
    private View statusBar;
    private RelativeLayout titleBar;
    private ImageView leftIcon;
    private TextView leftText;
    private ImageView rightIcon;
    private TextView rightText;
    private TextView titleText;

    private RecyclerView campusList;

    @Override
    public void initData() {
        // The anonymous listeners pass this stored activity to ActivityLauncher when they open
        // other screens.
        context=this;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_my_campus;
    }

    @Override
    public View createContentView() {
        return null;
    }

    @Override
    public void bindListeners() {
        // initView, loadData and onActivityResult all use these two managers, so they must be
        // created before any of those run.
        schoolHelper = new ImageUploadManager();
        campusManager = new CampusManager();

        activityRoot= (LinearLayout) findViewById(R.id.activity_my_campus);

        titleRoot= (LinearLayout) findViewById(R.id.ll_title_root);
        statusBar=findViewById(R.id.v_statusbar);
        titleBar= (RelativeLayout) findViewById(R.id.rl_title_root);
        leftIcon= (ImageView) findViewById(R.id.iv_left);
        leftText= (TextView) findViewById(R.id.tv_left);
        rightIcon= (ImageView) findViewById(R.id.iv_right);
        rightText= (TextView) findViewById(R.id.tv_right);
        titleText= (TextView) findViewById(R.id.tv_title);

        campusList= (RecyclerView) findViewById(R.id.rv_data);

        ViewUtils.bindViews(leftText, null, leftIcon, R.drawable.fanhuijiantou, titleText, "我的校区", rightText, null, rightIcon, 0, statusBar, ViewUtils.navBarHeight);

        campusList.setLayoutManager(new LinearLayoutManager(this));
        campusAdapter=new CampusListAdapter(this);
        campusList.setAdapter(campusAdapter);
    }

    @Override
    public void initView() {
        leftIcon.setOnClickListener(this);
        campusManager.setListener(new CampusManager.CampusListener() {
            @Override
            public void onCampusListLoaded() {
                List<MyCampusListModel.DataBean> list=campusManager.getCampusList();
                // A null list and an empty list both reach the adapter as null, so the adapter
                // only ever receives a non-empty list or null.
                if (list!=null&&list.size()>0){
                    campusAdapter.setCampusList(list);
                }else {
                    campusAdapter.setCampusList(null);
                }
            }

            @Override
            public void onCampusListFailed() {

            }

            @Override
            public void onCampusBound() {
                // After a bind succeeds the list is fetched again, so the new campus appears
                // without leaving the screen.
                loadData();
            }

            @Override
            public void onCampusBindFailed() {

            }
        });
        campusAdapter.setListener(new CampusListAdapter.OnCampusActionListener() {
            @Override
            public void onAddCampusClick() {
                String userType=UserInfoManager.getInstance().getUserType();
                // The role strings are compared exactly; a user type matching neither "校区负责人" nor
                // "校区教师" makes the add action do nothing.
                if (CommonUtil.stringsEqual("校区负责人",userType)) {//校区负责人，新增校区
                    // Request code 202 matches the branch in onActivityResult that reloads the
                    // list when the add screen returns.
                    ActivityLauncher.openAddNewCampusActivity(context,"myCampus",202);
                }else if (CommonUtil.stringsEqual("校区教师",userType)){//教师，扫码加入校区
                    if (schoolHelper!=null){
                        // Request code 10113 is not 202, so its result takes the else branch in
                        // onActivityResult and goes to schoolHelper.
                        ActivityLauncher.openCaptureActivity(context,"school",10113);
                    }
                }
            }

            @Override
            public void onCampusClick(int campusId) {
                String role=UserInfoManager.getInstance().getUserType();
                // Only the campus lead role opens campus details; taps from any other role are
                // ignored.
                if (CommonUtil.stringsEqual("校区负责人",role)){//校区负责人
                    ActivityLauncher.openCampusDetailActivity(context,"myCampus",0,campusId);
                }
            }
        });
        schoolHelper.setListener(new ImageUploadManager.ImageUploadCallback() {
            @Override
            public void onUploadStart() {

            }

            @Override
            public void onUploadSuccess(String key) {

            }

            @Override
            public void onUploadFailed() {

            }

            @Override
            public void onScanResult(String result) {
                if (result!=null){
                    try {
                        // Text that Gson cannot parse as QCModel throws, is caught below and
                        // printed, and no bind is attempted; a parsed payload whose type is not
                        // "school" is also ignored.
                        QCModel qcModel=gson.fromJson(result,QCModel.class);
                        if (qcModel!=null){
                            if (CommonUtil.stringsEqual(qcModel.getType(),"school")){
                                // The QR's time and school id go to CampusManager unchanged;
                                // onCampusBound then reloads the list.
                                campusManager.bindNewCampus(qcModel.getTime(),qcModel.getSchool_id());
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void loadData() {
        campusManager.loadCampusList();
    }

    @Override
    protected void onDestroy() {
        // This detaches the CampusListener from initView, whose callbacks use campusAdapter and
        // call loadData on this activity.
        if (campusManager!=null){
            campusManager.clearListener();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left:
                if (!CommonUtil.isClickThrottled(500)){
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 202 comes back from the add-campus screen and triggers a reload whatever
        // resultCode says; every other request, such as the 10113 scan, is forwarded to
        // schoolHelper.
        if (requestCode==202){
            loadData();
        }else {
            if (schoolHelper!=null){
                schoolHelper.onActivityResult(this,requestCode,resultCode,data);
            }
        }
    }
}
