/*
 * Base for framework fragments that, in onCreate, makes sure the shared screen size and preference
 * helper are ready. It also requires the hosting activity to implement FragmentChangeListener,
 * which subclasses then reach through outFragmentListener.
 */
package seldarix.m.seldarix.bases;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

import seldarix.m.seldarix.common.callback.FragmentChangeListener;
import seldarix.mobile.seldarix.utils.LogUtils;
import seldarix.mobile.seldarix.utils.PreferenceHelper;
import seldarix.mobile.seldarix.utils.ScreenUtils;
import seldarix.mobile.seldarix.utils.ViewUtils;

public class BaseFragment extends Fragment
{
    //与activity进行数据交换的回调接口
    protected FragmentChangeListener outFragmentListener;
    //定义配置项操作帮助器
    protected PreferenceHelper appHelper;

    public BaseFragment()
    {
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        LogUtils.logError("sss", "Base2Fragment");
        try {
            LogUtils.logError("sss", "BaseFragment");
            int screenWidth = ViewUtils.screenWidth;
            appHelper = PreferenceHelper.getInstance(BaseApplication.appContext);
            Activity activity = getActivity();
            // Screen size is measured only when ViewUtils.screenWidth is still 0; otherwise the
            // stored value is kept.
            if (screenWidth == 0) {
                ScreenUtils.initScreenSize(activity);
            }
            // A host activity that does not implement FragmentChangeListener makes this cast fail,
            // and the catch rethrows, so the fragment cannot be created.
            outFragmentListener = (FragmentChangeListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    "must implement OutFragmentOnStartListener");
        }
    }
}
