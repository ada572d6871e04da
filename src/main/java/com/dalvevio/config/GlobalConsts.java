/*
 * String keys shared app-wide: preference keys for the time zone and for SPLC JSON, and two timer
 * action names.
 */
package com.dalvevio.config;

/**
 * App全局配置变量
 */
public class GlobalConsts {
    //当前时区
    public static final String SP_TIMEZONE_KEY = "LT_04_TIMEZONE_KEY";
    public static final String SP_SPLC_JSON = "SPLC_JSON";
    public static final String CODE_TIMER_ACTION_RUNNING = "CODE_TIME_IN_RUNNING";
    public static final String CODE_TIMER_ACTION_STOP = "CODE_TIME_END_RUNNING";
}
