/*
 * Lets the user pan and pinch an image inside a fixed crop frame, then saves the visible part and
 * returns the saved file's path to the caller. onCreate reads the source path and frame shape from
 * the intent, sets the frame ratio on the cover view, decodes the image into the zoom view and
 * wires the buttons. The OK button runs cropAndSave, which asks the zoom view to render and save
 * its visible area on a worker thread, then finishes on the UI thread with the resulting path. The
 * back button and the back key both finish with an empty path, which sets no result.
 */
package seldarix.m.seldarix.common.activitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seldarix.jiupaiteacher.R;

import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.FileUtils;
import seldarix.mobile.seldarix.utils.ViewUtils;

public class ZgTcPicEditActivity extends Activity {

    private ZgTcZoomImageView zoomImageView;
    private ZgTcPicCoverView coverView;
    private ImageView backButton;
    private TextView okButton;
    private RelativeLayout rootLayout;

    private boolean isSquare;// 是否为正方形图片，如果为true图片编辑区域为正方形，否则为长方形
    private String sourceUrl;// 原图片
    private String currentPath;// 当前图片
    private String resultPath;// 编辑后图片
    private boolean processing;// 是否正在处理图片
    private int bitmapWidth = 0;
    private int bitmapHeight = 0;
    /**
     * Bounds passed to the bitmap decoder, taken from the screen size in initIntentData.
     */
    private int targetWidth;
    private int targetHeight;
    private ProgressDialog progressDialog;// 进度条

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zgtc_pic_edit);
        // Must run before initViews and loadImage: it sets isSquare, which picks the frame ratio,
        // and sourceUrl and the decode bounds.
        initIntentData();
        initViews();
        loadImage(sourceUrl);// 加载图片
        bindListeners();
    }

    /**
     * 绑定监听事件
     */
    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithResult("");
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops the tap when the helper reports it throttled within its 500 ms window, so
                // a quick double tap starts one save.
                if (CommonUtil.isClickThrottled(500))
                    return;
                cropAndSave();
            }
        });
    }

    /**
     * 读取相关Intent传值
     */
    private void initIntentData() {
        targetWidth = ViewUtils.screenWidth;
        targetHeight = ViewUtils.screenHeight;
        Intent intent = getIntent();
        if (intent != null) {
            sourceUrl = intent.getStringExtra("peaUrl");
            // Without the extra the frame is square; with no intent at all sourceUrl stays null.
            isSquare = intent.getBooleanExtra("isSquare", true);
        }
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.activity_zgtc_pic_edit);
        zoomImageView = (ZgTcZoomImageView) findViewById(R.id.zgtc_pea_ziv);
        coverView = (ZgTcPicCoverView) findViewById(R.id.zgtc_pea_pcv);
        backButton = (ImageView) findViewById(R.id.zgtc_pea_back);
        okButton = (TextView) findViewById(R.id.zgtc_pea_ok);

        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);// 不确定现实进程的圆形进度条
        progressDialog.setMessage("图片正在处理中...");
        progressDialog.setCancelable(false);

        if (isSquare) {// 正方形编辑区域
            coverView.setScale(1.00F);
        } else {// 长方形编辑区域
            // 2.27 matches the ratio cropAndSave passes to saveVisibleAreaRatio, so the saved crop
            // has the shape of the frame the user sees.
            coverView.setScale(2.27f);
        }
    }

    /**
     * 加载图片
     */
    private void loadImage(String imgPathOriginal) {
        // If decoding yields null, currentPath is left unset and the view gets null, which its
        // initial draw skips.
        Bitmap bitmap = FileUtils.decodeSampledBitmap(imgPathOriginal,
                targetWidth, targetHeight);
        if (bitmap != null) {
            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();
            currentPath = imgPathOriginal;// 保存当前加载的图片地址
        }

        zoomImageView.setImageBitmap(bitmap);
    }

    /**
     * 显示正在处理的对话框
     */
    private void showProgress() {
        // Called from the save worker thread, so the dialog is posted to the main thread.
        runOnUiThread(new Runnable() {// 保证UI的运行在主线程中
            @Override
            public void run() {
                progressDialog.show();
            }
        });
    }

    /**
     * 隐藏正在处理的对话框
     */
    private void hideProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
    }

    /**
     * 裁剪图片并保存
     */
    private void cropAndSave() {
        // A second tap while a save runs only shows the toast; the flag is cleared in the worker's
        // finally block.
        if (!processing) {
            processing = true;

            // Rendering and writing the file run off the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        showProgress();// 显示对话框

                        if (isSquare) {
                            resultPath = zoomImageView.saveVisibleArea(true);
                        } else {
                            resultPath = zoomImageView.saveVisibleAreaRatio(true, 2.27f);
                        }

                        // Dialog and activity calls go back to the UI thread. If the save produced
                        // no bitmap, resultPath is null and finishWithResult closes without
                        // setting a result.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 更新UI
                                hideProgress();
                                finishWithResult(resultPath);
                            }
                        });
                    } catch (Exception e) {
                        hideProgress();
                        e.printStackTrace();
                    } finally {
                        processing = false;
                    }
                }
            }).start();
        } else {
            Toast.makeText(this, "图片正在处理中...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 点击返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key behaves like the back button: it closes without a result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult("");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回编辑结果，并关闭界面
     * 
     * @param picUrl 编辑后图片路径，为空时不设置结果
     */
    private void finishWithResult(String picUrl) {
        // With a path, the launching intent is returned with code 200 and the path under "picUrl";
        // an empty or null path finishes without calling setResult.
        if (!TextUtils.isEmpty(picUrl)) {
            Intent intent = getIntent();
            intent.putExtra("picUrl", picUrl);
            setResult(200, intent);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 将所有的引用置空，保证系统尽快的回收
        zoomImageView.recycle();
    }
}
