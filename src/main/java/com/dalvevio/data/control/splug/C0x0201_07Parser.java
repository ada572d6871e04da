package com.dalvevio.data.control.splug;

/**
 * 删除某一天定时开关
 */
public class C0x0201_07Parser extends BaseSPlugTimingParser {
}
