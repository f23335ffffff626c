/*
 * Sizes its content box from the screen, optionally replaces the text and icon with a
 * caller-supplied message, and routes button presses and dismissals to a ToastActionListener. Each
 * button calls onConfirm or onCancel and then closeDialog. closeDialog goes through the overridden
 * dismiss, which then calls onDismiss. A single button press therefore produces two callbacks, in
 * that order.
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
import com.talletia.zgtclive.utils.UiUtils;

/**
 * Confirmation dialog like ChargeToastDialog, with an added onDismiss callback and a
 * message mode.
 */
public class ToastDialog extends Dialog {
    /**
     * Optional; every callback site checks it for null.
     */
    private ToastActionListener listener;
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
    private String message;
    /**
     * Defaults to false, which keeps the layout's own text, icon and button labels.
     */
    private boolean messageMode;

    public ToastDialog(Context context) {
        super(context, R.style.ZgTcDialogbg);
        this.context = context;
        screenWidth = ScreenUtils.getScreenWidth(context);
        screenHeight = ScreenUtils.getScreenHeight(context);
        if (LevelTheme.landscape) {
            isLandscape = true;
        } else {
            isLandscape = false;
        }
        // The width is 80% of the screen width, or of the screen height in landscape.
        dialogWidth=(int)(screenWidth*0.8);
        if(isLandscape){
            dialogWidth=(int)(screenHeight*0.8);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zgtc_toast_dialog);
        rootLayout = findViewById(R.id.zgtc_toast_root);
        contentLayout = findViewById(R.id.zgtc_rl_content);
        iconView = findViewById(R.id.zgtc_toast_icon);
        contentView = findViewById(R.id.zgtc_toast_content);
        cancelView = findViewById(R.id.zgtc_toast_cancel);
        sureView = findViewById(R.id.zgtc_toast_sure);
        // The box height is 47% of its width; for example, a 1080 px portrait width gives 864 by
        // 406.
        UiUtils.setLinearSize(contentLayout,dialogWidth,(int)(dialogWidth*0.47));
        // setMessage and setMessageMode are read only here, so call them before the first show.
        // The message is applied only in message mode.
        if(messageMode){
            contentView.setText(message);
            iconView.setVisibility(View.GONE);
            // In message mode the confirm button gets a fixed label meaning "OK"; the cancel
            // button keeps its layout text.
            sureView.setText("确定");
        }
        bindClickListeners();
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageMode(boolean messageMode){
        this.messageMode=messageMode;
    }
    private void bindClickListeners() {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void dismiss() {
        // onDismiss runs after the window is dismissed, on every call to this method, whether it
        // comes from a button, closeDialog or outside code.
        super.dismiss();
        if(listener!=null){
            listener.onDismiss();
        }
    }
    public void closeDialog() {
        dismiss();
    }

    public void setListener(ToastActionListener listener) {
        this.listener = listener;
    }

    /**
     * onDismiss also follows each onConfirm and onCancel, because both buttons close the dialog.
     */
    public interface ToastActionListener {
        void onConfirm();

        void onCancel();
        void onDismiss();
    }

}
