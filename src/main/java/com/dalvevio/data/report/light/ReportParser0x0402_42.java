/*
 * Parses a light timing report into a list of OgeLightTiming. Record size depends on the device
 * subtype, and each record fills itself from its slice and the device.
 */
package com.dalvevio.data.report.light;

import com.dalvevio.common.BytesIO;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeLightTiming;
import com.dalvevio.data.report.AbstractReportParser;

import java.util.ArrayList;
import java.util.List;

public class ReportParser0x0402_42 extends AbstractReportParser<List<OgeLightTiming>> {
    public final static String TAG = "ReportParser0x0402_42";

    @Override
    public List<OgeLightTiming> parser(ProtocolHeader header, byte[] content, OgeCommonDeviceModel device) throws Exception {
        BytesIO io = new BytesIO(content);
        io.get();//length
        io.getInt();//did
        io.getShort();//pid
        int num = io.get();
        List<OgeLightTiming> timings = new ArrayList<>();
        for (int i = 0; i < num; i++) {
            OgeLightTiming timing= new OgeLightTiming();
            byte[] timingContent;
            // Subtype 3 sends 55-byte records and other subtypes send 51, so two records need 8 +
            // 110 = 118 bytes or 8 + 102 = 110 bytes; the device must be non-null.
            if(device.getDeviceSubType()==3){
                timingContent = io.getBytes(55);
            }else{
                timingContent = io.getBytes(51);
            }
            timing.fillTiming(timingContent,device);
            timings.add(timing);
        }
        return timings;
    }
}
