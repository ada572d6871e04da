package com.dalvevio.superapp.runtimepermissions;

/**
 * 权限申请结果的回调
 */
public abstract class PermissionsResultAction {

    /**
     * 申请的权限都已授予
     */
    public abstract void onGranted();

    /**
     * 某个权限被拒绝
     */
    public abstract void onDenied(String permission);
}
