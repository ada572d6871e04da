/*
 * Asks the user at runtime for every permission the app's manifest declares but does not yet hold.
 * The manifest list comes from the package manager, and a lookup failure or an empty list counts
 * as nothing to ask. The callback fires only when nothing is missing; otherwise the system result
 * goes to the activity's onRequestPermissionsResult under request code 1.
 */
package com.dalvevio.superapp.runtimepermissions;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：按 AndroidManifest 中声明的权限，向用户申请还没有授予的那些。
 */
public class PermissionsManager {

    private static final int REQUEST_CODE = 1;
    private static PermissionsManager sInstance;

    private PermissionsManager() {
    }

    /**
     * Lazily creates the single instance; synchronized so two threads cannot create two.
     */
    public static synchronized PermissionsManager getInstance() {
        if (sInstance == null) {
            sInstance = new PermissionsManager();
        }
        return sInstance;
    }

    /**
     * 申请清单中声明而尚未授予的权限；都已授予时直接回调 onGranted。
     * 用户的选择由系统回调到 activity 的 onRequestPermissionsResult。
     */
    public void requestAllManifestPermissionsIfNecessary(Activity activity, PermissionsResultAction action) {
        List<String> missing = new ArrayList<>();
        for (String permission : getManifestPermissions(activity)) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // The action is not called on the request path, so the activity must handle the result
        // itself.
        if (missing.isEmpty()) {
            action.onGranted();
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    private String[] getManifestPermissions(Activity activity) {
        try {
            PackageInfo info = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null when the manifest declares none, and an empty array
            // keeps the loop simple.
            return info.requestedPermissions == null ? new String[0] : info.requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            return new String[0];
        }
    }
}
