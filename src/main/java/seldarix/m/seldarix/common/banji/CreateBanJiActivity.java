/*
 * Drives a class-creation wizard made of full-screen panels stacked in one FrameLayout: course and
 * class type, then student count and campus, then weekly time slots (with an editor panel for
 * adding or changing a slot), then dates, lessons, semester and class name, and finally a summary
 * panel that submits. Each panel reports its input through a listener; the activity stores the
 * values in its own fields and calls showStep or the summary panel to move on. Three managers load
 * course categories, load campuses and create the class; their listeners are set in initView and
 * released in onDestroy. The back key hides the topmost open panel, checked from the last-added
 * panel down, and closes the activity once only the first panel is left.
 */
package seldarix.m.seldarix.common.banji;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.seldarix.jiupaiteacher.R;

import java.util.ArrayList;
import java.util.List;

import seldarix.m.seldarix.bases.BaseNActivity;
import seldarix.m.seldarix.common.login.LoginWithRCheckInfoLayout;
import seldarix.mobile.seldarix.common.managers.AddCourseManager;
import seldarix.mobile.seldarix.common.managers.BookManager;
import seldarix.mobile.seldarix.common.managers.CampusManager;
import seldarix.m.seldarix.models.CreateCourseTimeModel;
import seldarix.m.seldarix.models.LoginCheckInfoModel;
import seldarix.m.seldarix.models.MyCampusListModel;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.DensityUtils;
import seldarix.mobile.seldarix.utils.ToastUtil;

/**
 * 创建班级页
 */
public class CreateBanJiActivity extends BaseNActivity {
    /**
     * Turns the chosen time slots into the JSON string sent as the schedule argument when the
     * class is created.
     */
    private Gson gson = new Gson();
    private Context context;
    /**
     * Value of the "from" intent extra; finishWithStep compares it against "SP".
     */
    private String fromSource;

    private RelativeLayout rootLayout;
    private FrameLayout containerLayout;

    private CreateBanjiCourseLayout courseLayout;
    private CreateBanjiSchoolLayout schoolLayout;
    private CreateBanjiTimeLayout timeLayout;
    private CreateBanjiTimeChangeLayout timeChangeLayout;
    private CreateBanjiDateLayout dateLayout;
    private LoginWithRCheckInfoLayout infoLayout;

    private BookManager courseTypeManager;
    private CampusManager campusManager;
    private AddCourseManager classCreateManager;

    // data
    private String courseName;
    /**
     * Text picked in the type grid; submission maps exactly "1对1" to type 1 and anything else to
     * 0, and the school and date panels receive it when shown.
     */
    private String classType;
    private String studentCount;
    /**
     * Stays null until the school panel submits, and onClose resets it to null; the summary's
     * submit action refuses to send while it is null.
     */
    private MyCampusListModel.DataBean selectedCampus;
    /**
     * These five values come from the date panel's submit and are reset to empty strings when that
     * panel closes.
     */
    String startDate;
    String totalLessons;
    String semester;
    String progress;
    String className;
    /**
     * Null means no slots chosen: the time panel's dismiss resets it, and submission stops with a
     * toast while it is null.
     */
    List<CreateCourseTimeModel> timeSlots;

    /**
     * Top margins in pixels for the summary rows; the large one opens the date group so it stands
     * apart from the class details above it.
     */
    private int smallMargin;
    private int largeMargin;

    @Override
    public void initData() {
        // Kept so the panel constructors below get the activity as their Context.
        this.context = this;
        fromSource = getIntent().getStringExtra("from");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_create_banji;
    }

    @Override
    public View createContentView() {
        return null;
    }

    @Override
    public void bindListeners() {
        // Managers are created here and their listeners are attached in initView, so this method
        // must run before initView or those calls hit null fields.
        this.courseTypeManager = new BookManager();
        this.campusManager = new CampusManager();
        this.classCreateManager = new AddCourseManager();

        this.rootLayout = (RelativeLayout) findViewById(R.id.activity_login);
        // Every wizard panel is added to this FrameLayout; later children draw above earlier ones,
        // so the call order below also fixes which panel covers which.
        this.containerLayout = (FrameLayout) findViewById(R.id.fl_other);

        // The course panel is shown at once; its onShown starts the category request, whose result
        // reaches the panel only through the listener set in initView.
        initCourseLayout();

        initSchoolLayout();
        initTimeLayout();
        initTimeChangeLayout();
        initDateLayout();
        initInfoLayout();
    }

