/*
 * Shows a two-button confirmation dialog and reports which button was pressed. The constructor
 * reads the screen size and the LevelTheme.landscape flag. onCreate inflates the layout, hides the
 * icon and wires the buttons. Each button calls the matching ActionListener method, if one is set,
 * and then dismisses the dialog. The handlers read the listener field at click time, so
 * setListener works whether it is called before or after the dialog is shown.
 */
package com.talletia.zgtclive.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.zgtclive.R;
import com.talletia.zgtclive.api.LevelTheme;
import com.talletia.zgtclive.utils.ScreenUtils;

public class ChargeToastDialog extends Dialog {
    /**
     * Optional; both click handlers check it for null, so without a listener the buttons only
     * close the dialog.
     */
    private ActionListener listener;
    private boolean isLandscape = false;
    private Context context;
    private LinearLayout rootLayout;
    private RelativeLayout contentLayout;
    private ImageView iconView;
    private TextView contentView;
    private TextView cancelView;
    private TextView sureView;
    private int screenWidth;
    private int screenHeight;
    private int dialogWidth;

    public ChargeToastDialog(Context context) {
        super(context, R.style.ZgTcDialogbg);
        this.context = context;
        screenWidth = ScreenUtils.getScreenWidth(context);
        screenHeight = ScreenUtils.getScreenHeight(context);
        // The landscape flag is read once, at construction; a later change to LevelTheme.landscape
        // does not affect an existing instance.
        if (LevelTheme.landscape) {
            isLandscape = true;
        } else {
            isLandscape = false;
        }
        // Width is 80% of screen width, or 80% of screen height in landscape. For
        // example, 1080 px gives 864 px.
        dialogWidth=(int)(screenWidth*0.8);
        if(isLandscape){
            dialogWidth=(int)(screenHeight*0.8);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zgtc_toast_charge_dialog);
        rootLayout = findViewById(R.id.zgtc_toast_root);
        contentLayout = findViewById(R.id.zgtc_rl_content);
        iconView = findViewById(R.id.zgtc_toast_icon);
        contentView = findViewById(R.id.zgtc_toast_content);
        cancelView = findViewById(R.id.zgtc_toast_cancel);
        sureView = findViewById(R.id.zgtc_toast_sure);
        // The icon is hidden in this dialog whatever visibility the layout declares for it.
        iconView.setVisibility(View.GONE);
        bindClickListeners();
    }

    private void bindClickListeners() {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before dismissal, so it sees the dialog still showing.
                if(listener!=null){
                    listener.onCancel();
                }
                closeDialog();
            }
        });
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.onConfirm();
                }
                closeDialog();
            }
        });
    }

    public void displayDialog() {
        try {
            // Any exception from show() is printed and swallowed, so a failed show leaves the
            // dialog hidden without the caller finding out.
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void closeDialog() {
        dismiss();
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * onConfirm follows a press of the sure button and onCancel a press of the cancel button;
     * dismissals from other paths are not reported.
     */
    public interface ActionListener {
        void onConfirm();

        void onCancel();
    }
}
