/*
 * Shows a full-screen form overlay that collects a class start date, a lesson count, a progress
 * value, a semester and a class name, then passes all five to a listener. Every field except the
 * name is a disabled EditText. It is filled only by a wheel or date dialog, which opens when the
 * user taps the divider view of that row. Each EditText's TextWatcher copies its text into a
 * matching String field and re-runs updateSubmitState. show() clears everything and fires onReset,
 * and the back icon fires onClose and hides. Progress depends on the lesson count: picking lessons
 * clears progress, and the progress choices run from 1 to the lesson count.
 */
package seldarix.m.seldarix.common.banji;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seldarix.jiupaiteacher.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import seldarix.common.views.wheelviews.SelectTime3DDialog;
import seldarix.common.views.wheelviews.WheelSelectDialog;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.ToastUtil;

public class CreateBanjiDateLayout extends RelativeLayout {
    private Context context;

    private RelativeLayout titleBar;
    private ImageView backIcon;
    private TextView jumpText;

    private TextView kbTitle;
    private RelativeLayout kbRow;
    private EditText startDateEdit;
    private ImageView kbArrow;
    private View kbDivider;
    private TextView kbInfo;
    private TextView joinTitle;
    private RelativeLayout lessonRow;
    private EditText lessonEdit;
    private ImageView lessonArrow;
    private View lessonDivider;
    private TextView lessonTitle;
    private TextView semesterTitle;
    private RelativeLayout semesterRow;
    private EditText semesterEdit;
    private ImageView semesterArrow;
    private View semesterDivider;
    private TextView semesterInfo;
    private TextView progressTitle;
    private RelativeLayout progressRow;
    private EditText progressEdit;
    private ImageView progressArrow;
    private View progressDivider;
    private TextView progressInfo;
    private TextView nameTitle;
    private RelativeLayout nameRow;
    private EditText nameEdit;
    private ImageView nameArrow;
    private View nameDivider;
    private TextView nameInfo;
    private TextView submitButton;

    /**
     * Mirrors of the five EditTexts, written by the TextWatchers. They are null until the first
     * text change or show(), and TextUtils.isEmpty treats null and "" alike, so every check below
     * works before show() has run.
     */
    String startDate;
    String lessonCount;
    String progress;
    String semester;
    String className;

    /**
     * Item lists for the wheel dialog. Each is cleared and rebuilt by its setDataTo* method every
     * time the picker opens.
     */
    ArrayList<String> lessonNumbers = new ArrayList<>();
    ArrayList<String> progressNumbers = new ArrayList<>();
    ArrayList<String> semesterNumbers = new ArrayList<>();

    private RelativeLayout contentLayout;


    /**
     * Optional callback; every call site checks it for null, so the form works without one but
     * reports nothing.
     */
    private DateItemEventListener itemListener;

    public void setItemEventListener(DateItemEventListener itemListener) {
        this.itemListener = itemListener;
    }

    public interface DateItemEventListener {
        void onReset();

        void onSubmit(String startDate, String lessonCount, String progress, String semester, String className);

        void onClose();
    }


    public CreateBanjiDateLayout(Context context) {
        super(context);
        init(context);
    }

    public CreateBanjiDateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflates the layout and binds child views. It runs from both constructors, so listeners are
     * bound once per instance.
     */
    public void init(Context context) {
        this.context = context;
        // With a root and attachToRoot true, inflate returns the root, so contentLayout is this
        // layout itself and the RelativeLayout cast holds.
        contentLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_create_banji_date, this, true);
        this.titleBar = (RelativeLayout) contentLayout.findViewById(R.id.rl_title);
        this.backIcon = (ImageView) contentLayout.findViewById(R.id.iv_fanhui);
        this.jumpText = (TextView) contentLayout.findViewById(R.id.tv_jump);

        this.kbTitle = (TextView) contentLayout.findViewById(R.id.tv_title_date_kb);
        this.kbRow = (RelativeLayout) contentLayout.findViewById(R.id.rl_date_kb);
        this.startDateEdit = (EditText) contentLayout.findViewById(R.id.et_date_kb);
        // Disabled so the user cannot type a date; programmatic setText from the picker still
        // fires the watcher below.
        startDateEdit.setEnabled(false);

