/*
 * Splits a timing report into OgeSPlugTiming objects. After skipping a 7-byte header it reads a
 * one-byte count, then cuts that many fixed 16-byte records, fills each from its bytes and the
 * device, and stamps it with the device ID.
 */
package com.dalvevio.data.report.splug;

import com.dalvevio.common.BytesIO;
import com.dalvevio.common.L;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeSPlugTiming;
import com.dalvevio.data.report.AbstractReportParser;

import java.util.ArrayList;
import java.util.List;

public class ReportParser0x0402_03 extends AbstractReportParser<List<OgeSPlugTiming>> {

    private final static String TAG = "ReportParser0x0402_42";

    @Override
    public List<OgeSPlugTiming> parser(ProtocolHeader h, byte[] realContent,
                                       OgeCommonDeviceModel device) throws Exception {
        BytesIO bytesIO = new BytesIO(realContent);
        // skip frame id, DID and the following short
        bytesIO.get();
        bytesIO.getInt();
        bytesIO.getShort();
        // A count below one yields an empty list. Record i starts at byte 8 + 16*i, so the second
        // record begins at byte 24.
        int num = bytesIO.get();
        L.i(TAG, "定时上报 num=" + num);
        List<OgeSPlugTiming> timings = new ArrayList<>();
        for (int i = 0; i < num; i++) {
            OgeSPlugTiming timing = new OgeSPlugTiming();

            byte[] realBtye = bytesIO.getBytes(16);
            timing.fillTiming(realBtye, device);
            timing.setDeviceId(device.getDeviceID());
            timings.add(timing);
        }
        return timings;
    }


}
