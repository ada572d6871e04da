/*
 * Decodes a device-status reply into fresh device models. The payload is column-ordered: a
 * one-byte count n, then n four-byte device IDs, then n one-byte states, then n 32-byte status
 * blocks, with entries at the same index belonging together. Each ID is looked up in the SDK's
 * device registry to get its main and sub type. IDs with no known model, or types getNewInstance
 * cannot build, are dropped, so the list can be shorter than n.
 */
package com.dalvevio.data.parser;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.BytesIO;
import com.dalvevio.common.L;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.model.OgeCommonDeviceModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 获取设备状态应答 0x1304
 */
public class DataParser0x1304 extends AbstractDataParser<List<OgeCommonDeviceModel>> {
    private static final String TAG = "DataParser0x1304";
    //是否输出设备状态日志
    public static boolean showLog = false;

    @Override
    public List<OgeCommonDeviceModel> parse(ProtocolHeader header, byte[] data) {
        BytesIO d = new BytesIO(data);
        // The mask gives a count of 0 to 255. A zero count returns null, not an empty list. For
        // n=2 the payload spans 1+8+2+64=75 bytes.
        int num = d.get() & 0xff;
        if (num == 0) {
            return null;
        }
        int[] did = new int[num];
        int[] state = new int[num];
        List<byte[]> sid = new ArrayList<>();
        for (int i = 0; i < num; i++) {
            did[i] = d.getInt();
        }
        for (int i = 0; i < num; i++) {
            state[i] = d.get() & 0xff;
        }
        List<OgeCommonDeviceModel> devices = new ArrayList<>();

        for (int i = 0; i < num; i++) {
            byte[] bytes = d.getBytes(32);
            sid.add(bytes);
        }
        OgeCommonDeviceModel temp;
        for (int i = 0; i < did.length; i++) {
            OgeCommonDeviceModel ogeCommonDeviceModel = SeeTimeSmartSDK.getInstance().findDeviceModel(did[i]);
            if (ogeCommonDeviceModel != null) {
                // Builds a new model of the same type instead of changing the registered one.
                temp = OgeCommonDeviceModel.getNewInstance(ogeCommonDeviceModel.getDeviceMainType(), ogeCommonDeviceModel.getDeviceSubType());
                if (temp != null) {
                    temp.setDeviceID(did[i]);
                    temp.setServerState(state[i]);
                    temp.setWorkStatus(sid.get(i));
                    L.i(TAG, "did[i]=" + did[i] + " statusDetails=" + Arrays.toString(sid.get(i)), showLog);
                    devices.add(temp);
                }
            }
        }
        return devices;
    }
}