        this.kbArrow = (ImageView) contentLayout.findViewById(R.id.iv_date_kb);
        this.kbDivider = (View) contentLayout.findViewById(R.id.v_date_kb);
        this.kbInfo = (TextView) contentLayout.findViewById(R.id.tv_info_date_kb);
        this.joinTitle = (TextView) contentLayout.findViewById(R.id.tv_title_join);
        this.lessonRow = (RelativeLayout) contentLayout.findViewById(R.id.rl_date_ks);
        this.lessonEdit = (EditText) contentLayout.findViewById(R.id.et_date_ks);
        lessonEdit.setEnabled(false);

        this.lessonArrow = (ImageView) contentLayout.findViewById(R.id.iv_date_ks);
        this.lessonDivider = (View) contentLayout.findViewById(R.id.v_date_ks);
        this.lessonTitle = (TextView) contentLayout.findViewById(R.id.tv_date_ks);
        this.semesterTitle = (TextView) contentLayout.findViewById(R.id.tv_title_date_xq);
        this.semesterRow = (RelativeLayout) contentLayout.findViewById(R.id.rl_date_xq);
        this.semesterEdit = (EditText) contentLayout.findViewById(R.id.et_date_xq);
        semesterEdit.setEnabled(false);

        this.semesterArrow = (ImageView) contentLayout.findViewById(R.id.iv_date_xq);
        this.semesterDivider = (View) contentLayout.findViewById(R.id.v_date_xq);
        this.semesterInfo = (TextView) contentLayout.findViewById(R.id.tv_info_date_xq);
        this.progressTitle = (TextView) contentLayout.findViewById(R.id.tv_title_date_jd);
        this.progressRow = (RelativeLayout) contentLayout.findViewById(R.id.rl_date_jd);
        this.progressEdit = (EditText) contentLayout.findViewById(R.id.et_date_jd);
        progressEdit.setEnabled(false);

        this.progressArrow = (ImageView) contentLayout.findViewById(R.id.iv_date_jd);
        this.progressDivider = (View) contentLayout.findViewById(R.id.v_date_jd);
        this.progressInfo = (TextView) contentLayout.findViewById(R.id.tv_info_date_jd);
        this.nameTitle = (TextView) contentLayout.findViewById(R.id.tv_title_date_name);
        this.nameRow = (RelativeLayout) contentLayout.findViewById(R.id.rl_date_name);
        // The name EditText is left enabled, which makes it the only row the user types into
        // directly.
        this.nameEdit = (EditText) contentLayout.findViewById(R.id.et_date_name);
        this.nameArrow = (ImageView) contentLayout.findViewById(R.id.iv_date_name);
        this.nameDivider = (View) contentLayout.findViewById(R.id.v_date_name);
        this.nameInfo = (TextView) contentLayout.findViewById(R.id.tv_info_date_name);
        this.submitButton = (TextView) contentLayout.findViewById(R.id.tv_sms_login);

