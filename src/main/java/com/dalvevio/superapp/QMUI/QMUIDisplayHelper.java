/*
 * Returns the status bar height in pixels, read from the platform dimension when it exists and
 * estimated from 25 dp otherwise.
 */
package com.dalvevio.superapp.QMUI;

import android.content.Context;

/**
 * 屏幕尺寸相关
 */
public class QMUIDisplayHelper {

    /**
     * 状态栏高度(px)，取系统资源 status_bar_height，没有时按25dp计算
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        // Adding 0.5 before the cast rounds to the nearest pixel: density 1.5 gives 37.5 + 0.5 =
        // 38.
        return (int) (25 * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
