package com.dalvevio.data.control.splc;

/**
 * 增加新的定时开关
 */
public class C0x0201_04Parser extends BaseSplcTimingParser {
}
