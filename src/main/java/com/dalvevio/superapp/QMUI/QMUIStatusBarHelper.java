/*
 * Switches status bar icons between dark and light by toggling one system UI flag on the
 * activity's decor view, leaving every other flag as it was.
 */
package com.dalvevio.superapp.QMUI;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * 状态栏字体及图标颜色
 */
public class QMUIStatusBarHelper {

    /**
     * 状态栏浅色模式：字体及图标为深色(Android 6.0及以上)
     *
     * @return 是否设置成功
     */
    public static boolean setStatusBarLightMode(Activity activity) {
        // The light status bar flag needs Android 6.0 (API 23); below that, or with no activity,
        // nothing changes and false tells the caller.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decorView = activity.getWindow().getDecorView();
        // ORing keeps any fullscreen or layout flags already set.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return true;
    }

    /**
     * 状态栏深色模式：字体及图标为白色
     *
     * @return 是否设置成功
     */
    public static boolean setStatusBarDarkMode(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decorView = activity.getWindow().getDecorView();
        // Masking with the complement clears only the light flag, so white icons return and other
        // flags stay.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return true;
    }
}
