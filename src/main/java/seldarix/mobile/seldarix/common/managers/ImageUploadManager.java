/*
 * Turns a picked or shot photo into an upload through three activity round trips, driven by the
 * caller's onActivityResult. showImageSourceDialog starts the camera or gallery, the result is
 * written to a JPEG in the app cache dir and handed to the crop screen, and the crop screen's
 * result leads to upload(). upload() builds the whole multipart body in memory and queues a Volley
 * UploadRequest whose reply is parsed into the stored path. The single listener field is the only
 * shared state: every callback checks it for null, so clearListener can silence late results at
 * any point.
 */
package seldarix.mobile.seldarix.common.managers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import seldarix.m.seldarix.common.views.PhotoSourceDialog;
import seldarix.m.seldarix.network.UrlBuilder;
import seldarix.mobile.seldarix.utils.ActivityLauncher;
import seldarix.mobile.seldarix.utils.LogUtils;
import seldarix.mobile.seldarix.utils.UserInfoManager;
import seldarix.m.seldarix.utils.http.CacheManager;

/**
 * 图片上传管理类: a picture from the camera or the gallery (chosen in PhotoSourceDialog) is cropped
 * in ZgTcPicEditActivity and sent to the API server (app_upload_image, multipart: userid, token and
 * the picture as "file"); the stored path the server answers with (data) goes to onUploadSuccess.
 * It also hands the QR scanner's result (request code 10113, extra "SCAN_RESULT") to onScanResult.
 * The caller forwards every onActivityResult here.
 */
public class ImageUploadManager {
    /**
     * Request codes for the three round trips; onActivityResult tells them apart only by these
     * numbers, so they must differ from each other and from REQUEST_SCAN.
     */
    private static final int REQUEST_CAMERA = 10110;
    private static final int REQUEST_GALLERY = 10111;
    private static final int REQUEST_CROP = 10112;
    private static final int REQUEST_SCAN = 10113;
    /**
     * Written into every part delimiter of the body and into the Content-Type header in
     * getBodyContentType, so both must use this same constant.
     */
    private static final String BOUNDARY = "----seldarixUploadBoundary";

    private ImageUploadCallback listener;

    public void setListener(ImageUploadCallback listener) {
        this.listener = listener;
    }

    public void clearListener() {
        listener = null;
        // Cancels by the tag that upload() sets on its request, so a queued or running upload
        // delivers neither success nor error after the screen is gone.
        CacheManager.getInstance().cancelAll("app_upload_image");
    }

    public void showImageSourceDialog(final Activity activity) {
        PhotoSourceDialog dialog = new PhotoSourceDialog(activity);
        dialog.setOnItemSelectListener(new PhotoSourceDialog.OnSourceSelectedListener() {
            @Override
            public void onSourceSelected(String source, String directPath) {
                // Only these two source texts start an activity; any other choice from the dialog
                // does nothing.
                if ("拍照".equals(source)) {
                    activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                } else if ("从相册中选择".equals(source)) {
                    activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
                }
            }
        });
        dialog.showFullWidth();
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SCAN) {
            if (resultCode == Activity.RESULT_OK && data != null && listener != null) {
                listener.onScanResult(data.getStringExtra("SCAN_RESULT"));
            }
        } else if (requestCode == REQUEST_CAMERA || requestCode == REQUEST_GALLERY) {
            // A cancelled or empty pick ends here quietly: no listener callback is made, and
            // onUploadStart has not been called yet.
            if (resultCode != Activity.RESULT_OK || data == null) {
                return;
            }
            try {
                // The timestamp in the name gives each pick its own cache file, so a new pick does
                // not overwrite a file the crop screen may still be reading.
                File picked = new File(activity.getCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg");
                if (requestCode == REQUEST_CAMERA) {
                    // without EXTRA_OUTPUT the camera hands back the picture itself
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                    OutputStream out = new FileOutputStream(picked);
                    // Re-encodes the camera bitmap as JPEG at quality 90 so that both sources give
                    // the crop screen a .jpg file.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.close();
                } else {
                    Uri uri = data.getData();
                    copy(activity.getContentResolver().openInputStream(uri), new FileOutputStream(picked));
                }
                // The crop screen's result returns to the activity with REQUEST_CROP and must be
                // forwarded here to reach the branch below.
                ActivityLauncher.openZgTcPicEditActivity(activity, "imageUpload", picked.getAbsolutePath(), REQUEST_CROP, true);
            } catch (Exception e) {
                LogUtils.logError("tag", "读取图片失败:" + e);
                if (listener != null) {
                    listener.onUploadFailed();
                }
            }
        } else if (requestCode == REQUEST_CROP && resultCode == 200 && data != null) {
            upload(data.getStringExtra("picUrl"));
        }
    }

