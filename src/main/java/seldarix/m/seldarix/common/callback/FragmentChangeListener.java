/*
 * Callbacks a host implements to learn of fragment switches, string results handed back by the
 * previous fragment, and a fragment finishing.
 */
package seldarix.m.seldarix.common.callback;

import android.os.Bundle;

public interface FragmentChangeListener {

    /**
     * fragment切换后的回调
     */
    void onFragmentChanged(int from, String tag, Bundle args);

    /**
     * 处理上一个Fragment的返回值
     */
    void onFragmentResult(String tag, String value);

    void onFragmentFinished();
}
