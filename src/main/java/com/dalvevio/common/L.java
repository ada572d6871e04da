/*
 * Wraps android.util.Log behind one global switch, isDebug, which is public, mutable and true by
 * default, and which every level method checks before logging. The overloads with a show flag log
 * only when both show and isDebug are true. One e overload also appends the message with a
 * timestamp to a file.
 */
package com.dalvevio.common;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志工具：统一的 Log 开关（isDebug），由 SeeTimeSmartSDK.withLog 设置
 */
public class L {

    private static final String TAG = "L";

    /**
     * 全局日志开关
     */
    public static boolean isDebug = true;

    private L() {
    }

    public static void v(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        if (isDebug)
            Log.v(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg, boolean show) {
        if (show)
            v(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug)
            Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (isDebug)
            Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg, boolean show) {
        if (show)
            i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (isDebug)
            Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, boolean show) {
        if (show)
            w(tag, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug)
            Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, boolean show) {
        if (show)
            e(tag, msg);
    }

    /**
     * 打印错误日志并追加写入 logFilePath 文件
     */
    public static void e(String tag, String logFilePath, String msg) {
        e(tag, msg);
        // The file is written only when logging is on, after the message has already gone to Log.
        if (!isDebug)
            return;
        File file = new File(logFilePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Each line reads "<time> <tag>: <msg>" with milliseconds after the seconds, and it is
        // written in append mode so earlier lines are kept.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS", Locale.getDefault()).format(new Date());
        FileWriter writer = null;
        try {
            writer = new FileWriter(file, true);
            writer.write(time + " " + tag + ": " + msg + "\n");
        } catch (IOException e) {
            // Write failures are reported through Log.e directly and never thrown to the caller;
            // finally closes the writer in either case.
            Log.e(TAG, "write log file failed: " + logFilePath, e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
