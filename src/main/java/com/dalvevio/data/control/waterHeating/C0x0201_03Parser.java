/*
 * Parses the automatic temperature setting query reply into an OgeWaterHeatingModel, returning
 * null when the status in byte 1 is non-zero. After two skipped bytes, the payload is 1 + 4×2 + 1
 * = 10 bytes: the running mode, four 2-byte on/off temperatures for room and water, and a heating
 * byte.
 */
package com.dalvevio.data.control.waterHeating;

import com.dalvevio.common.BytesIO;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.control.AbstractControlParser;
import com.dalvevio.data.model.OgeWaterHeatingModel;

/**
 * 查询自动温度设置: 运行模式1字节 + 与修改工作参数(0x07)相同的9字节
 */
public class C0x0201_03Parser extends AbstractControlParser<OgeWaterHeatingModel> {

    @Override
    public OgeWaterHeatingModel parser(ProtocolHeader header, byte[] buffer) {
        BytesIO io = new BytesIO(buffer);
        int type = io.get() & 0xFF;
        int suc = io.get() & 0xFF;
        if (suc != 0) {
            return null;
        }
        io.getShort();
        OgeWaterHeatingModel model = new OgeWaterHeatingModel();
        model.setCurrentRunningMode(io.get());
        model.setPowerOnRoomTemperature(io.getShort());
        model.setPowerOffRoomTemperature(io.getShort());
        model.setPowerOnWaterTemperature(io.getShort());
        model.setPowerOffWaterTemperature(io.getShort());
        model.setHeatingData(io.get());
        return model;
    }
}
