/*
 * Tracks app-wide activity state once registered as the Application's lifecycle callbacks: a
 * created-activity count, a started count that decides foreground, and a weak reference to the
 * latest created or resumed activity. The callbacks only write these fields, and isFront, count
 * and current only read them. Both decrements stop at zero, so a stop or destroy without a
 * matching start or create cannot make a count negative.
 */
package com.dalvevio.Callbacks;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * 记录Activity的前后台状态：已启动的Activity数大于0即在前台
 */
public class SuperActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks, ActivityState {

    private int activityCount = 0;
    private int startedCount = 0;
    /**
     * Weak, so a finished activity can still be garbage collected; current() then returns null.
     */
    private WeakReference<Activity> currentActivity;

    @Override
    public boolean isFront() {
        return startedCount > 0;
    }

    @Override
    public int count() {
        return activityCount;
    }

    @Override
    public Activity current() {
        return currentActivity != null ? currentActivity.get() : null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activityCount++;
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0) {
            startedCount--;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activityCount > 0) {
            activityCount--;
        }
        // Identity comparison: destroying an older activity leaves the tracked current one in
        // place.
        if (current() == activity) {
            currentActivity = null;
        }
    }
}
