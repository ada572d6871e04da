/*
 * Static helpers for app upgrade plus a lazily created singleton whose only state is the volatile
 * downing flag. startUpgradeDialogActivity opens the dialog activity with the version entity.
 * DownAPKService uses getAppDownloadFilePath to choose where the APK goes, reads and sets downing
 * around its download, and calls installApk when the file is complete.
 */
package com.dalvevio.appupdate;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.dalvevio.common.L;
import com.dalvevio.common.entity.NewAppVersionEntity;

import java.io.File;

/**
 * APP升级：弹出升级对话框({@link AppUpgradeDialogActivity})、APK保存位置、安装APK；
 * 下载由 {@link DownAPKService} 完成
 */
public class AppUpdateManager {
    private static final String TAG = "AppUpdateManager";

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile AppUpdateManager instance;

    /**
     * Set from the download thread in DownAPKService; volatile makes the change visible to other
     * threads calling isDowning.
     */
    private volatile boolean downing = false;

    private AppUpdateManager() {
    }

    public static AppUpdateManager getInstance() {
        if (instance == null) {
            synchronized (AppUpdateManager.class) {
                if (instance == null) {
                    instance = new AppUpdateManager();
                }
            }
        }
        return instance;
    }

    /**
     * 是否正在下载APK
     */
    public boolean isDowning() {
        return downing;
    }

    /**
     * Package-private, so only classes in this package, such as the download service, can change
     * the flag.
     */
    void setDowning(boolean downing) {
        this.downing = downing;
    }

    /**
     * 弹出新版本对话框
     *
     * @param isNeedIgnore 是否可以忽略此版本
     */
    public static void startUpgradeDialogActivity(Context context, NewAppVersionEntity entity, boolean isNeedIgnore) {
        Intent intent = new Intent(context, AppUpgradeDialogActivity.class);
        // The extra keys must match what AppUpgradeDialogActivity reads; the entity is passed as a
        // Serializable.
        intent.putExtra("newAppVersionEntity", entity);
        intent.putExtra("isNeedIgnore", isNeedIgnore);
        // Required because context may be a non-activity context such as the Application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 新版本APK的保存路径：应用的外部下载目录(没有时用内部目录)下的 应用名_版本号.apk
     */
    public static String getAppDownloadFilePath(NewAppVersionEntity entity, Context context) {
        // This returns null when external storage is unavailable, hence the fallback to internal
        // files.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        String name = TextUtils.isEmpty(entity.getAppName()) ? context.getPackageName() : entity.getAppName();
        // Example: name "Demo" and version "2.1" give <dir>/Demo_2.1.apk. The same version always
        // maps to the same path, so a new download replaces the old file.
        return new File(dir, name + "_" + entity.getAppVersion() + ".apk").getAbsolutePath();
    }

    /**
     * 调起系统安装APK；Android 7.0及以上通过 FileProvider(authority: 包名.fileprovider) 提供文件
     */
    public static void installApk(Context context, File file) {
        // Any failure, such as a missing provider declaration or no installer app, is only logged.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                // Lets the installer read the content Uri.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        } catch (Exception e) {
            L.e(TAG, "安装APK失败 file=" + file + " " + e.getMessage());
        }
    }
}
