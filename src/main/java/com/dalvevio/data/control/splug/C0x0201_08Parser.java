package com.dalvevio.data.control.splug;

/**
 * 增加新的定时开关
 */
public class C0x0201_08Parser extends BaseSPlugTimingParser {
}
