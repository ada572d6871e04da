/*
 * Reads a payload's leading byte, discards it, and returns the four-byte integer that follows as
 * the report result.
 */
package com.dalvevio.data.report.feeder;

import com.dalvevio.common.BytesIO;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.report.AbstractReportParser;

public class ReportParser0x0403_01 extends AbstractReportParser<Integer> {
    private static final String TAG = "ReportParser0x0403_01";

    @Override
    public Integer parser(ProtocolHeader header, byte[] buffer, OgeCommonDeviceModel device) throws Exception {
        BytesIO io = new BytesIO(buffer);
        // Skipping this byte makes the integer read start at offset 1.
        io.get();
        return io.getInt();
    }

}
