/*
 * Shows short toasts in two ways: through one shared toast whose text is replaced, so rapid
 * messages show only the latest, or through a new toast per call. Debug variants show only when
 * the debug flag is on. The overloads without a context use the application instance.
 */
package com.dalvevio.superapp.utils;

import android.content.Context;
import android.widget.Toast;

import com.dalvevio.MyApplication;
import com.dalvevio.api.DebugConfig;

/**
 * Toast 工具：
 * show 复用同一个 Toast（连续提示时只显示最新一条）；newToast 每次新建一个；
 * showDebug 只在调试模式（DebugConfig.DEBUG）下显示。
 */
public class ToastUtils {

    private static Toast sToast;

    private ToastUtils() {
    }

    public static void show(Context context, CharSequence text) {
        if (sToast == null) {
            // Built on the application context so the shared toast holds no activity.
            sToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        } else {
            // Reusing the toast replaces its text in place instead of queueing another.
            sToast.setText(text);
        }
        sToast.show();
    }

    public static void show(Context context, int resId) {
        // Resolves the string first so the shared toast can change its text.
        show(context, context.getString(resId));
    }

    /**
     * 用 Application 显示
     */
    public static void show(CharSequence text) {
        show(MyApplication.getInstance(), text);
    }

    public static void show(int resId) {
        show(MyApplication.getInstance(), resId);
    }

    public static void newToast(Context context, CharSequence text) {
        // Each call queues its own toast, so several may show in turn.
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void newToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showDebug(Context context, CharSequence text) {
        // Checked on every call; with the flag off, nothing is shown.
        if (DebugConfig.DEBUG) {
            show(context, text);
        }
    }

    public static void showDebug(Context context, int resId) {
        if (DebugConfig.DEBUG) {
            show(context, resId);
        }
    }
}
