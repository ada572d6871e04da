/*
 * Interface reporting foreground status, an Activity count, and the current Activity.
 */
package com.dalvevio.Callbacks;

import android.app.Activity;

/**
 * Activity是否在前台显示
 */

public interface ActivityState {
    boolean isFront();
    int count();
    Activity current();
}
