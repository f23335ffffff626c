/*
 * Fragment base for pagers that defers work until the page is both inflated and visible to the
 * user. onCreateView and setUserVisibleHint both route to dispatchVisibility, which calls
 * onVisible each time the page is shown with a view, and onInvisible when it is hidden after
 * having been shown at least once. onDestroyView resets both flags, so a rebuilt view starts over.
 */
package seldarix.m.seldarix.bases;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class LazyFragment extends Fragment {
    protected boolean isViewCreated = false;
    protected boolean isLoaded = false;
    private android.view.View rootView;
    protected PageListener pageListener;//主界面分页监听

    protected abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        isViewCreated = true;
        dispatchVisibility();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before onCreateView. In that case isViewCreated is false and
        // nothing happens until the view is inflated, where dispatchVisibility runs again.
        dispatchVisibility();
    }

    private void dispatchVisibility() {
        if(isViewCreated){
            if(getUserVisibleHint()){
                onVisible();
                isLoaded = true;
            }else if(isLoaded){
                onInvisible();
            }
        }
    }

    protected void onInvisible() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
        isLoaded = false;
    }

    protected abstract void onVisible();

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    public interface PageListener {
        void onPageSelected(int position);
    }
}
