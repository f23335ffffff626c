/*
 * Shows the QR code of a class or campus, chosen by the "title" extra, with the id taken from the
 * "mId" extra. initData reads the extras and derives the sizes. bindListeners creates the
 * QrCodeManager and sizes the image view, and initView registers the callback that loads the
 * image. loadData starts the request, and onDestroy cancels any request still running.
 */
package seldarix.m.seldarix.common.activitys;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import seldarix.m.seldarix.bases.BaseNActivity;
import seldarix.mobile.seldarix.common.managers.QrCodeManager;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.ViewUtils;
import com.talletia.zgtclive.utils.ImageLoader2;

public class QRCodeActivity extends BaseNActivity implements View.OnClickListener {

	private QrCodeManager qrManager;
	private String qrId;//查找二维码的id(班级id或校区id)
	private Context context;
	private String title = "";//页面title
	private int screenWidth;//屏幕宽度
	private int qrSize;//二维码尺寸
	private int padding;//二维码上下padding值
	private int screenHeight;//屏幕高度

	private LinearLayout rootLayout;
	private LinearLayout titleRoot;
	private View statusBar;
	private RelativeLayout titleRelative;
	private ImageView leftIcon;
	private TextView leftText;
	private ImageView rightIcon;
	private TextView rightText;
	private TextView titleText;
	private ImageView qrImage;

	@Override
	public void initData() {
		screenWidth = ViewUtils.screenWidth;
		screenHeight = ViewUtils.screenHeight;

		// The code is square at three quarters of the screen width, with a sixth of the screen
		// height as padding; on a 1080 x 1920 screen that is 810 px and 320 px.
		qrSize = screenWidth * 3 / 4;

		padding = screenHeight / 6;

		context = this;

		Intent intent = getIntent();
		if (null != intent) {
			title = intent.getStringExtra("title");//获取title
			qrId = intent.getStringExtra("mId");//获取二维码的id
		}
	}

	@Override
	public int getLayoutResId() {
		return R.layout.activity_qrcode;
	}

	@Override
	public View createContentView() {
		return null;
	}

	@Override
	public void bindListeners() {
		//初始化二维码查找Manager
		qrManager = new QrCodeManager();

		rootLayout = (LinearLayout) findViewById(R.id.activity_qrcode);
		titleRoot = (LinearLayout) findViewById(R.id.ll_title_root);
		statusBar = findViewById(R.id.v_statusbar);
		titleRelative = (RelativeLayout) findViewById(R.id.rl_title_root);
		leftIcon = (ImageView) findViewById(R.id.iv_left);
		leftText = (TextView) findViewById(R.id.tv_left);
		rightIcon = (ImageView) findViewById(R.id.iv_right);
		rightText = (TextView) findViewById(R.id.tv_right);
		titleText = (TextView) findViewById(R.id.tv_title);

		qrImage = (ImageView) findViewById(R.id.iv_qrcode);

		// A title of "班级" gives the heading "班级二维码".
		String qrTitle = title + "二维码";

		ViewUtils.bindViews(leftText, null, leftIcon, R.drawable.fanhuijiantou, titleText, qrTitle, rightText, null, rightIcon, 0, statusBar, ViewUtils.navBarHeight);

		CommonUtil.setLinearLayoutParams(qrImage, qrSize, qrSize, 10000, padding);
	}

	@Override
	public void initView() {
		leftIcon.setOnClickListener(this);

		//设置二维码查找成功得到二维码图片路径时的回调
		qrManager.setListener(new QrCodeManager.QrCodeCallback() {

			@Override
			public void onSuccess() {
				// The success callback carries no data, so the result is read back from the
				// manager. An empty value leaves the view blank, and qrImage.getWidth(), the
				// laid-out width, is passed as the target size.
				String qrData = qrManager.getQrCodeData();
				if (!TextUtils.isEmpty(qrData)) {
					ImageLoader2.loadSquareUrl(context, qrImage, qrData, qrImage.getWidth());
				}
			}

			@Override
			public void onFailure() {
			}
		});
	}

	@Override
	public void loadData() {
		// Only the exact titles "班级" and "校区" start a request; any other title leaves the screen
		// without a code. The "" + prefix turns a null id into the text "null".
		if (CommonUtil.stringsEqual("班级", title)) {
			qrManager.loadClassQrCode("" + qrId);
		} else if (CommonUtil.stringsEqual("校区", title)) {
			qrManager.loadSchoolQrCode("" + qrId);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_left:
				if (!CommonUtil.isClickThrottled(500))
					finish();
				break;
		}
	}

	@Override
	protected void onDestroy() {
		if (qrManager != null) {
			// Stops any pending lookup through the manager before the activity is torn down.
			qrManager.cancelRequest();
		}
		super.onDestroy();
	}
}
