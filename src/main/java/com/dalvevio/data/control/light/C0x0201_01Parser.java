/*
 * Decodes a plain acknowledgement: it skips the command byte and returns true only when the result
 * byte is 0, so any nonzero result counts as failure.
 */
package com.dalvevio.data.control.light;

import com.dalvevio.common.BytesIO;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.control.AbstractControlParser;

/**
 * 回调参数
 * X   byte    回调命令
 * X   byte    控制结果
 */
public class C0x0201_01Parser extends AbstractControlParser<Boolean> {

    @Override
    public Boolean parser(ProtocolHeader request, byte[] content) {
        BytesIO bytesIO = new BytesIO(content);
        int cmdType = bytesIO.get() & 0x00FF;
        int status = bytesIO.get() & 0x00FF;
        boolean success = status == 0;
        return success;
    }

}
