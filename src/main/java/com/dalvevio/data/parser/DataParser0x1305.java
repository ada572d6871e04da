/*
 * Decodes a device-participants reply. It reads a one-byte count n, then n records, each a
 * four-byte int, two 32-byte strings and one unsigned byte, so n=3 takes 1+3*69=208 bytes.
 */
package com.dalvevio.data.parser;

import com.dalvevio.common.BytesIO;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.model.OgeUserOfDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * 1305 获取设备参与者ACK
 */
public class DataParser0x1305 extends AbstractDataParser<List<OgeUserOfDevice>> {
    @Override
    public List<OgeUserOfDevice> parse(ProtocolHeader header, byte[] data) {
        BytesIO d = new BytesIO(data);
        int num = d.get() & 0xff;
        List<OgeUserOfDevice> deviceOfUsers = new ArrayList<>();
        for (int i = 0; i < num; i++) {
            // Java evaluates arguments left to right, so the constructor arguments follow the wire
            // order.
            OgeUserOfDevice temp = new OgeUserOfDevice(d.getInt(), d.getString(32), d.getString(32), d.get() & 0xff);
            deviceOfUsers.add(temp);
        }
        return deviceOfUsers;
    }
}