    @Override
    public void loadData() {
    }

    @Override
    public void initView() {
        this.courseTypeManager.setListener(new BookManager.BookCallback() {
            @Override
            public void onCategoriesLoaded() {
                // Categories are read back from the manager after its callback; the null check
                // covers a callback arriving before the panel exists.
                List<String> dataList = CreateBanJiActivity.this.courseTypeManager.getCategories();
                if (CreateBanJiActivity.this.courseLayout != null) {
                    CreateBanJiActivity.this.courseLayout.setData(dataList);
                }
            }

            @Override
            public void onCategoriesFailed() {
                ToastUtil.showToast("加载失败");
            }

            @Override
            public void onBooksLoaded() {
            }

            @Override
            public void onBooksFailed() {
            }

            @Override
            public void onJoinSucceeded() {
            }

            @Override
            public void onJoinFailed(String msg) {
            }
        });

        this.campusManager.setListener(new CampusManager.CampusListener() {
            @Override
            public void onCampusListLoaded() {
                List<MyCampusListModel.DataBean> dataList = CreateBanJiActivity.this.campusManager.getCampusList();
                // Campuses go to the school panel the same way; load failures are silently
                // ignored.
                if (CreateBanJiActivity.this.schoolLayout != null) {
                    CreateBanJiActivity.this.schoolLayout.setDataToList(dataList);
                }
            }

            @Override
            public void onCampusListFailed() {

            }

            @Override
            public void onCampusBound() {

            }

            @Override
            public void onCampusBindFailed() {

            }
        });

        this.classCreateManager.setCallback(new AddCourseManager.AddCourseCallback() {
            @Override
            public void onSuccess() {
                // On success the progress dialog opened at submission is closed and the activity
                // finishes; passing step 0 means no result code is set.
                ToastUtil.showToastWithDuration("完成", Toast.LENGTH_SHORT);
                dismissProgress();
                finishWithStep(0);
            }

            @Override
            public void onError(String msg) {
                // Appending "" turns a null message into the text "null" instead of passing null
                // to the toast.
                ToastUtil.showToast(msg + "");
                dismissProgress();
            }
        });
    }

    /******************************************* Course Layout start **************************************************/
    private void initCourseLayout() {
        this.courseLayout = new CreateBanjiCourseLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        this.courseLayout.setLayoutParams(params);
        this.containerLayout.addView(this.courseLayout);
        this.courseLayout.setItemEventListener(new CreateBanjiCourseLayout.ItemEventListener() {
            @Override
            public void onConfirm(String courseNameStr, String selectedText) {
                // Both selections are stored and step 1 opens the school panel, which receives the
                // class type.
                CreateBanJiActivity.this.courseName = courseNameStr;
                CreateBanJiActivity.this.classType = selectedText;

                showStep(1);
            }

            @Override
            public void onShown() {
                if (CreateBanJiActivity.this.courseTypeManager != null) {
                    // Categories are requested again each time the course panel is shown, so a
                    // reopened panel gets a fresh list.
                    CreateBanJiActivity.this.courseTypeManager.loadBookCategories();
                }
            }

            @Override
            public void onBack() {
                // Leaving from the first panel clears its values and closes the whole activity.
                CreateBanJiActivity.this.courseName = "";
                CreateBanJiActivity.this.classType = "";

                finishWithStep(0);
            }
        });

        showStep(0);
    }

    /******************************************* School Layout start **************************************************/
    private void initSchoolLayout() {
        this.schoolLayout = new CreateBanjiSchoolLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        this.schoolLayout.setLayoutParams(params);
        this.containerLayout.addView(this.schoolLayout);
        // Starts hidden; showStep(1) reveals it after the course step is confirmed.
        schoolLayout.setVisibility(View.GONE);
        this.schoolLayout.setItemEventListener(new CreateBanjiSchoolLayout.DateItemEventListener() {
            @Override
            public void onSubmit(String personCount, MyCampusListModel.DataBean campus) {
                CreateBanJiActivity.this.studentCount = personCount;
                CreateBanJiActivity.this.selectedCampus = campus;

                showStep(2);
            }

            @Override
            public void onReset() {
                // A reset on the school panel re-requests the campus list, which arrives through
                // onCampusListLoaded.
                if (CreateBanJiActivity.this.campusManager != null) {
                    CreateBanJiActivity.this.campusManager.loadCampusList();
                }
            }

            @Override
            public void onClose() {
                // Closing the school panel drops its values, so an earlier choice cannot reach a
                // later submission.
                CreateBanJiActivity.this.studentCount = "";
                CreateBanJiActivity.this.selectedCampus = null;
            }
        });
    }

