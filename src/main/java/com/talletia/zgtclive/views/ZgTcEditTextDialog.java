/*
 * A comment input bar shown over an area that closes it when tapped. show makes it visible, slides
 * the edit bar up and opens the soft keyboard after a short delay. Typed text is kept in
 * inputText, and the same change switches the send button's background between its enabled and
 * disabled looks. Sending by the button or by the keyboard's send action hides the keyboard and
 * sends event 3116 with the text through LiveEventDispatcher. Tapping outside clears the text and
 * hides the view. onMeasure and onSizeChanged track the tallest height seen and size the lower
 * panel to the space the keyboard takes. The context must be an Activity, since every window and
 * keyboard call casts it.
 */
package com.talletia.zgtclive.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.zgtclive.R;
import com.talletia.zgtclive.data.LiveEventDispatcher;
import com.talletia.zgtclive.utils.ScreenUtils;
import com.talletia.zgtclive.utils.UiUtils;

public class ZgTcEditTextDialog extends LinearLayout {
    private Context context;
    FrameLayout listPanel;
    LinearLayout editContainer;
    EditText inputField;
    TextView sendButton; //触发
    FrameLayout panelLayout;

    private int screenWidth;
    private int screenHeight;
    int lastHeight;
    Rect visibleFrame = new Rect();
    /**
     * Set to KEYBOARD when the field is tapped and back to NONE on send or close. onMeasure reads
     * it on every pass.
     */
    InputMode inputMode = InputMode.NONE;
    /**
     * The largest height this view has had, kept by onSizeChanged. It stays 0 until the first size
     * change.
     */
    int maxHeight = 0;

    private String inputText;
    private boolean sendEnabled;

    enum InputMode {
        NONE,
        KEYBOARD,
        PANEL
    }

    public ZgTcEditTextDialog(Context context) {
        super(context);
        this.context = context;
        screenWidth = ScreenUtils.getScreenWidth(context);
        screenHeight = ScreenUtils.getScreenHeight(context);
        initViews();
    }

    protected void initViews(){
        View rootView = LayoutInflater.from(context).inflate(R.layout.zgtc_dlg_edittext_cmmt, this, true);
        listPanel = (FrameLayout) rootView.findViewById(R.id.zgtc_dlg_fl_list);
        editContainer = (LinearLayout) rootView.findViewById(R.id.zgtc_dlg_ll_edit);
        inputField = (EditText) rootView.findViewById(R.id.zgtc_dlg_et_input);
        sendButton = (TextView) rootView.findViewById(R.id.zgtc_dlg_btn_trigger);
        panelLayout = (FrameLayout) rootView.findViewById(R.id.zgtc_dlg_fl_panel);

        // The empty listener makes the edit bar clickable, so taps on it are taken there and do
        // nothing.
        editContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // A tap outside the edit bar resets everything and hides the view after a delay. hide also
        // clears the field, and the text watcher then resets the send button.
        listPanel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                panelLayout.setVisibility(GONE);
                inputMode = InputMode.NONE;
                hide(true);
            }
        });

        inputField.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMode = InputMode.KEYBOARD;
            }
        });

        // Nothing happens while isBlank reports the text as blank. After sending, the text stays
        // in the field and the view stays visible.
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!UiUtils.isBlank(inputText)){
                    hideKeyboard();
                    panelLayout.setVisibility(GONE);
                    inputMode = InputMode.NONE;
                    LiveEventDispatcher.getInstance().dispatchEvent(3116, inputText, null);
                }
            }
        });

        inputField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 判断是否是“发送”键
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if(!UiUtils.isBlank(inputText)){
                        hideKeyboard();
                        panelLayout.setVisibility(GONE);
                        inputMode = InputMode.NONE;
                        LiveEventDispatcher.getInstance().dispatchEvent(3116, inputText, null);
                    }

                    return true;
                }
                return false;
            }
        });

        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // sendEnabled stops the enabled background from being set again on every
                // keystroke. The disabled background is set on each change that leaves the text
                // blank.
                if(editable != null) {
                    inputText = editable.toString();
                    if (!UiUtils.isBlank(inputText)) {
                        if (!sendEnabled) {
                            sendEnabled = true;
                            sendButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.zgtc_cmmt_tv_send_bg));
                        }
                    } else {
                        sendEnabled = false;
                        sendButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.zgtc_cmmt_tv_send_untxt_bg));
                    }

                }
            }
        });

        ((Activity)context).getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
        // The panel starts at half the window's visible height, measured when the view is built.
        // onMeasure may resize it later.
        panelLayout.getLayoutParams().height = visibleFrame.height() / 2;
        panelLayout.setVisibility(GONE);
    }

    public void hideKeyboard() {
        // The keyboard is hidden only when the window's soft input mode isn't set to hidden and
        // some view has focus, because the window token comes from the focused view.
        InputMethodManager imm =  (InputMethodManager)((Activity)context).getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (((Activity)context).getWindow().getAttributes().softInputMode !=
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                && ((Activity)context).getCurrentFocus() != null) {
            if (imm != null)
                imm.hideSoftInputFromWindow(((Activity)context).getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Runs 100 ms later on the window's decor view. Focus is requested first, so the keyboard
     * attaches to inputField.
     */
    public void showKeyboard() {
        ((Activity)context).getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm =  (InputMethodManager)((Activity)context).getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    inputField.requestFocus();
                    imm.showSoftInput(inputField, 0);
                }
            }
        }, 100);
    }

    private void slideInPanel() {
        // Slides the edit bar up from 300 px below its place over 200 ms.
        TranslateAnimation ta = new TranslateAnimation(0, 0, 300, 0);
        ta.setDuration(200);
        editContainer.startAnimation(ta);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        switch (inputMode) {
            case PANEL:
                panelLayout.setVisibility(VISIBLE);
                break;
            case KEYBOARD:
                panelLayout.setVisibility(GONE);
                // A height no larger than the last one means the keyboard is opening or already
                // open. The panel then takes the gap up to maxHeight, at least 500 px. For
                // example, maxHeight 1800 and height 1100 give 700, while height 1500 gives 300,
                // which is raised to 500.
                if (lastHeight >= height) {
                    int panelHeight = maxHeight - height;
                    panelHeight = (panelHeight < 500) ? 500 : panelHeight;
                    panelLayout.getLayoutParams().height = panelHeight;
                }
                break;
        }
        // Stored before super.onMeasure, so the next pass compares against this one.
        lastHeight = height;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (h > maxHeight) {
            maxHeight = h;
        }
    }

    public void show() {
        setVisibility(VISIBLE);
        showKeyboard();
        slideInPanel();
    }

    /**
     * Clears the text in both cases. With delay set, the view goes GONE 100 ms later through the
     * decor view's message queue.
     */
    public void hide(boolean delay) {
        if( inputField != null ) {
            inputField.setText("");
        }
        if (delay) {
            ((Activity)context).getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setVisibility(GONE);
                }
            }, 100);
        } else {
            setVisibility(GONE);
        }
    }
}
