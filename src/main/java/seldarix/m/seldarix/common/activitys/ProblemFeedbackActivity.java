/*
 * Collects a text problem report plus pictures chosen from the gallery, and posts them through
 * RequestUtils.submitFeedback. initData sizes a fixed grid from the screen width. bindListeners
 * builds the picture grid on FeedbackImageAdapter, and initView sends the adapter's add click to
 * openAlbum. The chosen image's file path comes back in onActivityResult and is appended to the
 * adapter. submit later reads every path the adapter holds, base64-encodes the bytes and sends
 * them with the user id, token and text.
 */
package seldarix.m.seldarix.common.activitys;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.seldarix.jiupaiteacher.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import seldarix.m.seldarix.bases.BaseNActivity;
import seldarix.m.seldarix.common.adapter.FeedbackImageAdapter;
import seldarix.m.seldarix.models.BaseModel;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.DensityUtils;
import seldarix.mobile.seldarix.utils.HashUtils;
import seldarix.mobile.seldarix.utils.LogUtils;
import seldarix.mobile.seldarix.utils.RequestUtils;
import seldarix.mobile.seldarix.utils.ToastUtil;
import seldarix.mobile.seldarix.utils.UserInfoManager;
import seldarix.mobile.seldarix.utils.ViewUtils;

/**
 * 此Activity为问题反馈界面,用于接收用户反馈的问题
 */

public class ProblemFeedbackActivity extends BaseNActivity implements View.OnClickListener {

	/**
	 * Holds the chosen image paths: onActivityResult appends to it and submit reads them back
	 * through getPaths.
	 */
	private FeedbackImageAdapter picAdapter;

	// 图片存储地址以及图片名字
	private File sdcardDir = Environment.getExternalStorageDirectory();
	private String imageSuffix = ".png";
	private String photoName;
	private String photoPath;
	private File photoFile = null;
	private int itemSize;//item大小
	private int sidePadding;//横向的padding值
	private int padding;//竖直方向padding值
	private int spanCount;//列数
	private int screenWidth;//屏幕宽度

	private LinearLayout rootLayout;
	private LinearLayout titleRoot;
	private View statusBar;
	private RelativeLayout titleRelative;
	private ImageView leftIcon;
	private TextView leftText;
	private ImageView rightIcon;
	private TextView rightText;
	private TextView titleText;
	private EditText feedbackEdit;
	private RecyclerView picList;
	private TextView submitText;

	@Override
	public void initData() {
		screenWidth = ViewUtils.screenWidth;

		padding = DensityUtils.dip2px(this, 5);

		itemSize = DensityUtils.dip2px(this, 70f);
		//列数
		spanCount = screenWidth / itemSize;
		//横向padding值
		sidePadding = (screenWidth - (spanCount * itemSize)) / 2;
	}

	@Override
	public int getLayoutResId() {
		return R.layout.activity_problem_feedback;
	}

	@Override
	public View createContentView() {
		return null;
	}

	@Override
	public void bindListeners() {
		rootLayout = (LinearLayout) findViewById(R.id.activity_problem_feedback);
		titleRoot = (LinearLayout) findViewById(R.id.ll_title_root);
		statusBar = findViewById(R.id.v_statusbar);
		titleRelative = (RelativeLayout) findViewById(R.id.rl_title_root);
		leftIcon = (ImageView) findViewById(R.id.iv_left);
		leftText = (TextView) findViewById(R.id.tv_left);
		rightIcon = (ImageView) findViewById(R.id.iv_right);
		rightText = (TextView) findViewById(R.id.tv_right);
		titleText = (TextView) findViewById(R.id.tv_title);

		feedbackEdit = (EditText) findViewById(R.id.et_feedback_txt);
		picList = (RecyclerView) findViewById(R.id.rv_pic);
		submitText = (TextView) findViewById(R.id.tv_do);

		ViewUtils.bindViews(leftText, null, leftIcon, R.drawable.fanhuijiantou, titleText, "问题反馈", rightText, null, rightIcon, 0, statusBar, ViewUtils.navBarHeight);

		//设置picList样式
		picList.setPadding(sidePadding,padding,sidePadding,padding);
		LogUtils.logError("tag","num:"+spanCount);
		// Both scroll directions are turned off, so the grid does not scroll by itself.
		picList.setLayoutManager(new GridLayoutManager(this,spanCount) {
			//禁止横向滑动
			@Override
			public boolean canScrollHorizontally() {
				return false;
			}
			//禁止竖直滑动
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		});
		picAdapter = new FeedbackImageAdapter(this);
		picList.setAdapter(picAdapter);
		// Seeds the adapter with a null entry before any picture is chosen.
		picAdapter.addPath(null);
	}