    /******************************************* Time Layout start **************************************************/
    private void initTimeLayout() {
        this.timeLayout = new CreateBanjiTimeLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        this.timeLayout.setLayoutParams(params);
        this.containerLayout.addView(this.timeLayout);
        this.timeLayout.setVisibility(View.GONE);
        this.timeLayout.setItemEventListener(new CreateBanjiTimeLayout.TimeListener() {
            @Override
            public void onSubmit(List<CreateCourseTimeModel> selectedTimeModel) {
                // Keeps the panel's list as given and moves to step 3, the date panel.
                CreateBanJiActivity.this.timeSlots = selectedTimeModel;
                showStep(3);
            }

            @Override
            public void onShown() {

            }

            @Override
            public void onDismissed() {
                // Dismissing the time panel drops the slots, which makes submission refuse until
                // slots are submitted again.
                if (CreateBanJiActivity.this.timeSlots != null) {
                    CreateBanJiActivity.this.timeSlots = null;
                }
            }

            @Override
            public void onAddRequested() {
                if (CreateBanJiActivity.this.timeChangeLayout != null) {
                    // Position -1 and empty week, duration and begin time open the editor for a
                    // new slot; the editor hands the position back in onTimeSelected.
                    CreateBanJiActivity.this.timeChangeLayout.show(-1, "", "", "");
                }
            }

            @Override
            public void onItemEdited(int position, CreateCourseTimeModel selectedModel) {
                if (CreateBanJiActivity.this.timeChangeLayout != null && selectedModel != null) {
                    // Edits pass the row's position and current values, so the editor's result
                    // replaces that row rather than adding one.
                    CreateBanJiActivity.this.timeChangeLayout.show(position, selectedModel.getWeek(), selectedModel.getDuration(), selectedModel.getBeginTime());
                }
            }
        });
    }
    /******************************************* Time Layout end **************************************************/

    /******************************************* Time Change Layout start **************************************************/
    private void initTimeChangeLayout() {
        this.timeChangeLayout = new CreateBanjiTimeChangeLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        this.timeChangeLayout.setLayoutParams(params);
        this.containerLayout.addView(this.timeChangeLayout);
        this.timeChangeLayout.setVisibility(View.GONE);
        this.timeChangeLayout.setItemEventListener(new CreateBanjiTimeChangeLayout.TimeChangeListener() {
            @Override
            public void onTimeSelected(int position, CreateCourseTimeModel model) {
                if (CreateBanJiActivity.this.timeLayout != null) {
                    // -1 means a new time entry, otherwise the entry at position is replaced
                    if (position == -1) {
                        CreateBanJiActivity.this.timeLayout.addTime(model);
                    } else {
                        CreateBanJiActivity.this.timeLayout.updateTime(position, model);
                    }
                }
            }

            @Override
            public void onShown() {
                // The editor refills its own choice lists each time it appears.
                CreateBanJiActivity.this.timeChangeLayout.setDataToList();
            }

            @Override
            public void onDismissed() {
            }
        });
    }
    /******************************************* Time Change Layout end **************************************************/

    /******************************************* Date Layout start **************************************************/
    private void initDateLayout() {
        this.dateLayout = new CreateBanjiDateLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        this.dateLayout.setLayoutParams(params);
        this.containerLayout.addView(this.dateLayout);
        this.dateLayout.setVisibility(View.GONE);
        this.dateLayout.setItemEventListener(new CreateBanjiDateLayout.DateItemEventListener() {
            @Override
            public void onSubmit(String start, String total, String startLesson, String period, String className) {
                // Parameters map by meaning, not order: startLesson goes to progress and period to
                // semester.
                CreateBanJiActivity.this.startDate = start;
                CreateBanJiActivity.this.totalLessons = total;
                CreateBanJiActivity.this.semester = period;
                CreateBanJiActivity.this.progress = startLesson;
                CreateBanJiActivity.this.className = className;

                // The last step shows the summary with action tag "4" instead of calling showStep;
                // onAction submits only for that tag.
                if (CreateBanJiActivity.this.infoLayout != null) {
                    CreateBanJiActivity.this.infoLayout.showCheckInfo(CreateBanJiActivity.this.buildInfoItems(), "4");
                }
            }

            @Override
            public void onReset() {

            }

            @Override
            public void onClose() {
                CreateBanJiActivity.this.startDate = "";
                CreateBanJiActivity.this.totalLessons = "";
                CreateBanJiActivity.this.semester = "";
                CreateBanJiActivity.this.progress = "";
                CreateBanJiActivity.this.className = "";
            }
        });
    }
    /******************************************* Date Layout end **************************************************/

