/*
 * Started service that downloads the new APK on its own thread, shows progress as a single
 * notification, and passes the finished file to AppUpdateManager.installApk. onStartCommand
 * refuses a missing entity or a download already flagged in AppUpdateManager; otherwise it sets
 * the flag and starts the thread. The thread's finally block clears the flag and stops this start
 * ID whatever the outcome. download streams into a .tmp file beside the target and renames it only
 * after the body is fully read.
 */
package com.dalvevio.appupdate;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.dalvevio.common.L;
import com.dalvevio.common.entity.NewAppVersionEntity;
import com.dalvevio.data.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载新版本APK（地址来自0x1F01应答），在通知栏显示下载进度，下载完成后调起安装
 */
public class DownAPKService extends Service {
    private static final String TAG = "DownAPKService";
    private static final String EXTRA_ENTITY = "newAppVersionEntity";
    private static final String CHANNEL_ID = "app_update";
    private static final int NOTIFICATION_ID = 0x1F01;

    /**
     * Assigned in onStartCommand before the thread starts, then used by showProgress from that
     * thread.
     */
    private NotificationManager mNotificationManager;

    /**
     * The entity travels as a Serializable extra and is read back in onStartCommand.
     */
    public static void startService(Context context, NewAppVersionEntity entity) {
        Intent intent = new Intent(context, DownAPKService.class);
        intent.putExtra(EXTRA_ENTITY, entity);
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable; only start requests are handled.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent is treated like a missing entity.
        final NewAppVersionEntity entity = intent != null
                ? (NewAppVersionEntity) intent.getSerializableExtra(EXTRA_ENTITY) : null;
        // Only one download runs at a time: a start that arrives while downing is true is logged
        // and dropped.
        if (entity == null || AppUpdateManager.getInstance().isDowning()) {
            L.e(TAG, "没有下载信息或正在下载 entity=" + entity);
            return START_NOT_STICKY;
        }
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android 8.0; creating an existing ID again does
        // not add a second channel, so repeating this on every start is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, getString(R.string.App_version_update_channel), NotificationManager.IMPORTANCE_LOW));
        }
        // Set before the thread starts, so a start request arriving in the meantime already sees
        // the flag.
        AppUpdateManager.getInstance().setDowning(true);
        // Network I/O cannot run on the main thread, which is where onStartCommand is called.
        new Thread("DownAPKThread") {
            @Override
            public void run() {
                try {
                    File file = new File(AppUpdateManager.getAppDownloadFilePath(entity, DownAPKService.this));
                    if (download(entity, file)) {
                        // The progress notification is removed before install; a failure replaces
                        // it with the error notification instead.
                        mNotificationManager.cancel(NOTIFICATION_ID);
                        AppUpdateManager.installApk(DownAPKService.this, file);
                    } else {
                        showProgress(entity, -1);
                    }
                } finally {
                    // Runs on success, on failure and on any exception thrown in the thread, so
                    // the flag cannot stay set.
                    AppUpdateManager.getInstance().setDowning(false);
                    // stopSelf(startId) stops the service only if no newer start request has
                    // arrived since.
                    stopSelf(startId);
                }
            }
        }.start();
        // If the process is killed the service is not restarted, and the download is not resumed.
        return START_NOT_STICKY;
    }

    /**
     * 下载到file，返回是否成功
     */
    private boolean download(NewAppVersionEntity entity, File file) {
        L.i(TAG, "开始下载APK url=" + entity.getDownloadAddress() + " file=" + file);
        // Bytes go to a sibling temporary file first, e.g. /dir/App_2.1.apk.tmp.
        File tmp = new File(file.getAbsolutePath() + ".tmp");
        try {
            Request request = new Request.Builder().url(entity.getDownloadAddress()).build();
            // execute() blocks, which is acceptable on this worker thread; a new client is built
            // for each download.
            Response response = new OkHttpClient().newCall(request).execute();
            try {
                // A non-2xx status or a missing body ends the download here; the outer finally
                // still closes the response.
                if (!response.isSuccessful() || response.body() == null) {
                    L.e(TAG, "下载APK失败 code=" + response.code());
                    return false;
                }
                // contentLength() is -1 when the server sends no length, so the size from the
                // version entity is used instead; if that is also 0 or less, progress stays at 0%.
                long total = response.body().contentLength();
                if (total <= 0) {
                    total = entity.getApkFileLength();
                }
                File dir = file.getParentFile();
                // If the directory cannot be created, opening the stream below throws, and the
                // catch returns false.
                if (dir != null && !dir.exists()) {
                    dir.mkdirs();
                }
                InputStream in = response.body().byteStream();
                OutputStream out = new FileOutputStream(tmp);
                try {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    // Starts at -1 so that the first chunk always posts a notification.
                    int lastPercent = -1;
                    int len;
                    showProgress(entity, 0);
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        done += len;
                        // Computed in long, so large files do not overflow: 3,500,000 of 7,000,000
                        // bytes gives 50.
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        // Notifying only when the whole percent changes gives one update per
                        // percent step instead of one per 8 KB chunk.
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            showProgress(entity, percent);
                        }
                    }
                } finally {
                    // Closing the output first flushes the file before the rename below.
                    out.close();
                    in.close();
                }
            } finally {
                response.close();
            }
            // File.renameTo can fail when the target exists on some systems, so the old APK is
            // deleted first.
            if (file.exists()) {
                file.delete();
            }
            // If the rename fails, false is returned and the download counts as failed.
            boolean renamed = tmp.renameTo(file);
            L.i(TAG, "APK下载完成 file=" + file + " renamed=" + renamed);
            return renamed;
        } catch (Exception e) {
            L.e(TAG, "下载APK出错 " + e.getMessage());
            // Removes any partial temporary file; deleting a file that does not exist just returns
            // false.
            tmp.delete();
            return false;
        }
    }

    /**
     * 通知栏显示下载进度，percent小于0表示下载失败
     */
    private void showProgress(NewAppVersionEntity entity, int percent) {
        Notification.Builder builder;
        // A builder with a channel ID is required from Android 8.0; the older constructor covers
        // earlier versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        // A null app name leaves only the version in the title. setOnlyAlertOnce keeps the
        // frequent updates on the same ID silent after the first one.
        builder.setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle((entity.getAppName() == null ? "" : entity.getAppName()) + " " + entity.getAppVersion())
                .setOnlyAlertOnce(true);
        if (percent < 0) {
            // Failure case: an error icon and failure text, and the notification is dismissible
            // because it is not ongoing.
            builder.setSmallIcon(android.R.drawable.stat_notify_error)
                    .setContentText(getString(R.string.App_version_download_failed))
                    .setAutoCancel(true);
        } else {
            // Determinate bar out of 100; ongoing stops the user from swiping it away during the
            // download.
            builder.setProgress(100, percent, false)
                    .setContentText(percent + "%")
                    .setOngoing(true);
        }
        // The same ID is used every time, so each call replaces the previous notification instead
        // of adding another.
        mNotificationManager.notify(NOTIFICATION_ID, builder.build());
    }
}