	@Override
	public void initView() {
		leftIcon.setOnClickListener(this);
		submitText.setOnClickListener(this);

		// picAdapter is created in bindListeners, so this must run after it; the adapter's add
		// click opens the gallery.
		picAdapter.setListener(new FeedbackImageAdapter.OnAddClickListener() {
			@Override
			public void onAddClick() {
				openAlbum();
			}
		});
	}

	@Override
	public void loadData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_left:
				if (!CommonUtil.isClickThrottled(500))
					finish();
				break;
			case R.id.tv_do:
				if (!CommonUtil.isClickThrottled(500))
					submit();
				break;
		}
	}

	/**
	 * 提交反馈: the text (required) and the picked pictures (base64, joined by ",") go to
	 * app_feedback; success closes the screen.
	 */
	private void submit() {
		// The text is trimmed, so whitespace-only input counts as empty and stops the submit
		// before any file is read.
		String content = feedbackEdit.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			ToastUtil.showToast("请输入反馈内容");
			return;
		}
		StringBuilder images = new StringBuilder();
		try {
			// Each file is read whole into memory in 8 KB chunks; the loop ends when read returns
			// -1 at end of file.
			for (String path : picAdapter.getPaths()) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				FileInputStream in = new FileInputStream(path);
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0; ) {
					bytes.write(buf, 0, n);
				}
				in.close();
				// NO_WRAP keeps each encoding on one line, and a comma goes before every image but
				// the first, so two files give "AAA,BBB"; with no pictures the value is an empty
				// string.
				images.append(images.length() > 0 ? "," : "").append(Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
			}
		} catch (IOException e) {
			ToastUtil.showToast("图片未加载成功");
			return;
		}
		Map<String, String> params = new HashMap<>();
		params.put("userid", UserInfoManager.getInstance().getUserId());
		params.put("token", UserInfoManager.getInstance().getToken());
		params.put("content", content);
		params.put("images", images.toString());
		// The progress dialog is dismissed in both callbacks, so it closes whether the server
		// answers or the request fails.
		showProgress("提交中。。。");
		RequestUtils.submitFeedback(params, new Response.Listener<BaseModel>() {
			@Override
			public void onResponse(BaseModel response) {
				dismissProgress();
				// A ret of 0 means success and closes the screen; any other value shows the
				// server's message and keeps the text for another try.
				if (response.getRet() == 0) {
					ToastUtil.showToast("反馈成功");
					finish();
				} else {
					ToastUtil.showToast(response.getMessage());
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dismissProgress();
				ToastUtil.showToast("提交失败,请检查网络");
			}
		});
	}


	/**
	 * 打开相册选择图片
	 */
	private void openAlbum() {
		photoName = generateFileName();
		photoPath = photoName + imageSuffix;
		// 打开相册的Intent
		Intent intent;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		} else {
			intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		// Checking resolveActivity first avoids the ActivityNotFoundException that
		// startActivityForResult throws when no app handles the intent; 1010101 is the request
		// code matched in onActivityResult.
		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivityForResult(intent, 1010101);
		} else {
			CommonUtil.showCustomToast(this, "无法打开相册！");
		}
	}

	/**
	 * 以当前时间的哈希值作为文件名
	 *
	 * @return
	 */
	private String generateFileName() {
		// Two calls in the same millisecond hash the same text and so give the same name.
		String currentTime = System.currentTimeMillis() + "";
		return HashUtils.hash(currentTime.getBytes());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		switch (requestCode) {
			case 1010101:
				if (resultCode == Activity.RESULT_OK && data != null) {
					Uri uri = data.getData();
					//如果文件不存在则不添加
					if (TextUtils.isEmpty(MediaStore.Images.Media.DATA) || uri == null) {
						ToastUtil.showToast("图片未加载成功");
						break;
					}
					try {
						String photoPath;
						// 对MediaStore.Images.Media.DATA类型的图片的处理
						String[] projection = {MediaStore.Images.Media.DATA};
						// Asks the content resolver for the DATA column, which is the file path on
						// disk, and takes the first row.
						Cursor cursor = getContentResolver().query(uri,
								projection, null, null, null);
						if (cursor != null) {
							cursor.moveToFirst();
							photoPath = cursor.getString(cursor
									.getColumnIndex(projection[0]));
							cursor.close();
						} else {
							// 其他general处理
							photoPath = uri.getPath();
						}
						LogUtils.logInfo("tag","Photo Path:"+photoPath);
						// Only a non-empty path is added to the grid; if an exception is thrown
						// here, it is printed and the picture is dropped without a toast.
						if (!TextUtils.isEmpty(photoPath)) {
							picAdapter.addPath(photoPath);
						}else{
							ToastUtil.showToast("图片未加载成功");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}else{
					LogUtils.logInfo("msg","no load pic fh");
					ToastUtil.showToast("图片未加载成功");
				}
			default:
				break;
		}
		// Called for every request code, after this screen's own handling.
		super.onActivityResult(requestCode, resultCode, data);
	}

}
