package com.dalvevio.data.control.splc;

/**
 * 修改定时开关
 */
public class C0x0201_05Parser extends BaseSplcTimingParser {
}
