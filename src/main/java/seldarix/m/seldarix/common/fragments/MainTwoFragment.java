/*
 * Shows the class list screen: a title bar above a RecyclerView backed by ClassListAdapter2, with
 * ClassListManager supplying the data. onViewCreated builds the manager, adapter and both listener
 * sets. Because it runs before onResume, the load started on each resume always finds a listener
 * in place. Load results go to the adapter, with null passed for both an empty list and a failure.
 * Adapter callbacks for the header, new class, one class and course rows each open a screen
 * through ActivityLauncher when CommonUtil.isClickThrottled(500) returns false. The manager's
 * listener is cleared in onDestroy.
 */
package seldarix.m.seldarix.common.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import java.util.List;

import seldarix.m.seldarix.bases.BaseFragment;
import seldarix.m.seldarix.common.adapter.ClassListAdapter2;
import seldarix.mobile.seldarix.common.managers.ClassListManager;
import seldarix.m.seldarix.models.ClassListModel;
import seldarix.mobile.seldarix.utils.ActivityLauncher;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.ViewUtils;

public class MainTwoFragment extends BaseFragment implements View.OnClickListener {
    //    title bar
    private LinearLayout titleRootLayout;
    private View statusBarView;
    private RelativeLayout titleRelativeLayout;
    private ImageView leftIcon;
    private TextView leftText;
    private ImageView rightIcon;
    private TextView rightText;
    private TextView titleText;
    private RecyclerView classList;
    /**
     * Captured in onViewCreated and used as the Context for the layout manager, the adapter and
     * every ActivityLauncher call in the adapter callbacks.
     */
    private Activity activity;
    private ClassListAdapter2 classAdapter;
    /**
     * Only created in onViewCreated, so it stays null until the view exists; onDestroy checks for
     * that.
     */
    private ClassListManager classManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent drops the root's XML layout attributes, so the next line
        // sets MATCH_PARENT in both directions by hand.
        View view = inflater.inflate(R.layout.frag_main_two, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setBackgroundColor(Color.WHITE);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
        // A fresh manager per view creation; it must exist before setupListeners registers on it
        // and before onResume calls loadClassList.
        classManager = new ClassListManager();
        this.titleRootLayout = (LinearLayout) view.findViewById(R.id.ll_title_root);
        this.statusBarView = (View) view.findViewById(R.id.v_statusbar);
        this.titleRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_title_root);
        this.leftIcon = (ImageView) view.findViewById(R.id.iv_left);
        this.leftText = (TextView) view.findViewById(R.id.tv_left);
        this.rightIcon = (ImageView) view.findViewById(R.id.iv_right);
        this.rightText = (TextView) view.findViewById(R.id.tv_right);
        this.titleText = (TextView) view.findViewById(R.id.tv_title);
        classList = (RecyclerView) view.findViewById(R.id.rv_data);

        // Only the title slot gets text here; the left and right slots get null text and 0 as
        // their icon resource, and the status bar view is passed with ViewUtils.navBarHeight.
        ViewUtils.bindViews(
                leftText,
                null,
                leftIcon,
                0,
                titleText,
                "班级",
                rightText,
                null,
                rightIcon,
                0,
                statusBarView,
                ViewUtils.navBarHeight);
        classList.setLayoutManager(new LinearLayoutManager(activity));
        classAdapter = new ClassListAdapter2(activity);
        classList.setAdapter(classAdapter);
        setupListeners();
    }

    @Override
    public void onResume() {
        // Runs on every resume, not only the first, so the list is requested again whenever the
        // fragment returns to the foreground; the result arrives through the listener set in
        // setupListeners.
        classManager.loadClassList("0");
        super.onResume();
    }

    private void setupListeners() {
        rightIcon.setOnClickListener(this);
        classManager.setListener(new ClassListManager.ClassListListener() {
            @Override
            public void onClassListLoaded() {
                List<ClassListModel.DataBean> classList = classManager.getClassList();
                // A null list and an empty list are treated alike, so the adapter only ever gets a
                // non-empty list or null.
                if (classList != null && classList.size() > 0) {
                    classAdapter.setClasses(classList);
                } else {
                    classAdapter.setClasses(null);
                }
            }

            @Override
            public void onClassListFailed() {
                // A failed load also clears the adapter with null, so rows from an earlier
                // successful load are dropped.
                classAdapter.setClasses(null);
            }
        });
        classAdapter.setOnClassListener(new ClassListAdapter2.ClassListActionListener() {
            @Override
            public void onHeaderClick() {
                // Each of the four adapter callbacks opens its screen only when
                // isClickThrottled(500) returns false, passing "class" and 0 as the first two
                // launch arguments.
                if (!CommonUtil.isClickThrottled(500)) {
                    ActivityLauncher.openWeekStarActivity(activity, "class", 0);
                }
            }

            @Override
            public void onNewClassClick() {
                if (!CommonUtil.isClickThrottled(500)) {
                    ActivityLauncher.openCreateBanJiActivity(activity, "class", 0);
                }
            }

            @Override
            public void onOneClassClick() {
                if (!CommonUtil.isClickThrottled(500)) {
                    ActivityLauncher.openOneToOneClassActivity(activity, "class", 0);
                }
            }

            @Override
            public void onCourseClick(int classId) {
                if (!CommonUtil.isClickThrottled(500)) {
                    // The int id is turned into a String by concatenation, so classId 42 is passed
                    // as "42".
                    ActivityLauncher.openClassDetailActivity(activity, "class", 0, classId + "");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // classManager is assigned only in onViewCreated, so it is null if the view was never
        // created.
        if (classManager != null) {
            // Removes the listener registered in setupListeners before the fragment is destroyed.
            classManager.clearListener();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_right:
                break;
            default:
                break;
        }
    }
}
