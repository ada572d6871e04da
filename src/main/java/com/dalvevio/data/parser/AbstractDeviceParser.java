/*
 * Base for LAN device parsers whose parse returns a device model; getCommonDevice resolves the
 * device id from the header, replaces any stored record when the business code is 1, and builds a
 * model chosen by the main and sub type bytes.
 */
package com.dalvevio.data.parser;

import android.support.annotation.Nullable;

import com.dalvevio.common.BytesIO;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.model.OgeCommonDeviceModel;

/**
 * 设备数据 解析器
 *
 * <p>
 * 这个文件用来解析 局域网中设备数据
 */
public abstract class AbstractDeviceParser extends AbstractDataParser<OgeCommonDeviceModel> {

    private static final String TAG = AbstractDeviceParser.class.getSimpleName();
    public static boolean SHOW_LOG = true;

    @Nullable
    protected OgeCommonDeviceModel getCommonDevice(ProtocolHeader protocolHeader, byte[] buffer, boolean init) {
        BytesIO io = new BytesIO(buffer);
        int deviceId = protocolHeader.getIdFromRelationId();
        // 取数据库中该设备的信息，如果为空，说明未添加过该设备，如果不为空，说明改设备添加过，需要删除旧的设备数据
        OgeCommonDeviceModel commonDevice = OgeCommonDeviceModel.findByDid(deviceId);
        if (protocolHeader.getBusinessCode() == 1) {
            if (commonDevice != null) {
                commonDevice.delete();
            }
        }
        // skip the 34 bytes before the device type
        io.getBytes(34);
        // Types are read as unsigned bytes, so 0xFF gives 255 rather than -1.
        int mainType = io.get() & 0xff;
        int subType = io.get() & 0xff;
        commonDevice = OgeCommonDeviceModel.getNewInstance(mainType, subType);
        // An unknown main/sub type pair yields no model, and the method returns null.
        if (commonDevice == null) {
            return null;
        }
        commonDevice.setDeviceID(deviceId);
        if (init) {
            // The model re-parses the whole buffer from its start, not from the position after the
            // type bytes.
            commonDevice.parseStateUDPDatagram(protocolHeader, buffer);
        }
        return commonDevice;
    }

    @Override
    public abstract OgeCommonDeviceModel parse(ProtocolHeader protocolHeader, byte[] buffer);
}
