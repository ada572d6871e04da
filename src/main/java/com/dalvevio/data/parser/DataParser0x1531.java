/*
 * Reads a short record count, then reads that many fixed-layout infrared appliance records in
 * sequence from one BytesIO cursor and collects them into a list.
 */
package com.dalvevio.data.parser;

import com.dalvevio.common.BytesIO;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.model.OgeIRDeviceModel;

import java.util.ArrayList;
import java.util.List;

//获取红外设备
public class DataParser0x1531 extends AbstractDataParser<List<OgeIRDeviceModel>> {
    @Override
    public List<OgeIRDeviceModel> parse(ProtocolHeader responseHeader, byte[] content) {
        List<OgeIRDeviceModel> datas = new ArrayList<>();
        BytesIO io = new BytesIO(content);
        // The count comes from getShort, and a count of zero returns an empty list.
        int num = io.getShort();
        for (int i = 0; i < num; i++) {
            OgeIRDeviceModel model = new OgeIRDeviceModel();
            // Fields are read in this exact order and width: int, short, three 32-byte strings,
            // int, then a 14-byte string. Reordering any read shifts the cursor and corrupts every
            // later field and record.
            model.setApplianceID(io.getInt());
            model.setApplianceType(io.getShort());
            model.setApplianceModel(io.getString(32));
            model.setBrandName(io.getString(32));
            model.setApplianceName(io.getString(32));
            model.setCodesetID(io.getInt());
            model.setCodeSetVersion(io.getString(14));
            datas.add(model);
        }
        return datas;
    }
}
