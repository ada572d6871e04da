/*
 * Shared string tags: an outer-activity event label, two tags named after their values, and
 * Android's timezone-changed broadcast action.
 */
package com.dalvevio.superapp.ControlModule.light;

// 各种标签
public class LightEventTag {
    public static final String OUT_ACTIVITY_TAG = "EVENT_FROM_OUTER_ACTIVITY";
    public static final String TAG_0x44 = "0x44";
    public static final String TAG_0x45 = "0x45";
    public static final String ACTION_TIMEZONE_CHANGED = "android.intent.action.TIMEZONE_CHANGED";
}
