/*
 * Parses a feeder's timing-list control reply into OgeFeedFishTiming objects, kept in the order
 * received. parser resolves the device, checks the result byte, reads a length and a count, and
 * then fillPlugTimings reads each record field by field.
 */
package com.dalvevio.data.control.feeder;

import com.dalvevio.common.BytesIO;
import com.dalvevio.common.L;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.control.AbstractControlParser;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeFeedFishTiming;

import java.util.ArrayList;
import java.util.List;

/**
 * 喂食机定时解析器
 */
public class BaseFeederTimingParser extends AbstractControlParser<List<OgeFeedFishTiming>> {

    private static final String TAG = "BaseFeederTimingParser";

    @Override
    public List<OgeFeedFishTiming> parser(ProtocolHeader header, byte[] buffer) throws Exception {
        List<OgeFeedFishTiming> timings = new ArrayList<>();
        BytesIO io = new BytesIO(buffer);
        OgeCommonDeviceModel device = getCommonDevice(header);
        if (device == null) {
            throw new Exception("BaseFeederTimingParser request的device为null");
        }
        int type = io.get() & 0xFF;
        int sucTag = io.get() & 0xFF;
        // On failure (0x01) this parser returns null rather than an empty list, so callers must
        // check for null.
        if (sucTag == 0x01) {
            L.e("DataParser0x0201_" + type + "==控制结果不为0");
            timings = null;
        } else {
            short length = io.getShort();
            L.i(TAG, "定时后续字节长度=" + length);
            int num = io.get();
            L.e(TAG, "定时的个数===" + num);

            // A count of zero reads nothing and returns an empty list.
            fillPlugTimings(timings, io, num, device);
        }

        return timings;
    }


    /**
     * 填充定时数据
     */
    public static void fillPlugTimings(List<OgeFeedFishTiming> timings, BytesIO io, int num, OgeCommonDeviceModel device) {
        // Each record is read as: serial byte, 32-byte name, enabled, period and action bytes, int
        // execute time, 4 raw modify-date bytes, int modifying user.
        OgeFeedFishTiming plugTiming;
        for (int i = 0; i < num; i++) {
            plugTiming = new OgeFeedFishTiming();
            plugTiming.setSerial(io.get()&0xFF);
            plugTiming.setTimingName(io.getString(32));
            plugTiming.setEnabled(io.get()&0XFF);
            plugTiming.setPeriod(io.get());
            plugTiming.setAction(io.get()&0XFF);
            plugTiming.setExecuteTime(io.getInt());
            plugTiming.setLastModifyDate(io.getBytes(4));
            plugTiming.setLastModifyUser(io.getInt());
            // The device id comes from the header's device, not from the record bytes.
            plugTiming.setDeviceId(device.getDeviceID());
            timings.add(plugTiming);
        }
    }
}