    /**
     * Calls onUploadStart before reading the file, so a failure while building the body gives
     * start then failed, and no request is queued.
     */
    private void upload(String path) {
        if (listener != null) {
            listener.onUploadStart();
        }
        byte[] body;
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            // userid and token go first as plain text parts, and the picture part follows them.
            field(bo, "userid", UserInfoManager.getInstance().getUserId());
            field(bo, "token", UserInfoManager.getInstance().getToken());
            File file = new File(path);
            // The part header carries the cropped file's own name as filename and always declares
            // image/jpeg.
            bo.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + file.getName()
                    + "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            copy(new FileInputStream(file), bo);
            // The closing delimiter is the boundary followed by "--"; without it the server cannot
            // find the end of the body.
            bo.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8));
            body = bo.toByteArray();
        } catch (Exception e) {
            LogUtils.logError("tag", "读取图片失败:" + e);
            if (listener != null) {
                listener.onUploadFailed();
            }
            return;
        }
        UploadRequest request = new UploadRequest(UrlBuilder.buildUrl("app_upload_image"), body);
        request.setTag("app_upload_image");
        request.setShouldCache(false);
        // 20000 ms timeout with 0 retries, so a slow upload fails once instead of being sent
        // again.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));
        CacheManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Writes one text part; for example name "userid" and value "42" give "--" + BOUNDARY, a CRLF,
     * the Content-Disposition line with name="userid", an empty line, then "42" and a CRLF. A null
     * value is sent as an empty string.
     */
    private static void field(OutputStream out, String name, String value) throws IOException {
        out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n"
                + (value == null ? "" : value) + "\r\n").getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Closes only the input stream, in the finally block even when writing fails; the output
     * stream is left to the caller.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at end of stream, which ends the loop.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
    }

    /** multipart POST; the reply {ret, message, data} gives the stored path (data) when ret is 0 */
    private class UploadRequest extends Request<String> {
        /**
         * The complete multipart body built by upload(); getBody returns this same array on each
         * call.
         */
        private final byte[] body;

        UploadRequest(String url, byte[] body) {
            // Receives transport errors and the errors that parseNetworkResponse returns. This
            // inner class is not static, so it reads the outer listener at the time of the error,
            // and clearListener also stops these callbacks.
            super(Method.POST, url, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    LogUtils.logError("tag", "上传图片失败:" + error);
                    if (listener != null) {
                        listener.onUploadFailed();
                    }
                }
            });
            this.body = body;
        }

        @Override
        public String getBodyContentType() {
            return "multipart/form-data; boundary=" + BOUNDARY;
        }

        @Override
        public byte[] getBody() {
            return body;
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            try {
                JSONObject json = new JSONObject(new String(response.data, StandardCharsets.UTF_8));
                // A reply without ret counts as -1. For example {"ret":1,"message":"x"} becomes a
                // VolleyError("x"), which goes to the error listener and then to onUploadFailed.
                if (json.optInt("ret", -1) != 0) {
                    return Response.error(new VolleyError(json.optString("message")));
                }
                // {"ret":0,"data":"/a.jpg"} delivers "/a.jpg"; if data is missing, optString
                // yields "", which still counts as a success.
                return Response.success(json.optString("data"), HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(String path) {
            if (listener != null) {
                listener.onUploadSuccess(path);
            }
        }
    }

    /**
     * onUploadStart comes only from upload(), so onUploadFailed may arrive without it when reading
     * the picture fails. onScanResult comes only from the REQUEST_SCAN branch.
     */
    public interface ImageUploadCallback {
        void onUploadStart();

        void onUploadSuccess(String path);

        void onUploadFailed();

        void onScanResult(String result);
    }
}