        bindListeners();
    }

    private void bindListeners() {
        // Swallow clicks so they don't reach the views underneath
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The listener is told about the close before the view goes GONE. Field values are kept
        // here and cleared only by the next show().
        backIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onClose();
                }
                hide();
            }
        });

        // The five watchers below share one pattern: afterTextChanged stores the text, or "" for
        // null, in the matching field and then recomputes whether submit is enabled. Any setText,
        // including the clearing in show() and in the picker callback, passes through here.
        startDateEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    startDate = s.toString();
                } else {
                    startDate = "";
                }
                updateSubmitState();
            }
        });

        lessonEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    lessonCount = s.toString();
                } else {
                    lessonCount = "";
                }
                updateSubmitState();
            }
        });

        semesterEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    semester = s.toString();
                } else {
                    semester = "";
                }
                updateSubmitState();
            }
        });

        progressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    progress = s.toString();
                } else {
                    progress = "";
                }
                updateSubmitState();
            }
        });

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    className = s.toString();
                } else {
                    className = "";
                }
                updateSubmitState();
            }
        });

        // Reopens the date dialog seeded from the current startDate text, so a second tap starts
        // at the previously chosen day.
        kbDivider.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openDatePicker(startDate);
            }
        });

        semesterDivider.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openWheelPicker(semester, "xueqi");
            }
        });

        // The "keshi" target fills the lesson row. Choosing a value there also empties the
        // progress row (see openWheelPicker).
        lessonDivider.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openWheelPicker(semester, "keshi");
            }
        });

        // Progress choices are built as 1..lessonCount, so without a lesson count there is nothing
        // to offer. A toast is shown and the picker is not opened.
        progressDivider.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(lessonCount)) {
                    ToastUtil.showToast("请先选中课时");
                    return;
                }
                openWheelPicker(semester, "jingdu");
            }
        });

        // Checks the fields in a fixed order: lessons, progress, start date, semester, name. The
        // first empty one shows its own toast and stops, so onSubmit only ever receives five
        // non-empty strings.
        submitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(lessonCount)) {
                    ToastUtil.showToast("请选择课时");
                    return;
                }
                if (TextUtils.isEmpty(progress)) {
                    ToastUtil.showToast("请选择进度");
                    return;
                }
                if (TextUtils.isEmpty(startDate)) {
                    ToastUtil.showToast("请选择开班日期");
                    return;
                }
                if (TextUtils.isEmpty(semester)) {
                    ToastUtil.showToast("请选择学期");
                    return;
                }
                if (TextUtils.isEmpty(className)) {
                    ToastUtil.showToast("请选择班级名称");
                    return;
                }
                if (itemListener != null) {
                    itemListener.onSubmit(startDate, lessonCount, progress, semester, className);
                }
            }
        });
    }


    /**
     * Enables submit only when all five fields are non-empty. It is called after every watched
     * text change, so, for example, picking a new lesson count clears progress and disables the
     * button again until progress is re-picked.
     */
    public void updateSubmitState() {
        if ((!TextUtils.isEmpty(lessonCount)) && (!TextUtils.isEmpty(progress))
                && (!TextUtils.isEmpty(startDate)) && (!TextUtils.isEmpty(semester)) && (!TextUtils.isEmpty(className))) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }

    }

    /**
     * Only hides the view; values remain until show() resets them.
     */
    public void hide() {
        this.setVisibility(View.GONE);
    }

    private String selectedType;

    /**
     * Prepares the form for a new entry of the given type: it sets the name hint, disables submit,
     * empties every field, makes the view visible and then notifies onReset.
     */
    public void show(String type) {
        ToastUtil.showToastWithDuration("type=" + type, Toast.LENGTH_SHORT);
        this.selectedType = type;
        // The "1对1" type gets a different hint string resource for the name row; every other type
        // shares one.
        if (CommonUtil.stringsEqual(type, "1对1")) {
            nameInfo.setText(getResources().getString(R.string.sigletosigle_nameinfo));
        } else {
            nameInfo.setText(getResources().getString(R.string.all_nameinfo));
        }
        submitButton.setEnabled(false);

        // Each field is set to "" and its EditText emptied. The setText call triggers the watcher
        // again, which re-stores "" and leaves submit disabled.
        startDate = "";
        startDateEdit.setText("");
        lessonCount = "";
        lessonEdit.setText("");
        semester = "";
        semesterEdit.setText("");
        progress = "";
        progressEdit.setText("");
        className = "";
        nameEdit.setText("");

        // Visibility changes only after the reset, so the form never appears with values from the
        // previous use.
        this.setVisibility(View.VISIBLE);

        if (itemListener != null) {
            itemListener.onReset();
        }
    }

    /**
     * Builds lesson choices "1" through "33", since the loop stops before 34. Items are pushed to
     * the dialog only when it exists and reports showing.
     */
    public void setDataToksList() {
        lessonNumbers.clear();
        for (int i = 1; i < 34; i++) {
            lessonNumbers.add(i + "");
        }
        if (wheelPicker != null && wheelPicker.isShowing()) {
            wheelPicker.setItems(lessonNumbers);
        }
    }

    /**
     * Builds progress choices from the lesson count. For "12" it yields "1".."12". If the count
     * parses to 0 or less, the list keeps its previous contents and the dialog gets no items.
     */
    public void setDataToJdList(String lessonstr) {
        int count = CommonUtil.parseIntOrZero(lessonstr);
        if (count > 0) {
            progressNumbers.clear();
            for (int i = 1; i <= count; i++) {
                progressNumbers.add(i + "");
            }
            if (wheelPicker != null && wheelPicker.isShowing()) {
                wheelPicker.setItems(progressNumbers);
            }
        }
    }

    /**
     * Builds semester choices "1" through "12".
     */
    public void setDataToxqList() {
        semesterNumbers.clear();
        for (int i = 1; i <= 12; i++) {
            semesterNumbers.add(i + "");
        }
        if (wheelPicker != null && wheelPicker.isShowing()) {
            wheelPicker.setItems(semesterNumbers);
        }
    }

    /**
     * Replaced by a new dialog on every open. The setDataTo* methods read it to push items into
     * the one currently shown.
     */
    private WheelSelectDialog wheelPicker;

    /**
     * Creates and shows a wheel dialog, wires a selection callback routed by the target tag, and
     * only then fills the items. Because of this order, the isShowing checks in setDataTo* see the
     * dialog that was just opened.
     */
    public void openWheelPicker(String startDate, final String target) {
        wheelPicker = new WheelSelectDialog(this.context, startDate);
        wheelPicker.showFullScreen();
        wheelPicker.setListener(new WheelSelectDialog.OnStringIndexSelectedListener() {
            @Override
            public void onValueSelected(String name, int index) {
                ToastUtil.showToastWithDuration("name=" + name, Toast.LENGTH_SHORT);
                if (CommonUtil.stringsEqual(target, "xueqi")) {
                    if (semesterEdit != null) {
                        semesterEdit.setText(name);
                    }
                } else if (CommonUtil.stringsEqual(target, "keshi")) {
                    if (lessonEdit != null) {
                        lessonEdit.setText(name);
                        if (progressEdit != null) {
                            progressEdit.setText("");
                        }
                    }
                } else if (CommonUtil.stringsEqual(target, "jingdu")) {
                    if (progressEdit != null) {
                        progressEdit.setText(name);
                    }
                }
            }
        });
        // Items are chosen by the same tag the callback uses, so each tag's list and target field
        // stay paired.
        if (CommonUtil.stringsEqual(target, "xueqi")) {
            setDataToxqList();
        } else if (CommonUtil.stringsEqual(target, "keshi")) {
            setDataToksList();
        } else if (CommonUtil.stringsEqual(target, "jingdu")) {
            setDataToJdList(lessonCount);
        }
    }


    private SelectTime3DDialog datePicker;

    /**
     * Works out the dialog's starting day. Defaults of year 2000, month 1, day 1 are replaced by
     * today when startDate is empty, or by the three numbers of a dash-separated text that splits
     * into exactly three parts.
     */
    public void openDatePicker(String startDate) {
        int year = 2000;
        int month = 1;
        int date = 1;
        if (TextUtils.isEmpty(startDate)) {
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so 1 is added to give the same 1–12 range the text
            // uses; gc.set below subtracts it again.
            month = calendar.get(Calendar.MONTH) + 1;
            date = calendar.get(Calendar.DAY_OF_MONTH);
        }
        if (CommonUtil.containsText("-", startDate)) {
            String[] items = startDate.split("-");
            if (items.length == 3) {
                year = Integer.parseInt(items[0]);
                month = Integer.parseInt(items[1]);
                date = Integer.parseInt(items[2]);
            }
        }

        datePicker = new SelectTime3DDialog(context, SelectTime3DDialog.Type.YEAR_MONTH_DAY);
        datePicker.show();
        // A new GregorianCalendar holds the current moment; set changes only year, month and day,
        // so the time of day stays the current one.
        GregorianCalendar gc = new GregorianCalendar();
        gc.set(year, month - 1, date);
        datePicker.setDate(new Date(gc.getTimeInMillis()));

        datePicker.setDateSelectListener(new SelectTime3DDialog.DateSelectListener() {
            @Override
            public void onDateSelected(int year, int month, int date) {
                // Zero-pads to four-digit year and two-digit month and day, for example month 3
                // and day 5 become "03" and "05". This dash-separated text is what openDatePicker
                // splits back into three numbers on the next open.
                String date_s = String.format("%04d", year) + "-" + String.format("%02d", month) + "-" + String.format("%02d", date);
                if (startDateEdit != null) {
                    startDateEdit.setText(date_s);
                }
            }
        });
    }

}
