/*
 * Hosts the app's four main tabs and checks for a newer app version when data loads. handleBundle
 * picks the starting tab tag, and initFragments attaches fragments that the FragmentManager
 * restored under those tags or creates new ones. refreshTabs runs on each resume and each tab tap:
 * it hides the other three tags, shows the chosen one and recolours the bottom bar. checkVersion
 * asks the server about the current version code and may open an UpgradeDialog that starts
 * AppVersionUpdateService. Pressing back always asks for confirmation, and stops a busy
 * LoadCoursewareService before leaving.
 */
package seldarix.m.seldarix.common.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.seldarix.jiupaiteacher.R;

import java.util.HashMap;
import java.util.Map;

import seldarix.m.seldarix.bases.BaseNActivity;
import seldarix.m.seldarix.common.callback.FragmentChangeListener;
import seldarix.m.seldarix.common.fragments.LearnHomeFragment;
import seldarix.m.seldarix.common.fragments.MineFragment;
import seldarix.m.seldarix.common.fragments.MainTwoFragment;
import seldarix.m.seldarix.common.fragments.TodayClassFragment;
import seldarix.app.seldarix.common.services.jpush.AliasManager;
import seldarix.m.seldarix.common.views.UpgradeDialog;
import seldarix.m.seldarix.models.VersionModel;
import seldarix.m.seldarix.network.AppConfig;
import seldarix.m.seldarix.services.AppVersionUpdateService;
import seldarix.m.seldarix.services.LoadCoursewareService;
import seldarix.mobile.seldarix.utils.AppInfoUtils;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.LogUtils;
import seldarix.mobile.seldarix.utils.RequestUtils;
import seldarix.mobile.seldarix.utils.ToastUtil;
import seldarix.mobile.seldarix.utils.ViewUtils;

/**
 * Host screen with four bottom tabs. The fragments are found by the tags "MainFragmentOne" to
 * "MainFragmentFour" and are shown or hidden, never replaced. ViewUtils.currentTabTag always mirrors the
 * current tag.
 */
public class MainActivity extends BaseNActivity implements View.OnClickListener, FragmentChangeListener {

    /**
     * Guards checkVersion against overlapping requests; both the success and the error callback
     * clear it.
     */
    private boolean isUpdateChecking;
    /**
     * Set in initData and used as the context for resources and for the push alias, so initData
     * must run before bindListeners and updateTabColors.
     */
    private Activity activity;

    // Views
    private RelativeLayout rootLayout;
    private View bottomBackgroundView;
    private RelativeLayout contentLayout;
    private LinearLayout bottomBarLayout;
    private LinearLayout homeTab;
    private ImageView homeIcon;
    private TextView homeText;
    private LinearLayout classTab;
    private ImageView classIcon;
    private TextView classText;
    private LinearLayout studyTab;
    private ImageView studyIcon;
    private TextView studyText;
    private LinearLayout mineTab;
    private ImageView mineIcon;
    private TextView mineText;

    /**
     * The selected tab's tag; saved under "fragTag" in onSaveInstanceState and read back in
     * handleBundle.
     */
    private String currentFragmentTag;
    private FragmentManager fragmentManager;
    /**
     * Scratch field: hideFragment and showFragment each begin and commit a fresh transaction here,
     * so it holds no state between calls.
     */
    private FragmentTransaction fragmentTransaction;

    /**
     * The four tab fragments, matched to the tags MainFragmentOne through MainFragmentFour in that
     * order.
     */
    private TodayClassFragment fragmentOne;
    private MainTwoFragment fragmentTwo;
    private LearnHomeFragment fragmentThree;
    private MineFragment fragmentFour;


    @Override
    public int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    public View createContentView() {
        return null;
    }

    @Override
    public void initData() {
        activity = this;
    }


