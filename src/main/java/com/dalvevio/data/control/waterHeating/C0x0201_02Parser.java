/*
 * Parses the antifreeze setting query reply into an OgeWaterHeatingModel, returning null when the
 * status in byte 1 is non-zero. The payload is 1 + 7×2 + 1 = 16 bytes: an enable byte, seven
 * 2-byte values and a heating byte, read in exactly the order shown.
 */
package com.dalvevio.data.control.waterHeating;

import com.dalvevio.common.BytesIO;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.control.AbstractControlParser;
import com.dalvevio.data.model.OgeWaterHeatingModel;

/**
 * 查询防冻设置: 与修改设置参数(0x06)相同的16字节
 */
public class C0x0201_02Parser extends AbstractControlParser<OgeWaterHeatingModel> {

    @Override
    public OgeWaterHeatingModel parser(ProtocolHeader header, byte[] buffer) {
        BytesIO io = new BytesIO(buffer);
        int type = io.get() & 0xFF;
        int suc = io.get() & 0xFF;
        if (suc != 0) {
            return null;
        }
        // Bytes 2 and 3 are consumed unread so that the payload starts at offset 4; dropping this
        // read would shift every field by two bytes.
        io.getShort();
        OgeWaterHeatingModel model = new OgeWaterHeatingModel();
        model.setFreezIsEnable(io.get());
        model.setFreezeProofingMode(io.getShort());
        model.setPowerOnRoomTemperature(io.getShort());
        model.setPowerOffRoomTemperature(io.getShort());
        model.setPowerOnWaterTemperature(io.getShort());
        model.setPowerOffWaterTemperature(io.getShort());
        model.setAntifreezingPowerOnWaterTemperature(io.getShort());
        model.setAntifreezingPowerOffWaterTemperature(io.getShort());
        model.setHeatingData(io.get());
        return model;
    }
}