    /******************************************* Info Layout start **************************************************/
    private void initInfoLayout() {
        // Converts 10dp and 40dp to pixels for the current screen density.
        this.smallMargin = DensityUtils.dip2px(context, 10.0F);
        this.largeMargin = DensityUtils.dip2px(context, 40.0F);

        this.infoLayout = new LoginWithRCheckInfoLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        this.infoLayout.setLayoutParams(params);
        this.containerLayout.addView(this.infoLayout);
        // Added last, so when shown it covers every other panel; it starts with its info view
        // hidden and the whole panel gone.
        this.infoLayout.hideInfoView();
        this.infoLayout.setVisibility(View.GONE);

        this.infoLayout.setItemEventListener(new LoginWithRCheckInfoLayout.OnCheckInfoListener() {
            @Override
            public void onAction(String action) {
                // Only the "4" tag set when the date panel submits leads to creating the class.
                if (CommonUtil.stringsEqual(action, "4")) {
                    if (CreateBanJiActivity.this.classCreateManager != null) {
                        // Campus and time slots are checked here because the call below
                        // dereferences the campus and serializes the slots.
                        if (CreateBanJiActivity.this.selectedCampus == null) {
                            ToastUtil.showToast("未选择校区");
                            return;
                        }

                        if (CreateBanJiActivity.this.timeSlots == null) {
                            ToastUtil.showToast("未选择课程时间");
                            return;
                        }

                        String schedule = gson.toJson(CreateBanJiActivity.this.timeSlots);
                        int type = 0;
                        // Example: classType "1对1" gives type 1; "集体课" gives type 0.
                        if (CommonUtil.stringsEqual("1对1", CreateBanJiActivity.this.classType)) {
                            type = 1;
                        }

                        // The dialog stays up until the callback's onSuccess or onError closes it.
                        showProgress("正在提交数据中。。。");
                        // The progress dialog stays up until onSuccess or onError dismisses it.
                        CreateBanJiActivity.this.classCreateManager.addCourse(CreateBanJiActivity.this.studentCount, className, CreateBanJiActivity.this.courseName, type, selectedCampus.getId(), semester, startDate, totalLessons, progress, schedule);
                    }
                }
            }
        });
    }
    /******************************************* Info Layout end **************************************************/

