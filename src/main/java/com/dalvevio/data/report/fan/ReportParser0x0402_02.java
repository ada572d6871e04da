/*
 * Parses a fan timing report. It skips the header fields, reads a record count, and then cuts that
 * many back-to-back 49-byte slices. Each OgeFanTiming fills itself from its slice and the device.
 */
package com.dalvevio.data.report.fan;

import com.dalvevio.common.BytesIO;
import com.dalvevio.common.L;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeFanTiming;
import com.dalvevio.data.report.AbstractReportParser;

import java.util.ArrayList;
import java.util.List;

public class ReportParser0x0402_02 extends AbstractReportParser<List<OgeFanTiming>> {
    private static final String TAG = "ReportParser0x0402_42";

    @Override
    public List<OgeFanTiming> parser(ProtocolHeader header, byte[] content, OgeCommonDeviceModel device) throws Exception {
        BytesIO io = new BytesIO(content);
        io.get();//length
        io.getInt();//did
        io.getShort();//pid
        // The header takes 8 bytes, so record i starts at 8 + 49*i; for example, two records
        // occupy bytes 8 through 105.
        int num = io.get();
        L.i(TAG, "定时上报 num=" + num);
        List<OgeFanTiming> timings = new ArrayList<>();
        for (int i = 0; i < num; i++) {
            OgeFanTiming timing = new OgeFanTiming();
            byte[] timingContent = io.getBytes(49);
            timing.fillTiming(timingContent, device);
            // Each timing is tagged with the device's id after filling, which replaces any id that
            // fillTiming may have set.
            timing.setDeviceId(device.getDeviceID());
            timings.add(timing);
        }
        return timings;
    }
}
