/*
 * Fan report parser that takes all of its work-state parsing from the shared base.
 */
package com.dalvevio.data.report.fan;

import com.dalvevio.data.report.BaseReportParse0x0402_01;

public class ReportParser0x0402_01  extends BaseReportParse0x0402_01 {
    private static final String TAG = "ReportParser0x0402_01";
}