    @Override
    public void bindListeners() {
        rootLayout = (RelativeLayout) findViewById(R.id.activity_main);
        bottomBackgroundView = findViewById(R.id.v_bg_btm_am);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_fragment_am);
        bottomBarLayout = (LinearLayout) findViewById(R.id.rl_btm_am);
        homeTab = (LinearLayout) findViewById(R.id.ll_page1);
        homeIcon = (ImageView) findViewById(R.id.iv_page1);
        homeText = (TextView) findViewById(R.id.tv_page1);
        classTab = (LinearLayout) findViewById(R.id.ll_page2);
        classIcon = (ImageView) findViewById(R.id.iv_page2);
        classText = (TextView) findViewById(R.id.tv_page2);
        studyTab = (LinearLayout) findViewById(R.id.ll_page3);
        studyIcon = (ImageView) findViewById(R.id.iv_page3);
        studyText = (TextView) findViewById(R.id.tv_page3);
        mineTab = (LinearLayout) findViewById(R.id.ll_page4);
        mineIcon = (ImageView) findViewById(R.id.iv_page4);
        mineText = (TextView) findViewById(R.id.tv_page4);

        // Fragment fields are resolved here, before initView attaches the tab listeners and before
        // onResume calls refreshTabs, which needs them.
        initFragments();

