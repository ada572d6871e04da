/*
 * Decodes a switch timing list reply into OgeSwitchTiming objects. After the command and result
 * bytes, a result of 1 leaves the list empty. Otherwise a length and a count are read, and
 * fillPlugTimings decodes that many records. No device model is looked up, so on failure this
 * returns an empty list rather than null.
 */
package com.dalvevio.data.control.light.clock;

import com.dalvevio.common.BytesIO;
import com.dalvevio.common.L;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.control.AbstractControlParser;
import com.dalvevio.data.model.OgeSwitchModel;
import com.dalvevio.data.model.OgeSwitchTiming;

import java.util.ArrayList;
import java.util.List;

/**
 * 定时的个数和相应的定时信息的回调
 */
public class BaseClockTimingParser extends AbstractControlParser<List<OgeSwitchTiming>> {

    private static final String TAG = "BaseFeederTimingParser";

    @Override
    public List<OgeSwitchTiming> parser(ProtocolHeader request, byte[] content) {
        List<OgeSwitchTiming> timings = new ArrayList<>();
        BytesIO bytesIO = new BytesIO(content);
        int cmdType = bytesIO.get() & 0x00FF;

        int status = bytesIO.get() & 0x00FF;
        if (status == 1) {
            L.e("DataParser0x0201_" + cmdType + "==控制结果不为0");
        } else {
            //定时长度
            int timingsLength = bytesIO.getShort();
            L.i(TAG, "定时后续字节长度=" + timingsLength);
            //定时的个数
            int timingCount = bytesIO.get();
            L.e(TAG, "定时的个数===" + timingCount);
            // Passing null for the model means setDeviceId is never called on this path.
            fillPlugTimings(timings, bytesIO, timingCount, null);
        }
        return timings;
    }

    public static void fillPlugTimings(List<OgeSwitchTiming> timings, BytesIO bytesIO, int timingCount, OgeSwitchModel deviceModel) {
        // Each record reads in order a serial, a switch index, a 32-long name, an enable byte, a
        // period byte, a switch state byte, a 4-byte execute time, 4 modify-date bytes and a
        // 4-byte user, for 49 bytes.
        for (int i = 0; i < timingCount; i++) {
            OgeSwitchTiming timing = new OgeSwitchTiming();
            timing.setSerial(bytesIO.get() & 0x00FF);//定时序号
            timing.setSwitchSerial(bytesIO.get() & 0x00FF);// 索引
            timing.setTimingName(bytesIO.getString(32));//名称
            timing.setEnabled(bytesIO.get() & 0x00FF);  //定时使能
            timing.setPeriod(bytesIO.get() & 0x00FF);// 周期
            timing.setSwitchState(bytesIO.get());//开关状态
            timing.setExecuteTime(bytesIO.getInt());
            timing.setLastModifyDate(bytesIO.getBytes(4));
            timing.setLastModifyUser(bytesIO.getInt());
            if (deviceModel != null) {
                timing.setDeviceId(deviceModel.getDeviceID());
            }
            timings.add(timing);
        }

    }
}
