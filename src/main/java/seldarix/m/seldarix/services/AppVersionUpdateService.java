/*
 * Downloads an updated APK in the background, shows its progress in a custom notification and
 * hands the finished file to the system package installer. onStartCommand builds the ongoing
 * notification, then starts a worker thread running downloadApk, which streams the URL into the
 * cache directory and reports progress through publishProgress. The worker does not update
 * notifications itself; it posts numbered messages to a Handler, which updates or replaces them on
 * the thread that created the service. A receiver registered in onCreate turns a tap on the
 * notification into a cancel message, and the shared cancelled flag is checked by the download
 * loop between reads.
 */
package seldarix.m.seldarix.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.widget.RemoteViews;

import com.seldarix.jiupaiteacher.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import seldarix.m.seldarix.network.AppConfig;
import seldarix.mobile.seldarix.utils.LogUtils;

public class AppVersionUpdateService extends Service {

    private Notification notification;
    private NotificationManager notificationManager;

    /**
     * Bytes written so far; divided by totalBytes in publishProgress to get the percentage.
     */
    private int downloadedBytes;
    /**
     * Highest percentage already posted, so each whole percent is reported once and the Handler
     * gets about a hundred messages at most.
     */
    private int lastPercent;

    /**
     * Taken from the Content-Length header, which is -1 when the server omits it.
     */
    private int totalBytes;
    private int readCount;
    private File apkFile;
    /**
     * Set by the cancel message and by the completed stage of showNotification, reset in
     * onStartCommand, and read by the download loop on the worker thread.
     */
    private boolean cancelled;
    private Context context = this;

    private CancelReceiver cancelReceiver;

