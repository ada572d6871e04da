package com.dalvevio.data.control.splug;

/**
 * 获取设备的某一天的定时信息
 */
public class C0x0201_06Parser extends BaseSPlugTimingParser {
}
