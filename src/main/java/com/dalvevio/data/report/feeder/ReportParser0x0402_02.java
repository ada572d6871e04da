/*
 * Parses a feeder timing report. It skips the header fields, reads a record count, and then cuts
 * that many back-to-back 48-byte slices. Each OgeFeedFishTiming fills itself from its slice and
 * the device.
 */
package com.dalvevio.data.report.feeder;

import com.dalvevio.common.BytesIO;
import com.dalvevio.common.L;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeFeedFishTiming;
import com.dalvevio.data.report.AbstractReportParser;

import java.util.ArrayList;
import java.util.List;

public class ReportParser0x0402_02 extends AbstractReportParser<List<OgeFeedFishTiming>> {
    private static final String TAG = "ReportParser0x0402_42";

    @Override
    public List<OgeFeedFishTiming> parser(ProtocolHeader header, byte[] buffer, OgeCommonDeviceModel device) throws Exception {
        BytesIO io = new BytesIO(buffer);
        io.get();//length
        io.getInt();//did
        io.getShort();//pid
        // The header takes 8 bytes, so record i starts at 8 + 48*i; for example, three records
        // occupy bytes 8 through 151.
        int num = io.get();
        L.i(TAG, "定时上报 num=" + num);
        List<OgeFeedFishTiming> timings = new ArrayList<>();
        for (int i = 0; i < num; i++) {
            OgeFeedFishTiming timing = new OgeFeedFishTiming();
            byte[] timingContent = io.getBytes(48);
            timing.fillTiming(timingContent, device);
            // Each timing is tagged with the device's id after filling, so the list is tied to the
            // passed device.
            timing.setDeviceId(device.getDeviceID());
            timings.add(timing);
        }
        return timings;
    }

}
