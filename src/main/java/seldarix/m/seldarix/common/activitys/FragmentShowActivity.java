/*
 * Hosts personal-page fragments, chosen by the intent's "type" extra, and switches between them
 * when a fragment reports a result through FragmentChangeListener. loadData shows PersonFragment
 * for "person" or OtherPersonFragment for "otherperson", and any other type leaves the
 * R.id.rl_fragment container empty. Each new fragment replaces the container content and pushes a
 * back stack entry. The back key pops one entry per press and finishes the activity once the stack
 * had at most one entry. The FragmentManager is fetched in bindListeners, so that must run before
 * loadData or onFragmentResult.
 */
package seldarix.m.seldarix.common.activitys;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.seldarix.jiupaiteacher.R;

import seldarix.m.seldarix.bases.BaseNActivity;
import seldarix.m.seldarix.common.callback.FragmentChangeListener;
import seldarix.m.seldarix.common.fragments.OtherPersonFragment;
import seldarix.m.seldarix.common.fragments.PersonFragment;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.LogUtils;

/**
 * 包含片段的活动
 */
public class FragmentShowActivity extends BaseNActivity implements FragmentChangeListener {
    private RelativeLayout rootLayout;
    private FragmentManager fragmentManager;
    private String type;
    /**
     * Incremented after every show call, including when an existing PersonFragment is only shown
     * again, so it counts calls rather than back stack entries.
     */
    public int fragmentCounter;

    private RelativeLayout fragmentContainer;

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        type = getIntent().getStringExtra("type");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_fragment_show;
    }

    @Override
    public View createContentView() {
        return null;
    }

    @Override
    public void bindListeners() {
        rootLayout = (RelativeLayout) findViewById(R.id.activity_fragment_show);
        fragmentContainer = (RelativeLayout)findViewById(R.id.rl_fragment);
        fragmentManager = getFragmentManager();
    }

    @Override
    public void loadData() {
        // Both pages start with an empty guid here; a type matching neither constant shows
        // nothing.
        if(CommonUtil.stringsEqual("person", type)){
            LogUtils.logError("msg","个人主页   initLoad()");
            showPersonFragment("");
        }else if(CommonUtil.stringsEqual("otherperson", type)){
            showOtherPersonFragment("");
        }
    }

    /**
     * 个人中心
     */
    private void showPersonFragment(String guid){
        LogUtils.logError("msg","创建个人主页片段");
        // The fragment is found by tag. An existing one that is still added is only shown again: it
        // keeps its first arguments, so the guid passed here is not applied, and no back stack entry
        // is added.
        Fragment mFragment = fragmentManager.findFragmentByTag("PersonFragment");
        FragmentTransaction mFragmentTransaction = fragmentManager.beginTransaction();
        if(mFragment != null && mFragment.isAdded()){
            mFragmentTransaction.show(mFragment);
        }else{
            mFragment = new PersonFragment();

            mFragmentTransaction.replace(R.id.rl_fragment, mFragment, "PersonFragment");
            String backStateName =  "" + fragmentCounter;
            Bundle bundle = new Bundle();
            bundle.putString("guid",""+guid);
            mFragment.setArguments(bundle);
            mFragmentTransaction.addToBackStack(null);
        }
        // commitAllowingStateLoss lets the commit go through even after the activity state has
        // been saved; the change may then be lost if that saved state is restored.
        mFragmentTransaction.commitAllowingStateLoss();
        fragmentCounter++;

    }

    /**
     * 他人主页
     */
    private void showOtherPersonFragment(String guid){
        // A new fragment is built on every call and added without a tag. Opening several
        // other-person pages in a row therefore stacks one back entry each, and back presses
        // return through them in reverse order.
        Fragment mFragment = new OtherPersonFragment();
        FragmentTransaction mFragmentTransaction = fragmentManager.beginTransaction();
        mFragmentTransaction.replace(R.id.rl_fragment, mFragment);
        String backStateName =  "" + fragmentCounter;
        Bundle bundle = new Bundle();
        // String concatenation turns a null guid into the text "null" rather than a null argument.
        bundle.putString("guid",""+guid);
        mFragment.setArguments(bundle);
        mFragmentTransaction.addToBackStack(null);
        mFragmentTransaction.commitAllowingStateLoss();
        fragmentCounter++;

    }

    /**
     * 处理返回事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Back is always consumed here and routed to popFragment, so the default activity back
            // handling never runs.
            popFragment();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 处理片段回退
     */
    private void popFragment() {
        // The count is read before popBackStack, which is asynchronous, so it reflects the stack
        // before this pop. With 2 entries the top fragment is popped and the activity stays. With
        // 1 entry the last fragment is popped and the activity finishes instead of showing an
        // empty container. With 0 entries it just finishes.
        int fragmentBackStackLength = fragmentManager.getBackStackEntryCount();
        LogUtils.logInfo("msg", "msg" + fragmentBackStackLength);
        fragmentManager.popBackStack();
        if (fragmentBackStackLength <= 1) {
            finish();
        }

    }

    public void fragmentOnStart(View view) {

    }

    @Override
    public void onFragmentFinished() {

    }

    @Override
    public void onFragmentChanged(int from, String tag, Bundle args) {

    }

    @Override
    public void onFragmentResult(String guid, String action) {
        // An unknown action does nothing.
        if (CommonUtil.stringsEqual(action, "exit")) {
            popFragment();
        }else if(CommonUtil.stringsEqual(action, "跳转他人主页")){
            showOtherPersonFragment(guid);
        }else if(CommonUtil.stringsEqual(action, "跳转个人主页")){
            LogUtils.logError("msg","fragmentChange(String guid, String action)");
            showPersonFragment(guid);
        }
    }
}
