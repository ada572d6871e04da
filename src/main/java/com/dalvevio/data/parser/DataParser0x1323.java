/*
 * Turns a payload into a list of device models. It reads a short record count, then slices that
 * many fixed-length records in sequence. Each record's first unsigned byte selects a model
 * instance, which then parses the whole record.
 */
package com.dalvevio.data.parser;

import com.dalvevio.common.BytesIO;
import com.dalvevio.common.L;
import com.dalvevio.common.constant.ProtocolConstants;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.model.OgeCommonDeviceModel;

import java.util.ArrayList;
import java.util.List;

public class DataParser0x1323 extends AbstractDataParser<List<OgeCommonDeviceModel>>{
    public static boolean SHOW_LOG = false;
    private static final String TAG = "DataParser0x1303";

    @Override
    public List<OgeCommonDeviceModel> parse(ProtocolHeader protocolHeader, byte[] content) {
        List<OgeCommonDeviceModel> result = new ArrayList<>();
        BytesIO io = new BytesIO(content);
        int deviceNum = io.getShort();
        for (int i = 0; i < deviceNum; i++) {
            // The outer reader advances by a fixed length per record, including records that end
            // up discarded.
            byte[] data = io.getBytes(ProtocolConstants.STATUS_LENGTH_0x01323);
            BytesIO newIo = new BytesIO(data);
            int majorVersion = newIo.get() & 0xff;
            int minorVersion = newIo.get() & 0xff ;
            OgeCommonDeviceModel device = OgeCommonDeviceModel.getNewInstance(majorVersion);
            if (device != null) {
                // The full record is handed over, version bytes included, not just the remainder
                // after them.
                device.parse1323Data(data, true);
                result.add(device);
            } else {
                // Records whose leading byte yields no model are logged and skipped.
                L.e(TAG,"收到设备不为08 02 01的数据");
            }
        }
        return result;
    }

}
