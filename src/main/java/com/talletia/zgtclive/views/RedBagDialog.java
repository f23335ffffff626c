/*
 * Shows a dialog with a close button and a share button. Its views are bound in onCreate on the
 * first show, so setShareStatus, which swaps the share button's text and background and gates its
 * click, must run after the dialog is shown. With status 0, a share click dispatches event 3130
 * through LiveEventDispatcher and closes the dialog.
 */
package com.talletia.zgtclive.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.zgtclive.R;
import com.talletia.zgtclive.data.LiveEventDispatcher;

public class RedBagDialog extends Dialog {

	private Context context;
	 

	public RedBagDialog(Context context) {
		super(context, R.style.ZgTcDialogbg);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zgtc_hredbag_dialog);

		root = (RelativeLayout) findViewById(R.id.zgtc_rb_rl_root);
		content= (RelativeLayout) findViewById(R.id.zgtc_rb_content);
		titleBg=(ImageView) findViewById(R.id.zgtc_hrb_title_bg);
		title = (TextView) findViewById(R.id.zgtc_hrb_title);
		closeButton = (ImageView) findViewById(R.id.zgtc_hrb_close);
		msg = (TextView) findViewById(R.id.zgtc_hrb_msg);
		shareButton = (TextView) findViewById(R.id.zgtc_hrb_share);

		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});
		
		shareButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Any status other than 0 makes the share button do nothing and leaves the dialog
				// open.
				if (shareStatus == 0) {
					LiveEventDispatcher
					.getInstance()
					.dispatchEvent(3130,"",null);
					dismissDialog();
				}
			}
		});

	}
	


	private RelativeLayout root ;
	private RelativeLayout content;
	private TextView title;
	private TextView msg;
	private ImageView titleBg,closeButton; 
	private TextView shareButton;

	/**
	 * Exceptions from show() are printed and dropped.
	 */
	public void showSafely() {
		try {
			show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


    int shareStatus;
	public  void  setShareStatus(int shareStatus) {
		 this.shareStatus = shareStatus;
		 
		 // Only 1 gets the grey shared style; every other value, including 0, gets the yellow
		 // share style.
		 if (shareStatus==1) {
			shareButton.setText("已分享");
			shareButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.zgtc_button_fill_38_grayc));
		} else {
			shareButton.setText("分享");
			shareButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.zgtc_button_fill_38_yellow));
		}
	}

	
	public  void  dismissDialog() {
		 dismiss() ;
	}
}
