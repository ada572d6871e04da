/*
 * Reads a device's reported work-state bytes and stores them on the given device, returning that
 * same device object.
 */
package com.dalvevio.data.report;

import com.dalvevio.common.BytesIO;
import com.dalvevio.common.L;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.model.OgeCommonDeviceModel;

import java.util.Arrays;

public class BaseReportParse0x0402_01 extends AbstractReportParser<OgeCommonDeviceModel> {
    private static final String TAG = "BaseReportParse0x0402";

    @Override
    public OgeCommonDeviceModel parser(ProtocolHeader header, byte[] content, OgeCommonDeviceModel device) throws Exception {
        BytesIO io = new BytesIO(content);
        io.get();//长度
        io.getInt();//DID
        // The layout is a length byte, a four-byte id, a two-byte count, and then count status
        // bytes; for example, a count of 3 reads three bytes.
        short count = io.getShort();
        byte[] status = io.getBytes(count);
        L.i(TAG,"0x0402_01 上报的工作状态:"+ Arrays.toString(status));
        // This changes the caller's device in place, and a null device throws here.
        device.setReportStates(status);
        return device;
    }
}
