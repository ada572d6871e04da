/*
 * Returns a feeder control reply's result byte as an unsigned value from 0 to 255.
 */
package com.dalvevio.data.control.feeder;

import com.dalvevio.common.BytesIO;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.control.AbstractControlParser;

public class C0x0201_01Parser extends AbstractControlParser<Integer> {


    @Override
    public Integer parser(ProtocolHeader header, byte[] buffer) {
        BytesIO io = new BytesIO(buffer);
        // The type byte is read only so the read position moves on to the result byte.
        int type = io.get() & 0xFF;
        int suc = io.get() & 0xFF;
        // 返回设备反馈的结果码
        return suc;
    }
}
