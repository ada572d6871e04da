/*
 * Works like DataParser0x0001 but passes false to getCommonDevice.
 */
package com.dalvevio.data.parser;

import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.model.OgeCommonDeviceModel;

/**
 * 解析0x0002 设备数据（不解析设备状态）
 */
public class DataParser0x0002 extends AbstractDeviceParser {

    private static final String TAG = DataParser0x0002.class.getSimpleName();
    public static boolean SHOW_LOG = false;

    @Override
    public OgeCommonDeviceModel parse(ProtocolHeader protocolHeader, byte[] buffer) {
        OgeCommonDeviceModel commonDevice = null;
        try {
            // If getCommonDevice throws, the stack trace is printed and commonDevice stays null,
            // so the caller receives null rather than a partial model.
            commonDevice = getCommonDevice(protocolHeader, buffer, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return commonDevice;
    }
}
