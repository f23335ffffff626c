/*
 * Delegates all loading and storage to a ClassListManager it owns, always asking for type "2"; its
 * own callback interface is adapted onto ClassListListener.
 */
package seldarix.mobile.seldarix.common.managers;

import java.util.List;

import seldarix.m.seldarix.models.ClassListModel;

/**
 * 用途：一对一班级列表管理类, over ClassListManager's app_class_list with type "2" (1对1 classes
 * only; "1" asks for the group classes, "0" for all).
 */
public class MyClassListManager {

    private final ClassListManager classListManager = new ClassListManager();

    public void setListener(final MyClassListCallback callback) {
        // A null callback is passed on as a null listener instead of an adapter, so no adapter
        // method can call into null.
        classListManager.setListener(callback == null ? null : new ClassListManager.ClassListListener() {
            @Override
            public void onClassListLoaded() {
                callback.onDataLoaded();
            }

            @Override
            public void onClassListFailed() {
                callback.onLoadFailed();
            }
        });
    }

    public void loadClasses() {
        // Results and failures arrive through the adapter from setListener; getClassList reads
        // what the inner manager stored.
        classListManager.loadClassList("2");
    }

    public List<ClassListModel.DataBean> getClassList() {
        return classListManager.getClassList();
    }

    public void clearListener() {
        classListManager.clearListener();
    }

    public interface MyClassListCallback {
        void onDataLoaded();

        void onLoadFailed();
    }
}
