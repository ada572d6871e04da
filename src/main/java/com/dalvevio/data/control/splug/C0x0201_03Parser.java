package com.dalvevio.data.control.splug;

/**
 * 获取设备的定时信息
 */
public class C0x0201_03Parser extends BaseSPlugTimingParser {

}
