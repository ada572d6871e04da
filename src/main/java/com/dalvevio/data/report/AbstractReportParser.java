/*
 * Base for report parsers, each turning one raw report payload into a typed result for a device.
 */
package com.dalvevio.data.report;

import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.model.OgeCommonDeviceModel;

public abstract class AbstractReportParser<T> {

    public abstract T parser(ProtocolHeader header, byte[] content, OgeCommonDeviceModel device) throws Exception;

    /**
     * Finds the device model from the id that the header derives from its relation id.
     */
    protected OgeCommonDeviceModel getDevice(ProtocolHeader header) {
        int did = header.getIdFromRelationId();
        return OgeCommonDeviceModel.findByDid(did);
    }

}
