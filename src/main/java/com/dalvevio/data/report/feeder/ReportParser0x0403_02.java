/*
 * Reads a short report into a two-slot array holding a four-byte value and an unsigned one-byte
 * value.
 */
package com.dalvevio.data.report.feeder;

import com.dalvevio.common.BytesIO;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.report.AbstractReportParser;

public class ReportParser0x0403_02 extends AbstractReportParser<int[]> {
    private static final String TAG = "ReportParser0x0403_02";

    @Override
    public int[] parser(ProtocolHeader header, byte[] buffer, OgeCommonDeviceModel device) throws Exception {
        BytesIO io = new BytesIO(buffer);
        int[]result = new int[2];
        io.get();
        // Slot 0 takes the four bytes that follow the leading byte.
        result[0] = io.getInt();
        io.getShort();
        // Masking with 0xff keeps the byte unsigned, so 0xFF gives 255 rather than -1.
        result[1] = io.get()&0xff;
        return result;
    }
}
