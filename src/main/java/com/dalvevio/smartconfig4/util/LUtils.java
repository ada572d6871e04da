/*
 * Thin wrappers that write smartconfig info and error messages to Android's Log under the given
 * tag.
 */
package com.dalvevio.smartconfig4.util;

import android.util.Log;

/**
 * smartconfig 模块的日志
 */
public class LUtils {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
