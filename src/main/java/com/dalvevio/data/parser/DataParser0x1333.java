/*
 * Decodes a device-status list. A short count comes first, then fixed-length records of
 * STATUS_LENGTH_0x01333 bytes each. The first two bytes of each record pick a model through
 * OgeCommonDeviceModel.getNewInstance, and that model then parses the whole record. Records whose
 * two leading bytes yield no model are logged and skipped, so the returned list can be shorter
 * than the count.
 */
package com.dalvevio.data.parser;

import com.dalvevio.common.BytesIO;
import com.dalvevio.common.L;
import com.dalvevio.common.constant.ProtocolConstants;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.model.OgeCommonDeviceModel;

import java.util.ArrayList;
import java.util.List;

public class DataParser0x1333 extends AbstractDataParser<List<OgeCommonDeviceModel>> {
    private static final String TAG = "DataParser0x1303";

    public static boolean SHOW_LOG = false;

    public DataParser0x1333() {
    }

    @Override
    public List<OgeCommonDeviceModel> parse(ProtocolHeader header, byte[] buffer) {
        List<OgeCommonDeviceModel> result = new ArrayList<>();
        BytesIO io = new BytesIO(buffer);
        // 设备数量
        int deviceNum = io.getShort();

        for (int i = 0; i < deviceNum; i++) {
            //截出单个设备状态信息
            byte[] data = io.getBytes(ProtocolConstants.STATUS_LENGTH_0x01333);
            BytesIO newIo = new BytesIO(data);

            //设备类型定义
            int majorVersion = newIo.get() & 0xFF;
            int minorVersion = newIo.get() & 0xFF;
            //判断如果不是此数据 返回null

            OgeCommonDeviceModel device = OgeCommonDeviceModel
                    .getNewInstance(majorVersion, minorVersion);
            if (device != null) {
                // The full record is passed, including the two version bytes already read above.
                device.parse1333Data(data, true);
                result.add(device);

            } else {
                L.e(TAG, "收到设备不为08 02 01的数据");
            }
        }
        return result;
    }
}
