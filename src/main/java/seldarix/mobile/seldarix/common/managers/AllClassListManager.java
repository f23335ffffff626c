/*
 * Wraps a private ClassListManager and always asks it for class-list type "0". It forwards that
 * manager's loaded and failed events to its own ClassListCallback, so callers never depend on
 * ClassListManager's listener type. getClassList and clearListener only delegate.
 */
package seldarix.mobile.seldarix.common.managers;

import java.util.List;

import seldarix.m.seldarix.models.ClassListModel;

/**
 * 用途：我的班级(全部班级)列表管理类, over ClassListManager's app_class_list with type "0" (all
 * classes, as the main page's class list asks).
 */
public class AllClassListManager {

    private final ClassListManager classListManager = new ClassListManager();

    public void setListener(final ClassListCallback callback) {
        // A null callback clears the inner listener instead of being wrapped, so the wrapper never
        // calls into a missing callback.
        classListManager.setListener(callback == null ? null : new ClassListManager.ClassListListener() {
            @Override
            public void onClassListLoaded() {
                callback.onClassListLoaded();
            }

            @Override
            public void onClassListFailed() {
                callback.onClassListFailed();
            }
        });
    }

    public void loadClassList() {
        classListManager.loadClassList("0");
    }

    public List<ClassListModel.DataBean> getClassList() {
        return classListManager.getClassList();
    }

    public void clearListener() {
        classListManager.clearListener();
    }

    public interface ClassListCallback {
        void onClassListLoaded();

        void onClassListFailed();
    }
}
