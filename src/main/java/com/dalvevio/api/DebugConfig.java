package com.dalvevio.api;

/**
 * SDK调试开关，由 SeeTimeSmartSDK 设置，打开时输出调试日志和调试信息
 */
public class DebugConfig {
    public static boolean DEBUG = false;
}
