/*
 * Posts work to the main thread's message queue through one shared instance, so the runnable runs
 * later even when execute is called on the main thread.
 */
package com.dalvevio.common;

import android.os.Handler;
import android.os.Looper;

/**
 * 把任务切换到主线程执行
 */
public class Platform {

    private static final Platform PLATFORM = new Platform();

    private Platform() {
    }

    public static Platform get() {
        return PLATFORM;
    }

    /**
     * 在主线程执行 runnable
     */
    public void execute(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
