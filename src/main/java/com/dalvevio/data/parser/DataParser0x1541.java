/*
 * Reads a short record count, then reads that many switch records in sequence from one BytesIO
 * cursor and collects them into a list.
 */
package com.dalvevio.data.parser;

import com.dalvevio.common.BytesIO;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.model.OgeSwitchReviseModel;

import java.util.ArrayList;
import java.util.List;

//获取通断器
public class DataParser0x1541 extends AbstractDataParser<List<OgeSwitchReviseModel>> {

    @Override
    public List<OgeSwitchReviseModel> parse(ProtocolHeader responseHeader, byte[] content) {
        List<OgeSwitchReviseModel> datas = new ArrayList<>();
        BytesIO io = new BytesIO(content);
        int num = io.getShort();
        // Each record is an int appliance ID, a short id, a short type and a 32-byte name. A count
        // of zero returns an empty list.
        for (int i = 0; i < num; i++) {
            OgeSwitchReviseModel ogeSwitchReviseModel = new OgeSwitchReviseModel();
            ogeSwitchReviseModel.setApplianceID(io.getInt());
            ogeSwitchReviseModel.setId(io.getShort());
            ogeSwitchReviseModel.setApplianceType(io.getShort());
            ogeSwitchReviseModel.setApplianceName(io.getString(32));
            datas.add(ogeSwitchReviseModel);
        }
        return datas;
    }

}