    /******************************************* build info item start **************************************************/
    private List<LoginCheckInfoModel> buildInfoItems() {
        // Builds the eight summary rows in display order from the stored fields; rows with null
        // fields show whatever the string conversion yields.
        List<LoginCheckInfoModel> items = new ArrayList<>();

        LoginCheckInfoModel clsModel = new LoginCheckInfoModel();
        clsModel.setTitle("班级名称");
        clsModel.setName(className);
        clsModel.setNameColor(0);
        clsModel.setTitleColor(0);
        clsModel.setTop(smallMargin);
        items.add(clsModel);

        LoginCheckInfoModel courseModel = new LoginCheckInfoModel();
        courseModel.setTitle("课程");
        courseModel.setName(courseName);
        courseModel.setNameColor(0);
        courseModel.setTitleColor(0);
        courseModel.setTop(smallMargin);
        items.add(courseModel);

        LoginCheckInfoModel sizeModel = new LoginCheckInfoModel();
        sizeModel.setTitle("班级/人数");
        // Example: type "集体课" and count "20" give "集体课/20人".
        sizeModel.setName(classType + "/" + studentCount + "人");
        sizeModel.setNameColor(0);
        sizeModel.setTitleColor(0);
        sizeModel.setTop(smallMargin);
        items.add(sizeModel);

        LoginCheckInfoModel campusModel = new LoginCheckInfoModel();
        campusModel.setTitle("校区");
        // A missing campus shows an empty name rather than failing on null.
        if (this.selectedCampus != null) {
            campusModel.setName(this.selectedCampus.getName());
        } else {
            campusModel.setName("");
        }
        campusModel.setNameColor(0);
        campusModel.setTitleColor(0);
        campusModel.setTop(smallMargin);
        items.add(campusModel);

        LoginCheckInfoModel dateModel = new LoginCheckInfoModel();
        dateModel.setTitle("开班日期");
        dateModel.setName(startDate);
        dateModel.setNameColor(0);
        dateModel.setTitleColor(0);
        // The date row alone uses the large margin, opening the schedule group of the summary.
        dateModel.setTop(largeMargin);
        items.add(dateModel);

        LoginCheckInfoModel periodModel = new LoginCheckInfoModel();
        periodModel.setTitle("学期");
        // Example: semester "3" gives "第3期".
        periodModel.setName("第" + semester + "期");
        periodModel.setNameColor(0);
        periodModel.setTitleColor(0);
        periodModel.setTop(smallMargin);
        items.add(periodModel);

        LoginCheckInfoModel lessonModel = new LoginCheckInfoModel();
        lessonModel.setTitle("进度/总课时");
        // Example: progress "5" and totalLessons "40" give "5/40".
        lessonModel.setName(progress + "/" + totalLessons);
        lessonModel.setNameColor(0);
        lessonModel.setTitleColor(0);
        lessonModel.setTop(smallMargin);
        items.add(lessonModel);

        // Each non-null slot adds one line "week begin-end" ending in a newline, so two slots give
        // two lines plus a trailing newline; null entries are skipped and a null list leaves the
        // row empty.
        String schedules = "";
        if (this.timeSlots != null) {
            for (int i = 0; i < this.timeSlots.size(); i++) {
                CreateCourseTimeModel timeModel = this.timeSlots.get(i);
                if (timeModel != null) {
                    String item = timeModel.getWeek() + " " + timeModel.getBeginTime() + "-" + timeModel.getEndTime();
                    schedules = schedules + item + "\n";
                }
            }
        }

        LoginCheckInfoModel timeModel = new LoginCheckInfoModel();
        timeModel.setTitle("每周课时");
        timeModel.setName(schedules + "");
        timeModel.setNameColor(0);
        timeModel.setTitleColor(0);
        timeModel.setTop(smallMargin);
        items.add(timeModel);

        return items;
    }
    /******************************************* build info item end **************************************************/

    private void showStep(int step) {
        if (step == 0) {
            this.courseLayout.show();
        } else if (step == 1) {
            this.schoolLayout.show(this.classType);
        } else if (step == 2) {
            this.timeLayout.show();
        } else if (step == 3) {
            this.dateLayout.show(this.classType);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isConsumed = false;
        // Back closes the highest panel first, in reverse of the order they were added (the time
        // editor before the time list), and the key is always reported as handled.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (this.infoLayout.isShown()) {
                this.infoLayout.hide();
            } else if (this.dateLayout.isShown()) {
                this.dateLayout.hide();
            } else if (this.timeChangeLayout.isShown()) {
                this.timeChangeLayout.hide();
            } else if (this.timeLayout.isShown()) {
                this.timeLayout.hide();
            } else if (this.schoolLayout.isShown()) {
                this.schoolLayout.hide();
            } else {
                // The course panel has no hide step; back from it closes the activity.
                finishWithStep(0);
            }
            isConsumed = true;
        } else {
            isConsumed = super.onKeyDown(keyCode, event);
        }
        return isConsumed;
    }

    private void finishWithStep(int step) {
        // A nonzero step sets result code 200 before finishing; zero finishes without setting a
        // result.
        if (step != 0) {
            setResult(200);
        }
        if (!CommonUtil.stringsEqual(fromSource, "SP")) {

        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Each manager's hooks into this activity are released before the base teardown runs.
        if (this.courseTypeManager != null) {
            this.courseTypeManager.reset();
        }
        if (this.campusManager != null) {
            this.campusManager.clearListener();
        }
        if (this.classCreateManager != null) {
            this.classCreateManager.clearCallback();
        }

        super.onDestroy();
    }
}