    /**
     * Message codes: 0 is a progress update with the percent in arg1, 1 is download finished, 3 is
     * cancel. Notification id 0 is the ongoing progress entry, id 1 the completion entry.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {

                    case 0:
                        // Relies on showNotification(0) having built the notification before the
                        // worker thread started.
                        RemoteViews rviews = notification.contentView;
                        rviews.setTextViewText(R.id.rate, msg.arg1 + "%");
                        rviews.setProgressBar(R.id.progress, 100, msg.arg1, false);
                        notificationManager.notify(0, notification);
                        break;
                    case 1:

                        notificationManager.cancel(0);
                        showNotification(1);
                        break;
                    case 3:
                        // Removes the progress entry and stops the service, whose onDestroy
                        // unregisters the receiver; the worker sees the flag at its next read.
                        notificationManager.cancel(0);
                        cancelled = true;
                        stopService(new Intent(context, AppVersionUpdateService.class));
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The receiver must exist before registerCancelReceiver hands it to the system.
        cancelReceiver = new CancelReceiver();
        registerCancelReceiver();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private void downloadApk(String url) {
        LogUtils.logError("msgmsg", "url=" + url);
        totalBytes = 0;
        downloadedBytes = 0;
        readCount = 0;
        this.lastPercent = 0;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            URLConnection conn = new URL(url).openConnection();
            conn.connect();
            totalBytes = conn.getContentLength();
            in = conn.getInputStream();
            if (in == null) {
                throw new RuntimeException("stream is null");
            }
            if (in != null) {
                // The same path is rebuilt in installApk, so both must keep using this name.
                apkFile = new File(getCacheDir(), AppConfig.appFolderName + ".apk");

                out = new FileOutputStream(apkFile);
                // A 1 MiB buffer: each read writes up to that much before progress is recomputed.
                byte[] buffer = new byte[1024 * 1024];
                while ((readCount = in.read(buffer)) > 0) {
                    // Checked after each read, so a cancel takes effect on the next chunk and
                    // leaves no partial file behind.
                    if (cancelled) {
                        apkFile.delete();
                        break;
                    }
                    out.write(buffer, 0, readCount);
                    downloadedBytes += readCount;
                    // 发送进度
                    publishProgress(0);
                }
                // After a cancel inside the loop the file has been deleted, so this skips the
                // installer.
                if (apkFile.exists()) {

                    installApk();
                }
                // 通知目前已经完成
                if (cancelled) {
                    handler.sendEmptyMessage(3);
                    apkFile.delete();
                } else {
                    handler.sendEmptyMessage(1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void publishProgress(int statusCode) {
        // Example: 524288 of 1048576 bytes gives 0.5 × 100 = 50. With an unknown length of -1 the
        // result is negative, never above lastPercent, and no progress is posted.
        int percent =(int) ((double) downloadedBytes / (double) totalBytes * 100d);
        if (percent > lastPercent) {
            lastPercent = percent;
            Message msg = new Message();
            msg.what = statusCode;
            msg.arg1 = lastPercent;
            handler.sendMessage(msg);
        }
    }

    private void installApk() {
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        File file = new File(getCacheDir(), AppConfig.appFolderName + ".apk");
        Uri uri = Uri.fromFile(file);
        // The package stays in the app's own cache, where no other app can write it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N a file URI cannot be passed to another app, so a content URI from the
            // app's FileProvider is used and the installer is granted read access.
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // Older versions pass the plain file URI, so the file is made readable by all for the
            // installer to open it.
            file.setReadable(true, false);
        }
        installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Needed because startActivity is called from a service, which has no activity task to
        // join.
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(installIntent);
        stopService(new Intent(AppVersionUpdateService.this, AppVersionUpdateService.class));

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Cleared first so a run following a cancel or a finished download does not stop at its
        // first read.
        cancelled = false;
        // Must run before the thread starts, since progress messages update this notification's
        // views.
        showNotification(0);
        LogUtils.logError("msgmsg", "okkkonStartCommand");
        new Thread(new Runnable() {
            @Override
            public void run() {
                downloadApk(AppConfig.downUpdateUrl);
            }
        }).start();
        return super.onStartCommand(intent, flags, startId);

    }

    class CancelReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Matches the action of the PendingIntent built in showNotification(0), so it fires
            // when that notification is tapped.
            if (intent.getAction().equals("com.npedu.cancel")) {
                Message msg = new Message();
                msg.what = 3;
                handler.sendMessage(msg);
            }
        }

    }

    public void registerCancelReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.npedu.cancel");
        registerReceiver(cancelReceiver, filter);
    }

    public void showNotification(int stage) {

        switch (stage) {
            case 0:
                // 开始下载
                String tickerText = getResources().getString(R.string.start_download);
                notification = new Notification(R.mipmap.ic_launcher, tickerText, System.currentTimeMillis());
                // Ongoing, so the user cannot swipe the progress entry away while the download
                // runs.
                notification.flags = Notification.FLAG_ONGOING_EVENT;
                RemoteViews rview = new RemoteViews(context.getPackageName(), R.layout.download_notification_layout);
                rview.setTextViewText(R.id.fileName, getResources().getString(R.string.download_notice_info));
                notification.contentView = rview;
                // Tapping the progress notification sends the cancel broadcast instead of opening
                // a screen.
                PendingIntent contentIntent = PendingIntent.getBroadcast(context, 0, new Intent("com.npedu.cancel"),
                        PendingIntent.FLAG_UPDATE_CURRENT);
                notification.contentIntent = contentIntent;
                rview.setOnClickPendingIntent(0, contentIntent);
                break;
            case 1:
                // 下载完成
                String text = getResources().getString(R.string.download_ok);
                notification = new Notification(R.mipmap.ic_launcher, text, System.currentTimeMillis());
                notification.flags = Notification.FLAG_AUTO_CANCEL;// 点清除按钮或点通知后会自动消失
                // Marks the run as ended; onStartCommand clears it again for the next download.
                cancelled = true;
                notificationManager.notify(1, notification);

                break;
            default:
                break;
        }

    }

    private void openFile(File file) {

        Intent intent = new Intent();
        // 执行动作
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);
        // 执行的数据类型
        intent.setDataAndType(Uri.fromFile(file), getMimeType(file));
        // 跳转
        startActivity(intent);
    }

    private String getMimeType(File file) {
        String type = "*";
        String fileName = file.getName();
        // 取分隔符"."之后的后缀名
        String end = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase();
        if (end.equals("apk"))
            type = "application/vnd.android.package-archive";
        if (!end.equals("apk"))
            type += "/*";
        return type;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopService(new Intent(AppVersionUpdateService.this, AppVersionUpdateService.class));
        // Null only if onCreate did not complete; unregistering here balances the registration
        // done there.
        if (cancelReceiver != null) {
            unregisterReceiver(cancelReceiver);
        }
    }
}
