/*
 * Shows a full-screen form overlay that collects a head count and a campus chosen from a supplied
 * list, then passes the count and the selected campus bean to a listener. show(type) resets the
 * form. For the "1对1" type it hides the head-count rows, and submit then forces the count to "1".
 * The campus row cannot be typed into. Tapping a separate click view opens a wheel dialog, whose
 * chosen index is mapped back into campusList to fill the campus name and selectedCampus.
 * TextWatchers on both EditTexts keep the String fields current and recompute whether submit is
 * enabled.
 */
package seldarix.m.seldarix.common.banji;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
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
import java.util.List;

import seldarix.common.views.wheelviews.WheelSelectDialog;
import seldarix.m.seldarix.models.MyCampusListModel;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.ToastUtil;

public class CreateBanjiSchoolLayout extends RelativeLayout {
    private Context context;

    private RelativeLayout titleBar;
    private ImageView backIcon;
    private TextView jumpText;

    private TextView personTitle;
    private RelativeLayout personRow;
    private EditText personEdit;
    private ImageView personArrow;
    private TextView personInfo;
    private TextView joinTitle;
    private RelativeLayout schoolRow;
    private EditText schoolEdit;
    private ImageView schoolArrow;
    private TextView schoolInfo;

    private TextView submitButton;
    private RelativeLayout contentLayout;
    private View schoolClick;


    /**
     * Optional callback; every use is null-checked.
     */
    private DateItemEventListener itemListener;

    /**
     * personCount and campusName copy personEdit and schoolEdit. selectedCampus is set only by the
     * picker and cleared by show().
     */
    String personCount;
    String campusName;
    MyCampusListModel.DataBean selectedCampus;
    /**
     * campusNames stays index-aligned with campusList. A null entry gets the text "null" so
     * positions still match and a wheel index maps back to the same bean.
     */
    ArrayList<String> campusNames = new ArrayList<>();
    /**
     * Starts empty. setDataToList stores the caller's list object itself, not a new one, and the
     * picker callback indexes into it.
     */
    List<MyCampusListModel.DataBean> campusList = new ArrayList<>();

    public void setItemEventListener(DateItemEventListener itemListener) {
        this.itemListener = itemListener;
    }

    public interface DateItemEventListener {
        void onReset();

        void onSubmit(String personCount, MyCampusListModel.DataBean bean);

        void onClose();
    }


    public CreateBanjiSchoolLayout(Context context) {
        super(context);
        init(context);
    }

    public CreateBanjiSchoolLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflates with attachToRoot true, so contentLayout is this view. It then binds the children
     * and their listeners.
     */
    public void init(Context context) {
        this.context = context;
        contentLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_create_banji_school, this, true);
        this.titleBar = (RelativeLayout) contentLayout.findViewById(R.id.rl_title);
        this.backIcon = (ImageView) contentLayout.findViewById(R.id.iv_fanhui);
        this.jumpText = (TextView) contentLayout.findViewById(R.id.tv_jump);
        this.personTitle = (TextView) contentLayout.findViewById(R.id.tv_title_person);
        this.personRow = (RelativeLayout) contentLayout.findViewById(R.id.rl_person);
        this.personEdit = (EditText) contentLayout.findViewById(R.id.et_person);

        this.personArrow = (ImageView) contentLayout.findViewById(R.id.iv_person);
        this.personInfo = (TextView) contentLayout.findViewById(R.id.tv_info_person);
        this.joinTitle = (TextView) contentLayout.findViewById(R.id.tv_title_join);
        this.schoolRow = (RelativeLayout) contentLayout.findViewById(R.id.rl_school);
        this.schoolEdit = (EditText) contentLayout.findViewById(R.id.et_join);
        // No input type and disabled: the campus text can only come from the picker's setText,
        // which still fires the watcher below.
        schoolEdit.setInputType(InputType.TYPE_NULL);
        schoolEdit.setEnabled(false);
        // A separate view takes the taps because the disabled EditText under it does not receive
        // them.
        this.schoolClick = (View) contentLayout.findViewById(R.id.v_school_click);
        this.schoolArrow = (ImageView) contentLayout.findViewById(R.id.iv_school_join);
        this.schoolInfo = (TextView) contentLayout.findViewById(R.id.tv_info_join);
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

        backIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onClose();
                }
                hide();
            }
        });

        // Stores the typed head count, or "" for null, and recomputes the submit state. The count
        // is not checked as a number until submit.
        personEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    personCount = s.toString();
                } else {
                    personCount = "";
                }
                updateSubmitState();
            }
        });


        // Keeps campusName in step with the picker's text, so updateSubmitState sees the new name
        // as soon as a campus is chosen.
        schoolEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    campusName = s.toString();
                } else {
                    campusName = "";
                }
                updateSubmitState();
            }
        });

        schoolClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCampusPicker("ceshi");
            }
        });


        // For types other than "1对1", the count must parse above zero: "" or "0" parse to 0 and
        // stop with a toast, while "25" passes. For "1对1", the hidden count is overwritten with
        // "1" before the listener sees it.
        submitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtil.stringsEqual(type, "1对1")) {
                    if (CommonUtil.parseIntOrZero(personCount) <= 0) {
                        ToastUtil.showToast("请输入正确的人数");
                        return;
                    }
                } else {
                    personCount = "1";
                }
                if (TextUtils.isEmpty(campusName) && selectedCampus != null) {
                    ToastUtil.showToast("请选择课程");
                    return;
                }

                if (itemListener != null) {
                    itemListener.onSubmit(personCount, selectedCampus);
                }
            }
        });
    }


    /**
     * Set by show(); read by the submit handler and updateSubmitState to choose which fields are
     * required.
     */
    private String type;

    /**
     * The "1对1" type requires only a campus name. Other types also require a non-empty count,
     * which is checked only for emptiness here and numerically at submit.
     */
    public void updateSubmitState() {
        if (CommonUtil.stringsEqual(type, "1对1")) {
            if (!TextUtils.isEmpty(campusName)) {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }
        } else {
            if ((!TextUtils.isEmpty(campusName)) && (!TextUtils.isEmpty(personCount))) {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }
        }
    }

    public void hide() {
        this.setVisibility(View.GONE);
    }

    /**
     * Shows or hides the three head-count views by type, then clears all state, becomes visible
     * and notifies onReset.
     */
    public void show(String type) {
        this.type = type;
        if (CommonUtil.stringsEqual(type, "1对1")) {
            if (personRow != null) {
                personRow.setVisibility(View.GONE);
            }
            if (personInfo != null) {
                personInfo.setVisibility(View.GONE);
            }
            if (personTitle != null) {
                personTitle.setVisibility(View.GONE);
            }
        } else {
            if (personRow != null) {
                personRow.setVisibility(View.VISIBLE);
            }
            if (personInfo != null) {
                personInfo.setVisibility(View.VISIBLE);
            }
            if (personTitle != null) {
                personTitle.setVisibility(View.VISIBLE);
            }
        }
        // selectedCampus is cleared with the texts, so a campus from an earlier use cannot reach
        // onSubmit. Emptying the EditTexts re-runs the watchers under the new type.
        submitButton.setEnabled(false);
        personCount = "";
        campusName = "";
        selectedCampus = null;
        personEdit.setText("");
        schoolEdit.setText("");

        this.setVisibility(View.VISIBLE);

        if (itemListener != null) {
            itemListener.onReset();
        }
    }

    /**
     * A null list is ignored and the previous data is kept. Otherwise campusNames is rebuilt from
     * scratch, one entry per bean, and pushed into the dialog if it is showing.
     */
    public void setDataToList(List<MyCampusListModel.DataBean> campusList) {
        if (campusList != null) {
            this.campusList = campusList;
            campusNames.clear();
            for (int i = 0; i < campusList.size(); i++) {
                MyCampusListModel.DataBean bean = campusList.get(i);
                if (bean != null) {
                    campusNames.add(bean.getName());
                } else {
                    campusNames.add("null");
                }
            }
            if (wheelPicker != null && wheelPicker.isShowing()) {
                wheelPicker.setItems(campusNames);
            }
        }
    }

    private WheelSelectDialog wheelPicker;

    /**
     * Opens a fresh wheel dialog. The callback turns the chosen index back into a bean from
     * campusList, relying on campusNames being index-aligned with it.
     */
    public void openCampusPicker(String selectedName) {
        wheelPicker = new WheelSelectDialog(this.context, selectedName);
        wheelPicker.showFullScreen();
        wheelPicker.setListener(new WheelSelectDialog.OnStringIndexSelectedListener() {
            @Override
            public void onValueSelected(String name, int index) {

                // Rejects an index past the end, which can happen if setDataToList replaced the
                // list with a shorter one while the dialog was open.
                if ((campusList == null) || (index >= campusList.size())) {
                    ToastUtil.showToastWithDuration("数据错误", Toast.LENGTH_SHORT);
                    return;
                }

                MyCampusListModel.DataBean bean = campusList.get(index);
                // A null bean shows the placeholder name "null" in the wheel; it is refused here
                // so selectedCampus never becomes null through the picker.
                if (bean == null) {
                    ToastUtil.showToastWithDuration("数据错误", Toast.LENGTH_SHORT);
                    return;
                }

                // The name is set before selectedCampus, so the watcher's submit-state update runs
                // first and the bean is assigned just after it.
                if (schoolEdit != null) {
                    schoolEdit.setText(bean.getName());
                }

                selectedCampus = bean;
            }
        });
        // With no names yet, the dialog opens empty. A later setDataToList fills it while it is
        // showing.
        if ((campusNames != null) && (campusNames.size() > 0)) {
            wheelPicker.setItems(campusNames);
        }
    }

}
