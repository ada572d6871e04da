/*
 * Decodes a device reply that carries light timing schedules into OgeLightTiming objects. The
 * device model from the request must be present, and its subtype decides the record size. After
 * the command and result bytes, a result of 1 yields null. Otherwise a length and a count are
 * read, and fillPlugTimings consumes one fixed-size record per timing.
 */
package com.dalvevio.data.control.light;

import com.dalvevio.common.BytesIO;
import com.dalvevio.common.L;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.control.AbstractControlParser;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeLightTiming;

import java.util.ArrayList;
import java.util.List;

public class BaseLightTimingParser extends AbstractControlParser<List<OgeLightTiming>> {

    private static final String TAG = "BaseLightTimingParser";

    @Override
    public List<OgeLightTiming> parser(ProtocolHeader request, byte[] content) throws Exception {
        List<OgeLightTiming> timings = new ArrayList<>();
        BytesIO bytesIO = new BytesIO(content);
        OgeCommonDeviceModel deviceModel = getCommonDevice(request);
        if (deviceModel == null) {
            throw new Exception("BasePlugTiBaseLightTimingParser  request的device为null");
        }
        int cmdType = bytesIO.get() & 0x00FF;
        int code = bytesIO.get() & 0x00FF;
        if (code == 1) {
            L.e("DataParser0x0201_" + cmdType + "==控制结果不为0");
            timings = null;
        } else {
            //定时长度
            int timingsLength = bytesIO.getShort();
            // The length is only logged and does not limit how many bytes are read.
            L.i(TAG, "定时后续字节长度=" + timingsLength);
            //定时的个数
            int timingCount = bytesIO.get();
            L.e(TAG, "定时的个数===" + timingCount);
            fillPlugTimings(timings, bytesIO, timingCount, deviceModel);
        }


        return timings;
    }

    /**
     * Reads timingCount records back to back from the current BytesIO position and appends each
     * one to timings. The stream must sit at the first record, and a wrong record size shifts
     * every later record.
     */
    public static void fillPlugTimings(List<OgeLightTiming> timings, BytesIO bytesIO, int timingCount, OgeCommonDeviceModel deviceModel) {
        for (int i = 0; i < timingCount; i++) {
            OgeLightTiming timing = new OgeLightTiming();
            // sub type 3 uses a longer timing record
            if (deviceModel.getDeviceSubType() == 3) {
                // Three timings on a subtype-3 device consume 165 bytes; on other subtypes they
                // consume 153.
                byte[] timingBe = bytesIO.getBytes(55);
                timing.fillTiming(timingBe, deviceModel);
            } else {
                byte[] timingBe = bytesIO.getBytes(51);
                timing.fillTiming(timingBe, deviceModel);
            }
            timings.add(timing);
        }

    }
}
