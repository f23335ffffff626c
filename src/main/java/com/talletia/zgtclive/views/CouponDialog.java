/*
 * Shows a coupon-claim result in a styled dialog. The views are looked up in onCreate, which runs
 * on the first show, so showResult must be called after showSafely or show. The OK button only
 * dismisses the dialog.
 */
package com.talletia.zgtclive.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.zgtclive.R;
import com.talletia.zgtclive.utils.UiUtils;

public class CouponDialog extends Dialog {

	private Context context;
	 

	public CouponDialog(Context context) {
		super(context, R.style.ZgTcDialogbg);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zgtc_coupon_dialog);

		root = (RelativeLayout) findViewById(R.id.zgtc_coupon_root);
		content= (RelativeLayout) findViewById(R.id.zgtc_coupon_content);

		title = (TextView) findViewById(R.id.zgtc_tv_title);
		message = (TextView) findViewById(R.id.zgtc_tv_content);

		okButton = (TextView) findViewById(R.id.zgtc_tv_ok);

		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});

	}

	private RelativeLayout root ;
	private RelativeLayout content;
	private TextView title;
	private TextView message;
 
	private TextView okButton;

	/**
	 * Any exception from show() is printed and swallowed, so the caller carries on without the
	 * dialog.
	 */
	public void showSafely() {
		try {
			show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A result of 0 is success and any other value shows the sold-out text; a null bag text is
	 * treated as empty.
	 */
	public void showResult(int result,String bagText) {
		if (TextUtils.isEmpty(bagText)) {
			bagText = "";
		}

		if (result == 0){
			title.setText("领取成功");
			title.setTextColor(0xfff93028);
			 bagText = UiUtils.removeWhitespace(bagText) ;
			// On success with an empty bag text, the message and the background are left as they
			// were.
			if ( !TextUtils.isEmpty(bagText)) {
						// A text longer than 13 characters keeps its first 14 and gets "..."
						// added; for example, 20 characters become 17.
						if (bagText.length() > 13) {
							bagText = bagText.substring(0, 14);
							bagText += "...";
						}
						SpannableStringBuilder builder = new SpannableStringBuilder(bagText);
						// The 0.8 size covers only the bag text: an exclusive span does not grow
						// over the line appended after it.
						builder.setSpan(new RelativeSizeSpan(0.8f), 0, bagText.length(),
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						message.setText(builder);
						message.append("\n请到优惠券兑换记录中查看");
						content.setBackgroundResource(R.drawable.zgtc_coupon_ok );
					}
		}else{
			title.setText("一抢而空");
			title.setTextColor(0xff333333);
			message.setText("券太火了\n下次手速要快点哦");
			content.setBackgroundResource(R.drawable.zgtc_coupon_fail );
		}
	}

	public  void  dismissDialog() {
		 dismiss() ;
	}
}
