/*
 * Reads the reply to deleting one day's timer switch and returns true only when the second byte,
 * the result code, is 0.
 */
package com.dalvevio.data.control.splc;

import com.dalvevio.common.BytesIO;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.control.AbstractControlParser;

/**
 * 删除某一天定时开关
 */
public class C0x0201_07Parser extends AbstractControlParser<Boolean> {

    @Override
    public Boolean parser(ProtocolHeader header, byte[] content) {
        BytesIO io = new BytesIO(content);
        int control = io.get() & 0xff;
        int result = io.get() & 0xff;
        return result == 0;
    }
}
