/*
 * Parses the pump setting query reply into an OgeWaterHeatingModel with only the pump state set.
 * Byte 0 is read first and byte 1 is the status; a non-zero status returns null. Bytes 2 and 3 are
 * read and skipped, and byte 4 holds the mode.
 */
package com.dalvevio.data.control.waterHeating;

import com.dalvevio.common.BytesIO;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.control.AbstractControlParser;
import com.dalvevio.data.model.OgeWaterHeatingModel;

/**
 * 查询水泵设置: 水泵模式1字节 (0 常开, 1 自动, 2 手动)
 */
public class C0x0201_01Parser extends AbstractControlParser<OgeWaterHeatingModel> {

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
        model.setPumpState(io.get() & 0xFF);
        return model;
    }
}