        // Apply Jpush Alias
        AliasManager.getInstance().applyAlias(activity);
    }

    @Override
    public void initView() {
        homeTab.setOnClickListener(this);
        classTab.setOnClickListener(this);
        studyTab.setOnClickListener(this);
        mineTab.setOnClickListener(this);
    }

    @Override
    public void handleBundle(Bundle bundle) {
        super.handleBundle(bundle);
        // With a bundle the saved tag is restored; without one the first tab is the default.
        if (bundle != null) {
            currentFragmentTag = bundle.getString("fragTag");
            ViewUtils.currentTabTag = currentFragmentTag;
        } else {
            currentFragmentTag = "MainFragmentOne";
            ViewUtils.currentTabTag = "MainFragmentOne";
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the same key that handleBundle reads, so a recreated activity reopens on the tab
        // that was last shown.
        outState.putString("fragTag", currentFragmentTag);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-applied on every resume so the visible fragment and the tab colours match
        // currentFragmentTag after returning from another screen.
        refreshTabs();
    }

    private void refreshTabs() {
        LogUtils.logError("msgmsg", "zhan shi" + currentFragmentTag);
        // Each branch hides the other three tags and then shows the selected one; any tag other
        // than the first three falls to the last branch. Example: "MainFragmentThree" hides One,
        // Two and Four, shows fragmentThree and colours the third tab.
        if (CommonUtil.stringsEqual(currentFragmentTag, "MainFragmentOne")) {
            hideFragment("MainFragmentTwo");
            hideFragment("MainFragmentThree");
            hideFragment("MainFragmentFour");
            showFragment(fragmentOne, "MainFragmentOne");
            updateTabColors("MainFragmentOne");
        } else if (CommonUtil.stringsEqual(currentFragmentTag, "MainFragmentTwo")) {
            hideFragment("MainFragmentOne");
            hideFragment("MainFragmentThree");
            hideFragment("MainFragmentFour");
            showFragment(fragmentTwo, "MainFragmentTwo");
            updateTabColors("MainFragmentTwo");
        } else if (CommonUtil.stringsEqual(currentFragmentTag, "MainFragmentThree")) {
            hideFragment("MainFragmentOne");
            hideFragment("MainFragmentTwo");
            hideFragment("MainFragmentFour");
            showFragment(fragmentThree, "MainFragmentThree");
            updateTabColors("MainFragmentThree");
        } else {
            hideFragment("MainFragmentOne");
            hideFragment("MainFragmentTwo");
            hideFragment("MainFragmentThree");
            showFragment(fragmentFour, "MainFragmentFour");
            updateTabColors("MainFragmentFour");
        }
    }

    /**
     * The chosen tab gets red_da6666 text and its _s icon while the other three get greyish text
     * and _n icons; any name other than the first three highlights the fourth tab.
     */
    public void updateTabColors(String fName) {
        if (CommonUtil.stringsEqual(fName, "MainFragmentOne")) {
            homeText.setTextColor(activity.getResources().getColor(R.color.red_da6666));
            homeIcon.setImageResource(R.drawable.jiaoxue_s);
            classText.setTextColor(activity.getResources().getColor(R.color.greyish));
            classIcon.setImageResource(R.drawable.banji_n);
            studyText.setTextColor(activity.getResources().getColor(R.color.greyish));
            studyIcon.setImageResource(R.drawable.xuexi_n);
            mineText.setTextColor(activity.getResources().getColor(R.color.greyish));
            mineIcon.setImageResource(R.drawable.wode_n);
        } else if (CommonUtil.stringsEqual(fName, "MainFragmentTwo")) {
            homeText.setTextColor(activity.getResources().getColor(R.color.greyish));
            homeIcon.setImageResource(R.drawable.jiaoxue_n);
            classText.setTextColor(activity.getResources().getColor(R.color.red_da6666));
            classIcon.setImageResource(R.drawable.banji_s);
            studyText.setTextColor(activity.getResources().getColor(R.color.greyish));
            studyIcon.setImageResource(R.drawable.xuexi_n);
            mineText.setTextColor(activity.getResources().getColor(R.color.greyish));
            mineIcon.setImageResource(R.drawable.wode_n);
        } else if (CommonUtil.stringsEqual(fName, "MainFragmentThree")) {
            homeText.setTextColor(activity.getResources().getColor(R.color.greyish));
            homeIcon.setImageResource(R.drawable.jiaoxue_n);
            classText.setTextColor(activity.getResources().getColor(R.color.greyish));
            classIcon.setImageResource(R.drawable.banji_n);
            studyText.setTextColor(activity.getResources().getColor(R.color.red_da6666));
            studyIcon.setImageResource(R.drawable.xuexi_s);
            mineText.setTextColor(activity.getResources().getColor(R.color.greyish));
            mineIcon.setImageResource(R.drawable.wode_n);
        } else {
            homeText.setTextColor(activity.getResources().getColor(R.color.greyish));
            homeIcon.setImageResource(R.drawable.jiaoxue_n);
            classText.setTextColor(activity.getResources().getColor(R.color.greyish));
            classIcon.setImageResource(R.drawable.banji_n);
            studyText.setTextColor(activity.getResources().getColor(R.color.greyish));
            studyIcon.setImageResource(R.drawable.xuexi_n);
            mineText.setTextColor(activity.getResources().getColor(R.color.red_da6666));
            mineIcon.setImageResource(R.drawable.wode_s);
        }
    }

    private void initFragments() {
        fragmentManager = getFragmentManager();

        // init # 1
        if (fragmentOne == null) {
            // Reuses a fragment that the FragmentManager already holds under this tag, as after
            // the activity is recreated, so a second copy is not added; the cast assumes the tag
            // holds this fragment type.
            Fragment fragment = fragmentManager.findFragmentByTag("MainFragmentOne");
            if (fragment == null) {
                fragmentOne = new TodayClassFragment();
            } else {
                fragmentOne = (TodayClassFragment) fragment;
            }
        }


        if (fragmentTwo == null) {
            Fragment fragment = fragmentManager.findFragmentByTag("MainFragmentTwo");
            if (fragment == null) {
                fragmentTwo = new MainTwoFragment();
            } else {
                fragmentTwo = (MainTwoFragment) fragment;
            }
        }

        if (fragmentThree == null) {
            Fragment fragment = fragmentManager.findFragmentByTag("MainFragmentThree");
            if (fragment == null) {
                fragmentThree = new LearnHomeFragment();
            } else {
                fragmentThree = (LearnHomeFragment) fragment;
            }
        }


        if (fragmentFour == null) {
            Fragment fragment = fragmentManager.findFragmentByTag("MainFragmentFour");
            if (fragment == null) {
                fragmentFour = new MineFragment();
            } else {
                fragmentFour = (MineFragment) fragment;
            }
        }
    }


    /**
     * Only a fragment that exists and is visible gets a transaction, so hiding a tab that was
     * never added or is already hidden commits nothing.
     */
    private void hideFragment(String fName) {
        Fragment cFragment = fragmentManager.findFragmentByTag(fName);
        if (cFragment != null) {
            LogUtils.logInfo("msgmsg", "cFragment" + fName);
            if (!cFragment.isHidden()) {
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.hide(cFragment);
                // commitAllowingStateLoss does not throw when the state is already saved, which
                // matters because refreshTabs can also run from click handlers late in the
                // lifecycle.
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }

    private void showFragment(Fragment newFragment, String fName) {

        try {
            // An existing fragment under the tag is shown; otherwise newFragment is added into
            // rl_fragment_am under that tag, so later lookups by tag find it.
            Fragment fragment = fragmentManager.findFragmentByTag(fName);
            fragmentTransaction = fragmentManager.beginTransaction();
            if (fragment != null) {
                LogUtils.logError("msgmsg", "zhan shi1" + fName);
                fragmentTransaction.show(fragment);
            } else {
                LogUtils.logError("msgmsg", "zhan shi2" + fName);
                // Skips the add when this instance is already attached, so the same fragment is
                // never added twice.
                if (!newFragment.isAdded()) {
                    fragmentTransaction.add(R.id.rl_fragment_am, newFragment, fName);
                }
            }
            // The commit runs on both branches, so a tab shown for the first time is added and
            // visible in a single transaction.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void loadData() {
        checkVersion();
    }

    // 检查版本更新
    private void checkVersion() {
        if (!isUpdateChecking) {
            isUpdateChecking = true;
            // The installed version code is sent as the "version" parameter, and the reply decides
            // whether an update is offered.
            String versionCode = String.valueOf(AppInfoUtils.getVersionCode(this));
            Map<String, String> param = new HashMap<>();
            param.put("version", versionCode);

            RequestUtils.versionInfo("loadVersion", param, new Response.Listener<VersionModel>() {
                @Override
                public void onResponse(VersionModel model) {
                    isUpdateChecking = false;

                    LogUtils.logInfo("msgmsg", "版本信息以获取");
                    if (model != null) {
                        LogUtils.logInfo("msgmsg", "版本信息以获取" + model.toString());
                        // Only a reply with ret 0 and a non-null data block opens the dialog; the
                        // download URL is stored in AppConfig.downUpdateUrl before the dialog
                        // appears.
                        if (model.getRet() == 0) {
                            VersionModel.DataBean result = model.getData();
                            if (result != null) {
                                AppConfig.downUpdateUrl = result.getDown_url();
                                showUpdateDialog(model.getMessage(), result.getImposed_upddate());
                                LogUtils.logError("tag", "下载地址："+AppConfig.downUpdateUrl);
                            }
                        } else {
                            // A non-zero ret is only logged, and a null message is logged as an
                            // empty string.
                            String message = model.getMessage();
                            LogUtils.logError("msgmsg", "获取用户版本失败" + (message == null ? "" : message));
                        }
                    } else {
                        LogUtils.logError("msgmsg", "获取用户版本失败存在问题，待查:");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    isUpdateChecking = false;
                    LogUtils.logError("msgmsg", "获取用户版本失败");
                    if (error != null) {
                        LogUtils.logError("msgmsg", "获取用户版本失败" + error.getMessage(), error);
                    }
                }
            });
        }
    }

    // 显示升级提示
    private void showUpdateDialog(String message, final int imposedUpdate) {
        // An empty or null server message is replaced by a built-in default text.
        if (TextUtils.isEmpty(message)) {
            message = "有新版本了,快点更新吧~";
        }

        // No dialog is created once the activity is finishing, because a dialog needs a live
        // window.
        if (!isFinishing()) {
            final UpgradeDialog dialog = new UpgradeDialog(MainActivity.this, message);
            dialog.showSafely();
            // imposedUpdate 1 makes the dialog unclosable: actions 3 and 2 then only show a toast,
            // and any other action starts the download but leaves the dialog open. For any other
            // imposedUpdate value, actions 3 and 2 dismiss the dialog and the rest start the
            // download and then dismiss it.
            dialog.setListener(new UpgradeDialog.UpgradeActionListener() {
                @Override
                public void onAction(int actionId) {
                    if (actionId == 3) {
                        if (imposedUpdate == 1) {
                            ToastUtil.showToast("App 需要更新");
                        } else {
                            dialog.dismiss();
                        }
                    } else if (actionId == 2) {
                        if (imposedUpdate == 1) {
                            ToastUtil.showToast("App 需要更新");
                        } else {
                            dialog.dismiss();
                        }
                    } else {
                        startUpdateService();
                        if (imposedUpdate != 1)
                            dialog.dismiss();
                        else
                            ToastUtil.showToast("App 正在更新中请稍等...");
                    }
                }
            });
        }
    }

    // 开启下载
    private void startUpdateService() {
        // Starts AppVersionUpdateService with no extras; anything it needs has to come from shared
        // state such as AppConfig.downUpdateUrl, which checkVersion sets.
        startService(new Intent(this, AppVersionUpdateService.class));
    }

    public void fragmentOnStart(View v) {

    }

    @Override
    public void onFragmentResult(String title, String url) {

    }

    @Override
    public void onFragmentChanged(int hasShare, String shareUrl, Bundle bundle) {

    }

    @Override
    public void onFragmentFinished() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_page1:
                // Each tab sets both currentFragmentTag and ViewUtils.currentTabTag before
                // refreshTabs, and it is ignored while CommonUtil.isClickThrottled(500) reports a
                // click too soon after the last one.
                if (!CommonUtil.isClickThrottled(500)) {
                    currentFragmentTag = "MainFragmentOne";
                    ViewUtils.currentTabTag = "MainFragmentOne";
                    refreshTabs();
                }
                break;

            case R.id.ll_page2:
                if (!CommonUtil.isClickThrottled(500)) {
                    currentFragmentTag = "MainFragmentTwo";
                    ViewUtils.currentTabTag = "MainFragmentTwo";
                    refreshTabs();
                }
                break;

            case R.id.ll_page3:
                if (!CommonUtil.isClickThrottled(500)) {
                    currentFragmentTag = "MainFragmentThree";
                    ViewUtils.currentTabTag = "MainFragmentThree";
                    refreshTabs();
                }
                break;

            case R.id.ll_page4:
                if (!CommonUtil.isClickThrottled(500)) {
                    currentFragmentTag = "MainFragmentFour";
                    ViewUtils.currentTabTag = "MainFragmentFour";
                    refreshTabs();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {

        // If a courseware download is running, the confirm dialog warns about it and stops the
        // service before the activity exits.
        if (LoadCoursewareService.getInstance() != null && LoadCoursewareService.getInstance().isBusy()) {
            new android.app.AlertDialog.Builder(MainActivity.this).setTitle("确定退出程序？").setMessage("你有未完成的下载任务").setNegativeButton("取消", new AlertDialog.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            }).setPositiveButton("确定退出", new AlertDialog.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Stops the running download service, then leaves through the superclass back
                    // handling.
                    LoadCoursewareService.getInstance().stopSelf();
                    // Calling the superclass directly skips this override, which would otherwise
                    // just open the dialog again.
                    MainActivity.super.onBackPressed();
                }
            }).create().show();
        } else {
            // With no download running, back still asks for confirmation; "取消" only closes the
            // dialog.
            new android.app.AlertDialog.Builder(MainActivity.this).setTitle("确定退出程序？").setMessage("你确定要离开平台了吗").setNegativeButton("取消", new AlertDialog.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            }).setPositiveButton("确定退出", new AlertDialog.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    MainActivity.super.onBackPressed();
                }
            }).create().show();

        }
    }
}
