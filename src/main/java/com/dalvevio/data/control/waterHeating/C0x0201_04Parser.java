/*
 * Parses the timer query reply into an OgeWaterHeatingTiming, returning null when the status in
 * byte 1 is non-zero. After bytes 2 and 3 are skipped, the payload holds one control-type byte and
 * five 8-byte timers. Then come five 4-byte room temperature blocks and five 4-byte water
 * temperature blocks, giving 1 + 40 + 20 + 20 = 81 bytes. Each block is stored as a raw byte
 * array, without decoding.
 */
package com.dalvevio.data.control.waterHeating;

import com.dalvevio.common.BytesIO;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.control.AbstractControlParser;
import com.dalvevio.data.model.OgeWaterHeatingTiming;

/**
 * 查询定时: 与修改定时(0x08)相同的81字节
 */
public class C0x0201_04Parser extends AbstractControlParser<OgeWaterHeatingTiming> {

    @Override
    public OgeWaterHeatingTiming parser(ProtocolHeader header, byte[] buffer) {
        BytesIO io = new BytesIO(buffer);
        int type = io.get() & 0xFF;
        int suc = io.get() & 0xFF;
        if (suc != 0) {
            return null;
        }
        io.getShort();
        OgeWaterHeatingTiming timing = new OgeWaterHeatingTiming();
        timing.setControlType(io.get());
        timing.setTiming1(io.getBytes(8));
        timing.setTiming2(io.getBytes(8));
        timing.setTiming3(io.getBytes(8));
        timing.setTiming4(io.getBytes(8));
        timing.setTiming5(io.getBytes(8));
        timing.setTimingRoomTemperature1(io.getBytes(4));
        timing.setTimingRoomTemperature2(io.getBytes(4));
        timing.setTimingRoomTemperature3(io.getBytes(4));
        timing.setTimingRoomTemperature4(io.getBytes(4));
        timing.setTimingRoomTemperature5(io.getBytes(4));
        timing.setTimingWaterTemperature1(io.getBytes(4));
        timing.setTimingWaterTemperature2(io.getBytes(4));
        timing.setTimingWaterTemperature3(io.getBytes(4));
        timing.setTimingWaterTemperature4(io.getBytes(4));
        timing.setTimingWaterTemperature5(io.getBytes(4));
        return timing;
    }
}
