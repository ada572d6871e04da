/*
 * Parses a device datagram into an OgeCommonDeviceModel by calling getCommonDevice with its flag
 * set to true; any exception is printed and null is returned, so callers must check for null.
 */
package com.dalvevio.data.parser;

import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.model.OgeCommonDeviceModel;

public class DataParser0x0001 extends AbstractDeviceParser {

    @Override
    public OgeCommonDeviceModel parse(ProtocolHeader protocolHeader, byte[] buffer) {
        OgeCommonDeviceModel commonDevice = null;
        try {
            commonDevice = getCommonDevice(protocolHeader, buffer, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return commonDevice;
    }
}
