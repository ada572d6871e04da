/*
 * Light report parser that takes all of its work-state parsing from the shared base.
 */
package com.dalvevio.data.report.light;

import com.dalvevio.data.report.BaseReportParse0x0402_01;

public class ReportParser0x0402_41 extends BaseReportParse0x0402_01 {
    public static final String TAG = "ReportParser0x0402_41";
}
